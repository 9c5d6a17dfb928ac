/*
 * Shows a vertical, searchable list of applications and reports a tapped app to a
 * PageLibraryResult. addViewSearch should run before the first addData, because the top offset
 * reaches the adapter only when the adapter is created. onSearch needs addData to have run first,
 * since adapterApp is built there, and taps need setPageLibraryResult.
 */
package com.dortanix.widget.view.page.library;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.adapter.AdapterApp;
import com.dortanix.widget.itemapp.ItemApplication;

import java.util.ArrayList;

public class LayoutSearchApp extends RelativeLayout implements AdapterApp.ItemAppClick {
    public final RecyclerView rvApp;
    public AdapterApp adapterApp;
    public int mar;
    public ArrayList<ItemApplication> arrApp;
    public PageLibraryResult pageLibraryResult;
    public LayoutSearchApp(Context context) {
        super(context);
        rvApp = new RecyclerView(getContext());
        addView(rvApp,new LayoutParams(-1,-1));
    }
    /**
     * Only the first call keeps arr and builds the adapter; later calls ignore arr and reset the
     * filter with an empty search.
     */
    public void addData(ArrayList<ItemApplication> arr) {
        if (arrApp == null) {
            arrApp = arr;
            adapterApp = new AdapterApp(arrApp,this);
            adapterApp.setLayoutTop(mar);
            rvApp.setAdapter(adapterApp);
            rvApp.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        } else {
            adapterApp.search("");
        }
    }

    public void addViewSearch(int apps) {
        // The offset is 25.5% of screen width plus apps, truncated after adding: on a 1080-pixel
        // screen with apps = 100 it is 275.4 + 100, stored as 375.
        mar = (int) ((getResources().getDisplayMetrics().widthPixels*25.5f/100)+apps);
    }

    public RecyclerView getRvApp() {
        return rvApp;
    }

    @Override
    public void onItemAppClick(ItemApplication itemItem) {
        // only open when this page is settled on screen
        int[] location = new int[2];
        getLocationInWindow(location);
        // A tap counts only when the view's left edge is within 30 pixels of the window's left
        // side.
        if (Math.abs(location[0])<=30) {
            pageLibraryResult.onOpenApp(itemItem);
        }
    }

    public void onSearch(String search) {
        adapterApp.search(search);
    }

    public void setPageLibraryResult(PageLibraryResult pageLibraryResult) {
        this.pageLibraryResult = pageLibraryResult;
    }
}
