/*
 * Builds the home page from three independent JSON requests for the same store. Gallery images
 * fill a view pager with a circle indicator. The latest products fill a horizontal list, and
 * tapping one opens the product details screen. A title with an HTML description fills the text
 * area, which then fades in. Each request names its callback by string, the callbacks may return
 * in any order, and only the text request drives the progress bar. All views are looked up in
 * initialize before the requests go out.
 */
package com.talbenex.appelite.views;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.talbenex.appelite.AnimListener;
import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.CommonFaced;
import com.talbenex.appelite.controller.MyFragment;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.adapters.HlistAdapter;
import com.talbenex.appelite.controller.adapters.HomePagerAdapter;
import com.talbenex.appelite.model.Gallery;
import com.talbenex.appelite.model.Products;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home page Fragment
 */
public class HomeFrgmnt extends MyFragment {
	TextView descTitle, descText;
	HlistAdapter adapter;
	ArrayList<Products> products;
	ViewPager pager;
	HorizontalListView proListView;
	private CirclePageIndicator mIndicator;
	private ScrollView scrollview;
	private Animation animFadein;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_home, container, false);
		//Load the animation
		animFadein = AnimationUtils.loadAnimation(getActivity(),
				R.anim.fade_in);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialize();
	}

	private void initialize() {
		super.setTitle(R.string.home);
		// Gives the image-loading library a cache directory under the app's cache before any
		// request starts.
		AQUtility.setCacheDir(getActivity().getCacheDir());
		
		scrollview=(ScrollView)view.findViewById(R.id.hmfrg_scrollview);
		proListView = (HorizontalListView) view
				.findViewById(R.id.homeFrag_list_hPro);

		descTitle = (TextView) view.findViewById(R.id.homeFra_txt_title);

		descText = (TextView) view.findViewById(R.id.homeFra_txt_desc);

		bar = (ProgressBar) view.findViewById(R.id.view_act_pbar);
		
		pager=(ViewPager)view.findViewById(R.id.homePager);
		mIndicator=(CirclePageIndicator)view.findViewById(R.id.proImages_indicator);
		//onTouch listener to keep the main scroll view from taking the pager's touch events
				pager.setOnTouchListener(new View.OnTouchListener() {
				
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Stops the parent from taking over the touch, and returning false leaves
						// the event to the pager itself, so horizontal swipes are not lost to
						// vertical scrolling.
						v.getParent().requestDisallowInterceptTouchEvent(true);
						return false;
					}
				});
		
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Repeats the request on every scroll step of a page change, so the parent keeps
				// off while pages slide.
				pager.getParent().requestDisallowInterceptTouchEvent(true);
				 
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});

		workpager();
		workPro();
		workStoreText();
		
	}
	private void workpager(){
		String url = "https://www.store-api.example/api/services?" + StaticData.ACTION
				+ "=gallery&"+StaticData.STORE_ID+"="+StaticData.STORE_NUMBER;
		aq.ajax(url, JSONArray.class, this, "pagerCallBack");
	}
	public void pagerCallBack(String url,JSONArray json,AjaxStatus status){
		// A null answer leaves the pager empty; the indicator is tied to the pager only after the
		// adapter is set.
		if(json!=null){
			CommonFaced faced=new CommonFaced();
			ArrayList<Gallery> galleries = faced.getAllImages(json.toString());
			HomePagerAdapter imagePagerAdaptor = new HomePagerAdapter(galleries,getActivity());
			pager.setAdapter(imagePagerAdaptor);
			mIndicator.setViewPager(pager);
			
		}
		
	}

	// asynchronous request
	public void workPro() {
		// Unlike the other two URLs, this one spells its parameter names out instead of using
		// StaticData.ACTION and STORE_ID.
		String url = "https://www.store-api.example/api/services?action=latestpro&key="
				+ "mk&stid=" + StaticData.STORE_NUMBER;
		aq.ajax(url, JSONArray.class, this, "renderProduct");

	}

	// callback method
	public void renderProduct(String url, JSONArray json, AjaxStatus status) {
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();

			products = (ArrayList<Products>) commonFaced.getLastProducts(json.toString());

			adapter = new HlistAdapter(getActivity(), products);
			proListView.setAdapter(adapter);

			// The listener reads items from the adapter field, which this callback has just set to
			// the list being shown.
			proListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					Intent intent = new Intent(getActivity(),
							ProductsDetailsAct.class);
					Products product = (Products) adapter.getItem(position);
					// ProductsDetailsAct receives the product id, the title and the image, the
					// image under the StaticData.IMAGEZOOM key.
					intent.putExtra("id", product.getProId());
					intent.putExtra("title", product.getTitle());
					intent.putExtra(StaticData.IMAGEZOOM, product.getImage());
					startActivity(intent);
				}
			});

		}
	}

	// asynchronous request
	public void workStoreText() {
		String url = "https://www.store-api.example/api/services?action=shome&stid="
				+ StaticData.STORE_NUMBER;
		aq.progress(bar).ajax(url, JSONArray.class, this,
				"renderText");

	}

	// callback method
	@SuppressWarnings("deprecation")
	public void renderText(String url, JSONArray json, AjaxStatus status) {

		if (json != null) {
			try {
				// Only the first object of the array is used; an empty array makes getJSONObject
				// throw, the catch below prints the error, and the text area stays unfilled.
				JSONObject jsonObject = json.getJSONObject(0);
				descTitle.setText(jsonObject.getString("title"));
				// HtmlTagHandler is given the tags that Html.fromHtml does not handle itself.
				descText.setText(Html.fromHtml(jsonObject.getString("desc"),null,new HtmlTagHandler()));
				//set the animation
				animFadein.setAnimationListener(new AnimListener(getActivity(),scrollview));
				scrollview.startAnimation(animFadein);
				// After the fade-in duration, the scroll view is set visible so it stays shown
				// once the animation has played.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollview.setVisibility(View.VISIBLE);
			    	}
			    }, getResources().getInteger(R.integer.fade_in_dur));
				
				

			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

}
