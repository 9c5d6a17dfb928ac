/*
 * Shows one square image 15% of the screen width wide, with margins of 1/25 of the width on every
 * side. One setIm overload loads a drawable resource through Glide with a centre crop and rounded
 * corners, and the other sets a ready bitmap as it is.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ViewItemPick extends LinearLayout {
    public final ImageView im;

    public ViewItemPick(Context context) {
        super(context);
        int wi = getResources().getDisplayMetrics().widthPixels;
        int dp8 = wi/25;
        im = new ImageView(context);

        // At 1080 px width the image is 162 px square with 43 px margins.
        int wIm = (wi*3)/20;
        LayoutParams layoutPa = new LayoutParams(wIm,wIm);
        layoutPa.setMargins(dp8,dp8,dp8,dp8);
        addView(im,layoutPa);

    }

    public void setIm(int resID){
        int wIm = ((getResources().getDisplayMetrics().widthPixels)*3)/20;
        // The corner radius is 42/180 of the side, e.g. 162*42/180 = 37 px after integer division,
        // and override decodes at the view's own size.
        MultiTransformation multiTransformation = new MultiTransformation(
                new CenterCrop(), new RoundedCorners((wIm*42)/180));
        Glide.with(im)
                .load(resID)
                .apply(new RequestOptions()
                        .override(wIm, wIm)
                        .transform(multiTransformation))
                .into(im);
    }

    public void setIm(Bitmap bitmap){
        im.setImageBitmap(bitmap);
    }
}
