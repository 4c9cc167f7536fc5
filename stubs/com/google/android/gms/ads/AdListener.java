/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): no ad ever loads, so the stand-ins
 * never call a listener.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
