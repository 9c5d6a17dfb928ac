/*
 * Checks edit mode and the page and dock layout. It covers where swipes may go while editing, how
 * edit mode ends, how dock icons reorder while dragged, how an app held over a folder is put
 * inside it, and how package broadcasts add or remove icons and pages. The tests enter edit mode
 * with a long press on empty space. They then steer drags and taps through the HomeTestBase
 * helpers while pump advances time. The saved helper reads MyDatabase directly, so a test can tell
 * what is only on screen from what has been stored.
 */
package com.dortanix.widget.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dortanix.widget.TestSupport;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.database.item.ItemDataSave;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.page.app.BaseView;

import org.junit.Before;
import org.junit.Test;

import java.util.List;

/** Rules of edit mode, the dock and the page changes that installs and removals make. */
public class HomeEditRulesTest extends HomeTestBase {
    private static final float[] EMPTY = {540, 1300};
    private static final float[] DOCK = {540, 1760};

    @Before
    public void apps() {
        installDefaultApps();
        TestSupport.installApp("com.google.android.gm", "Gmail", -1);
        TestSupport.installApp("com.google.android.youtube", "YouTube", -1);
        TestSupport.installApp("com.example.notes", "Notes", -1);
        TestSupport.installApp("com.example.game", "Game", -1);
    }

    /**
     * Scans every stored page for an app entry of pkg. Pages that come back null and entries
     * without app data are skipped.
     */
    private boolean saved(String pkg) {
        for (int i = 0; i < MyDatabase.getAllPage(app); i++) {
            List<ItemDataSave> page = MyDatabase.getPage(app, i);
            if (page != null) for (ItemDataSave s : page) if (s.itemDataApp != null && pkg.equals(s.itemDataApp.pkg)) return true;
        }
        return false;
    }

    @Test
    public void inEditModeSwipesStayOnTheAppPages() {
        startHome();
        // Edit mode adds an empty page after the app pages. A right swipe from the first app page,
        // index 1, stays there.
        longPress(EMPTY);
        swipeRight();
        assertEquals(1, org.getPageShowReal());
        swipeLeft();
        // Two left swipes end on that added page, index size - 2, and never reach the library at
        // size - 1.
        swipeLeft();
        assertEquals(org.arrPage.size() - 2, org.getPageShowReal());
    }

    @Test
    public void tapOnEmptySpaceLeavesEditModeAndDropsTheUnusedNewPage() {
        startHome();
        int pages = org.arrPage.size();
        longPress(EMPTY);
        tap(EMPTY);
        pump(400);
        assertEquals(StatusView.DEFAULT, org.getStatusView());
        // The page that edit mode added is dropped again because nothing was put on it, so the
        // count returns to its value before the long press.
        assertEquals(pages, org.arrPage.size());
    }

    @Test
    public void leavingTheHomeScreenEndsEditModeAndClosesTheFolderExceptForAnUninstall() {
        startHome();
        longPress(EMPTY);
        // Tapping the Google folder in edit mode opens it, so the pause checks both that edit mode
        // ends and that the folder closes.
        tap(iconCentre(onPages("Google")));
        pump(400);
        controller.pause();
        pump(600);
        assertEquals(StatusView.DEFAULT, org.getStatusView());
        assertNull(org.viewShowFolder.getParent());
        controller.resume();

        longPress(EMPTY);
        onPages("Notes").imDel.performClick();
        // The delete badge starts the system uninstall screen. Pausing for it must keep edit mode,
        // shown by RING.
        assertEquals(Intent.ACTION_DELETE, shadowOf(home).getNextStartedActivity().getAction());
        controller.pause();
        pump(600);
        assertEquals(StatusView.RING, org.getStatusView());
    }

    @Test
    public void dockAppsDoNotOpenInEditMode() {
        startHome();
        longPress(EMPTY);
        tap(iconCentre(inDock("Phone")));
        assertNull(nextStarted());
    }

    @Test
    public void aDraggedDockIconTakesThePlaceOfTheNeighbourItPasses() {
        startHome();
        longPress(EMPTY);
        BaseView first = org.viewAppsBot.getArrLauncher().get(0);
        startDrag(first);
        // Moves the first dock icon right along the dock in 100 px steps from x 300 to 1000. Each
        // step is held for 100 ms so each neighbour it passes has time to shift.
        for (float x = 300; x <= 1000; x += 100) dragTo(new float[]{x, 1760}, 100);
        dropAt(new float[]{1000, 1760});
        // The dragged icon ends at index 3 and lies to the right of the icon now at index 2.
        assertEquals(first, org.viewAppsBot.getArrLauncher().get(3));
        assertTrue(first.getTranX() > org.viewAppsBot.getArrLauncher().get(2).getTranX());
    }

    @Test
    public void anAppHeldOverAFolderOpensItAndIsDroppedInside() {
        startHome();
        longPress(EMPTY);
        BaseView google = onPages("Google");
        startDrag(onPages("Notes"));
        // Holding Notes over the Google folder for 700 ms opens the folder view on org.
        dragTo(iconCentre(google), 700);
        assertEquals(org, org.viewShowFolder.getParent());
        dragTo(new float[]{540, 1000}, 300);
        dropAt(new float[]{540, 1000});
        // A tap near the bottom, outside the folder, closes it. The folder then holds its two apps
        // plus Notes, and Notes is gone from the pages.
        tap(new float[]{540, 1750});
        pump(400);
        assertEquals(3, ((ItemFolder) google.getApps()).getContents().size());
        assertNull(onPages("Notes"));
    }

    @Test
    public void removingTheLastAppOfAPageRemovesThePageAndItsDot() {
        // With these two extra apps the icons fill two pages, and the second page holds the icon
        // removed below.
        TestSupport.installApp("com.example.weather", "Weather", -1);
        TestSupport.installApp("com.example.music", "Music", -1);
        startHome();
        assertEquals(2, appPages().size());
        BaseView alone = appPages().get(1).getArrLauncher().get(0);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, pkgUri(((ItemApplication) alone.getApps()).getPkg())));
        pump(600);
        assertEquals(1, appPages().size());
        assertEquals(1, org.viewDotPager.dots.size());
    }

    @Test
    public void anAppAddedInEditModeIsSavedOnlyWhenEditModeEnds() {
        startHome();
        longPress(EMPTY);
        TestSupport.installApp("com.example.weather", "Weather", -1);
        // The app is installed and announced while edit mode is on. It appears at once but is not
        // stored.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, pkgUri("com.example.weather")));
        pump(600);
        assertNotNull(onPages("Weather"));
        assertTrue(!saved("com.example.weather"));
        // Done ends edit mode, and until then waits for the save to reach the database.
        org.tvDone.performClick();
        until(() -> saved("com.example.weather"));
    }

    @Test
    public void removalForAnUpdateAndComponentChangesKeepTheIcon() {
        startHome();
        // A removal marked as replacing, followed by a changed broadcast for the same package,
        // must keep Game's icon.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, pkgUri("com.example.game")).putExtra(Intent.EXTRA_REPLACING, true));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_CHANGED, pkgUri("com.example.game")));
        pump(600);
        assertNotNull(onPages("Game"));
    }
}
