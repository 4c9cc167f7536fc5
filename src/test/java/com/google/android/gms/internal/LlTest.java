/*
 * Checks that ll().a, whose result is cast to ku, carries the given context, the sound flag, the
 * view, the listener, the navigation object and the container's k, i and c objects, and that the
 * same call returns null once the application's targetSdkVersion is set to 10.
 */
package com.google.android.gms.internal;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LlTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Object view = new Object();
    private final Object k = new Object();
    private final Object i = new Object();
    private final Object c = new Object();
    private final bqf navigation = new bqf() { };
    private final ls listener = new ls() { };
    /**
     * Each getter returns its own fixed object, so the assertSame checks below can tell which
     * getter fed which field of the result.
     */
    private final lt container = new lt() {
        public lt u() { return this; }
        public Object d() { return view; }
        public Object k() { return k; }
        public Object i() { return i; }
        public Object c() { return c; }
    };

    @Test
    public void buildsFromTheContainersPartsAndRefusesTargetsBelowEleven() {
        ku made = (ku) new ll().a(context, container, 0, true, navigation, listener);
        assertSame(context, made.context);
        assertTrue(made.soundEnabled);
        assertSame(view, made.view);
        assertSame(listener, made.osListener);
        assertSame(k, made.parts.k);
        assertSame(i, made.parts.i);
        assertSame(c, made.parts.c);
        assertSame(navigation, made.parts.streamNavigationInfo);

        // This changes the shared application info in place, so it has to come after the build
        // that is expected to succeed.
        context.getApplicationInfo().targetSdkVersion = 10;
        assertNull(new ll().a(context, container, 0, true, navigation, listener));
    }
}
