/* Stand-in for Google Play Services (no served package has this old API): no map is drawn and no
 * location service is asked; it keeps what the app gives it for a run to read. */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<PolylineOptions> lines = new ArrayList<PolylineOptions>();
	public InfoWindowAdapter infoWindowAdapter;
	public OnInfoWindowClickListener infoWindowClickListener;
	/** The last camera move or animation. */
	public CameraUpdate camera;
	public boolean myLocationEnabled;

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	public void addPolyline(PolylineOptions options) {
		lines.add(options);
	}

	public void clear() {
		markers.clear();
		lines.clear();
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		// The move takes effect at once and the callback is never called, unlike the real map,
		// which animates over durationMs and then calls onFinish or onCancel.
		camera = update;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}
}
