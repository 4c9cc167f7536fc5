/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): the container parts that ll hands to ku; it keeps what it is given.
 */
package com.google.android.gms.internal;

import android.content.Context;

public class lu {
    final Context context;
    final Object k;
    final Object i;
    final bqf streamNavigationInfo;
    final Object c;

    public lu(Context context, Object k, Object i, bqf streamNavigationInfo, Object c) {
        this.context = context;
        this.k = k;
        this.i = i;
        this.streamNavigationInfo = streamNavigationInfo;
        this.c = c;
    }
}
