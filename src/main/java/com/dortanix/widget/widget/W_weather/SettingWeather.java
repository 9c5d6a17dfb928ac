/*
 * Builds the weather widget's entry in the add-widget sheet: the app header, a 2x2
 * ItemWidgetWeather as the item to add, and three live ViewWeather previews, one per card. Unlike
 * bitmap previews, these views keep running, so hideView has to switch all three off when the
 * sheet goes away.
 */
package com.dortanix.widget.widget.W_weather;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.widget.ItemWidgetWeather;
import com.dortanix.widget.widget.W_weather.custom.ViewWeather;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;

/**
 * Add-widget sheet of the weather widget: a preview per size, each a ViewWeather drawing the
 * stored weather as the widget on the home screen does.
 */
public class SettingWeather extends BaseSettingWidget {

    /**
     * Kept as fields so that hideView and outside code can reach each preview after construction.
     */
    public final ViewWeather viewWeather1;
    public final ViewWeather viewWeather2;
    public final ViewWeather viewWeather3;

    public SettingWeather(Context context) {
        super(context);

        setApp(getResources().getString(R.string.weather), R.drawable.sel_add_widget_blue);
        imIcon.setImageResource(R.drawable.ic_weather);
        setTextWidget(new int[]{R.string.weather}, null);

        itemWidget = new ItemWidgetWeather(2, 2, context.getString(R.string.weather));

        // The sizes are the widget's span products: 4 small, 8 wide, 16 large.
        viewWeather1 = new ViewWeather(context);
        // Each preview gets its own new ImageView; none is shared between them.
        viewWeather1.setSize(new ImageView(context), 4);
        getCv(0).addView(viewWeather1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewWeather2 = new ViewWeather(context);
        viewWeather2.setSize(new ImageView(context), 8);
        getCv(1).addView(viewWeather2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewWeather3 = new ViewWeather(context);
        viewWeather3.setSize(new ImageView(context), 16);
        getCv(2).addView(viewWeather3, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void hideView(boolean isTrash) {
        // The base hide runs first, and the previews are switched off on every hide, whether or
        // not isTrash is set.
        super.hideView(isTrash);
        // Stops the weather animations of the previews.
        viewWeather1.screenOnOff(false);
        viewWeather2.screenOnOff(false);
        viewWeather3.screenOnOff(false);
    }
}
