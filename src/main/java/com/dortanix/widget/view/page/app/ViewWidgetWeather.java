/*
 * Lays a weather view over the icon of an ad-capable widget and keeps it in step with the screen.
 * The view is sized and attached in setApps and refreshed when the screen turns on. Its background
 * is merged into the image used for dragging.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.widget.W_weather.custom.ViewWeather;

public class ViewWidgetWeather extends ViewWidgetAds {

    public final ViewWeather viewWeather;

    public ViewWidgetWeather(Context context) {
        super(context);
        viewWeather = new ViewWeather(context);
    }

    @Override
    public Drawable getDrawableIm() {
        Drawable d1 = imIcon.getDrawable();
        Drawable d2 = viewWeather.getBgDrawable();
        // The weather background is the lower layer with the icon drawn on top; if either drawable
        // is missing, the superclass image is used.
        if (d1 != null && d2 != null) {
            LayerDrawable ld = new LayerDrawable(new Drawable[]{d2, d1});
            return ld;
        }
        return super.getDrawableIm();
    }

    @Override
    public void screenOnOff(boolean b) {
        super.screenOnOff(b);
        viewWeather.screenOnOff(b);
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        viewWeather.update();
        checkAds();
    }

    @Override
    public void setApps(BaseItem apps) {
        super.setApps(apps);
        viewWeather.setSize(imIcon, apps.getSizeView());
        rlView.addView(viewWeather, -1, -1);
    }

    @Override
    public void startDrag() {
        // The weather background is set only around super.startDrag and then cleared to
        // transparent.
        imIcon.setBackground(viewWeather.getBgDrawable());
        super.startDrag();
        imIcon.setBackgroundColor(0);
    }
}
