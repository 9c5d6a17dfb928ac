/*
 * Shows a non-cancelable list of categories as radio buttons, with the current one preselected,
 * and reports the choice through CategoryResult when Done is tapped. The constructor stores the
 * list, the initial value and the callback, and sets up the window. onCreate builds the views, and
 * onCheckedChanged keeps category in step with the checked button. Done fades the layout out and
 * only then calls notifyResultAndDismiss, which hands category to the callback and cancels the
 * dialog. Negative category values share view id 100, which maps back to -1.
 */
package com.dortanix.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.item.ItemCategory;
import com.dortanix.widget.utils.OtherUtils;

import java.util.ArrayList;

public class DialogChooseCategory extends Dialog implements RadioGroup.OnCheckedChangeListener {

    public final ArrayList<ItemCategory> arrCategory;
    /**
     * Current selection: it starts as the value passed in and is rewritten on each check change,
     * so it is what the callback receives.
     */
    public int category;
    /**
     * Root layout kept so monClick can fade it; it is null until onCreate runs.
     */
    public LinearLayout lAll;
    public final CategoryResult categoryResult;

    public DialogChooseCategory(Context context, ArrayList<ItemCategory> iC, int category1, CategoryResult categoryResult) {
        super(context);
        this.categoryResult = categoryResult;
        this.category = category1;
        this.arrCategory = iC;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        final View decorView = this.getWindow().getDecorView();
        getWindow().setDimAmount(0.8f);
        // Whenever a visibility change arrives with the fullscreen bit clear, the layout flags are
        // applied again so content keeps drawing behind the system bars.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    decorView
                            .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout lContent = new LinearLayout(getContext());
        lContent.setOrientation(LinearLayout.VERTICAL);
        lContent.setGravity(Gravity.CENTER_HORIZONTAL);
        // Panel width is 72% of the screen and its height wraps content (-2); e.g. a width of 1080
        // gives 777 px by integer division.
        lAll.addView(lContent, width * 72 / 100, -2);
        setContentView(lAll);
        Drawable drawable1 = OtherUtils.bgLayout(getContext(), Color.parseColor("#000000"));
        lContent.setBackground(drawable1);

        RadioGroup radioGroup = new RadioGroup(getContext());
        radioGroup.setOnCheckedChangeListener(this);
        radioGroup.setOrientation(LinearLayout.VERTICAL);
        lContent.addView(radioGroup, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Each row is 12% of the screen width tall, e.g. 129 px at 1080.
        int h = 12 * width / 100;

        for (ItemCategory category1 : arrCategory) {
            int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_checked}, // unchecked
                    new int[]{android.R.attr.state_checked},  // checked
            };

            // Both states use the same color, so the button tint does not change when the button
            // is checked.
            int[] colors = new int[]{
                    getContext().getResources().getColor(R.color.mSubtxtclr),
                    getContext().getResources().getColor(R.color.mSubtxtclr)
            };
            ColorStateList colorStateList = new ColorStateList(states, colors);
            RadioButton radioButton = new RadioButton(getContext());
            radioButton.setGravity(Gravity.CENTER_VERTICAL);
            radioButton.setButtonTintList(colorStateList);
            Typeface iosFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/IOS_1.otf");
            radioButton.setTypeface(iosFont);
            int pd = width / 50;
            radioButton.setPadding(pd, 0, pd, 0);
            radioButton.setText(category1.getName());
            radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 3.6f / 100f);
            radioButton.setTextColor(getContext().getResources().getColor(R.color.mtxtColor));
            // Negative values are given id 100, which onCheckedChanged turns back into -1; a
            // category equal to 100 therefore also comes back as -1.
            if (category1.getCategory() >= 0) {
                radioButton.setId(category1.getCategory());
            } else {
                radioButton.setId(100);
            }
            // Compares the raw category, not the view id, so a negative initial value matches only
            // a row with that same value.
            radioButton.setChecked(category1.getCategory() == category);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, h);
            params.setMargins(pd, 0, pd, 0);
            radioGroup.addView(radioButton, params);
        }

        TextView tvDone = new TextB(getContext());
        tvDone.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        tvDone.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 4.3f / 100f);
        tvDone.setText(R.string.done);
        tvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monClick(view);
            }
        });
        tvDone.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is 2% of the width, e.g. 21 px at 1080.
        int m = width / 50;
        tvDone.setPadding(m, m, m, m);
        lContent.addView(tvDone, -1, -2);

    }

    /**
     * categoryResult must be non-null here because it is called without a check; the callback runs
     * before the dialog is cancelled.
     */
    public void notifyResultAndDismiss() {
        categoryResult.onResult(this.category);
        cancel();
    }

    public void monClick(View view) {
        // Fades the root to transparent over 300 ms, and the result is delivered only in the end
        // action, after the fade finishes.
        lAll.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                notifyResultAndDismiss();
            }
        }).start();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Maps the placeholder id 100 back to -1; any other id is the category itself.
        if (i == 100) {
            category = -1;
        } else {
            category = i;
        }
    }

    /**
     * Receives the selected category, which is -1 for any row with a negative category.
     */
    public interface CategoryResult {
        void onResult(int categoryResult);
    }
}
