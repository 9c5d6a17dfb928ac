/*
 * Walks through each job of the home screen once, from a fresh HOME start. The jobs are building
 * the first layout and restoring it, launching from every place an app can be, moving between
 * pages, the long-press menu, edit-mode drags, folders, the dock limit, package and shortcut
 * broadcasts, wallpaper, theme and badges. Each test installs the default apps and four others,
 * starts home, then acts through the HomeTestBase touch helpers and pump. The private finders walk
 * the open folder, the library and the search list to locate a view by its label. savedPackages
 * and savedOnPages read MyDatabase so tests can check what was stored, not only what is drawn.
 */
package com.dortanix.widget.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.database.MyDatabase;
import com.dortanix.widget.database.item.ItemDataSave;
import com.dortanix.widget.itemapp.ItemFolder;
import com.dortanix.widget.service.MyServiceNotification;
import com.dortanix.widget.ui.hideapp.item.ItemHide;
import com.dortanix.widget.ui.lockapp.ActivityRequestPass;
import com.dortanix.widget.utils.MyShare;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.folder.PageAppFolder;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ViewApp;
import com.dortanix.widget.view.page.library.ViewAppLibrary;
import com.dortanix.widget.view.page.library.ViewLibrary;
import com.dortanix.widget.view.search.custom.ItemAppSearch;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** One test per home-screen job, each run from the HOME start. */
public class HomeJobsTest extends HomeTestBase {

    /**
     * Gmail and YouTube are the apps that end up in the Google folder on first run. Game is given
     * the game category.
     */
    private void installOtherApps() {
        TestSupport.installApp("com.google.android.gm", "Gmail", -1);
        TestSupport.installApp("com.google.android.youtube", "YouTube", -1);
        TestSupport.installApp("com.example.notes", "Notes", -1);
        TestSupport.installApp("com.example.game", "Game", ApplicationInfo.CATEGORY_GAME);
    }

    /**
     * Collects the labels of a folder's contents in order. Tests compare them after sorting, so
     * the order does not matter.
     */
    private static List<String> labels(ItemFolder folder) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < folder.getContents().size(); i++) labels.add(folder.getContents().get(i).getLabel());
        return labels;
    }

    @Test
    public void j8_firstRunPlacesDefaultsInDockGoogleInFolderAndRestoresSavedLayout() {
        installDefaultApps();
        installOtherApps();
        startHome();
        // On first run the dock holds the four default apps and Gmail and YouTube are grouped into
        // the Google folder. Messages appears only in the dock.
        assertEquals(sorted("Camera", "Chrome", "Messages", "Phone"), sorted(dockLabels()));
        BaseView google = onPages("Google");
        assertEquals(sorted("Gmail", "YouTube"), sorted(labels((ItemFolder) google.getApps())));
        assertNotNull(onPages("Notes"));
        assertNotNull(onPages("Game"));
        assertNull(onPages("Messages"));
        // Waits until both the dock and at least one page are stored, so the restart below has a
        // saved layout to read.
        until(() -> MyDatabase.getBot(app) != null && MyDatabase.getAllPage(app) > 0);

        // The user hides Game (as the Hidden apps screen does) and the phone loses its default dialer.
        ArrayList<ItemHide> hidden = new ArrayList<>();
        hidden.add(new ItemHide("com.example.game", "com.example.game.MainActivity"));
        MyShare.putArrHideApp(app, hidden);
        // Announces the hide as a settings change for Game with data_show_app false. pump then
        // gives the home screen time to drop the icon.
        app.sendBroadcast(new Intent("com.dortanix.widget.setting_change").putExtra("data_id_notification", 0)
                .putExtra("data_pkg", "com.example.game").putExtra("data_class_name", "com.example.game.MainActivity")
                .putExtra("data_show_app", false));
        pump(1000);
        // With no default dialer left, the restored dock must still hold Phone, as saved before
        // the restart.
        shadowOf((TelecomManager) app.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage(null);

        restartHome();
        assertEquals(sorted("Camera", "Chrome", "Messages", "Phone"), sorted(dockLabels()));
        assertEquals(sorted("Gmail", "YouTube"), sorted(labels((ItemFolder) onPages("Google").getApps())));
        assertNotNull(onPages("Notes"));
        // Game stays hidden after the restart, in line with the stored hide list.
        assertNull(onPages("Game"));
    }

    @Test
    public void j9_launchesFromIconDockFolderLibraryAndSearchAndLockedAppOnlyAfterRightPin() {
        installDefaultApps();
        installOtherApps();
        startHome();
        // Each launch is checked through nextStarted and followed by backHome, so the next tap
        // starts from the home screen again.
        tap(iconCentre(onPages("Notes")));
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.MainActivity"), nextStarted());
        backHome();
        tap(iconCentre(inDock("Phone")));
        assertEquals("com.android.dialer", nextStarted().getPackageName());
        backHome();

        tap(iconCentre(onPages("Google")));
        pump(400);
        // The folder opens after its tap and 400 ms of pumping. Gmail is then found among the
        // folder's own views.
        tap(iconCentre(inOpenFolder("Gmail")));
        assertEquals("com.google.android.gm", nextStarted().getPackageName());
        backHome();

        // A left swipe from the first page reaches the library, the last entry of arrPage, where
        // Game is launched from its library entry.
        swipeLeft();
        assertEquals(org.arrPage.size() - 1, org.getPageShowReal());
        tap(iconCentre(inLibrary("Game")));
        assertEquals("com.example.game", nextStarted().getPackageName());
        backHome();
        swipeRight();

        // Once a password and a lock list with Game are both stored, tapping Game starts
        // ActivityRequestPass instead of the game.
        MyShare.putPasswordApp(app, "1234");
        ArrayList<ItemHide> locked = new ArrayList<>();
        locked.add(new ItemHide("com.example.game", "com.example.game.MainActivity"));
        MyShare.putArrLockApp(app, locked);
        tap(iconCentre(onPages("Game")));
        Intent ask = shadowOf(home).getNextStartedActivity();
        assertEquals(ActivityRequestPass.class.getName(), ask.getComponent().getClassName());
        ActivityRequestPass pass = Robolectric.buildActivity(ActivityRequestPass.class, ask).setup().get();
        // A wrong PIN keeps the PIN screen open, and pump lets it settle before the right PIN is
        // typed.
        enterPin(pass, "1111");
        assertFalse(pass.isFinishing());
        pump(600);
        enterPin(pass, "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(pass).getResultCode());
        // Even after the right PIN nothing has started yet. Game is started only once the home
        // screen receives RESULT_OK for the request it made.
        assertNull(nextStarted());
        shadowOf(home).receiveResult(ask, Activity.RESULT_OK, null);
        assertEquals("com.example.game", nextStarted().getPackageName());
        backHome();

        // The downward swipe opens search. Typing "Note" and pumping 300 ms lets the result list
        // fill before the Notes row is clicked.
        swipe(540, 1100, 540, 1700);
        org.viewSearch.edtSearch.setText("Note");
        pump(300);
        searchRow("Notes").performClick();
        assertEquals("com.example.notes", nextStarted().getPackageName());
    }

    /**
     * Each digit's key is found by view id 100 plus the digit, so "1234" clicks the views with ids
     * 101, 102, 103 and 104 in turn.
     */
    private static void enterPin(Activity pass, String pin) {
        for (char c : pin.toCharArray()) pass.findViewById(100 + (c - '0')).performClick();
    }

    /**
     * Looks through every page of the open folder view and returns the first app view with that
     * label, or null.
     */
    private BaseView inOpenFolder(String label) {
        for (PageAppFolder p : org.viewShowFolder.viewFolder.arrPage)
            for (ViewApp v : p.getArrApps()) if (label.equals(v.getApps().getLabel())) return v;
        return null;
    }

    /**
     * Searches each library view in turn with find, returning the first match or null.
     */
    private BaseView inLibrary(String label) {
        for (ViewLibrary library : org.libraryView.getArrLibraryView()) {
            BaseView v = find(library, label);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Depth-first walk of the view tree. Only a shown ViewAppLibrary with the label matches, and
     * other view groups are searched inside.
     */
    private static BaseView find(ViewGroup group, String label) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewAppLibrary && child.isShown() && label.equals(((BaseView) child).getApps().getLabel()))
                return (BaseView) child;
            if (child instanceof ViewGroup) {
                BaseView v = find((ViewGroup) child, label);
                if (v != null) return v;
            }
        }
        return null;
    }

    /**
     * Returns the first search row whose app has the label. Rows with no app are skipped, and null
     * means no row matched.
     */
    private ItemAppSearch searchRow(String label) {
        for (ItemAppSearch row : org.viewSearch.viewSearchApp.arrAppSearch)
            if (row.getApp() != null && label.equals(row.getApp().getLabel())) return row;
        return null;
    }

    @Test
    public void j11_editModeDragsIconsBetweenPagesAndDockAndDoneSavesWithoutEmptyPages() {
        installDefaultApps();
        installOtherApps();
        startHome();
        // Edit mode adds one empty page. It sits at index pages - 1, so the library, which stays
        // last, moves to index pages.
        int pages = org.arrPage.size();
        longPress(new float[]{540, 1300});
        assertEquals(StatusView.RING, org.getStatusView());
        assertEquals(View.VISIBLE, org.tvDone.getVisibility());
        assertEquals(pages + 1, org.arrPage.size());
        PageAppsView newPage = (PageAppsView) org.arrPage.get(pages - 1);
        assertTrue(newPage.isEmpty());

        // Camera leaves the full dock for the first page.
        startDrag(inDock("Camera"));
        dragTo(new float[]{600, 1000}, 300);
        dropAt(new float[]{600, 1000});
        assertNull(inDock("Camera"));
        assertEquals(View.VISIBLE, onPages("Camera").getVisibility());

        // Notes goes into the dock.
        startDrag(onPages("Notes"));
        dragTo(new float[]{540, 1700}, 300);
        dropAt(new float[]{540, 1700});
        assertNotNull(inDock("Notes"));
        assertNull(onPages("Notes"));

        // Game is held at the right edge until the new last page shows, and dropped there.
        startDrag(onPages("Game"));
        // Holding Game at the right edge for 900 ms turns the pages until the added page, index
        // pages - 1, is shown. The drop then places Game on it.
        dragTo(new float[]{1060, 800}, 900);
        assertEquals(pages - 1, org.getPageShowReal());
        dragTo(new float[]{300, 600}, 300);
        dropAt(new float[]{300, 600});
        assertEquals(newPage, onPages("Game").getParent());

        org.tvDone.performClick();
        pump(600);
        assertEquals(StatusView.DEFAULT, org.getStatusView());
        // After Done no app page is empty. The added page remains only because Game is on it.
        for (PageAppsView p : appPages()) assertFalse(p.isEmpty());
        // Waits until the stored dock holds Notes and the last stored page holds Game.
        until(() -> savedPackages(MyDatabase.getBot(app)).contains("com.example.notes")
                && savedPackages(MyDatabase.getPage(app, MyDatabase.getAllPage(app) - 1)).contains("com.example.game"));
    }

    /**
     * Lists the packages of the app entries in a stored list. A null list gives an empty result,
     * and entries without app data are skipped.
     */
    private static List<String> savedPackages(List<ItemDataSave> saved) {
        List<String> pkgs = new ArrayList<>();
        if (saved != null) for (ItemDataSave s : saved) if (s.itemDataApp != null) pkgs.add(s.itemDataApp.pkg);
        return pkgs;
    }

    @Test
    public void j13_dropOnAppMakesFolderThatOpensRenamesLetsAppsOutAndIsRemovedAfterConfirming() {
        installDefaultApps();
        installOtherApps();
        startHome();
        longPress(new float[]{540, 1300});
        float[] game = iconCentre(onPages("Game"));
        startDrag(onPages("Notes"));
        dragTo(game, 300);
        // Dropping Notes on Game makes a new folder labelled "Folder" that holds both, and Notes
        // leaves the pages.
        dropAt(game);
        BaseView folder = onPages("Folder");
        assertEquals(sorted("Game", "Notes"), sorted(labels((ItemFolder) folder.getApps())));
        assertNull(onPages("Notes"));

        tap(iconCentre(folder));
        pump(400);
        assertEquals(org, org.viewShowFolder.getParent());
        org.viewShowFolder.viewTitle.getEdtTitle().setText("Work");
        // The new title is kept when the folder closes on a tap near the bottom, outside the
        // folder, and the icon label shows "Work".
        tap(new float[]{540, 1750});
        pump(400);
        assertNull(org.viewShowFolder.getParent());
        assertEquals("Work", folder.tvLabel.getText().toString());

        // Notes is dragged out of the open folder onto the page; the folder of one app becomes that app.
        tap(iconCentre(folder));
        pump(400);
        startDrag(inOpenFolder("Notes"));
        dragTo(new float[]{540, 1400}, 100);
        // After a short move down, holding Notes near the top for 1000 ms closes the open folder,
        // so the drop lands on the page.
        dragTo(new float[]{540, 150}, 1000);
        assertNull(org.viewShowFolder.getParent());
        dropAt(new float[]{540, 1000});
        // Left with only Game, the folder "Work" is gone and Game is on the pages.
        assertNull(onPages("Work"));
        assertEquals(View.VISIBLE, onPages("Notes").getVisibility());
        assertNotNull(onPages("Game"));

        // The Google folder is removed from its delete badge; its apps go back to the pages.
        onPages("Google").imDel.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Clicking the view with id 123 in the latest dialog completes the removal. The folder
        // goes and Gmail and YouTube return to the pages.
        confirm.findViewById(123).performClick();
        pump(600);
        assertNull(onPages("Google"));
        assertNotNull(onPages("Gmail"));
        assertNotNull(onPages("YouTube"));
    }

    @Test
    public void j10_swipesMovePagesAndDotsHomeClosesSheetThenShowsFirstPageBackClosesTopSheet() {
        installDefaultApps();
        installOtherApps();
        // Music and Books push the icons onto a second app page, so there are two pages and two
        // dots to check.
        TestSupport.installApp("com.example.music", "Music", -1);
        TestSupport.installApp("com.example.books", "Books", -1);
        startHome();
        assertEquals(2, appPages().size());
        assertDotChosen(0);
        swipeLeft();
        // After a left swipe the second page rests at x 0 and the first at -1080. A 1 px tolerance
        // allows for rounding.
        assertEquals(0f, appPages().get(1).getTranslationX(), 1f);
        assertEquals(-1080f, appPages().get(0).getTranslationX(), 1f);
        assertDotChosen(1);

        swipe(540, 1100, 540, 1700);
        assertEquals(org.rlAll, org.viewSearch.getParent());
        // The first Home press only closes search and leaves the second page showing. The second
        // Home press returns to the first page and its dot.
        pressHome();
        assertNull(org.viewSearch.getParent());
        assertEquals(0f, appPages().get(1).getTranslationX(), 1f);
        pressHome();
        assertEquals(0f, appPages().get(0).getTranslationX(), 1f);
        assertDotChosen(0);

        // Back closes the long-press menu opened over a folder, then the folder.
        tap(iconCentre(onPages("Google")));
        pump(400);
        // A long press on Gmail inside the open folder puts the long-press menu over it. Back then
        // closes the menu first and the folder second.
        longPress(iconCentre(inOpenFolder("Gmail")));
        assertEquals(org.rlAll, org.viewLongClick.getParent());
        pressBack();
        assertNull(org.viewLongClick.getParent());
        assertEquals(org, org.viewShowFolder.getParent());
        pressBack();
        assertNull(org.viewShowFolder.getParent());
    }

    /**
     * Each dot is checked by the resource id its background drawable was created from. The chosen
     * index must show dot_choose and all others dot_default.
     */
    private void assertDotChosen(int dot) {
        for (int i = 0; i < org.viewDotPager.dots.size(); i++)
            assertEquals(i == dot ? R.drawable.dot_choose : R.drawable.dot_default,
                    shadowOf(org.viewDotPager.dots.get(i).getBackground()).getCreatedFromResId());
    }

    @Test
    public void j12_longPressMenuRunsEachActionAndShowsTheAppsOwnShortcuts() {
        installDefaultApps();
        installOtherApps();
        LauncherApps launcherApps = (LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // A dynamic shortcut built in Notes' own package context belongs to Notes, so its label
        // "New note" must appear in Notes' long-press menu.
        shadowOf(launcherApps).addDynamicShortcut(new ShortcutInfo.Builder(notesContext(), "compose")
                .setShortLabel("New note").setIntent(new Intent(Intent.ACTION_VIEW)).build());
        startHome();
        assertNotNull(menuRow(onPages("Notes"), "New note"));
        closeMenu();

        chooseInMenu(onPages("Notes"), R.string.app_info);
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals(pkgUri("com.example.notes"), info.getData());
        chooseInMenu(onPages("Notes"), R.string.share_app);
        // The started intent wraps the share intent in EXTRA_INTENT. Its text must end with the
        // package name.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.example.notes"));
        chooseInMenu(onPages("Notes"), R.string.remove_app);
        Intent uninstall = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(pkgUri("com.example.notes"), uninstall.getData());
        backHome();

        // Hiding asks first, and until the dialog is confirmed Game is still on the pages.
        // Afterwards it is gone and stored as the first entry of the hide list.
        chooseInMenu(onPages("Game"), R.string.hidden_app);
        // The confirmation tells that the app leaves the library too, and where it can be shown again.
        String says = app.getString(R.string.content_remove_app);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), says));
        assertTrue(says.contains("App Library") && says.contains(app.getString(R.string.hidden_apps)));
        assertNotNull(onPages("Game"));
        ShadowDialog.getLatestDialog().findViewById(123).performClick();
        pump(600);
        assertNull(onPages("Game"));
        assertEquals("com.example.game", MyShare.getArrHideApp(app).get(0).pkg);

        // Rename opens the folder with its title editable. The new title is kept when the folder
        // closes on a tap outside it.
        chooseInMenu(onPages("Google"), R.string.rename);
        org.viewShowFolder.viewTitle.getEdtTitle().setText("Mail");
        tap(new float[]{540, 1750});
        pump(400);
        assertEquals("Mail", onPages("Mail").getApps().getLabel());

        addBatteryWidget();
        // Done is pressed after adding the widget, so the menu choices below are made outside edit
        // mode.
        org.tvDone.performClick();
        pump(600);
        BaseView widget = onPages(app.getString(R.string.battery));
        chooseInMenu(widget, R.string.edit_widget);
        // Edit widget shows viewCustomWidget on rlAll, and back is pressed before the next choice.
        assertEquals(org.rlAll, org.viewCustomWidget.getParent());
        pressBack();
        chooseInMenu(widget, R.string.remove_widget);
        ShadowDialog.getLatestDialog().findViewById(123).performClick();
        pump(600);
        assertNull(onPages(app.getString(R.string.battery)));
    }

    /**
     * ShortcutInfo.Builder takes the context of the owning package. If Notes is not installed, the
     * test fails with an AssertionError.
     */
    private Context notesContext() {
        try {
            return app.createPackageContext("com.example.notes", 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void j14_dockTakesAtMostFourAppsOrFoldersAndRefusesWidgets() {
        installDefaultApps();
        installOtherApps();
        startHome();
        longPress(new float[]{540, 1300});
        // A point on the dock, which at this stage already holds its four default apps.
        float[] dock = {540, 1760};
        startDrag(onPages("Notes"));
        dragTo(dock, 300);
        dropAt(dock);
        // The full dock refuses Notes, which goes back to the pages and stays visible.
        assertEquals(sorted("Camera", "Chrome", "Messages", "Phone"), sorted(dockLabels()));
        assertEquals(View.VISIBLE, onPages("Notes").getVisibility());

        startDrag(inDock("Camera"));
        dragTo(new float[]{540, 1000}, 300);
        dropAt(new float[]{540, 1000});
        // With Camera moved out the dock has room, and a folder is accepted there like an app.
        startDrag(onPages("Google"));
        dragTo(dock, 300);
        dropAt(dock);
        assertEquals(sorted("Chrome", "Google", "Messages", "Phone"), sorted(dockLabels()));

        addBatteryWidget();
        BaseView widget = onPages(app.getString(R.string.battery));
        // A widget drag is begun with pressAndHold and dragStarted at its centre, not with
        // startDrag.
        pressAndHold(centre(widget));
        dragStarted(centre(widget));
        dragTo(dock, 300);
        dropAt(dock);
        // The dock still holds four items, and the widget stays visible on the first page.
        assertEquals(4, dockLabels().size());
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertTrue(appPages().get(0).getArrLauncher().contains(widget));
    }

    @Test
    public void j15_packageAddedReplacedAndRemovedUpdateTheIconsAndTheSavedLayout() {
        installDefaultApps();
        installOtherApps();
        startHome();
        TestSupport.installApp("com.example.weather", "Weather", -1);
        // A newly added package gets an icon at once and, after until, a stored entry on some
        // page.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, pkgUri("com.example.weather")));
        pump(600);
        assertNotNull(onPages("Weather"));
        until(() -> savedOnPages().contains("com.example.weather"));

        LauncherApps launcherApps = (LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        // Changes Notes' label on its activity info. A replacing ADDED broadcast then makes the
        // home screen show it as "Notebook".
        launcherApps.getActivityList("com.example.notes", Process.myUserHandle()).get(0).getActivityInfo().nonLocalizedLabel = "Notebook";
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, pkgUri("com.example.notes")).putExtra(Intent.EXTRA_REPLACING, true));
        pump(600);
        assertNotNull(onPages("Notebook"));
        assertNull(onPages("Notes"));

        // A plain removal, without EXTRA_REPLACING, drops Game's icon and, once saved, its stored
        // entry.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, pkgUri("com.example.game")));
        pump(600);
        assertNull(onPages("Game"));
        until(() -> !savedOnPages().contains("com.example.game"));
    }

    /**
     * Gathers the app packages stored on every page, in page order, keeping duplicates.
     */
    private List<String> savedOnPages() {
        List<String> pkgs = new ArrayList<>();
        for (int i = 0; i < MyDatabase.getAllPage(app); i++) pkgs.addAll(savedPackages(MyDatabase.getPage(app, i)));
        return pkgs;
    }

    @Test
    public void j16_systemWallpaperShowsBehindTheHomeScreenAndTheDefaultImageWhenPermissionIsDenied() {
        installDefaultApps();
        startHome();
        // The window shows the system wallpaper, and the app's own background image view is
        // hidden.
        assertTrue((home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER) != 0);
        assertEquals(View.GONE, org.imBg.getVisibility());
        // No wallpaper image of its own: the dock is the translucent grey tint over the system wallpaper.
        Bitmap dock = ((BitmapDrawable) org.imBgBot.getDrawable()).getBitmap();
        // The centre pixel is exactly the tint with alpha 90, so nothing opaque is drawn under it.
        assertEquals(Color.argb(90, 0xbb, 0xbb, 0xbb), dockCentre());

        // The user takes the permission back; the wallpaper changes.
        shadowOf(app).denyPermissions(ViewOrg.permissions());
        // After the permission is taken back, a wallpaper change makes the home screen ask for it
        // again through DexterActivity. That request is answered as denied.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        pump(100);
        Intent ask = shadowOf(home).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        dexter.onRequestPermissionsResult(42, new String[]{ViewOrg.permissions()}, new int[]{PackageManager.PERMISSION_DENIED});
        // Waits until the dock holds a new bitmap object. The default image im_bg_def is then
        // shown in imBg.
        until(() -> org.imBgBot.getDrawable() != null && ((BitmapDrawable) org.imBgBot.getDrawable()).getBitmap() != dock);
        assertEquals(View.VISIBLE, org.imBg.getVisibility());
        assertEquals(R.drawable.im_bg_def, shadowOf(org.imBg.getDrawable()).getCreatedFromResId());
        // The blurred default image fills the dock under the tint.
        assertEquals(255, Color.alpha(dockCentre()));
    }

    /**
     * Reads the colour of the centre pixel of the dock's background bitmap. The drawable must be a
     * BitmapDrawable or the cast fails.
     */
    private int dockCentre() {
        Bitmap dock = ((BitmapDrawable) org.imBgBot.getDrawable()).getBitmap();
        return dock.getPixel(dock.getWidth() / 2, dock.getHeight() / 2);
    }

    @Test
    public void j17_themeChoiceClockTickAndScreenOffOnChangeWhatTheHomeScreenShows() {
        installDefaultApps();
        installOtherApps();
        startHome();
        // The dock tints for the light and dark themes, compared at the dock's centre pixel.
        int light = Color.argb(90, 0xbb, 0xbb, 0xbb), dark = Color.argb(90, 0x25, 0x25, 0x25);
        // The layout screen stores the dark theme and announces the change.
        MyShare.putTheme(app, false);
        app.sendBroadcast(new Intent("com.dortanix.widget.setting_change").putExtra("data_id_notification", 5));
        pump(300);
        // With the stored theme set to false, the dock shows the dark tint and the folder card the
        // dark layout colour.
        assertEquals(dark, dockCentre());
        assertEquals(app.getColor(R.color.bg_layout_dark), org.viewShowFolder.cardView.getCardBackgroundColor().getDefaultColor());

        // With the automatic theme a clock tick brings the theme of the time of day: light from 6:30 to 18:30.
        boolean day = isDaytime();
        MyShare.putAutoTheme(app, true);
        // The stored theme is set opposite to the time of day, so only the tick can bring the
        // expected tint.
        MyShare.putTheme(app, !day);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        pump(300);
        assertEquals(day ? light : dark, dockCentre());

        // Screen off: the page waits enlarged and transparent; ticks wait until the screen is on.
        controller.pause();
        pump(500);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        pump(100);
        // After pause and screen off, the first page has alpha 0.
        assertEquals(0f, appPages().get(0).getAlpha(), 0f);
        MyShare.putTheme(app, !day);
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        pump(100);
        // A tick while the screen is off leaves the stored theme as set, opposite to the time of
        // day.
        assertEquals(!day, MyShare.getTheme(app));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        controller.resume();
        pump(800);
        // After screen on and resume the page is back to full alpha and normal scale. The waiting
        // tick has brought the theme of the time of day.
        assertEquals(1f, appPages().get(0).getAlpha(), 0f);
        assertEquals(1f, appPages().get(0).getScaleX(), 0f);
        assertEquals(day ? light : dark, dockCentre());
    }

    private static boolean isDaytime() {
        Calendar now = Calendar.getInstance();
        // Minutes since midnight, compared with 390 for 6:30 and 1110 for 18:30. For example,
        // 18:29 gives 1109 and counts as day, while 18:30 gives 1110 and does not.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return minutes >= 6 * 60 + 30 && minutes < 18 * 60 + 30;
    }

    @Test
    public void j18_badgeCountsFromTheNotificationListenerShowOnIconsAndClear() {
        installDefaultApps();
        installOtherApps();
        MyShare.putEnableBadges(app, true);
        startHome();
        MyServiceNotification listener = Robolectric.buildService(MyServiceNotification.class).create().get();
        Notification message = new Notification.Builder(app, "mail").setSmallIcon(R.drawable.ic_add).setNumber(3).build();
        // Gmail's notification with number 3 shows as "3" on the Google folder, which holds Gmail.
        String key = shadowOf(listener).addActiveNotification("com.google.android.gm", 1, message);
        StatusBarNotification posted = listener.getActiveNotifications()[0];
        listener.onNotificationPosted(posted);
        pump(300);
        TextView badge = ((ViewApp) onPages("Google")).tvCountNotification;
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("3", badge.getText().toString());

        listener.cancelNotification(key);
        // Cancelling the notification and then reporting its removal hides the folder's badge.
        listener.onNotificationRemoved(posted);
        pump(300);
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void j44_installAndUninstallShortcutBroadcastsAddAndRemoveTheAppOnTheHomeScreen() {
        installDefaultApps();
        installOtherApps();
        startHome();
        ComponentName weather = TestSupport.installApp("com.example.weather", "Weather", -1);
        Intent opens = new Intent(Intent.ACTION_MAIN).setComponent(weather);
        // Sent twice, as apps often do for themselves: one icon and one library entry.
        for (int i = 0; i < 2; i++) {
            app.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                    .putExtra(Intent.EXTRA_SHORTCUT_INTENT, opens).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Weather"));
            pump(600);
        }
        assertNotNull(onPages("Weather"));
        // Counts Weather icons by label over every page. The two broadcasts must leave exactly one
        // icon and one Weather entry in getArrAllApp.
        int icons = 0;
        for (PageAppsView p : appPages())
            for (BaseView v : p.getArrLauncher()) if ("Weather".equals(v.tvLabel.getText().toString())) icons++;
        assertEquals(1, icons);
        assertEquals(1, org.getArrAllApp().stream().filter(a -> a.getPkg().equals("com.example.weather")).count());
        // An uninstall-shortcut broadcast with the same intent and name takes the icon away.
        app.sendBroadcast(new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, opens).putExtra(Intent.EXTRA_SHORTCUT_NAME, "Weather"));
        pump(600);
        assertNull(onPages("Weather"));
    }
}
