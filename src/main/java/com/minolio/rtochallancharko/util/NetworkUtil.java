/*
 * Tells whether any network is active by asking ConnectivityManager for its active network info;
 * null means offline, and the tests set exactly that to simulate no network.
 */
package com.minolio.rtochallancharko.util;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtil {
    /**
     * True when a network is active; BaseActivity.isNetworkAvailable asks this too.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }
}
