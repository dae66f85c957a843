/* Stand-in for Google Play Services (no served package has this old API): no map is drawn and no
 * location service is asked; it keeps what the app gives it for a run to read. */
package com.google.android.gms.maps.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		// Both values are stored as given, unlike the real LatLng, which clamps latitude to
		// -90..90 and wraps longitude into -180..180.
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
