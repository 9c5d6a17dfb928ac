/*
 * Draws an animated clock icon for application items from two layers: a background bitmap in
 * imIcon and a separate second-hand ImageView, vSec, laid over it and rotated by aRotate. setApps
 * builds vSec and aRotate for an ItemApplication and removes them for any other item, which then
 * falls back to the parent's handling. screenOnOff stops the rotation when the screen goes off,
 * and redraws both layers and restarts it when the screen comes back. changeSizeIcon and
 * updateTime redraw layers on a resize or a time tick. The animator's listener redraws the
 * background whenever a rotation cycle repeats or ends.
 */
package com.dortanix.widget.view.page.app;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.FastBitmapDrawable;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.widget.W_clock.utils.UtilsClock;

public class ViewAppClock extends ViewApp {
    /**
     * Null until an application item is assigned, and set back to null when a non-application item
     * replaces it.
     */
    public ObjectAnimator aRotate;
    public ImageView vSec;
    public ViewAppClock(Context context) {
        super(context);
    }

    @Override
    public void changeSizeIcon(float percent) {
        super.changeSizeIcon(percent);
        // Before any application item is assigned there is no second hand to resize.
        if (aRotate == null || vSec == null) return;
        // The rotation is cancelled here, not restarted; screenOnOff(true) starts it again because
        // it only starts an animator that is not running.
        if (aRotate.isRunning()) aRotate.cancel();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vSec.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_START, imIcon.getId());
        params.addRule(RelativeLayout.ALIGN_TOP, imIcon.getId());
        params.addRule(RelativeLayout.ALIGN_END, imIcon.getId());
        params.addRule(RelativeLayout.ALIGN_BOTTOM, imIcon.getId());
        vSec.setLayoutParams(params);

        // Icon edge as a percentage of screen width, e.g. 1080 px at 15 gives 162; the pivot at
        // half that, 81, makes the hand turn about the center of the square bitmap.
        int sizeIcon = (int) (((float) getResources().getDisplayMetrics().widthPixels * percent) / 100.0f);
        vSec.setPivotX(sizeIcon / 2f);
        vSec.setPivotY(sizeIcon / 2f);
        vSec.setImageBitmap(UtilsClock.bmSec(sizeIcon));
    }

    @Override
    public Drawable getDrawableIm() {
        // Unlike changeSizeIcon and screenOnOff, this uses a fixed 15 percent rather than the
        // saved icon size, and draws the hand onto the background so the result is one still
        // image.
        int sizeIcon = (int) (((float) getResources().getDisplayMetrics().widthPixels * 15) / 100.0f);
        // The third argument scales with the icon: sizeIcon 180 gives 42, sizeIcon 162 gives 37.8.
        Bitmap bm = UtilsClock.bmBgClock(getContext(), sizeIcon, (sizeIcon * 42f)/180f);

        Canvas canvas = new Canvas(bm);
        canvas.drawBitmap(UtilsClock.bmSec(sizeIcon), 0, 0, null);
        return new FastBitmapDrawable(bm);
    }

    @Override
    public void screenOnOff(boolean isScreenOn) {
        // Non-application items have no clock layers to pause or resume.
        if (!(apps instanceof ItemApplication)) return;
        if (isScreenOn) {
            if (aRotate != null && !aRotate.isRunning()) {
                float sizeScreen = getResources().getDisplayMetrics().widthPixels;
                float percent = MyShare.getIconSize(getContext());
                int sizeIcon = (int) ((sizeScreen * percent) / 100.0f);

                // Both layers are redrawn before restarting because no repeat callback ran while
                // the rotation was stopped.
                imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), sizeIcon, (sizeIcon * 42f)/180f));
                if (indexOfChild(vSec) != -1) {
                    vSec.setImageBitmap(UtilsClock.bmSec(sizeIcon));
                }

                aRotate.start();
            }
        } else {
            if (aRotate != null && aRotate.isRunning()) {
                aRotate.cancel();
            }
        }
    }

    @Override
    public void setApps(BaseItem baseItem) {
        // The clock layers are rebuilt on every assignment of an application item; other items
        // go to the else branch.
        if (baseItem instanceof ItemApplication) {
            // Any previous second hand is cancelled and removed first, so reassigning an
            // application item never leaves two hands stacked.
            if (indexOfChild(vSec) != -1) {
                aRotate.cancel();
                removeView(vSec);
            }
            float sizeScreen = getResources().getDisplayMetrics().widthPixels;
            float percent = MyShare.getIconSize(getContext());
            int sizeIcon = (int) ((sizeScreen * percent) / 100.0f);

            vSec = new ImageView(getContext());
            vSec.setPivotX(sizeIcon / 2f);
            vSec.setPivotY(sizeIcon / 2f);
            RelativeLayout.LayoutParams layoutParamsSec = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The four align rules give vSec exactly imIcon's bounds, so the hand lies over the
            // clock face.
            layoutParamsSec.addRule(RelativeLayout.ALIGN_START, imIcon.getId());
            layoutParamsSec.addRule(RelativeLayout.ALIGN_TOP, imIcon.getId());
            layoutParamsSec.addRule(RelativeLayout.ALIGN_END, imIcon.getId());
            layoutParamsSec.addRule(RelativeLayout.ALIGN_BOTTOM, imIcon.getId());
            addView(vSec, layoutParamsSec);

            apps = baseItem;
            tvLabel.setText(baseItem.getLabel());
            imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), sizeIcon, (sizeIcon * 42f)/180f));
            vSec.setImageBitmap(UtilsClock.bmSec(sizeIcon));

            // One full turn every 60000 ms with a linear interpolator, i.e. 6 degrees per second,
            // repeating forever.
            aRotate = ObjectAnimator.ofPropertyValuesHolder(vSec, PropertyValuesHolder.ofFloat(View.ROTATION, 0, 360));
            aRotate.setDuration(60000);
            aRotate.setRepeatCount(ValueAnimator.INFINITE);
            aRotate.setRepeatMode(-1);
            // onAnimationRepeat fires once per 60-second cycle, so the background is redrawn each
            // minute; Android also reports an end after cancel, so stopping the rotation redraws
            // it too. sizeIcon is the value captured when setApps ran.
            aRotate.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), sizeIcon, (sizeIcon * 42f) / 180f));
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), sizeIcon, (sizeIcon * 42f) / 180f));
                }
            });
            aRotate.setInterpolator(new LinearInterpolator());
            aRotate.start();
        } else {
            // Leaving application mode sets the animator to null, which the null checks in
            // changeSizeIcon and screenOnOff rely on.
            if (indexOfChild(vSec) != -1) {
                aRotate.cancel();
                aRotate = null;

                removeView(vSec);
            }
            super.setApps(baseItem);
        }
    }

    @Override
    public void updateTime() {
        if (apps instanceof ItemApplication) {
            // Like getDrawableIm, this uses the fixed 15 percent size rather than the saved icon
            // size.
            int sizeIcon = (int) (((float) getResources().getDisplayMetrics().widthPixels * 15) / 100.0f);
            imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), sizeIcon, (sizeIcon * 42f) / 180f));
        }
    }
}
