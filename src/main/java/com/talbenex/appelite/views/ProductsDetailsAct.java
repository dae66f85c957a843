/*
 * Shows one product's details and lets the user send a question about it. initialize reads the
 * intent extras, applies the visibility settings and wires the buttons, then calls work. The
 * detail reply goes to renderProduct, which starts the photo request. The Details and Ask buttons
 * switch between the two panels. sendAsk checks the form and hands it to async_post, which clears
 * the form on success.
 */
package com.talbenex.appelite.views;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.CommonFaced;
import com.talbenex.appelite.controller.DetailPagerAdapter;
import com.talbenex.appelite.controller.MyActivity;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.Utils;
import com.talbenex.appelite.model.Products;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductsDetailsAct extends MyActivity implements View.OnClickListener {
	Button btnBuy, btnDetails, btnAsk, btnSend;
	long id;
	TextView txtDesc;
	TextView txtBuyPrice;
	Button btnShare;

	EditText etEmail, etName, etQuestion;
	ScrollView scrollView;
	private ViewPager viewpager;
	private CirclePageIndicator mIndicator;

	Products products;

	
	LinearLayout linAsk, linDetails;
	private ProductsDetailsAct activity;
	int prog = 0;
	String title = "";
	String imageName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.activity_product_details);
		initialize();

	}

	private void initialize() {
		// The launching intent must carry a long "id" and a String "title". The list fragment
		// supplies both.
		id = getIntent().getExtras().getLong("id");
		title = getIntent().getExtras().getString("title");
		
		Log.d("TITLE", ":" + title);

		super.setTitle(title);
		StaticData.viewItem(this, "viewpro", "proid", String.valueOf(id));
		btnBuy = (Button) findViewById(R.id.proDetails_btn_buy);
		btnDetails = (Button) findViewById(R.id.proDetails_btn_details);
		btnAsk = (Button) findViewById(R.id.proDetails_btn_askOurTeam);
		btnSend = (Button) findViewById(R.id.proDetails_btn_send);
		btnShare = (Button) findViewById(R.id.proDetails_btn_share);
		
		txtBuyPrice = (TextView) findViewById(R.id.proDetails_txt_currPrice);
		// When these saved settings flags are absent they count as true, so the price and the ask
		// panel stay shown by default.
		SharedPreferences pref=getSharedPreferences("settings_pref", MODE_PRIVATE);
		if(!pref.getBoolean("is_price_visible", true))
			txtBuyPrice.setVisibility(View.INVISIBLE);
		txtDesc = (TextView) findViewById(R.id.proDetails_txt_detDesc);
		
			
		etName = (EditText) findViewById(R.id.proDetails_et_name);
		etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
			    // Only the send key on the name field submits the form. Any other editor action
			    // returns false and keeps its default handling.
			    if (actionId == EditorInfo.IME_ACTION_SEND) {
			    	sendAsk();
			        handled = true;
			    }
			    return handled;
			}
		});
		etEmail = (EditText) findViewById(R.id.proDetails_et_email);
		
		etQuestion = (EditText) findViewById(R.id.proDetails_et_question);
		linAsk = (LinearLayout) findViewById(R.id.proDetails_lin_askOurTeam);
		linDetails = (LinearLayout) findViewById(R.id.proDetails_lin_details);
		viewpager = (ViewPager) findViewById(R.id.a_pager);
		mIndicator = (CirclePageIndicator) findViewById(R.id.a_indicator);
		viewpager.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Let the parent keep intercepting touch events
				viewpager.getParent().requestDisallowInterceptTouchEvent(false);
				return false;
			}
		});
		bar = (ProgressBar) findViewById(R.id.view_act_pbar);
		scrollView = (ScrollView) findViewById(R.id.proDetails_scrollView);
		// The content stays hidden until renderProduct has filled it, so a half-empty page is
		// never shown.
		scrollView.setVisibility(View.GONE);
		btnShare.setOnClickListener(this);
		btnDetails.setOnClickListener(this);
		btnAsk.setOnClickListener(this);
		btnSend.setOnClickListener(this);
		btnBuy.setOnClickListener(this);
		// The ask panel starts invisible, which keeps its space in the layout. With the ask
		// setting off, both the button and the panel become GONE instead.
		linAsk.setVisibility(View.INVISIBLE);
		if(!pref.getBoolean("is_ask_visible", true))
		{
			btnAsk.setVisibility(View.GONE);
			linAsk.setVisibility(View.GONE);
		}
		work();

	}

	public void work() {

		String proUrl = "https://www.shop.example/api/services?action=prodetails&"
				+ "proid=" + id + "&stid=" + StaticData.STORE_NUMBER;

		// renderProduct is found by name through reflection, so it must stay public with this
		// signature.
		aq.progress(bar).ajax(proUrl, JSONObject.class, this, "renderProduct");
	}

	public void renderProduct(String url, JSONObject json, AjaxStatus status) {
		// If the request fails, json is null: the content stays hidden and no photo request is
		// made.
		if (json != null) {
			CommonFaced commonFaced = new CommonFaced();
			products = commonFaced.findProductDetails(json.toString());
			bar.setVisibility(View.GONE);
			
			scrollView.setVisibility(View.VISIBLE);
			txtDesc.setText(products.getDesc());

			
			txtBuyPrice.setText(products.getPrice());
			
			// The photos are fetched only after the details arrive, because the photo callback
			// reads products for the main image and the product id.
			workProImages(products.getProId());
		}
	}

	protected void workProImages(long proId) {
		String url = "https://www.shop.example/api/services?" + StaticData.ACTION
				+ "=prophotos&" + StaticData.STORE_ID + "="
				+ StaticData.STORE_NUMBER + "&proid=" + proId;
		aq.progress(bar).ajax(url, JSONArray.class,
				new AjaxCallback<JSONArray>() {
					public void callback(String url, JSONArray object, AjaxStatus status) {
						super.callback(url, object, status);
						System.out.println("JSON \n" + object);

						// A null photo reply leaves the pager without an adapter. The indicator is
						// bound after the adapter because it reads the pager's adapter.
						if (object != null) {
							CommonFaced faced = new CommonFaced();
							// getProductImages also receives the product's main image, along with
							// the photo JSON.
							ArrayList<String> images = faced.getProductImages(
									object.toString(), products.getImage());
							DetailPagerAdapter imagePagerAdaptor = new DetailPagerAdapter(
									activity, products.getProId());
							imagePagerAdaptor.setImages(images);
							viewpager.setAdapter(imagePagerAdaptor);
							mIndicator.setViewPager(viewpager);
						}
					}

				});

	}

	@Override
	public void onClick(View v) {
		// Share builds a link from the store number and the loaded product's id, then logs a share
		// event. Buy opens the phone dialog for this product id.
		switch (v.getId()) {
		case R.id.proDetails_btn_buy:
			StaticData.openPhoneDialog(this, StaticData.PRODUCTS_FLAG, id);
			break;
		case R.id.proDetails_btn_share:
			Utils.share(this, "", StaticData.SHARE_LINK_PRO + StaticData.STORE_NUMBER
					+ "&type=1&proid=" + products.getProId());
			StaticData.viewItem(this, "proshare", "proid", String.valueOf(id));

			break;
		case R.id.proDetails_btn_details:
			// Details and Ask act as two tabs. Each one swaps the active and inactive backgrounds
			// and shows only its own panel.
			btnAsk.setBackgroundResource(R.drawable.item_inac);
			btnDetails.setBackgroundResource(R.drawable.item_ac);

			linAsk.setVisibility(View.GONE);
			linDetails.setVisibility(View.VISIBLE);
			break;
		case R.id.proDetails_btn_askOurTeam:
			btnDetails.setBackgroundResource(R.drawable.item_inac);
			btnAsk.setBackgroundResource(R.drawable.item_ac);
			linAsk.setVisibility(View.VISIBLE);
			linDetails.setVisibility(View.GONE);
			break;

		case R.id.proDetails_btn_send:
			sendAsk();
			break;
		default:
			break;
		}

	}

	/**
	 * The checks run in this order: question, email present, email format, name. The first failure
	 * shows its message and stops, so an empty question is reported before a bad email.
	 */
	private void sendAsk() {
		String questMessage = getResources().getString(R.string.enter_question);
		if (etQuestion.getText() == null
				|| etQuestion.getText().toString().equals("")) {
			StaticData.viewMessage(ProductsDetailsAct.this, questMessage);
			return;
		}
		String emailMessage = getResources().getString(R.string.enter_email);
		if (etEmail.getText() == null
				|| etEmail.getText().toString().equals("")) {
			StaticData.viewMessage(ProductsDetailsAct.this, emailMessage);
			return;
		}
		String emailMessageFormat = getResources().getString(
				R.string.enter_correct_mail);
		if (!StaticData.isEmailValid(etEmail.getText().toString())) {
			StaticData.viewMessage(ProductsDetailsAct.this, emailMessageFormat);
			return;
		}
		String nameMessage = getResources().getString(R.string.enter_name);
		if (etName.getText() == null
				|| etName.getText().toString().equals("")) {
			StaticData.viewMessage(ProductsDetailsAct.this, nameMessage);
			return;
		}
		// The request sends the action, store, product id and the three form values as POST
		// fields.
		Map<String, String> params = new HashMap<String, String>();
		params.put(StaticData.ACTION, "askstuff");
		params.put(StaticData.STORE_ID, StaticData.STORE_NUMBER);
		params.put("proid", String.valueOf(id));
		params.put("name", etName.getText().toString());
		params.put("email", etEmail.getText().toString());
		params.put("ques", etQuestion.getText().toString());
		async_post(params);
	}

	public void async_post(Map<String, ?> params) {
		// The soft keyboard is hidden before posting so that the result message can be seen.
		Utils.hideSoftKey(this, etName);
		aq.ajax("https://www.shop.example/api/services", params,
				JSONObject.class, new AjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Only a parsed message of "added", in any letter case, counts as success.
						// A null reply from a network failure and any other message both show the
						// failure text and keep the typed values.
						if (json != null && StaticData.parseMessage(json.toString())
								.equalsIgnoreCase("added")) {
							StaticData
							.viewMessage(ProductsDetailsAct.this, getString(R.string.suc_qus));
							etEmail.setText("");
							etName.setText("");
							etQuestion.setText("");

						} else {
							StaticData.viewMessage(ProductsDetailsAct.this, getString(R.string.not_fine));
						}
					}
				});
	}

}
