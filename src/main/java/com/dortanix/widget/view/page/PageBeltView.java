/*
 * Fades a shared blur view as pages change: the blur is shown on the first and last page and
 * hidden on inner pages. Both action and onMovePage dereference vBlur, so setViewBlur must run
 * first. Every touch is also passed to the swipe listener before normal dispatch.
 */
package com.dortanix.widget.view.page;

import android.content.Context;
import android.view.MotionEvent;

import com.github.mmin18.widget.RealtimeBlurView;
import com.dortanix.widget.custom.MyViewBlur;
import com.dortanix.widget.view.OnSwipeTouchListener;

public class PageBeltView extends PageView {
    public MyViewBlur vBlur;
    public RealtimeBlurView vBlurTop;

    public PageBeltView(Context context) {
        super(context);
        setOnClickListener(v -> {

        });
    }

    @Override
    public void action(final int pageTo, int time) {
        super.action(pageTo, time);
        // Inner pages fade the blur to 0 and then set it GONE so it stops drawing. Edge pages
        // animate only its alpha back to 1.
        if (pageTo != 0 && pageTo != allPage - 1) {
            vBlur.animate().setDuration(time).alpha(0f).withEndAction(() -> {
                hideBlur();
            }).start();
        } else {
            vBlur.animate().setDuration(time).alpha(1.0f).start();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (onSwipeTouchListener != null) onSwipeTouchListener.onTouch(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public void hideBlur() {
        if (vBlur.getVisibility() == VISIBLE) vBlur.setVisibility(GONE);
    }

    @Override
    public void onMovePage(float offsetPx, int draggedPage) {
        super.onMovePage(offsetPx, draggedPage);
        // When the dragged page is at least two pages away from both ends, the blur is hidden
        // outright.
        if (draggedPage > 1 && draggedPage < allPage - 2) {
            if (vBlur.getVisibility() == VISIBLE) vBlur.setVisibility(GONE);
        }
        float leftPage = Math.abs(getTranslationX());

        // While the page is not fully off screen, alpha is the visible fraction of the screen
        // width. With a width of 1080 and a translation of -270, alpha is (1080-270)/1080 = 0.75.
        if (leftPage < getResources().getDisplayMetrics().widthPixels - 1) {
            // Dragging the current page in this direction (positive offset on page 0, negative
            // otherwise) leaves the blur untouched.
            if (this.page == draggedPage && (this.page == 0 ? offsetPx > 0 : offsetPx < 0)) return;
            float wid = (float) (getResources().getDisplayMetrics().widthPixels);

            float alp = (wid - leftPage) / wid;
            // Values within 5% of either end snap to 0 or 1, so the blur can reach GONE or full
            // opacity.
            if (alp < .05f) alp = 0f;
            else if (alp > .95f) alp = 1f;
            vBlur.setAlpha(alp);
            if (alp == 0f) {
                if (vBlur.getVisibility() == VISIBLE) vBlur.setVisibility(GONE);
            } else {
                if (vBlur.getVisibility() == GONE) vBlur.setVisibility(VISIBLE);
            }
        }
    }

    public void setViewBlur(MyViewBlur vBlur) {
        this.vBlur = vBlur;
    }
}
