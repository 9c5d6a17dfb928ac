/*
 * Hosts the lock settings panel in its root layout and loads a native ad below it. The panel is
 * given the activity and root layout after it has been added. Back presses are ignored while the
 * panel reports its password view as showing.
 */
package com.dortanix.widget.ui.lockapp;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;

public class LockAppActivity extends AppCompatActivity {

    public RelativeLayout rlMain;
    public ViewLockSetting viewLockSetting;

    public void OnBackClick(View view) {
        finish();
    }

    public void loadNativeAds() {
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
        setContentView(R.layout.activity_lock);

        rlMain = findViewById(R.id.mRLayout);

        // Created fresh in every onCreate, so the panel's state does not survive the activity
        // being recreated.
        viewLockSetting = new ViewLockSetting(this);

        rlMain.addView(viewLockSetting, -1, -1);

        viewLockSetting.setActivity(this, rlMain);

        loadNativeAds();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only when no password view is open; otherwise the press is
        // consumed and does nothing.
        if (!viewLockSetting.isPassShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
