/*
 * Checks the app's static helpers and JSON parsing on a live StidActivity. Usage events sent
 * through StaticData must reach the fake service with the current store number added. The contact
 * helpers must read what is saved in the contact preferences. The CommonFaced parsers must return
 * what they read before a malformed entry instead of failing. Posted requests, preferences and
 * started intents are read back through the AppTest helpers.
 */
package com.talbenex.appelite;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.talbenex.appelite.controller.CommonFaced;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.model.ContectUs;
import com.talbenex.appelite.model.Products;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTest {

	@Test
	public void usageEventsReachTheService() {
		StidActivity activity = Robolectric.buildActivity(StidActivity.class).setup().get();
		StaticData.viewPage(activity, "5");
		StaticData.viewItem(activity, "viewpro", "proid", "102");
		// The test waits until each event has been posted exactly once before it reads the fields.
		waitFor(() -> posts("viewpage").size() == 1 && posts("viewpro").size() == 1);
		assertEquals("5", posts("viewpage").get(0).get("pageid"));
		// The caller never passes stid; it is the current store number, 18 at the start of a test.
		assertEquals("18", posts("viewpage").get(0).get("stid"));
		assertEquals("102", posts("viewpro").get(0).get("proid"));
		// A usage event must not write the registration flag that SplashAct checks before it posts
		// reg again.
		assertFalse("only the registration marks the device", prefs("reg").contains("key"));
	}

	@Test
	public void staticHelpersUseTheStoredContact() {
		StidActivity activity = Robolectric.buildActivity(StidActivity.class).setup().get();
		StaticData.likeFaceBook(activity);
		assertEquals("no facebook account in the current time", ShadowToast.getTextOfLatestToast());
		prefs("contact").edit().putString("twitter", "http://twitter.example/shop")
				.putString("email", "shop@mail.example").commit();
		StaticData.likeTwitter(activity);
		assertEquals("http://twitter.example/shop", nextStarted().getData().toString());
		StaticData.sendEmail(activity);
		// sendEmail starts a chooser, so the mail intent is the one wrapped in EXTRA_INTENT.
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "shop@mail.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		Button web = new Button(activity);
		StaticData.openSocialMedia(web, "http://shop.example", activity);
		web.performClick();
		assertEquals("http://shop.example", nextStarted().getData().toString());
		ImageView image = new ImageView(activity);
		image.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
		StaticData.itemImageResolution(activity, image);
		// The image gets a quarter of the screen width whatever its size was before; for example,
		// a 320-pixel wide screen gives 80.
		assertEquals(activity.getResources().getDisplayMetrics().widthPixels / 4, image.getLayoutParams().width);
		StaticData.setStoreNumber("25");
		assertEquals("25", StaticData.STORE_NUMBER);
	}

	@Test
	public void malformedAnswersGiveWhatWasReadBeforeTheFault() {
		CommonFaced faced = new CommonFaced();
		assertTrue(faced.getProducts("not json").isEmpty());
		List<Products> products = faced.getProducts("[{\"id\":1,\"title\":\"A\",\"desc\":\"d\",\"image\":\"a.png\","
				+ "\"price\":\"1\",\"oldprice\":\"2\"},{\"id\":2,\"title\":\"B\"}]");
		// The second object lacks desc, image and the prices, so parsing stops there and only the
		// first product is kept.
		assertEquals(1, products.size());
		// Image names come back prefixed with StaticData.IMAGE_URL.
		assertEquals(StaticData.IMAGE_URL + "a.png", products.get(0).getImage());
		ContectUs contact = faced.findContectUs("{\"id\":3,\"phone\":\"123\"}");
		assertEquals("123", contact.getPhone());
		// Fields missing from a contact answer stay null and the rest of the object is still
		// filled.
		assertNull(contact.getMobile());
		assertTrue(faced.getAllNotifications("{}").isEmpty());
		// An image list that cannot be parsed still yields the first image passed in.
		assertEquals(1, faced.getProductImages("oops", "first.png").size());
		assertEquals("", StaticData.parseMessage(""));
	}
}
