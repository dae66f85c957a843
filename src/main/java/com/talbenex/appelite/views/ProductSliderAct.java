/*
 * Shows a swipeable gallery of one product's photos with a dot indicator under it. onCreate reads
 * the product id and a full-size image from the launching intent and binds the views. workpager
 * then requests the photo list, and the reply arrives in pagerCallBack, which builds the image
 * list and installs the adapter.
 */
package com.talbenex.appelite.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.CommonFaced;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.adapters.ProductImagesAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;

public class ProductSliderAct extends Activity {

	AQuery aQuery;
	ViewPager pager;
	private CirclePageIndicator mIndicator;
	long proId;
	String imageOne;
	ProgressBar bar;
	ArrayList<String> images;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product_images);
		aQuery=new AQuery(this);
		Bundle b=getIntent().getExtras();
		proId=b.getLong("id");
		imageOne=getIntent().getExtras().getString("fullImage");
		AQUtility.setCacheDir(getCacheDir());
		pager = (ViewPager) findViewById(R.id.proImages_pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.proImages_indicator);
		bar=(ProgressBar)findViewById(R.id.view_img_pbar);
		workpager();
	}
	private void workpager()
	{
		AQuery aq=new AQuery(this);
		
		String url = "https://www.shop.example/api/services?" +StaticData.ACTION+ "=prophotos&" + StaticData.STORE_ID + "="
				+ StaticData.STORE_NUMBER+ "&proid=" + proId;
		// AQuery calls pagerCallBack by name through reflection, so that method must stay public
		// with this exact parameter list. The bar shows while the request runs.
		aq.progress(bar).ajax(url, JSONArray.class,this,"pagerCallBack");
	}
	public void pagerCallBack(String url, JSONArray json,AjaxStatus status)
	{
		// A failed request delivers null here, and the pager then stays empty.
		if (json != null) {
			CommonFaced faced=new CommonFaced();
			ArrayList<String> images=faced.getProductImages(json.toString(),imageOne);
			ProductImagesAdapter imagePagerAdaptor = new ProductImagesAdapter(
					ProductSliderAct.this, images);
			pager.setAdapter(imagePagerAdaptor);
			// The indicator is attached only after the adapter is set, because it reads the
			// pager's adapter.
			mIndicator.setViewPager(pager);
		}
	}

}
