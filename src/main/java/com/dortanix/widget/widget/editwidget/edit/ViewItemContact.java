/*
 * Draws a contact row laid out like the city row: a single-line name in the primary colour that
 * fills the width, with a menu-icon handle on the right. All three constructors run the same init,
 * so the view can be built from code or from XML. The handle has no listener here. goneDrag hides
 * it, and because the handle is then GONE, the name can use its width. setItemContact shows a
 * dimmed placeholder when there is no contact or no name.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemContact;

public class ViewItemContact extends LinearLayout {

    public TextM tvName;
    public View vDrag;

    public ViewItemContact(Context context) {
        super(context);
        init();
    }

    public ViewItemContact(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ViewItemContact(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int widthWindow = getResources().getDisplayMetrics().widthPixels;

        tvName = new TextM(getContext());
        tvName.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthWindow * 4.0f / 100);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 gives the name all the width the handle leaves.
        LayoutParams llTvName = new LayoutParams(0, -1, 1.0f);
        llTvName.setMargins((int) (widthWindow * 4.4f / 100), 0, 0, 0);
        addView(tvName, llTvName);

        vDrag = new View(getContext());
        vDrag.setBackgroundResource(R.drawable.ic_menu);

        // The handle is 12.4% of screen width wide, with a right margin of 1%; for a width of 1080
        // that is 133 px and 10 px.
        LayoutParams llvSort = new LayoutParams((int) (widthWindow * 12.4f / 100), -1);
        llvSort.setMargins(0, 0, widthWindow / 100, 0);
        addView(vDrag, llvSort);
    }

    public void goneDrag() {
        vDrag.setVisibility(GONE);
    }

    public void setItemContact(ItemContact itemContact) {

        // A null contact or a null name both show the unknown string at 40% opacity. Opacity is
        // set on every call, so a row that showed the placeholder returns to full opacity.
        if (itemContact == null || itemContact.getName() == null) {
            tvName.setAlpha(0.4f);
            tvName.setText(R.string.unknown);
        } else {
            tvName.setAlpha(1f);
            tvName.setText(itemContact.getName());
        }
    }
}
