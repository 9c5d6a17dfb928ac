/*
 * Builds the settings entry for the color clock widget. It sets the title, icon and description
 * texts, then creates a 2x2 widget item and gives it two fonts, three colours and white text. The
 * item is fully configured before it is passed to UtilsColorClock.getBmClock, which renders the
 * preview bitmaps placed in the three preview cards.
 */
package com.dortanix.widget.widget.W_color_clock;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.widget.W_color_clock.utils.UtilsColorClock;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;

public class SettingColorClock extends BaseSettingWidget {

    public SettingColorClock(Context context) {
        super(context);

        setApp(getResources().getString(R.string.color_clock), R.drawable.sel_add_widget_color_clock);
        imIcon.setImageResource(R.drawable.im_title_color_clock);
        setTextWidget(new int[] {R.string.title_clock}, new int[] {R.string.content_clock});

        itemWidget = new ItemWidgetColorClock(2, 2, context.getString(R.string.color_clock));

        ((ItemWidgetColorClock)itemWidget).setFont("IOS_2.ttf");
        ((ItemWidgetColorClock)itemWidget).setFont1("IOS_1.otf");
        ((ItemWidgetColorClock)itemWidget).setColor1(Color.parseColor("#574bcd"));
        ((ItemWidgetColorClock)itemWidget).setColor2(Color.parseColor("#2999ad"));
        ((ItemWidgetColorClock)itemWidget).setColor3(Color.parseColor("#41e975"));
        ((ItemWidgetColorClock)itemWidget).setColorText(Color.WHITE);

        // The bitmap from argument 16 is built once and reused for cards 0 and 2. Card 1 gets a
        // separate bitmap from argument 8.
        Bitmap bmap16 = UtilsColorClock.getBmClock(context, 16, (ItemWidgetColorClock) itemWidget);
        ImageView im0 = new ImageView(context);
        // CENTER_CROP fills the card while keeping the bitmap's aspect ratio, cropping whatever
        // overflows.
        im0.setScaleType(ImageView.ScaleType.CENTER_CROP);
        im0.setImageBitmap(bmap16);
        getCv(0).addView(im0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView im1 = new ImageView(context);
        im1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        im1.setImageBitmap(UtilsColorClock.getBmClock(context, 8, (ItemWidgetColorClock) itemWidget));
        getCv(1).addView(im1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView im2 = new ImageView(context);
        im2.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // im0 and im2 share the same Bitmap instance, so nothing should recycle or mutate it while
        // either view is shown.
        im2.setImageBitmap(bmap16);
        getCv(2).addView(im2, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
