/*
 * Lays out six contact slots as a vertical stack of four horizontal rows. Rows 1 and 3 each hold
 * three avatars between weighted spacers, and rows 2 and 4 hold the matching names beneath them.
 * Every size is a fraction of the screen width. setData fills the slots in order from the item's
 * contact list, and each avatar reports clicks through setPhoneClick.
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

public class ViewContactBig extends BaseViewContact {

    public final AvatarMessage[] av = new AvatarMessage[6];
    public final TextB[] tvName = new TextB[6];

    public ViewContactBig(Context context) {
        super(context);

        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        int width = getResources().getDisplayMetrics().widthPixels;

        // countItem splits the indices: 0 to 2 go into rows 1 and 2, and 3 to 5 into rows 3 and 4.
        int countItem = 3;

        // At a width of 1080, sizeAv is 243, marginTop is 23 (from 23.868), mg2 is 25, and row 3's
        // top gap is 1080 / 16 = 67.
        int sizeAv = (int)((22.5f * width) / 100);
        int marginTop = (int)((2.21f * getResources().getDisplayMetrics().widthPixels) / 100);

        LinearLayout row1 = new LinearLayout(context);
        row1.setOrientation(LinearLayout.HORIZONTAL);
        addView(row1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        LinearLayout row2 = new LinearLayout(context);
        row2.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int mg2 = width / 42;
        // The side margins inset the name row relative to the avatar row above it, which has none.
        lp2.setMargins(marginTop, mg2, marginTop, 0);
        addView(row2, lp2);

        LinearLayout row3 = new LinearLayout(context);
        row3.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp3 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp3.setMargins(0, width / 16, 0, 0);
        addView(row3, lp3);

        LinearLayout row4 = new LinearLayout(context);
        row4.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp4.setMargins(marginTop, mg2, marginTop, 0);
        addView(row4, lp4);

        for(int i = 0; i < 6; i++) {
            AvatarMessage av = new AvatarMessage(context);
            av.setPhoneClickResult(this::setPhoneClick);
            // The avatar's text size is 10.5% of the width, which is 113.4 at a width of 1080.
            av.setTextSize((10.5f * width) / 100);
            this.av[i] = av;

            TextB tv = new TextB(context);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // Name text is 3.2% of the width in pixels, which is 34.56 px at a width of 1080.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (width * 3.2f) / 100);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(width / 50, 0, width / 50, 0);
            tvName[i] = tv;

            // Every avatar is preceded by a weight-1 spacer, and every name takes weight 1, so
            // each name row splits into three equal columns.
            if(i < countItem) {
                row1.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
                row1.addView(av, sizeAv, sizeAv);
                row2.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            } else {
                row3.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
                row3.addView(av, sizeAv, sizeAv);
                row4.addView(tv, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
            }

            // trailing spacer closes each avatar row
            if(i == countItem) {
                // Row 1's last spacer is added at i = 3, after its third avatar went in at i = 2.
                // Row 3's is added at i = 5, right after its last avatar. Each avatar row thus
                // ends with four equal spacers around three avatars.
                row1.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
            } else if(i == countItem + (countItem - 1)) {
                row3.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1.0f));
            }
        }

        // Runs after the loop because setTheme walks tvName, which must already be full.
        setTheme(MyShare.getTheme(context));
    }

    /**
     * Every avatar calls this on click, so phoneClick keeps only the most recent value.
     */
    public void setPhoneClick(String phone) {
        this.phoneClick = phone;
    }

    @Override
    public void setData(ItemWidgetContact item) {
        // Slots beyond the list size get null and show the placeholder. With 4 contacts, slots 4
        // and 5 show "?" and the unknown text.
        for(int i = 0; i < 6; i++) {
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
