/*
 * Fetches a route from the Google Directions web service on a background thread and draws it on
 * the map on the main thread. The caller's map supplies origin, destination and travel mode under
 * fixed keys. doInBackground reads the first leg of the first route and turns its steps into
 * polyline points. onPostExecute redraws the branches and then adds the line. Any failure yields
 * null, and the map is then left as it was.
 */
package com.talbenex.appelite.utilities.location;

import android.os.AsyncTask;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.talbenex.appelite.model.Branches;
import com.talbenex.appelite.views.LocationFrgmnt;

import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the directions service for the route between the two points in the map of
 * LocationFrgmnt.findDirections and draws it on the map, in place of an earlier route.
 */
public class GetDirectionsAsyncTask extends AsyncTask<Void, Void, PolylineOptions> {
	static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";
	private final LocationFrgmnt fragment;
	private final Map<String, String> points;
	private final GoogleMap map;
	private final ArrayList<Branches> branches;

	public GetDirectionsAsyncTask(LocationFrgmnt fragment, Map<String, String> points,
			GoogleMap map, ArrayList<Branches> branches) {
		this.fragment = fragment;
		this.points = points;
		this.map = map;
		this.branches = branches;
	}

	@Override
	protected PolylineOptions doInBackground(Void... params) {
		// All five keys are expected, and their values are placed into the query as they are.
		String url = DIRECTIONS_URL + "?origin=" + points.get("user_current_lat") + ","
				+ points.get("user_current_long") + "&destination="
				+ points.get("destination_lat") + "," + points.get("destination_long")
				+ "&mode=" + points.get("directions_mode");
		try {
			Scanner scanner = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A");
			// Only routes[0].legs[0] is used. A reply with no routes throws a JSONException, which
			// the catch below turns into null.
			JSONArray steps = new JSONObject(scanner.next()).getJSONArray("routes")
					.getJSONObject(0).getJSONArray("legs").getJSONObject(0)
					.getJSONArray("steps");
			PolylineOptions line = new PolylineOptions();
			// Consecutive steps share endpoints, so the first step's start is added once and after
			// that only each step's end. Example: steps A→B and B→C give the points A, B, C. An
			// empty steps array gives an empty polyline, not null.
			for (int i = 0; i < steps.length(); i++) {
				if (i == 0)
					line.add(latLng(steps.getJSONObject(i).getJSONObject("start_location")));
				line.add(latLng(steps.getJSONObject(i).getJSONObject("end_location")));
			}
			return line;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private LatLng latLng(JSONObject location) throws Exception {
		return new LatLng(location.getDouble("lat"), location.getDouble("lng"));
	}

	@Override
	protected void onPostExecute(PolylineOptions line) {
		if (line == null)
			return;
		// clearing takes the earlier route away with the markers, so the branches are drawn again
		map.clear();
		fragment.setBranchMap(branches);
		map.addPolyline(line);
	}
}
