/*
 * Shows four contact slots as one row of avatars above one row of names, with every size taken
 * from the screen width. Avatars and spacers alternate, so the gaps stay equal. setData fills the
 * slots from the first four contacts in the item, and clicks on an avatar store its phone through
 * setPhoneClick.
 */
package com.dortanix.widget.widget.W_contact.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.widget.custom.AvatarMessage;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.utils.MyShare;

public class ViewContactMedium extends BaseViewContact {

    public final AvatarMessage[] av = new AvatarMessage[4];
    public final TextB[] tvName = new TextB[4];

    public ViewContactMedium(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int width = getResources().getDisplayMetrics().widthPixels;

        LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        addView(row1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout row2 = new LinearLayout(context);
        row2.setOrientation(LinearLayout.HORIZONTAL);

        // At a width of 1080, marginTop is 22 (from 22.464), the name row's top margin is 1080 /
        // 42 = 25, and sizeAv is 173 (from 173.88).
        int marginTop = (int)((2.08f * getResources().getDisplayMetrics().widthPixels) / 100);

        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp2.setMargins(marginTop, width / 42, marginTop, 0);
        addView(row2, lp2);

        int sizeAv = (int)((16.1f * width) / 100);
        for(int i = 0; i < 4; i++) {
            AvatarMessage av = new AvatarMessage(context);
            av.setPhoneClickResult(this::setPhoneClick);
            // The avatar's text size is 8% of the width, which is 86.4 at a width of 1080.
            av.setTextSize((8f * width) / 100);

            this.av[i] = av;

            TextB tv = new TextB(context);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Name text is 2.75% of the width in pixels, which is 29.7 px at a width of 1080.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (2.75f * width) / 100);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(width / 50, 0, width / 50, 0);
            tvName[i] = tv;

            // A spacer before each avatar, plus the trailing one after the loop, gives five equal
            // spacers around four avatars. The names take weight 1 each, giving four equal
            // columns.
            row1.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
            row1.addView(av, sizeAv, sizeAv);
            row2.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }

        row1.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));

        // Called after the loop so that every entry in tvName exists.
        setTheme(MyShare.getTheme(context));
    }

    /**
     * Every avatar calls this on click, so only the most recent phone is kept.
     */
    public void setPhoneClick(String phone) {
        this.phoneClick = phone;
    }

    @Override
    public void setData(ItemWidgetContact item) {
        // Slots beyond the list size get null and show the placeholder. With 2 contacts, slots 2
        // and 3 show "?" and the unknown text.
        for(int i = 0; i < 4; i++) {
            ItemContact itemContact = null;
            if(i < item.getArrContact().size())
                itemContact = (ItemContact) item.getArrContact().get(i);

            setupView(av[i], tvName[i], itemContact);
        }
    }

    @Override
    public void setTheme(boolean isLight) {
        // Only the name colours change: black on a light theme, white on a dark one.
        int color = isLight ? Color.BLACK : Color.WHITE;
        for(TextB tv: tvName) {
            tv.setTextColor(color);
        }
    }
}
