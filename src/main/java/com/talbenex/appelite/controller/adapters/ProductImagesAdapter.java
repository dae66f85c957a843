/*
 * Pages through a list of image URLs. Each instantiateItem inflates a row_vpager_pro_imgs page
 * holding a TouchImageView, hands that view to Utils.setFullHeightRes, loads the URL at that
 * position through the shared AQuery with the page's progress bar, and adds the page to the
 * ViewPager. The page view serves as its own key: isViewFromObject compares by identity and
 * destroyItem removes the key object.
 */
package com.talbenex.appelite.controller.adapters;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.talbenex.appelite.R;
import com.talbenex.appelite.TouchImageView;
import com.talbenex.appelite.controller.Utils;

import java.util.ArrayList;

public class ProductImagesAdapter extends PagerAdapter {

	ArrayList<String> images;
	Activity context;
	private AQuery aq;
	int pos;
	/**
	 * Holds only the page inflated most recently; each instantiateItem call overwrites it.
	 */
	private View view;
	public ProductImagesAdapter(Activity act,ArrayList<String> imageList) {
		images=imageList;
		context=act;
		aq=new AQuery(act);
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view==object;
	}


	@Override
	public Object instantiateItem(View container, int position) {
		
		LayoutInflater inflater=  (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		view=inflater.inflate(R.layout.row_vpager_pro_imgs, null, false);
		TouchImageView ivProImage= (TouchImageView) view.findViewById(R.id.proItem_imageZooming);
		
		 ProgressBar pbar=(ProgressBar) view.findViewById(R.id.view_img_pbar);
		
		Utils.setFullHeightRes(context, ivProImage);
		// The URL is taken by position, so position must be below images.size().
		aq.id(ivProImage).progress(pbar).image(images.get(position));
		 
		 ((ViewPager) container).addView(view);
		 return view;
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
