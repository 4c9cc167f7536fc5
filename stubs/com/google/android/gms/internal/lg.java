/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): the factory type that ll implements.
 */
package com.google.android.gms.internal;

import android.content.Context;

public abstract class lg {
    public abstract lf a(Context context, lt container, int reverseMode, boolean soundEnabled,
                         bqf streamNavigationInfo, ls osListener);
}
