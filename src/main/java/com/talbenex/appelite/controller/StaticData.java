/*
 * Collects the request keys, action names, endpoint addresses and preference names that the app's
 * screens share, plus static helpers that use them. Network helpers build a GET query from
 * GET_URL, ACTION and STORE_ID with the current STORE_NUMBER, fetch JSON through AQuery, and store
 * what comes back in the private "noti" and "contact" preference files. Other helpers read those
 * files later: loadContact fills "contact" for likeFaceBook, likeTwitter and sendEmail, and
 * notiNum and checkNoti both read "noti" to decide whether a badge is shown. The rest size image
 * views from the screen metrics, open links and dialogs, and show toasts. STORE_NUMBER and
 * STORE_NAME are mutable statics, so setStoreNumber must run before any request that should target
 * another store.
 */
package com.talbenex.appelite.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.appelite.R;
import com.talbenex.appelite.model.ContectUs;
import com.talbenex.appelite.model.Notifications;
import com.talbenex.appelite.views.PhoneDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaticData {

	// flags of the activities
	public static final int PRODUCT_LIST_ID = 1;
	public static final int SERVICE_LIST_ID = 2;
	public static final int OFFERS_LIST_ID = 3;
	public static final int NEWS_LIST_ID = 4;
	public static final int ABOUT_ID = 5;
	public static final int WHATS_NEW_ID = 6;
	public static final int PARTNER_ID = 7;
	public static final int GALLERY_ID = 8;
	public static final int BRANDS_ID = 9;
	public static final int EVENT_LIST_ID = 10;
	public static final int FEEDBACK_LIST_ID = 11;
	public static final int SHAREAPPE_LIST_ID = 12;
	public static final int VIDEOS_LIST_ID = 13;
	public static final int MUSTVIEWS_LIST_ID = 14;
	public static final int STAFF_LIST = 15;
	public static final int ABOUT_FLAG = 16;
	public static final int CONTACT_FLAG = 17;
	public static final int LOCATION_LIST_ID = 18;
	public static final int CONTACTUS_LIST_ID = 21;

	/**
	 * Second family of flag values, separate from the list IDs above. Numbers repeat across the
	 * two families (1 is both PRODUCT_LIST_ID and CATEGORIES_FLAG), and ACTION_SPLASH_REGISTER
	 * shares 4 with SERVICES_FLAG, so a value only has meaning when compared with its own family.
	 */
	public static final int CATEGORIES_FLAG = 1;
	public static final int PRODUCTS_FLAG = 2;
	public static final int PRODUCT_DET_FLAG = 3;
	public static final int SERVICES_FLAG = 4;
	public static final int SERVICE_DET_FLAG = 5;
	public static final int OFFERS_FLAG = 6;
	public static final int OFFER_DET_FLAG = 7;
	public static final int IMAGE_FLAG = 21;
	public static final int PARTNERS_FLAG = 8;
	public static final int BRANDS_FLAG = 9;
	public static final int BRANCHES_FLAG = 10;
	public static final int NEWS_FLAG = 11;
	public static final int NEW_DETAIL_FLAG = 12;
	public static final int GALLARY_FLAG = 13;
	public static final int WHATES_NEW_FLAG = 14;
	public static final int NOTIFACTION_FLAG = 15;
	public static final int NOTI_NUM_FLAG = 18;
	public static final int ACTION_SPLASH_REGISTER = 4;
	public static final int IMAGE_PRO_FLAG = 22;
	public static final int VIDEO_FLAG = 23;
	public static final int STAFF_FLAG = 24;
	public static final int IMAGE_EVENT_FLAG = 25;
	public static final int ALBUM_FLAG = 20;
	public static final int STORE_FLAG = 19;

	/**
	 * Many of the JSON key constants below share the same strings ("id", "title", "image",
	 * "desc"). Changing one constant's value does not change the others, even when they name the
	 * same field.
	 */
	public static final String ALBUM_ACTION = "alb";
	public static final String ALBUM_ID = "id";
	public static final String ALBUM_TITLE = "title";
	public static final String ALBUM_IMAGE = "image";
	public static final String ALBUM_DESC = "desc";

	public static final String CAT_ACTION = "cat";
	public static final String PRO_ID = "id";
	public static final String PRO_TITLE = "title";
	public static final String PRO_SMALL_DESC = "desc";
	public static final String PRO_SMALL_IMAGE = "image";
	public static final String PRO_CURRENT_PRICE = "price";
	public static final String PRO_OLD_PRICE = "oldprice";
	public static final String PRO_DET_ACTION = "prodetails";
	public static final String PRO_DET_PARM = "proid";
	public static final String PRO_CAT = "catid";
	public static final String PRO_FULL_IMAGE = "fullImage";
	public static final String PRO_FULL_DESC = "fullDesc";
	public static final String PRO_WISH_STATUS = "wish";
	public static final String CAT_ID = "id";
	public static final String CAT_TITLE = "title";
	public static final String CAT_DESC = "desc";
	public static final String CAT_IMAGE = "image";
	public static final String IMEGES_ACTION = "images";
	public static final String IMAGE_ID = "id";
	public static final String IMAGE_NAME = "image";
	public static final String VIEW_PRO_ACTION = "viewpro";
	public static final String NEW_ID = "id";
	public static final String NEW_TITLE = "title";
	public static final String NEW_DESC = "desc";
	public static final String NEW_IMAGE = "image";
	public static final String NEW_DATE = "date";
	public static final String NEW_FULL_DESC = "fullDesc";
	public static final String NEW_FULL_IMAGE = "fullImage";
	public static final String NEW_DET_ACTION = "newsdetails";
	public static final String NEW_DET_PARM = "newsid";
	public static final String ALL_PRO_ACTION = "pro";
	public static final String ALL_BRANCH_PREF = "branches";
	public static final String ALL_NEW_ACTION = "news";
	public static final String ABOUT_ACTION = "about";
	public static final String ABO_ID = "id";
	public static final String ABO_TITLE = "title";
	public static final String ABO_ABOUT = "about";
	public static final String ABO_IMAGE = "image";
	public static final String GAL_ACTION = "gallery";
	public static final String GAL_ID = "id";
	public static final String GAL_DESC = "desc";
	public static final String GAL_IMAGE = "image";
	/**
	 * Ends in "?", so the helpers append "action=...&stid=..." straight after it with no separator
	 * of their own.
	 */
	public static final String GET_URL = "https://www.shopservice.example/api/services?";
	public static final String POST_URL = "https://www.shopservice.example/api/services";
	public static final String CON_ACTION = "contact";
	public static final String CON_ACTION_POST = "contact";
	public static final String BAR_ID = "id";
	public static final String BAR_NAME = "name";
	public static final String BAR_ADDRESS = "address";
	public static final String BAR_PHONE = "phone";
	public static final String BAR_FAX = "fax";
	public static final String BAR_LAT = "lat";
	public static final String BAR_LANG = "lang";
	public static final String BAR_OPENING = "ophours";
	public static final String CON_ID = "id";
	public static final String CON_MOBILE = "mobile";
	public static final String CON_FACEBOCK = "facebook";
	public static final String CON_TWITTER = "twitter";
	public static final String CON_GOOGLE_PLUS = "googleplus";
	public static final String CON_WEBSUIT = "website";
	public static final String ALL_NOT_ACTION = "noti";
	public static final String NOT_ID = "id";
	public static final String NOT_STATUS = "status";
	public static final String NOT_CONTENT = "content";
	public static final String NOT_TITLE = "title";
	public static final String NOT_TYPE = "type";
	public static final String NOT_TYPEID = "typeid";
	public static final String NOT_ADDEDDATE = "addedDate";
	public static final String NOT_FLAG = "notiFlag";
	public static final String NOT_SHOW_FLAG = "Show";
	public static final String NOT_HIDE_FLAG = "Hide";
	public static final String PAGE_ID = "pageid";
	public static final String VIEW_PAGE_ACTION = "viewpage";
	public static final String CON_PHONE = "phone";
	public static final String CON_FAX = "fax";
	public static final String CON_EMAIL = "email";
	public static final String CON_ADDERSS = "address";
	public static final String CON_HOTLINE = "hotline";
	public static final String AVAL_ID = "id";
	public static final String AVAL_LATITUDE = "lat";
	public static final String AVAL_LONGITUDE = "long";
	public static final String AVAL_NAME = "wname";
	public static final String AVAL_VALUE = "qun";
	public static final String AVAL_WID = "wid";
	public static final String CON_P_NAME = "name";
	public static final String CON_P_EMAIL = "email";
	public static final String CON_P_SUP = "sub";
	public static final String CON_P_MESSSAGE = "msg";
	public static final String PRO_P_ACTION = "askstuff";
	public static final String PRO_P_NAME = "name";
	public static final String PRO_P_EMAIL = "email";
	public static final String PRO_P_PROID = "proid";
	public static final String PRO_P_QUES = "ques";
	public static final String VIDEO_ACTION = "videos";
	public static final String VIDEO_ID = "id";
	/**
	 * Not final, so any code can replace it at runtime and every later read sees the new value.
	 */
	public static String IMAGE_URL = "https://shopservice.example/admin/uploads/";
	public static final String VIDEO_YID = "yid";
	public static String VIDEO_IMAGE_URL = "https://img.youtube.com/vi/";
	public static String VIDEO_IMAGE_URL_END = "/default.jpg";
	public static final String VIDEO_LINK = "link";
	/**
	 * These keys are not final either; the request builders read them on each call, so a
	 * reassignment changes every URL built after it.
	 */
	public static String ACTION = "action";
	public static String KEY_VALUE = "mk";
	public static String STORE_ID = "stid";
	public static String DEVELOPER_KEY = "key";
	public static String START = "start";
	public static String END = "end";
	public static String TYPE = "type";
	/**
	 * Default store ID sent as the "stid" parameter in every request built here; setStoreNumber
	 * replaces it for the rest of the process.
	 */
	public static String STORE_NUMBER = "18";
	public static String FLAG = "flag";
	public static String WHATES_NEW_ACTION = "whatsnew";
	public static String IMAGEZOOM = "IMAGEZOOM";
	public static String PRO_TYPE = "pro_type";
	public static String ACTION_STORE = "getstore";
	public static String ACTION_STORE_forShare = "sharestore";
	public static String STORE_NAME_P = "name";
	public static String STORE_NAME = "name";
	public static String STORE_PLAY = "play";
	public static String STOREID = "id";
	public static String STORE_KEY = "keys";
	public static String REGISTER_ACTION = "reg";
	public static String REG_DEVICE_NAME = "name";
	public static String REG_DEVICE_OS = "osv";
	public static String REG_DEVICE_TYPE = "type";
	public static String REG_DEVICE_KEY = "key";
	public static String REG_DEVICE_LANG = "lan";

	// shared preferences
	public static final String PREF_SETTINGS = "settings_pref";
	/**
	 * Keys inside the PREF_SETTINGS file; the same names in another preference file would be
	 * separate entries.
	 */
	public static final String PREF_PriceVisibility = "is_price_visible";
	public static final String PREF_askVisibility = "is_ask_visible";
	public static final String PREF_SHARE_FACE = "FACE";
	public static final String PREF_SHARE_TWITTER = "TWITTER";
	public static final String PREF_SHARE_GOOGLE = "GOOGLE";
	public static final String PREF_SHARE_MAIL = "MAIL";
	public static final String PREF_SHARE_SMS = "SMS";
	public static final String PREF_CONTACTUS_TYPE = "CONTACT";
	public static final String PREF_AVALIABLE = "AVAL";
	/**
	 * Ends in "stid=", so a store ID is expected to be appended directly.
	 */
	public static final String SHARE_LINK_PRO = "http://www.shopservice.example/admin/share.jsp?stid=";
	public static final String WISH_PREF = "wishPref";

	/**
	 * Passed as the third constructor argument to DoInBackground by both viewPage and viewItem, so
	 * both share this one code.
	 */
	private static final int ACTION_VIEW_PAGE = 0;

	/**
	 * Returns the "msg" string from a JSON object response. If the text cannot be parsed or has no
	 * "msg" key, the JSONException is logged and "" is returned, so callers cannot tell an empty
	 * message from a failure.
	 */
	public static String parseMessage(String result) {
		String message = "";
		JSONObject jsonData;
		try {
			jsonData = new JSONObject(result);
			message = jsonData.getString("msg");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return message;
	}

	public static void viewMessage(Activity context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Resolves R.color.text_color_title through the context's resources on every call and applies
	 * it to the given view.
	 */
	public static void setTitleColor(Context context, TextView textView) {
		textView.setTextColor(context.getResources().getColor(
				R.color.text_color_title));
	}

	/**
	 * Requests the store's notification list and sets the badge from it. The badge is hidden
	 * first, and if the request fails (json is null) nothing changes. With an empty list the badge
	 * stays hidden and nothing is stored. Example: stored id "", newest id 57, five items: "57" is
	 * saved and the badge shows "5". A second call with the same newest id hides it. The number
	 * shown is the whole list size, not the count of items newer than the stored one.
	 */
	public static void notiNum(final Activity act, final TextView txtCount) {
		AQuery aq = new AQuery(act);

		String url = GET_URL + ACTION + "=" + ALL_NOT_ACTION + "&" + STORE_ID
				+ "=" + STORE_NUMBER;
		aq.ajax(url, JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray json, AjaxStatus status) {
				Log.d("json notif", ":" + json);

				if (json != null) {

					// Parsing is handed to CommonFaced; getAllNotifications receives the array
					// re-serialized as a string.
					CommonFaced faced = new CommonFaced();

					ArrayList<Notifications> listNotifications = faced
							.getAllNotifications(json.toString());

					SharedPreferences prefNoti = act.getSharedPreferences(
							"noti", Context.MODE_PRIVATE);
					String lastNotiID = prefNoti.getString("id", "");
					txtCount.setVisibility(View.INVISIBLE);

					// show the count only when the newest notification differs from the last one stored
					if ((!lastNotiID.equals("") || lastNotiID != null)
							&& listNotifications.size() > 0) {
						// Only element 0 is compared, so the list's order decides which
						// notification counts as the newest.
						if (lastNotiID.equals(String.valueOf(listNotifications
								.get(0).getId()))) {
							txtCount.setVisibility(View.INVISIBLE);
						} else {

							// The new newest ID is saved before the badge is shown, so the next
							// call with the same list hides the badge again.
							prefNoti.edit()
									.putString(
											"id",
											String.valueOf(listNotifications
													.get(0).getId()))
									.commit();
							txtCount.setText(String.valueOf(listNotifications
									.size()));
							txtCount.setVisibility(View.VISIBLE);

						}
					}
				}

			}
		});

	}

	/**
	 * Reads the flag stored under NOT_FLAG in the same "noti" file that notiNum uses. "Hide",
	 * "false" or a missing value hide the view; every other value, "Show" included, makes it
	 * visible.
	 */
	public static void checkNoti(Activity activity, TextView textView) {
		SharedPreferences notiPref = activity.getSharedPreferences("noti", Context.MODE_PRIVATE);
		String notFlag = notiPref.getString(NOT_FLAG, "");
		if (notFlag.equals(NOT_HIDE_FLAG) || notFlag.equals("false")
				|| notFlag.equals("")) {
			textView.setVisibility(View.INVISIBLE);
		} else {
			textView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Builds the three parameters action=viewpage, stid=current STORE_NUMBER and
	 * pageid=pageNumber, then starts a DoInBackground task with them. The task is started and the
	 * method returns at once, with no result given to the caller.
	 */
	public static void viewPage(Activity context, String pageNumber) {
		List<NameValuePair> list = new ArrayList<NameValuePair>(3);
		list.add(new BasicNameValuePair(StaticData.ACTION,
				StaticData.VIEW_PAGE_ACTION));
		list.add(new BasicNameValuePair(StaticData.STORE_ID,
				StaticData.STORE_NUMBER));
		list.add(new BasicNameValuePair(StaticData.PAGE_ID, pageNumber));

		new DoInBackground(context, list, ACTION_VIEW_PAGE).execute();
	}

	/**
	 * Same pattern as viewPage, but the caller picks the action and the name of the third
	 * parameter. For example, action "viewpro" with type "proid" and value "12" sends
	 * action=viewpro&stid=<store>&proid=12.
	 */
	public static void viewItem(Activity context, String action, String type,
			String value) {
		List<NameValuePair> list = new ArrayList<NameValuePair>(3);
		list.add(new BasicNameValuePair(StaticData.ACTION, action));
		list.add(new BasicNameValuePair(StaticData.STORE_ID,
				StaticData.STORE_NUMBER));
		list.add(new BasicNameValuePair(type, value));

		new DoInBackground(context, list, ACTION_VIEW_PAGE).execute();
	}

	/**
	 * Fetches the store's contact record and copies each field into the "contact" preference file,
	 * keyed by the CON_* names. Until this callback has run once, the readers below see empty
	 * defaults. A failed request leaves the previously stored values untouched.
	 */
	public static void loadContact(final Activity act) {
		String url = GET_URL + ACTION + "=" + CON_ACTION + "&" + STORE_ID + "="
				+ StaticData.STORE_NUMBER;
		AQuery aq = new AQuery(act);
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				if (json != null) {

					CommonFaced faced = new CommonFaced();

					SharedPreferences pref = act
							.getSharedPreferences("contact", Context.MODE_PRIVATE);
					ContectUs us = faced.findContectUs(json.toString());

					// Each field is written with its own edit and commit, so the file is updated
					// one key at a time rather than all at once.
					pref.edit().putString(CON_EMAIL, us.getEmail()).commit();
					pref.edit().putString(CON_FACEBOCK, us.getFacebook())
							.commit();
					pref.edit().putString(CON_FAX, us.getFax()).commit();
					pref.edit().putString(CON_GOOGLE_PLUS, us.getGooglePlus())
							.commit();
					pref.edit().putString(CON_MOBILE, us.getMobile()).commit();
					pref.edit().putString(CON_PHONE, us.getPhone()).commit();
					pref.edit().putString(CON_TWITTER, us.getTwitter())
							.commit();
					pref.edit().putString(CON_WEBSUIT, us.getWebSite()).commit();
					pref.edit().putString(CON_HOTLINE, us.getHotline())
							.commit();
					pref.edit().putString(CON_ADDERSS, us.getAddress())
							.commit();

				}

			}

		});

	}

	/**
	 * Uses the Facebook address that loadContact saved. When it is empty, or loadContact has not
	 * finished yet, a toast is shown instead of launching a view intent.
	 */
	public static void likeFaceBook(Activity activity) {

		SharedPreferences contactPref = activity.getSharedPreferences("contact",
				Context.MODE_PRIVATE);
		String url = contactPref.getString(CON_FACEBOCK, "");

		if (!url.equals("")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} else {
			viewMessage(activity, "no facebook account in the current time");

		}

	}

	/**
	 * Same flow as likeFaceBook, using the stored Twitter address.
	 */
	public static void likeTwitter(Activity activity) {
		SharedPreferences contactPref = activity.getSharedPreferences("contact",
				Context.MODE_PRIVATE);
		String url = contactPref.getString(CON_TWITTER, "");
		if (!url.equals("")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			activity.startActivity(intent);
		} else {
			viewMessage(activity, "no twitter account in the current time");
		}

	}

	/**
	 * Opens a mail chooser addressed to the stored store e-mail, with the app name as subject. An
	 * empty stored address still opens the chooser, with an empty recipient.
	 */
	public static void sendEmail(Context context) {
		SharedPreferences contactPref = context.getSharedPreferences("contact",
				Context.MODE_PRIVATE);

		String email = contactPref.getString(CON_EMAIL, "");

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_EMAIL, email);
		// Same extra key as the line above; the later putExtra replaces the earlier value, so the
		// recipient goes in as a String array.
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources()
				.getString(R.string.app_name));
		context.startActivity(Intent.createChooser(intent, "Send Email"));

	}

	public static void openPhoneDialog(Activity context, int flag, Long id) {
		new PhoneDialog(context, flag, id).show();
	}

	/**
	 * Matches the whole string against the platform's e-mail pattern. The log call and the matcher
	 * need a non-null argument.
	 */
	public static boolean isEmailValid(String email) {
		Log.v("Email", email);
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * Makes the view a square one quarter of the screen width, e.g. 1080 px wide gives 270 x 270.
	 * The view must already have layout params. They are changed in place, and requestLayout is
	 * not called here.
	 */
	public static void itemImageResolution(Activity activity, ImageView imageView) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int side = width / 4;

		imageView.getLayoutParams().width = side;
		imageView.getLayoutParams().height = side;
	}

	/**
	 * Square at half the screen width, e.g. 1080 px gives 540 x 540.
	 */
	public static void itemBrandImageResolution(Activity activity, ImageView imageView) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int width = displayMetrics.widthPixels;
		int side = width / 2;

		imageView.getLayoutParams().width = side;
		imageView.getLayoutParams().height = side;
	}

	/**
	 * Sets only the height, to one third of the screen height (e.g. 1920 px gives 640); the width
	 * keeps whatever the layout set.
	 */
	public static void itemBigImageResolution(Activity activity, ImageView imageView) {

		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int targetHeight = height / 3;

		imageView.getLayoutParams().height = targetHeight;
	}

	/**
	 * Affects every request built after this call, and also the DoInBackground tasks created by
	 * viewPage and viewItem.
	 */
	public static void setStoreNumber(String storeNumber) {
		STORE_NUMBER = storeNumber;
	}

	public static void setStoreName(String storeName) {
		STORE_NAME = storeName;
	}

	/**
	 * Returns Settings.Secure.ANDROID_ID for this device, read through the activity's content
	 * resolver.
	 */
	public static String getDeviceKey(Activity activity) {
		return Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID);

	}

	/**
	 * The url is captured when the listener is attached, so later changes to the caller's value do
	 * not reach the button.
	 */
	public static void openSocialMedia(Button btn, final String url,
			final Context context) {

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				openWeb(url, context);

			}
		});

	}

	/**
	 * Starts a view intent only for a non-empty url; an empty one does nothing at all, with no
	 * message to the user. url must not be null.
	 */
	public static void openWeb(String url, Context context) {

		if (!url.equals("")) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			context.startActivity(intent);
		}

	}

}
