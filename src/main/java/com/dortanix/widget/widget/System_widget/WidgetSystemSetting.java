/*
 * Fills a setting panel for an app widget chosen elsewhere, then forwards it when the user
 * confirms. setDataWidget must run before addWidget. It stores the provider info and builds the
 * ItemWidgetSystem that addWidget passes, together with that info, to the inherited onWidgetPiker.
 * It also sets the title, icon and text, and puts one preview image into each of three cards.
 */
package com.dortanix.widget.widget.System_widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;
import com.dortanix.widget.widget.view.setting.ItemWidgetPreview;

public class WidgetSystemSetting extends BaseSettingWidget {
    /**
     * This is the provider passed along with itemWidget in addWidget. It stays null until
     * setDataWidget runs.
     */
    private AppWidgetProviderInfo info;
    public WidgetSystemSetting(Context context) {
        super(context);
    }

    public void addWidget() {
        onWidgetPiker.onWidgetSystemResult(itemWidget, info);
    }

    public void setDataWidget(ItemWidgetPreview itemWidgetPreview, AppWidgetProviderInfo info) {
        this.info = info;
        // The item starts at a size of 2, 2 and is named with the app label. The next line records
        // the app's package on it.
        itemWidget = new ItemWidgetSystem(2, 2, itemWidgetPreview.getApp().getLabel());
        ((ItemWidgetSystem) itemWidget).setPkg(itemWidgetPreview.getApp().getPkg());

        setApp(itemWidgetPreview.getApp().getLabel(), R.drawable.sel_add_widget_system);
        OtherUtils.setIcon(imIcon, itemWidgetPreview.getApp(),(int) (getContext().getResources().getDisplayMetrics().widthPixels * 12.5f / 100));
        setTextWidget(new int[]{R.string.title_system}, new int[]{R.string.content_system});
        // The preview is loaded once, at the screen's density, and the same Drawable is shown in
        // all three cards.
        Drawable drawable = info.loadPreviewImage(getContext(), getResources().getDisplayMetrics().densityDpi);

        ImageView imageView1 = new ImageView(getContext());
        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView1.setImageDrawable(drawable);
        // -1, -1 is MATCH_PARENT for both width and height, so the image fills the card.
        // FIT_CENTER keeps the preview's aspect ratio inside that space.
        getCv(0).addView(imageView1, -1, -1);
        getCv(0).setCardBackgroundColor(Color.parseColor("#eeeeee"));

        ImageView imageView2 = new ImageView(getContext());
        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView2.setImageDrawable(drawable);
        getCv(1).addView(imageView2, -1, -1);
        getCv(1).setCardBackgroundColor(Color.parseColor("#eeeeee"));

        ImageView imageView3 = new ImageView(getContext());
        imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView3.setImageDrawable(drawable);
        getCv(2).addView(imageView3, -1, -1);
        getCv(2).setCardBackgroundColor(Color.parseColor("#eeeeee"));
    }
}
