// Stand-in for the ad service's ad request and its builder a_2.
package com.google.android.gms.ads;

import android.os.Bundle;

public class c_2 {

    public static class a_2 {

        /**
         * Ignores both arguments; the real builder keeps the extras.
         */
        public a_2 a(Class<?> adapter, Bundle extras) {
            return this;
        }

        public c_2 a() {
            return new c_2();
        }
    }
}
