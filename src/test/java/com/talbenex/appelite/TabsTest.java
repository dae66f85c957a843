/*
 * Exercises the tabs of MainActivity against the fake service: the product list with its search
 * filter and buy button, the Contact us tab with its dial links and checked form, and the Location
 * tab. The map there keeps its markers, lines and listeners in public fields, so the tests can
 * click info windows and read the drawn route. Most tests first wait until the contact preferences
 * hold an address, so that the contact data is stored before a tab opens. The route test feeds a
 * last known GPS fix through the shadowed LocationManager, and the LocationClient stub passes that
 * fix to the app.
 */
package com.talbenex.appelite;

import static com.talbenex.appelite.MainScreenTest.openMain;
import static com.talbenex.appelite.MainScreenTest.openTab;
import static com.talbenex.appelite.MainScreenTest.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.views.PhoneDialog;
import com.talbenex.appelite.views.ProductsDetailsAct;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TabsTest extends AppTest {

	/**
	 * openMain and openTab come from MainScreenTest; waiting for the address makes sure the
	 * contact answer is stored before the tab is shown.
	 */
	private static MainActivity openWithContact(String tab) {
		MainActivity main = openMain();
		waitFor(() -> prefs("contact").contains("address"));
		openTab(main, tab);
		return main;
	}

	@Test
	public void productsListSearchesAndOpensAProduct() {
		MainActivity main = openWithContact("Products");
		ListView list = view(main, R.id.products_list);
		// The adapter appears only after the product answer arrives; for store 18 the service
		// sends two products.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Desk Lamp", text(row, R.id.proItem_txt_title));
		assertEquals("35", text(row, R.id.proItem_txt_price));
		// The price is visible because store 18's settings turn price visibility on, as StartTest
		// checks.
		assertEquals(View.VISIBLE, row.findViewById(R.id.proItem_txt_price).getVisibility());
		row.findViewById(R.id.proItem_btn_buy).performClick();
		// Buy opens a PhoneDialog instead of starting an activity.
		assertTrue(ShadowDialog.getLatestDialog() instanceof PhoneDialog);
		((EditText) view(main, R.id.productlist_et_search)).setText("Phone");
		// Android filters run their work off the main thread, so the count is polled.
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent product = nextStarted();
		assertEquals(ProductsDetailsAct.class.getName(), product.getComponent().getClassName());
		// The product's id and title are passed as extras, and 101 is the id of Smart Phone.
		assertEquals(101, product.getLongExtra("id", 0));
		assertEquals("Smart Phone", product.getStringExtra("title"));
	}

	@Test
	public void searchIsCaseSensitiveAndEmptyTextGivesTheWholeList() {
		MainActivity main = openWithContact("Products");
		ListView list = view(main, R.id.products_list);
		waitFor(() -> list.getAdapter() != null);
		EditText search = view(main, R.id.productlist_et_search);
		// Lowercase "phone" matches nothing, while "Phone" matched Smart Phone.
		search.setText("phone");
		waitFor(() -> list.getAdapter().getCount() == 0);
		// Empty text brings back both products.
		search.setText("");
		waitFor(() -> list.getAdapter().getCount() == 2);
		// a search runs over the whole list, not over the last one's result
		Filter filter = ((Filterable) list.getAdapter()).getFilter();
		filter.filter("Desk");
		waitFor(() -> list.getAdapter().getCount() == 1);
		filter.filter("");
		waitFor(() -> list.getAdapter().getCount() == 2);
	}

	@Test
	public void contactShowsDetailsDialsAndSendsTheForm() {
		MainActivity main = openWithContact("Contact us");
		assertEquals("+1 555 0200", text(main.getWindow().getDecorView(), R.id.contact_txt_phone));
		// Store 18's contact has no hotline, so the hotline value and its label are both hidden.
		assertEquals(View.GONE, view(main, R.id.contact_txt_hotline).getVisibility());
		assertEquals(View.GONE, view(main, R.id.contact_txt_lblHot).getVisibility());
		// Tapping the mobile number starts a tel: intent with the number exactly as stored, spaces
		// included.
		view(main, R.id.contact_txt_mobile).performClick();
		assertEquals("tel:+1 555 0201", nextStarted().getData().toString());
		fillContact(main, "Ann", "ann@mail.example", "Hours", "Open on Monday?");
		// The toast appears only after the post has been answered, so the test waits for it before
		// reading the post.
		waitFor(() -> main.getString(R.string.suc_msg).equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> sent = posts("contact").get(0);
		assertEquals("Ann", sent.get("name"));
		assertEquals("Hours", sent.get("sub"));
		assertEquals("Open on Monday?", sent.get("msg"));
		assertEquals("18", sent.get("stid"));
		// A successful send clears the form.
		assertEquals("", text(main.getWindow().getDecorView(), R.id.contact_et_name));
	}

	/**
	 * Fills in all four fields and presses send; the checks and the post follow from the click.
	 */
	private static void fillContact(MainActivity main, String name, String email, String subject, String message) {
		((EditText) view(main, R.id.contact_et_name)).setText(name);
		((EditText) view(main, R.id.contact_et_email)).setText(email);
		((EditText) view(main, R.id.contact_et_subject)).setText(subject);
		((EditText) view(main, R.id.contact_et_message)).setText(message);
		view(main, R.id.contact_btn_send).performClick();
	}

	@Test
	public void contactFormChecksEachFieldAndReportsAFailedPost() throws Exception {
		MainActivity main = openWithContact("Contact us");
		// Each case breaks exactly one rule while the other fields are valid: a one-letter name,
		// an email with no domain, a two-letter subject or a one-letter message.
		String[][] cases = {
				{ "A", "ann@mail.example", "Hours", "Hello", main.getString(R.string.enter_name) },
				{ "Ann", "ann@", "Hours", "Hello", main.getString(R.string.enter_email) },
				{ "Ann", "ann@mail.example", "Ho", "Hello", main.getString(R.string.enter_subject) },
				{ "Ann", "ann@mail.example", "Hours", "H", main.getString(R.string.enter_message) } };
		for (String[] c : cases) {
			fillContact(main, c[0], c[1], c[2], c[3]);
			// Each check's toast is read at once, with no wait, because the fields are checked
			// before anything is sent; the empty posts check below shows that none of these cases
			// was sent.
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		// With store 99 the post fails, so the form reports not_fine, keeps its text and records
		// no post.
		StaticData.STORE_NUMBER = "99";
		fillContact(main, "Ann", "ann@mail.example", "Hours", "Hello");
		waitFor(() -> main.getString(R.string.not_fine).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(posts("contact").isEmpty());
		assertEquals("Ann", text(main.getWindow().getDecorView(), R.id.contact_et_name));
	}

	@Test
	public void rotationWithTheMapShownOrAMessageOnItsWay() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> prefs("contact").contains("address"));
		mapWithBranches(controller.get());
		// After recreation the new activity must get its two markers and its location layer again.
		controller.recreate();
		MainActivity main = controller.get();
		mapWithBranches(main);
		openTab(main, "Contact us");
		fillContact(main, "Ann", "ann@mail.example", "Hours", "Open on Monday?");
		// Recreating the activity while the contact post is still pending must still end in the
		// success toast.
		controller.recreate();
		waitFor(() -> main.getString(R.string.suc_msg).equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Opens the Location tab and waits until both branch markers are placed; the my-location layer
	 * must be on as well.
	 */
	private static GoogleMap mapWithBranches(MainActivity main) {
		openTab(main, "Location");
		GoogleMap map = ((SupportMapFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.mapview_mapfragment)).getMap();
		waitFor(() -> map.markers.size() == 2);
		assertTrue(map.myLocationEnabled);
		return map;
	}

	private static Dialog openBranch(GoogleMap map, int index) {
		// Calls the listener the app registered, as a tap on the marker's info window would, and
		// returns the dialog that opens.
		map.infoWindowClickListener.onInfoWindowClick(map.markers.get(index));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void locationShowsBranchesCallsAndDrawsTheRoute() {
		MainActivity main = openMain();
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		// GPS is turned on and given a last known fix, which the LocationClient stub reads from
		// the enabled providers.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(40.75);
		here.setLongitude(-73.99);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		GoogleMap map = mapWithBranches(main);
		Marker first = map.markers.get(0);
		assertEquals("City Centre", first.getTitle());
		// The info window shows the branch title and address through the app's adapter.
		View info = map.infoWindowAdapter.getInfoContents(first);
		assertEquals("City Centre", text(info, R.id.loaction_txt_title));
		assertEquals("12 High Street", text(info, R.id.loaction_txt_address));
		Dialog branch = openBranch(map, 0);
		assertEquals("City Centre", text(branch.getWindow().getDecorView(), R.id.locationDialog_txt_title));
		assertEquals("+1 555 0210", text(branch.getWindow().getDecorView(), R.id.locationDialog_txt_phone));
		assertEquals("+1 555 0211", text(branch.getWindow().getDecorView(), R.id.locationDialog_txt_fax));
		assertEquals("9:00 - 18:00", text(branch.getWindow().getDecorView(), R.id.locationDialog_txt_opening));
		branch.findViewById(R.id.locationDialog_btn_callBranch).performClick();
		Intent call = nextStarted();
		// Calling a branch uses ACTION_CALL, unlike the offline hotline, which uses ACTION_DIAL.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+1 555 0210", call.getData().toString());
		openBranch(map, 1).findViewById(R.id.locationDialog_btn_navigate).performClick();
		waitFor(() -> map.lines.size() == 1);
		// Navigating draws one line and adds no markers.
		assertEquals(2, map.markers.size());
		// The route starts at the fix set above.
		assertEquals(40.75, map.lines.get(0).points.get(0).latitude, 1e-9);
		assertEquals(-74.0123, map.lines.get(0).points.get(2).longitude, 1e-9);
		// One of the viewpage posts made during this flow carries pageid 18.
		waitFor(() -> posts("viewpage").stream().anyMatch(p -> "18".equals(p.get("pageid"))));
	}

	@Test
	public void navigateWithoutAFixSaysSoAndWithLocationOffOffersTheSettings() {
		MainActivity main = openMain();
		LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		GoogleMap map = mapWithBranches(main);
		openBranch(map, 0).findViewById(R.id.locationDialog_btn_navigate).performClick();
		// With GPS on but no last known fix, the app cannot route and shows cant_get_loc.
		assertEquals(main.getString(R.string.cant_get_loc), ShadowToast.getTextOfLatestToast());
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		openBranch(map, 0).findViewById(R.id.locationDialog_btn_navigate).performClick();
		// With both providers off, the app instead offers a dialog titled "Location is off".
		assertEquals("Location is off", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Neither case draws a route.
		assertTrue(map.lines.isEmpty());
	}
}
