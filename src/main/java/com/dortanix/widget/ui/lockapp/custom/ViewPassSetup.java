/*
 * A passcode entry screen that layers a size-toggle label over a black number pad and passes the
 * pad's cancel and result events to a PassEnterResult listener. The chosen passcode length is kept
 * in MyShare as a boolean, where true means 4 digits and false means 6. setStatusPass picks the
 * prompt text, decides whether the toggle shows, and clears the pad.
 */
package com.dortanix.widget.ui.lockapp.custom;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.MyShare;

public class ViewPassSetup extends RelativeLayout implements ViewPassResult {
    public final ViewPadNumberBlack viewPadNumber;
    public final TextM tvSize;
    public int statusPass;
    public PassEnterResult passEnterResult;

    public ViewPassSetup(Context context) {
        super(context);

        viewPadNumber = new ViewPadNumberBlack(context);
        // The pad reports cancel and entered passcodes back through this view's ViewPassResult
        // methods.
        viewPadNumber.setViewPassResult(this);
        addView(viewPadNumber, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int width_phone = getResources().getDisplayMetrics().widthPixels;
        tvSize = new TextM(context);
        // Text size is 3.4% of the screen width, so a 1080px-wide screen gives 36.72px.
        tvSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.4f * width_phone / 100);
        tvSize.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        tvSize.setGravity(Gravity.CENTER_VERTICAL);

        // The label's height, left margin and bottom margin scale with screen width (19%, 5% and
        // 6%), which on a 1080px screen is 205, 54 and 64px.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 19 * width_phone / 100);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.setMargins(width_phone / 20, 0, 0, 6 * width_phone / 100);
        addView(tvSize, params);
        tvSize.setOnClickListener(this::onSizeClick);

        boolean passSize = MyShare.getPassSizeApp(context);
        // The stored flag is applied at construction, so the label and the pad length match the
        // saved choice before any status is set.
        viewPadNumber.setPassSize(updateSize(passSize));
    }

    public void changeSize() {
        boolean passSize = MyShare.getPassSizeApp(getContext());
        // The inverted flag is saved before the pad is updated, so the next construction starts
        // with the length just picked.
        MyShare.putPassSizeApp(getContext(), !passSize);
        viewPadNumber.setPassSize(updateSize(!passSize));
    }

    public void error() {
        viewPadNumber.onPassError();
    }

    public int getStatusPass() {
        return statusPass;
    }

    public void onSizeClick(View view) {
        changeSize();
    }

    @Override
    public void onCancel() {
        // setPassEnterResult must be called before the pad can raise events, because
        // passEnterResult starts as null.
        passEnterResult.onCancel();
    }

    @Override
    public void onResultPass(String pass) {
        passEnterResult.onPassResult(pass);
    }

    public void reset() {
        viewPadNumber.reset();
    }

    public void setPassEnterResult(PassEnterResult passEnterResult) {
        this.passEnterResult = passEnterResult;
    }

    public void setStatusPass(int statusPass) {
        this.statusPass = statusPass;
        // Only status 1 shows the size toggle and the new-passcode prompt, and status 4 asks to
        // re-enter. Statuses 2 and 3, and any other value, show the plain enter-passcode prompt.
        switch (statusPass) {
            default: {
                tvSize.setVisibility(GONE);
                viewPadNumber.setTextStatus(R.string.enter_passcode);
            }
            break;
            case 1: {
                tvSize.setVisibility(VISIBLE);
                viewPadNumber.setTextStatus(R.string.enter_new_passcode);
            }
            break;
            case 2: {
                tvSize.setVisibility(GONE);
                viewPadNumber.setTextStatus(R.string.enter_passcode);
            }
            break;
            case 3: {
                tvSize.setVisibility(GONE);
                viewPadNumber.setTextStatus(R.string.enter_passcode);
            }
            break;
            case 4: {
                tvSize.setVisibility(GONE);
                viewPadNumber.setTextStatus(R.string.re_enter_pass);
            }
            break;
        }
        // The pad is cleared after every status change, so digits typed under the earlier prompt
        // are dropped.
        viewPadNumber.reset();
    }

    public void setTitle(int res) {
        viewPadNumber.setTextStatus(res);
    }

    // Shows the label of the other size option and returns the passcode length to use
    public int updateSize(boolean b) {
        if (b) {
            // The label names the length the user can switch to, so a 4-digit setting shows the 6
            // option.
            tvSize.setText(R.string.f_6);
            return 4;
        } else {
            tvSize.setText(R.string.f_4);
            return 6;
        }
    }

    public interface PassEnterResult {
        void onCancel();

        void onPassResult(String str);
    }
}
