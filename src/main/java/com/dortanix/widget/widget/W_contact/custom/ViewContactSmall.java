/*
 * Shows one avatar centred above one name, sized from the screen width. setData shows the item's
 * getOneContact result, or a placeholder when that is null. Unlike the other contact views, this
 * one records the phone by reading the avatar's id in a touch listener.
 */
package com.dortanix.widget.widget.W_contact.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.dortanix.widget.custom.AvatarMessage;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.utils.MyShare;

public class ViewContactSmall extends BaseViewContact {

    public final AvatarMessage av;
    public final TextB tvName;

    public ViewContactSmall(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);

        int width = getResources().getDisplayMetrics().widthPixels;

        av = new AvatarMessage(context);
        av.setTextSize((10.5f * width) / 100);

        tvName = new TextB(context);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setPadding(width / 50, 0, width / 50, 0);

        // Safe to call here because tvName is already assigned, and setTheme only touches tvName.
        setTheme(MyShare.getTheme(context));

        // At a width of 1080, the avatar is 243 px square, the name text is 34.56 px, and the gap
        // above the name is 27.
        int sizeAv = (int)((22.5f * width) / 100);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 3.2f) / 100);
        addView(av, sizeAv, sizeAv);
        LayoutParams lpTv = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTv.setMargins(0, width / 40, 0, 0);

        addView(tvName, lpTv);

        // The listener runs on every touch action and reads the id set by the latest setupView.
        // Returning false leaves the event unconsumed, so the avatar still handles it.
        av.setOnTouchListener((v, event) -> {
            phoneClick = av.getIdPhone();
            return false;
        });
    }

    @Override
    public void setData(ItemWidgetContact item) {
        // A null from getOneContact gives the "?" avatar and the unknown name through setupView.
        setupView(av, tvName, item.getOneContact());
    }

    @Override
    public void setTheme(boolean isLight) {
        tvName.setTextColor(isLight ? Color.BLACK : Color.WHITE);
    }
}
