/*
 * A preview of one home-screen app cell: a rounded phone icon with a single-line label below it.
 * Icon size and label size are stored percentages of the screen width, read from MyShare when the
 * view is built. setIconSize and setTextSize let the preview follow new values without rebuilding
 * the view.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.GeneralUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.MyShare;

public class ViewAppPreviewSize extends RelativeLayout {
    public final ImageView im;
    public final TextM tv;

    public ViewAppPreviewSize(Context context) {
        super(context);
        int wscr = getResources().getDisplayMetrics().widthPixels;
        im = new ImageView(context);
        im.setId(12);
        // The Glide request always decodes at 15% of the width with a corner radius of sizeIcon *
        // 42 / 180. The displayed size comes from the stored icon size, so the image is scaled to
        // fit it.
        int sizeIcon = wscr * 15 / 100;
        int radiusPlay2 = sizeIcon * 42 / 180;
        RequestOptions requestOptions = new RequestOptions().override(sizeIcon, sizeIcon);
        CenterCrop centerCrop = new CenterCrop();
        RoundedCorners roundedCorners = new RoundedCorners(radiusPlay2);
        requestOptions = requestOptions.transform(centerCrop, roundedCorners);
        Glide.with(im).load(R.drawable.ic_phone).apply(requestOptions).into(im);
        float widthView = MyShare.getIconSize(context);
        LayoutParams params = GeneralUtils.createRelativeParams((int) (wscr * widthView / 100), (int) (wscr * widthView / 100), CENTER_HORIZONTAL);
        // The top margin shrinks by half of the growth above 15%. On a 1080 px screen, 15 gives
        // 2.7% (29 px) and 20 gives 0.2% (2 px). Above 20.4 the margin becomes negative.
        params.setMargins(0, (int) (wscr * (2.7f - (widthView - 15)/2) / 100), 0, 0);
        addView(im, params);
        tv = new TextM(context);
        tv.setTextColor(context.getResources().getColor(R.color.mSubtxtclr));
        tv.setText(R.string.phone);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        int p = (int) (wscr * 0.4f /100);
        tv.setPadding(p, 0, p, 0);
        float labelSize = MyShare.getLabelSize(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelSize * wscr / 100);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        // The label fills the rest of the cell below the icon, centered and cut with an ellipsis.
        LayoutParams params2 = new LayoutParams(-1, -1);
        params2.addRule(RelativeLayout.BELOW, im.getId());
        addView(tv, params2);
    }

    /**
     * Repeats the constructor's size and margin formula. Both must change together, or the live
     * preview will not match the first layout.
     */
    public void setIconSize(float mW) {
        int wscr = getResources().getDisplayMetrics().widthPixels;
        LayoutParams params = (LayoutParams) im.getLayoutParams();
        int w = (int) (wscr * mW / 100);
        params.width = w;
        params.height = w;
        params.setMargins(0, (int) (wscr * (2.7f - (mW - 15)/2) / 100), 0, 0);
        im.setLayoutParams(params);
    }

    /**
     * i is a percentage of the screen width, not sp. For example, 3.5 gives 37.8 px on a 1080 px
     * screen.
     */
    public void setTextSize(float i) {
        int wscr = getResources().getDisplayMetrics().widthPixels;
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, i * wscr / 100);
    }
}
