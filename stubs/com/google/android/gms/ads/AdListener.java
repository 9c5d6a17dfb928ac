// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK, not served here):
// the listener of an AdLoader; the stand-in only ever calls onAdFailedToLoad (no fill).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdLoaded() {
    }
}
