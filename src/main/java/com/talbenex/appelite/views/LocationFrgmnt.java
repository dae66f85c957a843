/*
 * Shows a store's branches as markers on a Google map and lets the user call a branch or get
 * driving directions to it from their current position. onActivityCreated finds or creates the map
 * fragment, and once the map exists asyncBranches fetches the branch list. Its callback adds one
 * marker per branch, stores each branch's phone in the "branches" preferences and fits the camera
 * around all markers. Tapping an info window opens a dialog whose buttons dial the stored phone
 * or, through drawLine, start a directions task. A LocationClient connected between onStart and
 * onStop supplies a fallback position when GPSTracker throws.
 */
package com.talbenex.appelite.views;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.talbenex.appelite.R;
import com.talbenex.appelite.controller.CommonFaced;
import com.talbenex.appelite.controller.MyFragment;
import com.talbenex.appelite.controller.StaticData;
import com.talbenex.appelite.controller.Utils;
import com.talbenex.appelite.model.Branches;
import com.talbenex.appelite.utilities.location.GPSTracker;
import com.talbenex.appelite.utilities.location.GetDirectionsAsyncTask;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as its own LocationClient connection and location listener, so setLocationClient passes
 * this for all three callbacks.
 */
public class LocationFrgmnt extends MyFragment implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {

	SupportMapFragment smp;
	private GPSTracker gps;
	/**
	 * Latest parsed branch list, read by the info dialog to find a tapped marker's details and
	 * handed to the directions task; it stays null until the first branch response arrives.
	 */
	ArrayList<Branches> branchs;

	protected boolean in_destroy;

	/**
	 * Branch list address for the store number in StaticData; only asyncLoc uses it, while
	 * asyncBranches builds the same address itself.
	 */
	public String locUrl = "https://api.storefront.example/app/services?action=branches&stid="
			+ StaticData.STORE_NUMBER;
	GoogleMap map;

	MapFragment mapFragment;

	private LocationClient mlocClient;
	private LocationRequest mlocReq;

	/**
	 * Set in onActivityCreated and cleared in onStop or onDestroyView; branchesCallback draws only
	 * while it is set.
	 */
	private boolean is_running;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.frag_location,
				container, false);
		// The client must exist before onStart, which connects it, so it is built here.
		setLocationClient();
		super.setTitle(R.string.location);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StaticData.viewPage(getActivity(), String.valueOf(StaticData.LOCATION_LIST_ID));
	}

	private void asyncLoc() {
		AQuery aq = new AQuery(getActivity());
		aq.ajax(locUrl, JSONArray.class, new AjaxCallback<JSONArray>() {
			@Override
			public void callback(String url, JSONArray object, AjaxStatus status) {
				super.callback(url, object, status);
				CommonFaced faced = new CommonFaced();
				branchs = faced.getAllBranches(object.toString());
				if (map != null && !in_destroy)
					redrawMap(branchs);
			}
		});
	}

	/**
	 * Does the same marker, preference and camera work as setBranchMap followed by the zoom in
	 * branchesCallback, for the list loaded by asyncLoc.
	 */
	private void redrawMap(ArrayList<Branches> branchs) {
		List<LatLng> points = new ArrayList<LatLng>();
		SharedPreferences pref = getActivity().getSharedPreferences("branches", Context.MODE_PRIVATE);
		for (int x = 0; x < branchs.size(); x++) {
			pref.edit().putString(branchs.get(x).getName(), branchs.get(x).getPhone()).commit();
			LatLng latLng = new LatLng(branchs.get(x).getLat(), branchs.get(x)
					.getLang());
			map.addMarker(new MarkerOptions().position(latLng)
					.title(branchs.get(x).getName())
					.snippet(branchs.get(x).getAddress()));
			map.setInfoWindowAdapter(infoWindow());
			map.setOnInfoWindowClickListener(onInfoClicked(branchs.get(x)));
			pref.edit().putString("phone", branchs.get(x).getPhone()).commit();
			pref.edit().putString("fax", branchs.get(x).getFax()).commit();
			pref.edit().putString("ophours", branchs.get(x).getOphours()).commit();
			
			points.add(new LatLng(branchs.get(x).getLat(), branchs.get(x)
					.getLang()));
		}
		zoomCameraToLine(points);

	}

	private void setLocationClient() {
		// Asks for high-accuracy fixes every 5000 ms, accepting them as often as every 1000 ms.
		mlocReq = LocationRequest.create();
		mlocReq.setFastestInterval(1000);
		mlocReq.setInterval(5000);
		mlocReq.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		mlocClient = new LocationClient(getActivity(), this, this);
	}

	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	public void onConnected(Bundle arg0) {
		// Updates are requested only once the connection is up; each fix goes to
		// onLocationChanged, and the navigate handler reads the client through getLastLocation.
		if (mlocClient.isConnected())
			mlocClient.requestLocationUpdates(mlocReq, this);
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onStart() {
		super.onStart();
		mlocClient.connect();
	}

	@Override
	public void onStop() {
		// Updates are removed before disconnecting, and only when connected; is_running is cleared
		// only on this path.
		if (mlocClient.isConnected()) {
			is_running = false;
			mlocClient.removeLocationUpdates(this);
			mlocClient.disconnect();
		}
		super.onStop();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		gps = new GPSTracker(getActivity());
		// The map fragment is looked up in the activity's fragment manager, not a child manager,
		// under the container id from the layout.
		smp = (SupportMapFragment) getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.mapview_mapfragment);
		FragmentTransaction transaction = getActivity()
				.getSupportFragmentManager().beginTransaction();
		is_running = true;
		// A fragment that is found but no longer added is replaced by a fresh one, so a detached
		// instance is not reused.
		if (smp == null || !smp.isAdded()) {
			smp = SupportMapFragment.newInstance();
			transaction.replace(R.id.mapview_mapfragment, smp).commit();
		}
		// getMap returns null while the map fragment has no view. A new one gets its view once its
		// transaction has run, so the second try waits for that.
		map = smp.getMap();

		if (map != null){
			map.setMyLocationEnabled(true);

			asyncBranches();
			}
		else {
			// The runnable runs on the main thread after the pending transaction; asyncBranches is
			// called even if the map is still null, and the callback then keeps the branches
			// without drawing.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					map = smp.getMap();
					if (map != null)
						map.setMyLocationEnabled(true);
					asyncBranches();
				}
			});
		}
	}

	/**
	 * Packs both coordinates and the travel mode as strings for GetDirectionsAsyncTask, which also
	 * gets the map and branch list; for example 1.5, 2.0 to 3.0, 4.25 in "driving" mode gives
	 * "1.5", "2.0", "3.0", "4.25" and "driving".
	 */
	public void findDirections(double fromPositionDoubleLat,
			double fromPositionDoubleLong, double toPositionDoubleLat,
			double toPositionDoubleLong, String mode) {
		Map<String, String> hmap = new HashMap<String, String>();
		hmap.put("user_current_lat", String.valueOf(fromPositionDoubleLat));
		hmap.put("user_current_long", String.valueOf(fromPositionDoubleLong));
		hmap.put("destination_lat", String.valueOf(toPositionDoubleLat));
		hmap.put("destination_long", String.valueOf(toPositionDoubleLong));
		hmap.put("directions_mode", mode);

		new GetDirectionsAsyncTask(this, hmap, map, branchs).execute();
	}

	/**
	 * Bounds cannot be built from no points, so a store without branches leaves the camera where it
	 * is. The 100 px padding keeps edge markers off the screen border.
	 */
	private void zoomCameraToLine(List<LatLng> points) {
		if (points.isEmpty())
			return;
		LatLngBounds.Builder bc = new LatLngBounds.Builder();

		for (LatLng item : points) {
			bc.include(item);
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bc.build(), 100));
	}

	

	/**
	 * Results come back through branchesCallback, which the AQuery call finds by that method name,
	 * so renaming it or changing its parameters breaks the link.
	 */
	public void asyncBranches() {
		String url = "https://api.storefront.example/app/services?action=branches&stid="
				+ StaticData.STORE_NUMBER;
		aq.ajax(url, JSONArray.class, this, "branchesCallback");
	}

	public void branchesCallback(String url, JSONArray json, AjaxStatus status) {

		// A null array, as from a failed request, leaves branchs and the map unchanged.
		if (json != null) {
			CommonFaced faced = new CommonFaced();
			branchs = faced.getAllBranches(json.toString());

			// Parsing happens even when the view is gone or the map is missing; only drawing and
			// zooming wait on is_running and a map.
			if (is_running && map != null) {
				setBranchMap(branchs);

				List<LatLng> points = new ArrayList<LatLng>();

				for (int i = 0; i < branchs.size(); i++) {
					points.add(new LatLng(branchs.get(i).getLat(), branchs
							.get(i).getLang()));

				}
				zoomCameraToLine(points);
			}

		}

	}

	/**
	 * For each branch adds a marker titled with its name and with its address as snippet, and
	 * stores name to phone in the "branches" preferences, which the dialog's call button reads
	 * back by marker title; branches sharing a name keep the later phone.
	 */
	public void setBranchMap(ArrayList<Branches> branchs) {
		SharedPreferences pref = getActivity().getSharedPreferences("branches", Context.MODE_PRIVATE);
		for (int x = 0; x < branchs.size(); x++) {
			pref.edit().putString(branchs.get(x).getName(), branchs.get(x).getPhone()).commit();
			LatLng latLng = new LatLng(branchs.get(x).getLat(), branchs.get(x)
					.getLang());
			map.addMarker(new MarkerOptions().position(latLng)
					.title(branchs.get(x).getName())
					.snippet(branchs.get(x).getAddress()));
			// The adapter and click listener are set again on every pass, so the last ones stay;
			// the listener ignores its branch argument and works from the tapped marker, so it
			// serves every marker.
			map.setInfoWindowAdapter(infoWindow());
			map.setOnInfoWindowClickListener(onInfoClicked(branchs.get(x)));
			pref.edit().putString("phone", branchs.get(x).getPhone()).commit();
			pref.edit().putString("ophours", branchs.get(x).getOphours()).commit();
			pref.edit().putString("fax", branchs.get(x).getFax()).commit();
		}

	}
	
	/**
	 * Clearing is_running stops late branch responses from drawing. The map fragment is removed
	 * only when the activity is staying alive: not finishing, and its fragments not being
	 * destroyed, as on rotation after its state was saved.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		is_running = false;
		if (!getActivity().isFinishing() && !getActivity().getSupportFragmentManager().isDestroyed()){
			FragmentTransaction ft = getActivity()
					.getSupportFragmentManager().beginTransaction();
			ft.remove(smp);
			ft.commit();}

	}
	
	/**
	 * Returning null from getInfoWindow keeps the default window frame, and getInfoContents fills
	 * it with a layout showing the marker's title, the branch name, and its snippet, the address.
	 */
	private GoogleMap.InfoWindowAdapter infoWindow() {
		return new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				View view = getActivity().getLayoutInflater().inflate(R.layout.location_info_window, null);
				TextView txtTitle = (TextView) view.findViewById(R.id.loaction_txt_title);
				txtTitle.setText(marker.getTitle());
				
				
				TextView txtAddress = (TextView) view.findViewById(R.id.loaction_txt_address);
				txtAddress.setText(marker.getSnippet());
				
				return view;
			}
		};
	}

	private GoogleMap.OnInfoWindowClickListener onInfoClicked(Branches branches) {
		return new GoogleMap.OnInfoWindowClickListener() {
			
			@Override
			public void onInfoWindowClick(Marker marker) {
				openLocationDialog(marker);
			}
		};
	}

	/**
	 * Builds the dialog for a tapped marker: the title is the marker title, and phone, fax and
	 * opening hours come from branchs, staying empty when no branch name matches.
	 */
	private void openLocationDialog(final Marker marker) {
		final SharedPreferences pref = getActivity().getSharedPreferences("branches", Context.MODE_PRIVATE);
		
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_location);
		
		TextView txtTitle = (TextView) dialog.findViewById(R.id.locationDialog_txt_title);
		TextView txtPhone = (TextView) dialog.findViewById(R.id.locationDialog_txt_phone);
		TextView txtFax = (TextView) dialog.findViewById(R.id.locationDialog_txt_fax);
		TextView txtOpening = (TextView) dialog.findViewById(R.id.locationDialog_txt_opening);
		
		
		Button btnCallBranch = (Button) dialog.findViewById(R.id.locationDialog_btn_callBranch);
		Button btnNavigate = (Button) dialog.findViewById(R.id.locationDialog_btn_navigate);
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Each button gets half the screen width minus 50 px, for example 1080 px gives 490 px.
		final int targetRes = displayMetrics.widthPixels/2-50;
		
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		btnCallBranch.getLayoutParams().width = targetRes;
		btnNavigate.getLayoutParams().width = targetRes;
		
		txtTitle.setText(marker.getTitle());
		// the tapped branch's own details: the shared keys hold the last branch's
		String ph = "", fx = "", opening = "";
		// With duplicate names the last matching branch wins.
		for (Branches branch : branchs) {
			if (branch.getName().equals(marker.getTitle())) {
				ph = branch.getPhone();
				fx = branch.getFax();
				opening = branch.getOphours();
			}
		}
		txtPhone.setText(ph);
		txtFax.setText(fx);
		txtOpening.setText(opening);
		
		btnCallBranch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dials the phone saved under the branch name by setBranchMap, not the ph shown in
				// the dialog; an unknown name gives an empty string.
				String phone = pref.getString(marker.getTitle(), "");
				Utils.callPhone(getActivity(), phone);
			}
		});
		
		btnNavigate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();

				// GPSTracker is tried first; any exception from it falls back to the
				// LocationClient's last fix, a null fix shows a toast, and when GPSTracker reports
				// it cannot get a location the settings alert is shown instead.
				if (gps.canGetLocation()){
					try {
						drawLine(gps.getLocation(), marker.getPosition());
					} catch (Exception e) {
						location = mlocClient.getLastLocation();
						if (location != null)
							drawLine(location, marker.getPosition());
						else
							Toast.makeText(getActivity(), getString(R.string.cant_get_loc), Toast.LENGTH_LONG).show();
					}
				} else {
					gps.showSettingsAlert();
				}
			}
		});
		dialog.show();
	}
	
    /**
     * Holds the fallback fix taken from the LocationClient in the navigate handler.
     */
    Location location ;
	
	/**
	 * Centres on the start at zoom 10, then animates to zoom 13 over 1000 ms, and requests driving
	 * directions from the start to latLng.
	 */
	protected void drawLine(Location location, LatLng latLng){
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10));
		map.animateCamera( CameraUpdateFactory.zoomTo(13), 1000, null);
		findDirections(location.getLatitude(), location.getLongitude(), latLng.latitude, latLng.longitude, "driving");
	}
}
