package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.view.page.PageWidgetView;
import com.dortanix.widget.view.page.app.ViewWidgetClock;
import com.dortanix.widget.widget.W_clock.SettingClock;
import com.dortanix.widget.widget.W_clock.custom.ViewClockWorld;
import com.dortanix.widget.widget.editwidget.ViewPickCity;
import com.dortanix.widget.widget.editwidget.edit.ClockSettingWorld;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;
import java.util.TimeZone;

/** J25: the world clock widget and its cities from country.json. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WorldClockWidgetTest {

    /** J25: a city picked from the list replaces the first of the four; its clock shows that city's day or night. */
    @Test
    public void j25_pickedCityIsShownWithItsTime() {
        HomeActivity home = Home.start();
        PageWidgetView page = clockSheet(home);
        SettingClock sheet = (SettingClock) home.viewOrg.viewSizeWidget;
        Home.swipe(sheet.getCv(0), -home.getResources().getDisplayMetrics().widthPixels / 2f);
        Home.tap(Home.text(sheet, "Add widget"));
        Home.settle(800);
        ViewWidgetClock widget = (ViewWidgetClock) page.getArrWidget().get(0);
        assertTrue(widget.getViewClock() instanceof ViewClockWorld);
        ItemWidgetClock item = (ItemWidgetClock) widget.getApps();
        assertEquals(daytime("Asia/Ho_Chi_Minh"), isDayFace(face(widget), 0));

        String[][] candidates = {{"Tokyo", "Asia/Tokyo", "Japan"}, {"London", "Europe/London", "United Kingdom"},
                {"Honolulu", "Pacific/Honolulu", "United States"}, {"New York", "America/New_York", "United States"}};
        String[] city = candidates[0];
        for (String[] c : candidates) if (daytime(c[1]) != daytime(item.getT1().name)) city = c;

        Home.tap(widget);
        Home.settle(800);
        ClockSettingWorld options = (ClockSettingWorld) home.viewOrg.viewEditWidget.baseSetting;
        Home.tap(options.viewFourCity.vCities.get(0));
        ViewPickCity cities = home.viewOrg.viewPickCity;
        Home.waitFor(() -> cities.adapterTimezone.getItemCount() > 300);
        cities.edtSearch.setText(city[0]);
        Home.settle(300);
        Home.tap(Home.text(cities, city[0] + ", " + city[2]));
        Home.settle(500);

        assertEquals(city[1], item.getT1().name);
        assertEquals(city[0] + ", " + city[2], options.viewFourCity.vCities.get(0).tvName.getText().toString());
        assertEquals(daytime(city[1]), isDayFace(face(widget), 0));
        home.onBackPressed();
        Home.settle(800);
        assertTrue(Home.storedWidgetPage().contains(city[1]));
    }

    /** Adds the clock widget, opens its options and taps the first city: the city list, loaded. */
    private static ViewPickCity cityList(HomeActivity home, PageWidgetView page) {
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(800);
        Home.tap(page.getArrWidget().get(0));
        Home.settle(800);
        Home.tap(Home.text(home.viewOrg.viewEditWidget, "Ha Noi, Viet Nam"));
        ViewPickCity cities = home.viewOrg.viewPickCity;
        Home.waitFor(() -> cities.adapterTimezone.getItemCount() > 300);
        return cities;
    }

    /** The search keeps only the zones whose country, zone, code or city holds the text. */
    @Test
    public void citySearchFilters() {
        HomeActivity home = Home.start();
        PageWidgetView page = clockSheet(home);
        ViewPickCity cities = cityList(home, page);
        cities.edtSearch.setText("JPN");
        Home.settle(300);
        assertEquals(1, cities.adapterTimezone.getItemCount());
        cities.edtSearch.setText("zzz");
        assertEquals(0, cities.adapterTimezone.getItemCount());
    }

    /** Dragging the city list down past a quarter of the screen closes it: it leaves the screen and picks nothing. */
    @Test
    public void draggingTheCityListDownClosesIt() {
        HomeActivity home = Home.start();
        PageWidgetView page = clockSheet(home);
        ViewPickCity cities = cityList(home, page);
        Home.dragDown(cities.rlRun.getChildAt(cities.rlRun.getChildCount() - 1), home.getResources().getDisplayMetrics().widthPixels / 2f);
        assertEquals(-1, home.viewOrg.getRlAll().indexOfChild(cities));
        assertEquals("Asia/Ho_Chi_Minh", ((ItemWidgetClock) page.getArrWidget().get(0).getApps()).getT1().name);
    }

    private static PageWidgetView clockSheet(HomeActivity home) {
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        Home.tap(page.tvEdit);
        Home.tap(page.imAddWidget);
        Home.settle(500);
        Home.openPreview(home, "Clock");
        return page;
    }

    private static boolean daytime(String zone) {
        int hour = Calendar.getInstance(TimeZone.getTimeZone(zone)).get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    private static Bitmap face(ViewWidgetClock widget) {
        return ((BitmapDrawable) widget.getViewClock().imBg.getDrawable()).getBitmap();
    }

    /**
     * The clock in this quarter of the square world clock (0 top left) has the white day face: most of twelve points
     * on a ring round its centre (between the hands' hub and the numerals) are white.
     */
    private static boolean isDayFace(Bitmap b, int quarter) {
        int size = b.getWidth(), block = size / 20, clock = size / 2 - block;
        float cx = block + (quarter % 2) * (clock + 1) + clock / 2f, cy = block + (quarter / 2) * (clock + 1) + clock / 2f;
        int white = 0;
        for (int i = 0; i < 12; i++) {
            double a = Math.PI * 2 * i / 12 + Math.PI / 12;
            if (b.getPixel((int) (cx + Math.cos(a) * clock * 0.25), (int) (cy + Math.sin(a) * clock * 0.25)) == 0xffffffff) white++;
        }
        return white > 6;
    }
}
