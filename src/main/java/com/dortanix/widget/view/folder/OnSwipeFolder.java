/*
 * Adapts the shared swipe listener for folders by giving it an anonymous callback that forwards
 * each event to the folder's own TouchResult. The folder only ever sees taps, long presses,
 * horizontal movement and horizontal swipes, so it never has to handle the vertical cases itself.
 */
package com.dortanix.widget.view.folder;

import android.content.Context;

import com.dortanix.widget.view.OnSwipeTouchListener;

/**
 * The folder's touch listener: the horizontal gestures of OnSwipeTouchListener. Vertical drags
 * move nothing and end as onCancel.
 */
public class OnSwipeFolder extends OnSwipeTouchListener {

    /**
     * Narrower than the base callback: it has no method for vertical movement or vertical swipes.
     */
    public interface TouchResult {
        void onTouchUp();

        void onClick();

        void onLongClick();

        void onMoveHorizontal(float x);

        void onSwipeLeft();

        void onSwipeRight();

        void onCancel();
    }

    public OnSwipeFolder(Context context, TouchResult touchResult) {
        // touchResult is read only when an event arrives, so a null callback fails at the first
        // gesture rather than here.
        super(context, new OnSwipeTouchListener.TouchResult() {
            @Override
            public void onTouchUp() {
                touchResult.onTouchUp();
            }

            @Override
            public void onClick() {
                touchResult.onClick();
            }

            @Override
            public void onLongClick() {
                touchResult.onLongClick();
            }

            @Override
            public void onCancel() {
                touchResult.onCancel();
            }

            @Override
            public void onMoveHorizontal(float x) {
                touchResult.onMoveHorizontal(x);
            }

            @Override
            public void onMoveVertical(float y) {
            }

            @Override
            public void onSwipeLeft() {
                touchResult.onSwipeLeft();
            }

            @Override
            public void onSwipeRight() {
                touchResult.onSwipeRight();
            }

            // Both vertical swipes call the same onCancel as a cancelled gesture, so the folder
            // cannot tell them apart from one.
            @Override
            public void onSwipeUp() {
                touchResult.onCancel();
            }

            @Override
            public void onSwipeBottom() {
                touchResult.onCancel();
            }
        });
    }
}
