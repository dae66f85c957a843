/*
 * Main tabbed screen: it loads contact data, then builds a FragmentTabHost with five tabs and
 * opens on Home. The back key asks for confirmation instead of closing at once. When the task's
 * root activity is destroyed, it trims the AQuery file cache in the background.
 */
package com.talbenex.appelite;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.talbenex.appelite.controller.MyActivity;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.views.AboutFrag;
import com.talbenex.appelite.views.ContactUsFrgmnt;
import com.talbenex.appelite.views.HomeFrgmnt;
import com.talbenex.appelite.views.LocationFrgmnt;
import com.talbenex.appelite.views.ProducttListFrgmnt;

public class MainActivity extends MyActivity {
	FragmentTabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		StaticData.loadContact(this);
		settingMyTabs();
	}

	/**
	 * Only the fragment's class reaches the tab host, which creates its own instance, so the
	 * object passed in is discarded. The title text also serves as the tab tag, so two tabs with
	 * the same text would share a tag.
	 */
	private void addTabd(String tag, int drawable, Fragment fragment) {
		View tabIndicator = getLayoutInflater().inflate(R.layout.menu_item_tab, null);

		TextView title = (TextView) tabIndicator.findViewById(R.id.textViewHomeTab);
		title.setText(tag);

		ImageView icon = (ImageView) tabIndicator.findViewById(R.id.imageHomeTab);
		icon.setImageResource(drawable);

		mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tabIndicator), fragment.getClass(), null);
	}

	private void settingMyTabs() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		// setup must run before any addTab; tab content is placed in the realtabcontent container.
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		addTabd(str(R.string.tab_contactus), R.drawable.tab_contactus, new ContactUsFrgmnt());
		addTabd(str(R.string.tab_location), R.drawable.tab_location, new LocationFrgmnt());
		addTabd(str(R.string.tab_home), R.drawable.tab_home, new HomeFrgmnt());
		addTabd(str(R.string.tab_product), R.drawable.tab_product, new ProducttListFrgmnt());
		addTabd(str(R.string.tab_aboutus), R.drawable.tab_about, new AboutFrag());
		// Tabs are indexed in insertion order (contact us 0, location 1, home 2, products 3, about
		// 4), so index 2 selects Home.
		mTabHost.setCurrentTab(2);
	}

	private String str(int id) {
		return getString(id);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back closes the activity only through the
		// dialog's OK button.
		final AlertDialog.Builder build = new AlertDialog.Builder(this);
		build.setIcon(R.drawable.caution);
		build.setTitle(getString(R.string.sure2exit));

		build.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
				dialog.dismiss();
			}
		});

		build.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		build.create().show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cache is cleaned only when this activity is the root of its task.
		if (isTaskRoot()) {
			// Once the cache passes 3,000,000 bytes, it is trimmed down toward 2,000,000.
			long triggerSize = 3000000;
			long targetSize = 2000000;
			AQUtility.cleanCacheAsync(this, triggerSize, targetSize);
		}

	}
}
