/*
 * Confirmation dialog built in code with a title, body text and a row that holds Cancel and an
 * action button side by side, drawn with black text on a panel from OtherUtils.bgLayout. onCreate
 * builds the views; both buttons route to monClick. monClick calls dialogResult.onAction only for
 * the action button (id 123), then cancels the dialog for either button, so Cancel reports nothing
 * to the callback.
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

public class DialogRemoveWidget extends BaseDialog {

    public final String title;
    public final String content;
    public final String action;
    /**
     * This must be non-null whenever the action button can be tapped, since monClick calls it
     * without a check.
     */
    public final DialogResult dialogResult;

    public DialogRemoveWidget(Context context, String title, String content, String action, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;
        this.action = action;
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
        lAll.addView(lContent, width * 72 / 100, -2);
        setContentView(lAll);
        // Spacing unit of 4% of the width, e.g. 43 px at 1080, giving title margins of 57 px above
        // and 7 px below.
        int pd = width / 25;
        Drawable drawable1 = OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff"));
        lContent.setBackground(drawable1);


        TextView tvTitle = new TextB(getContext());
        tvTitle.setTextColor(Color.parseColor("#000000"));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100f);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(pd, 4 * pd / 3, pd, pd / 6);
        lContent.addView(tvTitle, lp);
        tvTitle.setText(title);
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // Selecting the TextView is what lets its marquee start scrolling.
        tvTitle.setSelected(true);

        TextView mContent = new TextM(getContext());
        mContent.setText(content);
        mContent.setGravity(Gravity.CENTER_HORIZONTAL);
        mContent.setTextColor(Color.parseColor("#000000"));
        mContent.setEllipsize(TextUtils.TruncateAt.END);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.3f / 100f);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp1.setMargins(pd, 0, pd, 4 * pd / 3);
        lContent.addView(mContent, lp1);
        lContent.addView(vDivider(), -1, 1);


        // Horizontal button row below the divider, 11.5% of the width tall, e.g. 124 px at 1080.
        LinearLayout lDone = new LinearLayout(getContext());
        lDone.setOrientation(LinearLayout.HORIZONTAL);
        lContent.addView(lDone, -1, (int) (11.5f * width / 100f));

        TextView mCancel = new TextM(getContext());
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
        // Zero width with weight 1 on each button splits the row evenly around the divider.
        lDone.addView(mCancel, new LinearLayout.LayoutParams(0, -1, 1));
        // The vertical divider is 1 px wide and spans the full row height.
        lDone.addView(vDivider(), 1, -1);

        TextView tvOK = new TextB(getContext());
        tvOK.setId(123);
        // The action text gets its own fixed color, while Cancel uses clrPrimary.
        tvOK.setTextColor(Color.parseColor("#ea4e3d"));
        tvOK.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100f);
        tvOK.setText(action);
        tvOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monClick(view);
            }
        });
        tvOK.setGravity(Gravity.CENTER);
        lDone.addView(tvOK, new LinearLayout.LayoutParams(0, -1, 1));
    }

    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }

    public void monClick(View view) {
        // Only id 123 is reported to the callback; Cancel and any other id just close the dialog.
        if (view.getId() == 123) {
            dialogResult.onAction();
        }
        cancel();
    }
}
