/*
 * Lists three permission requests as tappable rows: notification listening, drawing over other
 * apps and camera, plus a Cancel row. checkStatus dims each row whose permission or service is
 * already in place, and it runs at the end of onCreate once the rows exist. onClick forwards
 * draw-over and notification taps only while those are missing, but forwards camera taps every
 * time. Permission taps leave the dialog open; only Cancel closes it.
 */
package com.dortanix.widget.dialog;

import android.Manifest;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.CheckUtils;
import com.dortanix.widget.utils.OtherUtils;

public class DialogRequestPer extends BaseDialog {

    /**
     * Must be non-null for the three permission rows, because onClick calls it without a check.
     */
    public final DialogPerResult dialogPerResult;

    public DialogRequestPer(Context context, DialogPerResult dialogPerResult) {
        super(context);
        this.dialogPerResult = dialogPerResult;
    }

    private View vDivider() {
        View vDivider = new View(getContext());
        vDivider.setBackgroundColor(Color.parseColor("#30000000"));
        return vDivider;
    }

    /**
     * Assigned in onCreate, and both checkStatus and onClick read them, so checkStatus must not
     * run before onCreate.
     */
    public TextB tvDrawOther, tvNotification, tvCamera;

    /**
     * A granted permission or running service gives alpha 0.4, anything else gives 1. Calling it
     * again re-reads all three states and resets each alpha either way.
     */
    public void checkStatus() {
        if (CheckUtils.checkCanDrawOtherApp(getContext())) tvDrawOther.setAlpha(0.4f);
        else tvDrawOther.setAlpha(1f);

        if (CheckUtils.isNotificationServiceRunning(getContext())) tvNotification.setAlpha(0.4f);
        else tvNotification.setAlpha(1f);

        if (CheckUtils.checkPer(getContext(), Manifest.permission.CAMERA)) tvCamera.setAlpha(0.4f);
        else tvCamera.setAlpha(1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same width-based sizing as the other dialogs: the card is 72% of screen width, padding
        // is w/25 and each row is 11.5% of width tall.
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        lAll .addView(layout, w * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(lAll);
        int padding = w / 25;
        layout.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextView tvName = new TextB(getContext());
        tvName.setTextColor(Color.BLACK);
        float sizeTitle = (w * 4.3f / 100);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int m = padding * 4/3;
        ps.setMargins(padding, m, padding, padding / 6);
        layout.addView(tvName, ps);
        tvName.setText(R.string.permission);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvName.setSelected(true);

        TextView tvContent = new TextM(getContext());
        tvContent.setText(R.string.permission_request);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setTextColor(Color.BLACK);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        float sizeText = (w * 3.3f / 100);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
        ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(padding, 0, padding, m);
        layout.addView(tvContent, ps);

        layout.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        tvNotification = new TextB(getContext());
        // Ids are 123 notification, 124 draw over apps, 126 camera and 125 cancel; onClick matches
        // the first three rows by reference and only Cancel by id.
        tvNotification.setId(123);
        tvNotification.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        tvNotification.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        tvNotification.setText(R.string.listen_notification);
        tvNotification.setOnClickListener(this::onClick);
        tvNotification.setGravity(Gravity.CENTER);
        layout.addView(tvNotification, ViewGroup.LayoutParams.MATCH_PARENT, (int) (w * 11.5f / 100));

        layout.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        tvDrawOther = new TextB(getContext());
        tvDrawOther.setId(124);
        tvDrawOther.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        tvDrawOther.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        tvDrawOther.setText(R.string.draw_other_apps);
        tvDrawOther.setOnClickListener(this::onClick);
        tvDrawOther.setGravity(Gravity.CENTER);
        layout.addView(tvDrawOther, ViewGroup.LayoutParams.MATCH_PARENT, (int) (w * 11.5f / 100));

        layout.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        tvCamera = new TextB(getContext());
        tvCamera.setId(126);
        tvCamera.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        tvCamera.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        tvCamera.setText(R.string.permission_camera);
        tvCamera.setOnClickListener(this::onClick);
        tvCamera.setGravity(Gravity.CENTER);
        layout.addView(tvCamera, ViewGroup.LayoutParams.MATCH_PARENT, (int) (w * 11.5f / 100));

        layout.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView tvCancel = new TextM(getContext());
        tvCancel.setId(125);
        tvCancel.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        tvCancel.setText(R.string.cancel);
        tvCancel.setOnClickListener(this::onClick);
        tvCancel.setGravity(Gravity.CENTER);
        layout.addView(tvCancel, ViewGroup.LayoutParams.MATCH_PARENT, (int) (w * 11.5f / 100));

        // Runs last because it reads all three row fields, which are only assigned above.
        checkStatus();
    }

    /**
     * Branch order matters. A tap on the draw-over or notification row whose permission is already
     * in place matches none of the branches, and because that id is not 125 the tap does nothing.
     * Camera taps are forwarded even when permission is already granted, and none of the request
     * branches closes the dialog.
     */
    public void onClick(View view) {
        if (view == tvDrawOther && !CheckUtils.checkCanDrawOtherApp(getContext())) dialogPerResult.onRequestDrawOther();
        else if (view == tvNotification && !CheckUtils.isNotificationServiceRunning(getContext())) dialogPerResult.onRequestService();
        else if (view == tvCamera) dialogPerResult.onRequestCamera();
        else if (view.getId() == 125) cancel();
    }
}
