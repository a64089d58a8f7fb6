// Stand-in for the ad SDK's AdListener: no ad ever loads, so the stand-in never calls it.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
