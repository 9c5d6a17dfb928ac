/*
 * A tile showing one wallpaper thumbnail with rounded corners, loaded through Glide. When no item
 * is given, it shows an add-wallpaper placeholder. The constructor sizes the container and
 * setPathImage loads the image, and both work from the same portrait size.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.widget.R;
import com.dortanix.widget.ui.wallpaper.item.SubCatDatum;

public class LayoutWallpaper extends RelativeLayout {

    public final ImageView im;

    public LayoutWallpaper(Context context) {
        super(context);
        int wscr = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px screen, w is 244.7 and the 1920/1080 ratio gives a height of 435 px. padd
        // is 21, so the container adds 147 px on each axis.
        float w = 22.66f * wscr / 100;
        int padd = wscr / 50;
        im = new ImageView(context);
        im.setId(123);
        im.setPadding(0, 4, 0, 4);
        addView(im,
                new LayoutParams((int) w + 7 * padd, (int) (1920 * w / 1080f) + 7 * padd));
    }

    public void setPathImage(final SubCatDatum item) {
        int wscr = getResources().getDisplayMetrics().widthPixels;
        float w = 22.66f * wscr / 100;
        // The corner radius is 25 px on a 1080 px screen. The image is first cropped to fill the
        // override size, then its corners are rounded.
        int radius = wscr * 42 / 1800;
        RequestOptions requestOptions = new RequestOptions()
                .override((int) w, (int) (1920 * w / 1080f));
        CenterCrop centerCrop = new CenterCrop();
        RoundedCorners roundedCorners = new RoundedCorners(radius);
        requestOptions = requestOptions.transform(centerCrop, roundedCorners);
        // A null item means an empty slot, which gets the add-wallpaper drawable instead of a
        // remote URL.
        if (item == null){
            Glide.with(im).load(R.drawable.im_add_wallpaper).apply(requestOptions).into(im);
        } else {
            Glide.with(im).load(item.getUrl()).apply(requestOptions).into(im);
        }
    }
}
