/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): a listener that ll hands on.
 */
package com.google.android.gms.internal;

public interface ls {
}
