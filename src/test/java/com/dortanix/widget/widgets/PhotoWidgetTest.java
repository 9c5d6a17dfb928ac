/*
 * Drives the home screen under Robolectric with native graphics through the photo widget. Each
 * test opens the widget page in edit mode and then the Photos preview through openPhotoSheet. It
 * returns a generated gallery picture to the app, then checks the size sheet's crop lists, the
 * saved crop files and the widget that gets added. The sheet, cast from viewOrg.viewSizeWidget,
 * holds the crop paths in arrShow, arrSqu and arrRec, which the assertions read.
 */
package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.dortanix.widget.R;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.widget.ItemWidgetPhoto;
import com.dortanix.widget.view.page.PageWidgetView;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;
import com.dortanix.widget.widget.W_photo.SettingPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J22: the photo widget. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoWidgetTest {

    /** J22: a gallery photo is cropped square and shown by the widget; removing the widget deletes the cropped file. */
    @Test
    public void j22_pickedPhotoIsCroppedShownAndDeletedWithTheWidget() {
        HomeActivity home = Home.start();
        PageWidgetView page = openPhotoSheet(home);
        SettingPhoto sheet = (SettingPhoto) home.viewOrg.viewSizeWidget;
        Home.tap(addPhotoButton(sheet));
        // A 1200×600 picture is twice as wide as it is tall, so getting a 512×512 file back means
        // the sheet reshaped it to a square before saving.
        Home.galleryReturns(home, Home.photo("beach.png", 1200, 600));

        assertEquals(1, sheet.arrShow.size());
        File cropped = new File(sheet.arrShow.get(0));
        Bitmap saved = BitmapFactory.decodeFile(cropped.getPath());
        assertEquals(512, saved.getWidth());
        assertEquals(512, saved.getHeight());
        // The crop must be written to the "photo" folder under the app's external files directory.
        assertEquals(new File(home.getExternalFilesDir(null), "photo"), cropped.getParentFile());

        Home.tap(Home.text(sheet, "Add widget"));
        Home.settle(800);
        ViewWidgetBitmap widget = (ViewWidgetBitmap) page.getArrWidget().get(0);
        assertEquals(cropped.getPath(), ((ItemWidgetPhoto) widget.getApps()).getArrPhoto().get(0));
        // The widget's image is polled for rather than read at once, because the drawable may not
        // be set yet after the settle.
        Home.waitFor(() -> widget.imIcon.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) widget.imIcon.getDrawable()).getBitmap();
        // Red a quarter of the way across and blue three quarters across: the shown bitmap must
        // keep the picture's left and right sides in that order.
        Home.assertColour(0xffff0000, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
        Home.assertColour(0xff0000ff, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2));

        Home.tap(widget.imDel);
        Home.clickInDialog("Remove");
        // Deletion is awaited by polling. Afterwards the stored widget page must serialise as an
        // empty list.
        Home.waitFor(() -> !cropped.exists());
        assertFalse(cropped.exists());
        assertEquals("[]", Home.storedWidgetPage());
    }

    /** Add widget with no photo is refused with a message. */
    @Test
    public void addWithoutPhotoIsRefused() {
        HomeActivity home = Home.start();
        PageWidgetView page = openPhotoSheet(home);
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(500);
        assertEquals(home.getString(R.string.no_photo), ShadowToast.getTextOfLatestToast());
        assertEquals(0, page.getArrWidget().size());
    }

    /** Each size keeps its own crops (wide ones at 1107:512); adding the wide widget deletes the square crops. */
    @Test
    public void addingOneSizeDeletesTheOtherSizesCrops() {
        HomeActivity home = Home.start();
        PageWidgetView page = openPhotoSheet(home);
        SettingPhoto sheet = (SettingPhoto) home.viewOrg.viewSizeWidget;
        Home.tap(addPhotoButton(sheet));
        Home.galleryReturns(home, Home.photo("square.png", 800, 800));
        File square = new File(sheet.arrSqu.get(0));

        // Swiping the first card left by half the screen width (1080 px at 360dp xxhdpi, so 540
        // px) moves the sheet to the size whose getSizeView is 8. There the shown list starts
        // empty, while the square crop stays in arrSqu.
        Home.swipe(sheet.getCv(0), -home.getResources().getDisplayMetrics().widthPixels / 2f);
        assertEquals(8, sheet.itemWidget.getSizeView());
        assertEquals(0, sheet.arrShow.size());
        Home.tap(addPhotoButton(sheet));
        Home.galleryReturns(home, Home.photo("wide.png", 2000, 1000));
        File wide = new File(sheet.arrRec.get(0));
        Bitmap wideCrop = BitmapFactory.decodeFile(wide.getPath());
        // 900/416 ≈ 2.16, the same ratio as 1107/512 ≈ 2.16 given for wide crops.
        assertEquals(900, wideCrop.getWidth());
        assertEquals(416, wideCrop.getHeight());

        Home.tap(Home.text(sheet, "Add widget"));
        // The square crop is removed only by the add step, so it is polled for afterwards. The
        // wide crop must survive, and the added widget must carry size 8.
        Home.waitFor(() -> !square.exists());
        assertFalse(square.exists());
        assertTrue(wide.exists());
        assertEquals(8, page.getArrWidget().get(0).getApps().getSizeView());
    }

    /**
     * Needs a started HomeActivity. Swipes to the widget page, enters edit mode through tvEdit,
     * opens the picker and then the Photos preview, which leaves the size sheet in
     * viewOrg.viewSizeWidget. Returns the page so callers can read the widgets added to it.
     */
    private static PageWidgetView openPhotoSheet(HomeActivity home) {
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        Home.tap(page.tvEdit);
        Home.tap(page.imAddWidget);
        Home.settle(500);
        Home.openPreview(home, "Photos");
        return page;
    }

    private static View addPhotoButton(SettingPhoto sheet) {
        // The add-photo button is taken as the first child of the group with id 11111 in the
        // sheet. A change to that layout breaks every test here that picks a photo.
        return ((ViewGroup) sheet.findViewById(11111)).getChildAt(0);
    }
}
