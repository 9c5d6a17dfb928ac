/*
 * Builds a full-screen overlay that holds a slide-up sheet for choosing one contact. The sheet has
 * a title, a cancel button, a search box and a list fed by AdapterPickContact. showView attaches
 * the overlay to viewOrg.getRlAll(), stores viewOrg and contactSetting, clears the search and
 * slides the sheet up from the bottom. hideView slides the sheet back down and detaches the
 * overlay when the animation ends. Typing filters the adapter, and picking a row hands that
 * contact to contactSetting.updateContact before hiding. showView must run before any hide or pick
 * path, since those read viewOrg and contactSetting, which start out null.
 */
package com.dortanix.widget.widget.editwidget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.GeneralUtils;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.ScrollOverRv;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.widget.editwidget.adapter.AdapterPickContact;
import com.dortanix.widget.widget.editwidget.edit.ContactSetting;

public class ViewPickContact extends RelativeLayout {
    /**
     * The sheet that is animated in and out; all visible controls live inside it, placed below a
     * top margin of the outer layout.
     */
    public final RelativeLayout rlRun;
    public final ImageView imDel;
    public final EditText edtSearch;
    public final AdapterPickContact adapterPickContact;
    public ViewOrg viewOrg;
    public ContactSetting contactSetting;

    public ViewPickContact(Context context) {
        super(context);
        // A tap on the outer layout dismisses the sheet, the same as Cancel.
        setOnClickListener(this::onBackgroundClick);

        int sWidth = getResources().getDisplayMetrics().widthPixels;
        // Padding unit of 4.5% of screen width; on a 1080-pixel-wide screen 1080 * 4.5 / 100 =
        // 48.6, cast down to 48.
        int pading = (int) ((float) sWidth * 4.5f / 100f);

        rlRun = new RelativeLayout(context);
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#1c1c1e"), sWidth * 21 / 100));
        LayoutParams params3 = new LayoutParams(-1, -1);
        // The sheet starts 26% of the width from the top, which is 280 pixels on a 1080-wide
        // screen, leaving a strip of the outer layout above it.
        params3.setMargins(0, sWidth * 26 / 100, 0, 0);
        addView(rlRun, params3);

        TextM tvTitle = new TextM(context);
        // Fixed ids let the RelativeLayout rules below refer to the title, the cancel button and
        // the icons.
        tvTitle.setId(343);
        tvTitle.setText(R.string.contacts);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sWidth * 3.2f / 100f);
        LayoutParams params5 = new LayoutParams(-2, -2);
        params5.setMargins(0, sWidth / 50, 0, sWidth / 25);
        params5.addRule(CENTER_HORIZONTAL);
        rlRun.addView(tvTitle, params5);

        TextM tvCancel = new TextM(context);
        tvCancel.setId(344);
        tvCancel.setOnClickListener(this::onCancelClick);
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, sWidth * 4f / 100f);
        tvCancel.setTextColor(Color.parseColor("#e6a651"));
        tvCancel.setPadding(pading, pading / 2, pading, pading / 2);
        LayoutParams params4 = GeneralUtils.createRelativeParams(-2, -2, RelativeLayout.ALIGN_PARENT_END);
        params4.addRule(RelativeLayout.BELOW, tvTitle.getId());
        rlRun.addView(tvCancel, params4);

        RelativeLayout rlSearch = new RelativeLayout(context);
        rlSearch.setFocusableInTouchMode(true);
        rlSearch.setBackground(OtherUtils.bgIcon(Color.parseColor("#30ffffff"), sWidth * 13.5f / 100f));
        LayoutParams params6 = new LayoutParams(-1, -1);
        // The search box takes the cancel button's row: same top and bottom, ending where the
        // button starts, with one padding unit before it.
        params6.addRule(ALIGN_TOP, tvCancel.getId());
        params6.addRule(START_OF, tvCancel.getId());
        params6.addRule(ALIGN_BOTTOM, tvCancel.getId());
        params6.setMargins(pading, 0, 0, 0);
        rlRun.addView(rlSearch, params6);


        ImageView imSearch = new ImageView(context);
        imSearch.setId(345);
        imSearch.setImageResource(R.drawable.ic_search);
        imSearch.setColorFilter(Color.parseColor("#a0a0a7"));
        imSearch.setPadding(pading / 2, pading / 2, pading / 2, pading / 2);
        // The search icon gets a fixed width of two padding units and the full box height.
        rlSearch.addView(imSearch, pading * 2, -1);

        imDel = new ImageView(context);
        imDel.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                ViewPickContact.this.edtSearch.setText("");
            }
        });
        imDel.setVisibility(View.GONE);
        imDel.setImageResource(R.drawable.ic_del);
        imDel.setColorFilter(Color.parseColor("#a0a0a7"));
        imDel.setId(346);
        imDel.setVisibility(View.INVISIBLE);
        imDel.setPadding(pading / 2, pading / 2, pading / 2, pading / 2);
        LayoutParams params9 = new RelativeLayout.LayoutParams(2 * pading, -1);
        params9.addRule(ALIGN_PARENT_END);
        rlSearch.addView(imDel, params9);

        edtSearch = new EditText(context);
        edtSearch.setBackgroundColor(Color.TRANSPARENT);
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, (((float) sWidth) * 3.8f) / 100f);
        edtSearch.setGravity(Gravity.CENTER_VERTICAL);
        edtSearch.setHintTextColor(Color.parseColor("#a0a0a7"));
        edtSearch.setHint(R.string.search);
        LayoutParams params10 = new RelativeLayout.LayoutParams(-1, -1);
        params10.addRule(END_OF, imSearch.getId());
        // The text field fills the gap between the search icon and the clear button; an INVISIBLE
        // clear button still keeps its space, so this gap does not shift when it appears.
        params10.addRule(START_OF, imDel.getId());
        rlSearch.addView(edtSearch, params10);
        edtSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // The clear button shows only while the field holds text; every change, including
                // the clearing done by showView or by the clear button, re-runs the filter.
                if (charSequence.toString().isEmpty()) {
                    ViewPickContact.this.imDel.setVisibility(View.INVISIBLE);
                } else {
                    ViewPickContact.this.imDel.setVisibility(View.VISIBLE);
                }
                ViewPickContact.this.search(charSequence.toString());
            }
        });

        RecyclerView rv = new RecyclerView(context);
        adapterPickContact = new AdapterPickContact(context, this::onContactPicked);
        rv.setAdapter(adapterPickContact);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        LayoutParams params7 = new LayoutParams(-1, -1);
        params7.addRule(BELOW, tvCancel.getId());
        params7.setMargins(0, pading, 0, 0);
        rlRun.addView(rv, params7);

        // Passes the list, the sheet and removeAfterScroll to ScrollOverRv, with removeAfterScroll
        // as its callback.
        new ScrollOverRv(rv, rlRun, true, this::removeAfterScroll);
    }

    /**
     * Removes the sheet from viewOrg.getRlAll(), where showView put it.
     */
    public void removeAfterScroll() {
        viewOrg.getRlAll().removeView(this);
    }

    private void onContactPicked(ItemContact item) {
        // The picked contact goes to the ContactSetting from the latest showView call, and only
        // then does the sheet close.
        contactSetting.updateContact(item);
        hideView();
    }

    private void onCancelClick(View view) {
        hideView();
    }

    private void onBackgroundClick(View view) {
        hideView();
    }

    public void hideView() {
        ActionUtils.hideKeyboard(getContext(), edtSearch);
        // Hides the keyboard, then slides the sheet down by the full height of viewOrg over 350
        // ms, resetting scale to 1 in the same animation and detaching only at the end.
        rlRun.animate().scaleX(1).scaleY(1).translationY(viewOrg.getHeight()).setDuration(350)
                .setInterpolator(new DecelerateInterpolator(1.3f)).
                withEndAction(this::removeFromParent).start();
    }

    private void removeFromParent() {
        // Checks membership first, so another path such as removeAfterScroll having already
        // detached the overlay does no harm.
        if (viewOrg.getRlAll().indexOfChild(this) != -1)
            viewOrg.getRlAll().removeView(this);
    }

    public void search(String newText) {
        // Lowercases the query here because AdapterPickContact.search compares it against
        // lowercased names without changing it.
        adapterPickContact.search(newText.toLowerCase());
    }

    public void showView(ViewOrg viewOrg, ContactSetting contactSetting) {
        // Adds the overlay only once, at full width and height, so repeated showView calls reuse
        // the same attachment.
        if (viewOrg.getRlAll().indexOfChild(this) == -1)
            viewOrg.getRlAll().addView(this, -1, -1);

        this.viewOrg = viewOrg;
        this.contactSetting = contactSetting;
        // Clearing the text goes through the watcher, which resets the filter to every contact
        // with a non-null name and hides the clear button.
        edtSearch.setText("");
        // Places the sheet one viewOrg height below its resting spot, then animates it to 0 so it
        // slides up.
        rlRun.setTranslationY(viewOrg.getHeight());
        rlRun.animate().translationY(0).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).start();
    }
}
