/*
 * A horizontal settings row with a text label that takes all the free width and a ViewSwitch
 * toggle at the end. All sizes come from the screen width.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.custom.ViewSwitch;

public class LayoutSwitchSetting extends LinearLayout {

    public final TextM textView;
    public final ViewSwitch vSwStyle;

    public LayoutSwitchSetting(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int wscr = getResources().getDisplayMetrics().widthPixels;
        textView = new TextM(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.0f * wscr / 100);
        textView.setPadding(wscr / 25, wscr / 80, wscr / 25, 0);
        LayoutParams lParams = new LayoutParams(-1, -2, 1);
        addView(textView, lParams);
        // On a 1080 px screen, w is 68 and the switch is 68 * 13.6 / 8.3 = 111 px wide, so the
        // switch keeps that fixed aspect ratio.
        int w = (int) (6.3f * wscr / 100);
        vSwStyle = new ViewSwitch(context);
        LayoutParams lParams2 = new LayoutParams((int) (w * 13.6f / 8.3f), w);
        lParams2.setMargins(0, 0, wscr / 25, 0);
        addView(vSwStyle, lParams2);
        textView.setTextColor(context.getResources().getColor(R.color.mSubtxtclr));
    }

    /**
     * text is a string resource id, not literal text. This method changes the visual state only;
     * the callback is set through setStatusResult.
     */
    public void setStatus(int text, boolean status) {
        textView.setText(text);
        vSwStyle.setStatus(status);
    }

    public void setStatusResult(ViewSwitch.StatusResult statusResult) {
        vSwStyle.setStatusResult(statusResult);
    }
}
