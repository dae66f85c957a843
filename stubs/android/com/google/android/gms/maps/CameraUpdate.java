/* Stand-in for Google Play Services (no served package has this old API): no map is drawn and no
 * location service is asked; it keeps what the app gives it for a run to read. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Its public fields show the update's values, unlike the real CameraUpdate, which exposes none.
 */
public class CameraUpdate {
	public final LatLngBounds bounds;
	public final LatLng target;
	public final float zoom;

	CameraUpdate(LatLngBounds bounds, LatLng target, float zoom) {
		this.bounds = bounds;
		this.target = target;
		this.zoom = zoom;
	}
}
