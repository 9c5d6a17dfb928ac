/*
 * A row showing an icon, a one-line search text that fills the remaining width, and a trailing
 * arrow. The constructor only creates the text view; setData adds all three children, so it must
 * run once before the text can appear.
 */
package com.dortanix.widget.view.search.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;

public class ItemTextSearch extends LinearLayout {

    public final TextM tvSearch;

    public ItemTextSearch(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        tvSearch = new TextM(context);
        tvSearch.setTextColor(Color.WHITE);
        tvSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDisplayMetrics().widthPixels * 3.5f / 100);
        tvSearch.setSingleLine();
        // Ellipsizing at the start keeps the end of long text visible.
        tvSearch.setEllipsize(TextUtils.TruncateAt.START);
    }


    public void setData(int drawable) {
        int w = getResources().getDisplayMetrics().widthPixels;

        // At w = 1080 the icon is 75 px square with 30 px margins.
        int size = w * 7 / 100;
        int padding = (int)(2.8f * w / 100);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(drawable);
        LinearLayout.LayoutParams prGoogle = new LayoutParams(size, size);
        prGoogle.setMargins(padding, padding, padding, padding);
        addView(imageView, prGoogle);
        // Width 0 with weight 1 gives the text all width the two icons leave over. Because
        // tvSearch is added here, a second setData call would try to add a view that already has a
        // parent, which ViewGroup.addView rejects.
        addView(tvSearch, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        int pNext = (int)(45f * w / 1000);
        ImageView ivNext = new ImageView(getContext());
        ivNext.setPadding(pNext, 0, pNext, 0);
        ivNext.setImageResource(R.drawable.ic_next);
        // At w = 1080 the arrow box is 117 x 64 px, with 48 px side padding from pNext.
        addView(ivNext, new LayoutParams((int) (10.9f * w / 100), w * 6 / 100));
    }

    public void setTextSearch(String text){
        tvSearch.setText(text);
    }
}
