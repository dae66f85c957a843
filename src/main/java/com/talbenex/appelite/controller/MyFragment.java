/*
 * Base fragment that shares an AQuery and writes titles into the host activity's custom action
 * bar. aq is static, so each onCreate replaces the instance all fragments see with one bound to
 * the newest host.
 */
package com.talbenex.appelite.controller;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talbenex.appelite.R;

public class MyFragment extends Fragment {
	public static AQuery aq;
	public View view;
	public ProgressBar bar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		aq = new AQuery(getActivity());
		super.onCreate(savedInstanceState);
	}

	/**
	 * Needs a host that installed a custom bar containing actionbar_title, as MyActivity does.
	 */
	public void setTitle(int id) {
		TextView title = (TextView) getActivity().getActionBar()
				.getCustomView().findViewById(R.id.actionbar_title);
		title.setText(getString(id));
	}

}
