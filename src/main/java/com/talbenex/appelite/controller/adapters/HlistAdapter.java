/*
 * Supplies rows for a horizontal list of products. Each getView call inflates a row_hlist_home
 * view, passes its image view to StaticData.itemImageResolution, sets the product title and loads
 * the product image URL through AQuery while the row's progress bar shows. The list given to the
 * constructor is kept by reference, so the count and items follow whatever that list holds.
 */
package com.talbenex.appelite.controller.adapters;

import android.app.Activity;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.model.Products;

import java.util.ArrayList;

public class HlistAdapter extends BaseAdapter {

	 Activity context;
	 ArrayList<Products> products;
	 TextView txtWishCount;
	 String clientKey;
	 ArrayList<Products> filterProducts;
	 ArrayList<MediaStore.Images> images;
	 public HlistAdapter(Activity act,ArrayList<Products> listProducts) {
		 context=act;
		 products=listProducts;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=  (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// Each call inflates a new row, so no view state from an earlier position can carry
			// over into this one.
			convertView=inflater.inflate(R.layout.row_hlist_home, null, false);
				final AQuery aq=new AQuery(convertView);
				
				
				ImageView ivProImage=aq.id(R.id.proH_iv_image).getImageView();
				ProgressBar pbar=(ProgressBar) convertView.findViewById(R.id.item_hlist_progrss);
				StaticData.itemImageResolution(context, ivProImage);
				
				aq.id(R.id.proH_txt_title).text(products.get(position).getTitle());
				
				// AQuery shows pbar while the image at the product's URL loads and hides it once
				// the load ends.
				aq.id(ivProImage).progress(pbar).image(products.get(position).getImage());
				
				
			
		
	return convertView;
	}

	 /**
	  * Builds a new list holding every product in the current order, so a caller can add to or
	  * remove from it without changing the adapter's own list; the product objects themselves are
	  * shared, and each title is logged.
	  */
	 public ArrayList<Products> filterData(String data)
	 {
		 ArrayList<Products> fdata=new ArrayList<Products>();
		 fdata.addAll(products);
		 
		 Log.v("HlistAdapter", products.size()+"");
		 for (int i = 0; i < fdata.size(); i++) {
			 Log.v("HlistAdapter", fdata.get(i).getTitle());
		 }
		 return fdata;
	 }


}
