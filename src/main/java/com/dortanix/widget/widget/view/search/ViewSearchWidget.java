/*
 * Stacks a small centered handle bar, a ViewSearch with fixed theme colours and a one-pixel
 * divider along the bottom into a search header. All sizes follow the screen width. Its two
 * methods forward directly to the ViewSearch.
 */
package com.dortanix.widget.widget.view.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.ViewSearch;

public class ViewSearchWidget extends RelativeLayout {
    public final ViewSearch viewSearch;

    public ViewSearchWidget(Context context) {
        super(context);
        int width = getResources().getDisplayMetrics().widthPixels;
        View vClose = new View(context);
        vClose.setBackgroundResource(R.drawable.bg_view_close);
        LayoutParams params = new LayoutParams((int) ((9.6f * width) / 100), (int) ((1.3f * width) / 100));
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The handle spans from 2.4% to 3.7% of the screen width down from the top, which leaves a
        // gap above the search view.
        params.setMargins(0, (int) ((2.4f * width) / 100), 0, 0);
        addView(vClose, params);

        viewSearch = new ViewSearch(context);
        viewSearch.setTheme(getResources().getColor(R.color.tv_cancel),
                Color.parseColor("#e1e1de"),
                Color.parseColor("#7e7e81"),
                Color.parseColor("#7e7e81"),
                Color.parseColor("#7e7e81"),
                Color.BLACK);
        // No BELOW rule is set, so only the 6% top margin keeps the search view clear of the
        // handle.
        LayoutParams params1 = new LayoutParams(-1, -2);
        params1.setMargins(0, (3 * width) / 50, 0, 0);
        addView(viewSearch, params1);
        View vLine = new View(context);
        vLine.setBackgroundColor(Color.parseColor("#e0adadad"));
        LayoutParams params2 = new LayoutParams(-1, 1);
        // A one-pixel divider is pinned to the bottom edge whatever the height of the search view.
        params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(vLine, params2);
    }

    public void resetViewSearch() {
        viewSearch.stopSearch(false);
    }

    public void setSearchResult(ViewSearch.SearchResult searchResult) {
        viewSearch.setSearchResult(searchResult);
    }
}
