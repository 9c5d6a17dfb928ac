/*
 * Hosts a clock view inside the card, with its style taken from the ItemWidgetClock: 0 is the city
 * clock, 1 the world clock and any other value the horizontal world clock. screenOnOff and
 * updateTime are passed on to that clock, updateTime only while screenOn is true. Both calls need
 * setApps to have run first, because viewClock is null before that.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.graphics.Color;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.widget.W_clock.custom.BaseViewClock;
import com.dortanix.widget.widget.W_clock.custom.ViewClockCity;
import com.dortanix.widget.widget.W_clock.custom.ViewClockWorld;
import com.dortanix.widget.widget.W_clock.custom.ViewClockWorldHor;

public class ViewWidgetClock extends ViewWidgetAds {
    public BaseViewClock viewClock;

    public ViewWidgetClock(Context context) {
        super(context);
    }

    public BaseViewClock getViewClock() {
        return viewClock;
    }

    @Override
    public void screenOnOff(boolean isScreenOn) {
        super.screenOnOff(isScreenOn);
        viewClock.screenOnOff(isScreenOn);
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        checkAds();
    }

    @Override
    public void setApps(BaseItem baseItem) {
        super.setApps(baseItem);
        // Any other item type fails this cast.
        ItemWidgetClock item = (ItemWidgetClock) baseItem;

        int sizeScreen = getResources().getDisplayMetrics().widthPixels;

        // City and world clocks get a square with the card's height as its edge; the horizontal
        // clock gets the full wide width, e.g. 920 x 425 on a 1080 px screen.
        int widthCv = (int) ((sizeScreen * 85.2f) / 100.0f);
        int heightCv = (int) ((sizeScreen * 39.4f) / 100.0f);
        if (item.getStyle() == 0) {
            viewClock = new ViewClockCity(getContext());
            viewClock.setSize(imIcon, heightCv, heightCv);
        } else if (item.getStyle() == 1) {
            viewClock = new ViewClockWorld(getContext());
            viewClock.setSize(imIcon, heightCv, heightCv);
        } else {
            viewClock = new ViewClockWorldHor(getContext());
            viewClock.setSize(imIcon, widthCv, heightCv);
        }

        viewClock.setItemWidgetClock(item);

        rlView.addView(viewClock, -1, -1);

        cv.setCardBackgroundColor(Color.parseColor("#1c1c1e"));
    }

    @Override
    public void updateTime() {
        super.updateTime();

        if (screenOn) {
            viewClock.updateTime();
        }
    }
}
