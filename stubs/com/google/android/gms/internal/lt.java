/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): the container whose parts ll hands on; the SDK hands it in.
 */
package com.google.android.gms.internal;

public interface lt {
    lt u();

    Object d();

    Object k();

    Object i();

    Object c();
}
