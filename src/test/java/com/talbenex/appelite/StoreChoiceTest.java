/*
 * Checks StidActivity, where the user types a store key. Go sends the key to the service, which
 * answers with a store number and a header title before MainActivity opens. Access opens the demo
 * store without a key. An empty key is rejected with a toast and the progress dialog never shows,
 * an unknown key leaves the screen and the store number as they were, and without a network a
 * connection dialog appears instead.
 */
package com.talbenex.appelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.talbenex.appelite.controller.App;
import com.talbenex.appelite.controller.StaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class StoreChoiceTest extends AppTest {

	/**
	 * Builds a fresh StidActivity, types the key and presses the given button; the activity is
	 * returned so its views can be inspected.
	 */
	private StidActivity enterKey(String key, int button) {
		StidActivity stid = Robolectric.buildActivity(StidActivity.class).setup().get();
		((EditText) view(stid, R.id.stid_et_key)).setText(key);
		view(stid, button).performClick();
		return stid;
	}

	private static Intent waitForNextActivity() {
		// The next activity starts only after the service answers, so the test polls with peek,
		// which leaves the intent in place for nextStarted to take.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return nextStarted();
	}

	@Test
	public void keyOpensTheStoreTheServiceNames() {
		enterKey("corner25", R.id.stid_btn_go);
		assertEquals(MainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
		assertEquals("25", StaticData.STORE_NUMBER);
		assertEquals("Corner Furniture", App.headerTitle);
	}

	@Test
	public void demoButtonOpensTheDemoStore() {
		// The store number is set to a value no store has, so the test proves that the demo button
		// writes 18 itself.
		StaticData.STORE_NUMBER = "-";
		enterKey("", R.id.stid_btn_access);
		assertEquals(MainActivity.class.getName(), waitForNextActivity().getComponent().getClassName());
		assertEquals("18", StaticData.STORE_NUMBER);
		assertEquals("Demo Store", App.headerTitle);
	}

	@Test
	public void emptyKeyAsksToCheckIt() {
		StidActivity stid = enterKey("", R.id.stid_btn_go);
		assertEquals("Check your key", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, view(stid, R.id.stid_dialog).getVisibility());
	}

	@Test
	public void unknownKeyKeepsTheScreen() {
		StidActivity stid = enterKey("no-such-key", R.id.stid_btn_go);
		waitFor(() -> view(stid, R.id.stid_dialog).getVisibility() != View.VISIBLE);
		assertNull(nextStarted());
		assertEquals("18", StaticData.STORE_NUMBER);
	}

	@Test
	public void withoutNetworkTheUserIsAskedForIt() {
		StartTest.goOffline();
		StidActivity stid = enterKey("corner25", R.id.stid_btn_go);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(stid.getString(R.string.chk_connection), shadowOf(dialog).getTitle());
		assertNull(nextStarted());
	}
}
