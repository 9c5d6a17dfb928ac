/*
 * Hosts the hide-apps settings screen: on creation it inflates the layout and adds a full-size
 * ViewHideAppSetting that starts fully transparent. If no app lists are held yet, it asks LoadApps
 * to split the application's app list into shown and hidden apps. When that callback arrives, the
 * view fades in over 300 ms. Only after the fade ends are the lists handed to the view and the
 * native ad container shown and filled.
 */
package com.dortanix.widget.ui.hideapp;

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

public class HideAppActivity extends AppCompatActivity {
    public ViewHideAppSetting viewHideAppSetting;
    public RelativeLayout rlMain;
    public ArrayList<ItemApplication> arrAllApp, arrAppHide;

    public void OnBackClick(View view) {
        finish();
    }

    public void loadAllApp() {
        LoadApps.realAllApps(this, ((MyApplication) this.getApplication()).getArrApp(), new LoadAppsResult() {
            @Override
            public void onListenApps(ArrayList<ItemApplication> showApp, ArrayList<ItemApplication> hiddenApp) {
                arrAllApp = showApp;
                arrAppHide = hiddenApp;

                // The view fades in before it has data; setArrAllApp runs in the end action, so
                // the adapter is created only after the 300 ms fade completes.
                viewHideAppSetting.animate().alpha(1f).setDuration(300)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                viewHideAppSetting.setArrAllApp(arrAllApp, arrAppHide);
                                loadNativeAds();
                            }
                        }).start();
            }
        });
    }

    public void loadNativeAds() {
        // The container is made visible before filling it, and it stays visible even if GoogleAds
        // throws.
        findViewById(R.id.lv_nativeads).setVisibility(View.VISIBLE);
        try {
            GoogleAds.showGoogleNativeAds(this, (LinearLayout) findViewById(R.id.lv_nativeads),
                    false);
        } catch (Exception e) {
            // Any failure while showing ads is printed and ignored, so the settings list keeps
            // working without ads.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_hide_app);
        rlMain =  findViewById(R.id.mRLayout);

        if (viewHideAppSetting == null) {
            viewHideAppSetting = new ViewHideAppSetting(HideAppActivity.this);
            // Starting at alpha 0 lets loadAllApp fade the view in once the lists arrive.
            viewHideAppSetting.setAlpha(0);
        }
        // The -1, -1 values are MATCH_PARENT for width and height, so the settings view fills
        // rlMain.
        rlMain.addView(viewHideAppSetting, -1, -1);

        if(arrAllApp == null){
            loadAllApp();
        }
    }
}
