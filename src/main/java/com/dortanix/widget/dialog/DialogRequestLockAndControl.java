/*
 * Shows a confirm prompt built in code: a fixed title, a caller-supplied message and image, and
 * two stacked full-width buttons. onCreate builds the views, sizing them from the screen width.
 * onClick reports the choice to an optional DialogResult and then cancels the dialog, so every
 * button press closes it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.OtherUtils;

public class DialogRequestLockAndControl extends BaseDialog {

    /**
     * String and drawable resource ids, used as given in onCreate with no fallback.
     */
    public final int content, image;
    /**
     * May be null; the dialog then just closes on either button without reporting anything.
     */
    public final DialogResult dialogResult;

    public DialogRequestLockAndControl(Context context, int content, int image, DialogResult dialogResult) {
        super(context);
        this.dialogResult = dialogResult;
        this.content = content;
        this.image = image;
    }

    private View vDivider() {
        View vDivider = new View(getContext());
        vDivider.setBackgroundColor(Color.parseColor("#30000000"));
        return vDivider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizing follows the screen width: on a 1080 px screen the card is 777 px wide and each
        // button row is 124 px tall.
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        LinearLayout lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        lAll .addView(layout, w * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(lAll);
        int padding = w / 25;
        // The inner card, not the outer centering container, gets the background drawable.
        layout.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#eaffffff")));

        TextView tvName = new TextB(getContext());
        tvName.setTextColor(Color.BLACK);
        float sizeTitle = (w * 4.3f / 100);
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int m = padding * 4/3;
        ps.setMargins(padding, m, padding, padding / 6);
        layout.addView(tvName, ps);
        tvName.setText(R.string.download);
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvName.setSelected(true);

        TextView tvContent = new TextM(getContext());
        tvContent.setText(content);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setTextColor(Color.BLACK);
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        float sizeText = (w * 3.3f / 100);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
        ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(padding, 0, padding, m);
        layout.addView(tvContent, ps);

        ImageView imgLock = new ImageView(getContext());
        imgLock.setImageResource(image);
        // The image is 70% of screen width, with its height scaled by 500/1024. Multiplying before
        // dividing keeps integer precision, giving 756 by 369 px on a 1080 px screen.
        int s = w * 70 / 100;
        ps = new LinearLayout.LayoutParams(s, s * 500/1024);
        ps.setMargins(0, 0, 0, padding);
        layout.addView(imgLock, ps);
        layout.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView tvYes = new TextB(getContext());
        // Id 123 marks the agree button; onClick treats every other id, here 124, as cancel.
        tvYes.setId(123);
        tvYes.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        tvYes.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        tvYes.setText(R.string.agree_app);
        tvYes.setOnClickListener(this::onClick);
        tvYes.setGravity(Gravity.CENTER);
        layout.addView(tvYes, ViewGroup.LayoutParams.MATCH_PARENT, (int) (w * 11.5f / 100));

        layout.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        TextView tvNo = new TextM(getContext());
        tvNo.setId(124);
        tvNo.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        tvNo.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        tvNo.setText(R.string.cancel);
        tvNo.setOnClickListener(this::onClick);
        tvNo.setGravity(Gravity.CENTER);
        layout.addView(tvNo, ViewGroup.LayoutParams.MATCH_PARENT, (int) (w * 11.5f / 100));
    }

    /**
     * Agree calls onAction and any other view calls onCancel. cancel() runs afterwards in every
     * case, including when no callback was given.
     */
    public void onClick(View view) {
        if (dialogResult != null) {
            if (view.getId() == 123) dialogResult.onAction();
            else  dialogResult.onCancel();
        }
        cancel();
    }
}
