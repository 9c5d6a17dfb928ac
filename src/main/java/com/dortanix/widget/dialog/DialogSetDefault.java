/*
 * Builds a two-button confirmation dialog in code, with no layout file. onCreate stacks a marquee
 * title, a centred message, divider lines and a row holding a cancel button and an action button
 * inside a box 72% of the screen width. Every size, margin and text size is a fraction of the
 * screen width in pixels, so the dialog scales with the display. Both buttons share one click
 * logic keyed on view id: id 123 reports onAction and any other id reports onCancel to the
 * optional DialogResult, and either way the dialog is then cancelled.
 */
package com.dortanix.widget.dialog;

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
import com.dortanix.widget.utils.OtherUtils;

public class DialogSetDefault extends BaseDialog {

    /**
     * Optional; when null, either button only cancels the dialog.
     */
    public final DialogResult dialogResult;
    public final String title, content;
    public final boolean withAction = false;
    /**
     * Label of the right-hand button; the four-argument constructor leaves it null, so that button
     * then shows no text.
     */
    public String action;

    public DialogSetDefault(Context context, String title, String content, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;

    }

    public DialogSetDefault(Context context, String title, String content, String action, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.title = title;
        this.content = content;
        this.action = action;
    }

    /**
     * Returns a new plain view filled with a fixed color; callers give it one pixel in one
     * direction so it draws as a thin line. Each use needs a fresh view because a view can have
     * only one parent.
     */
    private View vDivider() {

        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Worked example for a 1080 px wide screen: margin is 1080 / 25 = 43 px, title text 4.3 *
        // 1080 / 100 = 46.44 px and message text 35.64 px.
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        // The box is 1080 * 72 / 100 = 777 px wide at 1080 px; multiplying before dividing keeps
        // integer truncation to the last step.
        linearLayout.addView(linearLayout2, screenWidth * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(linearLayout);

        final int margin = screenWidth / 25;
        float mSP1 = 4.3f * screenWidth / 100;
        float mSP2 = 3.3f * screenWidth / 100;

        linearLayout2.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#000000")));

        TextView textView1 = new TextB(getContext());
        textView1.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSP1);
        LinearLayout.LayoutParams textView1params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top margin is margin * 4 / 3 and bottom margin / 6; at margin 43 that gives 57 px and 7
        // px by integer division.
        textView1params.setMargins(margin, margin * 4 / 3, margin, margin / 6);
        linearLayout2.addView(textView1, textView1params);

        textView1.setText(title);
        // Single line with MARQUEE ellipsizing scrolls a long title, and the marquee only runs
        // while the view is selected, hence setSelected(true).
        textView1.setSingleLine();
        textView1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView1.setSelected(true);

        TextView textView2 = new TextM(getContext());
        textView2.setText(content);
        textView2.setGravity(Gravity.CENTER_HORIZONTAL);
        textView2.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSP2);
        LinearLayout.LayoutParams textView2params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView2params.setMargins(margin, 0, margin, margin * 4 / 3);
        linearLayout2.addView(textView2, textView2params);


        // This divider and the next are each one pixel high and sit directly one below the other,
        // above the button row.
        linearLayout2.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout.LayoutParams dividerparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dividerparams.setMargins(margin / 2, 0, margin / 2, margin / 2);

        linearLayout2.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);


        LinearLayout horizontalLayout = new LinearLayout(getContext());
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

        // Button row height is 11.5% of screen width, truncated to an int: 1080 * 11.5 / 100 =
        // 124.2, so 124 px.
        linearLayout2.addView(horizontalLayout, ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 11.5f / 100));


        // id 124 is the cancel button, id 123 the action button
        TextView adsTextView = new TextM(getContext());
        // Because this view's id is 124, the shared check in its listener falls through to
        // onCancel.
        adsTextView.setId(124);
        adsTextView.setTextColor(getContext().getResources().getColor(R.color.red));
        adsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSP1);
        adsTextView.setText(R.string.cancel);
        adsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogResult != null) {
                    if (v.getId() == 123)
                        dialogResult.onAction();
                    else dialogResult.onCancel();
                }
                DialogSetDefault.this.cancel();
            }
        });
        adsTextView.setGravity(Gravity.CENTER);
        // Width 0 with weight 1 on both buttons splits the row evenly on either side of the
        // one-pixel vertical divider.
        horizontalLayout.addView(adsTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));


        horizontalLayout.addView(vDivider(), 1, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView premiumTextView = new TextB(getContext());

        // Id 123 makes the shared check below report onAction.
        premiumTextView.setId(123);
        premiumTextView.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        premiumTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSP1);
        premiumTextView.setText(action);
        premiumTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dialogResult != null) {
                    if (v.getId() == 123)
                        dialogResult.onAction();
                    else dialogResult.onCancel();
                }
                DialogSetDefault.this.cancel();
            }
        });
        premiumTextView.setGravity(Gravity.CENTER);

        horizontalLayout.addView(premiumTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));


    }
}
