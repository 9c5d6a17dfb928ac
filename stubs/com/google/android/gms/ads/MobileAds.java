// Stand-in for com.google.android.gms.ads.MobileAds (Google Mobile Ads SDK, not served here).
// No ad service is rebuilt: initialisation completes at once, its listener is called on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Calls back at once without setting up any adapter, unlike the SDK's initialize.
     */
    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
