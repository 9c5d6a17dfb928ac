/*
 * Stacks three views vertically and centred: a portrait preview image 30% of the screen width wide
 * in a 1080:1920 ratio, a theme name text, and a selection icon. setTextTheme sets the name from a
 * string resource and loads the preview image through Glide with a centre crop and rounded
 * corners. setImChoose switches the icon between the chosen and not-chosen drawables, and a new
 * view starts out showing the chosen one.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;

public class ViewThemeChoose extends LinearLayout {
    public final ImageView imPre;
    public final TextM tvTheme;
    public final ImageView imChoose;
    public ViewThemeChoose(Context context) {
        super(context);
        int wi = getResources().getDisplayMetrics().widthPixels;
        // One thirtieth of the width, e.g. 36 px at 1080, is reused for the vertical padding and
        // the gaps between children.
        int dp10 = wi/30;
        setPadding(0,dp10,0,dp10);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        imPre = new ImageView(context);
        imPre.setImageResource(R.drawable.im_bg_def);
        int wImPre = (wi*3)/10;
        // Height is width*1920/1080, so a 1080 px screen gives a 324 by 576 preview.
        addView(imPre,wImPre,(wImPre*1920)/1080);

        tvTheme = new TextM(context);
        // Text size is in raw pixels at 3.4% of the width.
        tvTheme.setTextSize(TypedValue.COMPLEX_UNIT_PX,(wi*3.4f)/100f);
        tvTheme.setTextColor(Color.parseColor("#ababab"));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,dp10,0,0);
        addView(tvTheme,layoutParams);

        imChoose = new ImageView(context);
        imChoose.setImageResource(R.drawable.ic_choose_theme);
        int wImButton = wi/20;
        LayoutParams layoutParams1 = new LayoutParams(wImButton,wImButton);
        layoutParams1.setMargins(0,dp10,0,dp10);
        addView(imChoose,layoutParams1);
    }

    public void setImChoose(boolean choose){
        if (choose){
            imChoose.setImageResource(R.drawable.ic_choose_theme);
        }else {
            imChoose.setImageResource(R.drawable.bg_not_choose_theme);
        }
    }

    public void setTextTheme(int txID, int imgID){
        tvTheme.setText(txID);

        int wImPre = ((getResources().getDisplayMetrics().widthPixels)*3)/10;
        // The radius is 30/180 of the preview width, 54 px for a 324 px preview, and the override
        // keeps the same 1080:1920 size as the layout.
        MultiTransformation multiTransformation = new MultiTransformation(
                new CenterCrop(), new RoundedCorners((wImPre*30)/180));
        Glide.with(imPre)
                .load(imgID)
                .apply(new RequestOptions()
                        .override(wImPre, (wImPre*1920)/1080)
                        .transform(multiTransformation))
                .into(imPre);
    }
}
