/*
 * Holds one static flag shared by all screens and the passcode pad.
 */
package com.brimeren.callrecorder;

public class AppState {
    /** Set when a screen leaves the foreground; cleared when the user closes it or unlocks it. */
    public static boolean locked;
}
