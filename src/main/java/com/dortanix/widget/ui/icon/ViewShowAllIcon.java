/*
 * Modal dialog that shows a three-column grid of icons from AdapterPickIcon above Cancel and
 * Gallery buttons, all sized from the screen width. Every choice is passed to the PickIconResult
 * given through setPickIconResult, which must be set before the user taps anything. Back presses
 * and outside touches are disabled, so the dialog closes only when the receiver dismisses it, as
 * ViewChangeIconSetting does in onHide.
 */
package com.dortanix.widget.ui.icon;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.GeneralUtils;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.ui.icon.adapter.AdapterPickIcon;
import com.dortanix.widget.utils.OtherUtils;

public class ViewShowAllIcon extends Dialog implements AdapterPickIcon.IconPickResult {

    public PickIconResult pickIconResult;

    public Context context;

    public interface PickIconResult {
        void onHide();
        void onPickIcon(int image);
        void onPickGallery();
    }

    /**
     * Forwards the grid choice unchanged; the image value is whatever AdapterPickIcon supplies.
     */
    @Override
    public void onPickIcon(int image) {
        pickIconResult.onPickIcon(image);
    }

    public ViewShowAllIcon(Context context) {
        super(context);
        this.context = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        // Lets the content lay out behind the navigation and status bar areas.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().getDecorView();
        getWindow().setDimAmount(0.8f);
    }

    /**
     * Empty handler used by NoOpClickListener, so a click on a view with that listener does
     * nothing.
     */
    public static void onNoOpClick(View view) {
    }

    private void onCancel() {
        pickIconResult.onHide();
    }

    private void onGallery() {
        pickIconResult.onPickGallery();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;

        RelativeLayout rl = new RelativeLayout(context);
        // On a screen 1080 px wide, bgIcon receives 108, and the box below is 831 by 1260 px
        // (77*1080/100 truncated, and 7*1080/6).
        rl.setBackground(OtherUtils.bgIcon(Color.parseColor("#000000"), width / 10));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(77 * width / 100, 7 * width / 6);
        // Rule 13 is RelativeLayout.CENTER_IN_PARENT.
        params.addRule(13);
        setContentView(rl, params);

        // Invisible 1x1 anchor centred horizontally (rule 14 is CENTER_HORIZONTAL). Cancel fills
        // the space to its start and Gallery the space to its end, which splits the bottom row
        // into halves.
        View center = new View(context);
        center.setId(1);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(1, 1);
        params1.addRule(14);
        rl.addView(center, params1);

        TextView textB = new TextB(context);
        textB.setOnClickListener(this::onCancelClicked);
        textB.setText(R.string.cancel);
        textB.setTextColor(getContext().getResources().getColor(R.color.red));
        // Text size is width/28 px, for example 38 px at 1080 wide; the vertical padding there is
        // 32 px.
        textB.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 28);
        textB.setGravity(Gravity.CENTER_HORIZONTAL);
        int margin = 3 * width / 100;
        textB.setPadding(0, margin, 0, margin);
        RelativeLayout.LayoutParams params2 = GeneralUtils.createRelativeParams(-1, -2, 12);
        params2.addRule(RelativeLayout.START_OF, center.getId());
        rl.addView(textB, params2);

        TextView textB2 = new TextB(context);
        // Given id 12 so the grid can be placed ABOVE it.
        textB2.setId(12);
        textB2.setOnClickListener(this::onGalleryClicked);
        textB2.setText(R.string.gallery);
        textB2.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        textB2.setTextSize(TypedValue.COMPLEX_UNIT_PX, width / 28);
        textB2.setGravity(Gravity.CENTER_HORIZONTAL);
        textB2.setPadding(0, margin, 0, margin);

        RelativeLayout.LayoutParams params3 = GeneralUtils.createRelativeParams(-1, -2, 12);
        params3.addRule(RelativeLayout.END_OF, center.getId());
        rl.addView(textB2, params3);

        // Reuses width as the grid padding of width/25, for example 43 px at 1080.
        width /= 25;
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setPadding(width, width, width, width);
        RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(-1, -1);
        params5.addRule(RelativeLayout.ABOVE, textB2.getId());
        rl.addView(recyclerView, params5);
        recyclerView.setAdapter(new AdapterPickIcon(this));
        // Three columns, scrolling vertically.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));

    }

    public void onCancelClicked(View view) {
        onCancel();
    }

    public void onGalleryClicked(View view) {
        onGallery();
    }

    public void setPickIconResult(PickIconResult pickIconResult) {
        this.pickIconResult = pickIconResult;
    }
}
