/*
 * Reads and writes the app's default SharedPreferences.
 */
package com.brimeren.callrecorder.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {
    public static boolean getBoolean(Context context, String key) {
        // A missing key reads as false.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply updates memory at once and disk later, so an immediate read sees the value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static String getPasscode(Context context) {
        // null until a passcode is saved, so no entered pin matches it.
        return prefs(context).getString("passcode", null);
    }

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }
}
