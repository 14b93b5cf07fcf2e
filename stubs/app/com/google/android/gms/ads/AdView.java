/*
 * Stand-in for Google Mobile Ads' AdView, an ad service that is not rebuilt here. The app only
 * declares a field of this type, so the type alone is given.
 */
package com.google.android.gms.ads;

public class AdView {
}
