/*
 * Shows four small clocks in a 2x2 grid over one background drawn from the shared item. A 1x1 view
 * centred in the layout is the anchor that the four dial views name in their relative rules, so
 * each dial fills one quadrant. The four animators are started and cancelled together, and
 * aRotate1's running state stands for all of them. The dial views and animators exist only after
 * setSize, which must also come before setItemWidgetClock.
 */
package com.dortanix.widget.widget.W_clock.custom;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.widget.W_clock.utils.UtilsClock;

public class ViewClockWorld extends BaseViewClock {
    public ImageView imSec1, imSec2, imSec3, imSec4;

    public ObjectAnimator aRotate1, aRotate2, aRotate3,aRotate4;

    public ViewClockWorld(Context context) {
        super(context);
        // 1x1 anchor in the center; the four dials are laid out around it
        View v = new View(context);
        // Id 1212 is the value that the ABOVE, BELOW, START_OF and END_OF rules in setSize point
        // to, so this view must be added before those rules are resolved.
        v.setId(1212);
        LayoutParams params = new LayoutParams(1, 1);
        params.addRule(CENTER_IN_PARENT, TRUE);
        addView(v, params);
    }

    @Override
    public void setItemWidgetClock(ItemWidgetClock itemWidgetClock) {
        // Sets the field directly rather than through super; the result is the same.
        this.itemWidgetClock = itemWidgetClock;
        imBg.setImageBitmap(UtilsClock.bmBgWorldClockSqu(getContext(), width, itemWidgetClock));
    }

    @Override
    public void screenOnOff(boolean on) {
        if (imBg!= null && width > 0) {
            if (on) {
                // imBg is assigned in super.setSize before the animators are built, so getting
                // past the guard means all four animators exist.
                if (!aRotate1.isRunning()) {
                    imBg.setImageBitmap(UtilsClock.bmBgWorldClockSqu(getContext(), width, itemWidgetClock));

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

        // Each quadrant is half the width and gets a 5% margin on its outer edges; w = 453 gives
        // size 226, margin 22 and a 204 px second-hand bitmap that all four dials share.
        int size = w / 2;
        int margin = w / 20;

        Bitmap bmSec = UtilsClock.bmSec(size - margin);

        imSec1 = new ImageView(getContext());
        imSec1.setImageBitmap(bmSec);
        // The match-parent size is cut down by the anchor rules to the top-left quadrant, with
        // margins only on its outer top and left edges.
        LayoutParams params = new LayoutParams(-1, -1);
        params.addRule(ABOVE, 1212);
        params.addRule(START_OF, 1212);
        params.setMargins(margin, margin, 0, 0);
        addView(imSec1, params);

        imSec2 = new ImageView(getContext());
        imSec2.setImageBitmap(bmSec);
        params = new LayoutParams(-1, -1);
        params.addRule(ABOVE, 1212);
        params.addRule(END_OF, 1212);
        params.setMargins(0, margin, margin, 0);
        addView(imSec2, params);

        imSec3 = new ImageView(getContext());
        imSec3.setImageBitmap(bmSec);
        params = new LayoutParams(-1, -1);
        params.addRule(BELOW, 1212);
        params.addRule(START_OF, 1212);
        params.setMargins(margin, 0, 0, margin);
        addView(imSec3, params);

        imSec4 = new ImageView(getContext());
        imSec4.setImageBitmap(bmSec);
        params = new LayoutParams(-1, -1);
        params.addRule(BELOW, 1212);
        params.addRule(END_OF, 1212);
        params.setMargins(0, 0, margin, margin);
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
            imBg.setImageBitmap(UtilsClock.bmBgWorldClockSqu(getContext(), width, itemWidgetClock));
        }
    }
}
