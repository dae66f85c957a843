/*
 * Shows the store's about page. The layout is inflated and a fade-in animation is loaded when the
 * view is created. Once the activity exists, the views are looked up and one JSON request is sent
 * for the store's about data. The answer comes back in aboutCallback, which parses it, loads the
 * logo image, fills the title and text and fades the scroll view in. The animation and the view
 * fields must be set before the request goes out, since the callback uses all of them.
 */
package com.talbenex.appelite.views;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.appelite.AnimListener;
import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.CommonFaced;
import com.talbenex.appelite.controller.MyFragment;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.Utils;
import com.talbenex.appelite.model.AboutUs;

import org.json.JSONObject;

/**
 * About us Fragment
 * 
 */
public class AboutFrag extends MyFragment {
	TextView txtTitle, txtDesc;
	ImageView ivLogo;
	private ProgressBar imgbar;
	ScrollView scrollView;
	/**
	 * Loaded in onCreateView so that it exists before aboutCallback can run.
	 */
	private Animation animFadein;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_about, container, false);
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
		super.setTitle(R.string.about);
		StaticData.viewPage(getActivity(), String.valueOf(StaticData.ABOUT_ID));

		txtTitle = (TextView) view.findViewById(R.id.about_txt_title);
		txtDesc = (TextView) view.findViewById(R.id.about_txt_desc);
		ivLogo = (ImageView) view.findViewById(R.id.about_iv_logo);
		bar = (ProgressBar) view.findViewById(R.id.view_act_pbar);
		imgbar = (ProgressBar) view.findViewById(R.id.view_img_pbar);
		scrollView = (ScrollView) view.findViewById(R.id.about_scroll);

		Utils.setFullWidthRes(getActivity(), ivLogo);
		// Sent last, after every view field is bound, because aboutCallback writes into those
		// fields.
		asyncAbout();
	}

	// Call about us info
	private void asyncAbout() {
		String url = "https://www.store-api.example/api/services?" + StaticData.ACTION
				+ "=about&" + StaticData.STORE_ID + "=" + StaticData.STORE_NUMBER;
		// The answer reaches aboutCallback only through its name in this string, so renaming that
		// method means changing this string as well; bar shows progress while the request runs.
		aq.progress(bar).ajax(url, JSONObject.class, this, "aboutCallback");
	}

	// check json ans bind it into ui
	public void aboutCallback(String url, JSONObject json, AjaxStatus status) {
		Log.d("ABOUT", json + "j--------");
		// a fragment that has left its activity has no resources to show the answer with
		if (json != null && isAdded()) {
			CommonFaced commonFaced = new CommonFaced();
			AboutUs us = commonFaced.findAboutUs(json.toString());
			aq.progress(imgbar).id(ivLogo)
					.image(us.getImage(), true, true, 0, 0, null, AQuery.FADE_IN, AQuery.RATIO_PRESERVE);

			txtTitle.setText(us.getTitle());
			txtDesc.setText(us.getAbout());
			//Set the animation
			animFadein.setAnimationListener(new AnimListener(getActivity(),scrollView));
			scrollView.startAnimation(animFadein);
			// After the fade-in duration read from resources, the scroll view is set visible, so
			// it stays shown once the animation has played.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					scrollView.setVisibility(View.VISIBLE);
				}
			}, getResources().getInteger(R.integer.fade_in_dur));
		}

	}

}
