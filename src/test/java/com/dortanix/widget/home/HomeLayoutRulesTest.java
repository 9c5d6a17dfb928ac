/*
 * Checks how the home screen lays out apps on its first start and when it restores a saved layout.
 * Each test installs apps on the shared device, starts HOME once or twice, and then reads the
 * pages and the dock through the base class's helpers. The cases cover which default apps take the
 * dock, when a Google folder appears, how many icons each page gets, and where apps installed
 * while the launcher was down, or while it runs, are placed.
 */
package com.dortanix.widget.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dortanix.widget.TestSupport;
import com.dortanix.widget.ui.hideapp.item.ItemHide;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.app.BaseView;

import org.junit.Test;

import java.util.ArrayList;

/** Rules of the first-run layout and of restoring the saved one. */
public class HomeLayoutRulesTest extends HomeTestBase {

    /**
     * Each label becomes the package com.example plus the lowercased label, so "Radio" gives
     * com.example.radio, which is the package the hide list in the last test names.
     */
    private static void installApps(String... labels) {
        for (String label : labels) TestSupport.installApp("com.example." + label.toLowerCase(), label, -1);
    }

    @Test
    public void cameraStaysOnThePagesWhenFourOtherDefaultsFillTheDock() {
        installDefaultApps();
        // A fifth default, the image viewer, joins the four from installDefaultApps, so five apps
        // compete for four dock places and Camera is expected to stay on the pages.
        handler(TestSupport.installApp("com.android.gallery3d", "Gallery", -1), Intent.ACTION_VIEW, null, "image/*");
        startHome();
        // Both sides are sorted because the dock order follows the system's app listing, which has
        // no fixed order.
        assertEquals(sorted("Chrome", "Gallery", "Messages", "Phone"), sorted(dockLabels()));
        assertNotNull(onPages("Camera"));
    }

    @Test
    public void withoutGoogleAppsThereIsNoGoogleFolder() {
        installDefaultApps();
        installApps("Notes");
        startHome();
        assertNull(onPages("Google"));
        // Notes is the only app not taken by the dock, so with no folder the first page holds
        // exactly one icon.
        assertEquals(1, appPages().get(0).getArrLauncher().size());
    }

    @Test
    public void googleFolderGetsAnAppPageWhenEveryOtherAppIsInTheDock() {
        installDefaultApps();
        TestSupport.installApp("com.google.android.gm", "Gmail", -1);
        startHome();
        // Gmail is the only app left outside the dock, so a single app page is expected, and it
        // holds the Google folder.
        assertEquals(1, appPages().size());
        assertNotNull(onPages("Google"));
    }

    @Test
    public void firstRunPutsThreeAppsOnTheFirstPageSeventeenOnTheSecondThenTwentyAPage() {
        // 25 apps are split as 3 + 17 + 5, so the third page holds what is left after the first
        // two.
        for (int i = 0; i < 25; i++) TestSupport.installApp("com.example.app" + i, "App " + i, -1);
        startHome();
        assertEquals(3, appPages().size());
        assertEquals(3, appPages().get(0).getArrLauncher().size());
        assertEquals(17, appPages().get(1).getArrLauncher().size());
        assertEquals(5, appPages().get(2).getArrLauncher().size());
    }

    @Test
    public void restoredPageKeepsItsGridSoANewAppTakesAFreeCell() {
        installApps("Notes", "Game", "Maps", "Music", "Books", "Radio", "Camera", "Files");
        startHome();
        // After the restart the pages come from the saved layout and no longer from the first-run
        // rules.
        restartHome();
        TestSupport.installApp("com.example.weather", "Weather", -1);
        // The broadcast is sent by hand so that the running home screen sees the new package.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, pkgUri("com.example.weather")));
        pump(600);
        PageAppsView last = appPages().get(appPages().size() - 1);
        assertEquals(last, onPages("Weather").getParent());
        // Every pair of distinct icons on the last page must differ in x or y translation, so the
        // new icon took a free cell and does not overlap a restored one.
        for (BaseView a : last.getArrLauncher())
            for (BaseView b : last.getArrLauncher())
                if (a != b) assertTrue(a.getTranX() != b.getTranX() || a.getTranY() != b.getTranY());
    }

    @Test
    public void appsInstalledWhileAwayAreAddedOnRestartUnlessHidden() {
        installApps("Notes");
        startHome();
        // The activity is destroyed with no restart, and the next startHome builds a new one that
        // sees the apps installed in between.
        controller.pause().stop().destroy();
        installApps("Weather", "Radio");
        ArrayList<ItemHide> hidden = new ArrayList<>();
        hidden.add(new ItemHide("com.example.radio", "com.example.radio.MainActivity"));
        // The hide list is saved before the start, so Radio must be left out of the new apps.
        MyShare.putArrHideApp(app, hidden);
        startHome();
        assertNotNull(onPages("Notes"));
        assertNotNull(onPages("Weather"));
        assertNull(onPages("Radio"));
        // Weather is expected on a different page from Notes, not in a free cell beside it.
        assertNotEquals(onPages("Notes").getParent(), onPages("Weather").getParent());
    }
}
