/*
 * Lists the store's notifications fetched from the services endpoint and opens product details for
 * product notifications. onCreate sets up the window and views and calls work, whose AQuery
 * request shows the progress bar and hands the array to renderNotifications by name. That method
 * records the newest notification's id in the "noti" preferences, fills the list and wires item
 * clicks. Back returns to a fresh MainActivity task.
 */
package com.talbenex.appelite.views;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.androidquery.callback.AjaxStatus;
import com.androidquery.util.AQUtility;
import com.talbenex.appelite.MainActivity;
import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.CommonFaced;
import com.talbenex.appelite.controller.MyActivity;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.adapters.NotifAdapter;
import com.talbenex.appelite.model.Notifications;

import java.util.ArrayList;

import org.json.JSONArray;

public class NotifiactionActivity extends MyActivity {

	private NotifAdapter adapter;
	ListView notifList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AQUtility.setCacheDir(getCacheDir());
		// A transparent window background, so the layout alone defines the background.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.act_notifaction);
		super.settingMyActionBar(false);
		super.setTitle(R.string.notifications);
		// The notifications button stays disabled while this screen is shown.
		notifBtn.setEnabled(false);
		
		notifList = (ListView) findViewById(R.id.noti_list);
		bar = (ProgressBar) findViewById(R.id.view_act_pbar);

		work();
	}

	public void work() {
		String url = "https://api.storefront.example/app/services?" + StaticData.ACTION + "=noti&key="
				+ StaticData.KEY_VALUE + "&" + StaticData.STORE_ID + "="
				+ StaticData.STORE_NUMBER;
		// renderNotifications is found by name, so its name and its (String, JSONArray,
		// AjaxStatus) parameters must stay as they are.
		aq.progress(bar).ajax(url, JSONArray.class, this,
				"renderNotifications");
	}
	public void renderNotifications(String url, JSONArray json, AjaxStatus status) {
		// A null array leaves the list without an adapter and without click handling.
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			final ArrayList<Notifications> listNotifications = commonFaced.getAllNotifications(json.toString());
			SharedPreferences pref = getSharedPreferences("noti", MODE_PRIVATE);
			String lastNotiID = pref.getString("id", "");
			// Only the first entry's id is saved, and only when it differs from the stored one; an
			// empty list keeps the stored id. For example, stored "" and first id 42 store "42".
			if (listNotifications.size() > 0){
				if (!lastNotiID.equals(listNotifications.get(0).getId())){
					pref.edit().putString("id", listNotifications.get(0).getId()+"").commit();
				}
			}
			adapter = new NotifAdapter(this, listNotifications);
			notifList.setAdapter(adapter);
			
			notifList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					// Only type "1", in any letter case, opens ProductsDetailsAct with the item's
					// type id and title; other types do nothing on tap.
					if (listNotifications.get(position).getType().equalsIgnoreCase("1")) {
						Intent intent = new Intent(NotifiactionActivity.this, ProductsDetailsAct.class);
						intent.putExtra("id", listNotifications.get(position).getTypeId());
						intent.putExtra("title", listNotifications.get(position).getTitle());
						startActivity(intent);
					}

				}
			});
			
			
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// NEW_TASK with CLEAR_TASK replaces the whole task with one MainActivity, so back from
		// here does not return to earlier screens.
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();

	}
}
