// Stand-in for Google Mobile Ads' AdSize: a token for the banner size; no ad is ever sized by it.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
