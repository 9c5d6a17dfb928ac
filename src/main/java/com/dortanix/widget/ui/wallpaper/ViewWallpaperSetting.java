/*
 * Builds the wallpaper page inside a BaseSetting. It first shows a progress spinner; once
 * setInterface supplies a WallpaperResult listener, it swaps in a black-tinted ViewPager whose
 * AdapterPagerWallpaper pages over the category list. It must be created with a WallpaperActivity
 * as context, because initView casts to it to get the fragment manager.
 */
package com.dortanix.widget.ui.wallpaper;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.dortanix.widget.R;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.wallpaper.adapter.AdapterPagerWallpaper;
import com.dortanix.widget.ui.wallpaper.adapter.WallpaperResult;
import com.dortanix.widget.ui.wallpaper.item.CategoryDatum;

import java.util.ArrayList;

public class ViewWallpaperSetting extends BaseSetting {

    public WallpaperResult wallpaperResult;
    public final ProgressBar progressBar;

    public ArrayList<CategoryDatum> arrData = new ArrayList<>();

    public ViewWallpaperSetting(Context context, ArrayList<CategoryDatum> arrayListDB) {
        super(context);

        setGravity(Gravity.CENTER_HORIZONTAL);

        progressBar = new ProgressBar(context);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        // The spinner side is a tenth of the screen width, so 1080 px gives a 108 px square.
        int d = width / 10;

        addView(progressBar, d, d);

        // The categories are copied into arrData; an empty input leaves arrData empty.
        if (arrayListDB.size() > 0) {
            arrData.addAll(arrayListDB);
        }
    }

    public void setInterface(WallpaperResult objView) {
        this.wallpaperResult = objView;
        // The listener is stored before initView so the pager adapter receives it, and the spinner
        // is removed before the pager is added.
        removeView(progressBar);
        initView();
    }

    private void initView() {
        WallpaperActivity activity = (WallpaperActivity) getContext();
        // Building is skipped when the activity is already destroyed.
        if (activity.isDestroyed()) {
            return;
        }

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -1);
        params.weight = 1f;

        LinearLayout llPage = makeL(0);
        ViewPager vp = new ViewPager(getContext());
        // A ViewPager driven by a FragmentManager adapter needs a view id so its fragments can be
        // attached.
        vp.setId(123);
        int color = getResources().getColor(R.color.black);
        Drawable drawable = llPage.getBackground();
        // Tints the container background black; makeL(0) must return a view that has a background,
        // or this line throws.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        llPage.addView(vp, -1, -1);

        AdapterPagerWallpaper adapterPagerWallpaper = new AdapterPagerWallpaper(activity.getSupportFragmentManager(), arrData, wallpaperResult);
        vp.setAdapter(adapterPagerWallpaper);
    }
}
