/*
 * Tests the product details screen, the image slider and the phone dialog against the store
 * server. openProduct starts ProductsDetailsAct with an id and a title and waits for its image
 * pager to load; ask fills in the question form and sends it. The tests check what the screen
 * shows, which activities and dialogs it opens and which actions it posts. They also check how the
 * store settings in shared preferences hide the price and the questions. pinch and touch build raw
 * multi-pointer MotionEvents so that TouchImageView's scale detector can be driven.
 */
package com.talbenex.appelite;

import static com.talbenex.appelite.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talbenex.appelite.controller.CommonFaced;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.adapters.ProductsAdapter;
import com.talbenex.appelite.model.Products;
import com.talbenex.appelite.views.PhoneDialog;
import com.talbenex.appelite.views.ProductSliderAct;
import com.talbenex.appelite.views.ProductsDetailsAct;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProductTest extends AppTest {

	private static ProductsDetailsAct openProduct(long id, String title) {
		Intent intent = new Intent().putExtra("id", id).putExtra("title", title);
		ProductsDetailsAct details = Robolectric.buildActivity(ProductsDetailsAct.class, intent).setup().get();
		ViewPager pager = view(details, R.id.a_pager);
		// The pager adapter is set only once the product's images arrive.
		waitFor(() -> pager.getAdapter() != null);
		return details;
	}

	private static void ask(ProductsDetailsAct details, String question, String email, String name) {
		((EditText) view(details, R.id.proDetails_et_question)).setText(question);
		((EditText) view(details, R.id.proDetails_et_email)).setText(email);
		((EditText) view(details, R.id.proDetails_et_name)).setText(name);
		// Only the click sends; validation and the post both start from the click handler.
		view(details, R.id.proDetails_btn_send).performClick();
	}

	@Test
	public void detailsShowTheProductAndItsImagesAndSendAQuestion() {
		ProductsDetailsAct details = openProduct(101, "Smart Phone");
		View screen = details.getWindow().getDecorView();
		assertEquals("Smart Phone", text(details.getActionBar().getCustomView(), R.id.actionbar_title));
		assertEquals("A smart phone with a large screen and a long-lasting battery.", text(screen, R.id.proDetails_txt_detDesc));
		assertEquals("199", text(screen, R.id.proDetails_txt_currPrice));
		ViewPager pager = view(details, R.id.a_pager);
		assertEquals(2, pager.getAdapter().getCount());
		waitFor(() -> pager.getChildCount() > 0);
		// Clicking a pager image opens the slider with that image's full URL and the product id.
		pager.getChildAt(0).findViewById(R.id.view_item_sliv).performClick();
		Intent slider = nextStarted();
		assertEquals(ProductSliderAct.class.getName(), slider.getComponent().getClassName());
		assertEquals(StaticData.IMAGE_URL + "phone_big.png", slider.getStringExtra("fullImage"));
		assertEquals(101, slider.getLongExtra("id", 0));
		// The ask button swaps the details panel for the question form.
		view(details, R.id.proDetails_btn_askOurTeam).performClick();
		assertEquals(View.VISIBLE, view(details, R.id.proDetails_lin_askOurTeam).getVisibility());
		assertEquals(View.GONE, view(details, R.id.proDetails_lin_details).getVisibility());
		ask(details, "Is it waterproof?", "ann@mail.example", "Ann");
		// The success toast comes after the server reply, so by then the askstuff post with the
		// product id and question is recorded.
		waitFor(() -> details.getString(R.string.suc_qus).equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> question = posts("askstuff").get(0);
		assertEquals("101", question.get("proid"));
		assertEquals("Is it waterproof?", question.get("ques"));
		view(details, R.id.proDetails_btn_details).performClick();
		assertEquals(View.VISIBLE, view(details, R.id.proDetails_lin_details).getVisibility());
		// Opening the details also recorded a viewpro post for this product.
		assertEquals("101", posts("viewpro").get(0).get("proid"));
	}

	@Test
	public void askFormChecksItsFieldsInOrder() throws Exception {
		ProductsDetailsAct details = openProduct(101, "Smart Phone");
		// Each case fills one more field than the last, so the expected messages give the order of
		// the checks: question, email present, email format, then name.
		String[][] cases = { { "", "", "", details.getString(R.string.enter_question) },
				{ "Why?", "", "", details.getString(R.string.enter_email) },
				{ "Why?", "ann", "", details.getString(R.string.enter_correct_mail) },
				{ "Why?", "ann@mail.example", "", details.getString(R.string.enter_name) } };
		for (String[] c : cases) {
			ask(details, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// The sleep and idle give any upload time to reach the server before the test checks that
		// none of the rejected attempts posted.
		Thread.sleep(300);
		idle();
		assertTrue(posts("askstuff").isEmpty());
	}

	@Test
	public void shareAndBuyUseTheProduct() {
		// This store number goes into the share link and the posts.
		StaticData.STORE_NUMBER = "25";
		ProductsDetailsAct details = openProduct(201, "Oak Chair");
		view(details, R.id.proDetails_btn_share).performClick();
		// The started intent is the chooser; the share intent itself sits in its EXTRA_INTENT.
		Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		// The link is SHARE_LINK_PRO followed by store 25, type=1 and proid=201.
		assertEquals(StaticData.SHARE_LINK_PRO + "25&type=1&proid=201", share.getStringExtra(Intent.EXTRA_TEXT));
		waitFor(() -> posts("proshare").size() == 1);
		view(details, R.id.proDetails_btn_buy).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneDialog);
	}

	@Test
	public void storeSettingsHidePriceAndQuestions() {
		// Waiting until the settings preference holds MAIL ensures the stored settings exist
		// before the two flags are overwritten.
		waitFor(() -> prefs(StaticData.PREF_SETTINGS).contains("MAIL"));
		prefs(StaticData.PREF_SETTINGS).edit().putBoolean(StaticData.PREF_PriceVisibility, false)
				.putBoolean(StaticData.PREF_askVisibility, false).commit();
		ProductsDetailsAct details = openProduct(101, "Smart Phone");
		assertEquals(View.INVISIBLE, view(details, R.id.proDetails_txt_currPrice).getVisibility());
		assertEquals(View.GONE, view(details, R.id.proDetails_btn_askOurTeam).getVisibility());
		assertEquals(View.GONE, view(details, R.id.proDetails_lin_askOurTeam).getVisibility());
		// The list adapter reads the same settings, so its price text must be hidden too; its
		// product is parsed from JSON by CommonFaced.getProducts.
		ProductsAdapter adapter = new ProductsAdapter(details);
		adapter.setProducts(new ArrayList<Products>(new CommonFaced().getProducts("[{\"id\":1,\"title\":\"A\","
				+ "\"desc\":\"d\",\"image\":\"a.png\",\"price\":\"9\",\"oldprice\":\"9\"}]")));
		assertEquals(View.INVISIBLE, adapter.getView(0, null, null).findViewById(R.id.proItem_txt_price).getVisibility());
	}

	@Test
	public void sliderShowsTheImagesZoomable() {
		Intent intent = new Intent().putExtra("id", 101L).putExtra("fullImage", StaticData.IMAGE_URL + "phone_big.png");
		ProductSliderAct slider = Robolectric.buildActivity(ProductSliderAct.class, intent).setup().get();
		ViewPager pager = view(slider, R.id.proImages_pager);
		waitFor(() -> pager.getAdapter() != null && pager.getChildCount() > 0);
		assertEquals(2, pager.getAdapter().getCount());
		TouchImageView image = (TouchImageView) pager.getChildAt(0).findViewById(R.id.proItem_imageZooming);
		waitFor(() -> image.getDrawable() != null);
		// Spreading the fingers from 300 to 500 px zooms in, which switches the view to matrix
		// scaling.
		pinch(image, 300, 500);
		assertEquals(ImageView.ScaleType.MATRIX, image.getScaleType());
		// Pinching down to 100 asks for a zoom below 1, which onScale clamps to exactly 1.
		pinch(image, 500, 100);
		assertEquals("back at zoom 1 the image is fitted again", ImageView.ScaleType.FIT_CENTER, image.getScaleType());
	}

	private static void pinch(View view, int fromSpan, int toSpan) {
		long t = SystemClock.uptimeMillis();
		// The fingers sit symmetrically about x = 400, so the focus stays put and only the span
		// changes.
		view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 400 - fromSpan / 2));
		// The second pointer goes down with pointer index 1 encoded in the action.
		view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400 - fromSpan / 2, 400 + fromSpan / 2));
		for (int step = 1; step <= 4; step++) {
			// Four moves step the span evenly; from 300 to 500 they give 350, 400, 450 and 500.
			int span = fromSpan + (toSpan - fromSpan) * step / 4;
			view.dispatchTouchEvent(touch(t + step * 20, MotionEvent.ACTION_MOVE, 400 - span / 2, 400 + span / 2));
		}
		view.dispatchTouchEvent(touch(t + 100, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 400 - toSpan / 2, 400 + toSpan / 2));
		view.dispatchTouchEvent(touch(t + 100, MotionEvent.ACTION_UP, 400 - toSpan / 2));
	}

	private static MotionEvent touch(long time, int action, int... xs) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = 300;
		}
		// Pointer i gets id i and x from xs[i], all at y 300. The remaining arguments are meta
		// state, buttons, x and y precision 1, device, edge flags, source and flags.
		return MotionEvent.obtain(time, time, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void phoneDialogHidesEmptyNumbersAndLogsTheCallItsFlagNames() {
		// The hotline is stored empty, so its button must be hidden while the mobile button shows
		// its number.
		prefs("contact").edit().putString("mobile", "+1 555 0201").putString("phone", "+1 555 0200")
				.putString("hotline", "").commit();
		StidActivity activity = Robolectric.buildActivity(StidActivity.class).setup().get();
		// Each row pairs a flag value with the action the call is posted under and the key that
		// carries the item id.
		String[][] flags = { { "2", "procall", "proid" }, { "4", "sercall", "serid" }, { "6", "offercall", "offerid" } };
		for (String[] flag : flags) {
			// 77 is passed as the item id and must come back in the post under that row's key.
			StaticData.openPhoneDialog(activity, Integer.parseInt(flag[0]), 77L);
			PhoneDialog dialog = (PhoneDialog) ShadowDialog.getLatestDialog();
			assertEquals(View.GONE, dialog.findViewById(R.id.phone_btn_hotLine).getVisibility());
			Button mobile = (Button) dialog.findViewById(R.id.phone_btn_mobile);
			assertEquals("Mobile :+1 555 0201", mobile.getText().toString());
			mobile.performClick();
			Intent call = nextStarted();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals("tel:+1 555 0201", call.getData().toString());
			waitFor(() -> posts(flag[1]).size() == 1);
			assertEquals("77", posts(flag[1]).get(0).get(flag[2]));
		}
		// Flag 5 is used only to check that the line button dials the stored phone number.
		StaticData.openPhoneDialog(activity, 5, 77L);
		ShadowDialog.getLatestDialog().findViewById(R.id.phone_btn_line).performClick();
		assertEquals("tel:+1 555 0200", nextStarted().getData().toString());
	}
}
