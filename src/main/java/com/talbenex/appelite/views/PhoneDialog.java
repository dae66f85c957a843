/*
 * Dialog offering up to three call buttons, for the mobile, phone and hotline numbers read from
 * the "contact" preferences. The constructor builds the window, then initialize reads the numbers,
 * labels the buttons and hides any whose number is empty. A tap dials the number through
 * Utils.callPhone after makeCall logs an event chosen by flag, with id as the item.
 */
package com.talbenex.appelite.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.Utils;

public class PhoneDialog extends Dialog implements android.view.View.OnClickListener {

	Button btnMobile;
	Button btnPhone;
	Button btnHotLine;
	Activity context;
	
	String phone;
	String mobile;
	
	int flag;
	long id;
	
	SharedPreferences pref ;
	String hotLine;
	
	
	/**
	 * flag picks which call event makeCall logs and id is the item it logs; neither changes the
	 * numbers shown.
	 */
	public PhoneDialog(Activity context, int flag, long id) {
		super(context);
		this.context = context;
		this.flag = flag;
		this.id = id;
		// The no-title feature is requested before setContentView, as Android requires window
		// features before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.dialog_phone);
		setWindowAttr();
		
		initialize();
	}
	
	
	/**
	 * Copies the current window attributes and changes only the size: full screen width, with
	 * height following the content.
	 */
	private void setWindowAttr() {
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = getWindow();
        lp.copyFrom(window.getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
	}
	
	private void initialize() {
		pref = context.getSharedPreferences("contact", Context.MODE_PRIVATE);
		
		phone = pref.getString("phone", "");
		mobile = pref.getString("mobile", "");
		hotLine = pref.getString("hotline", "");
		
		btnMobile = (Button) findViewById(R.id.phone_btn_mobile);
		btnPhone = (Button) findViewById(R.id.phone_btn_line); 
		btnHotLine = (Button) findViewById(R.id.phone_btn_hotLine);
		
		// Each label is a fixed English prefix plus the number, so a mobile of 123 shows "Mobile
		// :123".
		btnMobile.setText("Mobile :" + mobile );
		btnPhone.setText("Phone :" + phone );
		btnHotLine.setText("Hotline :" + hotLine);
		
		btnMobile.setOnClickListener(this);
		btnPhone.setOnClickListener(this);
		btnHotLine.setOnClickListener(this);
		
		// A number missing from preferences reads as "", so its button is hidden and cannot be
		// tapped.
		if (hotLine.equals(""))
			btnHotLine.setVisibility(View.GONE);
		if (phone.equals(""))
			btnPhone.setVisibility(View.GONE);
		if (mobile.equals(""))
			btnMobile.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.phone_btn_mobile:
			makeCall(mobile);
			break;
		case R.id.phone_btn_line:
			makeCall(phone );
			break;
		case R.id.phone_btn_hotLine:
			makeCall(hotLine);
			break;

		}
	}

	/**
	 * OFFERS_FLAG, PRODUCTS_FLAG and SERVICES_FLAG log an offer, product or service call event
	 * with id. Any other flag logs nothing, and the call is made in every case.
	 */
	private void makeCall(String code) {
		if (flag == StaticData.OFFERS_FLAG)
		StaticData.viewItem(context, "offercall", "offerid",String.valueOf(id));
		if (flag == StaticData.PRODUCTS_FLAG)
		StaticData.viewItem(context, "procall", "proid",String.valueOf(id));
		if (flag == StaticData.SERVICES_FLAG)
		StaticData.viewItem(context, "sercall", "serid",String.valueOf(id));
		Utils.callPhone(context, code);
	}

	
}
