/*
 * Builds the calendar widget setting panel entirely in its constructor. It sets the label, a
 * generated calendar icon and the description text. It then creates an ItemWidgetCalendar with a
 * default font and colors, and renders three preview bitmaps into cards 0 to 2. The colors must be
 * set on itemWidget before the bitmaps are drawn, because each getBmCalendar call receives that
 * item.
 */
package com.dortanix.widget.widget.W_calendar;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.W_calendar.item.ItemEvent;
import com.dortanix.widget.widget.W_calendar.utils.UtilsCalendar;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;

import java.util.ArrayList;

public class SettingCalendar extends BaseSettingWidget {
    public SettingCalendar(Context context) {
        super(context);

        setApp(getResources().getString(R.string.calendar), R.drawable.sel_add_widget_red);
        // The icon is a bitmap drawn by OtherUtils.makeCalendar at a size of 150, not a drawable
        // resource.
        imIcon.setImageBitmap(OtherUtils.makeCalendar(context, 150));
        setTextWidget(new int[]{R.string.title_calendar}, new int[]{R.string.content_calendar});

        itemWidget = new ItemWidgetCalendar(2, 2, getContext().getString(R.string.calendar));
        ((ItemWidgetCalendar)itemWidget).setFont("IOS_1.otf");
        ((ItemWidgetCalendar)itemWidget).setColor1(Color.WHITE);
        ((ItemWidgetCalendar)itemWidget).setColor2(Color.WHITE);
        ((ItemWidgetCalendar)itemWidget).setColor3(Color.WHITE);
        ((ItemWidgetCalendar)itemWidget).setColorOther(Color.BLACK);
        ((ItemWidgetCalendar)itemWidget).setColorToday(Color.parseColor("#ea4e3d"));

        ArrayList<ItemEvent> itemEvents;
        // Any exception while reading events falls back to an empty list, so the three previews
        // still render, just without events.
        try {
            itemEvents = UtilsCalendar.getAllCalendar(context);
        } catch (Exception e) {
            itemEvents = new ArrayList<>();
        }

        // Each preview fills its card (-1 is MATCH_PARENT), and all three use the same event list
        // and item settings.
        ImageView imCalendar1 = new ImageView(context);
        imCalendar1.setImageBitmap(UtilsCalendar.getBmCalendar1(context, itemEvents, (ItemWidgetCalendar) itemWidget));
        getCv(0).addView(imCalendar1, -1, -1);

        ImageView imCalendar2 = new ImageView(context);
        imCalendar2.setImageBitmap(UtilsCalendar.getBmCalendar2(context, itemEvents, (ItemWidgetCalendar) itemWidget));
        getCv(1).addView(imCalendar2, -1, -1);

        ImageView imCalendar3 = new ImageView(context);
        imCalendar3.setImageBitmap(UtilsCalendar.getBmCalendar3(context, itemEvents, (ItemWidgetCalendar) itemWidget));
        getCv(2).addView(imCalendar3, -1, -1);
    }
}
