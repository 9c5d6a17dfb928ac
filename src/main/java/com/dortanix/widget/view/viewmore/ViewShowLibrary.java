/*
 * Builds a dimmed full-screen overlay with a vertically centred, over-scrolling column holding a
 * title and a PageShowAppLibrary grid. It is the grid's ItemAppClick listener and relays events to
 * an OnShowLibraryResult. Tile taps become onOpenApp, while taps on the backdrop, the title or the
 * grid's empty area all become onClose. setOnShowLibraryResult must be called before any tap.
 * setData fills the title and grid and sizes the grid's height.
 */
package com.dortanix.widget.view.viewmore;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.itemapp.ItemApplication;

import java.util.ArrayList;

public class ViewShowLibrary extends RelativeLayout implements View.OnClickListener, PageShowAppLibrary.ItemAppClick {

    public final TextB tvTitle;
    public final PageShowAppLibrary rlApp;
    public OnShowLibraryResult onShowLibraryResult;

    public ViewShowLibrary(Context context) {
        super(context);
        setBackgroundColor(Color.parseColor("#30000000"));
        // The overlay itself is clickable, so a tap outside the content closes it.
        setOnClickListener(this);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setVerticalScrollBarEnabled(false);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(scrollView, layoutParams);
        OverScrollDecoratorHelper.setUpOverScroll(scrollView);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        scrollView.addView(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        tvTitle = new TextB(context);
        tvTitle.setOnClickListener(this::closeLibrary);
        int padding = getResources().getDisplayMetrics().widthPixels * 8 / 100;
        tvTitle.setPadding(padding, getResources().getDisplayMetrics().widthPixels * 18 / 100, padding, getResources().getDisplayMetrics().widthPixels * 4 / 100);
        // Text size is width/15, 72 px on a 1080 px screen, under a top padding of 18% of width.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels / 15);
        tvTitle.setTextColor(Color.WHITE);
        linearLayout.addView(tvTitle, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        rlApp = new PageShowAppLibrary(context);
        rlApp.setItemAppClick(this);
        linearLayout.addView(rlApp, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void closeLibrary(View v) {
        onShowLibraryResult.onClose();
    }

    public void setOnShowLibraryResult(OnShowLibraryResult onShowLibraryResult) {
        this.onShowLibraryResult = onShowLibraryResult;
    }

    @Override
    public void onAppClick(ItemApplication itemApplication) {
        onShowLibraryResult.onOpenApp(itemApplication);
    }

    @Override
    public void onClick(View v) {
        onShowLibraryResult.onClose();
    }

    @Override
    public void onCloseApp() {
        onShowLibraryResult.onClose();
    }

    public void setData(String title, ArrayList<ItemApplication> itemApplications) {
        tvTitle.setText(title);
        // The cast holds because the constructor added rlApp to a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rlApp.getLayoutParams();
        float hApp = (float) (getResources().getDisplayMetrics().widthPixels * 24.4f) / 100;
        // Height is a quarter row per app, plus one extra row when the count is not a multiple of
        // four. At 1080 px, 8 apps give 2 rows (527 px), while 6 apps give 1.5 + 1 rows (658 px).
        float h = (hApp * itemApplications.size()) / 4;
        if (itemApplications.size() % 4 != 0) {
            h += hApp;
        }
        // The height is written into the existing params; adding tiles in setArrApp then lays the
        // grid out again.
        layoutParams.height = (int) h;
        rlApp.setArrApp(itemApplications);
    }
}
