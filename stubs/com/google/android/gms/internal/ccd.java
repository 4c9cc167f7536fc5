/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): the marker annotation that ll carries.
 */
package com.google.android.gms.internal;

public @interface ccd {
}
