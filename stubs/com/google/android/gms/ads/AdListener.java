// Stand-in for Google Mobile Ads' AdListener: onAdLoaded() is the "ad loaded" callback, empty by default.
// The stand-in ads never load, so it is never called by them.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
