/*
 * Entry screen that picks which store the app shows: the user either submits a store key or asks
 * for the demo store. Both buttons first check connectivity, then request a JSON store record
 * through AQuery while the progress bar is shown. On success, the record's id and name go into the
 * shared StaticData.STORE_NUMBER and App.headerTitle, and MainActivity is started. A null response
 * shows a generic error toast.
 */
package com.talbenex.appelite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.appelite.controller.App;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class StidActivity extends Activity implements View.OnClickListener {
	private Button accessStore, accessDemo;
	/**
	 * Built in a field initializer with the activity itself, so the same AQuery instance serves
	 * both requests.
	 */
	AQuery aq = new AQuery(this);
	public StidActivity myAct;
	private ProgressBar bar;
	private EditText keyEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stid);
		myAct = this;
		accessStore = (Button) findViewById(R.id.stid_btn_go);
		accessStore.setOnClickListener(this);
		accessDemo = (Button) findViewById(R.id.stid_btn_access);
		accessDemo.setOnClickListener(this);
		bar = (ProgressBar) findViewById(R.id.stid_dialog);
		keyEt = (EditText) findViewById(R.id.stid_et_key);
		keyEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// the key sends as the button does, once the connection is checked
				onClick(accessStore);
				// Returning false lets the editor's default action handling continue after the
				// simulated click.
				return false;
			}
		});
	}

	protected void workSendKstore() {
		final String keys = keyEt.getText().toString();
		// An empty key is rejected locally without any request; any non-empty text, even spaces
		// alone, is sent.
		if (keys.length() < 1) {
			Toast.makeText(getApplicationContext(), "Check your key", Toast.LENGTH_LONG).show();
		} else {
			// The key is URI-encoded so characters such as & or spaces cannot break the query
			// string.
			String url = "https://api.storefront.example/shop/services?action=getstore&keys=" + Uri.encode(keys) + "&stid=-1";
			aq.progress(bar).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject object, AjaxStatus status) {
					super.callback(url, object, status);
					Log.d("CALLBACK", "" + object);
					// A null object means the request failed or the body was not JSON. A record
					// without id or name lands in the catch and shows the same key error as an
					// empty key.
					if (object != null) {
						try {
							StaticData.STORE_NUMBER = object.getString("id");
							App.headerTitle = object.getString("name");
							openNextAct();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "Check your key", Toast.LENGTH_LONG).show();
						}
					} else
						Toast.makeText(getApplicationContext(), R.string.not_fine, Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	protected void openNextAct() {
		Intent intent = new Intent(myAct, MainActivity.class);
		intent.putExtra("1", "0");
		// NO_HISTORY keeps MainActivity out of the back stack once the user leaves it, and
		// NEW_TASK starts it in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK);
		myAct.startActivity(intent);
	}

	protected void workDemo() {
		String url = "https://api.storefront.example/shop/services?action=demo&stid=-1";
		aq.progress(bar).ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				super.callback(url, object, status);
				Log.d("KEYSTORE", "" + object);
				if (object != null) {
					try {
						StaticData.STORE_NUMBER = object.getString("id");
						App.headerTitle = object.getString("name");
						openNextAct();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else
					Toast.makeText(getApplicationContext(), R.string.not_fine, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.stid_btn_go:
			if (Utils.isConnecting(this)) {
				workSendKstore();
			} else {
				Utils.askForInternet(this);
			}
			break;
		case R.id.stid_btn_access:
			if (Utils.isConnecting(this)) {
				workDemo();
			} else {
				Utils.askForInternet(this);
			}
			break;
		}

	}
}
