/*
 * Checks the weather widget's animation packs against a local StubServer that each test starts and
 * stops. weatherWidget places a weather widget on the widget page for a known location, and
 * openOptions taps it to reach its WeatherSetting. Each test then presses imAnim to download the
 * packs or switch animation on. Results are read from the anim folder, from MyShare and from the
 * widget's viewWeather.
 */
package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;

import com.dortanix.stubserver.StubServer;
import com.dortanix.widget.R;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.page.app.ViewWidgetWeather;
import com.dortanix.widget.widget.W_weather.SettingWeather;
import com.dortanix.widget.widget.editwidget.edit.WeatherSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J30: the weather animation packs, downloaded from the weather widget's options. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WeatherAnimationTest {
    private StubServer server;

    /**
     * Port 0 lets the system choose a free port. The server's base URL is published as the
     * launcher.server property, which serverDown clears again so no later test inherits it.
     */
    @Before
    public void serverUp() throws Exception {
        server = StubServer.start(0);
        System.setProperty("launcher.server", server.baseUrl());
    }

    @After
    public void serverDown() {
        server.stop();
        System.clearProperty("launcher.server");
    }

    /** J30: the packs in the list download and unzip into the anim folder; switched on, the widget plays its condition's frames. */
    @Test
    public void j30_packsDownloadUnzipAndAnimateTheWidget() {
        HomeActivity home = weatherWidget();
        ViewWidgetWeather widget = (ViewWidgetWeather) home.viewOrg.widgetPageView.getArrWidget().get(0);
        File anim = new File(home.getExternalFilesDir(null), "anim");

        WeatherSetting options = openOptions(home, widget);
        Home.tap(options.imAnim);
        // The download counts as finished once the last pack's first frame exists and the loading
        // dialog has closed. Each pack must then sit unpacked in its own folder, with its zip
        // removed.
        Home.waitFor(() -> new File(anim, "thunderstorm/frame_0.png").exists() && !home.dialogLoad.isShowing());
        for (String pack : new String[]{"atmosphere", "cloud", "drizzle", "rain", "snow", "sun", "thunderstorm"}) {
            assertTrue(pack, new File(anim, pack + "/frame_0.png").exists());
            assertFalse(pack, new File(anim, pack + ".zip").exists());
        }

        // The options are reopened because the first tap ran the download. With the packs present,
        // this second tap must turn the stored animation flag on.
        options = openOptions(home, widget);
        Home.tap(options.imAnim);
        assertTrue(MyShare.getAnim(home));
        home.onBackPressed();
        Home.waitFor(() -> widget.viewWeather.animation != null);
        String condition = widget.viewWeather.nameFolderAnim;
        AnimationDrawable frames = (AnimationDrawable) widget.viewWeather.imBg.getDrawable();
        // The condition folder the widget picks decides the frames: the drawable must hold exactly
        // one frame per file in anim/<condition>.
        assertEquals(new File(anim, condition).list().length, frames.getNumberOfFrames());
    }

    /** Offline, the download says there is no internet and fetches nothing. */
    @Test
    public void offlineShowsNoInternet() {
        HomeActivity home = weatherWidget();
        ViewWidgetWeather widget = (ViewWidgetWeather) home.viewOrg.widgetPageView.getArrWidget().get(0);
        WeatherSetting options = openOptions(home, widget);
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        // A null active network makes the device look offline before imAnim is tapped, so no pack
        // folder may appear.
        shadowOf(cm).setActiveNetworkInfo(null);
        Home.tap(options.imAnim);
        Home.settle(1000);
        assertEquals(home.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(home.getExternalFilesDir(null), "anim/sun").exists());
    }

    /** HOME with a weather widget on the widget page (added through the picker, the weather fetched), still in edit mode. */
    private static HomeActivity weatherWidget() {
        // Fixes a location, opens the Weather preview and waits for the fetch to bring up the
        // SettingWeather sheet. Then adds the widget, leaving the page in edit mode.
        Home.knownLocation(37.39, -122.08);
        HomeActivity home = Home.locatedPreview("Weather");
        Home.waitFor(() -> home.viewOrg.viewSizeWidget instanceof SettingWeather);
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(800);
        return home;
    }

    private static WeatherSetting openOptions(HomeActivity home, ViewWidgetWeather widget) {
        Home.tap(widget);
        Home.settle(800);
        return (WeatherSetting) home.viewOrg.viewEditWidget.baseSetting;
    }
}
