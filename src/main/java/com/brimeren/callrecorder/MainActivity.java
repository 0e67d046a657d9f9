/*
 * Static, so every screen shares and updates the same interstitial count.
 */
package com.brimeren.callrecorder;

/** Only the main screen's interstitial counter. */
public class MainActivity {
    public static int interstitialCounter = 1;
    public static int interstitialInterval = 3;
}
