/*
 * Wraps the system LocationManager, fetched once in the constructor. canGetLocation reports
 * whether GPS or network location is switched on. getLocation returns a cached last fix without
 * asking for new ones. showSettingsAlert sends the user to the location settings. The context
 * given must be able to show a dialog for the alert.
 */
package com.talbenex.appelite.utilities.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's location from the platform LocationManager, by GPS or else by network.
 */
public class GPSTracker {
	private final Context context;
	private final LocationManager locationManager;

	public GPSTracker(Context context) {
		this.context = context;
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public boolean canGetLocation() {
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/**
	 * The newest fix of the GPS, else of the network; null when neither has one.
	 */
	public Location getLocation() {
		// Only cached fixes are read, so the result can be null even when a provider is on, and
		// callers must check for it. Reading the fixes needs a location permission.
		Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (location == null)
			location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		return location;
	}

	public void showSettingsAlert() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Location is off");
		builder.setMessage("Turn on location in the settings to find your way to the branch.");
		builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
			}
		});
		builder.setNegativeButton("Cancel", null);
		builder.create().show();
	}
}
