/*
 * Drives MainActivity and the notifications screen through Robolectric against the store server's
 * replies. The tests open tabs and wait for network-loaded content to appear. They then check
 * texts, saved preferences, recorded posts and the intents the screens start. tap and openTab
 * provide plain touches and tab switches, and waitFor from AppTest covers everything that arrives
 * asynchronously.
 */
package com.talbenex.appelite;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.util.AQUtility;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.views.HorizontalListView;
import com.talbenex.appelite.views.NotifiactionActivity;
import com.talbenex.appelite.views.ProductsDetailsAct;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTest {

	static MainActivity openMain() {
		// setup creates, starts and resumes the activity and makes it visible, so its views are
		// laid out.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static void openTab(MainActivity main, String tag) {
		((FragmentTabHost) view(main, android.R.id.tabhost)).setCurrentTabByTag(tag);
		// The tab host commits fragments through queued main-thread work, so the looper is idled
		// before any fragment is looked up.
		idle();
	}

	static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point 50 ms apart make a single tap, short enough not to
		// count as a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void mainOpensOnHomeLoadsContactAsksBeforeExitAndCleansTheImageCache() throws Exception {
		// The controller is kept so the activity can be destroyed at the end.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		FragmentTabHost tabs = view(main, android.R.id.tabhost);
		assertEquals(main.getString(R.string.tab_home), tabs.getCurrentTabTag());
		// Each tag is the one the tab host was built with, and that tab's fragment must exist once
		// it is shown.
		for (String tag : new String[] { "Contact us", "Location", "Products", "About" }) {
			openTab(main, tag);
			assertNotNull(tag, main.getSupportFragmentManager().findFragmentByTag(tag));
		}
		// Waiting for the phone value ensures the contact reply has been saved before the address
		// from the same save is read.
		waitFor(() -> prefs("contact").getString("phone", "").equals("+1 555 0200"));
		assertEquals("12 High Street, Springfield", prefs("contact").getString("address", null));
		// The first back press only asks. The negative button must leave the activity running, and
		// the positive one on a second press must finish it.
		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.sure2exit), shadowOf(exit).getTitle());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
		// A file is put into the image cache just before destroy, and the test waits until it has
		// been removed.
		File old = new File(AQUtility.getCacheDir(main), "old-image");
		Files.write(old.toPath(), new byte[3100000]);
		controller.destroy();
		waitFor(() -> !old.exists());
	}

	@Test
	public void actionBarShowsTitleAndBadgeOfNewNotifications() {
		MainActivity main = openMain();
		View bar = main.getActionBar().getCustomView();
		assertEquals(main.getString(R.string.home), text(bar, R.id.actionbar_title));
		TextView badge = (TextView) bar.findViewById(R.id.actionbar_notiftext);
		// The badge becomes visible only after the notifications reply. Then both its count and
		// the id saved in the noti preferences are checked.
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		assertEquals("7", prefs("noti").getString("id", ""));
		bar.findViewById(R.id.actionbar_notifBtn).performClick();
		assertEquals(NotifiactionActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void badgeStaysHiddenWhenTheNewestNotificationWasSeen() {
		// With this id stored beforehand the badge must end invisible rather than gone, and the
		// stored id must stay the same.
		prefs("noti").edit().putString("id", "7").commit();
		StidActivity activity = Robolectric.buildActivity(StidActivity.class).setup().get();
		TextView badge = new TextView(activity);
		StaticData.notiNum(activity, badge);
		// waitFor stops once the badge is not visible, and the next check pins down which hidden
		// state was used.
		waitFor(() -> badge.getVisibility() != View.VISIBLE);
		assertEquals(View.INVISIBLE, badge.getVisibility());
		assertEquals("7", prefs("noti").getString("id", ""));
	}

	@Test
	public void homeShowsGalleryLatestProductsAndStoreText() {
		MainActivity main = openMain();
		ViewPager pager = view(main, R.id.homePager);
		// The pager adapter is set only once the gallery data arrives.
		waitFor(() -> pager.getAdapter() != null);
		assertEquals(2, pager.getAdapter().getCount());
		TextView desc = view(main, R.id.homeFra_txt_desc);
		waitFor(() -> desc.getText().length() > 0);
		assertEquals("Welcome to the Demo Store", text(main.getWindow().getDecorView(), R.id.homeFra_txt_title));
		assertTrue(desc.getText().toString().contains("Two-year warranty"));
		// Advancing the clock by the fade-in duration lets the fade finish before visibility is
		// checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(main.getResources().getInteger(R.integer.fade_in_dur)));
		assertEquals(View.VISIBLE, view(main, R.id.hmfrg_scrollview).getVisibility());
		HorizontalListView latest = view(main, R.id.homeFrag_list_hPro);
		// A positive left edge shows the strip has been laid out, so the second row's position is
		// real before it is tapped.
		waitFor(() -> latest.getChildCount() == 2 && latest.getChildAt(1).getLeft() > 0);
		View second = latest.getChildAt(1);
		assertEquals("Smart Phone", text(second, R.id.proH_txt_title));
		// The tap lands 5 px inside the second row. The strip adds its scroll offset, here 0, and
		// must open that row's product with id 101.
		tap(latest, second.getLeft() + 5, 5);
		Intent product = nextStarted();
		assertEquals(ProductsDetailsAct.class.getName(), product.getComponent().getClassName());
		assertEquals(101, product.getLongExtra("id", 0));
	}

	@Test
	public void aboutShowsTitleTextAndLogo() {
		MainActivity main = openMain();
		openTab(main, "About");
		TextView title = view(main, R.id.about_txt_title);
		waitFor(() -> title.getText().length() > 0);
		assertEquals("About the Demo Store", title.getText().toString());
		assertEquals("A family shop for phones and lamps since 1990.", text(main.getWindow().getDecorView(), R.id.about_txt_desc));
		waitFor(() -> ((ImageView) view(main, R.id.about_iv_logo)).getDrawable() != null);
		// One second of clock time lets the about screen's delayed reveal run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.VISIBLE, view(main, R.id.about_scroll).getVisibility());
		// The visit is recorded as a viewpage post carrying this page's id.
		waitFor(() -> !posts("viewpage").isEmpty() && posts("viewpage").stream().anyMatch(p -> "5".equals(p.get("pageid"))));
	}

	@Test
	public void notificationsListOpenProductsAndBackReturnsToMain() {
		NotifiactionActivity screen = Robolectric.buildActivity(NotifiactionActivity.class).setup().get();
		assertEquals(screen.getString(R.string.notifications), text(screen.getActionBar().getCustomView(), R.id.actionbar_title));
		ListView list = view(screen, R.id.noti_list);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("7", prefs("noti").getString("id", ""));
		// Rows are built straight from the adapter, not through the list's layout, so both can be
		// checked without scrolling.
		View product = list.getAdapter().getView(0, null, list);
		View other = list.getAdapter().getView(1, null, list);
		assertEquals("New phone in stock", text(product, R.id.notiRow_txt_title));
		assertEquals("We close at noon on Sundays.", text(other, R.id.notiRow_txt_desc));
		// Only the product notification gets a type icon; the other type shows none.
		assertNotNull(((ImageView) product.findViewById(R.id.notiRow_iv_type)).getDrawable());
		assertNull(((ImageView) other.findViewById(R.id.notiRow_iv_type)).getDrawable());
		// Clicking the non-product row must start nothing, while the product row opens the product
		// details with the notification's item id.
		list.performItemClick(other, 1, 0);
		assertNull(nextStarted());
		list.performItemClick(product, 0, 0);
		Intent open = nextStarted();
		assertEquals(ProductsDetailsAct.class.getName(), open.getComponent().getClassName());
		assertEquals(101, open.getLongExtra("id", 0));
		// Back from this screen restarts MainActivity as a new task and clears the old stack.
		screen.onBackPressed();
		Intent main = nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, main.getFlags());
	}
}
