/*
 * Shows one clock as a background bitmap with a separate second-hand view on top. Its animator
 * starts as soon as setSize runs, and screenOnOff stops or restarts it.
 */
package com.dortanix.widget.widget.W_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.widget.ImageView;

import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.widget.W_clock.utils.UtilsClock;

public class ViewClockCity extends BaseViewClock {
    public final ImageView imSec;
    public final ObjectAnimator aRotate;

    public ViewClockCity(Context context) {
        super(context);
        imSec = new ImageView(context);
        addView(imSec, -1, -1);
        aRotate = UtilsClock.makeAnimSec(imSec);
    }

    @Override
    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock) {
        super.setItemWidgetClock(itemWidgetClock);
        // Needs setSize first, since imBg is null until then; the bitmap height is width * 100 /
        // 709.2, so 453 px gives about 63.9.
        imBg.setImageBitmap(UtilsClock.bmBgClock(getContext(), width, width * 100 / 709.2f, true, true, true, itemWidgetClock.getT1()));
    }

    @Override
    public void screenOnOff(boolean on) {
        // Does nothing until setSize has supplied a background and a positive width. Turning on
        // rebuilds the bitmaps and starts the animator only when it is idle, so repeated calls do
        // not restart it.
        if (imBg!= null && width > 0) {
            if (on) {
                if (!aRotate.isRunning()){
                    imBg.setImageBitmap(UtilsClock.bmBgClock(getContext(), width, width * 100 / 709.2f, true, true, true, itemWidgetClock.getT1()));
                    imSec.setImageBitmap(UtilsClock.bmSec(width));
                    aRotate.start();
                }
            } else {
                if (aRotate.isRunning())
                    aRotate.cancel();
            }
        }
    }

    @Override
    public void setSize(ImageView im, int w, int h) {
        super.setSize(im, w, h);
        imSec.setImageBitmap(UtilsClock.bmSec(w));
        aRotate.start();
    }

    @Override
    public void updateTime() {
        if (imBg!= null && width > 0)
            imBg.setImageBitmap(UtilsClock.bmBgClock(getContext(), width, width * 100 / 709.2f, true, true, true, itemWidgetClock.getT1()));
    }
}
