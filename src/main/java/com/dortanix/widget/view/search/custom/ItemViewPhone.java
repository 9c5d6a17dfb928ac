/*
 * A tappable row for one phone number, with the type label above the number on the start side and
 * a bubble icon at the end. A tap sends the bound number to ActionUtils.actionSms; until setPhone
 * runs, a tap does nothing.
 */
package com.dortanix.widget.view.search.custom;

import android.content.Context;
import android.graphics.Color;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemPhone;
import com.dortanix.widget.utils.ActionUtils;

public class ItemViewPhone extends LinearLayout {

    public ItemPhone phone;
    public final TextM tvType;
    public final TextM tvNum;

    public ItemViewPhone(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int w = getResources().getDisplayMetrics().widthPixels;
        LinearLayout vText = new LinearLayout(context);
        vText.setOrientation(LinearLayout.VERTICAL);
        LayoutParams prText = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        prText.setMargins(w/25, 0, 0, 0);
        // vText is added before the bubble, so the text column comes first, and its weight of 1
        // lets it take the width the bubble leaves.
        addView(vText, prText);

        ImageView bubble = new ImageView(context);
        bubble.setImageResource(R.drawable.ic_bubble_while);
        bubble.setPadding(w/25, 0, w/25, 0);
        // At w = 1080 the bubble is 135 x 48 px, with 43 px side padding.
        addView(bubble, (int)(125f*w/ 1000), (int) (45f * w / 1000));

        tvType = new TextM(context);
        tvType.setSingleLine();
        tvType.setTextColor(Color.WHITE);
        tvType.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.3f * w / 100);
        vText.addView(tvType, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        tvNum = new TextM(context);
        tvNum.setSingleLine();
        tvNum.setTextColor(Color.parseColor("#b8b8b8"));
        tvNum.setTextSize(TypedValue.COMPLEX_UNIT_PX, 2.8f * w / 100);
        vText.addView(tvNum, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setOnClickListener(this::onPhoneClick);
    }

    public void onPhoneClick (View view){
        if (phone != null) {
            ActionUtils.actionSms(getContext(), phone.getPhone());
        }
    }

    public void setPhone(ItemPhone phone) {
        this.phone = phone;
        // getTypeLabelResource turns the numeric phone type into a string resource id, which
        // setText(int) resolves. phone is dereferenced here, so it must not be null.
        tvType.setText(ContactsContract.CommonDataKinds.Phone.getTypeLabelResource(phone.getType()));
        tvNum.setText(phone.getPhone());
    }
}
