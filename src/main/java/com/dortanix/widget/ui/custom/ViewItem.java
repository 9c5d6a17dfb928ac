/*
 * Builds a settings row in code inside a RelativeLayout. The constructor places the icon, the
 * label and the divider. addSwitch or addNext then adds one end control and narrows the label with
 * START_OF so the text stops before it. The fixed ids 125 to 128 are what the relative rules point
 * at. The switch listener passes a change on only while the switch is pressed, which SwitchButton
 * sets only during a click. So the setChecked calls from addSwitch and setStatus never reach
 * SwitchResult.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.library.customswitch.SwitchButton;

/**
 * Settings row: an icon at the start, a label, a 1px divider under the label and, at the end,
 * either a switch (addSwitch) or a "next" arrow (addNext). All sizes are fractions of the screen
 * width.
 */
public class ViewItem extends RelativeLayout {

    public interface SwitchResult {
        void onSwitchChange(ViewItem item, boolean isChecked);
    }

    public final ImageView imIcon;
    public final TextM tvText;
    public final View vDivider;
    public SwitchButton switchButton;
    public ImageView imNext;
    private String pkg;

    public ViewItem(Context context) {
        super(context);
        int ws = getResources().getDisplayMetrics().widthPixels;
        // On a 1080px screen the margin is 43px and the icon is 75px square; the icon size is 7%
        // with integer division.
        int m = ws / 25;
        int sIcon = ws * 7 / 100;

        imIcon = new ImageView(context);
        // A fixed id, so the label's END_OF rule can refer to the icon.
        imIcon.setId(125);
        LayoutParams lIcon = new LayoutParams(sIcon, sIcon);
        lIcon.addRule(CENTER_VERTICAL);
        lIcon.setMargins(m, 0, 0, 0);
        addView(imIcon, lIcon);

        tvText = new TextM(context);
        tvText.setId(126);
        tvText.setGravity(Gravity.CENTER_VERTICAL);
        tvText.setSingleLine();
        tvText.setEllipsize(TextUtils.TruncateAt.END);
        // The label text is 4% of the width, 43.2px on a 1080px screen.
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4.0f * ws / 100);
        // The label fills the row's height, and its gravity centres the text. Its width runs to
        // the row's end until an end control limits it.
        LayoutParams lText = new LayoutParams(-1, -1);
        lText.addRule(END_OF, imIcon.getId());
        lText.setMargins(m, 0, m, 0);
        addView(tvText, lText);

        vDivider = new View(context);
        vDivider.setBackgroundColor(getResources().getColor(R.color.deviderClr));
        // A divider exactly 1px high, pinned to the row's bottom.
        LayoutParams lDivider = new LayoutParams(-1, 1);
        lDivider.addRule(ALIGN_PARENT_BOTTOM);
        // The divider starts under the label, not under the icon.
        lDivider.addRule(ALIGN_START, tvText.getId());
        addView(vDivider, lDivider);
    }

    public void setTextColor(int color) {
        tvText.setTextColor(color);
    }

    /**
     * icon is a drawable id and text a string id.
     */
    public void setItem(int icon, int text) {
        imIcon.setImageResource(icon);
        tvText.setText(text);
    }

    /**
     * Puts a switch at the end of the row. Only the user's changes reach switchResult; setStatus
     * does not.
     */
    public void addSwitch(SwitchResult switchResult, boolean checked) {
        int ws = getResources().getDisplayMetrics().widthPixels;
        // h is 8% of the width, 86px on a 1080px screen, which makes the switch 140px wide by the
        // 13.6 : 8.3 ratio.
        int h = ws * 8 / 100;
        switchButton = new SwitchButton(getContext());
        switchButton.setId(127);
        // The state is set before the listener exists and before the switch is attached. So the
        // initial value neither reports nor animates.
        switchButton.setChecked(checked);
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            // isPressed is true only inside SwitchButton.performClick, so a value set in code is
            // dropped here.
            if (view.isPressed() && switchResult != null) switchResult.onSwitchChange(this, isChecked);
        });
        LayoutParams lSwitch = new LayoutParams((int) (h * 13.6f / 8.3f), h);
        lSwitch.addRule(ALIGN_PARENT_END);
        lSwitch.addRule(CENTER_VERTICAL);
        lSwitch.setMargins(0, 0, ws / 25, 0);
        addView(switchButton, lSwitch);
        // Each call replaces the label's START_OF anchor, so the label ends at whichever control
        // was added last.
        endTextAt(switchButton);
    }

    /**
     * Puts the "next" arrow at the end of the row.
     */
    public void addNext() {
        int ws = getResources().getDisplayMetrics().widthPixels;
        // The arrow is 4% of the width square, 43px on a 1080px screen.
        int s = ws * 4 / 100;
        imNext = new ImageView(getContext());
        imNext.setId(128);
        imNext.setImageResource(R.drawable.ic_next);
        LayoutParams lNext = new LayoutParams(s, s);
        lNext.addRule(ALIGN_PARENT_END);
        lNext.addRule(CENTER_VERTICAL);
        lNext.setMargins(0, 0, ws / 25, 0);
        addView(imNext, lNext);
        endTextAt(imNext);
    }

    private void endTextAt(View end) {
        LayoutParams lText = (LayoutParams) tvText.getLayoutParams();
        // The params are set again after the rule is added, so the changed rule takes effect in
        // the next layout.
        lText.addRule(START_OF, end.getId());
        tvText.setLayoutParams(lText);
    }

    public void goneDivider() {
        vDivider.setVisibility(GONE);
    }

    public void showDivider() {
        vDivider.setVisibility(VISIBLE);
    }

    /**
     * Sets the switch without reporting it.
     */
    public void setStatus(boolean status) {
        // Does nothing on a row that has no switch.
        if (switchButton != null) switchButton.setChecked(status);
    }

    public boolean getSwitchStatus() {
        // A row without a switch reports false.
        return switchButton != null && switchButton.isChecked();
    }

    public String getPkg() {
        return pkg;
    }
}
