/*
 * Feeds a view pager one page per category. Each page is a FragmentWallpaper built from that
 * category's id, titled with the category name, and handed the same click callback. The category
 * list is kept by reference, not copied, so the page count and titles always read the caller's
 * current list.
 */
package com.dortanix.widget.ui.wallpaper.adapter;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentManager;

import com.dortanix.widget.ui.wallpaper.fragment.FragmentWallpaper;
import com.dortanix.widget.ui.wallpaper.item.CategoryDatum;

import java.util.ArrayList;

public class AdapterPagerWallpaper extends FragmentStatePagerAdapter {
    public final ArrayList<CategoryDatum> arrTitle;
    public final WallpaperResult wallpaperResult;
    public AdapterPagerWallpaper(FragmentManager fm, ArrayList<CategoryDatum> arrTitle, WallpaperResult wallpaperResult) {
        // With this behavior only the visible page's fragment reaches the resumed state;
        // off-screen pages stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.arrTitle = arrTitle;
        this.wallpaperResult = wallpaperResult;
    }

    @Override
    public int getCount() {
        return arrTitle.size();
    }

    @Override
    public Fragment getItem(int position) {
        CategoryDatum categoryDatum = arrTitle.get(position);
        // The category id becomes the fragment's link argument; all pages share one callback
        // instance.
        return FragmentWallpaper.newInstance(categoryDatum.getCatId(),wallpaperResult);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return arrTitle.get(position).getName();
    }
}
