/*
 * Classifies each touch as a tap, long press, drag or swipe with a small state machine. isDown
 * marks a gesture in progress, direction is fixed once the finger leaves the slop, and isLongClick
 * blocks further handling after a long press. The long press comes from a runnable posted to the
 * main looper at ACTION_DOWN and removed once the finger moves, lifts or is cancelled. A
 * VelocityTracker fed with screen coordinates gives the release speed, which onDragEnd weighs
 * together with the distance.
 */
package com.dortanix.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Turns the touch stream of one view into the launcher's gestures:
 * <ul>
 * <li>a tap gives onClick;</li>
 * <li>a press held for the long-press timeout without moving past the touch slop gives onLongClick
 * (the rest of that gesture is then ignored until it ends);</li>
 * <li>once the finger moves past the slop the drag is horizontal or vertical for the rest of the
 * gesture, and every move gives onMoveHorizontal(dx) or onMoveVertical(dy), the finger offset
 * since ACTION_DOWN (negative = left / up); a horizontal drag also fires TouchScrollEna once;</li>
 * <li>when a drag is released past a quarter of the screen width, or flung, it gives onSwipeLeft,
 * onSwipeRight, onSwipeUp or onSwipeBottom; released short of that (or cancelled) it gives
 * onCancel;</li>
 * <li>every gesture ends with onTouchUp, after the callbacks above, except a long press the system
 * cancels (it has handed the touch over to a drag).</li>
 * </ul>
 * Raw screen coordinates are used, so the same listener can be fed by several views of one touch
 * (pages and widget views pass each event on to it); an event already handled is skipped.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    public interface TouchResult {
        void onTouchUp();

        void onClick();

        void onLongClick();

        void onCancel();

        void onMoveHorizontal(float x);

        void onMoveVertical(float y);

        void onSwipeLeft();

        void onSwipeRight();

        void onSwipeUp();

        void onSwipeBottom();
    }

    /**
     * Called once per horizontal drag, when the direction is first fixed; it may stay unset.
     */
    public interface TouchScrollEna {
        void onScrollEna();
    }

    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_HORIZONTAL = 1;
    private static final int DIRECTION_VERTICAL = 2;
    // A release faster than this (dp per second) in the drag's direction is a swipe.
    private static final int SWIPE_VELOCITY_DP = 500;

    private final TouchResult touchResult;
    private TouchScrollEna touchScrollEna;
    private final Handler handler;
    /**
     * Scaled to pixels for this display, so the same physical movement counts the same on every
     * screen density.
     */
    private final int touchSlop;
    private final int longPressTimeout;
    /**
     * A quarter of the screen width in pixels, e.g. 270 px on a 1080 px wide screen. It is
     * measured once, so a later rotation keeps the old value.
     */
    private final float swipeDistance;
    /**
     * 500 dp/s in pixels, e.g. 1375 px/s at density 2.75.
     */
    private final float swipeVelocity;

    private VelocityTracker velocityTracker;
    private boolean isDown;
    private boolean isLongClick;
    private int direction;
    private float downX, downY;

    /**
     * -1 matches no MotionEvent action, so the first event is never taken for a duplicate.
     */
    private int lastAction = -1;
    private long lastEventTime;
    private float lastRawX, lastRawY;

    private final Runnable longClickRunnable = new Runnable() {
        @Override
        public void run() {
            // Guards against a runnable that fires after the gesture ended or became a drag. The
            // handler runs on the main thread, as touch events do, so these fields need no
            // locking.
            if (isDown && direction == DIRECTION_NONE) {
                isLongClick = true;
                touchResult.onLongClick();
            }
        }
    };

    public OnSwipeTouchListener(Context context, TouchResult touchResult) {
        this.touchResult = touchResult;
        handler = new Handler(Looper.getMainLooper());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        swipeDistance = context.getResources().getDisplayMetrics().widthPixels / 4f;
        swipeVelocity = SWIPE_VELOCITY_DP * context.getResources().getDisplayMetrics().density;
    }

    public void setTouchScrollEna(TouchScrollEna touchScrollEna) {
        this.touchScrollEna = touchScrollEna;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        // The same event handed on by another view of this touch.
        if (action == lastAction && event.getEventTime() == lastEventTime
                && rawX == lastRawX && rawY == lastRawY) {
            // Returning true still consumes the repeated event, so the view that passed it on does
            // no handling of its own.
            return true;
        }
        lastAction = action;
        lastEventTime = event.getEventTime();
        lastRawX = rawX;
        lastRawY = rawY;

        // Pointer down/up and other actions fall through with no effect, and the raw coordinates
        // are always those of the first pointer.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Clears a long-press timer left over from a gesture that ended without UP or
                // CANCEL reaching this listener.
                handler.removeCallbacks(longClickRunnable);
                isDown = true;
                isLongClick = false;
                direction = DIRECTION_NONE;
                downX = rawX;
                downY = rawY;
                if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
                else velocityTracker.clear();
                addMovement(event);
                handler.postDelayed(longClickRunnable, longPressTimeout);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves after a long press are dropped, as are moves of a gesture whose DOWN this
                // listener never saw.
                if (!isDown || isLongClick) break;
                addMovement(event);
                float dx = rawX - downX;
                float dy = rawY - downY;
                if (direction == DIRECTION_NONE) {
                    // A drag starts only when one axis moves strictly beyond the slop, and a tie
                    // between the axes counts as horizontal. Example with slop 24: dx 30, dy -12
                    // fixes the horizontal direction and reports onMoveHorizontal(30).
                    if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop) break;
                    handler.removeCallbacks(longClickRunnable);
                    if (Math.abs(dx) >= Math.abs(dy)) {
                        direction = DIRECTION_HORIZONTAL;
                        if (touchScrollEna != null) touchScrollEna.onScrollEna();
                    } else {
                        direction = DIRECTION_VERTICAL;
                    }
                }
                // The offset is measured from the DOWN point, not from the previous move, so the
                // callback always gets the total offset.
                if (direction == DIRECTION_HORIZONTAL) touchResult.onMoveHorizontal(dx);
                else touchResult.onMoveVertical(dy);
                break;
            case MotionEvent.ACTION_UP:
                if (!isDown) break;
                handler.removeCallbacks(longClickRunnable);
                addMovement(event);
                if (!isLongClick) {
                    if (direction == DIRECTION_NONE) {
                        touchResult.onClick();
                    } else {
                        // Velocities are in pixels per second, the same unit as swipeVelocity.
                        velocityTracker.computeCurrentVelocity(1000);
                        onDragEnd(rawX - downX, rawY - downY,
                                velocityTracker.getXVelocity(), velocityTracker.getYVelocity());
                    }
                }
                endGesture();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!isDown) break;
                handler.removeCallbacks(longClickRunnable);
                // The system cancels a long-pressed touch when it hands it over to a drag; the
                // touched item is still being dragged, so there is no onTouchUp.
                if (isLongClick) {
                    // isLongClick and direction are left as they are; the next ACTION_DOWN resets
                    // them.
                    isDown = false;
                    break;
                }
                // A CANCEL that comes before the finger left the slop gives no onCancel, only
                // onTouchUp.
                if (!isLongClick && direction != DIRECTION_NONE) touchResult.onCancel();
                endGesture();
                break;
        }
        // Every event is consumed, so the view's own click and long-click handling never runs for
        // events given to this listener.
        return true;
    }

    private void onDragEnd(float dx, float dy, float vx, float vy) {
        if (direction == DIRECTION_HORIZONTAL) {
            // Only the drag's own axis counts. With swipeDistance 270 and swipeVelocity 1375: dx
            // -300 swipes left, and dx -100 at vx -2000 is a fling to the left. dx -100 at vx
            // +2000 passes neither test and gives onCancel, as does dx 0.
            if (dx < 0 && (-dx > swipeDistance || vx < -swipeVelocity)) touchResult.onSwipeLeft();
            else if (dx > 0 && (dx > swipeDistance || vx > swipeVelocity)) touchResult.onSwipeRight();
            else touchResult.onCancel();
        } else {
            if (dy < 0 && (-dy > swipeDistance || vy < -swipeVelocity)) touchResult.onSwipeUp();
            else if (dy > 0 && (dy > swipeDistance || vy > swipeVelocity)) touchResult.onSwipeBottom();
            else touchResult.onCancel();
        }
    }

    private void endGesture() {
        isDown = false;
        isLongClick = false;
        direction = DIRECTION_NONE;
        if (velocityTracker != null) velocityTracker.clear();
        // State is reset before onTouchUp runs, so the callback already sees a finished gesture;
        // the tracker is cleared but kept for reuse.
        touchResult.onTouchUp();
    }

    /**
     * The tracker is given the event in screen coordinates, since the view that hands it on may
     * itself be moving with the drag.
     */
    private void addMovement(MotionEvent event) {
        // The copy comes from the MotionEvent pool and is recycled right away, because the tracker
        // keeps only the values it reads from it.
        MotionEvent copy = MotionEvent.obtain(event);
        copy.setLocation(event.getRawX(), event.getRawY());
        velocityTracker.addMovement(copy);
        copy.recycle();
    }
}
