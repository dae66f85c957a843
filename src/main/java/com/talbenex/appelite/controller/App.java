/*
 * Application class that, at process start, registers for Parse push notifications and fetches the
 * store settings into the settings_pref preferences. headerTitle is a process-wide title written
 * by the store selection screen. The settings request uses StaticData.STORE_NUMBER as it is when
 * loadSettings runs. At startup, that is the field's value before any store has been chosen on the
 * selection screen.
 */
package com.talbenex.appelite.controller;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.talbenex.appelite.MainActivity;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.PushService;

import org.json.JSONException;
import org.json.JSONObject;

public class App extends Application {
	public static CharSequence headerTitle;

	@Override
	public void onCreate() {
		super.onCreate();
		parseNotif();
		loadSettings(this);
	}

	public static void loadSettings(final Context act) {
		AQuery aq = new AQuery(act);

		String url = "https://api.storefront.example/shop/services?action=settings&stid=" + StaticData.STORE_NUMBER;
		aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				// A failed request leaves every stored setting as it was.
				if (object != null) {
					SharedPreferences pref = act.getSharedPreferences(
							"settings_pref", Context.MODE_PRIVATE);
					try {
						JSONObject obj = new JSONObject(object.toString());
						// A missing or non-boolean ASK or PRICE makes that flag default to true
						// (visible).
						try {
							pref.edit()
									.putBoolean("is_ask_visible",
											obj.getBoolean("ASK")).commit();
						} catch (JSONException e) {
							pref.edit().putBoolean("is_ask_visible", true)
									.commit();
						}
						try {
							pref.edit()
									.putBoolean("is_price_visible",
											obj.getBoolean("PRICE")).commit();
						} catch (JSONException e) {
							pref.edit()
									.putBoolean("is_price_visible", true)
									.commit();
						}
						// The five share-channel ints are all-or-nothing. If, say, SMS is missing
						// after FACE and TWITTER were written, the catch resets all five to 0,
						// FACE and TWITTER included.
						try {
							pref.edit().putInt("FACE", obj.getInt("FACE"))
									.commit();
							pref.edit()
									.putInt("TWITTER", obj.getInt("TWITTER"))
									.commit();
							pref.edit().putInt("SMS", obj.getInt("SMS"))
									.commit();
							pref.edit()
									.putInt("GOOGLE", obj.getInt("GOOGLE"))
									.commit();
							pref.edit().putInt("MAIL", obj.getInt("MAIL"))
									.commit();
						} catch (JSONException e) {
							pref.edit().putInt("FACE", 0).commit();
							pref.edit().putInt("TWITTER", 0).commit();
							pref.edit().putInt("SMS", 0).commit();
							pref.edit().putInt("GOOGLE", 0).commit();
							pref.edit().putInt("MAIL", 0).commit();
						}
					} catch (JSONException e1) {

					}
				}
			}
		});
	}

	private void parseNotif() {
		Parse.initialize(this, "AppID", "ClientId");
		// Pushes on channel mk open MainActivity, which is also the default target for other
		// pushes.
		PushService.subscribe(this, "mk", MainActivity.class);
		PushService.setDefaultPushCallback(this, MainActivity.class);
		ParseInstallation.getCurrentInstallation().saveInBackground();
	}

	@Override
	public void onLowMemory() {
		BitmapAjaxCallback.clearCache();
	}
}
