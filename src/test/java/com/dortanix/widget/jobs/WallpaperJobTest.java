/*
 * Drives the wallpaper journey end to end with native graphics. Each test starts a local
 * StubServer, points the "launcher.server" system property at it and resets the process statics,
 * then opens the hub and taps through the catalogue screen, a set's grid and the preview. The
 * DeviceWallpaper shadow takes over WallpaperManager.setStream, so a wallpaper that gets set is
 * kept as a Bitmap in a static field. wallpaperMiddle reads that field, and colourOf and near
 * compare its middle pixel with the image file the server serves. The property must be set before
 * the hub reads remote config, and the static bitmap is cleared so a previous test's image never
 * ends a wait early.
 */
package com.dortanix.widget.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortanix.stubserver.StubServer;
import com.dortanix.widget.R;
import com.dortanix.widget.TestSupport;
import com.dortanix.widget.ui.main.MainActivity;
import com.dortanix.widget.ui.wallpaper.ShowallpaperActivity;
import com.dortanix.widget.ui.wallpaper.SubCategoryActivity;
import com.dortanix.widget.ui.wallpaper.WPActivity;
import com.dortanix.widget.utils.Global;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J39: wallpapers from the online catalogue (the stand-in server), preview, set, share, save, and from the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", shadows = WallpaperJobTest.DeviceWallpaper.class)
public class WallpaperJobTest {
    /**
     * The application object the tests use for string resources and system services. It is shared
     * by every screen the tests start.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void server() throws IOException {
        // Port 0 lets the server pick a free port, so the address is always read back from baseUrl
        // and never fixed.
        server = StubServer.start(0);
        System.setProperty("launcher.server", server.baseUrl());
        // A fresh process: nothing read from remote config yet.
        TestSupport.freshProcess();
        // The shadow's field is static and outlives a test. Clearing it keeps an earlier test's
        // bitmap from making wallpaperMiddle non-null too early.
        DeviceWallpaper.wallpaper = null;
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property keeps a later test class from pointing at a server that is already
        // stopped.
        System.clearProperty("launcher.server");
    }

    /** Hub → Wallpapers: remote config gives the catalogue's address, then the screen loads the catalogue. */
    private WPActivity openWallpapers() {
        MainActivity main = JobSteps.startMain();
        WPActivity screen = JobSteps.openTile(main, R.id.mLLWallpaper, WPActivity.class);
        // The adapter is only set once the catalogue fetch has returned, so waiting for it (up to
        // 5000 ms) marks the end of loading. The settle that follows lets the grid lay out, so
        // findViewHolderForAdapterPosition finds view holders.
        JobSteps.waitFor(() -> screen.recyclerView.getAdapter() != null, 5000);
        TestSupport.settle(300);
        return screen;
    }

    private static List<String> tabs(WPActivity screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < screen.tabLayout.getTabCount(); i++) {
            // Each tab has a custom view, and the first text found inside it is taken as the tab's
            // name.
            names.add(JobSteps.texts(screen.tabLayout.getTabAt(i).getCustomView()).get(0));
        }
        return names;
    }

    /** Taps the thumbnail at the position of the set's grid and opens the preview. */
    private static ShowallpaperActivity preview(SubCategoryActivity set, int position) {
        JobSteps.waitFor(() -> set.mRecyclerView.getAdapter() != null, 3000);
        TestSupport.settle(300);
        // Resetting lastClickTime gets past the app's guard against repeated taps, so this click
        // is not dropped as a second quick tap.
        Global.lastClickTime = 0;
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so the
        // position must be visible after the settle.
        set.mRecyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.mIView).performClick();
        return JobSteps.follow(set, ShowallpaperActivity.class, 2000);
    }

    private static void press(Activity screen, int text) {
        // Buttons are found by their visible label. If the string resource changes, a different
        // view is pressed, or none, and assertNotNull then fails plainly instead of with a
        // NullPointerException.
        View button = JobSteps.withText(screen.getWindow().getDecorView(), screen.getString(text));
        assertNotNull(button);
        button.performClick();
    }

    /**
     * The device's wallpaper service: keeps the image it is given. (Robolectric's own shadow of WallpaperManager
     * can't load on SDK 35: it refers to an SDK 36 class.)
     */
    @Implements(WallpaperManager.class)
    public static class DeviceWallpaper {
        /**
         * Static because Robolectric creates the shadow instance itself; the tests can only reach
         * the bitmap through the class.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // Decoding reads the stream the app passes in. Data that does not decode leaves the
            // field null, which the tests treat as no wallpaper set.
            wallpaper = BitmapFactory.decodeStream(data);
            // A non-zero result reports success, since WallpaperManager.setStream returns 0 on
            // failure.
            return 1;
        }
    }

    /** The middle pixel of the system wallpaper, or null when none was set. */
    private static Integer wallpaperMiddle() {
        Bitmap wallpaper = DeviceWallpaper.wallpaper;
        // Samples the centre pixel: for a 1080x1920 bitmap that is getPixel(540, 960).
        return wallpaper == null ? null : wallpaper.getPixel(wallpaper.getWidth() / 2, wallpaper.getHeight() / 2);
    }

    private static int colourOf(String imageUrl) {
        // Keeps what follows the last slash, so ".../wallpapers/images/blue.png" gives "blue.png".
        // That file is then read straight from the server's data directory, not over HTTP.
        String file = imageUrl.substring(imageUrl.lastIndexOf('/') + 1);
        Bitmap image = BitmapFactory.decodeFile(StubServer.DATA_DIR + "/wallpapers/images/" + file);
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * Each channel must differ by less than 8, so a flat colour still matches after scaling or
     * recompression. For example, rgb(200,40,120) against rgb(203,38,121) passes, but against
     * rgb(210,40,120) it fails on red.
     */
    private static boolean near(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) < 8 && Math.abs(Color.green(a) - Color.green(b)) < 8
                && Math.abs(Color.blue(a) - Color.blue(b)) < 8;
    }

    @Test
    public void j39_aSetFromTheCatalogue_previewSetShareAndSave() {
        WPActivity screen = openWallpapers();
        // The tab order and the eight cards come from the catalogue data the server serves.
        assertEquals(Arrays.asList("Dark", "Abstract", "Nature"), tabs(screen));
        assertEquals(8, screen.recyclerView.getAdapter().getItemCount());
        List<String> cards = JobSteps.texts(screen.recyclerView);
        // The first card's label is checked before that card is tapped, so the set opened below is
        // known.
        assertEquals("iOS 17", cards.get(0));

        // The "iOS 17" card: its three images.
        Global.lastClickTime = 0;
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        SubCategoryActivity set = JobSteps.follow(screen, SubCategoryActivity.class, 2000);
        assertEquals("iOS 17 Wallpapers", set.mTxtName.getText().toString());
        JobSteps.waitFor(() -> set.mRecyclerView.getAdapter() != null, 3000);
        List<String> images = new ArrayList<>();
        for (int i = 0; i < set.mData.size(); i++) {
            images.add(set.mData.get(i).getThumb().replaceAll(".*/", ""));
        }
        java.util.Collections.sort(images);
        assertEquals(Arrays.asList("blue.png", "sand.png", "violet.png"), images);

        ShowallpaperActivity show = preview(set, 0);
        // At this point path is the remote URL of the image being previewed, which must be under
        // the server's image directory.
        String url = show.path;
        assertTrue(url, url.startsWith(server.baseUrl() + "/wallpapers/images/"));

        // Set as wallpaper: no rewarded ad is set up, so the gate lets it through.
        press(show, R.string.set_wallpaper);
        // Setting the wallpaper downloads first and finishes later, so the test polls until the
        // shadow has received a bitmap.
        JobSteps.waitFor(() -> wallpaperMiddle() != null, 3000);
        assertTrue(near(colourOf(url), wallpaperMiddle()));

        // Share and save the downloaded copy.
        press(show, R.string.share);
        TestSupport.settle(400);
        // Share starts a chooser. The ACTION_SEND intent travels inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(show).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The image is shared as a content URI from the app's file provider, not as a file path.
        // The authority check pins which provider serves it.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertEquals("com.phone.ios.launcher.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        press(show, R.string.save);
        TestSupport.settle(400);
        // pathImage is the local copy made by the earlier download. Saving must leave that file in
        // place and end with the completion toast.
        assertTrue(new File(show.pathImage).exists());
        assertEquals(context.getString(R.string.complete), ShadowToast.getTextOfLatestToast());
    }

    private void networkOff() {
        // With null active network info, the app's connectivity check sees no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void offline_theHubSaysSo_andOpensNothing() {
        networkOff();
        MainActivity main = JobSteps.startMain();
        Global.lastClickTime = 0;
        main.findViewById(R.id.mLLWallpaper).performClick();
        TestSupport.settle(500);
        // The hub's message is a literal, not a string resource, so it is compared as text.
        assertEquals("Turn on Internet please..!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aSetAlreadyLoaded_stillOpensWhenTheNetworkIsGone() {
        WPActivity screen = openWallpapers();
        // The network is cut only after the catalogue has loaded. Position 7 is the last of the
        // eight cards.
        networkOff();
        screen.recyclerView.findViewHolderForAdapterPosition(7).itemView.performClick();
        SubCategoryActivity set = JobSteps.follow(screen, SubCategoryActivity.class, 1000);
        JobSteps.waitFor(() -> set.mRecyclerView.getAdapter() != null, 3000);
        // The set's entries come from the catalogue already in memory, so both still show with no
        // network.
        assertEquals(2, set.mData.size()); // iOS 10: blue and teal
    }

    @Test
    public void theServerGone_settingTheWallpaperShowsTheError() {
        WPActivity screen = openWallpapers();
        Global.lastClickTime = 0;
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Position 1 opens a different image from the one used in the first test.
        ShowallpaperActivity show = preview(JobSteps.follow(screen, SubCategoryActivity.class, 2000), 1);
        // Stopping the server after the preview is open makes the download behind Set fail.
        server.stop();
        press(show, R.string.set_wallpaper);
        JobSteps.waitFor(() -> ShadowToast.showedToast(context.getString(R.string.error)), 3000);
        assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        // No bitmap reached the shadow, and the preview stays open after the error toast.
        assertNull(wallpaperMiddle());
        assertFalse(show.isFinishing());
    }

    @Test
    public void aCategoryTab_opensThatCategorysImages() {
        WPActivity screen = openWallpapers();
        Global.lastClickTime = 0;
        // Index 2 is the third tab, "Nature". The tap goes to the tab's text view, which is where
        // the tab takes its clicks.
        screen.tabLayout.getTabAt(2).getCustomView().findViewById(R.id.txt_tab_name).performClick();
        SubCategoryActivity set = JobSteps.follow(screen, SubCategoryActivity.class, 2000);
        assertEquals("Nature Wallpapers", set.mTxtName.getText().toString());
        JobSteps.waitFor(() -> set.mRecyclerView.getAdapter() != null, 3000);
        List<String> images = new ArrayList<>();
        for (int i = 0; i < set.mData.size(); i++) images.add(set.mData.get(i).getThumb().replaceAll(".*/", ""));
        java.util.Collections.sort(images);
        assertEquals(Arrays.asList("green.png", "sand.png", "teal.png"), images);
    }

    @Test
    public void aGalleryPhoto_isCroppedToTheScreen_previewed_andSet() throws IOException {
        WPActivity screen = openWallpapers();
        // The photo is 1200x2400, larger than the bound checked below. It is one flat colour, so
        // any crop keeps that colour at its centre.
        Bitmap photo = Bitmap.createBitmap(1200, 2400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(200, 40, 120));
        File file = new File(context.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        View gallery = JobSteps.withText(screen.getWindow().getDecorView(), screen.getString(R.string.gallery));
        gallery.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The picked file is returned to the screen as the result's data URI, just as a gallery
        // app would return it.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Once the pick result arrives, the screen starts the crop for a result. That is the next
        // request recorded.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        // The crop activity is built from the screen's own intent and set up. Its result code and
        // result intent, as recorded by its shadow, are passed back to the screen.
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        while (shadowOf(screen).getNextStartedActivity() != null) ; // the gallery and the crop screen, gone by
        Global.lastClickTime = 0;
        // The crop result is fed in with the click guard reset, so the preview the screen opens
        // next is not dropped as a repeated tap.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        ShowallpaperActivity show = JobSteps.follow(screen, ShowallpaperActivity.class, 3000);
        Bitmap cropped = BitmapFactory.decodeFile(show.path);
        // At xxhdpi (density 3) a 360x640 dp screen is 1080x1920 px. The crop must not exceed
        // that.
        assertTrue(cropped.getWidth() <= 1080 && cropped.getHeight() <= 1920);
        press(show, R.string.set_wallpaper);
        JobSteps.waitFor(() -> wallpaperMiddle() != null, 2000);
        // The set wallpaper must keep the photo's colour, within near's tolerance.
        assertTrue(near(Color.rgb(200, 40, 120), wallpaperMiddle()));
    }
}
