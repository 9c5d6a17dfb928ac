/*
 * Shows the user's installed apps in a list where each can be given a category, hosted by a
 * ViewLibrarySetting. onCreate adds the still-invisible view to the root layout and starts loading
 * apps. When the load reports back, the view fades in over 300 ms, and only after the fade are the
 * apps handed to it and the native ad loaded.
 */
package com.dortanix.widget.ui.library;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.rm.MyApplication;
import com.dortanix.widget.utils.LoadApps;
import com.dortanix.widget.utils.LoadAppsResult;

import java.util.ArrayList;

public class AppLibraryActivity extends AppCompatActivity {

    /**
     * Created fully transparent in onCreate so nothing shows before the app list arrives.
     */
    public ViewLibrarySetting viewLibrarySetting;
    public ArrayList<ItemApplication> arrAllApp;
    public RelativeLayout rlMain;

    public void OnBackClick(View view) {
        finish();
    }

    public void loadAllApp() {
        // Only the installed list from the callback is used; the hidden list is ignored here. The
        // application's cached app list is passed to the loader as its source.
        LoadApps.realAllApps(this, ((MyApplication) getApplication()).getArrApp(), new LoadAppsResult() {
            @Override
            public void onListenApps(ArrayList<ItemApplication> arrInstalled, ArrayList<ItemApplication> arrHidden) {
                arrAllApp = arrInstalled;
                // Handing the list over in the end action means the rows appear only once the fade
                // completes. If the load yields null, the view fades in empty and no ad is loaded.
                viewLibrarySetting.animate().alpha(1.0f).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (arrAllApp != null) {
                            viewLibrarySetting.setAllApp(arrAllApp);
                            loadNativeAds();
                        }
                    }
                }).start();
            }
        });
    }

    public void loadNativeAds() {
        // The ad container is made visible before the ad call; any exception from that call is
        // printed and the screen carries on without an ad.
        findViewById(R.id.lv_nativeads).setVisibility(View.VISIBLE);
        try {
            GoogleAds.showGoogleNativeAds(this, (LinearLayout) findViewById(R.id.lv_nativeads), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_library);

        rlMain = findViewById(R.id.mRLayout);

        if (viewLibrarySetting == null) {
            viewLibrarySetting = new ViewLibrarySetting(this);
            viewLibrarySetting.setAlpha(0);
        }

        // -1 is MATCH_PARENT, so the view fills the root layout both across and down.
        rlMain.addView(viewLibrarySetting, -1, -1);

        if (arrAllApp == null) {
            loadAllApp();
        }
    }
}
