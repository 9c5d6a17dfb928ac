/*
 * Covers changing an app's icon and its label from the settings hub, and checks the result on the
 * home pages, the dock and the library. Both screens list the installed apps in rows; a row's view
 * with id 123 opens a dialog, found as the latest dialog's window, whose grid or text field the
 * tests then use. Changes are read back through home, the HomeActivity started at the beginning of
 * a test and started again to see what was saved. A gallery icon goes through two recorded
 * activity results, first the chooser and then the crop screen, which galleryAndCrop answers in
 * that order.
 */
package com.dortanix.widget.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.ui.changeiconlabel.ChangeIconActivity;
import com.dortanix.widget.ui.changeiconlabel.ChangeLabelActivity;
import com.dortanix.widget.ui.custom.LayoutChangeLabel;
import com.dortanix.widget.ui.custom.LayoutIconChange;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.view.page.app.ViewAppCalendar;
import com.dortanix.widget.view.page.app.ViewAppClock;
import com.dortanix.widget.view.page.library.ViewLibrary;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** J35 (change an app's icon) and J36 (change its label), from the settings hub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class IconLabelJobTest {
    /**
     * Application context, used for the system services and for the cache folder the test photo is
     * written to.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The home screen under test; tests start a new one to see what was saved.
     */
    private HomeActivity home;

    @Before
    public void device() {
        TestSupport.installApp("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        TestSupport.installApp("com.example.game", "Game", ApplicationInfo.CATEGORY_GAME);
        // The dialer is installed with no category, as the third app.
        TestSupport.installApp("com.android.dialer", "Phone", ApplicationInfo.CATEGORY_UNDEFINED);
        // The phone app is the default dialer: the first run puts it in the dock.
        shadowOf((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage("com.android.dialer");
    }

    private ChangeIconActivity openIcons() {
        // Home starts before the hub, so the test can read the changes on its pages.
        home = JobSteps.startHome();
        ChangeIconActivity screen = JobSteps.openTile(JobSteps.startMain(), R.id.mLLAppIcon, ChangeIconActivity.class);
        // Waits up to two seconds for the rows to load.
        JobSteps.waitFor(() -> JobSteps.withText(screen.rlMain, "Notes") != null, 2000);
        return screen;
    }

    private static LayoutIconChange row(ChangeIconActivity screen, String label) {
        return JobSteps.ancestor(JobSteps.withText(screen.rlMain, label), LayoutIconChange.class);
    }

    /** Opens the icon picker of the app's row; returns the picker's window. */
    private static View picker(ChangeIconActivity screen, String label) {
        // The view with id 123 in a row opens the icon picker as a dialog.
        row(screen, label).findViewById(123).performClick();
        TestSupport.settle(200);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Picks the icon at the position of the picker's grid: 0 the live clock, 1 the live calendar, then the built-in icons. */
    private static void pick(ChangeIconActivity screen, String label, int position) {
        // The first RecyclerView in the picker's window is its grid of icons.
        RecyclerView grid = find(picker(screen, label), RecyclerView.class);
        // The position must already be laid out in the grid; otherwise the holder is null.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static <V extends View> V find(View root, Class<V> type) {
        // Depth-first: the root itself if it matches, else the first match among its children in
        // order, or null when there is none.
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private BaseView onHome(String pkg) {
        // The home screen view for the package, taken from the map of home apps; null when the app
        // is on no page.
        return JobSteps.homeApps(home.viewOrg).get(pkg);
    }

    private ItemApplication inLibrary(String pkg) {
        for (ViewLibrary tile : home.viewOrg.libraryView.getArrLibraryView()) {
            // Tiles without a category are skipped; the first app with the package in the others
            // is returned, or null.
            if (tile.getItemCategory() == null) continue;
            for (ItemApplication app : tile.getArrApps()) if (app.getPkg().equals(pkg)) return app;
        }
        return null;
    }

    /** The colour in the middle of what the image view shows. */
    private static int middleColour(ImageView view) {
        Drawable drawable = view.getDrawable();
        assertNotNull("the icon shows an image", drawable);
        // Draws the view into a bitmap of its own size, so the view must already be laid out with
        // non-zero width and height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // For a view 150 pixels square the sample is taken at (75, 75).
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    /** A 300 x 200 photo: red in the middle square, blue at the sides. */
    private Uri photo() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to x 50 to 250 over the full height leaves a 200 x 200 square in the middle, so
        // only that square turns red and a 50 pixel strip on each side stays blue.
        canvas.clipRect(50, 0, 250, 200);
        canvas.drawColor(Color.RED);
        // Saved as a PNG in the cache folder and passed on as a file URI, the form the gallery
        // result carries.
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The user picks the photo in the gallery the screen asked for, and the crop screen crops it. */
    private static void galleryAndCrop(Activity screen, Uri photo) {
        ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
        // The screen asks for the gallery through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, gallery.intent.getAction());
        // Answering with the photo's URI makes the screen start the crop screen next.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built from its recorded intent, and whatever result code and data it
        // sets are handed back to the icon screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void j35_builtInLiveAndGalleryIcons_andReset_showOnHomeDockAndLibrary() throws IOException {
        ChangeIconActivity screen = openIcons();

        // A built-in icon for Notes.
        pick(screen, "Notes", 2);
        // The icon file appears after the pick returns, so the test waits up to three seconds for
        // the path to be set.
        JobSteps.waitFor(() -> ((ItemApplication) onHome("com.example.notes").getApps()).getPathIcon() != null, 3000);
        String path = ((ItemApplication) onHome("com.example.notes").getApps()).getPathIcon();
        assertTrue(new File(path).exists());
        // The library item points at the same file as the home item.
        assertEquals(path, inLibrary("com.example.notes").getPathIcon());

        // The live clock for the phone app in the dock.
        pick(screen, "Phone", 0);
        // The live clock replaces the dialer's home view with a ViewAppClock, and that new view
        // must still be in the dock.
        JobSteps.waitFor(() -> onHome("com.android.dialer") instanceof ViewAppClock, 3000);
        assertTrue(home.viewOrg.viewAppsBot.getArrLauncher().contains(onHome("com.android.dialer")));

        // A photo from the gallery for Game: its middle square becomes the icon.
        picker(screen, "Game");
        // The picker also offers a Gallery entry, which starts the chooser.
        JobSteps.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Gallery").performClick();
        galleryAndCrop(screen, photo());
        JobSteps.waitFor(() -> ((ItemApplication) onHome("com.example.game").getApps()).getPathIcon() != null, 3000);
        // Extra time before sampling, so the icon is drawn from the new file.
        TestSupport.settle(1500);
        int middle = middleColour(onHome("com.example.game").imIcon);
        // The middle pixel must be red rather than blue, which holds when the crop kept the centre
        // square; the hex value is the failure message.
        assertTrue(Integer.toHexString(middle), Color.red(middle) > 200 && Color.blue(middle) < 50);

        // Reset Notes: its own icon again.
        row(screen, "Notes").findViewById(125).performClick();
        // The row's view with id 125 resets Notes: its path goes back to null on home and in the
        // library, and the icon file is deleted.
        JobSteps.waitFor(() -> ((ItemApplication) onHome("com.example.notes").getApps()).getPathIcon() == null, 3000);
        assertNull(inLibrary("com.example.notes").getPathIcon());
        assertTrue(!new File(path).exists());
    }

    @Test
    public void liveCalendarIcon_showsOnHome_andIsKeptWhenTheHomeScreenLoadsAgain() {
        ChangeIconActivity screen = openIcons();
        pick(screen, "Game", 1);
        // Picking position 1 makes Game's home view a ViewAppCalendar.
        JobSteps.waitFor(() -> onHome("com.example.game") instanceof ViewAppCalendar, 3000);
        assertTrue(onHome("com.example.game") instanceof ViewAppCalendar);
        TestSupport.settle(500); // the pages are saved on a worker thread

        // A new home screen reloads the saved pages, so the calendar view has to come back from
        // what was saved.
        home = JobSteps.startHome();
        assertTrue(onHome("com.example.game") instanceof ViewAppCalendar);
        // In the library the live icon is kept as a marker on the item rather than as a file path.
        assertEquals(ItemApplication.APP_CALENDAR, inLibrary("com.example.game").getAppIconChange());
    }

    private ChangeLabelActivity openLabels(MainActivity main) {
        ChangeLabelActivity screen = JobSteps.openTile(main, R.id.mLLAppLabel, ChangeLabelActivity.class);
        // Waits up to two seconds for the Game row, since the rows load after the screen starts.
        JobSteps.waitFor(() -> JobSteps.withText(screen.rlMain, "Game") != null, 2000);
        return screen;
    }

    /** Opens the rename dialog of the app's row; returns its text field. */
    private static android.widget.EditText renameDialog(ChangeLabelActivity screen, String label) {
        // In a label row the view with id 123 opens the rename dialog.
        JobSteps.ancestor(JobSteps.withText(screen.rlMain, label), LayoutChangeLabel.class).findViewById(123).performClick();
        TestSupport.settle(300);
        // The first EditText in the dialog's window is the name field.
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.EditText.class);
    }

    private static void rename(ChangeLabelActivity screen, String label, String newLabel) {
        android.widget.EditText field = renameDialog(screen, label);
        field.setText(newLabel);
        ShadowDialog.getLatestDialog().findViewById(123).performClick(); // Save
        // A long settle, so the rename has reached home and the library before the checks.
        TestSupport.settle(700);
    }

    private String homeLabel(String pkg) {
        return onHome(pkg).tvLabel.getText().toString();
    }

    @Test
    public void j36_renamingAnApp_showsTheLabelOnHome_andIsSaved() {
        home = JobSteps.startHome();
        ChangeLabelActivity screen = openLabels(JobSteps.startMain());
        // The dialog opens filled with the current label, and dismissing it changes nothing.
        assertEquals("Notes", renameDialog(screen, "Notes").getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        rename(screen, "Notes", "Journal");

        // The new label shows on home, on the library item and in the screen's own row.
        assertEquals("Journal", homeLabel("com.example.notes"));
        assertEquals("Journal", inLibrary("com.example.notes").getLabelChange());
        assertNotNull(JobSteps.withText(screen.rlMain, "Journal"));
        TestSupport.settle(500); // the pages are saved on a worker thread
        // A new home screen reads the pages the rename saved.
        home = JobSteps.startHome();
        assertEquals("Journal", homeLabel("com.example.notes"));
        // The library (and the search, which lists the library's apps) show it after the restart too.
        assertEquals("Journal", inLibrary("com.example.notes").getLabelChange());
    }

    @Test
    public void theLabelScreenOpenedAgain_showsAndOffersTheNewLabel() {
        home = JobSteps.startHome();
        MainActivity main = JobSteps.startMain();
        ChangeLabelActivity screen = openLabels(main);
        rename(screen, "Game", "Chess");
        // Finishing the label screen and opening it again from the same hub makes it list the apps
        // afresh.
        screen.finish();

        screen = openLabels(main);
        assertNotNull(JobSteps.withText(screen.rlMain, "Chess"));
        // The row is found by its new label, and the dialog offers that label for editing.
        assertEquals("Chess", renameDialog(screen, "Chess").getText().toString());
    }
}
