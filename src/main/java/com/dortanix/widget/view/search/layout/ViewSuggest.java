/*
 * Shows a suggestions panel: a title row with an arrow button above a themed panel holding eight
 * app tiles in two rows of four. setData stores the full app list and fills the tiles in order.
 * onSearch narrows that list into arrFilter by case- and accent-insensitive substring matching and
 * refills the tiles. The arrow toggles showMore, which reveals the second row only when more than
 * four apps match. Tapping a tile hands its app to the SearchResult given to setSearchResult, so
 * that must be set first, and setData must run before onSearch.
 */
package com.dortanix.widget.view.search.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.search.SearchResult;

import java.text.Normalizer;
import java.util.ArrayList;

public class ViewSuggest extends RelativeLayout {

    /**
     * Full app list from setData; onSearch reads it, so it must be non-null by then.
     */
    public ArrayList<ItemApplication> arrApp;
    /**
     * Apps currently shown. It is created on the first non-empty setData and afterwards cleared
     * and refilled in place, and onSearch skips filtering while it is null.
     */
    public ArrayList<ItemApplication> arrFilter;
    /**
     * The eight tiles, top row first; tile i shows arrFilter item i or nothing.
     */
    public final ArrayList<ViewApp> arrView = new ArrayList<>();
    public SearchResult searchResult;
    /**
     * Whether the second row is expanded; also decides the arrow's rotation.
     */
    public boolean showMore = false;
    public final LinearLayout llBot;
    public final RelativeLayout rlDown;
    public final ImageView imMore;

    public ViewSuggest(Context context) {
        super(context);

        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        // Sizes scale with screen width: at 1080 px this padding is 46 px and the arrow column
        // below is 113 px wide.
        int padding = (int) (widthScreen * 4.3f / 100);

        imMore = new ImageView(context);
        // Fixed ids let RelativeLayout rules refer across siblings. The arrow aligns to the
        // title's id 555 even though the title is added later, because rules resolve at layout
        // time.
        imMore.setId(554);
        imMore.setPadding(padding, 0, padding, 0);
        imMore.setImageResource(R.drawable.ic_next);
        imMore.setOnClickListener(this::toggleMore);

        LayoutParams layoutParams = new LayoutParams((int) (widthScreen * 10.5f / 100)
                , ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, 555);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 555);
        addView(imMore, layoutParams);

        TextView tvTitle = new TextB(context);
        tvTitle.setId(555);
        tvTitle.setPadding((int) (widthScreen * 4.5f / 100), (int) (widthScreen * 1.5f / 100)
                , (int) (widthScreen * 4.5f / 100), widthScreen * 2 / 100);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setText(R.string.siri_suggestions);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 5 / 100);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The title fills the width left of the arrow, so a long title is ellipsized instead of
        // running under it.
        layoutParams.addRule(RelativeLayout.START_OF, imMore.getId());
        addView(tvTitle, layoutParams);

        rlDown = new RelativeLayout(context);
        // Runs only after rlDown is assigned, since changeTheme sets its background.
        changeTheme(MyShare.getTheme(context));
        rlDown.setLayoutTransition(OtherUtils.animLayoutShowMore());

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, tvTitle.getId());
        int margin = widthScreen / 50;
        layoutParams.setMargins(margin, 0, margin, 0);

        addView(rlDown, layoutParams);

        LinearLayout llTop = new LinearLayout(context);
        llTop.setOrientation(LinearLayout.HORIZONTAL);
        llTop.setId(556);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, (int) (widthScreen * 2.3f / 100), 0, 0);

        rlDown.addView(llTop, layoutParams);

        llBot = new LinearLayout(context);
        llBot.setOrientation(LinearLayout.HORIZONTAL);

        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Places the bottom row under the top row through id 556.
        layoutParams.addRule(RelativeLayout.BELOW, llTop.getId());
        layoutParams.setMargins(margin, 0, 0, margin);

        rlDown.addView(llBot, layoutParams);

        // The width is computed in integers before the float conversion, so 1080*23/100 gives 248,
        // while the height keeps its fraction, 263.52.
        float wApp = getResources().getDisplayMetrics().widthPixels * 23 / 100;
        float hApp = getResources().getDisplayMetrics().widthPixels * 24.4f / 100;

        // Tiles 0–3 go to the top row and 4–7 to the bottom, so at most eight suggestions are
        // shown.
        for (int i = 0; i < 8; i++) {
            ViewApp viewApp = new ViewApp(getContext());
            viewApp.setOnClickListener(v -> {
                openApp(viewApp, v);
            });
            if (i < 4) {
                llTop.addView(viewApp, (int) wApp, (int) hApp);
            } else {
                llBot.addView(viewApp, (int) wApp, (int) hApp);
            }
            arrView.add(viewApp);
        }
    }

    /**
     * With four or fewer matches the bottom row is hidden and an expanded state is undone,
     * rotating the arrow back to 0. Otherwise the row follows showMore.
     */
    private void showViewBot() {
        if (arrFilter.size() <= 4) {
            llBot.setVisibility(View.GONE);
            if (showMore) {
                showMore = false;
                imMore.animate().rotation(0).setDuration(300).start();
            }
            return;
        }
        if (showMore) {
            llBot.setVisibility(View.VISIBLE);
        } else {
            llBot.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the light or dark search colour for rlDown; the second bgIcon argument is 3/25 of
     * screen width, 129 px at 1080.
     */
    public void changeTheme(boolean isWhite) {
        int widthScreen = getResources().getDisplayMetrics().widthPixels;
        if (isWhite) {
            rlDown.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), widthScreen * 3 / 25));
        } else {
            rlDown.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search_dark), widthScreen * 3 / 25));
        }
    }

    public void toggleMore(View v) {
        // Rotation pivots on the arrow's centre so it turns in place.
        v.setPivotX(v.getWidth() / 2);
        v.setPivotY(v.getHeight() / 2);
        showMore = !showMore;
        // showViewBot may reset showMore when four or fewer apps match, so the rotation below
        // reads the updated value and stays at 0.
        showViewBot();
        v.animate().rotation(showMore ? 90 : 0).setDuration(300).start();
    }

    /**
     * Forwards the tile's app; searchResult must already be set.
     */
    public void openApp(ViewApp v, View view) {
        searchResult.onOpenApp((ItemApplication) v.getApps());
    }

    public void onSearch(String text) {
        // Hides the panel when there is nothing to search or setData has not yet created
        // arrFilter.
        if (arrApp.size() == 0 || arrFilter == null) {
            setVisibility(GONE);
            return;
        }
        arrFilter.clear();

        String label, labelChange;
        for (ItemApplication item : arrApp) {
            // NFD splits an accented letter into a base letter plus a combining mark, and removing
            // \p{M} drops the marks, so the label "Café" yields "Cafe" and matches the query
            // "cafe".
            label = Normalizer.normalize(item.getLabel(), Normalizer.Form.NFD);
            label = label.replaceAll("\\p{M}", "");

            labelChange = null;

            if (item.getLabelChange() != null) {
                labelChange = Normalizer.normalize(item.getLabelChange(), Normalizer.Form.NFD);
                labelChange = labelChange.replaceAll("\\p{M}", "");
            }

            // An app matches if the lowercased query is a substring of the raw or accent-stripped
            // label or alternate label; an empty query matches every app.
            if (item.getLabel().toLowerCase().contains(text.toLowerCase())
                    || (item.getLabelChange() != null && item.getLabelChange().toLowerCase().contains(text.toLowerCase()))
                    || (label != null && label.toLowerCase().contains(text.toLowerCase()))
                    || (labelChange != null && labelChange.toLowerCase().contains(text.toLowerCase()))) {
                arrFilter.add(item);
            }
        }

        if (arrFilter.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        // Bottom-row visibility is settled before refilling; tiles past the match count are
        // cleared with null.
        showViewBot();
        for (int i = 0; i < arrView.size(); i++) {
            if (i < arrFilter.size()) {
                arrView.get(i).setApps(arrFilter.get(i));
            } else {
                arrView.get(i).setApps(null);
            }
        }
    }

    public void setData(ArrayList<ItemApplication> arr) {
        this.arrApp = arr;
        // An empty list hides the panel and leaves arrFilter as it was.
        if (arrApp.size() == 0) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // arrFilter starts as a copy of the full list, so all apps show until onSearch narrows it.
        if (arrFilter == null) {
            arrFilter = new ArrayList<>(arr);
        } else {
            arrFilter.clear();
            arrFilter.addAll(arr);
        }

        for (int i = 0; i < arrView.size(); i++) {
            if (i < arr.size()) {
                arrView.get(i).setApps(arr.get(i));
            } else {
                arrView.get(i).setApps(null);
            }
        }
        // The bottom row follows showMore directly here, without the four-app check done in
        // showViewBot.
        if (showMore) {
            llBot.setVisibility(View.VISIBLE);
        } else {
            llBot.setVisibility(View.GONE);
        }
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }
}
