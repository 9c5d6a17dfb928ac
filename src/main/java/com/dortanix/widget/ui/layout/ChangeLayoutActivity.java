/*
 * Builds the whole settings screen in code: a black ScrollView holding a BaseSetting, filled with
 * groups for size, colour, theme and switches. Each control starts from the value stored in
 * MyShare. A change writes the new value straight back, then either sends the setting_change
 * broadcast with a numeric id or sends nothing. The 24-hour and automatic-theme switches send
 * nothing, because the home screen reads those values on its own. Every change path ends in
 * changed(), which only sets the result. Size bars map an int progress to a float size by a
 * per-bar scale and minimum, and the two size ranges never overlap: icons 12 to 19, labels 2 to
 * 3.5. So the home screen can tell the two apart from the value alone.
 */
package com.dortanix.widget.ui.layout;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.dortanix.widget.R;
import com.dortanix.widget.ui.custom.BaseSetting;
import com.dortanix.widget.ui.custom.LayoutSwitchSetting;
import com.dortanix.widget.ui.custom.LayoutTitle;
import com.dortanix.widget.ui.custom.LayoutTop;
import com.dortanix.widget.ui.custom.ViewAppPreviewSize;
import com.dortanix.widget.ui.custom.ViewChangeColor;
import com.dortanix.widget.ui.custom.ViewThemeChoose;
import com.dortanix.widget.utils.MyShare;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

/**
 * Layout and appearance settings of the home screen: icon and label size, label colour, light or
 * dark theme (or automatic), 24-hour time, navigation bar and the "phone 8" dock. Each value is
 * stored at once and the home screen is told through the setting_change broadcast (ids 4 to 8).
 * Once anything has changed the screen finishes with RESULT_OK, however it is left.
 */
public class ChangeLayoutActivity extends AppCompatActivity {

    // Icon size 12 to 19 and label size 2 to 3.5, in percent of the screen width as the home
    // screen reads them; a value of 10 or more is taken as an icon size by the receiver.
    public static final float ICON_MIN = 12f;
    /**
     * The label bar's progress is added to this minimum after dividing by the bar's scale.
     */
    public static final float LABEL_MIN = 2f;

    /**
     * Updated live by both size bars while the finger moves.
     */
    public ViewAppPreviewSize viewAppPreviewSize;
    public ViewChangeColor viewChangeColor;
    public ViewThemeChoose vLight;
    public ViewThemeChoose vDark;
    /**
     * Kept as a field so a theme picked by hand can switch it off.
     */
    public LayoutSwitchSetting swAutoTheme;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every size on this screen scales with the width; pad is 43px on a 1080px screen.
        int wscr = getResources().getDisplayMetrics().widthPixels;
        int pad = wscr / 25;

        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(getResources().getColor(R.color.black));
        BaseSetting baseSetting = new BaseSetting(this);
        baseSetting.setPadding(pad, 0, pad, pad);
        // The settings column is full width and wraps its height, so the ScrollView can scroll it.
        scrollView.addView(baseSetting, -1, -2);
        setContentView(scrollView);

        LayoutTop layoutTop = new LayoutTop(this);
        layoutTop.setTitle(R.string.home_layout);
        // LayoutTop writes in black; this screen is black, so its title takes the settings' text colour.
        layoutTop.tvInclude.setTextColor(getResources().getColor(R.color.mSubtxtclr));
        baseSetting.addView(layoutTop, -1, -2);

        // size of icons and labels, with a preview
        LinearLayout llSize = baseSetting.makeTopL(0);
        viewAppPreviewSize = new ViewAppPreviewSize(this);
        // The preview is 28% of the width high, 302px on a 1080px screen.
        llSize.addView(viewAppPreviewSize, -1, wscr * 28 / 100);

        // The icon bar has max 70 and scale 10, giving 12 to 19. A stored size of 15.5 starts the
        // bar at (15.5 - 12) * 10 = 35.
        addSizeBar(llSize, R.string.icon_size, 70, 10f, ICON_MIN, MyShare.getIconSize(this));
        // The label bar has max 150 and scale 100, giving 2 to 3.5. A stored size of 2.75 starts
        // the bar at 75.
        addSizeBar(llSize, R.string.label_size, 150, 100f, LABEL_MIN, MyShare.getLabelSize(this));

        // label colour: the swatch shows the stored colour and opens the picker
        LinearLayout llColor = baseSetting.makeL(3);
        addTitle(llColor, R.string.label_color);
        viewChangeColor = new ViewChangeColor(this);
        viewChangeColor.setOnClickListener(this::onColorClick);
        llColor.addView(viewChangeColor, -1, wscr * 15 / 100);

        // theme
        LinearLayout llTheme = baseSetting.makeL(3);
        LinearLayout llChoose = new LinearLayout(this);
        llChoose.setOrientation(LinearLayout.HORIZONTAL);
        vLight = new ViewThemeChoose(this);
        vLight.setTextTheme(R.string.light, R.drawable.im_theme_light);
        vLight.setOnClickListener(v -> onThemeClick(true));
        llChoose.addView(vLight, new LinearLayout.LayoutParams(0, -2, 1));
        vDark = new ViewThemeChoose(this);
        vDark.setTextTheme(R.string.dark, R.drawable.im_theme_dark);
        vDark.setOnClickListener(v -> onThemeClick(false));
        llChoose.addView(vDark, new LinearLayout.LayoutParams(0, -2, 1));
        llTheme.addView(llChoose, -1, -2);
        // Runs only after both theme views exist, since it marks one of them.
        showTheme();

        swAutoTheme = new LayoutSwitchSetting(this);
        // The switch starts from the stored automatic-theme value.
        swAutoTheme.setStatus(R.string.auto_theme, MyShare.getAutoTheme(this));
        swAutoTheme.setStatusResult(status -> {
            // The home screen applies the theme of the hour at its next time tick.
            MyShare.putAutoTheme(this, status);
            changed();
        });
        llTheme.addView(swAutoTheme, -1, wscr * 13 / 100);

        // switches
        LinearLayout llSwitch = baseSetting.makeL(3);
        LayoutSwitchSetting swTime = new LayoutSwitchSetting(this);
        swTime.setStatus(R.string.time_24h, MyShare.getTime(this));
        swTime.setStatusResult(status -> {
            // Clocks read the format each time they draw, so no message is sent.
            MyShare.putTime(this, status);
            changed();
        });
        llSwitch.addView(swTime, -1, wscr * 13 / 100);

        LayoutSwitchSetting swNavi = new LayoutSwitchSetting(this);
        swNavi.setStatus(R.string.show_navigation_bar, MyShare.isShowNavi(this));
        swNavi.setStatusResult(status -> {
            // The home screen keeps its dock clear of the navigation bar by the screen height
            // less this value and the status bar: the height left between the system bars here.
            Rect rect = new Rect();
            // Measured at the tap, before the new flag is stored, so the value reflects the bars
            // as they are on this screen at that moment.
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            MyShare.putNavibar(this, rect.height());
            MyShare.putShowNavi(this, status);
            // Id 7 tells the home screen that navigation bar display changed.
            sendChange(7);
        });
        llSwitch.addView(swNavi, -1, wscr * 13 / 100);

        LayoutSwitchSetting swPhone8 = new LayoutSwitchSetting(this);
        swPhone8.setStatus(R.string.style_phone_8, MyShare.getStylePhone8(this));
        swPhone8.setStatusResult(status -> {
            MyShare.putStylePhone8(this, status);
            // Id 8 tells the home screen that the phone 8 style changed.
            sendChange(8);
        });
        llSwitch.addView(swPhone8, -1, wscr * 13 / 100);
    }

    private void addTitle(LinearLayout ll, int title) {
        LayoutTitle layoutTitle = new LayoutTitle(this);
        layoutTitle.setTitle(title);
        ll.addView(layoutTitle, -1, -2);
    }

    /**
     * A size bar: progress / scale above min is the size. The preview follows the finger; the size
     * is stored and sent when the finger lifts.
     */
    private void addSizeBar(LinearLayout ll, int title, int max, float scale, float min, float current) {
        addTitle(ll, title);
        // The title id doubles as the selector between icon and label size.
        boolean icon = title == R.string.icon_size;
        int pad = getResources().getDisplayMetrics().widthPixels / 25;
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(max);
        // The cast truncates: a stored label size of 2.755 gives 75.5 and starts at 75.
        seekBar.setProgress((int) ((current - min) * scale));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.setMargins(pad, pad / 2, pad, pad);
        ll.addView(seekBar, params);
        // The listener is attached after the starting progress is set, so setup neither touches
        // the preview nor stores anything.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the preview follows the drag; nothing is stored or sent until the finger
                // lifts.
                if (icon) viewAppPreviewSize.setIconSize(min + progress / scale);
                else viewAppPreviewSize.setTextSize(min + progress / scale);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // For the label bar, progress 37 gives 2 + 37 / 100 = 2.37.
                float size = min + seekBar.getProgress() / scale;
                if (icon) MyShare.putIconSize(ChangeLayoutActivity.this, size);
                else MyShare.putLabelSize(ChangeLayoutActivity.this, size);
                // Label sizes go out through the same message as icon sizes. The receiver
                // separates them by value, which works because the largest label size, 3.5, stays
                // below 10.
                sendSize(size);
            }
        });
    }

    public void onColorClick(View view) {
        ColorPickerDialogBuilder
                .with(this)
                .setTitle(getString(R.string.choose_color))
                .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12)
                .setPositiveButton(getString(R.string.ok_pre), (dialog, selectedColor, alls) -> {
                    // A color of 0 is taken as no choice.
                    if (selectedColor != 0) {
                        // The colour is stored, the swatch is updated and id 6 is sent.
                        MyShare.putColorLabel(this, selectedColor);
                        viewChangeColor.setColor(selectedColor);
                        sendChange(6);
                    }
                })
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                })
                .build()
                .show();
    }

    /**
     * A theme picked by hand turns the automatic theme off, or the next time tick would undo it.
     */
    public void onThemeClick(boolean light) {
        if (MyShare.getAutoTheme(this)) {
            MyShare.putAutoTheme(this, false);
            // The switch is updated to match storage, so it does not go on showing automatic as
            // on.
            swAutoTheme.setStatus(R.string.auto_theme, false);
        }
        MyShare.putTheme(this, light);
        // showTheme reads back the stored value, so the two choices always show what storage
        // holds.
        showTheme();
        // Id 5 tells the home screen that the theme changed.
        sendChange(5);
    }

    private void showTheme() {
        boolean light = MyShare.getTheme(this);
        // Exactly one of the two choices is marked at any time.
        vLight.setImChoose(light);
        vDark.setImChoose(!light);
    }

    private void sendSize(float size) {
        Intent intent = new Intent("com.dortanix.widget.setting_change");
        // Id 4 marks a size change; the size itself travels as a float under data_show_app.
        intent.putExtra("data_id_notification", 4);
        intent.putExtra("data_show_app", size);
        sendBroadcast(intent);
        changed();
    }

    /**
     * Used by the colour, theme, navigation and phone 8 changes; the receiver tells them apart by
     * the id alone.
     */
    private void sendChange(int id) {
        Intent intent = new Intent("com.dortanix.widget.setting_change");
        intent.putExtra("data_id_notification", id);
        sendBroadcast(intent);
        changed();
    }

    /**
     * The settings hub moves on to the theme screen when this screen closes with RESULT_OK.
     */
    private void changed() {
        // Called after every change; it only sets the result and never finishes the screen itself.
        setResult(RESULT_OK);
    }
}
