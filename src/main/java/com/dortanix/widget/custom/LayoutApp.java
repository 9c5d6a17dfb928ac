/*
 * Row view for an app list: an icon on the left, a one-line label to its right spanning the icon's
 * height, and a 1 px divider under the label area. All sizes are fractions of screen width. setApp
 * fills in the label and icon, and setTheme recolors the label and divider.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.app.ViewApp;

public class LayoutApp extends RelativeLayout {
    public final ImageIcon imIcon;
    public final TextM tvLab;
    public final View vDivider;

    public LayoutApp(Context context) {
        super(context);
        int with = getResources().getDisplayMetrics().widthPixels;
        this.imIcon = new ImageIcon(context);
        // The icon needs an id so the label and divider rules can refer to it.
        this.imIcon.setId(23);
        // 12.5% of width: 135 px on a 1080 px screen, with margins of 75 px horizontally and 32 px
        // vertically after integer division.
        int size = (int) (with * 12.5f / 100.0f);
        LayoutParams paramsIcon = new LayoutParams(size, size);
        paramsIcon.setMargins((with * 7) / 100, (with * 3) / 100, (with * 7) / 100, (with * 3) / 100);
        addView(this.imIcon, paramsIcon);
        this.tvLab = new TextM(context);
        this.tvLab.setTextColor(-1);
        // 4% of width in pixels: 43 px at 1080 after integer division.
        this.tvLab.setTextSize(0, (with * 4) / 100);
        this.tvLab.setGravity(16);
        this.tvLab.setSingleLine();
        this.tvLab.setEllipsize(TextUtils.TruncateAt.END);
        // (with*3)/50 is 6% of width, 64 px at 1080; it keeps the label and divider off the right
        // edge.
        this.tvLab.setPadding(0, 0, (with * 3) / 50, 0);
        LayoutParams paramsLabel = new LayoutParams(-1, -1);
        paramsLabel.addRule(RelativeLayout.ALIGN_TOP, this.imIcon.getId());
        paramsLabel.addRule(RelativeLayout.ALIGN_BOTTOM, this.imIcon.getId());
        paramsLabel.addRule(RelativeLayout.END_OF, this.imIcon.getId());
        addView(this.tvLab, paramsLabel);
        this.vDivider = new ViewApp(context);
        // White at alpha 0x40, about 25% opacity.
        this.vDivider.setBackgroundColor(Color.parseColor("#40ffffff"));
        LayoutParams paramsDivider = new LayoutParams(-1, 1);
        paramsDivider.setMargins(0, 0, (with * 3) / 50, 0);
        paramsDivider.addRule(RelativeLayout.END_OF, this.imIcon.getId());
        paramsDivider.addRule(RelativeLayout.BELOW, this.imIcon.getId());
        addView(this.vDivider, paramsDivider);
    }

    public void setApp(ItemApplication app) {
        // A renamed label takes priority over the app's own label.
        if (app.getLabelChange() != null) {
            this.tvLab.setText(app.getLabelChange());
        } else {
            this.tvLab.setText(app.getLabel());
        }
        // The icon is requested at the same 12.5% width used for its layout size.
        OtherUtils.setIcon(this.imIcon, app, (int) (getResources().getDisplayMetrics().widthPixels * 12.5f / 100.0f));
    }

    public void setTheme(int textColor, int dividerColor){
        tvLab.setTextColor(textColor);
        vDivider.setBackgroundColor(dividerColor);
    }
}
