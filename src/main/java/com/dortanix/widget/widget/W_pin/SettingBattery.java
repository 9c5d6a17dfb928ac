/*
 * Builds the battery widget's entry in the add-widget sheet. It names the app, sets up a 2x2
 * ItemWidgetBattery with fixed style values, and renders three static preview cards through
 * UtilsPin. The battery level and charging state are read only while the bitmaps are drawn, so the
 * previews show the state at the moment the sheet was built.
 */
package com.dortanix.widget.widget.W_pin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.widget.W_pin.utils.UtilsPin;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;

/**
 * Add-widget sheet of the battery widget: one 2x2 item with its default style, and a preview per
 * size drawn from it.
 */
public class SettingBattery extends BaseSettingWidget {

    public SettingBattery(Context context) {
        super(context);

        // Sets the title and the selector background of the sheet's app header.
        setApp(getResources().getString(R.string.battery), R.drawable.sel_add_widget_green);
        imIcon.setImageResource(R.drawable.battery_icon);
        setTextWidget(new int[]{R.string.battery}, null);

        // Defaults: the default phone picture, a green background and white text.
        itemWidget = new ItemWidgetBattery(2, 2, context.getString(R.string.battery));
        ItemWidgetBattery item = (ItemWidgetBattery) itemWidget;
        item.setAvatar("");
        // UtilsPin loads this name from the fonts folder of the assets.
        item.setFont("IOS_1.otf");
        item.setColor1(Color.parseColor("#276174"));
        item.setColor2(Color.parseColor("#33c58e"));
        item.setColor3(Color.parseColor("#63fd88"));
        item.setColorText(Color.WHITE);

        // The bitmap's layout follows the item's size, so the wide card is drawn from a 4x2 copy;
        // the small and large cards share the square one.
        ItemWidgetBattery wide = new ItemWidgetBattery(4, 2, item.label);
        // The wide copy must take the style only after the square item is fully set, or its card
        // would miss the values above.
        wide.apply(item);

        // One bitmap serves both square cards; each ImageView only crops it to its own card with
        // CENTER_CROP.
        Bitmap square = UtilsPin.getBmPin(context, item);
        ImageView im0 = new ImageView(context);
        im0.setScaleType(ImageView.ScaleType.CENTER_CROP);
        im0.setImageBitmap(square);
        getCv(0).addView(im0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView im1 = new ImageView(context);
        im1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        im1.setImageBitmap(UtilsPin.getBmPin(context, wide));
        getCv(1).addView(im1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView im2 = new ImageView(context);
        im2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        im2.setImageBitmap(square);
        getCv(2).addView(im2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
