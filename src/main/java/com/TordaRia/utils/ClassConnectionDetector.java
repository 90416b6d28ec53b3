/*
 * Asks the system ConnectivityManager for the active network on every call, so the answer reflects
 * that moment. A missing service or no active network gives false.
 */
package com.TordaRia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class ClassConnectionDetector {
    private Context context;

    public ClassConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // true means a network link is up, not that any particular server can be reached.
        return networkInfo != null && networkInfo.isConnected();
    }
}
