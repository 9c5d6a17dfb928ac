/*
 * Title bar of an open folder. It switches between a read-only label and an editable field, with a
 * delete button that clears the field. setStatus(true) selects edit mode, which the constructor
 * enters first. setStatus(false) copies any non-empty edited text into the label. The delete
 * button is shown only while the field is visible and holds text.
 */
package com.dortanix.widget.view.folder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.OtherUtils;

public class ViewTitle extends RelativeLayout {

    public final TextView tvTitle;
    public final EditText edtTitle;
    public final View vDel;

    public ViewTitle(Context context) {
        super(context);

        int wScreen = getResources().getDisplayMetrics().widthPixels;

        tvTitle = new TextView(context);
        tvTitle.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        tvTitle.setTextColor(Color.WHITE);
        // Text size is 8% of the screen width in pixels, which is 86 px on a 1080 px screen.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, wScreen * 8 / 100);
        tvTitle.setGravity(Gravity.CENTER);
        tvTitle.setSingleLine();
        addView(tvTitle, -1, -1);

        edtTitle = new EditText(context);
        edtTitle.setBackgroundColor(Color.TRANSPARENT);
        edtTitle.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        edtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, wScreen * 8 / 100);
        edtTitle.setGravity(Gravity.CENTER);
        edtTitle.setTextColor(Color.WHITE);
        edtTitle.setSingleLine();
        edtTitle.setVisibility(GONE);
        edtTitle.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        LayoutParams paramsEdt = new LayoutParams(-1, -1);
        // Side margins of two twentieths of the width (108 px at 1080) keep the text clear of the
        // 54 px delete button and its 41 px margin.
        paramsEdt.setMargins((wScreen / 20) * 2, 0, (wScreen / 20) * 2, 0);
        addView(edtTitle, paramsEdt);

        vDel = new View(context);
        vDel.setBackgroundResource(R.drawable.ic_del);
        final LayoutParams paramsDel = new LayoutParams(wScreen / 20, wScreen / 20);
        paramsDel.setMargins(wScreen / 26, 0, wScreen / 26, 0);
        paramsDel.addRule(CENTER_VERTICAL);
        paramsDel.addRule(ALIGN_PARENT_END);
        addView(vDel, paramsDel);

        edtTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Also fires for the setText calls in setTextTitle and onClearTitleClick, so the
                // delete button follows every change to the text.
                setVisibilityDel(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        vDel.setOnClickListener(this::onClearTitleClick);
        setStatus(true);
    }

    public void onClearTitleClick(View view) {
        edtTitle.setText("");
        // Shows the keyboard again so the user can type a new title straight away.
        ActionUtils.showKeyboard(getContext(), edtTitle);
    }

    public void setVisibilityDel(String sText) {
        if (edtTitle.getVisibility() == GONE || sText.isEmpty()) {
            vDel.setVisibility(GONE);
        } else {
            vDel.setVisibility(VISIBLE);
        }
    }

    public String getTitle() {
        // Returns the edit field's text, which may be empty after a clear, even though the label
        // keeps its old text.
        return edtTitle.getText().toString();
    }

    public EditText getEdtTitle() {
        return edtTitle;
    }

    public void setStatus(boolean b) {
        if (b) {
            int wScreen = getResources().getDisplayMetrics().widthPixels;
            // The field is made visible before the delete check, because setVisibilityDel hides
            // the button whenever the field is gone.
            setBackground(OtherUtils.bgIcon(Color.parseColor("#8a333333"), (wScreen * 3) / 100));
            tvTitle.setVisibility(GONE);
            edtTitle.setVisibility(VISIBLE);
            setVisibilityDel(edtTitle.getText().toString());
        } else {
            setBackgroundColor(Color.TRANSPARENT);
            // Hiding the field first makes the following call hide the delete button whatever the
            // text is.
            edtTitle.setVisibility(GONE);
            setVisibilityDel("");
            String sText = edtTitle.getText().toString();
            // An empty edit leaves the previous label text in place.
            if (!sText.isEmpty()) {
                tvTitle.setText(sText);
            }

            tvTitle.setVisibility(VISIBLE);
        }
    }

    public void setTextTitle(String title) {
        // Sets both views, so either mode shows the same starting title.
        tvTitle.setText(title);
        edtTitle.setText(title);
    }
}
