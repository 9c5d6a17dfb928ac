/*
 * Reuses the clock setting card for a system widget, relabels its texts and adds two controls near
 * the bottom: a rounded row with a show-background switch, and a colour button that opens a colour
 * wheel. Both controls write straight into the widget's ItemWidgetSystem, and updateStatus keeps
 * the switch image in step. The widget view redraws its background only in onClose, through
 * updateBg. setViewWidget must run before any click, because both handlers read viewWidget.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;

public class SystemSetting extends ClockSetting {
    /**
     * Switch image; updateStatus swaps it between the on and off drawables.
     */
    public final ImageView imShowBg;


    public SystemSetting(Context context) {
        super(context);
        tvCity.setText(R.string.setting);
        tvContent.setText(R.string.content_setting_system);
        int widthScreen = getResources().getDisplayMetrics().widthPixels;

        // On a 1080 px screen the row and switch are 133 px tall, diffIcon is 39 px and the side
        // margin 41 px.
        float sizeSwitchPx = widthScreen * 12.4f / 100;
        int sizeSwitch = (int) sizeSwitchPx;
        int diffIcon = (int) (widthScreen * 3.7f / 100);
        RelativeLayout.LayoutParams lpShowBg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, sizeSwitch);
        int diff = (int) (widthScreen * 3.8f / 100);

        LinearLayout llShowBg = new LinearLayout(context);
        llShowBg.setId(1343);
        llShowBg.setOrientation(LinearLayout.HORIZONTAL);
        llShowBg.setGravity(Gravity.CENTER_VERTICAL);
        llShowBg.setBackground(OtherUtils.bgIcon(Color.parseColor("#2c2c2e"), sizeSwitchPx));
        // The row sits 41.6% of the screen width above the bottom of rl, and the colour button
        // below takes its own margin from the same value.
        lpShowBg.setMargins(diff, 0, diff, (int) (widthScreen * 41.6f / 100));
        lpShowBg.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rl.addView(llShowBg, lpShowBg);

        TextView tvShowBg = new TextM(context);
        tvShowBg.setText(R.string.show_bg);
        tvShowBg.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        tvShowBg.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthScreen * 4.0f / 100);
        tvShowBg.setGravity(Gravity.CENTER_VERTICAL);
        tvShowBg.setSingleLine();
        int diff1 = (int) (widthScreen * 4.4f / 100);
        tvShowBg.setPadding(diff1, 0, diff1, 0);
        // Zero width with weight 1 gives the label all the space the fixed-size switch leaves.
        llShowBg.addView(tvShowBg, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

        imShowBg = new ImageView(context);
        int diffIc = diffIcon * 2 / 3;
        // Padding is diffIcon top and bottom and two thirds of it at the sides, e.g. 39 px and 26
        // px on a 1080 px screen, which shrinks the switch graphic inside its square.
        imShowBg.setPadding(diffIc, diffIcon, diffIc, diffIcon);
        imShowBg.setOnClickListener(this::onEnaBgClick);
        llShowBg.addView(imShowBg, sizeSwitch, sizeSwitch);

        RelativeLayout.LayoutParams lpCity = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // tvCity from ClockSetting goes right above the switch row, found by the id set on
        // llShowBg.
        lpCity.addRule(RelativeLayout.ABOVE, llShowBg.getId());
        lpCity.setMargins((int) (widthScreen * 8.2f / 100), 0, 0, (int) (widthScreen * 2.2f / 100));
        rl.addView(tvCity, lpCity);

        ImageView imColor = new ImageView(context);
        imColor.setImageResource(R.drawable.ic_color);
        imColor.setOnClickListener(this::pickColor);
        RelativeLayout.LayoutParams lpColor = new RelativeLayout.LayoutParams(sizeSwitch, sizeSwitch);
        // Bottom margin is the row's margin minus the button height minus diffIcon / 4, which puts
        // the button just under the row at the end edge. At 1080 px that is 449 - 133 - 9 = 307,
        // leaving a 9 px gap below the row.
        lpColor.setMargins(0, 0, diff, (int) (widthScreen * 41.6f / 100) - sizeSwitch - diffIcon / 4);
        lpColor.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpColor.addRule(RelativeLayout.ALIGN_PARENT_END);
        rl.addView(imColor, lpColor);
    }

    @Override
    public void onClose() {
        // The stored show-background and colour values reach the widget view only here, once
        // editing ends; the cast needs the edited widget to be a ViewWidgetSystem.
        super.onClose();
        ((ViewWidgetSystem) viewWidget).updateBg();
    }

    private void updateStatus(ItemWidgetSystem itemWidgetSystem) {
        if (!itemWidgetSystem.isShowBg()) {
            imShowBg.setImageResource(R.drawable.switch_off);
        } else {
            imShowBg.setImageResource(R.drawable.switch_on);
        }
    }

    public void onEnaBgClick(View view) {
        ItemWidgetSystem itemWidgetSystem = (ItemWidgetSystem) viewWidget.getApps();
        // Flips the stored flag and redraws the switch at once; the widget itself is refreshed
        // only on close.
        itemWidgetSystem.setShowBg(!itemWidgetSystem.isShowBg());
        updateStatus(itemWidgetSystem);
    }

    public void pickColor(View view) {
        // The wheel uses the flower style at density 12. Colour changes while dragging are
        // ignored, only the positive button stores a colour, and cancel does nothing.
        ColorPickerDialogBuilder
                .with(getContext())
                .setTitle(getContext().getString(R.string.choose_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setOnColorSelectedListener(selectedColor -> {
                })
                .setPositiveButton("ok", this::onColorPicked)
                .setNegativeButton("cancel", (dialog, which) -> {
                })
                .build()
                .show();
    }

    public void onColorPicked(DialogInterface d, int i, Integer[] selectedColor) {
        ItemWidgetSystem itemWidgetSystem = (ItemWidgetSystem) viewWidget.getApps();
        // The int argument is the colour the picker passes to the positive button, and it becomes
        // the background colour; the colour array is not used.
        itemWidgetSystem.setColorBg(i);
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        ItemWidgetSystem itemWidgetSystem = (ItemWidgetSystem) viewWidget.getApps();
        // The title icon is looked up from the item's package through viewOrg.
        setTitle(viewOrg.getIcon(itemWidgetSystem.getPkg()), viewWidget.getApps().getLabel(), R.string.widget);
        // Sets the switch image from the item's current flag.
        updateStatus(itemWidgetSystem);
    }
}
