// Stand-in for com.google.android.gms.ads.rewarded.RewardItem (Google Mobile Ads SDK, not served here).
// The app only receives it; no reward is ever earned with the stand-in.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
