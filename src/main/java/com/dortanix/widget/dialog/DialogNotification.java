/*
 * Message dialog with a title, body text, an optional action button and a Cancel button, built in
 * code on a panel background from OtherUtils.bgLayout. The constructors fix the texts and decide
 * whether the action button appears, and onCreate lays out the views in that order. Both buttons
 * route to monClick, which tells them apart by view id: 123 is the action and anything else counts
 * as cancel. monClick calls the matching DialogResult method when one was given, then cancels the
 * dialog.
 */
package com.dortanix.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.dortanix.widget.utils.OtherUtils;

public class DialogNotification extends BaseDialog {

    public final String title;
    public final String content;
    /**
     * Button text; it stays null with the four-argument constructor.
     */
    public String action;
    public final DialogResult dialogResult;
    /**
     * The action button appears only when this is true. The five-argument constructor sets
     * it, the four-argument one leaves it false (no button), the six-argument one takes it as given.
     */
    public boolean withAction = false;

    public DialogNotification(Context context, String title, String content, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;
    }

    public DialogNotification(Context context, String title, String content, String action, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;
        this.action = action;
        this.withAction = true;
    }

    public DialogNotification(Context context, boolean withAction, String title, String content, String action, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;
        this.action = action;
        this.withAction = withAction;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout lContent = new LinearLayout(getContext());
        lContent.setOrientation(LinearLayout.VERTICAL);
        lContent.setGravity(Gravity.CENTER_HORIZONTAL);
        // The panel is 72% of the screen width and wraps its content height.
        lAll.addView(lContent, width * 72 / 100, -2);
        setContentView(lAll);
        // Base spacing unit of 4% of the width: at 1080 it is 43 px, so the title's top margin
        // 4*pd/3 is 57 px and its bottom margin pd/6 is 7 px.
        int pd = width / 25;
        Drawable drawable1 = OtherUtils.bgLayout(getContext(), Color.parseColor("#ea000000"));
        lContent.setBackground(drawable1);


        TextView tvTitle = new TextB(getContext());
        tvTitle.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pd, 4 * pd / 3, pd, pd / 6);
        lContent.addView(tvTitle, lp);
        tvTitle.setText(title);
        // A single line with a marquee; setSelected(true) is what lets a marquee TextView start
        // scrolling.
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setSelected(true);

        TextView mContent = new TextM(getContext());
        mContent.setText(content);
        mContent.setGravity(Gravity.CENTER_HORIZONTAL);
        mContent.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        // The END ellipsis has effect only when the body's line count is limited.
        mContent.setEllipsize(TextUtils.TruncateAt.END);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.3f / 100f);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(pd, 0, pd, 4 * pd / 3);
        lContent.addView(mContent, lp1);

        // One-pixel full-width divider (-1 is MATCH_PARENT).
        lContent.addView(vDivider(), -1, 1);


        if (withAction) {
            TextView tvOK = new TextB(getContext());
            // monClick recognises the action button by id 123, so this id and that check must stay
            // in step.
            tvOK.setId(123);
            tvOK.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
            tvOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100f);
            tvOK.setText(action);
            tvOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    monClick(view);
                }
            });
            tvOK.setGravity(Gravity.CENTER);
            // The button height is 11.5% of the width, e.g. 124 px at 1080.
            lContent.addView(tvOK, -1, (int) (11.5f * width / 100f));
            lContent.addView(vDivider(), -1, 1);
        }
        TextView mCancel = new TextM(getContext());
        // This id only needs to differ from 123, since monClick treats every other id as cancel.
        mCancel.setId(124);
        mCancel.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100f);
        mCancel.setText(R.string.cancel);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monClick(view);
            }
        });
        mCancel.setGravity(Gravity.CENTER);
        lContent.addView(mCancel, -1, (int) (11.5f * width / 100f));

    }

    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }

    public void monClick(View view) {
        // A null dialogResult skips the callback, but the dialog still closes.
        if (dialogResult != null) {
            if (view.getId() == 123) {
                dialogResult.onAction();
            } else {
                dialogResult.onCancel();
            }
        }
        cancel();
    }
}
