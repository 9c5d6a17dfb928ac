/*
 * Shows widgets whose content is a single image: photo, calendar, battery and color clock items
 * are each rendered into imIcon, which setApps places inside rlView. updateData picks the renderer
 * from the item's type and size code. Photo, battery and color clock items are redrawn when the
 * screen turns on, and calendars on screenTurnOn. Color clocks are also redrawn on every time tick
 * while screenOn is true.
 */
package com.dortanix.widget.view.page.app;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.widget.R;
import com.dortanix.widget.itemapp.BaseItem;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.widget.W_calendar.utils.UtilsCalendar;
import com.dortanix.widget.widget.W_color_clock.utils.UtilsColorClock;
import com.dortanix.widget.widget.W_pin.utils.UtilsPin;

public class ViewWidgetBitmap extends ViewWidgetAds {
    public ViewWidgetBitmap(Context context) {
        super(context);

        // Cropping fills the card without distortion when the bitmap's shape differs from the
        // card's.
        imIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    @Override
    public void screenOnOff(boolean isScreenOn) {
        super.screenOnOff(isScreenOn);
        if (!isScreenOn) return;
        // Calendar items are refreshed in screenTurnOn instead.
        if (apps instanceof ItemWidgetPhoto || apps instanceof ItemWidgetBattery || apps instanceof ItemWidgetColorClock) {
            updateData();
        }
    }

    @Override
    public void screenTurnOn() {
        super.screenTurnOn();
        if (apps instanceof ItemWidgetCalendar) {
            updateData();
        }

        checkAds();
    }

    @Override
    public void setApps(BaseItem baseItem) {
        super.setApps(baseItem);
        // -1 is MATCH_PARENT, so the image fills the card's content layer.
        rlView.addView(imIcon, -1, -1);
        updateData();
    }

    public void updateData() {
        if (apps instanceof ItemWidgetPhoto) {
            ItemWidgetPhoto item = (ItemWidgetPhoto) apps;
            int sizeScreen = getResources().getDisplayMetrics().widthPixels;

            // The corner radius is the card height divided by 18: on a 1080 px screen, a small
            // card gives 424 / 18 = 23 px, and a wide or large one gives 920 / 18 = 51 px.
            int heightCv = (int) ((sizeScreen * 39.3f) / 100.0f);
            if (item.getSizeView() == 8 || item.getSizeView() == 16) {
                heightCv = (int) ((sizeScreen * 85.2f) / 100.0f);
            }

            String path = item.getPhoto();
            // A null or empty path shows the bundled preview image.
            if (path == null || path.isEmpty()) {
                imIcon.setImageResource(R.drawable.im_preview_photo);

            } else {
                try {
                    Glide.with(getContext().getApplicationContext())
                            .load(path)
                            .apply(new RequestOptions()
                                    .transform(new CenterCrop(), new RoundedCorners(heightCv / 18))
                            )
                            .into(imIcon);
                } catch (IllegalArgumentException ignore) {
                }
            }
        } else if (apps instanceof ItemWidgetCalendar) {
            int type = apps.getSizeView();
            // Size codes other than 4, 8 or 16 leave the image unchanged.
            if (type == 4) {
                imIcon.setImageBitmap(UtilsCalendar.getBmCalendar1(getContext(), null, (ItemWidgetCalendar) apps));
            } else if (type == 8) {
                imIcon.setImageBitmap(UtilsCalendar.getBmCalendar2(getContext(), null, (ItemWidgetCalendar) apps));
            } else if (type == 16) {
                imIcon.setImageBitmap(UtilsCalendar.getBmCalendar3(getContext(), null, (ItemWidgetCalendar) apps));
            }
        } else if (apps instanceof ItemWidgetBattery) {
            imIcon.setImageBitmap(UtilsPin.getBmPin(getContext(), (ItemWidgetBattery) apps));
        } else if (apps instanceof ItemWidgetColorClock) {
            // Any size code other than 8 is drawn at size 4.
            if (apps.getSizeView() == 8) {
                imIcon.setImageBitmap(UtilsColorClock.getBmClock(getContext(), 8, (ItemWidgetColorClock) apps));
            } else {
                imIcon.setImageBitmap(UtilsColorClock.getBmClock(getContext(), 4, (ItemWidgetColorClock) apps));
            }
        }
    }

    @Override
    public void updateTime() {
        super.updateTime();
        // Only color clocks change per tick, and only while the screen is on.
        if (apps instanceof ItemWidgetColorClock && screenOn) {
            updateData();
        }
    }
}
