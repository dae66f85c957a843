/*
 * Posts form pairs through Utils.uploadDate off the main thread and records success for the splash
 * registration flag only. When the parsed server message equals added, ignoring case, the
 * REGISTER_ACTION preferences store REG_DEVICE_KEY as Added. For other flags, the result is
 * discarded.
 */
package com.talbenex.appelite.controller;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import org.apache.http.NameValuePair;

public class DoInBackground extends AsyncTask<String, String, String> {
	List<NameValuePair> nameValuePairs;
	Activity context;
	int flag;
	Button btnWish;
	TextView txtWishCount;

	protected DoInBackground(Activity context,
			List<NameValuePair> nameValuePairs, int flag) {
		this.context = context;
		this.nameValuePairs = nameValuePairs;
		this.flag = flag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected String doInBackground(String... params) {
		// The varargs params are ignored; the pairs given to the constructor are what gets sent.
		return Utils.uploadDate(context, nameValuePairs);
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (flag == StaticData.ACTION_SPLASH_REGISTER) {
			boolean isUpdated = StaticData.parseMessage(result)
					.equalsIgnoreCase("added");
			if (isUpdated) {
				SharedPreferences pref = context.getSharedPreferences(
						StaticData.REGISTER_ACTION, Context.MODE_PRIVATE);
				pref.edit().putString(StaticData.REG_DEVICE_KEY, "Added")
						.commit();
			}
		}
	}

	public void setWishButton(Button button) {
		this.btnWish = button;
	}

	public void setWishTextCount(TextView txtCount) {
		this.txtWishCount = txtCount;
	}

}
