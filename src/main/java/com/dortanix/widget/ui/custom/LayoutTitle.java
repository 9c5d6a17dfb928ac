/*
 * A section heading holding one bold text view. Its text size and padding scale with the screen
 * width.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;

public class LayoutTitle extends LinearLayout {

    public final TextM tv;

    public LayoutTitle(Context context) {
        super(context);
        tv = new TextM(context);
        int wscr = tv.getResources().getDisplayMetrics().widthPixels;
        tv.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        // Bold is applied on top of the view's current typeface instead of replacing it. Text size
        // is width / 25, which is 43.2 px on a 1080 px screen.
        tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, wscr / 25f);
        tv.setPadding(wscr / 25, wscr / 25, 0, wscr / 80);
        addView(tv, -2, -2);
    }

    public void setTitle(int title) {
        tv.setText(title);
    }
}
