// Stand-in for the ad service's AdMob network adapter, named in ad requests' extras.
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
