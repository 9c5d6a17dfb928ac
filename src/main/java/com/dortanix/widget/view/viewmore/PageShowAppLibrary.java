/*
 * Lays out a list of app tiles as a four-column grid at computed positions and reports taps to an
 * ItemAppClick listener. A tile tap sends its app, and a tap on the empty area asks to close. The
 * listener must be set before either tap.
 */
package com.dortanix.widget.view.viewmore;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.view.page.app.ViewApp;

import java.util.ArrayList;

public class PageShowAppLibrary extends RelativeLayout {

    public ItemAppClick itemAppClick;

    public PageShowAppLibrary(Context context) {
        super(context);
        setOnClickListener(this::closeLibrary);
    }

    public void closeLibrary(View v) {
        itemAppClick.onCloseApp();
    }

    public void openApp(ViewApp v, View view) {
        itemAppClick.onAppClick((ItemApplication) v.getApps());
    }

    /**
     * Replaces all tiles. Tile i sits in column i%4 and row i/4, so at 1080 px tile 5 lands at x
     * 291.6, y 263.52.
     */
    public void setArrApp(ArrayList<ItemApplication> arrApp) {
        removeAllViews();

        float startX = (float) (getResources().getDisplayMetrics().widthPixels * 4) / 100;
        float wApp = (float) (getResources().getDisplayMetrics().widthPixels * 23) / 100;
        float hApp = (float) (getResources().getDisplayMetrics().widthPixels * 24.4f) / 100;

        for (int i = 0; i < arrApp.size(); i++) {
            ViewApp viewApp = new ViewApp(getContext());
            viewApp.setApps(arrApp.get(i));
            viewApp.setOnClickListener(v -> {
                openApp(viewApp, v);
            });
            addView(viewApp, (int) wApp, (int) hApp);

            viewApp.setLocation((i % 4) * wApp + startX
                    , (i / 4) * hApp, false);
        }
    }

    public void setItemAppClick(ItemAppClick itemAppClick) {
        this.itemAppClick = itemAppClick;
    }

    public interface ItemAppClick {
        void onAppClick(ItemApplication itemApplication);

        void onCloseApp();
    }
}
