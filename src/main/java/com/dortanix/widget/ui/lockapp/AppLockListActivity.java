/*
 * Lists every app, installed and hidden, so the user can choose which ones to lock. onCreate calls
 * showListApps, which builds the ViewListApp once, starts the app load and fades the view in. When
 * the load reports back, the two lists are merged into one and given to the view, and only then is
 * the native ad loaded.
 */
package com.dortanix.widget.ui.lockapp;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.ads.GoogleAds;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.LoadApps;
import com.dortanix.widget.utils.LoadAppsResult;

import java.util.ArrayList;

public class AppLockListActivity extends AppCompatActivity {

    public RelativeLayout rlMain;
    public ViewListApp viewListApp;

    private void loadApp() {
        // Passes null for the list argument, unlike the library screen, so the loader gets no
        // cached list from here.
        LoadApps.realAllApps(this, null, new LoadAppsResult() {
            @Override
            public void onListenApps(ArrayList<ItemApplication> arrInstalled, ArrayList<ItemApplication> arrHidden) {
                onAppsLoaded(arrInstalled, arrHidden);
            }
        });
    }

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

    public void onAppsLoaded(ArrayList arrInstalled, ArrayList arrHidden) {
        // A new list is built so the loader's installed list is left unchanged; hidden apps follow
        // the installed ones.
        ArrayList<ItemApplication> allApp = new ArrayList<>(arrInstalled);
        allApp.addAll(arrHidden);
        viewListApp.setAllApp(allApp);
        loadNativeAds();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_lock_list);

        rlMain = findViewById(R.id.mRLayout);

        showListApps();
    }

    public void showListApps() {
        // The view and the app load are created only on the first call; later calls just reattach
        // the view and fade it in.
        if (viewListApp == null) {
            viewListApp = new ViewListApp(this);
            viewListApp.setAlpha(0);
            loadApp();
        }
        // Guards against adding the same child twice, since adding a view that already has a
        // parent throws.
        if (rlMain.indexOfChild(viewListApp) == -1) {
            rlMain.addView(viewListApp, -1, -1);
        }
        viewListApp.animate().alpha(1).setDuration(300).start();
    }
}
