/*
 * Draws a row of passcode dots, one per digit. setSize builds the dots and setNumber fills the
 * first few of them. setDark picks which set of drawables is used and should be called before
 * setSize so new dots get the right look. setNumber reads the array built by setSize, so setSize
 * has to come first.
 */
package com.dortanix.widget.ui.lockapp.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.utils.OtherUtils;

public class ViewDot extends LinearLayout {
    public boolean dark;
    public View[] v;

    public ViewDot(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setDark(boolean z) {
        dark = z;
    }

    public void setNumber(int number) {
        // Dots at indexes below number show as filled; for example, number 2 of 4 fills the first
        // two dots.
        for (int i = 0; i < v.length; i++) {
            if (dark) {
                if (i < number) {
                    v[i].setBackgroundResource(R.drawable.bg_pass_dark_ok);
                } else {
                    v[i].setBackgroundResource(R.drawable.bg_pass_dark_not);
                }
            } else {
                if (i < number) {
                    v[i].setBackgroundResource(R.drawable.bg_pass_ok);
                } else {
                    v[i].setBackgroundResource(R.drawable.bg_pass_not);
                }
            }
        }
    }

    public void setSize(int i) {
        removeAllViews();
        float w = OtherUtils.getWidthScreen(getContext());
        // Dot size and side margins scale with screen width; a 1080 px wide screen gives 34 px
        // dots with 32 px on each side.
        int size = (int) (w * 3.2f / 100);
        int mrg = (int) (w * 3f / 100);
        v = new View[i];
        for (int ind = 0; ind < i; ind++) {
            View v = new View(getContext());
            v.setBackgroundResource(dark ? R.drawable.bg_pass_dark_not : R.drawable.bg_pass_not);
            LayoutParams p = new LayoutParams(size, size);
            p.setMargins(mrg, 0, mrg, 0);
            addView(v, p);
            this.v[ind] = v;
        }
    }
}
