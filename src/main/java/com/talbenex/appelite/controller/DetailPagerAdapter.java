/*
 * ViewPager adapter that shows one remote image per page. Each page inflates a slider row and
 * loads its URL through AQuery with a per-page progress bar. When tapped, it opens
 * ProductSliderAct with that URL and the product id. setImages must be called before the pager
 * queries the adapter, since getCount reads the list directly.
 */
package com.talbenex.appelite.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.util.AQUtility;
import com.talbenex.appelite.R;
import com.talbenex.appelite.views.ProductSliderAct;

import java.util.ArrayList;

public class DetailPagerAdapter extends PagerAdapter {
	Activity context;
	ArrayList<String> images;
	private AQuery aq;
	int pos;
	private long id;

	public DetailPagerAdapter(Activity activity, long id) {
		this.context = activity;
		this.id = id;
		aq = new AQuery(activity);
		// Points AQuery's file cache at this activity's cache directory; the call is static, so it
		// applies to all AQuery use, not just this adapter.
		AQUtility.setCacheDir(context.getCacheDir());
	}

	public void setImages(ArrayList<String> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key returned by instantiateItem, so an identity comparison
		// is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(final View container, final int position) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.row_vp_slider_with_prog, null,
				false);
		ImageView ivAlbumImage = (ImageView) view
				.findViewById(R.id.view_item_sliv);
		ivAlbumImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ProductSliderAct.class);
				// position is captured per page, so each image opens its own URL.
				intent.putExtra("fullImage", images.get(position));
				intent.putExtra("id", id);
				context.startActivity(intent);
			}
		});
		ProgressBar bar=(ProgressBar) view.findViewById(R.id.view_img_pbar);
		aq.id(ivAlbumImage).progress(bar)
				.image(images.get(position));
		((ViewPager) container).addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
}
