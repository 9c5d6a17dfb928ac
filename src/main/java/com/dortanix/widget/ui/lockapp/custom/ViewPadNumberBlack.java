/*
 * Shows a dark keypad for entering a passcode. It draws digits 1 to 9 in a 3x3 grid plus 0, a
 * status line, a dot row and a cancel/clear button. Each digit press adds one digit to str and
 * updates the dots. When str reaches size, the whole code is passed to viewPassResult. setPassSize
 * must be called first: while size is 0, every digit press returns at once. After a wrong code,
 * onPassError shakes the dots and clears the entry.
 */
package com.dortanix.widget.ui.lockapp.custom;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.GeneralUtils;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.ActionUtils;

public class ViewPadNumberBlack extends RelativeLayout implements View.OnClickListener {

    /**
     * Digits entered so far; its length is never more than size.
     */
    public final StringBuilder str = new StringBuilder();
    public final TextM tvStatus, tvCancel;
    public ViewPassResult viewPassResult;
    public int size;
    public final ViewDot viewDot;

    public ViewPadNumberBlack(Context context) {
        super(context);
        // Swallow clicks on the background
        setOnClickListener(v -> {
        });
        int w = getResources().getDisplayMetrics().widthPixels;
        // Keys are 19% of the screen width; a 1080 px wide screen gives 205 px keys, h of 45 and
        // mrg of 83.
        int wNum = w * 19 / 100;
        int h = w / 24;
        int mrg = w / 13;

        // An invisible anchor centred in the layout. Key 5 is aligned to its bottom, and every
        // other key is placed relative to key 5.
        View mView = new View(context);
        mView.setId(22);
        LayoutParams pmView = new LayoutParams(mrg, w * 25 / 100);
        pmView.addRule(CENTER_IN_PARENT);
        addView(mView, pmView);
        LayoutParams p;
        // Each key's view ID is 100 plus its digit, and onClick turns the ID back into the digit.
        ImageView no5 = imNum(105, R.drawable.num5);
        p = GeneralUtils.createRelativeParams(wNum, wNum, CENTER_HORIZONTAL);
        p.addRule(ALIGN_BOTTOM, mView.getId());
        p.setMargins(mrg, h, mrg, h);
        addView(no5, p);

        ImageView no4 = imNum(104, R.drawable.num4);
        p = new LayoutParams(wNum, wNum);
        p.addRule(START_OF, no5.getId());
        p.addRule(ALIGN_TOP, no5.getId());
        addView(no4, p);

        ImageView no6 = imNum(106, R.drawable.num6);
        p = new LayoutParams(wNum, wNum);
        p.addRule(END_OF, no5.getId());
        p.addRule(ALIGN_TOP, no5.getId());
        addView(no6, p);

        ImageView no2 = imNum(102, R.drawable.num2);
        p = GeneralUtils.createRelativeParams(wNum, wNum, CENTER_HORIZONTAL);
        p.addRule(ABOVE, no5.getId());
        addView(no2, p);

        ImageView no1 = imNum(101, R.drawable.num1);
        p = new LayoutParams(wNum, wNum);
        p.addRule(START_OF, no5.getId());
        p.addRule(ABOVE, no5.getId());
        addView(no1, p);

        ImageView no3 = imNum(103, R.drawable.num3);
        p = new LayoutParams(wNum, wNum);
        p.addRule(END_OF, no5.getId());
        p.addRule(ABOVE, no5.getId());
        addView(no3, p);

        ImageView no8 = imNum(108, R.drawable.num8);
        p = GeneralUtils.createRelativeParams(wNum, wNum, CENTER_HORIZONTAL);
        p.addRule(BELOW, no5.getId());
        addView(no8, p);

        ImageView no7 = imNum(107, R.drawable.num7);
        p = new LayoutParams(wNum, wNum);
        p.addRule(START_OF, no5.getId());
        p.addRule(BELOW, no5.getId());
        addView(no7, p);

        ImageView no9 = imNum(109, R.drawable.num9);
        p = new LayoutParams(wNum, wNum);
        p.addRule(END_OF, no5.getId());
        p.addRule(BELOW, no5.getId());
        addView(no9, p);

        // Key 0 sits below 8, in the middle column, with an extra gap of h above it.
        ImageView no0 = imNum(100, R.drawable.num0);
        p = GeneralUtils.createRelativeParams(wNum, wNum, CENTER_HORIZONTAL);
        p.addRule(BELOW, no8.getId());
        p.setMargins(0, h, 0, 0);
        addView(no0, p);

        LinearLayout ln2 = new LinearLayout(context);
        ln2.setOrientation(LinearLayout.VERTICAL);
        ln2.setGravity(Gravity.CENTER);
        p = new LayoutParams(-1, -1);
        p.addRule(ABOVE, no2.getId());
        p.setMargins(0, 0, 0, w / 50);
        addView(ln2, p);

        tvStatus = new TextM(context);
        tvStatus.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        tvStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 4.8f / 100);
        tvStatus.setText(R.string.enter_passcode);
        LinearLayout.LayoutParams lnp = new LinearLayout.LayoutParams(-2, -2);
        lnp.setMargins(0, 0, 0, w / 36);
        ln2.addView(tvStatus, lnp);

        viewDot = new ViewDot(context);
        viewDot.setDark(true);
        ln2.addView(viewDot, -1, -2);

        tvCancel = new TextM(context);
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, w * 3.4f / 100);
        tvCancel.setGravity(Gravity.CENTER);
        // The cancel button takes the place to the right of 0, in the same column as 6.
        p = new LayoutParams(wNum, wNum);
        p.addRule(END_OF, no5.getId());
        p.addRule(ALIGN_PARENT_BOTTOM);
        p.setMargins(0, 0, 0, w * 6 / 100);
        addView(tvCancel, p);
        tvCancel.setOnClickListener(v -> onCancelClick(v));
    }

    /**
     * Builds a digit key whose background switches to a pressed drawable on touch and fades back
     * over 400 ms.
     */
    private ImageView imNum(int id, int i) {
        ImageView im = new ImageView(getContext());
        im.setImageResource(i);
        im.setId(id);
        StateListDrawable states = new StateListDrawable();
        states.setExitFadeDuration(400);
        Drawable pres = getResources().getDrawable(R.drawable.bg_num_phone_drak_press);
        states.addState(new int[]{android.R.attr.state_pressed}, pres);
        pres = getResources().getDrawable(R.drawable.bg_num_phone_drak_nomal);
        states.addState(new int[]{}, pres);
        im.setBackground(states);
        im.setOnClickListener(this);
        return im;
    }

    /**
     * With digits entered, the button clears them. With none entered, it reports a cancel instead.
     */
    public void onCancelClick(View view) {
        if (str.length() > 0)
            reset();
        else if (viewPassResult != null)
            viewPassResult.onCancel();
    }

    @Override
    public void onClick(View v) {
        if (viewPassResult != null) {
            // Once the code is full, further presses are ignored until reset() or setPassSize
            // clears str.
            if (str.length() == size) return;
            // The key ID gives the digit, so ID 107 appends "7".
            str.append(v.getId() - 100);
            // After the first digit, the button's label changes to clear, matching what
            // onCancelClick then does.
            if (str.length() == 1) tvCancel.setText(R.string.clear);
            viewDot.setNumber(str.length());
            if (str.length() == size)
                viewPassResult.onResultPass(str.toString());
        }
    }

    public void onPassError() {
        ActionUtils.vibration(getContext());
        // The interpolator is a sine wave damped by e^(-2t) that swings three times and returns to
        // 0 at the end. With the -50 px offset, at t = 1/12 the dots are about 42 px left of their
        // start. reset() runs once the 450 ms shake ends.
        viewDot.animate().xBy(-50f).setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return (float) (Math.sin(3 * input * 2 * Math.PI) * Math.exp(-input * 2));
            }
        }).setDuration(450).withEndAction(() -> reset()).start();
    }

    /**
     * Empties the entry, restores the cancel label and clears all dots.
     */
    public void reset() {
        str.delete(0, str.length());
        tvCancel.setText(R.string.cancel);
        viewDot.setNumber(0);
    }
    public void setPassSize(int size) {
        // Rebuilds the dot row for the new length. The new dots start empty, so only the buffer
        // and the label need resetting here.
        this.size = size;
        viewDot.setSize(size);
        str.delete(0, str.length());
        tvCancel.setText(R.string.cancel);
    }
     public void setTextStatus(int resStr) {
        tvStatus.setText(resStr);
    }

    public void setViewPassResult(ViewPassResult viewPassResult) {
        this.viewPassResult = viewPassResult;
    }
}
