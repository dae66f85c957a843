/*
 * Drives the start-up path. SplashAct posts a one-time device registration, waits out its delay on
 * the main looper and then opens StidActivity. Without a network it shows a connection dialog,
 * whose buttons either close the app or open OfflineActivity. The tests also check that App writes
 * store settings into the settings preferences, with defaults for keys the answer leaves out, and
 * that App.onCreate subscribes to push. goOffline and passSplashDelay are shared with the other
 * test classes, and no activity is started until the looper clock has been moved past the delay.
 */
package com.talbenex.appelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.parse.ParseInstallation;
import com.parse.PushService;
import com.talbenex.appelite.controller.App;
import com.talbenex.appelite.controller.SplashAct;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.views.OfflineActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class StartTest extends AppTest {

	static void goOffline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The app's connectivity check sees a null active network as no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	static void passSplashDelay() {
		// Moves the main looper clock forward by 3000 ms so the splash's delayed start runs; any
		// delay up to that length is covered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
	}

	@Test
	public void splashRegistersOnceThenOpensStoreKeyScreen() {
		ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class).setup();
		// The wait ends once the registration is stored as Added, which
		// storedRegistrationIsNotPostedAgain shows stops a second post.
		waitFor(() -> prefs("reg").getString("key", "").equals("Added"));
		assertEquals(1, posts("reg").size());
		Map<String, String> reg = posts("reg").get(0);
		assertEquals("18", reg.get("stid"));
		assertEquals("1", reg.get("type"));
		assertNotNull(reg.get("lan"));
		assertNull("the splash waits its delay", nextStarted());
		passSplashDelay();
		assertEquals(StidActivity.class.getName(), nextStarted().getComponent().getClassName());
		// After handing over, the splash must also finish itself.
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<SplashAct> splash = Robolectric.buildActivity(SplashAct.class).setup();
		// Pressing back and then destroying the activity before the delay must cancel the pending
		// start, so nothing opens even after the delay has passed.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		passSplashDelay();
		assertNull(nextStarted());
	}

	@Test
	public void storedRegistrationIsNotPostedAgain() throws Exception {
		prefs("reg").edit().putString("key", "Added").commit();
		Robolectric.buildActivity(SplashAct.class).setup();
		// A wait cannot prove that something never happens, so the test sleeps to give any
		// registration a chance to post before it checks that none did.
		Thread.sleep(500);
		passSplashDelay();
		assertEquals(StidActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(posts("reg").isEmpty());
	}

	@Test
	public void offlineSplashPostsNothingAndOkCloses() throws Exception {
		goOffline();
		SplashAct splash = Robolectric.buildActivity(SplashAct.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(splash.getString(R.string.chk_connection), shadowOf(dialog).getTitle());
		// The negative button closes the app; the positive one opens OfflineActivity, as the next
		// test shows.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(splash.isFinishing());
		// The test sleeps for the same reason as above: to prove that no registration post comes
		// late.
		Thread.sleep(300);
		passSplashDelay();
		assertNull(nextStarted());
		assertTrue(posts("reg").isEmpty());
	}

	@Test
	public void goOfflineShowsContactDetailsThatDial() {
		goOffline();
		Robolectric.buildActivity(SplashAct.class).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent offline = nextStarted();
		assertEquals(OfflineActivity.class.getName(), offline.getComponent().getClassName());
		// The activity is built from the started intent, so it gets the same extras the splash
		// sent.
		OfflineActivity activity = Robolectric.buildActivity(OfflineActivity.class, offline).setup().get();
		TextView phone = view(activity, R.id.offline_txt_phone);
		assertEquals(activity.getString(R.string.offline_phone), phone.getText().toString());
		assertEquals(activity.getString(R.string.offline_address),
				((TextView) view(activity, R.id.offline_txt_address)).getText().toString());
		((TextView) view(activity, R.id.offline_txt_hotline)).performClick();
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + activity.getString(R.string.offline_hotline), dial.getData().toString());
	}

	@Test
	public void settingsOfTheStoreAreStored() {
		// Settings are loaded when the app starts; once MAIL is present, the answer for store 18
		// has been written.
		waitFor(() -> prefs(StaticData.PREF_SETTINGS).contains("MAIL"));
		assertTrue(prefs(StaticData.PREF_SETTINGS).getBoolean(StaticData.PREF_askVisibility, false));
		assertTrue(prefs(StaticData.PREF_SETTINGS).getBoolean(StaticData.PREF_PriceVisibility, false));
		// The share flags are stored as ints, not booleans: for store 18, Face is 1 and SMS is 0.
		assertEquals(1, prefs(StaticData.PREF_SETTINGS).getInt(StaticData.PREF_SHARE_FACE, 0));
		assertEquals(0, prefs(StaticData.PREF_SETTINGS).getInt(StaticData.PREF_SHARE_SMS, 1));
	}

	@Test
	public void settingsMissingFromTheAnswerTakeTheirDefaults() {
		waitFor(() -> prefs(StaticData.PREF_SETTINGS).contains("MAIL"));
		// store 25 turns price and questions off and names no share flags
		StaticData.STORE_NUMBER = "25";
		// loadSettings reads STORE_NUMBER when it is called, so setting the number first sends the
		// request for store 25.
		App.loadSettings(RuntimeEnvironment.getApplication());
		// The wait checks that askVisibility has flipped to false, because store 18 had left it
		// true.
		waitFor(() -> !prefs(StaticData.PREF_SETTINGS).getBoolean(StaticData.PREF_askVisibility, true));
		assertFalse(prefs(StaticData.PREF_SETTINGS).getBoolean(StaticData.PREF_PriceVisibility, true));
		// A share flag that the answer does not name is written as 0.
		assertEquals(0, prefs(StaticData.PREF_SETTINGS).getInt(StaticData.PREF_SHARE_FACE, 1));
		// an unknown store answers with no settings at all
		StaticData.STORE_NUMBER = "99";
		App.loadSettings(RuntimeEnvironment.getApplication());
		// An empty answer sets both visibilities back to true, overwriting store 25's values
		// instead of leaving them.
		waitFor(() -> prefs(StaticData.PREF_SETTINGS).getBoolean(StaticData.PREF_askVisibility, false));
		assertTrue(prefs(StaticData.PREF_SETTINGS).getBoolean(StaticData.PREF_PriceVisibility, false));
	}

	@Test
	public void appSubscribesToPushOnCreate() {
		// The application was already created for this test, so the push state is cleared first;
		// otherwise earlier subscriptions would pass the checks without onCreate doing anything.
		PushService.subscriptions.clear();
		PushService.defaultPushCallback = null;
		ParseInstallation.getCurrentInstallation().saved = false;
		((App) RuntimeEnvironment.getApplication()).onCreate();
		assertEquals(MainActivity.class, PushService.subscriptions.get("mk"));
		assertEquals(MainActivity.class, PushService.defaultPushCallback);
		assertTrue(ParseInstallation.getCurrentInstallation().saved);
	}
}
