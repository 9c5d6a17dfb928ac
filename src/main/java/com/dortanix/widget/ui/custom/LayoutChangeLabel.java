/*
 * RelativeLayout row for the rename list, with the app icon at the start, a rename button at the
 * end, the label stretched between them, and a 1 px semi-transparent divider underneath. Sizes
 * come from screen width. Taps on the rename button go to the LayoutClick set through
 * setLayoutClick, and setApp fills the icon and label with the same rules as the hidden-apps row.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_clock.utils.UtilsClock;

public class LayoutChangeLabel extends RelativeLayout {
    public final ImageView imIcon;
    public final TextM tvLabel;
    public LayoutClick layoutClick;
    public LayoutChangeLabel(Context context) {
        super(context);
        int wScreen = getResources().getDisplayMetrics().widthPixels;
        int mPad = wScreen * 4 / 100;
        int wIc = wScreen * 15 / 100;
        imIcon = new ImageView(context);
        // Explicit ids are needed so the label and divider rules below can refer to the icon and
        // rename views; 124 and 123 only have to be distinct within this row.
        imIcon.setId(124);
        imIcon.setPadding(mPad/2,mPad/2,mPad/2,mPad/2);
        LayoutParams params0 = new LayoutParams(wIc,wIc);
        params0.setMargins(mPad/2,0,mPad/2,0);
        addView(imIcon,params0);


        ImageView imRename = new ImageView(context);
        imRename.setId(123);
        imRename.setImageResource(R.drawable.ic_rename);
        // mPad*4/4 equals mPad, so the rename glyph is inset by 4% of screen width on each side.
        imRename.setPadding(mPad*4/4,mPad*4/4,mPad*4/4,mPad*4/4);
        LayoutParams params1 = new LayoutParams(wIc,wIc);
        params1.addRule(ALIGN_PARENT_END);
        addView(imRename,params1);
        imRename.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onRenameClick(v);
            }
        });


        tvLabel = new TextM(context);
        tvLabel.setPadding(0,0,mPad,0);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, wScreen* 3.5f/100);
        tvLabel.setTextColor(context.getResources().getColor(R.color.mSubtxtclr));
        tvLabel.setSingleLine();
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        // Aligning the label's top and bottom to the rename button gives it the button's height,
        // so CENTER_VERTICAL centers the text in the row. START_OF and END_OF keep it between the
        // two images.
        LayoutParams paramsTxt = new LayoutParams(-1,-1);
        paramsTxt.addRule(ALIGN_TOP,imRename.getId());
        paramsTxt.addRule(ALIGN_BOTTOM,imRename.getId());
        paramsTxt.addRule(START_OF,imRename.getId());
        paramsTxt.addRule(END_OF,imIcon.getId());
        addView(tvLabel,paramsTxt);

        View vDivider = new View(context);
        vDivider.setBackgroundColor(Color.parseColor("#40555555"));
        // The divider is 1 px high, sits below the rename button, and is inset by mPad at both
        // ends.
        LayoutParams paramsDivider = new LayoutParams(-1,1);
        paramsDivider.addRule(BELOW,imRename.getId());
        paramsDivider.setMargins(mPad,0,mPad,0);
        addView(vDivider,paramsDivider);
    }

    /**
     * layoutClick must be set before a tap, since it is called without a null check.
     */
    public void onRenameClick(View v){
        layoutClick.onActionClick();
    }

    public void setApp(ItemApplication itemApp) {
        int mWIc = getResources().getDisplayMetrics().widthPixels * 10 / 100;
        // An appIconChange of 1 draws a clock, 2 draws a calendar, and anything else uses the
        // normal icon at 10% of screen width. A non-empty custom label overrides the original one.
        if (itemApp.getAppIconChange() == 1) {
            imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), mWIc, 42 * mWIc / 180f));
        } else if (itemApp.getAppIconChange() == 2){
            imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(), mWIc));
        } else
            OtherUtils.setIcon(imIcon, itemApp, mWIc);

        if (itemApp.getLabelChange() != null && !itemApp.getLabelChange().isEmpty()) tvLabel.setText(itemApp.getLabelChange());
        else tvLabel.setText(itemApp.getLabel());
    }

    public void setLayoutClick(LayoutClick layoutClick) {
        this.layoutClick = layoutClick;
    }
}
