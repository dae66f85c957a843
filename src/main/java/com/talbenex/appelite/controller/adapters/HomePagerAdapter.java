/*
 * Pages through a gallery list in a ViewPager. instantiateItem inflates a row_vpager_home page,
 * sets its description, starts an AQuery image load tied to the page's progress bar and adds the
 * page to the container. destroyItem removes that same object, so the page view and its key must
 * be one object. A single AQuery built from the activity serves every page.
 */
package com.talbenex.appelite.controller.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talbenex.appelite.R;
import com.talbenex.appelite.model.Gallery;

import java.util.ArrayList;

public class HomePagerAdapter extends PagerAdapter {

	ArrayList<Gallery> galleries;
	Activity context;
	private AQuery aq;
	int pos;
	
	public HomePagerAdapter(
			ArrayList<Gallery> galleryList,Activity act) {
		galleries=galleryList;
		context=act;
		aq=new AQuery(context);
	}

	@Override
	public int getCount() {
		return galleries.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The object returned by instantiateItem is the page view itself, so identity is enough.
		return view==object;
	}


	@Override
	public Object instantiateItem(View container, int position) {
		LayoutInflater inflater=  (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, and attached only by the addView call that follows.
		View vwInflate=inflater.inflate(R.layout.row_vpager_home, null, false);
		ImageView ivGalleryImage=(ImageView) vwInflate.findViewById(R.id.gallary_iv_image);
		TextView txtDesc=(TextView) vwInflate.findViewById(R.id.gallary_txt_desc);
		 ProgressBar pbar=(ProgressBar) vwInflate.findViewById(R.id.view_img_pbar);
		 txtDesc.setText(galleries.get(position).getDesc());
		// The shared AQuery is pointed at this page's image view before loading, so each load
		// targets the right page.
		aq.id(ivGalleryImage).progress(pbar).image(galleries.get(position).getImage());
		 ((ViewPager) container).addView(vwInflate);
		 // Returning the view itself makes it the key that destroyItem and isViewFromObject later
		 // receive.
		 return vwInflate;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void setPos(int pos)
	{
		this.pos=pos;
	}
}
