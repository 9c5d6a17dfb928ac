/*
 * A search-result row for one app, with its icon at the start, its name, a category label pinned
 * to the end and a thin divider under the text. Every size comes from the screen width in pixels,
 * so the row scales with the display. The constructor builds the layout once, and setApp then
 * binds an app, its category and its visibility. The boolean setVisibility overload shows the row
 * only while an app is bound.
 */
package com.dortanix.widget.view.search.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.OtherUtils;

public class ItemAppSearch extends RelativeLayout {

    public final ImageView imIcon;
    public final TextM tvName;
    public final TextM tvCategory;
    public ItemApplication app;

    public ItemAppSearch(Context context) {
        super(context);
        int w = getResources().getDisplayMetrics().widthPixels;
        // The icon is 15% of screen width, e.g. 1080 * 15 / 100 = 162 px, with margins of w / 24 =
        // 45 px.
        int sizeIcon = w * 15 / 100;
        int pIcon = ViewGroup.LayoutParams.WRAP_CONTENT;
        int pText = ViewGroup.LayoutParams.WRAP_CONTENT;
        int pDiv = ViewGroup.LayoutParams.MATCH_PARENT;
        int heightDivider = 1;

        imIcon = new ImageView(context);
        // The ids let the RelativeLayout rules below anchor other views to the icon and category
        // views; without them getId would not identify them.
        imIcon.setId(44);
        LayoutParams params = new LayoutParams(sizeIcon, sizeIcon);
        int padding = w / 24;
        params.setMargins(padding, padding, padding, padding);
        addView(imIcon, params);

        tvCategory = new TextM(context);
        tvCategory.setId(45);
        tvCategory.setTextColor(Color.parseColor("#aaffffff"));
        tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.5f * w / 100);
        tvCategory.setGravity(Gravity.CENTER_VERTICAL);
        // The category view wraps its width, and ALIGN_TOP and ALIGN_BOTTOM stretch it to the
        // icon's height so its centered text lines up with the icon. At w = 1080 its text is 27 px
        // with a 43 px end margin.
        LayoutParams paramsCategory = new LayoutParams(pIcon, ViewGroup.LayoutParams.MATCH_PARENT);
        int padCategory = w / 25;
        paramsCategory.setMargins(0, 0, padCategory, 0);
        paramsCategory.addRule(ALIGN_PARENT_END);
        paramsCategory.addRule(ALIGN_TOP, imIcon.getId());
        paramsCategory.addRule(ALIGN_BOTTOM, imIcon.getId());
        addView(tvCategory, paramsCategory);

        tvName = new TextM(context);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * w / 100);
        tvName.setTextColor(Color.WHITE);
        tvName.setPadding(0, 0, w / 25, 0);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams paramsText = new LayoutParams(pText, ViewGroup.LayoutParams.MATCH_PARENT);
        // The name fills the space between the icon and the category, and is kept to one line
        // ending in an ellipsis so a long label cannot push the category aside.
        paramsText.addRule(START_OF, tvCategory.getId());
        paramsText.addRule(ALIGN_TOP, imIcon.getId());
        paramsText.addRule(ALIGN_BOTTOM, imIcon.getId());
        paramsText.addRule(END_OF, imIcon.getId());
        addView(tvName, paramsText);

        // The 1 px divider starts at the icon's end edge, sits below the icon, and has the same
        // end margin as the category.
        View vDivider = new View(context);
        vDivider.setBackgroundColor(getResources().getColor(R.color.divider));
        LayoutParams paramsDiv = new LayoutParams(pDiv, heightDivider);
        paramsDiv.addRule(END_OF, imIcon.getId());
        paramsDiv.addRule(BELOW, imIcon.getId());
        paramsDiv.setMargins(0, 0, padCategory, 0);
        addView(vDivider, paramsDiv);
    }

    public ItemApplication getApp() {
        return app;
    }

    /**
     * A null app hides the row and returns before any view is touched. Otherwise add decides
     * visibility, but the text and icon are still bound even when add is false.
     */
    public void setApp(ItemApplication app, String category, boolean add) {
        this.app = app;
        if (app == null) {
            setVisibility(View.GONE);
            return;
        }
        if (add) {
            setVisibility(View.VISIBLE);
        }else {
            setVisibility(View.GONE);
        }
        int w = getResources().getDisplayMetrics().widthPixels;
        // This repeats the constructor's icon size so the image passed to OtherUtils.setIcon
        // matches the icon view, e.g. 162 px at w = 1080.
        int sizeIcon = w * 15 / 100;

        // A non-empty changed label wins; a null or empty one falls back to the app's label.
        if(app.getLabelChange() != null && !app.getLabelChange().isEmpty()){
            tvName.setText(app.getLabelChange());
        }else {
            tvName.setText(app.getLabel());
        }
        tvCategory.setText(category);
        OtherUtils.setIcon(imIcon, app, sizeIcon);
    }



    /**
     * The row shows only when the flag is true and an app is bound; with app null it stays GONE
     * even for true.
     */
    public void setVisibility(boolean visibility) {
        int newVisibility = visibility && app!= null ? View.VISIBLE : View.GONE;
        setVisibility(newVisibility);
    }
}
