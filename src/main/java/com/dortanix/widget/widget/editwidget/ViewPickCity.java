/*
 * A full-screen overlay that lets the user search for a city time zone and assign it to a clock
 * setting. The constructor builds every view in code, sized from the screen width. It also starts
 * a worker thread that reads country.json from assets, flattens each country's time zones into
 * ItemTimeShow rows, and messages a Handler created on the constructing thread, which hands the
 * list to AdapterTimezone. showView attaches the overlay to the ViewOrg container, stores the
 * ViewOrg and ClockSetting, clears the search and slides the panel up. A tap on the background, on
 * Cancel or on a city slides the panel down and removes it, and a picked city first goes to
 * ClockSetting.updateCity. showView must run before any of these close paths, because they all use
 * viewOrg.
 */
package com.dortanix.widget.widget.editwidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.GeneralUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortanix.widget.R;
import com.dortanix.widget.custom.ScrollOverRv;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.ActionUtils;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.widget.W_clock.item.ItemCountry;
import com.dortanix.widget.widget.W_clock.item.ItemTimeShow;
import com.dortanix.widget.widget.W_clock.item.ItemTimeZone;
import com.dortanix.widget.widget.editwidget.adapter.AdapterTimezone;
import com.dortanix.widget.widget.editwidget.edit.ClockSetting;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ViewPickCity extends RelativeLayout {
    public final ImageView imDel;
    public final RelativeLayout rlRun;
    public final EditText edtSearch;
    public final AdapterTimezone adapterTimezone;
    public ClockSetting clockSetting;
    public ViewOrg viewOrg;

    public ViewPickCity(Context context) {
        super(context);
        // A tap anywhere on the overlay that no child view handles closes the picker.
        setOnClickListener(this::onBackgroundClick);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // pd is 4.5% of the screen width, so on a 1080 px screen it is 48 px (48.6 truncated). It
        // sets the spacing and icon sizes below.
        int with = dm.widthPixels, pd = (int) (4.5f * with / 100);

        rlRun = new RelativeLayout(context);
        rlRun.setBackground(OtherUtils.bgTopSearch(Color.parseColor("#1c1c1e"), with * 21 / 100));
        LayoutParams paramsRlRun = new LayoutParams(-1, -1);
        // The panel's top starts 26% of the width down, which is 280 px on a 1080 px screen.
        paramsRlRun.setMargins(0, with * 26 / 100, 0, 0);
        addView(rlRun, paramsRlRun);

        TextView txtTitle = new TextM(context);
        // Fixed ids let sibling views be positioned against this one through addRule.
        txtTitle.setId(343);
        txtTitle.setText(R.string.title_clock);
        txtTitle.setTextColor(Color.WHITE);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.2f * with / 100);
        LayoutParams paramsTxtTitle = new LayoutParams(-2, -2);
        paramsTxtTitle.setMargins(0, with / 50, 0, with / 25);
        // Rule 14 is CENTER_HORIZONTAL.
        paramsTxtTitle.addRule(14);
        rlRun.addView(txtTitle, paramsTxtTitle);

        TextView txtCancel = new TextM(context);
        txtCancel.setId(344);
        txtCancel.setOnClickListener(this::onCancelClick);
        txtCancel.setText(R.string.cancel);
        txtCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 4f * with / 100);
        txtCancel.setTextColor(Color.parseColor("#e6a651"));
        txtCancel.setPadding(pd, pd / 2, pd, pd / 2);
        LayoutParams paramsTxtCancel = GeneralUtils.createRelativeParams(-2, -2, RelativeLayout.ALIGN_PARENT_END);
        // Rule 3 is BELOW, so Cancel sits under the title.
        paramsTxtCancel.addRule(3, txtTitle.getId());
        rlRun.addView(txtCancel, paramsTxtCancel);

        RelativeLayout rlSearch = new RelativeLayout(context);
        rlSearch.setFocusableInTouchMode(true);
        rlSearch.setBackground(OtherUtils.bgIcon(Color.parseColor("#30ffffff"), 13.5f * with / 100));
        LayoutParams paramsRlSearch = new LayoutParams(-1, -1);
        // The box takes its top and bottom (rule 8) from the Cancel row and ends where Cancel
        // starts (rule 16), so both share one line.
        paramsRlSearch.addRule(RelativeLayout.ALIGN_TOP, txtCancel.getId());
        paramsRlSearch.addRule(16, txtCancel.getId());
        paramsRlSearch.addRule(8, txtCancel.getId());
        paramsRlSearch.setMargins(pd, 0, 0, 0);
        rlRun.addView(rlSearch, paramsRlSearch);

        ImageView imSearch = new ImageView(context);
        imSearch.setId(345);
        imSearch.setImageResource(R.drawable.ic_search);
        imSearch.setColorFilter(Color.parseColor("#a0a0a7"));
        imSearch.setPadding(pd / 2, pd / 2, pd / 2, pd / 2);
        // A square slot pd*2 wide at full height, 96 px on a 1080 px screen.
        rlSearch.addView(imSearch, pd * 2, -1);

        imDel = new ImageView(context);
        imDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires onTextChanged, which hides this button and resets the
                // filter.
                edtSearch.setText("");
            }
        });
        imDel.setVisibility(GONE);
        imDel.setImageResource(R.drawable.ic_del);
        imDel.setColorFilter(Color.parseColor("#a0a0a7"));
        imDel.setId(346);
        imDel.setVisibility(View.INVISIBLE);
        imDel.setPadding(pd / 2, pd / 2, pd / 2, pd / 2);
        LayoutParams paramsImDel = new LayoutParams(pd * 2, -1);
        paramsImDel.addRule(RelativeLayout.ALIGN_PARENT_END);
        rlSearch.addView(imDel, paramsImDel);

        edtSearch = new EditText(context);
        edtSearch.setBackgroundColor(Color.TRANSPARENT);
        edtSearch.setTextColor(Color.WHITE);
        edtSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, 3.8f * with / 100);
        edtSearch.setGravity(Gravity.CENTER_VERTICAL);
        edtSearch.setHintTextColor(Color.parseColor("#a0a0a7"));
        edtSearch.setHint(R.string.search);
        LayoutParams paramsEdtSearch = new LayoutParams(-1, -1);
        // The text field fills the space between the search icon and the delete button.
        paramsEdtSearch.addRule(17, imSearch.getId());
        paramsEdtSearch.addRule(16, imDel.getId());
        rlSearch.addView(edtSearch, paramsEdtSearch);

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Each edit updates the delete button and re-filters the list with the full
                // current text.
                imDel.setVisibility(charSequence.toString().isEmpty() ? View.INVISIBLE : View.VISIBLE);
                search(charSequence.toString());
            }
        });

        RecyclerView rv = new RecyclerView(context);
        // Each row tap calls onCitySelected with that row's item.
        adapterTimezone = new AdapterTimezone(this::onCitySelected);
        rv.setAdapter(adapterTimezone);
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        LayoutParams paramsRv = new LayoutParams(-1, -1);
        paramsRv.addRule(3, txtCancel.getId());
        paramsRv.setMargins(0, pd, 0, 0);
        rlRun.addView(rv, paramsRv);
        // removeOnScrollEnd is handed to ScrollOverRv. Unlike hideView, it removes the overlay
        // directly, with no slide-down and no keyboard hiding.
        new ScrollOverRv(rv, rlRun, true, this::removeOnScrollEnd);

        // The data starts loading at construction, before showView is ever called.
        initData();
    }

    private void initData() {
        ArrayList<ItemTimeShow> listCountries = new ArrayList<>();
        // The worker adds every row before it sends the message, so setData receives the finished
        // list on the Handler's thread.
        Handler handler = new Handler(msg -> onCountriesLoaded(listCountries, msg));
        new Thread(() -> loadCountries(listCountries, handler)).start();
    }

    public void hideView() {
        ActionUtils.hideKeyboard(getContext(), edtSearch);
        // Resets any scale, slides the panel down by the container's height over 350 ms, and
        // detaches the overlay when the animation ends.
        rlRun.animate().scaleX(1f).scaleY(1f).translationY(viewOrg.getHeight()).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).withEndAction(this::removeSelf).start();
    }

    public void removeSelf() {
        // The check makes removal harmless if the overlay has already been detached, for example
        // by removeOnScrollEnd.
        if (viewOrg.getRlAll().indexOfChild(ViewPickCity.this) != -1) {
            viewOrg.getRlAll().removeView(ViewPickCity.this);
        }
    }

    /**
     * The message content is ignored; returning true marks the message as handled.
     */
    public boolean onCountriesLoaded(ArrayList<ItemTimeShow> listCountries, Message msg) {
        adapterTimezone.setData(listCountries);
        return true;
    }

    public void loadCountries(ArrayList<ItemTimeShow> listCountries, Handler handler) {
        // If the asset can't be read, jsonData stays empty, parsing is skipped, and the message at
        // the end still delivers an empty list.
        String jsonData = "";
        try {
            InputStream stream = getContext().getAssets().open("country.json");
            int size = stream.available();
            byte[] buffer = new byte[size];
            stream.read(buffer);
            stream.close();
            jsonData = new String(buffer);
        } catch (IOException ignored) {
        }

        if (!jsonData.isEmpty()) {
            Gson gson = new Gson();
            TypeToken objectTypeToken = new TypeToken<ArrayList<ItemCountry>>() {
            };
            ArrayList<ItemCountry> countries = gson.fromJson(jsonData, objectTypeToken.getType());
            if (countries != null && countries.size() > 0) {
                for (ItemCountry country : countries) {
                    // One row per time zone, so a country with three zones yields three rows that
                    // share its alpha3 code and name.
                    for (ItemTimeZone timeZone : country.timezones) {
                        listCountries.add(new ItemTimeShow(country.alpha3, country.name, timeZone.name, timeZone.offset, timeZone.shortname));
                    }
                }
            }
        }
        // This is sent on every path, so the adapter always receives the list.
        handler.sendEmptyMessage(1);
    }

    public void onBackgroundClick(View view) {
        hideView();
    }

    public void onCancelClick(View view) {
        hideView();
    }

    public void onCitySelected(ItemTimeShow item) {
        // clockSetting comes from the latest showView. The city is handed over before the panel
        // starts to close.
        clockSetting.updateCity(item);
        hideView();
    }

    public void removeOnScrollEnd() {
        viewOrg.getRlAll().removeView(this);
    }

    public void search(String txt1) {
        // The query is lowercased before it reaches the adapter.
        adapterTimezone.search(txt1.toLowerCase());
    }

    public void showView(ViewOrg viewOrg, ClockSetting clockSetting) {
        // The same instance is reused across openings, so it is added to the container only when
        // it is not already there.
        if (viewOrg.getRlAll().indexOfChild(ViewPickCity.this) == -1) {
            viewOrg.getRlAll().addView(ViewPickCity.this, -1, -1);
        }
        this.viewOrg = viewOrg;
        this.clockSetting = clockSetting;
        // Clearing the text resets any filter left from the previous opening, through the text
        // watcher.
        edtSearch.setText("");
        // The panel starts a full container height below its place and slides up to zero over 350
        // ms.
        rlRun.setTranslationY(viewOrg.getHeight());
        rlRun.animate().translationY(0).setDuration(350).setInterpolator(new DecelerateInterpolator(1.3f)).start();
    }

}
