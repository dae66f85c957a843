/*
 * Lists products with a buy button and title search. setProducts must be called before the list is
 * shown, since getCount and getView read the products field it sets. getView reuses rows through a
 * Holder, fills title, description and price, and loads the image with AQuery. getFilter returns a
 * Filter that matches titles in the background against allProducts, then, on publish, swaps in the
 * matches as products and refreshes the list.
 */
package com.talbenex.appelite.controller.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.Utils;
import com.talbenex.appelite.model.Products;

import java.util.ArrayList;

public class ProductsAdapter extends BaseAdapter implements Filterable {

	 Activity context;
	 ArrayList<Products> products;
	 TextView txtWishCount;
	 String clientKey;
	 ArrayList<Products> filterProducts;
	 ArrayList<Products> allProducts;
	 private AQuery aq;
	 public ProductsAdapter(Activity act) {
		 context=act;
		 aq=new AQuery(context);
	}
	 /**
	  * Both fields start as the same list object, so until a filter publishes, the list shown and
	  * the search source are identical; calling this again drops any earlier filter result.
	  */
	 public void setProducts(ArrayList<Products> listProducts)
	 {
		 products=listProducts;
		 allProducts=listProducts;
	 }

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int pos) {
		return products.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
				if (convertView == null) {
					Holder holder = new Holder();
					/* Inflate the layout from XML and get the Views */
					convertView = LayoutInflater.from(context)
							.inflate(R.layout.row_lv_pro, null, false);
					/*
					 * Now store the item fields that must be update with item
					 * data in a Holder
					 */
					holder.iv = (ImageView) convertView
							.findViewById(R.id.proItem_iv_imagePro);
					holder.pbar = (ProgressBar) convertView
							.findViewById(R.id.pro_item_Progress);
					holder.price = (TextView) convertView
							.findViewById(R.id.proItem_txt_price);
					// The setting is read only when a row is first inflated, so rows built earlier
					// keep the visibility they had; when the key is absent the default true leaves
					// the price shown.
					SharedPreferences sfIsAllowPrice = context
							.getSharedPreferences("settings_pref", Context.MODE_PRIVATE);
					boolean isAllowed = sfIsAllowPrice.getBoolean(
							"is_price_visible", true);
					if (!isAllowed) {
						holder.price.setVisibility(View.INVISIBLE);
					}
					holder.desc = (TextView) convertView
							.findViewById(R.id.proItem_txt_desc);
					holder.callBtn = (Button) convertView
							.findViewById(R.id.proItem_btn_buy);
					// One listener is attached per inflated row; it relies on the tag that every
					// getView call sets on the button.
					holder.callBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// rows are recycled, so the current position is read from the button's tag
							int clickedPosition = (Integer) v.getTag();
							// The position is looked up in products, the list shown now, so after
							// filtering it indexes the filtered list and opens the matching
							// product.
							StaticData.openPhoneDialog(context, StaticData.PRODUCTS_FLAG, products.get(clickedPosition).getProId());
						}
					});

					holder.title = (TextView) convertView
							.findViewById(R.id.proItem_txt_title);

					// here we set the holder object as the tag field of
					// our ConvertView
					convertView.setTag(holder);
				}
				final Holder holder = (Holder) convertView.getTag();
				// Set on every bind, not only on inflation, so a recycled row's button points at
				// its new position.
				holder.callBtn.setTag(position);
				holder.title.setText(products.get(position).getTitle());
				holder.desc.setText(products.get(position).getDesc());
		 holder.price.setText(products.get(position).getPrice());
			
				// Memory and file caching are both on. The custom callback takes the place of
				// AQuery's default handling, so it sets the bitmap and hides the progress bar
				// itself.
				aq.id(holder.iv).image(products.get(position).getImage(), true,
					true, 0, 0, new BitmapAjaxCallback() {
	
								@Override
								public void callback(String url, ImageView iv,
										Bitmap bm, AjaxStatus status) {
									iv.setImageBitmap(bm);
									holder.pbar.setVisibility(View.GONE);
									Utils.scaleImage(holder.iv, 100);
								}
							});
	
		return convertView;
	}

	class Holder {
		 TextView title;
		 TextView desc;
		 TextView price;
		 public Button callBtn;
		ImageView iv;
		ProgressBar pbar;
	}

	 /**
	  * Returns a new list with every product in the current order; changing that list leaves the
	  * adapter's list untouched, though the product objects are shared.
	  */
	 public ArrayList<Products> filterData(String data)
	 {
		 ArrayList<Products> fdata=new ArrayList<Products>();
		 fdata.addAll(products);
		 return fdata;
	 }

	@Override
	public Filter getFilter() {
		return new FilterData();
	}

	private class FilterData extends Filter
	{

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results=new FilterResults();
				// Each search runs over the whole list given to setProducts; a null or empty
				// constraint returns that whole list.
				ArrayList<Products> products=allProducts;
				// contains is case-sensitive, so the constraint "ab" matches the title "Cab" but
				// not "AB".
				if (constraint!=null && !constraint.toString().equals(""))
				{
					filterProducts=new ArrayList<Products>();
					
					for (int i = 0; i < products.size(); i++) {
						if (products.get(i).getTitle().contains(constraint.toString()))
						{
							// Matches are copied into new Products objects, carrying over only
							// these six fields.
							Products products2=new Products();
							products2.setProId(products.get(i).getProId());
							products2.setTitle(products.get(i).getTitle());
							products2.setDesc(products.get(i).getDesc());
							products2.setImage(products.get(i).getImage());
							products2.setPrice(products.get(i).getPrice());
							products2.setOldPrice(products.get(i).getOldPrice());
							filterProducts.add(products2);
						}
					}
					// count and values come from the same list, so for three matching titles count
					// is 3.
					results.count=filterProducts.size();
					results.values=filterProducts;
				}else{
					
					results.count=products.size();
					results.values=products;
				}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			 // products, the list shown, is replaced by the result; allProducts stays whole.
			 products=(ArrayList<Products>) results.values;
			// Makes the list call getCount and getView again, now reading the newly published
			// list.
			notifyDataSetChanged();
		}
		
	}
}
