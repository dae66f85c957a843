/*
 * Base activity that replaces the action bar with a custom view inflated from layout_actionbar and
 * lets subclasses set its title text. onCreate builds that view first, which assigns txtNotiNum,
 * and then passes the field to StaticData to show the notification count. When the notification
 * area is enabled, its button opens NotifiactionActivity. Both setTitle overloads need
 * settingMyActionBar to have installed the custom view beforehand.
 */
package com.talbenex.appelite.controller;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.talbenex.appelite.R;
import com.talbenex.appelite.views.NotifiactionActivity;

public class MyActivity extends FragmentActivity {
	public AQuery aq = new AQuery(this);
	public ProgressBar bar;
	public TextView txtNotiNum;
	public Button notifBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the StaticData calls, because txtNotiNum is only assigned inside
		// settingMyActionBar(true); without it they would receive null.
		settingMyActionBar(true);
		StaticData.checkNoti(this, txtNotiNum);
		StaticData.notiNum(this, txtNotiNum);

	}

	public void settingMyActionBar(boolean notif) {
		ActionBar actionBar = getActionBar();
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.layout_actionbar, null);
		View notifLayout = v.findViewById(R.id.notifLayout);
		// With notif false the notification area is hidden and txtNotiNum and notifBtn keep
		// whatever they held before.
		if (notif) {
			txtNotiNum = (TextView) v.findViewById(R.id.actionbar_notiftext);
			notifBtn = (Button) v.findViewById(R.id.actionbar_notifBtn);
			notifBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getApplicationContext(),
							NotifiactionActivity.class);
					startActivity(intent);

				}
			});
		} else
			notifLayout.setVisibility(View.GONE);

		actionBar.setCustomView(v);
		// A custom view set on the action bar is only displayed once custom display is enabled.
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_bar));
	}

	@Override
	public void setTitle(int id) {
		TextView title = (TextView) getActionBar().getCustomView()
				.findViewById(R.id.actionbar_title);
		title.setText(getString(id));
	}

	public void setTitle(String s) {
		TextView title = (TextView) getActionBar().getCustomView()
				.findViewById(R.id.actionbar_title);
		title.setText(s);
	}

}
