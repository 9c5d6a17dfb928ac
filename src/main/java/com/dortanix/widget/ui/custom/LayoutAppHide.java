/*
 * Horizontal row for the hidden-apps list, showing an action button, the app icon and its label.
 * Taps on the action button are forwarded to the LayoutClick set through setLayoutClick. All sizes
 * scale with screen width. On a 1080 px screen the padding is 43 px, the action button 162 px, the
 * icon 108 px and the text 37.8 px.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_clock.utils.UtilsClock;

public class LayoutAppHide extends LinearLayout {
    public final ImageView imIcon,imAction;
    public final TextM tvLabel;
    public LayoutClick layoutClick;
    public LayoutAppHide(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int wScreen = getResources().getDisplayMetrics().widthPixels;
        int mPad = wScreen * 4 / 100;
        int wIc = wScreen * 15 / 100;
        imAction = new ImageView(context);
        imAction.setPadding(mPad,mPad,mPad,mPad);
        addView(imAction,wIc,wIc);
        int wIc2 = wScreen * 10 / 100;
        imIcon = new ImageView(context);
        addView(imIcon,wIc2,wIc2);

        tvLabel = new TextM(context);
        tvLabel.setPadding(mPad,0,mPad,0);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, wScreen* 3.5f/100);
        tvLabel.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        tvLabel.setSingleLine();
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        addView(tvLabel,-2,-2);

        // layoutClick must be set before a tap, since onImActionClick calls it without a null
        // check.
        imAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onImActionClick(v);
            }
        });
    }

    public void onImActionClick(View v){
        layoutClick.onActionClick();
    }

    /**
     * An appIconChange of 1 draws a clock bitmap, 2 draws a calendar, and any other value uses the
     * normal icon. For mWIc 108 the clock's second argument is 42*108/180 = 25.2.
     */
    public void setApp(ItemApplication itemApp) {
        int mWIc = getResources().getDisplayMetrics().widthPixels * 10 / 100;
        if (itemApp.getAppIconChange() == 1) {
            imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), mWIc, 42 * mWIc / 180f));
        } else if (itemApp.getAppIconChange() == 2){
            imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(), mWIc));
        } else
            OtherUtils.setIcon(imIcon, itemApp, mWIc);

        // A non-empty custom label takes priority; a null or empty one falls back to the app's own
        // label.
        if (itemApp.getLabelChange() != null && !itemApp.getLabelChange().isEmpty()) tvLabel.setText(itemApp.getLabelChange());
        else tvLabel.setText(itemApp.getLabel());
    }

    /**
     * true shows the add icon and false shows the remove icon.
     */
    public void setImAction(boolean b) {
        if (b) imAction.setImageResource(R.drawable.ic_add_round);
        else imAction.setImageResource(R.drawable.ic_remove_app_hide);
    }

    public void setLayoutClick(LayoutClick layoutClick) {
        this.layoutClick = layoutClick;
    }
}
