/*
 * Checks hiding apps from the settings hub's Hidden Apps screen and how that reaches the home
 * screen. Each test starts a HomeActivity into the home field, opens the hide screen from a
 * MainActivity and toggles rows. It then compares three views of the same state: the screen's
 * hidden and shown lists, the apps on the home pages and in the library, and the package list
 * MyShare saved. Home has to be started before inLibrary is called, since that helper reads the
 * home field.
 */
package com.dortanix.widget.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.custom.LayoutAppHide;
import com.dortanix.widget.ui.hideapp.HideAppActivity;
import com.dortanix.widget.ui.hideapp.item.ItemHide;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.page.library.ViewLibrary;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J34: hiding apps from the home screen (settings hub → Hidden Apps). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HideAppsJobTest {
    /**
     * Application context, used to read what MyShare saved.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set at the start of each test; inLibrary reads it.
     */
    private HomeActivity home;

    @Before
    public void device() {
        // Three installed apps that every test starts from, all shown and none hidden.
        TestSupport.installApp("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        TestSupport.installApp("com.example.game", "Game", ApplicationInfo.CATEGORY_GAME);
        TestSupport.installApp("com.example.music", "Music", ApplicationInfo.CATEGORY_AUDIO);
    }

    private HideAppActivity open(MainActivity main) {
        HideAppActivity screen = JobSteps.openTile(main, R.id.mLLHideApp, HideAppActivity.class);
        // The rows load after the screen starts; waiting up to two seconds for the Notes row means
        // the lists are filled before the test reads them.
        JobSteps.waitFor(() -> JobSteps.withText(screen.rlMain, "Notes") != null, 2000);
        return screen;
    }

    /** The labels of the list's hidden or shown section, sorted. */
    private static List<String> section(HideAppActivity screen, boolean hidden) {
        List<String> labels = new ArrayList<>();
        for (ItemApplication app : hidden ? screen.viewHideAppSetting.arrHide : screen.viewHideAppSetting.arrShow) {
            labels.add(app.getLabel());
        }
        // Sorted, so the comparisons do not depend on the order the screen keeps.
        java.util.Collections.sort(labels);
        return labels;
    }

    private static void toggle(HideAppActivity screen, String app) {
        LayoutAppHide row = JobSteps.ancestor(JobSteps.withText(screen.rlMain, app), LayoutAppHide.class);
        // The row's action button hides a shown app or shows a hidden one.
        row.imAction.performClick();
        TestSupport.settle(400);
    }

    private static List<String> hiddenSaved(Context context) {
        List<String> pkgs = new ArrayList<>();
        ArrayList<ItemHide> saved = MyShare.getArrHideApp(context);
        // When nothing has been saved the stored list is null, which becomes an empty list here.
        if (saved != null) for (ItemHide item : saved) pkgs.add(item.pkg);
        return pkgs;
    }

    private boolean inLibrary(String pkg) {
        // Looks through the apps of every library tile, not only one.
        for (ViewLibrary tile : home.viewOrg.libraryView.getArrLibraryView()) {
            for (ItemApplication app : tile.getArrApps()) if (app.getPkg().equals(pkg)) return true;
        }
        return false;
    }

    @Test
    public void j34_hidingAndShowing_updatesTheHomePages_isSaved_andTheListShowsTheRealState() {
        home = JobSteps.startHome();
        MainActivity main = JobSteps.startMain();
        HideAppActivity screen = open(main);
        assertEquals(Arrays.asList(), section(screen, true));
        assertEquals(Arrays.asList("Game", "Music", "Notes"), section(screen, false));

        toggle(screen, "Notes");
        // Hiding takes Notes off the home pages and out of the library, and saves its package.
        assertFalse(JobSteps.homeApps(home.viewOrg).containsKey("com.example.notes"));
        assertFalse(inLibrary("com.example.notes"));
        assertEquals(Arrays.asList("com.example.notes"), hiddenSaved(context));
        assertEquals(Arrays.asList("Notes"), section(screen, true));

        // Back in the hub and in again, in the same session: Notes is listed as hidden.
        screen.finish();
        // Opening the screen again from the same hub rebuilds its lists, which must show Notes as
        // hidden.
        screen = open(main);
        assertEquals(Arrays.asList("Notes"), section(screen, true));
        assertEquals(Arrays.asList("Game", "Music"), section(screen, false));

        // Toggling again brings Notes back everywhere and empties the saved list.
        toggle(screen, "Notes");
        assertTrue(JobSteps.homeApps(home.viewOrg).containsKey("com.example.notes"));
        assertTrue(inLibrary("com.example.notes"));
        assertEquals(Arrays.asList(), hiddenSaved(context));
        assertEquals(View.VISIBLE, JobSteps.withText(screen.rlMain, "Notes").getVisibility());
    }

    @Test
    public void hiddenAppsStayHidden_whenTheHomeScreenLoadsAgain() {
        home = JobSteps.startHome();
        toggle(open(JobSteps.startMain()), "Game");
        // Finishing home and starting a new one makes the pages load again from what was saved.
        home.finish();

        home = JobSteps.startHome();
        assertFalse(JobSteps.homeApps(home.viewOrg).containsKey("com.example.game"));
        assertTrue(JobSteps.homeApps(home.viewOrg).containsKey("com.example.notes"));
        assertFalse(inLibrary("com.example.game"));
    }

    @Test
    public void theHubClosedAndOpenedAgain_stillOpensTheScreenWithTheHomeScreensApps() {
        home = JobSteps.startHome();
        // A hub that is built and torn down first, before the one the test uses.
        org.robolectric.android.controller.ActivityController<MainActivity> first =
                org.robolectric.Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle(200);
        first.pause().stop().destroy(); // the user leaves the hub

        HideAppActivity screen = open(JobSteps.startMain());
        // The second hub's screen still lists all three apps as shown.
        assertEquals(Arrays.asList("Game", "Music", "Notes"), section(screen, false));
    }
}
