/*
 * Shows a modal prompt for entering a new name, built in code: a title, a message line, a
 * pre-filled single-line text field and a Cancel/Save button row. The constructors set up the
 * window, onCreate builds the views, and a delayed post opens the soft keyboard on the field.
 * Either button hides the keyboard and fades the content out over 300 ms. Only then does
 * onSaveAndDismiss run: on Save it passes a non-empty name with line breaks removed to the
 * NameResult callback, and for both buttons it closes the dialog.
 */
package com.dortanix.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.OtherUtils;

@SuppressLint("SetTextI18n")
public class DialogRenameWidget extends Dialog {
    /**
     * Receives the edited name, and is only called from onSaveAndDismiss when Save is pressed and
     * the text is not empty.
     */
    public final NameResult nameResult;
    /**
     * Initial text for the field; null leaves the field empty, so only the hint shows.
     */
    public final String name;
    /**
     * Kept as a field so onClick can fade the whole content out before the dialog closes.
     */
    public LinearLayout lAll;
    public EditText edt;
    /**
     * String resource id for the message line, or -1 to use the default rename message.
     */
    public final int content;

    /**
     * Window setup happens here because requestWindowFeature is only accepted before content is
     * set. setCancelable(false) stops back presses and outside touches from closing the dialog, so
     * the two buttons are the only way out.
     */
    public DialogRenameWidget(Context context, String name, int content, NameResult nameResult) {
        super(context);
        this.nameResult = nameResult;
        this.name = name;
        this.content = content;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        final View decorView = getWindow().getDecorView();
        getWindow().setDimAmount(0.8f);


        // Whenever a reported visibility state lacks the full-screen bit, the same layout flags
        // are applied again.
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });
    }
    /**
     * Same window setup as the other constructor, with content fixed at -1 so the default message
     * is used.
     */
    public DialogRenameWidget(Context context, String name, NameResult nameResult) {
        super(context);
        this.nameResult = nameResult;
        this.name = name;
        this.content = -1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        final View decorView = getWindow().getDecorView();
        getWindow().setDimAmount(0.8f);

        decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
            if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        });
    }


    /**
     * Builds a bare View filled with a translucent color; callers give it a 1-pixel height or
     * width so it acts as a separator line.
     */
    private View vDivider() {
        View vDivider = new View(getContext());
        vDivider.setBackgroundColor(Color.parseColor("#30000000"));
        return vDivider;
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All sizes scale with screen width. On a 1080 px wide screen the card is 777 px wide,
        // padding is 43 px, m is 57 px, the title text is about 46.4 px and the body text about
        // 35.6 px.
        int w = getContext().getResources().getDisplayMetrics().widthPixels;
        lAll = new LinearLayout(getContext());
        lAll.setGravity(Gravity.CENTER);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        lAll .addView(layout, w * 72 / 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(lAll);
        int padding = w / 25;
        lAll.setBackground(OtherUtils.bgLayout(getContext(), Color.parseColor("#000000")));

        TextView tvName = new TextB(getContext());
        tvName.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        float sizeTitle = w * 4.3f / 100;
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int m = padding * 4 / 3;
        ps.setMargins(padding, m, padding, padding / 6);
        layout.addView(tvName, ps);
        tvName.setText(R.string.rename);
        // Single line with marquee ellipsizing; setSelected(true) is needed because TextView only
        // scrolls a marquee while the view is selected or focused.
        tvName.setSingleLine();
        tvName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvName.setSelected(true);

        TextView tvContent = new TextM(getContext());
        // -1 comes from the three-argument constructor and selects the stock message; any other
        // value is used as a string resource id as given.
        tvContent.setText(content == -1 ? R.string.content_rename_widget : content);
        tvContent.setGravity(Gravity.CENTER_HORIZONTAL);
        tvContent.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        tvContent.setEllipsize(TextUtils.TruncateAt.END);
        float sizeText = w * 3.3f / 100;
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
        ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(padding, 0, padding, m);
        layout.addView(tvContent, ps);

        // Wrapped in the MyEditText theme so the field picks up that style's attributes without an
        // XML layout.
        edt = new EditText(new ContextThemeWrapper(getContext(), R.style.MyEditText));
        // Set text là tên widget
        if (name != null) edt.setText(name);
        edt.setSingleLine();
        edt.setTextColor(getContext().getResources().getColor(R.color.mSubtxtclr));
        edt.setHintTextColor(getContext().getResources().getColor(R.color.borderClr));
        edt.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
        // Set gợi ý cho text
        edt.setHint(R.string.hind_rename);
        // Half the padding is used both inside the field and as its side and bottom margin; with
        // 43 px padding this is 21 px.
        int p = padding / 2;
        edt.setPadding(p, p, p, p);
        edt.setBackgroundResource(R.drawable.bg_edt_rename);
        ps = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ps.setMargins(p, 0, p, p);
        layout.addView(edt, ps);

        layout.addView(vDivider(), ViewGroup.LayoutParams.MATCH_PARENT, 1);

        LinearLayout hl = new LinearLayout(getContext());
        hl.setOrientation(LinearLayout.HORIZONTAL);
        // The button row is 11.5% of screen width tall, which is 124 px on a 1080 px screen. The
        // two buttons split it equally because each has zero width and weight 1.
        layout.addView(hl, ViewGroup.LayoutParams.MATCH_PARENT, (int) (w * 11.5f / 100));

        TextView tvCancel = new TextM(getContext());
        // Both buttons share one click handler, so ids 124 and 123 are how onSaveAndDismiss tells
        // Cancel from Save.
        tvCancel.setId(124);
        tvCancel.setTextColor(getContext().getResources().getColor(R.color.red));
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        tvCancel.setText(R.string.cancel);
        tvCancel.setOnClickListener(this::onClick);
        tvCancel.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams ps2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        hl.addView(tvCancel, ps2);

        hl.addView(vDivider(), 1, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView tvSave = new TextB(getContext());
        tvSave.setId(123);
        tvSave.setTextColor(getContext().getResources().getColor(R.color.clrPrimary));
        tvSave.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTitle);
        tvSave.setText(R.string.save);
        tvSave.setOnClickListener(this::onClick);
        ps2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        tvSave.setGravity(Gravity.CENTER);
        hl.addView(tvSave, ps2);
        // Select-all on focus together with the focus request means typing replaces the pre-filled
        // name outright.
        edt.setSelectAllOnFocus(true);
        edt.requestFocus();
        edt.setSelected(true);
        // Post một Runnable để show keyboard sau 200ms
        new Handler().postDelayed(this::showKeyboardDelayed, 200);
    }

    /**
     * Runs after the fade-out ends. Save removes newline characters, so text entered as "My" and
     * "Widget" on two lines arrives as MyWidget. An empty result skips the callback, but
     * whitespace-only text still reaches it because nothing is trimmed. The dialog is cancelled
     * for both buttons.
     */
    public void onSaveAndDismiss(View view) {
        if (view.getId() == 123) {
            String x = edt.getText().toString().replace("\n", "");
            if (!x.isEmpty()) nameResult.onNameChange(x);
        }
        cancel();
    }

    public void showKeyboardDelayed() {
        ActionUtils.showKeyboard(getContext(), edt);
    }

    /**
     * The fade and the dismissal only start when the input method service is available; if
     * getSystemService returns null, the click has no effect. Hiding the keyboard uses the field's
     * window token.
     */
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            lAll.animate().alpha(0).setDuration(300).withEndAction(() -> onSaveAndDismiss(view)).start();
        }
    }
}
