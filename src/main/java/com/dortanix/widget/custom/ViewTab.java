/*
 * Builds a horizontal row of equal-width TextM labels from string ids and keeps one of them
 * selected. setData replaces all children and selects the first without reporting it. A tap
 * restyles every child through select and then passes the tapped tab's string id to DateResult.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dortanix.widget.utils.OtherUtils;

/**
 * A row of tab labels of equal width. The selected tab sits on a white pill; tapping a tab selects
 * it and reports its title string id.
 */
public class ViewTab extends LinearLayout {

    public interface DateResult {
        void onTapItemClick(int key);
    }

    private DateResult dateResult;

    public ViewTab(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        int w = getResources().getDisplayMetrics().widthPixels;
        // A small inset so the selected pill sits inside the row's own background.
        int pd = w / 100;
        setPadding(pd, pd, pd, pd);
    }

    /**
     * One tab per title string id; the first one starts selected.
     */
    public void setData(int[] titleRes, DateResult dateResult) {
        this.dateResult = dateResult;
        // Old tabs are cleared, so calling setData again replaces the row instead of appending to
        // it.
        removeAllViews();
        int w = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < titleRes.length; i++) {
            final int index = i;
            final int key = titleRes[i];
            TextM tv = new TextM(getContext());
            tv.setText(key);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            // Text size is 3.3% of the screen width, 35.64px on a 1080px screen.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.3f / 100);
            // Each tab's own index and string id are captured here for its click.
            tv.setOnClickListener(v -> onTabClick(index, key));
            // Width 0 with weight 1 shares the row equally among the tabs; height -1 fills the
            // row.
            addView(tv, new LayoutParams(0, -1, 1));
        }
        // select is called directly, so the callback is not fired during setup. An empty array
        // leaves nothing selected.
        select(0);
    }

    private void onTabClick(int index, int key) {
        select(index);
        if (dateResult != null) dateResult.onTapItemClick(key);
    }

    private void select(int index) {
        int w = getResources().getDisplayMetrics().widthPixels;
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because only setData adds children, and it adds only TextM.
            TextM tv = (TextM) getChildAt(i);
            if (i == index) {
                tv.setBackground(OtherUtils.bgIcon(Color.WHITE, w / 4f));
                tv.setTextColor(Color.BLACK);
            } else {
                // Unselected tabs drop any earlier pill, so exactly one tab shows it after each
                // select.
                tv.setBackground(null);
                tv.setTextColor(Color.parseColor("#8E8E93"));
            }
        }
    }
}
