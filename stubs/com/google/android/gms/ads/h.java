// Stand-in for the ad service's entry point; there is no service to start here.
package com.google.android.gms.ads;

import android.content.Context;

public class h {

    public static void a(Context context, String appId) {
    }
}
