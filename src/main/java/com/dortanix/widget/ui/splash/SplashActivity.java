/*
 * Shows the splash layout while Firebase Remote Config is fetched and activated, copies the
 * fetched ad ids, counters, flags and wallpaper urls into static fields of GoogleAds and Global,
 * then opens IntroActivity or MainActivity. The fetch task and its listener are kept in fields so
 * that onRestart can attach the listener again if the activity was stopped before the fetch
 * finished. mFetchHandled stops that once the listener has run. When a network is available an
 * app-open ad is offered first, and either of its callbacks moves on.
 */
package com.dortanix.widget.ui.splash;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dortanix.widget.R;
import com.dortanix.widget.ads.AppOpenManager;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.rm.MyApplication;
import com.dortanix.widget.ui.guild.IntroActivity;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.utils.Global;
import com.dortanix.widget.utils.MyShare;

public class SplashActivity extends AppCompatActivity {
    public FirebaseRemoteConfig mFirebaseRemoteConfig;
    private Task<Boolean> mFetchTask;
    /**
     * Kept so onRestart can register the same listener again; a listener registered with an
     * activity through the Tasks API is removed when that activity stops, so a fetch finishing in
     * the background would otherwise never lead to the next screen.
     */
    private OnCompleteListener<Boolean> mFetchListener;
    private boolean mFetchHandled;

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Registering on a task that has already completed calls the listener right away, so a
        // fetch that ended while stopped still moves on; mFetchHandled keeps the listener from
        // running twice.
        if (mFetchTask != null && mFetchListener != null && !mFetchHandled) {
            mFetchTask.addOnCompleteListener(this, mFetchListener);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slplash);
        mCallRemoteConfigData();
    }

    private void goToNextActivity() {
        Intent intent;
        // MyShare.isGuild picks the destination; finish removes the splash from the back stack so
        // Back does not return to it.
        if (MyShare.isGuild(this)) {
            intent = new Intent(SplashActivity.this, IntroActivity.class);
        } else {
            intent = new Intent(SplashActivity.this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }

    private void mCallRemoteConfigData() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1l).build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        // The XML defaults supply the values when the fetch fails or the server gives none for a
        // key.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Apply the fetched ad ids and urls, then continue whether or not the fetch succeeded
        mFetchTask = mFirebaseRemoteConfig.fetchAndActivate();
        mFetchTask.addOnCompleteListener(this, mFetchListener = new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                // Set first, so a later onRestart does not attach the listener again even if the
                // reads below throw.
                mFetchHandled = true;
                try {
                    GoogleAds.getRealID(mFirebaseRemoteConfig, true);

                    // Each read goes through getAll().get(key); a key with neither a remote nor a
                    // default value gives null, and the exception jumps to the catch, skipping
                    // every later assignment in the block.
                    GoogleAds.ads_counter = (int) mFirebaseRemoteConfig.getAll().get("ads_counter").asLong();

                    Global.mApp1 = mFirebaseRemoteConfig.getAll().get("more_ads1").asString();
                    Global.mApp2 = mFirebaseRemoteConfig.getAll().get("more_ads2").asString();

                    Global.wp_url = mFirebaseRemoteConfig.getAll().get("wp_url").asString();
                    Global.mFlagA = mFirebaseRemoteConfig.getAll().get("more_flag").asBoolean();

                    Global.ios_wp_url = mFirebaseRemoteConfig.getAll().get("ios_wp_url").asString();
                    Global.ctgry_wp_url = mFirebaseRemoteConfig.getAll().get("ctgry_wp_url").asString();

                    // RewordAds_FLAG is true only when a rewarded ad id is present;
                    // ShowallpaperActivity uses it to decide whether setting a wallpaper first
                    // needs a rewarded ad.
                    if (Global.isEmptyStr(GoogleAds.srewarded_ad)) {
                        GoogleAds.RewordAds_FLAG = false;
                    } else {
                        GoogleAds.RewordAds_FLAG = true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Set outside the try, so ads are enabled even when reading the config failed.
                GoogleAds.GoogleFLAG = true;
                // Without a network no ad is tried and the next screen opens at once; with one,
                // both the completed and the failed ad callbacks lead to goToNextActivity.
                if (Global.isNetworkAvailable(SplashActivity.this)) {
                    MyApplication.getInstance().appOpenManager.showAdIfAvailable(SplashActivity.this, new AppOpenManager.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete() {
                            goToNextActivity();
                        }

                        @Override
                        public void onLoadFailed() {
                            goToNextActivity();
                        }
                    });
                } else {
                    goToNextActivity();
                }
            }
        });
    }
}
