/*
 * Hosts a ViewChangeLabelSetting that fills the screen for renaming apps. In onCreate the view is
 * added transparent and the app list is requested from LoadApps. The callback stores the list,
 * fades the view in over 300 ms, then hands it the apps and shows a native ad slot. It follows the
 * same flow as the icon screen but has no image picking.
 */
package com.dortanix.widget.ui.changeiconlabel;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.rm.MyApplication;
import com.dortanix.widget.ui.label.ViewChangeLabelSetting;
import com.dortanix.widget.utils.LoadApps;
import com.dortanix.widget.utils.LoadAppsResult;

import java.util.ArrayList;

public class ChangeLabelActivity extends AppCompatActivity {
    public RelativeLayout rlMain;
    public ViewChangeLabelSetting viewChangeLabelSetting;
    public ArrayList<ItemApplication> arrAllApp;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_label);
        rlMain = findViewById(R.id.mRLayout);
        if (viewChangeLabelSetting == null){
            viewChangeLabelSetting = new ViewChangeLabelSetting(this);
            viewChangeLabelSetting.setAlpha(0);
        }
        // Added unconditionally with MATCH_PARENT sizes; in a fresh onCreate the view was just
        // created, so it has no parent yet.
        rlMain.addView(viewChangeLabelSetting,-1,-1);
        // The app list is requested only when it has not been loaded yet.
        if (arrAllApp == null) loadAllApp();
    }
    public void OnBackClick(View v){
        finish();
    }
    public void loadAllApp() {
        LoadApps.realAllApps(this, ((MyApplication) getApplication()).getArrApp(), new LoadAppsResult() {
            @Override
            public void onListenApps(ArrayList<ItemApplication> arrAllApp, ArrayList<ItemApplication> arrOtherApp) {
                ChangeLabelActivity.this.arrAllApp = arrAllApp;
                // The list field is set before the fade starts, and the end action reads it back
                // and checks for null before filling the view and showing the ad.
                viewChangeLabelSetting.animate().alpha(1).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<ItemApplication> apps = ChangeLabelActivity.this.arrAllApp;
                        if (apps != null) {
                            viewChangeLabelSetting.setAllApp(apps);
                            loadNativeAds();
                        }
                    }
                }).start();
            }
        });
    }
    public void loadNativeAds(){
        // The ad container is made visible before the ad request; any exception from the ad helper
        // is only logged.
        findViewById(R.id.lv_nativeads).setVisibility(View.VISIBLE);
        try {
            final LinearLayout ll = (LinearLayout) findViewById(R.id.lv_nativeads);
            GoogleAds.showGoogleNativeAds(ChangeLabelActivity.this,ll,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
