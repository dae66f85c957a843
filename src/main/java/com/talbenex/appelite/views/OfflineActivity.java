/*
 * Shows fixed contact details taken from string resources. Tapping the phone, mobile, fax or
 * hotline text opens the dialer with that text as the number, while website, email and address are
 * display only.
 */
package com.talbenex.appelite.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.MyActivity;

public class OfflineActivity extends MyActivity implements View.OnClickListener {

	TextView txtPhone;
	TextView txtMobile;
	TextView txtWeb;
	TextView txtFax;
	TextView txtEmail;
	TextView txtHotline;
	TextView txtAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_offline);
		super.setTitle(getString(R.string.app_name));

		txtPhone = (TextView) findViewById(R.id.offline_txt_phone);
		txtMobile = (TextView) findViewById(R.id.offline_txt_mobile);
		txtWeb = (TextView) findViewById(R.id.offline_txt_webSite);
		txtFax = (TextView) findViewById(R.id.offline_txt_fax);
		txtEmail = (TextView) findViewById(R.id.offline_txt_email);
		txtHotline = (TextView) findViewById(R.id.offline_txt_hotline);
		txtAddress = (TextView) findViewById(R.id.offline_txt_address);

		// Set Text
		txtPhone.setText(getString(R.string.offline_phone));
		txtMobile.setText(getString(R.string.offline_mobile));
		txtWeb.setText(getString(R.string.offline_website));
		txtFax.setText(getString(R.string.offline_fax));
		txtEmail.setText(getString(R.string.offline_email));
		txtHotline.setText(getString(R.string.offline_hotline));
		txtAddress.setText(getString(R.string.offline_address));

		// Only these four views get the listener, matching the four cases in onClick.
		txtPhone.setOnClickListener(this);
		txtHotline.setOnClickListener(this);
		txtMobile.setOnClickListener(this);
		txtFax.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.offline_txt_phone:
			// The number is the view's shown text, trimmed, so changing the string resource
			// changes what is dialled.
			openDialer(txtPhone.getText().toString().trim());
			break;
		case R.id.offline_txt_fax:
			openDialer(txtFax.getText().toString().trim());
			break;
		case R.id.offline_txt_hotline:
			openDialer(txtHotline.getText().toString().trim());
			break;
		case R.id.offline_txt_mobile:
			openDialer(txtMobile.getText().toString().trim());
			break;

		}
	}

	private void openDialer(String phNo) {

		// ACTION_DIAL only fills in the dialer with the number; the user still has to press call.
		Uri number = Uri.parse("tel:" + phNo);
		Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
		startActivity(callIntent);
	}
}
