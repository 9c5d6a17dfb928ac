/*
 * Sets up the clock widget's settings screen: the icon and three preview pages (ViewClockCity,
 * ViewClockWorld and ViewClockWorldHor), each sized from the screen width and bound to one shared
 * ItemWidgetClock. Every preview gets its size before the item, because the item setter draws into
 * the background ImageView that setSize stores. Starting the action writes pageShow to the item as
 * its style, and hideView stops the previews' animators.
 */
package com.dortanix.widget.widget.W_clock;

import android.content.Context;
import android.widget.ImageView;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.widget.W_clock.custom.ViewClockCity;
import com.dortanix.widget.widget.W_clock.custom.ViewClockWorld;
import com.dortanix.widget.widget.W_clock.custom.ViewClockWorldHor;
import com.dortanix.widget.widget.W_clock.utils.UtilsClock;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;

public class SettingClock extends BaseSettingWidget {
    public final ViewClockCity viewClockCity;
    public final ViewClockWorld viewClockWorld;
    public final ViewClockWorldHor viewClockWorldHor;

    public SettingClock(Context context) {
        super(context);
        setApp(getResources().getString(R.string.clock), R.drawable.sel_add_widget_org);
        int w = getResources().getDisplayMetrics().widthPixels;
        // The icon side is 15% of the screen width with integer division, so 1080 px gives 162,
        // and the background bitmap height keeps a 42:180 ratio, 37.8 here.
        int sizeIcon = w * 15 / 100;
        imIcon.setImageBitmap(UtilsClock.bmBgClock(context, sizeIcon, sizeIcon * 42f / 180));

        setTextWidget(
                new int[]{R.string.title_clock, R.string.title_clock_1, R.string.title_clock_1},
                new int[]{R.string.content_clock, R.string.content_clock_1, R.string.content_clock_1});


        itemWidget = new ItemWidgetClock(2, 2, context.getString(R.string.clock));
        setupForClock();

        viewClockCity = new ViewClockCity(context);
        // The square previews take 42% of the width, so 1080 gives 453 after truncation; the
        // horizontal one below uses 78% by 36%, 842 by 388.
        int size15 = w * 42 / 100;
        viewClockCity.setSize(new ImageView(context), size15, size15);
        viewClockCity.setItemWidgetClock((ItemWidgetClock) itemWidget);
        getCv(0).addView(viewClockCity, -1, -1);

        viewClockWorld = new ViewClockWorld(context);
        viewClockWorld.setSize(new ImageView(context), size15, size15);
        viewClockWorld.setItemWidgetClock((ItemWidgetClock) itemWidget);
        getCv(1).addView(viewClockWorld, -1, -1);

        viewClockWorldHor = new ViewClockWorldHor(context);
        viewClockWorldHor.setSize(new ImageView(context), w * 78 / 100, w * 36 / 100);
        viewClockWorldHor.setItemWidgetClock((ItemWidgetClock) itemWidget);
        getCv(2).addView(viewClockWorldHor, -1, -1);

    }

    @Override
    public void action(boolean isStart) {
        super.action(isStart);
        // Only on start, after the base class has handled the action, is pageShow written to the
        // shared item as its style.
        if (isStart)
            ((ItemWidgetClock) itemWidget).setStyle(pageShow);
    }

    @Override
    public void hideView(boolean hide) {
        super.hideView(hide);
        viewClockCity.screenOnOff(false);
        viewClockWorld.screenOnOff(false);
        viewClockWorldHor.screenOnOff(false);
    }
}
