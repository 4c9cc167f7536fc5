/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): the lf that ll builds; it keeps what it is given.
 */
package com.google.android.gms.internal;

import android.content.Context;

public class ku extends lf {
    final Context context;
    final boolean soundEnabled;
    final Object view;
    final ls osListener;
    final lu parts;

    public ku(Context context, boolean soundEnabled, Object view, ls osListener, lu parts) {
        this.context = context;
        this.soundEnabled = soundEnabled;
        this.view = view;
        this.osListener = osListener;
        this.parts = parts;
    }
}
