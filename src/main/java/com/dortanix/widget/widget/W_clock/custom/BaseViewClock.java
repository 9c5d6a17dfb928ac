/*
 * Holds the state shared by the clock previews and supplies their default hooks. setSize records
 * the size and inserts the background at index 0, so it draws beneath any children added earlier.
 * updateTime and screenOnOff do nothing unless a subclass overrides them.
 */
package com.dortanix.widget.widget.W_clock.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.widget.itemapp.widget.ItemWidgetClock;

public class BaseViewClock extends RelativeLayout {
    public ItemWidgetClock itemWidgetClock;
    public int width, height;
    public ImageView imBg;

    public BaseViewClock(Context context) {
        super(context);
    }

    public void updateTime() {

    }

    public void screenOnOff(boolean on) {
    }

    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock) {
        this.itemWidgetClock = itemWidgetClock;
    }

    public void setSize(ImageView im, int w, int h) {
        width = w;
        height = h;
        imBg = im;
        addView(im, 0, new LayoutParams(-1, -1));
    }
}
