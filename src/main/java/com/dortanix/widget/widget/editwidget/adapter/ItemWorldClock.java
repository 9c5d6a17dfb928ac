/*
 * Builds one list row in code: a single-line white label over a one-pixel divider, both sized from
 * screen width. AdapterPickContact and AdapterTimezone use it for their rows.
 */
package com.dortanix.widget.widget.editwidget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.widget.custom.TextM;

public class ItemWorldClock extends LinearLayout {
    public final TextM tvName;

    public ItemWorldClock(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int sWidth = getResources().getDisplayMetrics().widthPixels;
        int pading = (int) ((float) sWidth * 4.5f / 100f);

        tvName = new TextM(context);
        tvName.setTextColor(Color.WHITE);
        tvName.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ((float) sWidth * 3.7f) / 100f);
        tvName.setSingleLine();
        tvName.setPadding(pading, pading, pading, pading);
        addView(tvName, -1, -2);

        View vDivider = new View(context);
        vDivider.setBackgroundColor(Color.parseColor("#3d3d41"));
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, 1);
        // The divider starts one padding unit in, lining up with the label's padded text, and runs
        // to the end edge.
        params2.setMargins(pading, 0, 0, 0);
        addView(vDivider, params2);
    }

    public void setTextCity(String nameCityCountry) {
        tvName.setText(nameCityCountry);
    }
}
