/*
 * Shows four clocks in a single row over a background drawn at full width and height from the
 * shared item. setSize chains the dials with END_OF rules, so each sits right after the previous
 * one and all share the first dial's top. It then builds and starts one animator per dial.
 * screenOnOff and updateTime do nothing until setSize has run, and aRotate1's running state stands
 * for all four animators.
 */
package com.dortanix.widget.widget.W_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.widget.W_clock.utils.UtilsClock;

public class ViewClockWorldHor extends BaseViewClock {
    public ImageView imSec1, imSec2, imSec3, imSec4;

    public ObjectAnimator aRotate1, aRotate2, aRotate3, aRotate4;

    public ViewClockWorldHor(Context context) {
        super(context);

    }

    @Override
    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock) {
        this.itemWidgetClock = itemWidgetClock;
        // Needs setSize to have run first, so that imBg and height are set.
        imBg.setImageBitmap(UtilsClock.bmBgWorldClockHor(getContext(), width, height, itemWidgetClock));
    }

    @Override
    public void screenOnOff(boolean on) {
        if (imBg!= null && width > 0) {
            if (on) {
                // Bitmaps are rebuilt and animators started only when they are idle, so repeated
                // on-calls do not restart the animators.
                if (!aRotate1.isRunning()) {
                    imBg.setImageBitmap(UtilsClock.bmBgWorldClockHor(getContext(), width, height, itemWidgetClock));

                    imSec1.setImageBitmap(UtilsClock.bmSec(width));
                    imSec2.setImageBitmap(UtilsClock.bmSec(width));
                    imSec3.setImageBitmap(UtilsClock.bmSec(width));
                    imSec4.setImageBitmap(UtilsClock.bmSec(width));

                    aRotate1.start();
                    aRotate2.start();
                    aRotate3.start();
                    aRotate4.start();
                }
            } else {
                if (aRotate1.isRunning()) {
                    aRotate1.cancel();
                    aRotate2.cancel();
                    aRotate3.cancel();
                    aRotate4.cancel();
                }
            }
        }
    }

    @Override
    public void setSize(ImageView im, int w, int h) {
        super.setSize(im, w, h);
        // Dials take 23.6% of the width and the row starts 2.8% in, both truncated to int; w = 842
        // gives 198 and 23, so the four dials end at 23 + 4 * 198 = 815, inside the width.
        int size = (int) (w * 23.6f / 100);
        int margin = (int) (w * 2.8f / 100);
        int sizeImSec = size;

        // four dials in one row, each placed after the previous one
        Bitmap sec = UtilsClock.bmSec(sizeImSec);
        imSec1 = new ImageView(getContext());
        // Ids 123 to 125 let each following dial name its neighbour; imSec4 gets none since no
        // rule points to it.
        imSec1.setId(123);
        imSec1.setImageBitmap(sec);
        // Only the first dial gets margins; the others have none, so the four sit edge to edge.
        LayoutParams params = new LayoutParams(sizeImSec, sizeImSec);
        params.setMargins(margin, margin, 0, 0);
        addView(imSec1, params);

        imSec2 = new ImageView(getContext());
        imSec2.setId(124);
        imSec2.setImageBitmap(sec);
        params = new LayoutParams(sizeImSec, sizeImSec);
        params.addRule(ALIGN_TOP, imSec1.getId());
        params.addRule(END_OF, imSec1.getId());
        addView(imSec2, params);

        imSec3 = new ImageView(getContext());
        imSec3.setId(125);
        imSec3.setImageBitmap(sec);
        params = new LayoutParams(sizeImSec, sizeImSec);
        params.addRule(ALIGN_TOP, imSec1.getId());
        params.addRule(END_OF, imSec2.getId());
        addView(imSec3, params);

        imSec4 = new ImageView(getContext());
        imSec4.setImageBitmap(sec);
        params = new LayoutParams(sizeImSec, sizeImSec);
        params.addRule(ALIGN_TOP, imSec1.getId());
        params.addRule(END_OF, imSec3.getId());
        addView(imSec4, params);

        aRotate1 = UtilsClock.makeAnimSec(imSec1);
        aRotate2 = UtilsClock.makeAnimSec(imSec2);
        aRotate3 = UtilsClock.makeAnimSec(imSec3);
        aRotate4 = UtilsClock.makeAnimSec(imSec4);

        aRotate1.start();
        aRotate2.start();
        aRotate3.start();
        aRotate4.start();
    }

    @Override
    public void updateTime() {
        if (imBg!= null && width > 0) {
            imBg.setImageBitmap(UtilsClock.bmBgWorldClockHor(getContext(), width, height, itemWidgetClock));
        }
    }
}
