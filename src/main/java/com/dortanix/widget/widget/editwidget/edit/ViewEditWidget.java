/*
 * Runs the full-screen overlay that turns a tapped widget into its settings card and back.
 * showView picks a card for the widget type and places it scaled and flipped over the widget's
 * spot. It then flips the widget away while the card flips in to the centre, and fades in a dim
 * layer and, on pages other than 0, a blur. A tap on the overlay calls hideView, which has the
 * card commit its settings, reverses both animations and at the end detaches the overlay and card
 * and calls onEndEdit. setData must come first, because these methods use viewOrg, vBlur and
 * onWidgetChange.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.dortanix.widget.custom.MyViewBlur;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;
import com.dortanix.widget.view.page.app.ViewWidgetClock;
import com.dortanix.widget.view.page.app.ViewWidgetContact;
import com.dortanix.widget.view.page.app.ViewWidgetWeather;
import com.dortanix.widget.widget.W_clock.custom.ViewClockCity;

public class ViewEditWidget extends RelativeLayout {
    /**
     * Translucent black dim layer over the whole overlay; it starts transparent, and its alpha is
     * animated.
     */
    public final View vBg;
    /**
     * On-screen position of the widget, filled in showView and read again by hideView for the
     * return path.
     */
    public final int[] loc = new int[2];
    /**
     * Side of the square card, 87.8% of the screen width, e.g. 948 px on a 1080 px screen.
     */
    public final int size = (int) (getResources().getDisplayMetrics().widthPixels * 87.8f / 100);
    public static final int DUR = 600;
    /**
     * Widget width and height; the card starts at this size and shrinks back to it.
     */
    public final int[] sizeWG = new int[2];
    public ViewOrg viewOrg;
    public OnWidgetSetting onWidgetChange;
    public MyViewBlur vBlur;
    public BaseSetting baseSetting;
    public ViewWidget viewWidget;

    public ViewEditWidget(Context context) {
        super(context);
        vBg = new View(context);
        vBg.setBackgroundColor(Color.parseColor("#60000000"));
        vBg.setAlpha(0);
        addView(vBg, -1, -1);
        // Clicks that reach the overlay itself close the editor.
        setOnClickListener(this::onBgClick);
    }

    public void setData(ViewOrg viewOrg, MyViewBlur vBlur, OnWidgetSetting onWidgetChange) {
        this.viewOrg = viewOrg;
        this.vBlur = vBlur;
        this.onWidgetChange = onWidgetChange;
    }

    private void makeViewSetting(ViewWidget vw) {

        // A clock with a city view gets the city card and any other clock the world card. A bitmap
        // widget gets the photo card only when its item is an ItemWidgetPhoto. Weather and contact
        // widgets have their own cards, and every other widget gets SystemSetting.
        if (vw instanceof ViewWidgetClock) {
            ViewWidgetClock vwc = (ViewWidgetClock) vw;
            if (vwc.getViewClock() instanceof ViewClockCity) {
                baseSetting = new ClockSettingCity(getContext());
            } else baseSetting = new ClockSettingWorld(getContext());
        } else if (vw instanceof ViewWidgetBitmap) {
            if (vw.getApps() instanceof ItemWidgetPhoto) {
                baseSetting = new PhotoSetting(getContext());
            }
        } else if (vw instanceof ViewWidgetWeather) {
            baseSetting = new WeatherSetting(getContext());
        } else if (vw instanceof ViewWidgetContact) {
            baseSetting = new ContactSetting(getContext());
        } else baseSetting = new SystemSetting(getContext());
        baseSetting.setOnWidgetSetting(viewOrg, onWidgetChange);
    }

    public void onBgClick(View view) {
        hideView();
    }

    public void showView(ViewWidget vw) {
        viewWidget = vw;
        // Stops any running widget animation before its position and size are read.
        vw.onCancelAnim();
        vw.getLocIm(loc);
        vw.getSizeCv(sizeWG);
        int h = viewOrg.getHeight();
        int w = getResources().getDisplayMetrics().widthPixels;
        // Each show builds a new card; onEditFinished detached the previous one.
        makeViewSetting(vw);
        baseSetting.setViewWidget(vw);
        addView(baseSetting, size, size);
        // The pivot is at the card's centre, so scaling keeps the centre fixed and the translation
        // must subtract half the size difference. For a 948 px card and a widget 300 wide at x
        // 100, the scale is 0.316 and translationX is 100 - 324 = -224. The scaled left edge then
        // lands at -224 + 474 - 150 = 100, on the widget.
        baseSetting.setPivotX(size / 2);
        baseSetting.setPivotY(size / 2);
        baseSetting.setScaleX(sizeWG[0] * 1.0f / size);
        baseSetting.setScaleY(sizeWG[1] * 1.0f / size);
        baseSetting.setTranslationX(loc[0] - (size - sizeWG[0]) / 2);
        baseSetting.setTranslationY(loc[1] - (size - sizeWG[1]) / 2);
        // Starting reversed and invisible makes the animation read as the widget flipping over
        // into the card.
        baseSetting.setRotationY(-180);
        baseSetting.setAlpha(0);
        // The widget turns to 180 degrees and fades out while growing by the card-to-widget width
        // ratio on both axes.
        vw.animate()
                .translationX((w - vw.getWidth() / 2) / 2)
                .translationY((h - vw.getHeight() / 2) / 2)
                .rotationY(180)
                .alpha(0)
                .setDuration(DUR)
                .scaleX(size * 1.0f / sizeWG[0])
                .scaleY(size * 1.0f / sizeWG[0])
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();
        baseSetting.animate()
                .translationX((w - size) / 2)
                .translationY((h - size) / 2)
                .rotationY(0)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .alpha(1)
                .setDuration(DUR)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();
        // The blur is used only when the visible page is not 0, and it is made visible before its
        // fade starts.
        if (viewOrg.getPageShowReal() != 0) {
            if (vBlur.getVisibility() == GONE) vBlur.setVisibility(VISIBLE);
            vBlur.setAlpha(0);
            vBlur.animate().alpha(1).setDuration(DUR).start();
        }
        vBg.animate().alpha(1).setDuration(DUR).start();
    }

    public void hideView() {
        // The card commits its settings before any animation starts.
        baseSetting.onClose();
        vBg.animate().alpha(0).setDuration(DUR).start();
        if (viewOrg.getPageShowReal() != 0) {
            vBlur.animate().alpha(0).setDuration(DUR).start();
        }
        // The widget returns to its own stored translation, not to loc, with scale, rotation and
        // alpha reset.
        viewWidget.animate()
                .translationX(viewWidget.getTranX())
                .translationY(viewWidget.getTranY())
                .scaleX(1)
                .scaleY(1)
                .rotationY(0)
                .alpha(1)
                .setDuration(DUR)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();
        // Mirrors the card's start state from showView so it shrinks and flips back onto the
        // widget's spot; the end action does the cleanup.
        baseSetting.animate()
                .translationX(loc[0] - (size - sizeWG[0]) / 2)
                .translationY(loc[1] - (size - sizeWG[1]) / 2)
                .rotationY(-180)
                .scaleX(sizeWG[0] * 1.0f / size)
                .scaleY(sizeWG[1] * 1.0f / size)
                .alpha(0)
                .setDuration(DUR)
                .withEndAction(this::onEditFinished)
                .setInterpolator(new DecelerateInterpolator(1.5f))
                .start();
    }

    public void onEditFinished() {
        if (viewOrg.getRlAll().indexOfChild(this) != -1) {
            viewOrg.getRlAll().removeView(this);
        }
        onWidgetChange.onEndEdit();
        // The blur is hidden under the same page condition that showed it.
        if (viewOrg.getPageShowReal() != 0) {
            vBlur.setVisibility(GONE);
        }
        // Removing the card leaves room for the next showView to add a freshly built one.
        if (indexOfChild(baseSetting) != -1)
            removeView(baseSetting);
    }
}
