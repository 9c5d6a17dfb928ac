/*
 * Makes a HorizontalScrollView that ignores touch entirely: both touch hooks return false. Its
 * position can only change through code.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroll view that holds the wallpaper behind the pages. It is moved only from
 * code (scrollTo / "scrollX" animations for the parallax); it takes no touches, so they reach the
 * parent's swipe listener.
 */
public class WallpaperScrollView extends HorizontalScrollView {

    public WallpaperScrollView(Context context) {
        super(context);
        // No scroll bar is drawn over the wallpaper.
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Never intercepts, so child views keep any gesture they start.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Never consumes its own events, so a drag cannot scroll it and the event passes back up
        // to the parent.
        return false;
    }
}
