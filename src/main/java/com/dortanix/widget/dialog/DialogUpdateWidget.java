/*
 * Shows a dialog built in code with a fixed title, a message chosen by status, and two full-width
 * buttons stacked vertically, go premium above cancel. Sizes follow fractions of the screen width;
 * on a 1080 px screen the box is 777 px wide and each button row 124 px high. Both buttons forward
 * to onClick, which reports onGoPro with the stored status only for id 123, and every tap then
 * cancels the dialog.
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

public class DialogUpdateWidget extends BaseDialog {

    /**
     * Optional; when null, both buttons simply cancel the dialog.
     */
    public final UpdateResult updateResult;
    /**
     * Selects the message text and is passed back unchanged through onGoPro.
     */
    public final int status;

    public DialogUpdateWidget(Context context, int status, UpdateResult updateResult) {
        super(context);
        this.updateResult = updateResult;
        this.status = status;
    }

    private View vDivider() {
        View view = new View(getContext());
        view.setBackgroundColor(Color.parseColor("#30000000"));
        return view;
    }

    /**
     * Shared handler for both buttons: the view id decides whether onGoPro(status) is called, so
     * the cancel button, id 124, only closes the dialog.
     */
    public void onClick(View v) {

        if (updateResult != null) {
            if (v.getId() == 123)
                updateResult.onGoPro(status);
        }
        DialogUpdateWidget.this.cancel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout linearLayout2 = new LinearLayout(getContext());
        linearLayout2.setOrientation(LinearLayout.VERTICAL);
        linearLayout2.setGravity(Gravity.CENTER_HORIZONTAL);
        linearLayout.addView(linearLayout2, screenWidth * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(linearLayout);

        final int margin = screenWidth / 25;
        float mSP1 = 4.3f * screenWidth / 100;
        float mSP2 = 3.3f * screenWidth / 100;

        // The background drawable comes from OtherUtils.bgLayout with a fixed color, and the title
        // and message are drawn in black over it.
        linearLayout2.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextView textView1 = new TextB(getContext());
        textView1.setTextColor(Color.BLACK);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSP1);
        LinearLayout.LayoutParams textView1params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // At margin 43, for a 1080 px screen, the title gets 57 px above and 7 px below.
        textView1params.setMargins(margin, margin * 4 / 3, margin, margin / 6);
        linearLayout2.addView(textView1, textView1params);

        textView1.setText(R.string.widget);
        textView1.setSingleLine();
        textView1.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView1.setSelected(true);

        TextView textView2 = new TextM(getContext());
        // Status 1 selects content_dialog_ads; any other value, including 0 or a negative number,
        // selects content_dialog_ads_add.
        textView2.setText(status == 1 ? R.string.content_dialog_ads : R.string.content_dialog_ads_add);
        textView2.setGravity(Gravity.CENTER_HORIZONTAL);
        textView2.setTextColor(Color.BLACK);
        textView2.setEllipsize(TextUtils.TruncateAt.END);
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSP2);
        LinearLayout.LayoutParams textView2params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView2params.setMargins(margin, 0, margin, margin * 4 / 3);
        linearLayout2.addView(textView2, textView2params);

        linearLayout2.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);


        TextView premiumTextView = new TextB(getContext());

        // Id 123 is the only id that makes onClick call onGoPro.
        premiumTextView.setId(123);
        premiumTextView.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        premiumTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSP1);
        premiumTextView.setText(R.string.go_premium);
        premiumTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUpdateWidget.this.onClick(v);
            }

        });
        premiumTextView.setGravity(Gravity.CENTER);

        // Full-width row whose height is 11.5% of screen width, truncated to an int; the cancel
        // row below uses the same height.
        linearLayout2.addView(premiumTextView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 11.5f / 100));

        // Two one-pixel dividers are stacked between the premium and cancel rows.
        linearLayout2.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);
        linearLayout2.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView adsTextView = new TextM(getContext());
        // Id 124 matches no branch in onClick, so this button only cancels.
        adsTextView.setId(124);
        adsTextView.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));

        adsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mSP1);
        adsTextView.setText(R.string.cancel);

        adsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUpdateWidget.this.onClick(v);
            }
        });
        adsTextView.setGravity(Gravity.CENTER);
        linearLayout2.addView(adsTextView, ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth * 11.5f / 100));
    }

    /**
     * Implemented by the caller to react to the premium button; it receives the status the dialog
     * was built with.
     */
    public interface UpdateResult {
        void onGoPro(int status);
    }
}
