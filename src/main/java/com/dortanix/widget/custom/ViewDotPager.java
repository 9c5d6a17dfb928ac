/*
 * Horizontal, centred row of small dot views used as a page indicator: the setPage pair builds and
 * highlights dots for the inner pages only, the setPageFolder pair for every page. Each build
 * clears the old dots and gives one dot the dotChoose drawable, the rest dotDefault.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.widget.R;

import java.util.ArrayList;

public class ViewDotPager extends LinearLayout {

    public final ArrayList<View> dots = new ArrayList<>();
    public int dotChoose;
    public int dotDefault;

    public ViewDotPager(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        dotChoose = R.drawable.dot_choose;
        dotDefault = R.drawable.dot_default;
    }

    /**
     * Only stores the drawables; existing dots keep their backgrounds until the next build or show
     * call.
     */
    public void setColor(int dotChoose, int dotDefault) {
        this.dotChoose = dotChoose;
        this.dotDefault = dotDefault;
    }

    public void setPage(int page, int countPage) {
        removeAllViews();
        dots.clear();

        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Sizes scale with screen width: on a 1080 px screen the margin is 15 px and each dot 20
        // px square.
        int margin = (int) ((1.4f * screenWidth) / 100);

        // Skips the first and last page, so countPage 5 gives three dots for pages 1 to 3, and 2
        // or less gives none.
        for (int i = 1; i < countPage - 1; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(i == page ? dotChoose : dotDefault);
            int dotSize = (int) ((1.9f * screenWidth) / 100);
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMargins(margin, 0, margin, 0);
            addView(view, params);
            dots.add(view);
        }
    }

    public void setPageFolder(int page, int countPage) {
        removeAllViews();
        dots.clear();

        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        int margin = (int) ((1.4f * screenWidth) / 100);

        for (int i = 0; i < countPage; i++) {
            View view = new View(getContext());
            view.setBackgroundResource(i == page ? dotChoose : dotDefault);
            int dotSize = (int) ((1.9f * screenWidth) / 100);
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.setMargins(margin, 0, margin, 0);
            addView(view, params);
            dots.add(view);
        }
    }

    public void setPageShow(int page) {
        // Dot index is page minus one, matching setPage; a page outside the dots leaves them
        // unchanged.
        page = page - 1;
        if (page >= 0 && page < dots.size()) {
            for (int i = 0; i < dots.size(); i++) {
                dots.get(i).setBackgroundResource(i == page ? dotChoose : dotDefault);
            }
        }
    }

    /**
     * Page is the dot index directly; an out-of-range page turns every dot to the default
     * drawable.
     */
    public void setPageShowFolder(int page) {
        for (int i = 0; i < dots.size(); i++) {
            dots.get(i).setBackgroundResource(i == page ? dotChoose : dotDefault);
        }
    }
}
