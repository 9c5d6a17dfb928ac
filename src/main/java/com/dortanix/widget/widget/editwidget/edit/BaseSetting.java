/*
 * Builds a dark rounded card whose top row holds an icon beside a white title and a grey subtitle,
 * all sized as percentages of the screen width so the layout scales with the device. Subclasses
 * add their own views to the shared RelativeLayout rl and place them below the title row through
 * its id 121. A host registers its callbacks and a ViewOrg through setOnWidgetSetting, and
 * setViewWidget hands in the widget being edited. Subclasses override setViewWidget and onClose to
 * read from that widget and write back to it.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextL;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.app.ViewWidget;

public class BaseSetting extends CardView {
    public final TextB tvTitle;
    public final TextL tvName;
    public final ImageView imIcon;
    public OnWidgetSetting onWidgetSetting;
    public RelativeLayout rl;
    public final LinearLayout llTitle;
    public ViewOrg viewOrg;
    public ViewWidget viewWidget;

    public BaseSetting(@NonNull Context context) {
        super(context);
        // Every size below comes from the screen width in pixels; on a 1080 px screen the
        // elevation is 10 and the corner radius is 1080 / 18 = 60.
        int sc = getResources().getDisplayMetrics().widthPixels;
        setCardBackgroundColor(Color.parseColor("#1c1c1e"));
        setCardElevation(sc / 100);
        setRadius(sc / 18);
        rl = new RelativeLayout(context);
        addView(rl, -1, -1);

        // About 3.7% of the width, 39 px at 1080, used as the title row's side padding and its top
        // margin.
        int padding = (int) ((3.7f * sc) / 100);


        llTitle = new LinearLayout(context);
        // Subclasses anchor their content below this id, so changing it means updating their BELOW
        // rules too.
        llTitle.setId(121);
        llTitle.setPadding(padding, 0, padding, 0);
        llTitle.setGravity(Gravity.CENTER_VERTICAL);
        llTitle.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -2);
        params.setMargins(0, padding, 0, 0);
        rl.addView(llTitle, params);

        imIcon = new ImageView(context);
        int si = (int) ((7.7f * sc) / 100);
        llTitle.addView(imIcon, si, si);


        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 makes the text column take all the space left after the icon.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, -2, 1);
        params2.setMargins((int) ((2.4f * sc) / 100), 0, 0, 0);
        llTitle.addView(ll, params2);

        tvTitle = new TextB(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setSingleLine();
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (4f * sc) / 100);
        ll.addView(tvTitle, -2, -2);

        tvName = new TextL(context);
        tvName.setTextColor(Color.parseColor("#8e8e8f"));
        tvName.setSingleLine();
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.5f * sc) / 100);
        ll.addView(tvName, -2, -2);

    }

    public void onClose() {

    }

    public void setOnWidgetSetting(ViewOrg org, OnWidgetSetting onWidgetSetting) {
        this.onWidgetSetting = onWidgetSetting;
        this.viewOrg = org;
    }

    public void setTitle(int icon, String name, int title) {
        int sc = getResources().getDisplayMetrics().widthPixels;
        int si = (int) ((7.7f * sc) / 100);
        // The corner radius is 42/180 of the icon side, using integer division: at 1080 px, si =
        // 83 and round = 83 * 42 / 180 = 19.
        int round = si * 42 / 180;
        // CenterCrop runs before RoundedCorners, so the corners are cut from the already cropped
        // square.
        Transformation[] arr = {new CenterCrop(), new RoundedCorners(round)};
        Glide.with(imIcon).load(icon)
                .apply(new RequestOptions().override(si, si).transform(arr))
                .into(imIcon);
        tvName.setText(name);
        tvTitle.setText(title);
    }

    public void setTitle(Bitmap icon, String name, int title) {
        // A null bitmap falls back to the launcher drawable through the resource overload; a
        // non-null bitmap is set directly, without Glide's crop and rounding.
        if (icon != null) {
            imIcon.setImageBitmap(icon);
            tvName.setText(name);
            tvTitle.setText(title);
        } else {
            setTitle(R.drawable.icon_app_launcher, name, title);
        }
    }

    public void setViewWidget(ViewWidget viewWidget) {
        this.viewWidget = viewWidget;
    }
}
