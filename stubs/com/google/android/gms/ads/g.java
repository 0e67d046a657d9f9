// Stand-in for the ad service's interstitial: a load succeeds at once; b() shows nothing but
// counts the show, unloads and fires the listener's c() as a closed ad does.
package com.google.android.gms.ads;

import android.content.Context;

public class g {
    public int shows;
    private boolean loaded;
    private a_2 listener;

    public g(Context context) {
    }

    public void a(String adUnitId) {
    }

    public void a(c_2 request) {
        this.loaded = true;
    }

    public boolean a() {
        return this.loaded;
    }

    public void b() {
        this.shows++;
        this.loaded = false;
        this.listener.c();
    }

    public void a(a_2 listener) {
        this.listener = listener;
    }
}
