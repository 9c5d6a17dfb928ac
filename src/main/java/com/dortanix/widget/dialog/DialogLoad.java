/*
 * Loading dialog inflated from dialog_load with a spinning image and one text line. A title given
 * before showing is stored and applied by initView once onCreate has found the views. onShowDialog
 * restarts the spin, sets the text directly if the views exist or stores it otherwise, and shows
 * the dialog only if it is hidden. The setText overloads change the text only while the dialog is
 * showing.
 */
package com.dortanix.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortanix.widget.R;

public class DialogLoad extends BaseDialog {
    public String title;
    public TextView tvTitle;
    public ImageView im;

    public DialogLoad(Context context) {
        super(context);
    }

    public DialogLoad(Context context, String title) {
        super(context);
        this.title = title;
    }

    /**
     * Rotates about the image's own centre at constant speed until the animation is cleared.
     */
    private void anim(ImageView loadingImage) {
        // Tạo animation quay vòng
        RotateAnimation rotate = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );

        rotate.setInterpolator(new LinearInterpolator());
        rotate.setDuration(2000); // quay 1 vòng trong 2s
        rotate.setRepeatCount(Animation.INFINITE);

        loadingImage.startAnimation(rotate);
    }

    /**
     * Must run after setContentView, otherwise findViewById returns null for both views.
     */
    private void initView() {
        tvTitle = findViewById(R.id.tv_loading);
        im = findViewById(R.id.im_load);
        anim(im);
        if (title != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_load);
        initView();
    }

    public void onShowDialog(int title) {
        if (im != null) {
            anim(im);
        }
        if (tvTitle != null) {
            tvTitle.setText(title);
        } else {
            // Before onCreate the views do not exist, so the string is stored for initView to
            // apply.
            this.title = getContext().getString(title);
        }
        if (!isShowing()) {
            this.show();
        }
    }

    public void setText(int i) {
        if (tvTitle != null && isShowing()) {
            // Shows the number as a percentage, e.g. 42 becomes "42%"; the call is ignored while
            // hidden or before onCreate.
            tvTitle.setText(i + "%");
        }
    }

    public void setText(String s) {
        if (tvTitle != null && isShowing()) {
            tvTitle.setText(s);
        }
    }
}
