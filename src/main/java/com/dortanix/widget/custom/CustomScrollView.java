/*
 * Scroll view whose scrolling stays off until setEnableScrolling(true) is called. While disabled,
 * both touch methods return false, so children still get touches and the view never scrolls from a
 * gesture.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    /**
     * Defaults to false, so a new instance does not scroll.
     */
    public boolean enableScrolling = false;
    public CustomScrollView(Context context) {
        super(context);

    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        //Intercept cac su kien cua view, chi su dung khi cho phep scroll
        if(isEnableScrolling()) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        // Not intercepting leaves the whole gesture to the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //Su kien cham vao scroll
        if(isEnableScrolling()){
            return super.onTouchEvent(ev);
        }
        // Declining the event returns it to the parent, since the view never consumes touches
        // while disabled.
        return false;
    }
}
