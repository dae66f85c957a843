/*
 * Launch screen that first checks connectivity. When online, it sends a device registration if
 * preferences hold no stored key, then opens StidActivity after DELAY_MILLIS and finishes. When
 * offline, it shows a dialog that either closes the app screen or opens OfflineActivity.
 * Registration runs through DoInBackground while the delayed navigation waits on a handler, and
 * onDestroy clears that handler.
 */
package com.talbenex.appelite.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.talbenex.appelite.R;
import com.talbenex.appelite.StidActivity;
import com.talbenex.appelite.views.OfflineActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SplashAct extends Activity {

	/**
	 * Milliseconds before leaving the splash: 3000 means three seconds.
	 */
	static final int DELAY_MILLIS = 3000;

	/**
	 * Created during activity construction on the main thread, so posted runnables run on the UI
	 * thread.
	 */
	private final Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);
		SharedPreferences pref = getSharedPreferences(StaticData.REGISTER_ACTION,
				Context.MODE_PRIVATE);
		if (checkConnection()) {
			// The default "" makes a missing entry count as unregistered and start registration.
			String register = pref.getString(StaticData.REG_DEVICE_KEY, "");
			if (register.equals("") || (register == null))
				register();
			// Navigation is scheduled whether or not registration started; the background request
			// is not waited for.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(SplashAct.this,
							StidActivity.class);
					// NO_HISTORY keeps StidActivity out of the back stack once the user leaves it.
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							| Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}
			}, DELAY_MILLIS);
		} else
			askForInternet();

	}

	/**
	 * Leaving the splash before the delay has passed cancels the timed navigation.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Both dialog buttons finish the splash, so no path keeps it open.
	 */
	private void askForInternet() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.chk_connection));
		builder.setMessage(getString(R.string.connection_down));

		// Ok Btn
		builder.setNegativeButton(
				getString(R.string.ok),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		// Go offline button
		builder.setPositiveButton(
				getString(R.string.goOffline),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(SplashAct.this,
								OfflineActivity.class);
						// CLEAR_TOP finishes activities above an existing OfflineActivity in its
						// task instead of stacking a new one on top.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						finish();
					}
				});

		builder.create().show();
	}

	private boolean checkConnection() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active, such as in airplane mode,
		// so null counts as offline.
		if (activeNetwork != null && activeNetwork.isConnected())
			return true;
		else {
			return false;
		}
	}

	private String getDeviceKey() {
		return Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	private String getDefaultLanguage() {
		// Gives the language's display name, for example "English", rather than a code such as
		// "en".
		return Locale.getDefault().getDisplayLanguage();
	}

	private String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	private String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		// Manufacturer "M" and model "X" give "M X".
		return manufacturer + " " + model;
	}

	/**
	 * Sends seven name-value pairs describing this device under the register action to
	 * DoInBackground, tagged with ACTION_SPLASH_REGISTER. The device type is always sent as "1".
	 */
	private void register() {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(7);
		nameValuePairs.add(new BasicNameValuePair(StaticData.ACTION, StaticData.REGISTER_ACTION));
		nameValuePairs.add(new BasicNameValuePair(StaticData.STORE_ID, StaticData.STORE_NUMBER));
		nameValuePairs.add(new BasicNameValuePair(StaticData.REG_DEVICE_TYPE, "1"));
		nameValuePairs.add(new BasicNameValuePair(StaticData.REG_DEVICE_OS,
				getOSVersion()));
		nameValuePairs
				.add(new BasicNameValuePair(StaticData.REG_DEVICE_NAME, getDeviceName()));
		nameValuePairs.add(new BasicNameValuePair(StaticData.REG_DEVICE_KEY,
				getDeviceKey()));
		nameValuePairs.add(new BasicNameValuePair(StaticData.REG_DEVICE_LANG,
				getDefaultLanguage()));

		new DoInBackground(SplashAct.this, nameValuePairs, StaticData.ACTION_SPLASH_REGISTER)
				.execute();
	}

}
