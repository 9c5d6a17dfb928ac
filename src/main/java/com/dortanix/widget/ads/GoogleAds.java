/*
 * Holds the ad unit ids and switches as static state that every screen shares, and runs two
 * request paths. The first puts a native ad's headline into a layout, and the second shows an
 * interstitial before a screen's flow goes on. getRealID must fill the ids before any request,
 * because both paths check GoogleFLAG and their id first. When that check fails they fall back at
 * once: the native path hides the container and the interstitial path calls the listener.
 * showInterstitialAdsWithCounter adds a static call counter, shared by all screens, in front of
 * the interstitial path.
 */
package com.dortanix.widget.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanix.widget.utils.Global;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.Map;

/**
 * The app's ads: the ad unit ids (from remote config), the flags the screens read and write, native
 * ads in a container and interstitials between screens. An ad is only requested while GoogleFLAG
 * is on and its unit id is set.
 */
public class GoogleAds {

    /**
     * The continuation of a screen's flow after an interstitial step. It is called exactly once
     * per show call, whether an ad was shown and closed or no ad could be shown.
     */
    public interface OnInterstitialListener {
        void OnInterstitialLoaded();
    }

    // Ad unit ids; empty means that kind of ad is not requested.
    public static String snative_ad = "";
    public static String sinterstitial_ad = "";
    public static String sapp_open_ad = "";
    public static String srewarded_ad = "";

    // An interstitial is tried on every ads_counter-th call of showInterstitialAdsWithCounter.
    public static int ads_counter;
    /**
     * Calls since the last interstitial attempt. It is shared by every screen and set back to 0
     * each time an ad is tried.
     */
    private static int counter;

    /**
     * Master switch read by both request paths; while false, no native ad or interstitial is
     * loaded.
     */
    public static boolean GoogleFLAG;
    public static boolean RewordAds_FLAG;
    public static boolean sAppOpenadsFLAG;

    /**
     * real: take the ad unit ids from remote config (keys native_ad, interstitial_ad, app_open_ad,
     * rewarded_ad); false clears them, so no ad is requested. A key missing from remote config
     * throws, like the callers' own reads.
     */
    public static void getRealID(FirebaseRemoteConfig remoteConfig, boolean real) {
        if (!real) {
            snative_ad = "";
            sinterstitial_ad = "";
            sapp_open_ad = "";
            srewarded_ad = "";
            return;
        }
        // All four ids are read from one snapshot of the remote values, so they come from the same
        // fetch.
        Map<String, FirebaseRemoteConfigValue> all = remoteConfig.getAll();
        snative_ad = all.get("native_ad").asString();
        sinterstitial_ad = all.get("interstitial_ad").asString();
        sapp_open_ad = all.get("app_open_ad").asString();
        srewarded_ad = all.get("rewarded_ad").asString();
    }

    /**
     * Loads a native ad into the container (its headline, larger when big). With ads off, no unit
     * id or no ad to show, the container is emptied and hidden.
     */
    public static void showGoogleNativeAds(Activity activity, LinearLayout container, boolean big) {
        if (!GoogleFLAG || Global.isEmptyStr(snative_ad)) {
            hideContainer(container);
            return;
        }
        AdLoader adLoader = new AdLoader.Builder(activity, snative_ad)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The loaded ad can arrive after the activity has gone. It is then
                        // destroyed so its resources are freed, and the container of the dead
                        // screen is never touched.
                        if (activity.isDestroyed()) {
                            nativeAd.destroy();
                            return;
                        }
                        showNativeAd(container, nativeAd, big);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load empties and hides the container so no blank space is left
                        // for an ad.
                        hideContainer(container);
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    private static void showNativeAd(LinearLayout container, NativeAd nativeAd, boolean big) {
        int w = container.getResources().getDisplayMetrics().widthPixels;
        TextView tvHeadline = new TextView(container.getContext());
        tvHeadline.setText(nativeAd.getHeadline());
        tvHeadline.setTextColor(Color.BLACK);
        // Sizes are fractions of the screen width. On a 1080px screen the text is 48.6px when big
        // and 37.8px otherwise, and the padding w/25 is 43px.
        tvHeadline.setTextSize(TypedValue.COMPLEX_UNIT_PX, (big ? 4.5f : 3.5f) * w / 100);
        int pd = w / 25;
        tvHeadline.setPadding(pd, pd, pd, pd);
        // Old views are removed first, so a second load replaces the previous headline instead of
        // stacking under it.
        container.removeAllViews();
        // -1 is match_parent for the width and -2 is wrap_content for the height.
        container.addView(tvHeadline, -1, -2);
        container.setVisibility(View.VISIBLE);
    }

    private static void hideContainer(LinearLayout container) {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /**
     * Loads and shows an interstitial, then calls the listener once the ad is closed; with ads off,
     * no unit id, or an ad that fails to load or show, the listener is called straight away.
     */
    public static void showInterstitialAds(Activity activity, OnInterstitialListener listener) {
        if (!GoogleFLAG || Global.isEmptyStr(sinterstitial_ad)) {
            listener.OnInterstitialLoaded();
            return;
        }
        // The load is asynchronous. The listener runs later from exactly one of the callbacks
        // below, never from this method.
        InterstitialAd.load(activity, sinterstitial_ad, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                // The content callback is set before show, so both dismissal and a failed show
                // lead back into the screen's flow.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        listener.OnInterstitialLoaded();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        listener.OnInterstitialLoaded();
                    }
                });
                interstitialAd.show(activity);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load still continues the flow, so the screen never waits for an ad that
                // will not come.
                listener.OnInterstitialLoaded();
            }
        });
    }

    /**
     * Like showInterstitialAds, but an ad is tried only on every ads_counter-th call; the other
     * calls go straight on to the listener. ads_counter 0 or less means no ads.
     */
    public static void showInterstitialAdsWithCounter(Activity activity, OnInterstitialListener listener) {
        // The count rises before the check. With ads_counter 3, calls 1 and 2 go straight on; call
        // 3 resets the count and tries an ad; calls 4 and 5 go on again, and call 6 tries again.
        counter++;
        if (ads_counter <= 0 || counter < ads_counter) {
            listener.OnInterstitialLoaded();
            return;
        }
        // The reset happens before the load, so an ad that then fails to load or show does not
        // make the next call try again.
        counter = 0;
        showInterstitialAds(activity, listener);
    }
}
