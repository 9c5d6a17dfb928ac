/*
 * Lets the user drag a companion view down once the RecyclerView sits at its top, then on release
 * slides that view off or springs it back. A scroll listener keeps the scroll state and a running
 * offset that handleTouch reads to tell when the list is at the top. handleTouch tracks the drag
 * and then picks onDown or onCancel. With dismissal on, onDown moves the view down by its own
 * height and then calls the EndResult callback.
 */
package com.dortanix.widget.custom;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOverRv {
    public float startY, disY, oldY;
    public int status, allScroll, w;
    public EndResult endResult;
    public boolean swipeDownToEnd;
    public boolean touch = false;

    public ScrollOverRv(final RecyclerView recyclerView, final View view) {
        this(recyclerView, view, false, null);
    }

    public ScrollOverRv(final RecyclerView recyclerView, final View view, final boolean swipeDownToEnd, EndResult endResult) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.swipeDownToEnd = swipeDownToEnd;
        this.endResult = endResult;
        w = view.getResources().getDisplayMetrics().widthPixels;
        startY = -1;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                status = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Summing every dy gives the offset from where tracking began, so zero is read as
                // the top of the list.
                allScroll = allScroll + dy;
                // Bounce back when a fling reaches the top of the list
                if (status == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(dy) > 5 && allScroll == 0) {
                    // Shifting the list by -dy and easing back to zero through cancelScroll makes
                    // a short bounce opposite to the fling.
                    recyclerView.animate().translationY(-dy).setDuration(250).setInterpolator(new DecelerateInterpolator(2)).withEndAction(() -> cancelScroll(recyclerView)).start();
                }
            }
        });


        recyclerView.setOnTouchListener((v, event) -> handleTouch(view, swipeDownToEnd, v, event));
    }

    private void onDown(View view) {
        if (!swipeDownToEnd) {
            onCancel(view);
            return;
        }
        view.animate().translationY(view.getHeight()).setInterpolator(new DecelerateInterpolator(2)).setDuration(250).withEndAction(this::notifyEndView).start();
    }

    /**
     * Returning true while a drag is engaged keeps the RecyclerView from scrolling under the
     * finger.
     */
    public boolean handleTouch(View view, boolean swipeDownToEnd, View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (touch) {
                // A last move step over 80 px counts as a flick and its sign picks the outcome;
                // otherwise the whole drag must exceed a quarter of the screen width, e.g. 270 px
                // when w is 1080.
                if (Math.abs(disY) > 80) {
                    if (disY > 0) {
                        onDown(view);
                    } else {
                        onCancel(view);
                    }
                } else {
                    int widthSwipe = (w / 4);
                    if ((event.getRawY() - startY) > widthSwipe) {
                        onDown(view);
                    } else {
                        onCancel(view);
                    }
                }
            }
            touch = false;
            startY = -1;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // No down event is handled, so the first move of a gesture fixes the start point.
            if (startY == -1) {
                startY = event.getRawY();
            }
            float disYT = event.getRawY() - startY;
            disY = event.getRawY() - oldY;
            oldY = event.getRawY();

            // A drag only engages at the list top and after more than 10 px downward, so small
            // jitters and drags in mid-list are ignored.
            if (allScroll == 0 && disYT > 10 && !touch) {
                touch = true;
            }

            if (touch) {
                // Without dismissal the view follows only a third of the finger's travel, as
                // resistance.
                view.setTranslationY(!swipeDownToEnd ? disYT / 3 : disYT);
            }
        }
        return touch;
    }

    public void notifyEndView() {
        if (endResult != null) endResult.onEndView();
    }

    public void cancelScroll(RecyclerView recyclerView) {
        onCancel(recyclerView);
    }

    public void onCancel(View v) {
        v.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).setDuration(250).start();
    }

    public interface EndResult {
        void onEndView();
    }
}
