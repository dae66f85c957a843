/* Stand-in for Google Play Services (no served package has this old API): no map is drawn and no
 * location service is asked; it keeps what the app gives it for a run to read. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
		// The padding is dropped here, unlike the real factory, which keeps that many pixels
		// between the bounds and the map's edges.
		return new CameraUpdate(bounds, null, 0);
	}

	public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
		return new CameraUpdate(null, target, zoom);
	}

	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, null, zoom);
	}
}
