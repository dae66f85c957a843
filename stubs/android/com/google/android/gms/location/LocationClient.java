/* Stand-in for Google Play Services (no served package has this old API): no map is drawn and no
 * location service is asked; it keeps what the app gives it for a run to read. */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.GooglePlayServicesClient;

/** Connects at once and answers with the platform LocationManager's last known location. */
public class LocationClient {
	private final LocationManager locationManager;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private boolean connected;

	/**
	 * The failure listener is ignored here, so no failure is ever reported.
	 */
	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		this.callbacks = callbacks;
	}

	public void connect() {
		connected = true;
		// The stub connects at once, with a null hint, while the real client connects
		// asynchronously.
		callbacks.onConnected(null);
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * This body is empty, so no location updates ever reach the listener, unlike the real client.
	 */
	public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
	}

	public void removeLocationUpdates(LocationListener listener) {
	}

	public Location getLastLocation() {
		for (String provider : locationManager.getProviders(true)) {
			Location location = locationManager.getLastKnownLocation(provider);
			if (location != null)
				return location;
		}
		return null;
	}
}
