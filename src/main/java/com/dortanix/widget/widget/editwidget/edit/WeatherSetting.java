/*
 * Builds a white settings card for a weather widget, with two pill-shaped rows stacked at the
 * bottom of the inherited container rl: a temperature-unit toggle above a weather-effect switch. A
 * grey description fills the space above them. Tapping the unit text flips the stored
 * Celsius/Fahrenheit flag. Tapping the effect icon flips the stored animation flag if the
 * animation folder exists, and otherwise asks the host to download it. Each change is written
 * through MyShare at once and redrawn by updateLayout, and the update flag makes closing the card
 * refresh all weather widgets once.
 */
package com.dortanix.widget.widget.editwidget.edit;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.custom.TextB;
import com.dortanix.widget.custom.TextM;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.app.ViewWidget;

public class WeatherSetting extends BaseSetting {

    public final TextB tvTemp;
    public final ImageView imAnim;
    /**
     * Set by either toggle and never reset here; onClose reads it to decide whether widgets need
     * refreshing.
     */
    public boolean update;

    public WeatherSetting(Context context) {
        super(context);
        setCardBackgroundColor(Color.WHITE);
        tvTitle.setTextColor(Color.BLACK);
        float width = getResources().getDisplayMetrics().widthPixels;

        // For a width of 1080, r is 133.92, so rows are 133 px tall with that corner radius; text
        // is 39.96 px and padding is 39 px.
        float r = width * 12.4f / 100;
        int sizeLinear = (int) r;
        float sizeText = 3.7f * width / 100;
        int padding = (int) sizeText;

        LinearLayout llAnim = new LinearLayout(context);
        // The ids let RelativeLayout rules point at these views: the temperature row sits above
        // 300, and the description sits between 121 and 301.
        llAnim.setId(300);
        llAnim.setBackground(OtherUtils.bgIcon(Color.parseColor("#e5e5e5"), r));
        llAnim.setOrientation(LinearLayout.HORIZONTAL);
        llAnim.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(-1, sizeLinear);
        llp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The bottom margin of 24.7% of width lifts the effect row off the bottom edge, which is
        // 266 px at a width of 1080.
        llp.setMargins(padding, padding, padding, (int) (24.7f * width / 100));
        rl.addView(llAnim, llp);

        LinearLayout llTemp = new LinearLayout(context);
        llTemp.setId(301);
        llTemp.setBackground(OtherUtils.bgIcon(Color.parseColor("#e5e5e5"), r));
        llTemp.setOrientation(LinearLayout.HORIZONTAL);
        llTemp.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams llpTemp = new RelativeLayout.LayoutParams(-1, sizeLinear);
        // Places the temperature row directly on top of the effect row.
        llpTemp.addRule(RelativeLayout.ABOVE, llAnim.getId());
        llpTemp.setMargins(padding, 0, padding, 0);
        rl.addView(llTemp, llpTemp);

        TextM tvTitleAnim = new TextM(context);
        tvTitleAnim.setText(R.string.weather_effect);
        tvTitleAnim.setTextColor(Color.BLACK);
        tvTitleAnim.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
        LinearLayout.LayoutParams llpTitleAnim = new LinearLayout.LayoutParams(0, -2, 1.0f);
        llpTitleAnim.setMargins(padding, 0, 0, 0);
        llAnim.addView(tvTitleAnim, llpTitleAnim);

        imAnim = new ImageView(context);
        // Horizontal padding is two thirds of the vertical padding, for example 26 px against 39
        // px.
        int paddingAnim = padding * 2 / 3;
        imAnim.setPadding(paddingAnim, padding, paddingAnim, padding);
        imAnim.setOnClickListener(this::onAnimClick);
        llAnim.addView(imAnim, sizeLinear, -1);

        TextView tvTitleTemp = new TextM(context);
        tvTitleTemp.setText(R.string.weather_temp);
        tvTitleTemp.setTextColor(Color.BLACK);
        tvTitleTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
        LinearLayout.LayoutParams llpTitleTemp = new LinearLayout.LayoutParams(0, -2, 1.0f);
        llpTitleTemp.setMargins(padding, 0, padding, 0);
        llTemp.addView(tvTitleTemp, llpTitleTemp);

        tvTemp = new TextB(context);
        tvTemp.setOnClickListener(this::onTempClick);
        tvTemp.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeText);
        tvTemp.setGravity(Gravity.CENTER_VERTICAL);
        tvTemp.setTextColor(Color.parseColor("#4b9cf0"));
        // Placeholder text only; updateLayout at the end of the constructor replaces it with the
        // stored unit.
        tvTemp.setText("C°");
        tvTemp.setPadding(padding, 0, padding, 0);
        llTemp.addView(tvTemp, -2, -1);

        TextView tvDes = new TextM(context);
        tvDes.setGravity(Gravity.CENTER_VERTICAL);
        tvDes.setText(R.string.content_setting_photo);
        tvDes.setId(122);
        tvDes.setTextSize(TypedValue.COMPLEX_UNIT_PX, width * 2.8f / 100);
        tvDes.setTextColor(Color.parseColor("#8e8e8f"));
        RelativeLayout.LayoutParams rlpDes = new RelativeLayout.LayoutParams(-2, -1);
        // Match-parent height with a BELOW and an ABOVE rule stretches the description over the
        // gap between view 121 and the temperature row.
        rlpDes.addRule(RelativeLayout.BELOW, 121);
        rlpDes.addRule(RelativeLayout.ABOVE, llTemp.getId());
        rlpDes.setMargins(padding, 0, 0, 0);
        rl.addView(tvDes, rlpDes);

        updateLayout();
    }

    private void updateLayout() {
        // A true value from getTemp means Celsius.
        if (MyShare.getTemp(getContext())) tvTemp.setText("C°");
        else tvTemp.setText("F°");

        // A missing animation folder takes priority: the download icon shows whatever the stored
        // flag is.
        if (!OtherUtils.checkAnimFolder(getContext())) imAnim.setImageResource(R.drawable.ic_download);
        else if (MyShare.getAnim(getContext())) imAnim.setImageResource(R.drawable.switch_on);
        else imAnim.setImageResource(R.drawable.switch_off);
    }

    public void onAnimClick(View view) {
        // Without the folder, no preference changes and update stays false; the host handles the
        // download through onDownloadAnim.
        if (OtherUtils.checkAnimFolder(getContext())) {
            update = true;
            MyShare.putAnim(getContext(), !MyShare.getAnim(getContext()));
            updateLayout();
        } else onWidgetSetting.onDownloadAnim(this);
    }

    @Override
    public void onClose() {
        // Runs the base close first, then refreshes the widgets only if a setting changed while
        // the card was open.
        super.onClose();
        if (update) onWidgetSetting.updateAllWidgetWeather();
    }

    public void onTempClick(View view) {
        update = true;
        // The unit needs no download, so it toggles without any folder check.
        MyShare.putTemp(getContext(), !MyShare.getTemp(getContext()));
        updateLayout();
    }

    @Override
    public void setViewWidget(ViewWidget viewWidget) {
        super.setViewWidget(viewWidget);
        // The title combines the weather icon, the widget app's label and the weather string.
        setTitle(R.drawable.ic_weather, viewWidget.getApps().getLabel(), R.string.weather);
    }
}
