/*
 * Exercises the weather widget from location through fetch and storage to drawing. Each test
 * starts a StubServer and points launcher.server at it; the error tests put an HttpServer proxy,
 * front, between the app and that server through answerInstead. Tests set a fix with
 * Home.knownLocation and open the Weather preview. Results are read from the weather stored in
 * MyShare, from the dialog texts and from the strings DrawnText records while the widget draws.
 * highLow and degrees rebuild the high/low text the widget is expected to draw.
 */
package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.dortanix.stubserver.StubServer;
import com.dortanix.widget.R;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.page.app.ViewWidgetWeather;
import com.dortanix.widget.widget.W_weather.SettingWeather;
import com.dortanix.widget.widget.W_weather.item.ItemWeather;
import com.dortanix.widget.widget.W_weather.item.Temp;
import com.dortanix.widget.widget.editwidget.edit.WeatherSetting;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** J24: the weather widget and the weather fetch (stand-in weather server). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = DrawnText.class)
public class WeatherWidgetTest {
    private StubServer server;
    /**
     * Only the tests that call answerInstead create front; otherwise it stays null.
     */
    private HttpServer front;

    @Before
    public void serverUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("launcher.server", server.baseUrl());
    }

    @After
    public void serverDown() {
        server.stop();
        // front is stopped only if a test created it. The property is cleared either way, even
        // after answerInstead has repointed it.
        if (front != null) front.stop(0);
        System.clearProperty("launcher.server");
    }

    /** J24: with location allowed and a fix near New York, the picker fetches, stores and shows that place's weather. */
    @Test
    public void j24_weatherIsFetchedStoredAndShown() {
        // 40.71, -74.0 must be stored as America/New_York with 48 hourly entries, and the latitude
        // must be stored as the string "40.71".
        Home.knownLocation(40.71, -74.0);
        HomeActivity home = Home.locatedPreview("Weather");
        Home.waitFor(() -> home.viewOrg.viewSizeWidget instanceof SettingWeather);

        ItemWeather stored = MyShare.getDataWeather(home);
        assertEquals("America/New_York", stored.getTimezone());
        assertEquals(48, stored.getHourly().size());
        assertEquals("40.71", MyShare.getLoc(home)[0]);
        // Cleared just before adding, so the recorded texts come only from drawing the new widget.
        DrawnText.clear();
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(800);
        assertTrue(home.viewOrg.widgetPageView.getArrWidget().get(0) instanceof ViewWidgetWeather);
        List<String> drawn = DrawnText.texts();
        assertTrue(drawn.toString(), drawn.contains("America/New_York") && drawn.contains(highLow(stored, false)));
    }

    /** Tapping C° in the widget's options switches to °F: the widget draws the day's high and low again in °F. */
    @Test
    public void celsiusFahrenheitSwitchRedrawsTheTemperature() {
        Home.knownLocation(37.39, -122.08);
        HomeActivity home = Home.locatedPreview("Weather");
        Home.waitFor(() -> home.viewOrg.viewSizeWidget instanceof SettingWeather);
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(800);
        ViewWidgetWeather widget = (ViewWidgetWeather) home.viewOrg.widgetPageView.getArrWidget().get(0);
        ItemWeather stored = MyShare.getDataWeather(home);

        Home.tap(widget);
        Home.settle(800);
        WeatherSetting options = (WeatherSetting) home.viewOrg.viewEditWidget.baseSetting;
        // One tap flips the label to F°, after which MyShare.getTemp reads false. The back press
        // closes the options and makes the widget redraw.
        Home.tap(options.tvTemp);
        assertEquals("F°", options.tvTemp.getText().toString());
        DrawnText.clear();
        home.onBackPressed();
        Home.settle(800);

        assertFalse(MyShare.getTemp(home));
        List<String> drawn = DrawnText.texts();
        assertTrue(drawn.toString(), drawn.contains(highLow(stored, true)));
        // Both checks are needed: the °F text must appear and the °C text must not. For example, a
        // high of 21.6 is written 70° rather than 21°.
        assertFalse(drawn.toString(), drawn.contains(highLow(stored, false)));
    }

    /** With the weather server down the fetch fails with the error dialog, and no size sheet opens. */
    @Test
    public void serverDownShowsTheError() {
        // Stopping the server before the preview opens makes the fetch fail. The error dialog must
        // show, no sheet may appear and nothing may be stored.
        server.stop();
        Home.knownLocation(37.39, -122.08);
        HomeActivity home = Home.locatedPreview("Weather");
        Home.waitFor(() -> Home.dialogTexts().contains(home.getString(R.string.error_weather)));
        assertTrue(Home.dialogTexts().contains(home.getString(R.string.error_weather)));
        assertFalse(home.viewOrg.viewSizeWidget instanceof SettingWeather);
        assertNull(MyShare.getDataWeather(home));
    }

    /** When the weather API refuses every key in the key list (HTTP 401), the error dialog shows. */
    @Test
    public void refusedKeysShowTheError() throws Exception {
        // Every path starting with /data/ gets a 401 answer, while all other requests still reach
        // the stub server.
        answerInstead("/data/", 401, "{\"cod\":401,\"message\":\"Invalid API key\"}");
        assertErrorShown();
    }

    /** When the key list downloads but can't be read, the error dialog shows (the location dialog doesn't stay). */
    @Test
    public void unreadableKeyListShowsTheError() throws Exception {
        // Requests under /s/ get a 200 answer whose body is not a key list.
        answerInstead("/s/", 200, "#not a key list");
        assertErrorShown();
    }

    /** A server in front of the stand-in server that gives this answer for the paths under the prefix. */
    private void answerInstead(String prefix, int answerCode, String answer) throws Exception {
        // Port 0 on the loopback address picks a free port. Paths under the prefix get the fixed
        // code and body. Any other request is forwarded with its path and query to the stub
        // server, and its status and body are copied back. Repointing launcher.server at this
        // proxy only affects requests made afterwards, so it must be called before the preview
        // opens.
        front = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        front.createContext("/", exchange -> {
            byte[] body;
            int code;
            if (exchange.getRequestURI().getPath().startsWith(prefix)) {
                code = answerCode;
                body = answer.getBytes(StandardCharsets.UTF_8);
            } else {
                HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + exchange.getRequestURI()).openConnection();
                code = c.getResponseCode();
                body = c.getInputStream().readAllBytes();
            }
            // The content length is sent first as the body's length. Closing the body stream with
            // try-with-resources then completes the exchange.
            exchange.sendResponseHeaders(code, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        front.start();
        System.setProperty("launcher.server", "http://127.0.0.1:" + front.getAddress().getPort());
    }

    /**
     * Shared by the two error tests: the error dialog must appear and no weather may be stored.
     */
    private static void assertErrorShown() {
        Home.knownLocation(37.39, -122.08);
        HomeActivity home = Home.locatedPreview("Weather");
        Home.waitFor(() -> Home.dialogTexts().contains(home.getString(R.string.error_weather)));
        assertTrue(Home.dialogTexts().contains(home.getString(R.string.error_weather)));
        assertNull(MyShare.getDataWeather(home));
    }

    /** With location off the user is asked to turn it on; Settings opens the location settings. */
    @Test
    public void locationOffAsksToTurnItOn() {
        Home.knownLocation(37.39, -122.08);
        LocationManager lm = (LocationManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // A fix is known but location is switched off, so the preview must ask the user to turn it
        // on. The dialog's Settings button must start the location source settings.
        shadowOf(lm).setLocationEnabled(false);
        HomeActivity home = Home.locatedPreview("Weather");
        Home.settle(400);
        assertTrue(Home.dialogTexts().contains(home.getString(R.string.Turn_on_location)));
        Home.clickInDialog("Settings");
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.getAction());
    }

    /** Weather fetched less than two hours ago opens the sheet again without the server. */
    @Test
    public void freshWeatherOpensWithoutFetching() {
        Home.knownLocation(37.39, -122.08);
        HomeActivity home = Home.locatedPreview("Weather");
        Home.waitFor(() -> home.viewOrg.viewSizeWidget instanceof SettingWeather);
        // The first fetch stores the weather, and the two back presses leave the sheet. With the
        // server stopped any new fetch would fail, so a sheet that still opens and is attached to
        // getRlAll must be using the stored weather.
        home.onBackPressed();
        Home.settle(500);
        home.onBackPressed();
        Home.settle(500);
        server.stop();

        Home.tap(home.viewOrg.widgetPageView.imAddWidget);
        Home.settle(500);
        Home.openPreview(home, "Weather");
        Home.settle(300);
        assertTrue(home.viewOrg.viewSizeWidget instanceof SettingWeather);
        assertNotEquals(-1, home.viewOrg.getRlAll().indexOfChild(home.viewOrg.viewSizeWidget));
    }

    /** On screen-on, a page with a weather widget fetches again once the stored weather is two hours old. */
    @Test
    public void screenOnRefreshesOldWeather() {
        Home.knownLocation(37.39, -122.08);
        HomeActivity home = Home.locatedPreview("Weather");
        Home.waitFor(() -> home.viewOrg.viewSizeWidget instanceof SettingWeather);
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(800);
        assertEquals("America/Los_Angeles", MyShare.getDataWeather(home).getTimezone());

        // Moving the fix alone changes nothing: a screen-on just after the fetch keeps the Los
        // Angeles weather.
        Home.knownLocation(40.71, -74.0);
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Home.settle(1000);
        assertEquals("America/Los_Angeles", MyShare.getDataWeather(home).getTimezone());

        // Backdating the update time by 3 × 3600000 ms = 10800000 ms puts it past two hours. The
        // next screen-on must then fetch for the New York fix and store its latitude.
        MyShare.putTimeUpdateWeather(home, System.currentTimeMillis() - 3 * 3600_000L);
        home.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        Home.waitFor(() -> "America/New_York".equals(MyShare.getDataWeather(home).getTimezone()));
        assertEquals("America/New_York", MyShare.getDataWeather(home).getTimezone());
        assertEquals("40.71", MyShare.getLoc(home)[0]);
    }

    /** The day's high and low as the widget writes them, in °C or converted to °F. */
    private static String highLow(ItemWeather weather, boolean fahrenheit) {
        // Reads the first daily entry. A max of 21.6 and a min of 12.3 give "H:21° L:12°" in °C.
        Temp t = weather.getDaily().get(0).getTemp();
        return "H:" + degrees(t.getMax(), fahrenheit) + " L:" + degrees(t.getMin(), fahrenheit);
    }

    private static String degrees(float c, boolean fahrenheit) {
        // °F is C × 1.8 + 32, and both branches cut toward zero through the int cast. For example,
        // 21.6 gives 70.88, written 70° (or 21° in °C), and -0.5 °C is written 0°.
        return (fahrenheit ? (int) (c * 1.8f + 32f) : (int) c) + "°";
    }
}
