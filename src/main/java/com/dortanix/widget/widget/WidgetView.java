/*
 * Host view for an app widget that decides whether a touch goes to the widget's own content or is
 * taken by this view. Each intercepted event is first shown to an optional swipe listener. A new
 * gesture clears the scroll flag and fires the touch-down callback. The view intercepts while
 * either the scroll or the ring flag is set, and intercepted events then go to onTouchEvent, which
 * returns the swipe listener's result.
 */
package com.dortanix.widget.widget;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.MotionEvent;

import com.dortanix.widget.view.OnSwipeTouchListener;

public class WidgetView extends AppWidgetHostView {
    private boolean isScrollEna;
    private boolean isRing;
    private TouchResult itemTouchResult;
    public interface TouchResult {
        void onTouchDown();
    }
    public WidgetView(Context context) {
        super(context);
    }

    public void setItemTouchResult(TouchResult itemTouchResult) {
        this.itemTouchResult = itemTouchResult;
    }

    public void setScrollEna(boolean scrollEna) {
        isScrollEna = scrollEna;
    }
    public void setRing(boolean ring) {
        isRing = ring;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (_onTouchListener != null){
            _onTouchListener.onTouch(this,ev);
        }
        // Resetting on ACTION_DOWN limits scroll interception to the current gesture. isRing is
        // not reset here and holds until setRing(false) is called.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            isScrollEna = false;
            if (itemTouchResult != null){
                itemTouchResult.onTouchDown();
            }
        }
        // Returning true diverts the rest of the gesture from the child views to onTouchEvent.
        return isScrollEna || isRing;
    }

    private OnSwipeTouchListener _onTouchListener;

    /**
     * This overload takes an OnSwipeTouchListener and only stores it in _onTouchListener. The same
     * listener then sees events in both onInterceptTouchEvent and onTouchEvent.
     */
    public void setOnTouchListener(OnSwipeTouchListener t) {
        _onTouchListener = t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The swipe listener's return value decides whether this view consumes the event.
        return _onTouchListener.onTouch(this, event);
    }
}
