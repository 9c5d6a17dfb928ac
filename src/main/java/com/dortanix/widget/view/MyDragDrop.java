/*
 * Places invisible drop-target views over a RelativeLayout and turns drag events on them into
 * callbacks. setupView lays out a grid of cells plus a left and a right edge strip; onStartDrag
 * shows them and onEndDrag hides them. Entering a cell reports its index after 200 ms. Staying on
 * a strip starts page swipes after 650 ms, repeated every 700 ms, and positions are reported in
 * window coordinates. The shared Handler, pos and isLeft link the listeners to the delayed
 * runnables, and setPageDragResult must be called before any drag event arrives.
 */
package com.dortanix.widget.view;

import android.os.Handler;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.util.GeneralUtils;

import java.util.ArrayList;

public class MyDragDrop {

    public interface PageDragResult{
        void onEndDrag();
        void onDragEnterNum(int pos);
        void onDragSwipeLeft();
        void onDragSwipeRight();
        void onLocation(float x, float y);
    }

    /**
     * Cells are stored in row-major order, so index = row*4 + column, and this index is what
     * onDragEnterNum receives.
     */
    public final ArrayList<View> arrViews;
    public final RelativeLayout vOrg;
    public final View vLeft, vRight;
    /**
     * True when the strip entered last is vLeft; runnable then calls onDragSwipeRight, and it
     * calls onDragSwipeLeft for vRight.
     */
    public boolean isLeft;
    public final Handler handler;
    public PageDragResult pageDragResult;
    /**
     * The first cell created (top-left); it is set only while null, so later setupView calls keep
     * it.
     */
    public View vStart;
    /**
     * The index of the cell entered last; rDrag reads it when it fires, not when it is posted.
     */
    public int pos;

    public MyDragDrop(RelativeLayout v){
        arrViews = new ArrayList<>();
        this.vOrg = v;
        vLeft = new View(vOrg.getContext());
        vLeft.setVisibility(View.GONE);
        vLeft.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return onDragBelt(v, event);
            }
        });
        vRight = new View(vOrg.getContext());
        vRight.setVisibility(View.GONE);
        vRight.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                return onDragBelt(v, event);
            }
        });
        handler = new Handler();
    }

    /**
     * indexOfChild gives -1 if the first cell has not been added to vOrg.
     */
    public int getIndexViewStart(){
        return vOrg.indexOfChild(vStart);
    }

    public boolean onDragBelt(View v, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_ENTERED:
                isLeft = v == vLeft;
                // The first swipe fires 650 ms after entry unless an exit, drop or end event
                // cancels it below.
                handler.postDelayed(runnable, 650);
                return true;
            // ENDED does not return here; it falls through to the cancel code and the end check
            // below.
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                int []h = new int[2];
                v.getLocationInWindow(h);
                // Adds the strip's window offset to the event's local coordinates, e.g. a strip at
                // (0, 300) and an event at (10, 40) give (10, 340).
                pageDragResult.onLocation(h[0] + event.getX(), h[1] + event.getY());
                return true;
        }
        // Any other action (exit, drop, end) cancels the pending swipe.
        handler.removeCallbacks(rDrag);
        handler.removeCallbacks(runnable);
        // Only vLeft's ENDED handling calls onEndDrag, so the end work runs from one strip rather
        // than once per strip.
        if (v == vLeft)
            if (event.getAction() == DragEvent.ACTION_DRAG_ENDED)
                onEndDrag();
        return true;
    }


    public boolean onDragView(View v, DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
            // Cancels a report still pending for a previously entered cell, so only a cell held
            // for 200 ms is reported.
            stopHandler();
            for (int i = 0; i < arrViews.size(); i++) {
                if (v == arrViews.get(i)) {
                    pos = i;
                    // If the pointer enters another cell within 200 ms, that cell's ENTERED
                    // cancels this report at stopHandler.
                    handler.postDelayed(rDrag, 200);
                    break;
                }
            }
        } else if (event.getAction() == DragEvent.ACTION_DRAG_LOCATION){
            int []h = new int[2];
            v.getLocationInWindow(h);
            pageDragResult.onLocation(h[0] + event.getX(), h[1] + event.getY());
        }
        // Returning true for every action, including ACTION_DRAG_STARTED, keeps the cell receiving
        // the rest of the drag's events.
        return true;
    }

    public final Runnable rDrag  = new Runnable() {
        @Override
        public void run() {

            pageDragResult.onDragEnterNum(pos);
        }
    };
    public final Runnable runnable  = new Runnable() {
        @Override
        public void run() {

            if (!isLeft)
                pageDragResult.onDragSwipeLeft();
            else
                pageDragResult.onDragSwipeRight();
            // Reschedules itself, so swipes repeat every 700 ms until onDragBelt removes it;
            // stopHandler does not stop it.
            handler.postDelayed(runnable, 700);
        }
    };

    /**
     * Targets start GONE, so they take part in a drag only after this runs.
     */
    public void onStartDrag(){
        vLeft.setVisibility(View.VISIBLE);
        vRight.setVisibility(View.VISIBLE);
        for (View vv: arrViews) {
            vv.setVisibility(View.VISIBLE);
        }
    }

    public void onEndDrag(){
        // The callback runs before the targets are hidden.
        pageDragResult.onEndDrag();
        vLeft.setVisibility(View.GONE);
        vRight.setVisibility(View.GONE);
        for (View vv: arrViews) {
            vv.setVisibility(View.GONE);
        }
    }

    public void setPageDragResult(PageDragResult pageDragResult) {
        this.pageDragResult = pageDragResult;
    }

    /**
     * For a 1080 px wide screen: space=162, paddingTop=68.04, w=86 (integer division), dup=263.52,
     * so columns sit at x = 0, 248, 496, 744, and row i sits at y = i*263.52 + 68.04 + posY.
     */
    public void setupView(int posY) {
        int width = vOrg.getContext().getResources().getDisplayMetrics().widthPixels;
        float space = 3 * width / 20f;
        float paddingTop = 6.3f * width / 100;
        int w = 2 * width / 25;
        float dup = 24.4f * width / 100f;
        // Six rows of four cells each, giving 24 targets.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 4; j++) {
                View v = new View(vOrg.getContext());
                v.setOnDragListener(new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View v, DragEvent event) {
                        return onDragView(v, event);
                    }
                });
                // The cast truncates dup and the +1 makes each cell at least dup tall, so rows
                // spaced dup apart leave no gap.
                vOrg.addView(v, w, (int) dup + 1);
                v.setTranslationX((w + space) * j);
                v.setTranslationY(i * dup + (paddingTop + posY));
                arrViews.add(v);
                v.setVisibility(View.GONE);

                if (vStart == null)
                    vStart = v;

            }
        }

        // The strips start at the same y as the first row and span all six rows.
        vLeft.setTranslationY(paddingTop + posY);
        vRight.setTranslationY(paddingTop + posY);
        int w1 = 3 * width / 50;
        // vLeft uses default params, so it sits at the parent's start; vRight is aligned to the
        // parent end. Example width 1080 gives w1=64 and height 1581.
        vOrg.addView(vLeft, w1, (int) (6 * dup));
        RelativeLayout.LayoutParams p = GeneralUtils.createRelativeParams(w1, (int) (6 * dup), RelativeLayout.ALIGN_PARENT_END);
        vOrg.addView(vRight, p);
    }

    /**
     * Same layout as setupView(int) but with col rows of four cells; col=0 adds no cells and
     * zero-height strips.
     */
    public void setupView(int posY, int col) {
        int width = vOrg.getContext().getResources().getDisplayMetrics().widthPixels;
        float space = 3 * width / 20f;
        float paddingTop = 6.3f * width / 100;
        int w = 2 * width / 25;
        float dup = 24.4f * width / 100f;
        for (int i = 0; i < col; i++) {
            for (int j = 0; j < 4; j++) {
                View v = new View(vOrg.getContext());
                v.setOnDragListener(new View.OnDragListener() {
                    @Override
                    public boolean onDrag(View v, DragEvent event) {
                        return onDragView(v, event);
                    }
                });
                vOrg.addView(v, w, (int) dup + 1);
                v.setTranslationX((w + space) * j);
                v.setTranslationY(i * dup + (paddingTop + posY));
                arrViews.add(v);
                v.setVisibility(View.GONE);

                if (vStart == null)
                    vStart = v;

            }
        }

        vLeft.setTranslationY(paddingTop + posY);
        vRight.setTranslationY(paddingTop + posY);
        int w1 = 3 * width / 50;
        vOrg.addView(vLeft, w1, (int) (col * dup));
        RelativeLayout.LayoutParams p = GeneralUtils.createRelativeParams(w1, (int) (col * dup), RelativeLayout.ALIGN_PARENT_END);
        vOrg.addView(vRight, p);
    }

    /**
     * Cancels only the pending cell report, not the repeating strip swipe.
     */
    public void stopHandler() {
       handler.removeCallbacks(rDrag);
    }
}
