/*
 * Provides a clock card for four cities shown in a ViewFourCity at the card's bottom, with the
 * tvCity label above it. setViewWidget loads the widget's clock item into that view. When the view
 * reports a change, its four entries are written back to the item as T1 to T4 and the widget's
 * time is refreshed. A pick request from the view is forwarded to the host together with this
 * card.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;

public class ClockSettingWorld extends ClockSetting {
    public final ViewFourCity viewFourCity;

    public ClockSettingWorld(@NonNull Context context) {
        super(context);
        tvCity.setText(R.string.cities);
        tvContent.setText(R.string.content_setting_clock_1);
        int sc = getResources().getDisplayMetrics().widthPixels;
        viewFourCity = new ViewFourCity(context);
        viewFourCity.setId(666);
        // The city view is 49.5% of the width tall, 534 px on a 1080 px screen, the same height
        // ContactSetting gives its list.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(-1, (int) ((49.5f * sc) / 100));
        int margin = (int) ((3.8f * sc) / 100);
        param.setMargins(margin, 0, margin, (int) ((4.4f * sc) / 100));
        param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addView(viewFourCity, param);

        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(-2, -2);
        params2.addRule(RelativeLayout.ABOVE, viewFourCity.getId());
        params2.setMargins((int) ((8.2f * sc) / 100), 0, 0, (int) ((2.2f * sc) / 100));
        rl.addView(tvCity, params2);

        // Both callbacks read fields that are set later, viewWidget by setViewWidget and
        // onWidgetSetting by setOnWidgetSetting, so both must be set before the view fires.
        viewFourCity.setViewFourCitiesResult(new ViewFourCity.ViewFourCitiesResult() {
            @Override
            public void onCityChangeLoc(ItemTimeShow t1, ItemTimeShow t2, ItemTimeShow t3, ItemTimeShow t4) {
                ((ItemWidgetClock) viewWidget.getApps()).setT1(t1);
                ((ItemWidgetClock) viewWidget.getApps()).setT2(t2);
                ((ItemWidgetClock) viewWidget.getApps()).setT3(t3);
                ((ItemWidgetClock) viewWidget.getApps()).setT4(t4);
                viewWidget.updateTime();
            }

            @Override
            public void onPickCity() {
                // Passes the outer card rather than the anonymous listener, so the host can call
                // updateCity on it.
                onWidgetSetting.onPickCity(ClockSettingWorld.this);
            }
        });
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        setTitle(R.drawable.clock_icon, viewWidget.getApps().getLabel(), R.string.title_clock_1);
        viewFourCity.setCities((ItemWidgetClock) viewWidget.getApps());
    }

    @Override
    public void updateCity(ItemTimeShow t) {
        super.updateCity(t);
        // The chosen entry is handed to the four-city view instead of being stored in the item
        // here.
        viewFourCity.updateTime(t);
    }
}
