/*
 * Builds a ku from the context, the sound flag, values read from the container, the listener and a
 * new lu, but returns null instead when the application targets an SDK version below 11.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;

@ccd
public final class ll extends lg {
    @Override
    public final lf a(Context context, lt container, int reverseMode, boolean soundEnabled,
                       bqf streamNavigationInfo, ls osListener) {
        boolean isCompatible = true;
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A null ApplicationInfo keeps the build path; a target of 10 returns null, while 11 or
        // higher builds the object.
        if (applicationInfo != null && applicationInfo.targetSdkVersion < 11) {
            isCompatible = false;
        }
        if (!isCompatible) {
            return null;
        }
        return new ku(context, soundEnabled,
                container.u().d(), osListener,
                new lu(context, container.k(),
                        container.i(), streamNavigationInfo,
                        container.c()));
    }
}
