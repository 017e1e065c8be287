/*
 * Static helpers: an id for this install kept in preferences, left padding, parsing of the
 * server's day/month/year dates, and the length of the back-press window.
 */
package com.minolio.rtochallancharko.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.minolio.rtochallancharko.App;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class DateUtil {
    /**
     * The back-press window of MainActivity, also its snackbar's duration.
     */
    public static final int DELAY_MILLIS = 2000;

    /**
     * This installation's id: made once and kept in the app's preferences.
     */
    public static synchronized String getDeviceId() {
        // Reads through App, so this works only after the application has been created.
        SharedPreferences preferences = App.getInstance().getSharedPreferences("device", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("deviceId", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
            // apply writes in the background, but the in-memory preferences already hold the id;
            // with the method synchronized, two first calls cannot make two ids.
            preferences.edit().putString("deviceId", deviceId).apply();
        }
        return deviceId;
    }

    /**
     * Left-pads s with c up to length n. A longer s is returned whole.
     */
    public static String padStart(String s, int n, char c) {
        StringBuilder padded = new StringBuilder();
        // Example: padStart("7", 3, '0') runs the loop twice and gives "007".
        for (int i = s.length(); i < n; i++) {
            padded.append(c);
        }
        return padded.append(s).toString();
    }

    /**
     * Reads a challan date in the server's format, e.g. "25/11/2026".
     */
    public static Date parseDate(String s) throws ParseException {
        // Makes a new formatter on each call, so no parse state is shared between callers.
        return new SimpleDateFormat("dd/MM/yyyy", Locale.US).parse(s);
    }
}
