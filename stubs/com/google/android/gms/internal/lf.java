/*
 * Stand-in for the Google Mobile Ads SDK (not the real SDK): what the factory ll makes.
 */
package com.google.android.gms.internal;

public class lf {
}
