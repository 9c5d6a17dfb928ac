/*
 * Builds one list row whose sizes are all fractions of the screen width: a square icon at the
 * start, a category text pinned to the end, a single-line label filling the space between them,
 * and a one-pixel divider underneath. setApp fills the row from an ItemApplication. It picks the
 * icon source from getAppIconChange, prefers a non-empty getLabelChange over getLabel, and looks
 * up the category name in the given list. A tap on the category text calls onActionClick on the
 * LayoutClick stored by setLayoutClick, so that listener has to be set before the row is tapped.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemCategory;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_clock.utils.UtilsClock;

import java.util.ArrayList;

public class ViewItemLibrary extends RelativeLayout {
    public final ImageView imIcon;
    public final TextM tvLabel;
    public final TextB tvCategory;
    public LayoutClick layoutClick;
    public ViewItemLibrary(Context context) {
        super(context);
        int ws = getResources().getDisplayMetrics().widthPixels;
        // Both sizes are integer percentages of the width, e.g. 1080 px gives dp16 = 43 and wI =
        // 162; the icon then gets 21 px padding and 21 px side margins.
        int dp16 =( ws*4 )/100;
        int wI = (ws*15)/100;
        imIcon = new ImageView(context);
        // Fixed ids are needed because the RelativeLayout rules below refer to the icon and
        // category views by id.
        imIcon.setId(124);
        imIcon.setPadding(dp16/2,dp16/2,dp16/2,dp16/2);
        LayoutParams layoutParams = new LayoutParams(wI,wI);
        layoutParams.setMargins(dp16/2,0,dp16/2,0);
        addView(imIcon,layoutParams);

        tvCategory = new TextB(context);
        tvCategory.setId(123);
        tvCategory.setPadding(0,0,dp16,0);
        tvCategory.setGravity(Gravity.CENTER_VERTICAL);
        // Text size is in raw pixels at 3.5% of the width, so a 1080 px screen gives 37.8 px text.
        tvCategory.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ws*3.5f)/100));
        tvCategory.setTextColor(getResources().getColor(R.color.clrPrimary));
        tvCategory.setSingleLine();
        // The category is as tall as the icon, so the label, which aligns to its top and bottom,
        // lines up with the icon too.
        LayoutParams layoutParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,wI);
        layoutParams1.addRule(ALIGN_PARENT_END);
        addView(tvCategory,layoutParams1);

        tvCategory.setOnClickListener(this::onCategoryClick);

        tvLabel = new TextM(context);
        tvLabel.setPadding(0,0,dp16,0);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((ws*3.5f)/100));
        tvLabel.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        tvLabel.setSingleLine();
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        // MATCH_PARENT is narrowed by the rules below to the strip between the icon and the
        // category, and the end ellipsis cuts labels too long for that strip.
        LayoutParams layoutParams2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams2.addRule(ALIGN_TOP,tvCategory.getId());
        layoutParams2.addRule(ALIGN_BOTTOM,tvCategory.getId());
        layoutParams2.addRule(START_OF,tvCategory.getId());
        layoutParams2.addRule(END_OF,imIcon.getId());
        addView(tvLabel,layoutParams2);

        View view = new View(context);
        view.setBackgroundColor(getContext().getResources().getColor(R.color.borderClr));
        LayoutParams layoutParams3 = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // The divider is 1 px tall, sits under the category row and is inset by dp16 on each side.
        layoutParams3.addRule(BELOW,tvCategory.getId());
        layoutParams3.setMargins(dp16,0,dp16,0);
        addView(view,layoutParams3);
    }

    public void onCategoryClick(View view) {
        layoutClick.onActionClick();
    }

    public void setApp(ItemApplication app, ArrayList<ItemCategory> categories){
        // The bitmap is drawn at 10% of the width, smaller than the 15% view; e.g. 1080 px gives
        // 108, and the clock call gets 42*108/180 = 25.2 as its second size.
        int wI = (getResources().getDisplayMetrics().widthPixels *10)/100;
        if (app.getAppIconChange() == 1) {
            imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(),wI,(42f*wI)/180f));
        } else if (app.getAppIconChange() == 2) {
            imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(),wI));
        } else {
            OtherUtils.setIcon(imIcon,app,wI);
        }
        if (app.getLabelChange() != null && !app.getLabelChange().isEmpty()) tvLabel.setText(app.getLabelChange());
        else tvLabel.setText(app.getLabel());

        // Only the first category with an equal getCategory value is used; if none matches,
        // tvCategory keeps whatever text it had before.
        for (ItemCategory category : categories) {
            if (category.getCategory() == app.getCategory()){
                tvCategory.setText(category.getName());
                break;
            }
        }
    }

    public void setLayoutClick(LayoutClick layoutClick) {
        this.layoutClick = layoutClick;
    }
}
