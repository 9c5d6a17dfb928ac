/*
 * Builds the "apps" section of a search screen: a title, a show-more toggle and ten reusable
 * result rows in a themed vertical list. setData gathers the apps of every library view that has a
 * category, sorts them by label and resets the section to collapsed and hidden. onSearch then
 * fills the rows, in that order, with apps whose label or changed label contains the query, and
 * hides the section when there is no match. Only the first three rows show unless showMore is on,
 * which toggleShowMore flips. Tapping a filled row hands its app to searchResult, so
 * setSearchResult must run before any click.
 */
package com.dortanix.widget.view.search.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemCategory;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.library.ViewLibrary;
import com.dortanix.widget.view.search.SearchResult;
import com.dortanix.widget.view.search.custom.ItemAppSearch;

import java.util.ArrayList;
import java.util.Collections;

public class ViewSearchApp extends RelativeLayout {
    /**
     * Full candidate list, rebuilt by setData and scanned in order by onSearch.
     */
    public final ArrayList<ItemApplication> arrApp = new ArrayList<>();
    public final LinearLayout llApp;
    /**
     * The ten row views built once in the constructor; onSearch reuses them rather than creating
     * views per query.
     */
    public final ArrayList<ItemAppSearch> arrAppSearch;
    public final TextM tvShowMore;
    public SearchResult searchResult;
    /**
     * When false, only rows 0 to 2 are visible; starts false and is reset by setData.
     */
    public boolean showMore = false;
    /**
     * Assigned only in setData, so onSearch (through getCategory) needs setData to have run first.
     */
    public ArrayList<ItemCategory> arrCategory;

    public ViewSearchApp(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;

        tvShowMore = new TextM(context);
        tvShowMore.setTextColor(Color.parseColor("#aaffffff"));
        tvShowMore.setId(554);
        tvShowMore.setText(R.string.show_more);
        // Sizes are percentages of screen width, e.g. on a 1080px-wide screen p = (int)(4.3 * 1080
        // / 100) = 46px.
        int p = (int) ((4.3f * w) / 100);
        tvShowMore.setPadding(p, 0, p, 0);
        tvShowMore.setGravity(Gravity.CENTER_VERTICAL);
        tvShowMore.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.5f * w) / 100);
        tvShowMore.setOnClickListener(this::toggleShowMore);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(ALIGN_PARENT_END);
        // Ids 555 and 554 let the toggle stretch to the title's top and bottom while the title
        // sits START_OF the toggle, so a long title ends before it.
        lp.addRule(ALIGN_TOP, 555);
        lp.addRule(ALIGN_BOTTOM, 555);
        addView(tvShowMore, lp);

        TextView title = new TextB(context);
        title.setId(555);
        p = (int) ((4.5f * w) / 100);
        int p1 = (int) ((1.5f * w) / 100);
        title.setPadding(p, p1, p, w * 2 / 100);
        title.setTextColor(Color.WHITE);
        title.setText(R.string.apps);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (5 * w) / 100);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(START_OF, tvShowMore.getId());
        addView(title, lp);

        llApp = new LinearLayout(context);
        llApp.setOrientation(LinearLayout.VERTICAL);
        boolean theme = MyShare.getTheme(context);
        changeTheme(theme);

        llApp.setLayoutTransition(OtherUtils.animLayoutShowMore());

        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(BELOW, title.getId());
        p = w / 50;
        lp.setMargins(p, 0, p, 0);
        addView(llApp, lp);

        arrAppSearch = new ArrayList<>();
        // Ten rows here match the cap of ten results in onSearch.
        for (int i = 0; i < 10; i++) {
            ItemAppSearch iApp = new ItemAppSearch(context);
            iApp.setOnClickListener(v -> onAppItemClick(iApp, v));
            llApp.addView(iApp, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            arrAppSearch.add(iApp);
        }
    }

    /**
     * Linear scan of arrCategory for the matching category number; returns "" when none matches.
     */
    private String getCategory(int i) {
        for (ItemCategory item : arrCategory) {
            if (item.getCategory() == i) {
                return item.getName();
            }
        }
        return "";
    }

    /**
     * true picks bg_search, false bg_search_dark; the second argument to bgIcon is 12% of screen
     * width (3/25).
     */
    public void changeTheme(boolean theme) {
        if (theme) {
            llApp.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search), getResources().getDisplayMetrics().widthPixels * 3 / 25));
        } else {
            llApp.setBackground(OtherUtils.bgIcon(getResources().getColor(R.color.bg_search_dark), getResources().getDisplayMetrics().widthPixels * 3 / 25));
        }
    }

    /**
     * Rows 0 to 2 stay visible; rows from index 3 show only when showMore is true, and the toggle
     * label switches to match.
     */
    public void checkShowMore() {
        tvShowMore.setText(showMore ? R.string.show_less : R.string.show_more);
        for (int i = 0; i < arrAppSearch.size(); i++) {
            (i < 3 ? arrAppSearch.get(i) : arrAppSearch.get(i)).setVisibility(i < 3 || showMore);
        }
    }

    public void toggleShowMore(View view) {
        showMore = !showMore;
        checkShowMore();
    }

    public void onAppItemClick(ItemAppSearch v, View view) {
        ItemApplication item = v.getApp();
        if (item != null) searchResult.onOpenApp(item);
    }

    /**
     * An empty query hides the whole section and leaves the rows as they were.
     */
    public void onSearch(String str) {
        if (str.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        int count = 0;
        for (ItemApplication item : arrApp) {
            // NFD splits accented letters into base letter plus combining mark and \p{M} strips
            // the marks, so a label "Café" yields "Cafe" and the query "cafe" still matches.
            String newStr1 = java.text.Normalizer.normalize(item.getLabel(), java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "");
            String newStr2 = item.getLabelChange() != null ? java.text.Normalizer.normalize(item.getLabelChange(), java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "") : null;
            // An app is kept if the query, lower-cased, occurs in any of the label, the changed
            // label or their accent-free forms; a null changed label is just skipped.
            if ((!item.getLabel().toLowerCase().contains(str.toLowerCase()) &&
                    (item.getLabelChange() == null || !item.getLabelChange().toLowerCase().contains(str.toLowerCase()))) &&
                    (newStr1 == null || !newStr1.toLowerCase().contains(str.toLowerCase())) &&
                    (newStr2 == null || !newStr2.toLowerCase().contains(str.toLowerCase()))) {
                continue;
            }

            // The section reappears on the first match after being hidden.
            if (getVisibility() == GONE) setVisibility(VISIBLE);
            // Each row's visibility follows the same rule as checkShowMore: visible if among the
            // first three or when expanded.
            arrAppSearch.get(count).setApp(item, getCategory(item.getCategory()), count < 3 || showMore);
            count++;
            // Stops at ten because only ten rows exist.
            if (count == 10) break;
        }

        if (count == 0) {
            setVisibility(GONE);
            return;
        }

        // The toggle matters only with four or more matches; INVISIBLE keeps its space, so the
        // title layout that depends on it does not shift.
        if (count < 4) {
            tvShowMore.setVisibility(INVISIBLE);
        } else {
            tvShowMore.setVisibility(VISIBLE);
        }

        // Empties the rows left over from a longer earlier result list.
        for (int i = count; i < 10; i++) {
            arrAppSearch.get(i).setApp(null, null, false);
        }
    }

    public void setData(ArrayList<ViewLibrary> arrView) {
        arrCategory = MyShare.getCategory(getContext());
        showMore = false;
        checkShowMore();
        setVisibility(GONE);
        arrApp.clear();
        for (ViewLibrary view : arrView) {
            if (view.getItemCategory() != null) arrApp.addAll(view.getArrApps());
        }
        // Case-insensitive sort on label only, so results appear alphabetically by label even when
        // they matched on the changed label.
        Collections.sort(arrApp, (o1, o2) -> o1.getLabel().toLowerCase().compareTo(o2.getLabel().toLowerCase()));
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }
}
