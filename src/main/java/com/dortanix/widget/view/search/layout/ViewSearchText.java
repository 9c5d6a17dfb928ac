/*
 * Builds a themed card with three rows (maps, store, web) that echo the current query and, when
 * tapped, start a search for it through ActionUtils. onSearch stores the query, hides the card
 * when it is empty and otherwise shows it and pushes the text into all three rows. The click
 * handlers read the stored str, so a row tap searches for whatever onSearch last received.
 */
package com.dortanix.widget.view.search.layout;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.search.custom.ItemTextSearch;

public class ViewSearchText extends LinearLayout {
    public final ItemTextSearch vMap, vStore, vWeb;
    /**
     * Last query from onSearch, null before the first call; every click handler passes it on.
     */
    public String str;

    public ViewSearchText(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        boolean theme = MyShare.getTheme(context);
        // Sets only the card background, so it can run before the rows are added.
        changeTheme(theme);

        vMap = new ItemTextSearch(context);
        vMap.setOnClickListener(this::searchMap);
        vMap.setData(R.drawable.app_maps);
        addView(vMap, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Dividers go only between rows, so there are two, none after the web row.
        addDivider();

        vStore = new ItemTextSearch(context);
        vStore.setOnClickListener(this::searchStore);
        vStore.setData(R.drawable.app_store);
        addView(vStore, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addDivider();

        vWeb = new ItemTextSearch(context);
        vWeb.setOnClickListener(this::searchWeb);
        vWeb.setData(R.drawable.app_safari);
        addView(vWeb, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Adds a 1px line whose left margin is 12.8% of screen width, e.g. 138px on a 1080px-wide
     * screen.
     */
    private void addDivider() {
        View viewDivider = new View(getContext());
        viewDivider.setBackgroundColor(getResources().getColor(R.color.divider));
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        lp.setMargins((int) ((12.8f * getResources().getDisplayMetrics().widthPixels) / 100), 0, 0, 0);
        addView(viewDivider, lp);
    }

    /**
     * true picks bg_search, false bg_search_dark, with 12% of screen width (3/25) as the second
     * argument to bgIcon.
     */
    public void changeTheme(boolean theme) {
        if (theme) {
            setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), getResources().getDisplayMetrics().widthPixels * 3 / 25));
        } else {
            setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search_dark), getResources().getDisplayMetrics().widthPixels * 3 / 25));
        }
    }

    public void onSearch(String str) {
        this.str = str;
        // The query is stored before this check, so it is "" after an empty search.
        if (str.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        if (getVisibility() == GONE) setVisibility(VISIBLE);
        // All three rows show the same query text.
        vStore.setTextSearch(str);
        vMap.setTextSearch(str);
        vWeb.setTextSearch(str);
    }

    public void searchMap(View view) {
        ActionUtils.actionSearchMap(getContext(), str);
    }

    public void searchStore(View view) {
        ActionUtils.actionSearchStore(getContext(), str);
    }

    public void searchWeb(View view) {
        ActionUtils.actionSearchWeb(getContext(), str);
    }
}
