/*
 * Provides a clock card for one city, where a tappable pill shows the short name and country of
 * the widget's first time entry. Tapping the pill asks the host to pick a city. The host passes
 * the chosen entry back to updateCity, which shows it, stores it as the clock item's first entry
 * and refreshes the widget's time.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;

public class ClockSettingCity extends ClockSetting {
    public final TextM tvNameCity;

    public ClockSettingCity(@NonNull Context context) {
        super(context);
        tvCity.setText(R.string.city);
        tvContent.setText(R.string.content_setting_clock);
        int sc = getResources().getDisplayMetrics().widthPixels;
        tvNameCity = new TextM(context);
        tvNameCity.setId(665);
        tvNameCity.setTextColor(Color.parseColor("#e6a651"));
        tvNameCity.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4f * sc) / 100);
        tvNameCity.setGravity(Gravity.CENTER_VERTICAL);
        tvNameCity.setSingleLine();
        int p = (int) ((4.4f * sc) / 100);
        tvNameCity.setPadding(p, 0, p, 0);
        // The pill height is 12.4% of the width, 133 px at 1080; the unrounded value also goes to
        // bgIcon together with the fill colour.
        float h = (12.4f * sc) / 100;
        tvNameCity.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), h));
        RelativeLayout.LayoutParams paramsCity = new RelativeLayout.LayoutParams(-1, (int) h);
        int margin = (int) ((3.8f * sc) / 100);
        // The bottom margin of 41.6% of the width lifts the pill 449 px above the card's bottom
        // edge on a 1080 px screen.
        paramsCity.setMargins(margin, 0, margin, (int) ((41.6f * sc) / 100));
        paramsCity.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addView(tvNameCity, paramsCity);
        tvNameCity.setOnClickListener(v -> {
            onCityClick(v);
        });

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -2);
        params2.addRule(RelativeLayout.ABOVE, tvNameCity.getId());
        params2.setMargins((int) ((8.2f * sc) / 100), 0, 0, (int) ((2.2f * sc) / 100));
        // Added after the pill so its ABOVE rule can reference the pill's id; this also puts
        // tvCity into rl, where the rule on tvContent expects it.
        rl.addView(tvCity, params2);
    }

    private void setNameCity(String name) {
        tvNameCity.setText(name);
    }

    public void onCityClick(View v) {
        onWidgetSetting.onPickCity(this);
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        // The clock item's first entry must already exist, since its shortname and nameCountry
        // build the pill text.
        setTitle(R.drawable.clock_icon, viewWidget.getApps().getLabel(), R.string.title_clock);
        setNameCity(((ItemWidgetClock) viewWidget.getApps()).getT1().shortname + ", " + ((ItemWidgetClock) viewWidget.getApps()).getT1().nameCountry);
    }

    @Override
    public void updateCity(ItemTimeShow t) {
        super.updateCity(t);
        // Requires setViewWidget to have run, because viewWidget is dereferenced to store the
        // entry and to refresh the time.
        setNameCity(t.shortname + ", " + t.nameCountry);
        ((ItemWidgetClock)viewWidget.getApps()).setT1(t);
        viewWidget.updateTime();
    }
}
