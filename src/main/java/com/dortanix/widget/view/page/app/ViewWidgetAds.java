/*
 * Adds a content layer, rlView, which setApps places inside the card for subclasses to fill. It
 * also prepares tvAds, a centered white-on-dark label whose text size and padding are 3 percent of
 * screen width. checkAds is an empty hook that subclasses call when the screen turns on.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.itemapp.BaseItem;

public class ViewWidgetAds extends ViewWidget {
    public final RelativeLayout rlView;
    public final TextM tvAds;

    public ViewWidgetAds(Context context) {
        super(context);
        rlView = new RelativeLayout(context);

        int space = (getResources().getDisplayMetrics().widthPixels * 3) / 100;

        tvAds = new TextM(context);
        tvAds.setTextColor(Color.WHITE);
        tvAds.setBackgroundColor(Color.parseColor("#b0000000"));
        tvAds.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float) getResources().getDisplayMetrics().widthPixels * 3) / 100f);
        tvAds.setGravity(Gravity.CENTER);
        tvAds.setPadding(space, space, space, space);
        tvAds.setText(R.string.content_dialog_ads);
    }

    public void checkAds() {
    }

    @Override
    public void setApps(BaseItem baseItem) {
        super.setApps(baseItem);
        // Runs after the parent so that cv exists; subclasses add their content to rlView after
        // calling this.
        cv.addView(rlView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

}
