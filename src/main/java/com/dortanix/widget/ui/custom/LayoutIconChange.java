/*
 * A settings row that shows an app's icon and label, with pick and reset buttons at the end edge
 * and a thin divider underneath. All sizes are fractions of the screen width. The two buttons
 * forward their taps to the LayoutIconClick listener, so setLayoutClick must be called before
 * either can be tapped. setApp fills in the icon and the label for one ItemApplication.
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

public class LayoutIconChange extends RelativeLayout {

    public final ImageView imIcon;
    public final TextM tvLabel;
    public LayoutIconClick layoutClick;

    public LayoutIconChange(Context context) {
        super(context);
        int wscr = getResources().getDisplayMetrics().widthPixels;
        // For a 1080 px wide screen, padd is 43 and sizeIm is 162, so each button is 162 - 26 =
        // 136 px wide. The ids 123 to 125 exist only so the RelativeLayout rules below can refer
        // to these children.
        int padd = wscr * 4 / 100;
        int sizeIm = wscr * 15 / 100;

        imIcon = new ImageView(context);
        imIcon.setId(124);
        imIcon.setPadding(padd / 2, padd / 2, padd / 2, padd / 2);
        LayoutParams params = new LayoutParams(sizeIm, sizeIm);
        params.setMargins(padd / 2, 0, padd / 2, 0);
        addView(imIcon, params);

        ImageView imPick = new ImageView(context);
        imPick.setId(123);
        imPick.setImageResource(R.drawable.ic_pick_photo);
        imPick.setPadding(padd * 5 / 8, padd * 5 / 4, padd * 5 / 4, padd * 5 / 4);
        LayoutParams params1 = new LayoutParams(sizeIm - padd * 5 / 8, sizeIm);
        params1.addRule(RelativeLayout.ALIGN_PARENT_END);
        addView(imPick, params1);
        // If layoutClick is still null, a tap throws a NullPointerException.
        imPick.setOnClickListener(this::onPickClicked);

        ImageView imReset = new ImageView(context);
        imReset.setId(125);
        imReset.setImageResource(R.drawable.ic_reset_icon);
        imReset.setPadding(padd * 5 / 4, padd * 5 / 4, padd * 5 / 8, padd * 5 / 4);
        LayoutParams params2 = new LayoutParams(sizeIm - padd * 5 / 8, sizeIm);
        // The reset button sits just before the pick button, and the pick button is pinned to the
        // end edge.
        params2.addRule(RelativeLayout.START_OF, imPick.getId());
        addView(imReset, params2);
        imReset.setOnClickListener(this::onResetClicked);

        tvLabel = new TextM(context);
        tvLabel.setPadding(0, 0, padd, 0);
        tvLabel.setGravity(Gravity.CENTER_VERTICAL);
        tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.5f * wscr / 100);
        tvLabel.setTextColor(context.getResources().getColor(R.color.mSubtxtclr));
        tvLabel.setSingleLine();
        tvLabel.setEllipsize(TextUtils.TruncateAt.END);
        // The label takes its height from the reset button and fills the space between the icon
        // and the reset button. A long label is cut to one line ending in an ellipsis.
        LayoutParams params3 = new LayoutParams(-1, -1);
        params3.addRule(RelativeLayout.ALIGN_TOP, imReset.getId());
        params3.addRule(RelativeLayout.ALIGN_BOTTOM, imReset.getId());
        params3.addRule(RelativeLayout.START_OF, imReset.getId());
        params3.addRule(RelativeLayout.END_OF, imIcon.getId());
        addView(tvLabel, params3);

        View view = new View(context);
        view.setBackgroundColor(Color.parseColor("#40555555"));
        LayoutParams params4 = new LayoutParams(-1, 1);
        // The divider is a 1 px line under the reset button, inset by padd on both sides.
        params4.addRule(RelativeLayout.BELOW, imReset.getId());
        params4.setMargins(padd, 0, padd, 0);
        addView(view, params4);
    }

    public void onPickClicked(View view){
        layoutClick.onPick();
    }

    public void onResetClicked(View view){
        layoutClick.onReset();
    }

    public void setApp(ItemApplication app) {
        // The icon is drawn at 10% of the screen width, which is 108 px on a 1080 px screen. A
        // value of 1 gives a clock face with corner value 108 * 42 / 180 = 25.2, 2 gives a
        // calendar image, and any other value uses the app's own icon.
        int mSizeIcon = getResources().getDisplayMetrics().widthPixels * 10 / 100;
        if (app.getAppIconChange() == 1){
            imIcon.setImageBitmap(UtilsClock.bmBgClock(getContext(), mSizeIcon, mSizeIcon *  42.0f/ 180.0f));
        }else if (app.getAppIconChange() == 2){
            imIcon.setImageBitmap(OtherUtils.makeCalendar(getContext(), mSizeIcon));
        }else {
            OtherUtils.setIcon(imIcon, app, mSizeIcon);
        }
        // A null or empty custom label falls back to the app's original label.
        tvLabel.setText(app.getLabelChange() == null || app.getLabelChange().isEmpty() ? app.getLabel() : app.getLabelChange());
    }

    public void setLayoutClick(LayoutIconClick layoutClick) {
        this.layoutClick = layoutClick;
    }

    public interface LayoutIconClick {
        void onPick();

        void onReset();
    }
}
