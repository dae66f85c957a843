/*
 * Parses the store's JSON responses into model objects: single records (about, contact, product
 * details) and lists (notifications, products, branches, gallery and product images). Every method
 * catches JSONException itself, prints it and returns what it has built so far. Callers therefore
 * never see the exception, but may get an object with only some fields set or a list cut short at
 * the first bad entry. Image paths from the JSON become full URLs by prefixing
 * StaticData.IMAGE_URL. The list parsers store their array in the shared jsonArray field, so one
 * instance must not parse on two threads at once.
 */
package com.talbenex.appelite.controller;

import android.util.Log;

import com.talbenex.appelite.model.AboutUs;
import com.talbenex.appelite.model.Branches;
import com.talbenex.appelite.model.ContectUs;
import com.talbenex.appelite.model.Gallery;
import com.talbenex.appelite.model.Notifications;
import com.talbenex.appelite.model.Products;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonFaced {
	JSONArray jsonArray;

	// Aboutus
	public AboutUs findAboutUs(String jsonText) {
		// Fields are set in order until the first missing key, so a response without title keeps
		// only the id.
		AboutUs about = new AboutUs();
		try {
			JSONObject js = new JSONObject(jsonText);
			about.setId(js.getLong("id"));
			about.setTitle(js.getString("title"));
			about.setAbout(js.getString("about"));
			about.setImage(StaticData.IMAGE_URL
					+ js.getString("image"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return about;
	}

	// All Notifications
	public ArrayList<Notifications> getAllNotifications(String jsonText) {
		ArrayList<Notifications> notifications = new ArrayList<Notifications>();
		try {
			jsonArray = new JSONArray(jsonText);
			// An empty array yields an empty list. If entry 3 of 5 lacks a key, entries 0 to 2 are
			// returned.
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.getJSONObject(i);
				Notifications notification = new Notifications();
				notification.setId(js.getLong("id"));
				notification.setTitle(js.getString("title"));
				notification.setType(js.getString("type"));
				notification.setTypeId(js.getLong("typeid"));
				notification.setStatus(js.getString("status"));
				notification.setAddedDate(js.getString("addedDate"));
				notification.setContent(js.getString("content"));
				notifications.add(notification);
			}
			return notifications;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return notifications;
	}

	// Contect Us

	public ContectUs findContectUs(String jsonText) {
		ContectUs contect = new ContectUs();
		try {
			JSONObject js = new JSONObject(jsonText);
			contect.setId(js.getLong("id"));
			contect.setPhone(js.getString("phone"));
			contect.setMobile(js.getString("mobile"));
			contect.setFax(js.getString("fax"));
			contect.setEmail(js.getString("email"));
			contect.setWebSite(js.getString("website"));
			contect.setFacebook(js.getString("facebook"));
			contect.setTwitter(js.getString("twitter"));
			contect.setGooglePlus(js.getString("googleplus"));
			contect.setHotline(js.getString("hotline"));
			contect.setAddress(js.getString("address"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return contect;
	}

	// All Products

	public List<Products> getProducts(String jsonText) {
		List<Products> products = new ArrayList<Products>();
		try {
			jsonArray = new JSONArray(jsonText);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.getJSONObject(i);
				Products product = new Products();
				product.setProId(js.getLong("id"));
				product.setTitle(js.getString("title"));
				product.setDesc(js.getString("desc"));
				product.setImage(StaticData.IMAGE_URL
						+ js.getString("image"));
				product.setPrice(js.getString("price"));
				product.setOldPrice(js.getString("oldprice"));
				products.add(product);
				Log.i("CommonFaced", product.getTitle());
			}
			return products;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return products;
	}

	// Last Products

	public List<Products> getLastProducts(String jsonText) {
		// The returned list is never null: it is created before anything that can throw, so input
		// that is not an array gives an empty list.
		List<Products> productList = null;
		try {
			productList = new ArrayList<Products>();
			jsonArray = new JSONArray(jsonText);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.getJSONObject(i);
				Products product = new Products();
				// Only id, title and image are read here; price and description are left unset.
				product.setProId(js.getLong("id"));
				product.setTitle(js.getString("title"));
				product.setImage(StaticData.IMAGE_URL
						+ js.getString("image"));
				productList.add(product);
			}
			return productList;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return productList;
	}

	// Product Details
	public Products findProductDetails(String jsonText) {
		Products product = new Products();
		try {
			JSONObject js = new JSONObject(jsonText);
			product.setProId(js.getLong("id"));
			product.setTitle(js.getString("title"));
			// The detail record reads fullDesc and fullImage instead of the desc and image keys
			// used by the list feed.
			product.setDesc(js.getString("fullDesc"));
			product.setImage(StaticData.IMAGE_URL
					+ js.getString("fullImage"));
			product.setPrice(js.getString("price"));
			product.setOldPrice(js.getString("oldprice"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return product;
	}

	// All Branches

	public ArrayList<Branches> getAllBranches(String jsonText) {
		ArrayList<Branches> branches = new ArrayList<Branches>();
		try {
			jsonArray = new JSONArray(jsonText);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.getJSONObject(i);
				Branches branche = new Branches();
				branche.setId(js.getLong("id"));
				branche.setName(js.getString("name"));
				branche.setAddress(js.getString("address"));
				branche.setPhone(js.getString("phone"));
				branche.setFax(js.getString("fax"));
				// lat and lang must be JSON numbers or numeric strings; anything else stops
				// parsing at this branch.
				branche.setLat(js.getDouble("lat"));
				branche.setLang(js.getDouble("lang"));
				branche.setOphours(js.getString("ophours"));
				branches.add(branche);
			}
			return branches;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return branches;
	}

	// All Gellary Images
	public ArrayList<Gallery> getAllImages(String jsonText) {
		ArrayList<Gallery> images = new ArrayList<Gallery>();
		try {
			jsonArray = new JSONArray(jsonText);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.getJSONObject(i);
				Gallery image = new Gallery();
				image.setId(js.getLong("id"));
				image.setDesc(js.getString("desc"));
				image.setImage(StaticData.IMAGE_URL
						+ js.getString("image"));
				images.add(image);
			}
			return images;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return images;
	}

	// All Product Images
	public ArrayList<String> getProductImages(String json, String imageOne) {
		ArrayList<String> images = new ArrayList<String>();
		try {
			// Added before parsing, so even unparsable JSON returns a list holding imageOne.
			images.add(imageOne);
			// A local array is used here, so this method leaves the shared jsonArray field
			// untouched.
			JSONArray jsonArray = new JSONArray(json);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject js = jsonArray.getJSONObject(i);
				String image = StaticData.IMAGE_URL + js.getString("image");
				images.add(image);
			}
			return images;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return images;
	}

}
