/*
 * Shows the store's contact details and a form for sending the store a message. Contact values are
 * read from the "contact" shared preferences rather than fetched, and rows with an empty value are
 * hidden. Tapping phone, mobile, fax or hotline opens the dialer with that number. The send button
 * or the keyboard's send action runs sendQuestion, which checks the four form fields and either
 * shows a toast or hands packageData's map to async_post. The async_post callback then reports
 * success or failure and clears the form on success.
 */
package com.talbenex.appelite.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.MyFragment;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Contact Fragment
 */
public class ContactUsFrgmnt extends MyFragment implements View.OnClickListener{
	TextView txtPhone, txtMobile, txtWeb, txtFax, txtEmail, txtHotline,
			txtAddress;
	EditText etName,etEmail,etSubject,etMessage;
	Button btnSend;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_contact, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialize();
	}

	private void initialize() {
		txtPhone = (TextView) view.findViewById(R.id.contact_txt_phone);
		txtMobile = (TextView) view.findViewById(R.id.contact_txt_mobile);
		txtWeb = (TextView) view.findViewById(R.id.contact_txt_webSite);
		txtFax = (TextView) view.findViewById(R.id.contact_txt_fax);
		txtEmail = (TextView) view.findViewById(R.id.contact_txt_email);
		txtHotline = (TextView) view.findViewById(R.id.contact_txt_hotline);
		txtAddress = (TextView) view.findViewById(R.id.contact_txt_address);

		TextView lblPhone = (TextView) view.findViewById(R.id.contact_txt_lblPhone);
		TextView lblMobile = (TextView) view.findViewById(R.id.contact_txt_lblMobile);
		TextView lblWeb = (TextView) view.findViewById(R.id.contact_txt_lblWeb);
		TextView lblFax = (TextView) view.findViewById(R.id.contact_txt_lblFax);
		TextView lblEmail = (TextView) view.findViewById(R.id.contact_txt_lblEmail);
		TextView lblHotline = (TextView) view.findViewById(R.id.contact_txt_lblHot);
		TextView lblAddress = (TextView) view.findViewById(R.id.contact_txt_lblAddress);
		
		etEmail=(EditText)view.findViewById(R.id.contact_et_email);
		etName=(EditText)view.findViewById(R.id.contact_et_name);
		etSubject=(EditText)view.findViewById(R.id.contact_et_subject);
		etMessage=(EditText)view.findViewById(R.id.contact_et_message);
		
		// The keyboard's send action on the message field submits the form the same way the send
		// button does; other actions return false and are left to the system.
		etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
			    if (actionId == EditorInfo.IME_ACTION_SEND) {
			       sendQuestion();
			        handled = true;
			    }
			    return handled;
			}
		});
		
		btnSend=(Button)view.findViewById(R.id.contact_btn_send);
		btnSend.setOnClickListener(this);

		// Contact details come only from these preferences, so they show whatever was stored there
		// earlier; a missing key reads as the empty string.
		SharedPreferences pref = getActivity()
				.getSharedPreferences(
						"contact",
						Context.MODE_PRIVATE);
		String phone = pref.getString("phone", "");
		String mobile = pref.getString("mobile", "");
		String web = pref.getString("website", "");
		String fax = pref.getString("fax", "");
		String email = pref.getString("email", "");
		String hotline = pref.getString("hotline", "");
		String address = pref.getString("address", "");
		

		if (phone.equals(""))
			lblPhone.setVisibility(View.GONE);
			txtPhone.setText(phone);

		// For mobile, website, fax, email, hotline and address, an empty value hides both the
		// label and the value.
		if (mobile.equals("")){
			lblMobile.setVisibility(View.GONE);
			txtMobile.setVisibility(View.GONE);}
			txtMobile.setText(mobile);

		if (web.equals("")){
			lblWeb.setVisibility(View.GONE);
			txtWeb.setVisibility(View.GONE);}
			txtWeb.setText(web);

		if (fax.equals(""))
		{lblFax.setVisibility(View.GONE);
		txtFax.setVisibility(View.GONE);}
			txtFax.setText(fax);

		if (email.equals(""))
		{lblEmail.setVisibility(View.GONE);
		txtEmail.setVisibility(View.GONE);}
			txtEmail.setText(email);

		if (hotline.equals("")){
			lblHotline.setVisibility(View.GONE);	
			txtHotline.setVisibility(View.GONE);
		}
			txtHotline.setText(hotline);

		if (address.equals("")){
			lblAddress.setVisibility(View.GONE);
			txtAddress.setVisibility(View.GONE);}
			txtAddress.setText(address);

			// Only these four numbers get the click listener; taps on the website and email rows
			// are not handled here.
			txtPhone.setOnClickListener(this);
			txtMobile.setOnClickListener(this);
			txtFax.setOnClickListener(this);
			txtHotline.setOnClickListener(this);
			
			StaticData.viewPage(getActivity(), String.valueOf(StaticData.CONTACTUS_LIST_ID));
	}

	//select a click event
	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id; the phone-like fields dial the text currently shown,
		// trimmed of surrounding spaces.
		switch (v.getId()) {
		case R.id.contact_txt_phone:
			openDialer(txtPhone.getText().toString().trim());
			break;
		case R.id.contact_txt_mobile:
			openDialer(txtMobile.getText().toString().trim());
			break;
		case R.id.contact_txt_fax:
			openDialer(txtFax.getText().toString().trim());
			break;
		case R.id.contact_txt_hotline:
			openDialer(txtHotline.getText().toString().trim());
			break;
		case R.id.contact_btn_send:
			sendQuestion();
			break;
		default:
			break;
		}

	}

	// open dialer
	private void openDialer(String phNo) {
		// ACTION_DIAL fills the dialer with the number but leaves placing the call to the user.
		Uri number = Uri.parse("tel:" + phNo);
		Intent callIntent = new Intent(Intent.ACTION_DIAL, number);
		startActivity(callIntent);
	}
	private void sendQuestion(){
		// Each failing check overwrites exp, so only the last failing check's prompt is shown:
		// with a one-letter name and an empty message, the toast asks for the message. Name and
		// message need at least 2 characters, the subject at least 3, and the email must pass
		// StaticData.isEmailValid.
		String exp="";
		String nameMessage =getResources().getString(R.string.enter_name);
		if(etName.getText().toString().length()<2)
		exp=nameMessage;
		String emailMessage =getResources().getString(R.string.enter_email);
		if(!StaticData.isEmailValid(etEmail.getText().toString()))
		exp=emailMessage;
		String subjectMessage =getResources().getString(R.string.enter_subject);
		if(etSubject.getText().toString().length()<3)
		exp=subjectMessage;
		String msgMessage =getResources().getString(R.string.enter_message);
		if(etMessage.getText().toString().length()<2)
		exp=msgMessage;
		
		if(exp.equals("")){
			async_post(packageData());
			
		}else
			Toast.makeText(getActivity(), exp, Toast.LENGTH_LONG).show();
	}
	/**
	 * Builds the POST body: the contact action and store number from StaticData, plus the form
	 * text under the keys name, email, sub and msg.
	 */
	private Map<String,String> packageData(){
		Map<String,String> params = new HashMap<String, String>();
		params.put(StaticData.ACTION,"contact");
		params.put(StaticData.STORE_ID,StaticData.STORE_NUMBER );
		params.put("name",etName.getText().toString());
		params.put("sub",etSubject.getText().toString());
		params.put("email", etEmail.getText().toString());
		params.put("msg",etMessage.getText().toString());
		return params;
	}
	//send asynchronous request
	public void async_post(Map<String,?> params) {
		Utils.hideSoftKey(getActivity(), etMessage);
		ProgressBar progress = new ProgressBar(getActivity());
		progress.setBackgroundColor(getResources().getColor(R.color.layout_bg));
		// the answer may come after this fragment has left its activity, as on rotation
		final Activity act = getActivity();
		    // The parameter map is posted as the request body; the callback treats the reply as a
		    // success only when it is non-null and StaticData.parseMessage gives "added" in any
		    // letter case.
		    aq.progress(progress).ajax("https://www.store-api.example/api/services",params, JSONObject.class, new AjaxCallback<JSONObject>(){

		    	@Override
		    	public void callback(String url, JSONObject json, AjaxStatus status) {
		    		if(json != null && StaticData.parseMessage(json.toString()).equalsIgnoreCase("added")){
		    			StaticData.viewMessage(act, act.getString(R.string.suc_msg));
		    			 // Clearing the fields means a second tap on send fails validation until
		    			 // new text is entered, since an empty name is shorter than 2 characters.
		    			 etName.setText("");
		    			 etEmail.setText("");
		    			 etSubject.setText("");
		    			 etMessage.setText("");
		    		}else{
		    			// A null reply, as from a failed request, and any other parsed message
		    			// both end up here.
		    			StaticData.viewMessage(act, act.getString(R.string.not_fine));
		    		}
		             }

		    });
	}
}
