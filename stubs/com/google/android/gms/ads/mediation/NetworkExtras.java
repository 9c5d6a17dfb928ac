// Stand-in for com.google.android.gms.ads.mediation.NetworkExtras (Google Mobile Ads, not served here): only the type
// com/google/android/gms/ads/search/zzb passes on; none of its members is called.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
