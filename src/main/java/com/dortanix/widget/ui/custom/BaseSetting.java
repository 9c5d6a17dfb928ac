/*
 * Vertical LinearLayout base for settings screens that stacks section containers, each a vertical
 * LinearLayout with the bg_main background and full width. Spacing is derived from screen width,
 * and the linearLayout field always refers to the section created last.
 */
package com.dortanix.widget.ui.custom;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.utils.ActionUtils;

public class BaseSetting extends LinearLayout implements View.OnClickListener {

    public LinearLayout linearLayout;

    public BaseSetting(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /**
     * Bottom margin is one twentieth of screen width, e.g. 1080 px gives 54 px; there is no top
     * margin.
     */
    public LinearLayout makeTopL(int mMargin){
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.bg_main);
        LayoutParams paramsS = new LayoutParams(-1,-2);
        int wScreen = getResources().getDisplayMetrics().widthPixels;
        int mPadS = wScreen / 25;
        paramsS.setMargins(0, 0, 0, wScreen/20);
        addView(linearLayout, paramsS);
        return linearLayout;
    }
    /**
     * Top margin is mMargin percent of screen width, e.g. mMargin 5 on 1080 px gives 54 px, with a
     * fixed 10 px bottom margin.
     */
    public LinearLayout makeL(int mMargin){
        linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.bg_main);
        LayoutParams paramsS = new LayoutParams(-1,-2);
        int wScreen = getResources().getDisplayMetrics().widthPixels;
        int mPadS = wScreen / 25;
        paramsS.setMargins(0, mMargin*wScreen/100, 0, 10);
        addView(linearLayout, paramsS);
        return linearLayout;
    }

    public void setTitle(int idTitle){

    }
    public void goneTitle(){

    }
    private void onItemAdsClick(View v) {
        ActionUtils.ratePkg(getContext(), ((ViewItem)v).getPkg());
    }

    @Override
    public void onClick(View v) {

    }
}
