/*
 * Walks through the layout and appearance settings the way a user would, and checks that each
 * control stores its value through MyShare. It also checks that each change shows up on a home
 * screen started beforehand. open() builds home, then the hub, then clicks through to the settings
 * screen, while the private helpers find seek bars, row switches and home views to measure. Other
 * tests build the settings screen alone to check the theme switches and how stored values return
 * when the screens open again. They also check what leaving with or without a change does to the
 * hub, and the title's contrast.
 */
package com.dortanix.widget.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.ui.ThemeActivity;
import com.dortanix.widget.ui.layout.ChangeLayoutActivity;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.utils.OtherUtils;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ViewApp;
import com.flask.colorpicker.ColorPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J38: the layout and appearance settings (settings hub → Home Screen Layout), and on to the theme screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LayoutSettingsJobTest {
    /**
     * Application context, used to read and write the stored settings that the screens share.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set only by open() or startHome; homeViews and libraryTileColour need a started home.
     */
    private HomeActivity home;
    private MainActivity main;

    @Before
    public void device() {
        // Installed before every test so the home screen has app icons whose size, label and
        // colour can be measured.
        TestSupport.installApp("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        TestSupport.installApp("com.example.game", "Game", ApplicationInfo.CATEGORY_GAME);
    }

    private ChangeLayoutActivity open() {
        home = JobSteps.startHome();
        main = JobSteps.startMain();
        // Home starts first so its views already exist and can be watched while the settings
        // change; the hub then leads on through the tile R.id.mLLout.
        return JobSteps.openTile(main, R.id.mLLout, ChangeLayoutActivity.class);
    }

    private static List<View> all(View root, Class<?> type, List<View> found) {
        // Unlike JobSteps.texts this keeps hidden views too, in depth-first order, adding to the
        // list it is given and returning it.
        if (type.isInstance(root)) found.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) all(((ViewGroup) root).getChildAt(i), type, found);
        }
        return found;
    }

    /** A finger tap on the seek bar at the given fraction of its track. */
    private static void slide(Activity activity, SeekBar bar, float fraction) {
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        // The tap lands at the fraction of the track inside the paddings: for a bar at x 0, 1000
        // wide with 30 padding each side, fraction 1 gives 30 + 940 = 970 and fraction 0 gives 30.
        float x = at[0] + bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * fraction;
        float y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.settle(200);
    }

    /** The switch of the settings row with this title. */
    private static View switchOf(ChangeLayoutActivity screen, String title) {
        // Finds the row by its shown title, climbs to its LayoutSwitchSetting and returns the
        // vSwStyle view that a click toggles.
        return JobSteps.ancestor(JobSteps.withText(screen.getWindow().getDecorView(), title),
                com.dortanix.widget.ui.custom.LayoutSwitchSetting.class).vSwStyle;
    }

    private List<BaseView> homeViews() {
        return new ArrayList<>(JobSteps.homeApps(home.viewOrg).values());
    }

    /** The background colour of the library's category tiles: light or dark. */
    private int libraryTileColour() {
        // The second library tile's background colour, read from its GradientDrawable, which the
        // assertions below compare against the light and dark layout colours.
        GradientDrawable bg = (GradientDrawable) home.viewOrg.libraryView.getArrLibraryView().get(1).rlApp.getBackground();
        return bg.getColor().getDefaultColor();
    }

    private int dockBottomMargin() {
        return ((RelativeLayout.LayoutParams) home.viewOrg.viewAppsBot.getLayoutParams()).bottomMargin;
    }

    @Test
    public void j38_eachSettingReachesTheHomeScreenAndIsStored_thenTheThemeScreenLeadsBackToMain() {
        ChangeLayoutActivity screen = open();
        // With the w360dp and xxhdpi qualifiers this is 1080 pixels, the width the home sizes are
        // measured against.
        int w = context.getResources().getDisplayMetrics().widthPixels;
        // Bars in drawing order: the first sets the icon size, the second the label size.
        List<View> bars = all(screen.getWindow().getDecorView(), SeekBar.class, new ArrayList<>());

        // Icon size and label size.
        slide(screen, (SeekBar) bars.get(0), 1f);
        float icon = MyShare.getIconSize(context);
        // At the right end the stored icon size is 19, at the left end the label size is 2, both
        // used as percent of the screen width.
        assertEquals(19f, icon, 0.01f);
        slide(screen, (SeekBar) bars.get(1), 0f);
        float label = MyShare.getLabelSize(context);
        assertEquals(2f, label, 0.01f);
        for (BaseView view : homeViews()) {
            // Worked: 1080 * 19 / 100 = 205.2, cut to 205 px of icon width; label 2 * 1080 / 100 =
            // 21.6 px, allowed half a pixel either way.
            assertEquals((int) (w * icon / 100), view.imIcon.getLayoutParams().width);
            assertEquals(label * w / 100, view.tvLabel.getTextSize(), 0.5f);
        }

        // Label colour: the first colour of the picker.
        screen.viewChangeColor.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ColorPickerView grid = (ColorPickerView) all(picker.getWindow().getDecorView(), ColorPickerView.class, new ArrayList<>()).get(0);
        // Each colour cell of the picker carries its colour as an Integer tag, read first so it
        // can be compared with what gets stored.
        int colour = (Integer) grid.getChildAt(0).getTag();
        grid.getChildAt(0).performClick();
        // Clicking a cell alone is not enough; the positive button confirms the choice before it
        // is stored and applied.
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle(200);
        assertEquals(colour, MyShare.getColorLabel(context));
        for (BaseView view : homeViews()) {
            assertEquals(colour, view.tvLabel.getCurrentTextColor());
        }

        // Theme: dark, then automatic (which follows the time of day at the home screen's next clock tick).
        boolean day = OtherUtils.getThemeAuto();
        (day ? screen.vDark : screen.vLight).performClick();
        // The opposite of what the automatic theme would pick now is chosen, so turning automatic
        // on must visibly change it. By day dark is clicked and false is stored; at night light is
        // clicked and true.
        TestSupport.settle(200);
        assertEquals(!day, MyShare.getTheme(context));
        int before = libraryTileColour();
        switchOf(screen, "Automatic").performClick();
        assertTrue(MyShare.getAutoTheme(context));
        // The time tick makes the home screen apply the automatic theme: the stored theme then
        // equals day, and the tile turns to the matching layout colour.
        context.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        TestSupport.settle(200);
        assertEquals(day, MyShare.getTheme(context));
        assertNotEquals(before, libraryTileColour());
        assertEquals(context.getColor(day ? R.color.bg_layout : R.color.bg_layout_dark), libraryTileColour());

        // 24-hour time (on by default) is stored for the clocks.
        switchOf(screen, "24-Hour Time").performClick();
        // 24-hour time starts on, so one tap stores false.
        assertFalse(MyShare.getTime(context));

        // Showing the navigation bar moves the dock to keep clear of it (the bar's height, none here); the
        // "phone 8" dock sits on the bottom edge.
        int margin = dockBottomMargin();
        // Inequality after the first tap and equality after the second show the switch moves the
        // dock and moves it back.
        switchOf(screen, "Show Navigation Bar").performClick();
        TestSupport.settle(200);
        assertTrue(MyShare.isShowNavi(context));
        assertNotEquals(margin, dockBottomMargin());
        switchOf(screen, "Show Navigation Bar").performClick();
        TestSupport.settle(200);
        assertEquals(margin, dockBottomMargin());
        // Classic style sets the dock's bottom margin to 0.
        switchOf(screen, "Classic Home Screen Style").performClick();
        TestSupport.settle(200);
        assertTrue(MyShare.getStylePhone8(context));
        assertEquals(0, dockBottomMargin());

        // Leaving with changes made: the theme screen, then the hub again.
        screen.onBackPressed();
        // With changes made the screen finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Robolectric does not pass a result between separately built activities. The test takes
        // the intent main started for a result and hands it the screen's code and data itself.
        Intent layout = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(layout, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // On that result main starts the theme screen and finishes.
        ThemeActivity theme = JobSteps.follow(main, ThemeActivity.class, 1000);
        assertTrue(main.isFinishing());
        // Advances the main looper's clock by 2.6 s so work the theme screen posted with a delay
        // runs: it starts the hub again and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        assertEquals(MainActivity.class.getName(), shadowOf(theme).getNextStartedActivity().getComponent().getClassName());
        assertTrue(theme.isFinishing());
    }

    @Test
    public void leavingWithoutAChange_staysInTheHub() {
        ChangeLayoutActivity screen = open();
        screen.onBackPressed();
        // Without a change the code is RESULT_CANCELED; the hub then neither starts anything nor
        // finishes.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        Intent layout = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(layout, shadowOf(screen).getResultCode(), null);
        TestSupport.settle(200);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        assertFalse(main.isFinishing());
    }

    @Test
    public void aThemePickedByHand_turnsTheAutomaticThemeOff() {
        // Stored before the screen is built, so it opens with automatic on; no home or hub is
        // started here.
        MyShare.putAutoTheme(context, true);
        ChangeLayoutActivity screen = org.robolectric.Robolectric.buildActivity(ChangeLayoutActivity.class).setup().get();
        screen.vDark.performClick();
        assertFalse(MyShare.getAutoTheme(context));
        assertFalse(MyShare.getTheme(context));
        switchOf(screen, "Automatic").performClick(); // the switch shows off now: one tap turns it on again
        assertTrue(MyShare.getAutoTheme(context));
    }

    @Test
    public void theStoredLayout_isUsedWhenTheHomeScreenAndTheSettingsOpenAgain() {
        // Built alone: the slide and the dark choice are stored, and the screen is finished before
        // any home exists.
        ChangeLayoutActivity screen = org.robolectric.Robolectric.buildActivity(ChangeLayoutActivity.class).setup().get();
        TestSupport.settle(200);
        List<View> bars = all(screen.getWindow().getDecorView(), SeekBar.class, new ArrayList<>());
        slide(screen, (SeekBar) bars.get(0), 1f);
        screen.vDark.performClick();
        screen.finish();

        // A home started afterwards reads the stored values: icon width 1080 * 19 / 100 cut to 205
        // px, and the dark tile colour.
        home = JobSteps.startHome();
        int w = context.getResources().getDisplayMetrics().widthPixels;
        for (BaseView view : homeViews()) {
            assertEquals((int) (w * 19f / 100), view.imIcon.getLayoutParams().width);
        }
        assertEquals(context.getColor(R.color.bg_layout_dark), libraryTileColour());

        screen = org.robolectric.Robolectric.buildActivity(ChangeLayoutActivity.class).setup().get();
        bars = all(screen.getWindow().getDecorView(), SeekBar.class, new ArrayList<>());
        // Reopened, the bar left at its right end shows progress 70 and the dark option shows the
        // chosen-theme drawable.
        assertEquals(70, ((SeekBar) bars.get(0)).getProgress());
        assertEquals(R.drawable.ic_choose_theme, shadowOf(screen.vDark.imChoose.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theScreensTitle_standsOutFromItsBackground() {
        ChangeLayoutActivity screen = org.robolectric.Robolectric.buildActivity(ChangeLayoutActivity.class).setup().get();
        android.widget.TextView title = (android.widget.TextView) JobSteps.withText(screen.getWindow().getDecorView(), "Home Screen Layout");
        View page = screen.findViewById(android.R.id.content);
        // The page colour is read from the content's first child as a ColorDrawable. Luminance
        // runs from 0 to 1, so a gap over 0.5 means, say, near-white text on a dark page.
        int background = ((android.graphics.drawable.ColorDrawable) ((ViewGroup) page).getChildAt(0).getBackground()).getColor();
        assertTrue(Math.abs(android.graphics.Color.luminance(title.getCurrentTextColor()) - android.graphics.Color.luminance(background)) > 0.5f);
    }
}
