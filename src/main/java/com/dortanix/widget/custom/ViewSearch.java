/*
 * Builds, in code, a search bar: a rounded box holding a search icon, a single-line text field and
 * a clear icon, plus a Cancel label at the end. While idle, a transparent view covers the box and
 * catches taps, and the field and icon sit shifted right by tranX. startSearch slides them back,
 * shows Cancel and asks for the keyboard, while stopSearch reverses this. Text typed during a
 * search goes to the SearchResult callback, which must be set before a search starts.
 */
package com.dortanix.widget.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dortanix.widget.R;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;

public class ViewSearch extends RelativeLayout {
    public final RelativeLayout rlSearch;
    public final EditText edtSearch;
    public final ImageView imSearch, imDel;
    public final TextM tvCancel;
    public SearchResult searchResult;
    /**
     * A fifth of the screen width, computed in integer pixels, e.g. 216 on a 1080 px screen.
     */
    public final float tranX;
    public final View vClick;

    public ViewSearch(Context context) {
        super(context);
        setFocusableInTouchMode(true);
        setLayoutTransition(OtherUtils.animLayoutSearch());
        tranX = getResources().getDisplayMetrics().widthPixels / 5;

        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // On a 1080 px screen the bar is 133 px tall and the side margins 75 px.
        int sizeSearch = (int) ((12.4f * screenWidth) / 100);
        int padLeftRight = getResources().getDisplayMetrics().widthPixels * 7 / 100;

        tvCancel = new TextM(context);
        tvCancel.setOnClickListener(view -> stopSearch(true));
        // Fixed ids let the RelativeLayout rules below refer to these children.
        tvCancel.setId(1212);
        tvCancel.setGravity(Gravity.CENTER_VERTICAL);
        tvCancel.setText(R.string.cancel);
        tvCancel.setTextColor(Color.WHITE);
        float sizeText = (4.2f * screenWidth) / 100;
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
        // Its visibility also marks whether a search is active: the text watcher forwards changes
        // only while it is shown.
        tvCancel.setVisibility(GONE);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, sizeSearch);
        params.setMargins(0, 0, padLeftRight, 0);
        params.addRule(ALIGN_PARENT_END);
        addView(tvCancel, params);

        rlSearch = new RelativeLayout(context);
        changeTheme();
        rlSearch.setLayoutTransition(OtherUtils.animLayoutSearch());
        LayoutParams params2 = new LayoutParams(LayoutParams.MATCH_PARENT, sizeSearch);
        params2.addRule(START_OF, tvCancel.getId());
        params2.setMargins(padLeftRight, 0, padLeftRight, 0);
        addView(rlSearch, params2);

        // Added after the box, so it lies on top and receives taps on the idle bar, which start
        // the search.
        vClick = new View(context);
        vClick.setOnClickListener(v -> startSearch());
        LayoutParams params3 = new LayoutParams(LayoutParams.MATCH_PARENT, sizeSearch);
        params3.setMargins(padLeftRight, 0, padLeftRight, 0);
        addView(vClick, params3);

        int pad = (int) ((screenWidth * 3.9f) / 100);

        imDel = new ImageView(context);
        imDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edtSearch.setText("");

            }
        });
        imDel.setId(555);
        imDel.setVisibility(View.INVISIBLE);
        imDel.setPadding(pad, pad, pad, pad);
        imDel.setImageResource(R.drawable.ic_del);
        LayoutParams params5 = new LayoutParams(sizeSearch, LayoutParams.MATCH_PARENT);
        params5.addRule(ALIGN_PARENT_END);
        rlSearch.addView(imDel, params5);

        imSearch = new ImageView(context);
        imSearch.setId(556);
        imSearch.setImageResource(R.drawable.ic_search);
        imSearch.setPadding(pad, pad, pad, pad);
        rlSearch.addView(imSearch, sizeSearch, sizeSearch);

        edtSearch = new EditText(getContext());
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setHint(R.string.search_widgets);
        edtSearch.setSingleLine();
        edtSearch.setHintTextColor(Color.parseColor("#eaffffff"));
        edtSearch.setBackgroundColor(Color.TRANSPARENT);
        edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
        LayoutParams params4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params4.addRule(CENTER_VERTICAL);
        params4.addRule(END_OF, imSearch.getId());
        params4.addRule(START_OF, imDel.getId());
         rlSearch.addView(edtSearch, params4);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // INVISIBLE keeps the clear icon's space, so the field's bounds do not shift when
                // text appears.
                imDel.setVisibility(charSequence.toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                // startSearch shows Cancel before clearing the text and stopSearch clears it
                // before hiding Cancel, so both clears pass this check.
                if (tvCancel.getVisibility() == View.VISIBLE) {
                    searchResult.textSearch(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        edtSearch.setTranslationX(tranX);
        imSearch.setTranslationX(tranX);
    }

    public void changeTheme() {
        int radius = (int) ((getResources().getDisplayMetrics().widthPixels * 17f) / 100);
        // MyShare.getTheme returning true picks bg_layout, otherwise bg_layout_dark; the corner
        // radius is 17% of screen width.
        rlSearch.setBackground(MyShare.getTheme(getContext()) ? OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout), radius) :
                OtherUtils.bgIcon(getResources().getColor(R.color.bg_layout_dark), radius));
    }

    public void showKeyboardIfVisible() {
        // Checks where the bar sits in the window: with its left edge in the first quarter of the
        // screen the keyboard is shown, otherwise the search ends without the endSearch callback.
        int[] poi = new int[2];
        getLocationInWindow(poi);
        if (poi[0] < (getResources().getDisplayMetrics().widthPixels / 4))
            ActionUtils.showKeyboard(getContext(), edtSearch);
        else stopSearch(false);
    }

    public void hideKeyboardDelayed() {
        ActionUtils.hideKeyboard(getContext(), edtSearch);
    }

    public void setHindEdt(int hint) {
        edtSearch.setHint(hint);
    }

    public void setSearchResult(SearchResult searchResult) {
        this.searchResult = searchResult;
    }

    /**
     * Colours are applied at once and replace the ones set by the constructor and changeTheme.
     */
    public void setTheme(int cancelText, int bgSearch, int imDelColor, int imSearchColor, int hintColor, int textColor) {
        tvCancel.setTextColor(cancelText);
        rlSearch.setBackground(OtherUtils.bgIcon(bgSearch, (int) ((getResources().getDisplayMetrics().widthPixels * 17f) / 100)));
        imDel.setColorFilter(imDelColor);
        imSearch.setColorFilter(imSearchColor);
        edtSearch.setHintTextColor(hintColor);
        edtSearch.setTextColor(textColor);
    }

    public void startSearch() {
        vClick.setVisibility(View.GONE);
        edtSearch.animate().translationX(0).setDuration(250).start();
        imSearch.animate().translationX(0).setDuration(250).start();
        tvCancel.setVisibility(VISIBLE);
        edtSearch.setText("");
        searchResult.startSearch();
        edtSearch.requestFocus();
        edtSearch.setSelected(true);
        // The 270 ms delay lets the 250 ms slide finish before the bar's position is checked for
        // the keyboard.
        new Handler().postDelayed(() -> showKeyboardIfVisible(), 270);
    }

    /**
     * endAsh decides whether the callback's endSearch runs; Cancel passes true, while the position
     * check in showKeyboardIfVisible passes false.
     */
    public void stopSearch(boolean endAsh) {
        vClick.setVisibility(View.VISIBLE);
        edtSearch.setText("");
        edtSearch.animate().translationX(tranX).setDuration(250).start();
        imSearch.animate().translationX(tranX).setDuration(250).start();
        tvCancel.setVisibility(View.GONE);
        edtSearch.clearFocus();
        edtSearch.setSelected(false);
        if (endAsh) searchResult.endSearch();
        // The keyboard is hidden after the same 270 ms, so the field and icon have slid back
        // first.
        new Handler().postDelayed(() -> hideKeyboardDelayed(), 270);
    }

    public interface SearchResult {
        void startSearch();

        void endSearch();

        void textSearch(String charSequence);
    }
}
