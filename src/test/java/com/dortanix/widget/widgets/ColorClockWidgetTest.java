/*
 * Tests the colour clock widget. It is added from the picker with the battery, the location and a
 * local stub HTTP server set up, and then each of its eight styles is picked in the editor.
 * DrawnText, listed as a shadow in @Config, records every string drawn, so each style's output is
 * checked as text rather than as pixels. Two helpers decide whether those strings show the current
 * time and date. Both are checked against clock readings taken just before and just after each
 * tap, so a minute turning over during the redraw still passes.
 */
package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortanix.stubserver.StubServer;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.widget.ItemWidgetColorClock;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.widget.W_color_clock.SettingColorClock;
import com.dortanix.widget.widget.W_weather.item.ItemWeather;
import com.dortanix.widget.widget.W_weather.item.Temp;
import com.dortanix.widget.widget.editwidget.custom.CustomWidgetColorClock;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.List;

/** J26: the colour clock widget, its eight styles (texts checked as drawn). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = DrawnText.class)
public class ColorClockWidgetTest {
    private StubServer server;

    @Before
    public void serverUp() throws Exception {
        // Port 0 lets the server take any free port; its base URL is passed on through the
        // launcher.server system property.
        server = StubServer.start(0);
        System.setProperty("launcher.server", server.baseUrl());
    }

    @After
    public void serverDown() {
        server.stop();
        // Cleared so later test classes in the same JVM do not see the address of a stopped
        // server.
        System.clearProperty("launcher.server");
    }

    /** J26: each style the editor offers draws the time and (but style 5) the date; style 0 the battery; style 7 the stored weather. */
    @Test
    public void j26_eachStyleDrawsTimeDateBatteryAndWeather() {
        // The sticky broadcast reports 50% and discharging, which style 0 must draw as "50%".
        Home.battery(50, false);
        Home.knownLocation(37.39, -122.08);
        HomeActivity home = Home.locatedPreview("Color Clock");
        Home.waitFor(() -> home.viewOrg.viewSizeWidget instanceof SettingColorClock);
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(800);
        ViewWidget widget = home.viewOrg.widgetPageView.getArrWidget().get(0);
        assertEquals(7, ((ItemWidgetColorClock) widget.getApps()).getStyle());
        ItemWeather weather = MyShare.getDataWeather(home);
        Temp today = weather.getDaily().get(0).getTemp();
        // The int casts truncate toward zero, so max 21.7 and min -3.6 give "H:21° L:-3°".
        String highLow = "H:" + (int) today.getMax() + "° L:" + (int) today.getMin() + "°";

        Home.tap(widget);
        Home.settle(500);
        CustomWidgetColorClock editor = (CustomWidgetColorClock) home.viewOrg.viewCustomWidget;
        Home.tap(Home.text(editor.viewTab, home.getString(com.dortanix.widget.R.string.setting_style_option)));
        // The adapter position equals the style number, as the getStyle assertion inside the loop
        // checks.
        for (int style = 0; style < 8; style++) {
            android.view.View item = Home.listItem(editor.rv, style);
            Calendar before = Calendar.getInstance();
            // Clearing just before the tap leaves in drawn only what was drawn from then on,
            // mostly this style's redraw.
            DrawnText.clear();
            Home.tap(item);
            List<String> drawn = DrawnText.texts();
            Calendar after = Calendar.getInstance();
            assertEquals(style, editor.itemWidgetColorClock.getStyle());
            assertTrue(style + " " + drawn, showsTime(drawn, before) || showsTime(drawn, after));
            if (style != 5) assertTrue(style + " " + drawn, showsDate(drawn, before) || showsDate(drawn, after));
            if (style == 0) assertTrue(drawn.toString(), drawn.contains("50%"));
            if (style == 7) assertTrue(drawn.toString(), drawn.contains(highLow) && drawn.contains(weather.getTimezone()));
        }

        // The last style picked in the loop was 7, so Change Widget saves 7 and the stored page
        // JSON must hold "style":7.
        Home.tap(Home.text(editor, "Change Widget"));
        Home.settle(600);
        assertEquals(7, ((ItemWidgetColorClock) widget.getApps()).getStyle());
        assertTrue(Home.storedWidgetPage().contains("\"style\":7"));
    }

    /** The hour (24-hour clock) and the minute are among the drawn texts, alone or as "h:mm". */
    private static boolean showsTime(List<String> drawn, Calendar now) {
        // At 09:05, the text "9:05" matches at once. Otherwise the texts must include "9" or "09"
        // and also "5" or "05"; at 14:30 that means "14" and "30".
        int hour = now.get(Calendar.HOUR_OF_DAY), min = now.get(Calendar.MINUTE);
        String mm = (min < 10 ? "0" : "") + min, hh = (hour < 10 ? "0" : "") + hour;
        boolean h = false, m = false;
        for (String t : drawn) {
            if (t.equals(hour + ":" + mm)) return true;
            // h and m are collected over all texts, so the hour and the minute may come from two
            // different strings.
            h |= t.equals("" + hour) || t.equals(hh);
            m |= t.equals("" + min) || t.equals(mm);
        }
        return h && m;
    }

    /** The day of the month ends a drawn date ("Mon, Dec 14"), or the digital style draws day and year apart. */
    private static boolean showsDate(List<String> drawn, Calendar now) {
        int day = now.get(Calendar.DAY_OF_MONTH);
        // Matches a text that contains a letter and ends in a space followed by exactly the day
        // number; the space keeps day 4 from matching "Dec 14".
        for (String t : drawn) if (t.matches(".*[A-Za-z].* " + day)) return true;
        // The fallback needs the day as two digits (for example "07") and the four-digit year as
        // separate drawn texts.
        return drawn.contains((day < 10 ? "0" : "") + day) && drawn.contains("" + now.get(Calendar.YEAR));
    }
}
