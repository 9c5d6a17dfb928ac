/*
 * A vertical header with a black description line above a black heading line. The padding unit is
 * width / 25. setTitle changes the heading and shows the description only for one specific
 * heading.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;

public class LayoutTop extends LinearLayout {

    public final TextM tv;
    public final TextM tvInclude;

    public LayoutTop(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        int wscr = getResources().getDisplayMetrics().widthPixels;
        int padd = wscr / 25;
        tv = new TextM(context);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.1f * wscr / 100);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setPadding(padd, padd, padd, padd);
        tv.setText(R.string.content_top);
        addView(tv, -2, -2);
        tvInclude = new TextM(context);
        tvInclude.setText(R.string.include);
        tvInclude.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.8f * wscr / 100);
        tvInclude.setPadding(padd, padd /2, 0, padd /2);
        tvInclude.setTextColor(Color.BLACK);
        addView(tvInclude, -2, -2);
    }

    public void setTitle(int title) {
        tvInclude.setText(title);
        // The description above stays visible only while the heading is R.string.include. Any
        // other title hides it with GONE, so it takes up no space.
        this.tv.setVisibility(title == R.string.include ? VISIBLE : GONE);
    }
}
