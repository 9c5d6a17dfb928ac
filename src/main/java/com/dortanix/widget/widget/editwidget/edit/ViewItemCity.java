/*
 * Draws one row of the city list: a single-line city label on the left and a drag-handle icon on
 * the right, both sized from screen width. Touching the handle reports a drag start and tapping
 * the label reports a pick, both through ActionDrag. setActionDrag must therefore be called before
 * any touch. The row keeps the ItemTimeShow it shows so the owner can read the order back.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;

public class ViewItemCity extends LinearLayout {

    public final TextM tvName;
    /**
     * Null until setNameCity is first called, so getItemTimeShow returns null before then.
     */
    public ItemTimeShow itemTimeShow;
    public ActionDrag actionDrag;

    public ViewItemCity(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int widthWindow = getResources().getDisplayMetrics().widthPixels;

        tvName = new TextM(context);
        tvName.setTextColor(Color.parseColor("#e6a651"));
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, widthWindow * 4.0f / 100);
        tvName.setGravity(Gravity.CENTER_VERTICAL);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.END);
        // Zero width with weight 1 lets the label take all the space left of the handle, and long
        // names are cut with an ellipsis.
        LinearLayout.LayoutParams llTvName = new LinearLayout.LayoutParams(0, -1, 1.0f);
        llTvName.setMargins((int) (widthWindow * 4.4f / 100), 0, 0, 0);
        addView(tvName, llTvName);

        View vSort = new View(context);
        vSort.setBackgroundResource(R.drawable.ic_menu);

        LinearLayout.LayoutParams llvSort = new LinearLayout.LayoutParams((int) (widthWindow * 12.4f / 100), -1);
        llvSort.setMargins(0, 0, widthWindow / 100, 0);
        addView(vSort, llvSort);

        vSort.setOnTouchListener(this::onTouchStartDrag);
        tvName.setOnClickListener(this::onClickPick);
    }

    public ItemTimeShow getItemTimeShow() {
        return itemTimeShow;
    }

    /**
     * Runs on every touch event on the handle, including the first DOWN, so the owner is told as
     * soon as the finger lands. Returning false leaves the event unconsumed, so it passes up to
     * the parent, whose onTouchEvent then tracks the gesture.
     */
    private boolean onTouchStartDrag(View view, MotionEvent motionEvent) {
        actionDrag.onStartDrag(this);
        return false;
    }

    private void onClickPick(View view) {
        actionDrag.onPickCity(this);
    }

    public void setActionDrag(ActionDrag actionDrag) {
        this.actionDrag = actionDrag;
    }

    public void setNameCity(ItemTimeShow timeShow) {
        // Stores a new ItemTimeShow built from the given one rather than the caller's instance;
        // the label reads as "shortname, nameCountry".
        itemTimeShow = new ItemTimeShow(timeShow);
        tvName.setText(timeShow.shortname + ", " + timeShow.nameCountry);
    }

    public interface ActionDrag {
        void onPickCity(ViewItemCity viewItemCity);

        void onStartDrag(ViewItemCity viewItemCity);
    }
}
