// Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (Google Mobile Ads SDK, not served here).
// The app only receives it; no adapter status is kept.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
