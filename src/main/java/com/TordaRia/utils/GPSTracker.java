/*
 * Reads one cached network fix in the constructor and serves it through the getters. Nothing
 * refreshes it later, so a caller needs a new instance to see a newer fix. canGetLocation() tells
 * whether the coordinates were filled in at all.
 */
package com.TordaRia.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the network provider's last known location once, when created.
 */
public class GPSTracker {

    /**
     * Turns true only after a non-null location has been read. While it is false, both coordinates
     * keep their default of 0.0, so check it before using them.
     */
    private boolean canGetLocation = false;
    private double networkLatitude;
    private double networkLongitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            // A null LocationManager or a disabled network provider skips the lookup and leaves
            // the flag false.
            if (locationManager != null && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Only the provider's cached fix is taken and no update is requested. It is null
                // when the provider has none yet.
                Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location != null) {
                    networkLatitude = location.getLatitude();
                    networkLongitude = location.getLongitude();
                    canGetLocation = true;
                }
            }
        } catch (SecurityException e) {
            // Location permission not granted: canGetLocation stays false.
            e.printStackTrace();
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getNetworkLatitude() {
        return networkLatitude;
    }

    public double getNetworkLongitude() {
        return networkLongitude;
    }
}
