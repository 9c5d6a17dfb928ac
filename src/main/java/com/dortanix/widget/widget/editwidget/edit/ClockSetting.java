/*
 * Extends the base card with two clock texts: tvContent, which stretches between the title row and
 * tvCity, and the tvCity label, which each subclass positions and adds to rl itself.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;

public class ClockSetting extends BaseSetting {
    public final TextM tvContent;
    public final TextM tvCity;

    public ClockSetting(@NonNull Context context) {
        super(context);
        float sc = getResources().getDisplayMetrics().widthPixels;
        int padding = (int) ((3.7f * sc) / 100);

        tvCity = new TextM(context);
        tvCity.setTextColor(Color.parseColor("#98989e"));
        tvCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.8f * sc) / 100);
        // tvCity is not added here; the ABOVE rule on tvContent points at this id and resolves
        // only once a subclass adds tvCity to rl.
        tvCity.setId(123);

        tvContent = new TextM(context);
        tvContent.setGravity(Gravity.CENTER_VERTICAL);
        tvContent.setId(122);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.8f * sc) / 100);
        tvContent.setTextColor(Color.parseColor("#8e8e8f"));
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(-2, -1);
        params1.addRule(RelativeLayout.BELOW, 121);
        params1.addRule(RelativeLayout.ABOVE, tvCity.getId());
        params1.setMargins(padding, 0, padding, 0);
        rl.addView(tvContent, params1);
    }

    /**
     * Empty hook; subclasses call super and then apply the chosen city entry.
     */
    public void updateCity(ItemTimeShow t){

    }
}
