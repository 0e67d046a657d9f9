/*
 * Each call returns a fresh, empty Bundle; the context argument is not used.
 */
package com.brimeren.callrecorder.util;

import android.content.Context;
import android.os.Bundle;

public class AdHelper {

    /** The network extras of an ad request: none, as no consent is asked for. */
    public static Bundle createAdExtras(Context context) {
        return new Bundle();
    }
}
