/*
 * Tests the App Library, which is the last home page, and the categories editor opened from the
 * MainActivity hub. Before each test six apps are installed with platform categories: one
 * productivity, four games and one audio. A test starts HOME through JobSteps, swipes or taps on
 * the pages, and reads each library tile into a map from its name to its sorted app labels. A
 * category picked in the editor must appear in the running home's library and also in MyDatabase.
 * The database is polled because the saved value can arrive later.
 */
package com.dortanix.widget.jobs;

import static com.dortanix.widget.jobs.JobSteps.swipe;
import static com.dortanix.widget.jobs.JobSteps.tap;
import static com.dortanix.widget.jobs.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.database.item.ItemLibrary;
import com.dortanix.widget.ui.custom.ViewItemLibrary;
import com.dortanix.widget.ui.library.AppLibraryActivity;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.PageLibraryView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.library.ViewLibrary;
import com.dortanix.widget.view.page.library.ViewMore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** J32 (the App Library page, last page of the home screen) and J33 (its categories editor in the settings). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppLibraryJobTest {
    /**
     * Application context that MyDatabase reads and writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set at the start of each test by JobSteps.startHome; every helper here reads it.
     */
    private HomeActivity home;

    @Before
    public void device() {
        // Four games give the Games tile enough apps for its "more" corner, while Music alone
        // keeps Music & Audio small.
        TestSupport.installApp("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        TestSupport.installApp("com.example.chess", "Chess", ApplicationInfo.CATEGORY_GAME);
        TestSupport.installApp("com.example.puzzle", "Puzzle", ApplicationInfo.CATEGORY_GAME);
        TestSupport.installApp("com.example.racer", "Racer", ApplicationInfo.CATEGORY_GAME);
        TestSupport.installApp("com.example.words", "Words", ApplicationInfo.CATEGORY_GAME);
        TestSupport.installApp("com.example.music", "Music", ApplicationInfo.CATEGORY_AUDIO);
    }

    /** Swipes left page by page to the library, the last page. */
    private PageLibraryView openLibrary() {
        ViewOrg org = home.viewOrg;
        // Swipes until the shown page index reaches the last page; the assert then confirms where
        // it stopped.
        while (org.pageShow < org.arrPage.size() - 1) {
            swipeLeft();
        }
        assertEquals(org.arrPage.size() - 1, org.pageShow);
        return org.libraryView;
    }

    private void swipeLeft() {
        ViewOrg org = home.viewOrg;
        // A stroke from 80% to 10% of the width at 40% of the height, which moves to the next
        // page.
        swipe(home, org.getWidth() * 0.8f, org.getHeight() * 0.4f, org.getWidth() * 0.1f, org.getHeight() * 0.4f);
    }

    /** Each category tile's name and the labels of its apps, sorted. */
    private static Map<String, List<String>> tiles(PageLibraryView library) {
        // LinkedHashMap keeps the tiles in the library's order; a repeated tile name would
        // overwrite the earlier entry.
        Map<String, List<String>> tiles = new LinkedHashMap<>();
        for (ViewLibrary tile : library.getArrLibraryView()) {
            List<String> labels = new ArrayList<>();
            for (ItemApplication app : tile.getArrApps()) {
                // The changed label wins when the app has one, and the original label is used
                // otherwise.
                labels.add(app.getLabelChange() != null ? app.getLabelChange() : app.getLabel());
            }
            // Sorted, so the order of apps inside a tile is never part of an assertion.
            java.util.Collections.sort(labels);
            tiles.put(tile.tvName.getText().toString(), labels);
        }
        return tiles;
    }

    private static View iconOf(ViewGroup page, String label) {
        View text = JobSteps.withText(page, label);
        assertNotNull(label + " is on the page", text);
        // Climbs from the matching text to its BaseView and returns the icon, because the taps aim
        // at the icon view.
        while (!(text instanceof BaseView)) {
            text = (View) text.getParent();
        }
        return ((BaseView) text).imIcon;
    }

    @Test
    public void j32_libraryGroupsByCategory_suggestsLaunchedApps_expandsAndSearches() {
        // An earlier session moved Notes to Social.
        ItemApplication moved = new ItemApplication("Notes", "com.example.notes", "com.example.notes.MainActivity",
                ApplicationInfo.CATEGORY_SOCIAL);
        // Notes is saved as Social before HOME starts, so the library should show the stored
        // category and not the app's productivity category.
        MyDatabase.putAllCategory(context, new ArrayList<>(Arrays.asList(moved)));
        // Waits until the saved list can be read back, so the home screen finds it on its first
        // load.
        JobSteps.waitFor(() -> MyDatabase.getAllCategory(context) != null, 2000);
        home = JobSteps.startHome();

        // Launch Music from its home page.
        ViewOrg org = home.viewOrg;
        // Swipes until the page on screen shows Music.
        while (JobSteps.withText(org.arrPage.get(org.pageShow), "Music") == null) {
            swipeLeft();
        }
        tap(home, iconOf(org.arrPage.get(org.pageShow), "Music"));
        // Launching Music here is what the Suggestions tile is expected to list afterwards.
        assertEquals("com.example.music", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());

        PageLibraryView library = openLibrary();
        Map<String, List<String>> tiles = tiles(library);
        assertEquals(Arrays.asList("Music"), tiles.get("Suggestions"));
        assertEquals(Arrays.asList("Chess", "Puzzle", "Racer", "Words"), tiles.get("Games"));
        assertEquals(Arrays.asList("Music"), tiles.get("Music & Audio"));
        assertEquals(Arrays.asList("Notes"), tiles.get("Social"));
        // The Productivity tile stays in the library after Notes moved away, but it is empty.
        assertEquals(Arrays.asList(), tiles.get("Productivity"));

        // The fourth corner of the Games tile expands it.
        ViewLibrary games = library.getArrLibraryView().get(1);
        ViewMore more = null;
        for (int i = 0; i < games.rlApp.getChildCount(); i++) {
            // Scans the tile's children for the ViewMore; if several exist, the last one is kept.
            if (games.rlApp.getChildAt(i) instanceof ViewMore) more = (ViewMore) games.rlApp.getChildAt(i);
        }
        assertNotNull(more);
        tap(home, more);
        TestSupport.settle(400);
        View expanded = home.viewOrg.viewShowLibrary;
        assertNotNull("the category opened", expanded);
        // The expanded view must both exist and be attached under rlAll.
        assertTrue(home.viewOrg.rlAll.indexOfChild(expanded) != -1);
        assertTrue(texts(expanded).toString(), texts(expanded).containsAll(Arrays.asList("Games", "Chess", "Puzzle", "Racer", "Words")));
        // Clicking the title leaves the expanded category before the search begins.
        home.viewOrg.viewShowLibrary.tvTitle.performClick();
        TestSupport.settle(400);

        // Search inside the library.
        library.viewSearch.vClick.performClick();
        // "wor" matches Words and not Chess, so the results should list Words alone.
        library.viewSearch.edtSearch.setText("wor");
        TestSupport.settle(400);
        View row = JobSteps.withText(library.layoutSearchApp, "Words");
        assertNotNull(texts(library.layoutSearchApp).toString(), row);
        assertTrue(!texts(library.layoutSearchApp).contains("Chess"));
        // Climbs to the first ancestor with a click listener, which is the whole result row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertNotNull(open);
        assertEquals("com.example.words", open.getComponent().getPackageName());
    }

    /** Opens the categories editor from the hub, and waits for its list. */
    private AppLibraryActivity openEditor(MainActivity main) {
        // Opens the editor from the hub tile with id mLLAppLib and waits up to 2 s for the Notes
        // row to show that the list has loaded.
        AppLibraryActivity editor = JobSteps.openTile(main, R.id.mLLAppLib, AppLibraryActivity.class);
        JobSteps.waitFor(() -> JobSteps.withText(editor.rlMain, "Notes") != null, 2000);
        return editor;
    }

    /** Picks the category for the app's row in the editor's dialog, and presses Done. */
    private void choose(AppLibraryActivity editor, String app, String category) {
        // Finds the row by its app label, then climbs to the ViewItemLibrary that owns it.
        ViewItemLibrary row = JobSteps.ancestor(JobSteps.withText(editor.rlMain, app), ViewItemLibrary.class);
        row.tvCategory.performClick();
        // The category picker is the dialog shown last; the category and then Done are clicked by
        // their text, with 600 ms to apply.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        JobSteps.withText(dialog, category).performClick();
        JobSteps.withText(dialog, "Done").performClick();
        TestSupport.settle(600);
    }

    private String categoryShown(AppLibraryActivity editor, String app) {
        return JobSteps.ancestor(JobSteps.withText(editor.rlMain, app), ViewItemLibrary.class).tvCategory.getText().toString();
    }

    private Integer savedCategory(String pkg) {
        // Returns null when nothing is saved or the package has no entry, so waitFor keeps polling
        // until the save arrives.
        ArrayList<ItemLibrary> saved = MyDatabase.getAllCategory(context);
        if (saved != null) {
            for (ItemLibrary item : saved) {
                if (item.pkg.equals(pkg)) return item.category;
            }
        }
        return null;
    }

    @Test
    public void j33_movingAnAppToAnotherCategory_reachesTheHomeLibraryAndIsSaved() {
        home = JobSteps.startHome();
        AppLibraryActivity editor = openEditor(JobSteps.startMain());
        // Before any change the editor shows the category from the installed app's platform
        // category.
        assertEquals("Productivity", categoryShown(editor, "Notes"));

        choose(editor, "Notes", "Games");

        assertEquals("Games", categoryShown(editor, "Notes"));
        // The live home's library is read directly, with no navigation, so the change must reach
        // the running home screen.
        Map<String, List<String>> tiles = tiles(home.viewOrg.libraryView);
        assertEquals(Arrays.asList("Chess", "Notes", "Puzzle", "Racer", "Words"), tiles.get("Games"));
        assertEquals(Arrays.asList(), tiles.get("Productivity"));
        // The save is polled for up to 2 s before the final assert.
        JobSteps.waitFor(() -> Integer.valueOf(ApplicationInfo.CATEGORY_GAME).equals(savedCategory("com.example.notes")), 2000);
        assertEquals(Integer.valueOf(ApplicationInfo.CATEGORY_GAME), savedCategory("com.example.notes"));
    }

    @Test
    public void movingToOther_andReopeningTheEditor_showsTheAppsCurrentCategory() {
        home = JobSteps.startHome();
        MainActivity main = JobSteps.startMain();
        AppLibraryActivity editor = openEditor(main);
        choose(editor, "Music", "Other");
        assertEquals(Arrays.asList("Music"), tiles(home.viewOrg.libraryView).get("Other"));
        // Other is expected to be saved as -1.
        JobSteps.waitFor(() -> Integer.valueOf(-1).equals(savedCategory("com.example.music")), 2000);
        assertEquals(Integer.valueOf(-1), savedCategory("com.example.music"));

        // The first editor is finished and a new one opened, so the category shown must be read
        // back from the saved value.
        editor.finish();
        assertEquals("Other", categoryShown(openEditor(main), "Music"));
    }

    @Test
    public void anAppInACategoryTile_opensAndBecomesASuggestion_aSmallCategoryDoesNotExpand() {
        home = JobSteps.startHome();
        PageLibraryView library = openLibrary();
        ViewLibrary audio = library.getArrLibraryView().get(2);
        assertEquals("Music & Audio", audio.tvName.getText().toString());
        // A single app means the tile has one child and no "more" corner.
        assertEquals(1, audio.rlApp.getChildCount()); // one app, no fourth "more" corner
        tap(home, ((BaseView) audio.rlApp.getChildAt(0)).imIcon);
        assertEquals("com.example.music", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        assertEquals(Arrays.asList("Music"), tiles(library).get("Suggestions"));
        // Tapping an app in a small tile must launch it and leave no category view expanded.
        assertEquals(null, home.viewOrg.viewShowLibrary);
    }
}
