/*
 * Checks the battery widget by reading pixels of the 800 px bitmap it renders, with native
 * graphics so the drawing is real. Home.battery sets the level and charging state, and the widget
 * is either added from the widget page's picker or loaded from a saved page. image() pulls the
 * bitmap out of the widget's imIcon. Sample points follow the geometry in the class comment: at y
 * 330, x 630 and x 170 are the ring's right and left edges, (400, 100) is its top, and boltX finds
 * the bolt after the level text.
 */
package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;

import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.view.page.PageWidgetView;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;
import com.dortanix.widget.widget.editwidget.custom.CustomWidgetBattery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * J23: the battery widget. The square picture (800 px) has the level ring round (400, 330), radius 230, filled
 * clockwise from the top; the level text is centred on y 720, and a bolt follows it while charging.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BatteryWidgetTest {

    /** J23: at 50 % and charging the ring is full on its right half only, and the bolt is drawn after "50%". */
    @Test
    public void j23_batteryWidgetDrawsLevelAndCharging() {
        // At 50 %, filled clockwise from the top, the arc ends at the bottom, so the right edge
        // (630, 330) is white and the left edge (170, 330) is not.
        Home.battery(50, true);
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        Home.tap(page.tvEdit);
        Home.addFromPicker(home, "Battery");
        Bitmap shown = image(page.getArrWidget().get(0));

        assertEquals(800, shown.getHeight());
        assertEquals(0xffffffff, shown.getPixel(630, 330));
        assertNotEquals(0xffffffff, shown.getPixel(170, 330));
        assertEquals(0xffffffff, shown.getPixel(boltX(home, "50%"), 670));
    }

    /** Back on the home screen after the battery changed, the widget shows the new level and no bolt. */
    @Test
    public void resumeRedrawsTheNewLevel() {
        Home.battery(50, true);
        // white() sets black colours and white text, so filled ring pixels are expected to be pure
        // white and the bolt spot black when there is no bolt.
        Home.savedWidgetPage(white(new ItemWidgetBattery(2, 2, "Battery")));
        HomeActivity home = Home.start();
        ViewWidget widget = home.viewOrg.widgetPageView.getArrWidget().get(0);
        assertEquals(0xffffffff, image(widget).getPixel(630, 330));

        // At 20 %, the fill covers 72 degrees from the top, so (400, 100) is filled and (630,
        // 330), at 90 degrees, is not. With charging off, the bolt spot reads black.
        Home.battery(20, false);
        // Only a pause and resume of the same home happens here, and the same widget view then
        // shows the new level.
        Home.controller.pause().resume();
        Home.settle(100);
        Bitmap shown = image(widget);
        assertNotEquals(0xffffffff, shown.getPixel(630, 330));
        assertEquals(0xffffffff, shown.getPixel(400, 100));
        assertEquals(0xff000000, shown.getPixel(boltX(home, "20%"), 670));
    }

    /** The editor's Text Color, Font and Avatar tabs change the widget's look; Change Widget applies and saves it. */
    @Test
    public void editorChangesTextColourFontAndAvatar() {
        Home.battery(50, false);
        Home.savedWidgetPage(white(new ItemWidgetBattery(2, 2, "Battery")));
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        ViewWidget widget = page.getArrWidget().get(0);
        Home.tap(page.tvEdit);
        Home.tap(widget);
        Home.settle(500);
        CustomWidgetBattery editor = (CustomWidgetBattery) home.viewOrg.viewCustomWidget;

        // Rows are picked by index: row 6 of Text Color, row 3 of Font, and row 0 of Avatar, which
        // opens the gallery. The gallery then hands back a 300 x 300 picture.
        Home.tap(Home.text(editor.viewTab, "Text Color"));
        Home.tap(Home.listItem(editor.rv, 6));
        Home.tap(Home.text(editor.viewTab, "Font"));
        Home.tap(Home.listItem(editor.rv, 3));
        Home.tap(Home.text(editor.viewTab, "Avatar"));
        Home.tap(Home.listItem(editor.rv, 0));
        Home.galleryReturns(home, Home.photo("me.png", 300, 300));
        int newColour = editor.itemWidgetBattery.getColorText();
        assertEquals(0xffff3b30, newColour);
        // The preview already shows the new colour at the ring's right edge before anything is
        // applied.
        assertEquals(newColour, ((BitmapDrawable) editor.imPreview.getDrawable()).getBitmap().getPixel(630, 330));

        // Change Widget carries the edits onto the placed widget and saves the page.
        Home.tap(Home.text(editor, "Change Widget"));
        Home.settle(600);
        ItemWidgetBattery item = (ItemWidgetBattery) widget.getApps();
        assertEquals(newColour, item.getColorText());
        assertEquals("SpotMono_1.otf", item.getFont());
        // The avatar is kept in an Avatar folder under the app's external files dir.
        assertEquals(new File(home.getExternalFilesDir(null), "Avatar"), new File(item.getAvatar()).getParentFile());
        assertEquals(newColour, image(widget).getPixel(630, 330));
        // The point 400 - 60 = 340 lies inside the ring, 60 px left of its centre, and is compared
        // against red there.
        Home.assertColour(0xffff0000, image(widget).getPixel(400 - 60, 330));
        String stored = Home.storedWidgetPage();
        assertTrue(stored, stored.contains("\"colorText\":" + newColour) && stored.contains("SpotMono_1.otf"));
    }

    /** White text on black, in the sheet's font. */
    private static ItemWidgetBattery white(ItemWidgetBattery item) {
        item.setColor1(0xff000000);
        item.setColor2(0xff000000);
        item.setColor3(0xff000000);
        item.setColorText(0xffffffff);
        item.setFont("IOS_1.otf");
        item.setAvatar("");
        return item;
    }

    /** Middle of the bolt, which the code places 15 px after the centred level text (text and bolt 80 px). */
    private static int boltX(HomeActivity home, String text) {
        // Measures the level text in IOS_1.otf at size 130, the font that white() sets.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.createFromAsset(home.getAssets(), "fonts/IOS_1.otf"));
        paint.setTextSize(130);
        float textW = paint.measureText(text);
        // A run of textW + 80 is centred in 800 px; adding textW + 15 reaches the bolt's left
        // edge, and 30 more its middle. For example, textW 200 gives (800 - 200 - 80) / 2 = 260,
        // then 260 + 200 + 15 + 30 = 505.
        return (int) ((800 - textW - 80) / 2 + textW + 15 + 30);
    }

    private static Bitmap image(ViewWidget widget) {
        return ((BitmapDrawable) ((ViewWidgetBitmap) widget).imIcon.getDrawable()).getBitmap();
    }
}
