/*
 * Hosts a system app widget view inside cv, sizing the widget from the item's size and colouring
 * the card background from the item's settings. setApps must receive an ItemWidgetSystem, because
 * updateBg casts apps to that type. addDataWidget attaches the WidgetView at full size, forwards
 * its touch-down events to itemTouchResult and posts a size update. The ring state of the host
 * view follows the inherited onRing and onCancelAnim calls, after the superclass has run.
 */
package com.dortanix.widget.view.page.app;

import android.appwidget.AppWidgetManager;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.WidgetView;

public class ViewWidgetSystem extends ViewWidget {

    public WidgetView appWidgetHostView;
    public ViewWidgetSystem(Context context) {
        super(context);
    }

    public void addDataWidget(WidgetView appWidgetHostView) {
        this.appWidgetHostView = appWidgetHostView;
        appWidgetHostView.setItemTouchResult(this::handleTouchDown);
        cv.addView(appWidgetHostView,-1,-1);
        // Posted so the size update runs later from the host view's message queue rather than
        // inside addDataWidget.
        appWidgetHostView.post(() -> updateWidgetSize(appWidgetHostView));
    }

    @Override
    public Drawable getDrawableIm() {
        return new BitmapDrawable(getResources(), OtherUtils.loadBitmapFromView(cv));
    }

    private void handleTouchDown() {
        itemTouchResult.onTouchDown(this);
    }

    public WidgetView getAppWidgetHostView() {
        return appWidgetHostView;
    }

    /**
     * The minimum bounds are a quarter of the maximum ones, so a size of 600 by 300 gives a
     * minimum of 150 by 75.
     */
    public void updateWidgetSize(WidgetView appWidgetHostView) {
        int[] app = OtherUtils.getSizeWidget(getContext(), getApps().getSizeView());
        Bundle newOps = new Bundle();
        newOps.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, app[0] / 4);
        newOps.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, app[0]);
        newOps.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, app[1] / 4);
        newOps.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, app[1]);
        appWidgetHostView.updateAppWidgetOptions(newOps);
    }

    @Override
    public void makeClipData() {
        // The drag carries an empty plain-text clip, and cv is both the source of the drag shadow
        // and the local state handed to the drop target.
        ClipData dragData = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(""));
        DragShadowBuilder myShadow = new DragShadowBuilder(cv);

        startDrag(dragData, myShadow, cv, 0);
    }

    @Override
    public void onCancelAnim() {
        super.onCancelAnim();
        appWidgetHostView.setRing(false);
    }

    @Override
    public void onRing() {
        super.onRing();
        appWidgetHostView.setRing(true);
    }

    @Override
    public void setApps(BaseItem apps) {
        super.setApps(apps);
        cv.setCardElevation(0);
        updateBg();
    }

    public void updateBg() {
        cv.setCardBackgroundColor(((ItemWidgetSystem) apps).isShowBg()?((ItemWidgetSystem) apps).getColorBg():Color.TRANSPARENT);
    }
}
