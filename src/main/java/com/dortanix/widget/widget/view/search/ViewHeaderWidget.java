/*
 * Builds a fixed gallery of seven preview cards inside a RelativeLayout, followed by a thin
 * divider. Each card is an image in a rounded CardView, with a bold title underneath. The cards
 * are arranged in rows, and every size and margin is a percentage of the screen width, so the
 * layout scales with the device. Tapping a card passes that card's title string resource id to
 * previewClickResult, if one has been set.
 */
package com.dortanix.widget.widget.view.search;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.widget.view.setting.PreviewClickResult;

public class ViewHeaderWidget extends RelativeLayout {
    public PreviewClickResult previewClickResult;

    public ViewHeaderWidget(Context context) {
        super(context);
        // Each row sits BELOW the title id of the row above it: 30 is the wide top card, and 31
        // and 32 share the next row, left and right-aligned. 33 is wide, 34 and 35 share the
        // following row, and 36 is the wide bottom card.
        addPreview(30, R.drawable.im_preview_calendar, R.string.calendar, -1, false, false);
        addPreview(31, R.drawable.im_preview_photo, R.string.photo, 30, true, false);
        addPreview(32, R.drawable.im_preview_pin, R.string.battery, 30, true, true);
        addPreview(33, R.drawable.im_preview_weather, R.string.weather, 31, false, false);
        addPreview(34, R.drawable.im_preview_clock, R.string.clock, 33, true, false);
        addPreview(35, R.drawable.im_preview_color_clock, R.string.color_clock, 33, true, true);
        addPreview(36, R.drawable.im_preview_contact, R.string.contacts, 35, false, false);

        View vLine = new View(context);
        vLine.setBackgroundColor(Color.parseColor("#40333333"));
        LayoutParams params = new LayoutParams(-1, 1);
        int width = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px screen the divider gets margins of 264 px left, 64 px top and 64 px right,
        // so it starts past the left quarter of the width.
        params.setMargins((int) ((width * 24.5f) / 100), (6 * width) / 100, (width * 3) / 50, 0);
        params.addRule(RelativeLayout.BELOW, 36);
        addView(vLine, params);
    }

    /**
     * Card ids are pos + 100 and title ids are pos, so an above value must be the title id of a
     * preview added earlier.
     */
    private void addPreview(final int pos, int drawableRes, final int title, int above, boolean stroke, boolean alignRight) {
        RelativeLayout.LayoutParams params;
        int width = getResources().getDisplayMetrics().widthPixels;
        CardView cvPhoto = new CardView(getContext());
        cvPhoto.setId(pos + 100);
        cvPhoto.setCardElevation((width * 3.5f) / 100);
        cvPhoto.setRadius((5 * width) / 90);
        ImageView imIcon = new ImageView(getContext());
        imIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imIcon.setImageResource(drawableRes);
        cvPhoto.addView(imIcon, -1, -1);
        // On a 1080 px screen, padding is 65, the square side is 446 and a wide card is 947. A
        // wide card plus its left margin therefore nearly fills the width, and two squares fit on
        // one row.
        int padding = (int) ((width * 6.1f) / 100);
        int height = (int) ((width * 41.3f) / 100);
        // stroke selects the square shape; otherwise the card is 87.7% of the screen width wide.
        if (stroke) {
            params = new RelativeLayout.LayoutParams(height, height);
        } else {
            params = new RelativeLayout.LayoutParams((int) ((width * 87.7f) / 100), height);
        }
        if (alignRight) {
            params.addRule(ALIGN_PARENT_END);
            params.setMargins(0, padding, padding, 0);
        } else {
            params.setMargins(padding, padding, 0, 0);
        }
        if (above != -1) {
            params.addRule(RelativeLayout.BELOW, above);
        }
        addView(cvPhoto, params);
        TextB tvTitle = new TextB(getContext());
        tvTitle.setId(pos);
        tvTitle.setText(title);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 3.4f) / 100);
        tvTitle.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(-1, (7 * width) / 100);
        tvParams.addRule(RelativeLayout.BELOW, cvPhoto.getId());
        tvParams.addRule(RelativeLayout.ALIGN_START, cvPhoto.getId());
        tvParams.addRule(RelativeLayout.ALIGN_END, cvPhoto.getId());
        tvParams.setMargins(0, padding / 4, 0, 0);
        addView(tvTitle, tvParams);
        // The title resource is what gets reported to the click callback
        cvPhoto.setOnClickListener(view -> onPreviewClicked(title, view));
    }

    /**
     * pos receives the title's string resource id. Nothing happens when no listener has been set.
     */
    private void onPreviewClicked(int pos, View view) {
        if (previewClickResult != null) {
            previewClickResult.onPreviewClick(pos);
        }
    }

    public void setPreviewClickResult(PreviewClickResult previewClickResult) {
        this.previewClickResult = previewClickResult;
    }
}
