/*
 * Loads and shows an app-open full-screen ad through Google Mobile Ads. The constructor registers
 * the manager for activity lifecycle callbacks, which track the foreground activity, and as a
 * process lifecycle observer, whose ON_START only logs. showAdIfAvailable shows the cached ad if
 * it is under four hours old and no ad is on screen. Otherwise fetchAd loads one with the unit id
 * from GoogleAds and, on success, calls showAdIfAvailable again. The caller's listener gets
 * onLoadComplete when the ad is dismissed, fails to show, or fails to load.
 */
package com.dortanix.widget.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.dortanix.widget.rm.MyApplication;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    public static final String LOG_TAG = "AppOpenManager";
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public final MyApplication myApplication;
    public Activity currentActivity;
    public OnLoadCompleteListener onLoadCompleteListener;


    /**
     * Wall-clock time in epoch milliseconds of the last successful load. It starts at 0, which
     * matters only once appOpenAd is set, and it is written just before that happens.
     */
    public long loadTime = 0;

    public AppOpenManager(MyApplication myApplication) {
        this.myApplication = myApplication;
        this.myApplication.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    private boolean wasLoadTimeLessThanNHoursAgo(long numHours) {
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        // Example: numHours 4 gives a limit of 14,400,000 ms, so an ad loaded 3 hours ago
        // (10,800,000 ms) is fresh and one loaded 5 hours ago is not.
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }

    public void fetchAd(final Activity activity, final OnLoadCompleteListener listener) {
        // A fresh cached ad needs no reload, and the listener is not called on this path.
        if (isAdAvailable()) {
            return;
        }

        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                        loadTime = (new Date()).getTime();
                        // A successful load goes straight into showing, which now finds the ad
                        // available.
                        showAdIfAvailable(activity, listener);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Load failure is reported through onLoadComplete, the same callback used
                        // after dismissal.
                        listener.onLoadComplete();
                    }
                };
        AdRequest request = getAdRequest();
        AppOpenAd.load(this.myApplication, GoogleAds.sapp_open_ad, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        // An ad is usable only while it is cached and was loaded under 4 hours ago.
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo(4);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the destroyed current activity clears the reference.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d(LOG_TAG, "onStart");
    }

    /**
     * Static, so every instance shares it. It is set only when the SDK reports the ad on screen
     * and is cleared on dismissal.
     */
    public static boolean isShowingAd = false;

    public void showAdIfAvailable(final Activity activity, OnLoadCompleteListener onLoadCompleteListener) {
        // If an ad is already showing while a fresh one is cached, fetchAd in the else branch
        // returns at once and the listener is not called.
        if (!isShowingAd && isAdAvailable()) {
            Log.d(LOG_TAG, "Will show ad.");
            // Kept in a field because the full-screen callbacks below report to it later.
            this.onLoadCompleteListener = onLoadCompleteListener;
            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Dropping the shown ad makes the next call load a new one.
                            appOpenAd = null;
                            isShowingAd = false;
                            AppOpenManager.this.onLoadCompleteListener.onLoadComplete();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            AppOpenManager.this.onLoadCompleteListener.onLoadComplete();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            isShowingAd = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            // The ad is shown on currentActivity, tracked by the lifecycle callbacks; the activity
            // argument is only passed on to fetchAd.
            appOpenAd.show(currentActivity);
        } else {
            Log.d(LOG_TAG, "Can not show ad.");
            fetchAd(activity, onLoadCompleteListener);
        }
    }

    public interface OnLoadCompleteListener {
        void onLoadFailed();

        void onLoadComplete();
    }

}
