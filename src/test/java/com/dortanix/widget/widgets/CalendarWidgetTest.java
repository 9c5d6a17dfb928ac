/*
 * Robolectric tests that put a calendar widget on the launcher's widget page and then read back
 * the bitmaps it draws and the settings it stores. Before each test, a private in-memory provider
 * is registered for the calendar authority. It is filled with one all-day event for today, all-day
 * events on the days either side, and a timed event tomorrow, each with its own display colour.
 * Tests read one pixel of the first event's colour bar to learn which event the widget drew. The
 * default time zone is switched to New York for every test and put back afterwards, so the
 * widget's handling of all-day times stored in UTC is exercised.
 */
package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.CalendarContract;
import android.widget.ImageView;

import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.widget.ItemWidgetCalendar;
import com.dortanix.widget.view.page.PageWidgetView;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetBitmap;
import com.dortanix.widget.widget.W_calendar.SettingCalendar;
import com.dortanix.widget.widget.editwidget.custom.CustomWidgetCalendar;
import com.dortanix.widget.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;
import java.util.TimeZone;

/** J21: the calendar widget and its editor. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CalendarWidgetTest {
    /**
     * Display colours given to the events. Only today's all-day event gets TODAY, so a pixel equal
     * to TODAY shows that event was drawn in that place, and NOT_TODAY shows one of the others
     * was.
     */
    private static final int TODAY = 0xff00aa00, NOT_TODAY = 0xffdd0000;

    /** The device's calendar provider, holding the event instances the test gives it. */
    public static class Events extends TestSupport.QueryOnlyProvider {
        /**
         * An in-memory SQLite database, one per provider instance, gone when the test ends.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // The description column is declared, but add never fills it, so it always reads as
            // null.
            db.execSQL("CREATE TABLE Instances (title TEXT, description TEXT, begin INTEGER, end INTEGER, allDay INTEGER, displayColor INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored: every query runs against the single Instances table with
            // whatever projection, selection and sort order the caller passes, so any filtering by
            // day comes from the caller's own selection.
            return db.query("Instances", projection, selection, args, null, null, order);
        }

        /**
         * Stores one instance row; allDay is 1 for an all-day event and 0 for a timed one.
         */
        void add(String title, long start, long end, int allDay, int color) {
            ContentValues v = new ContentValues();
            v.put("title", title);
            v.put("begin", start);
            v.put("end", end);
            v.put("allDay", allDay);
            v.put("displayColor", color);
            db.insert("Instances", null, v);
        }

    }

    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void events() {
        // The device is in a zone west of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        // Registers Events under CalendarContract.AUTHORITY so content resolver queries to the
        // calendar provider reach this table.
        Events events = Robolectric.setupContentProvider(Events.class, CalendarContract.AUTHORITY);
        Calendar day = Calendar.getInstance();
        // All-day events start at UTC midnight of their date, as the calendar provider stores them.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        // Takes today's local (New York) date and builds 00:00 UTC on that same date. On day D,
        // 00:00 UTC is 19:00 or 20:00 on the evening before D in New York. By the local clock,
        // "Dentist" then begins and "Yesterday" ends on that evening, and only reading the all-day
        // times in UTC puts "Dentist" alone on D.
        utc.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        long utcToday = utc.getTimeInMillis(), hour = 3600_000L;
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        // Local midnight today, used only for the timed event.
        long today = day.getTimeInMillis();
        events.add("Dentist", utcToday, utcToday + 24 * hour, 1, TODAY);
        events.add("Yesterday", utcToday - 24 * hour, utcToday, 1, NOT_TODAY);
        events.add("Holiday", utcToday + 24 * hour, utcToday + 48 * hour, 1, NOT_TODAY);
        // A one-hour timed event from 00:00 to 01:00 local time tomorrow; with allDay 0 its begin
        // is local, so it falls on the next day however it is read.
        events.add("Tomorrow", today + 24 * hour, today + 25 * hour, 0, NOT_TODAY);
    }

    @After
    public void restoreZone() {
        // Put back so other test classes in the same JVM do not run in New York time.
        TimeZone.setDefault(zone);
    }

    /** J21: the calendar widget draws today's event (not yesterday's or tomorrow's) in its three styles, and on the page. */
    @Test
    public void j21_calendarShowsTodaysEventsInEachStyle() {
        // Grants the calendar permission, then goes to the widget page, into edit mode, through
        // "+" and on to the Calendar preview sheet.
        HomeActivity home = Home.start(Manifest.permission.READ_CALENDAR);
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        Home.tap(page.tvEdit);
        Home.tap(page.imAddWidget);
        Home.settle(500);
        Home.openPreview(home, "Calendar");
        // The cast fails if the sheet opened for the Calendar preview is of another type.
        SettingCalendar sheet = (SettingCalendar) home.viewOrg.viewSizeWidget;
        // The first event's colour bar, at x 45, in each style: small (512 px), wide (1107 px), large (800 px).
        assertEquals(TODAY, preview(sheet, 0).getPixel(45, 295));
        assertEquals(TODAY, preview(sheet, 1).getPixel(45, 65));
        assertEquals(TODAY, preview(sheet, 2).getPixel(45, 165));

        // Adds the widget from the sheet. The on-page bitmap must be 1107 px wide, the wide
        // style's size, and must show today's colour at the same point as preview card 1.
        Home.tap(Home.text(sheet, "Add widget"));
        Home.settle(800);
        ViewWidget widget = page.getArrWidget().get(0);
        assertEquals(8, widget.getApps().getSizeView());
        Bitmap shown = image(widget);
        assertEquals(1107, shown.getWidth());
        assertEquals(TODAY, shown.getPixel(45, 65));
    }

    /** The editor's Background, Today and Font tabs change the widget; Change Widget redraws and saves it. */
    @Test
    public void editorChangesBackgroundColourAndFont() {
        // A 2×2 calendar saved as if by an earlier run, with known colours and font, so each
        // change the editor makes shows up as a difference from these values.
        ItemWidgetCalendar saved = new ItemWidgetCalendar(2, 2, "Calendar");
        saved.setColor1(0xffffffff);
        saved.setColor2(0xffffffff);
        saved.setColor3(0xffffffff);
        saved.setColorToday(0xffea4e3d);
        saved.setColorOther(0xff000000);
        saved.setFont("IOS_1.otf");
        Home.savedWidgetPage(saved);
        HomeActivity home = Home.start(Manifest.permission.READ_CALENDAR);
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        ViewWidget widget = page.getArrWidget().get(0);
        // The pixel is sampled before editing; the final check only needs it to differ afterwards.
        int before = image(widget).getPixel(20, 256);
        Home.tap(page.tvEdit);
        Home.tap(widget);
        Home.settle(500);
        CustomWidgetCalendar editor = (CustomWidgetCalendar) home.viewOrg.viewCustomWidget;

        // No tab is tapped before this pick, so it acts on the list the editor opens with; the
        // assertion on color1 shows that pick changed the background.
        Home.tap(Home.listItem(editor.rv, 2));
        Home.tap(Home.text(editor.viewTab, "Today"));
        Home.tap(Home.listItem(editor.rv, 3));
        Home.tap(Home.text(editor.viewTab, "Font"));
        // Font item 0 must give IOS_0.ttf, which differs from the saved IOS_1.otf, so the
        // assertion proves the pick took effect.
        Home.tap(Home.listItem(editor.rv, 0));
        Home.tap(Home.text(editor, "Change Widget"));
        Home.settle(600);

        // Values are read from the same page widget after the editor closed. The stored JSON must
        // then hold the new today colour and font, and the editor must no longer be a child of
        // rlAll (indexOfChild gives -1).
        ItemWidgetCalendar item = (ItemWidgetCalendar) widget.getApps();
        assertNotEquals(0xffffffff, item.getColor1());
        assertNotEquals(0xffea4e3d, item.getColorToday());
        assertEquals("IOS_0.ttf", item.getFont());
        assertNotEquals(before, image(widget).getPixel(20, 256));
        String stored = Home.storedWidgetPage();
        assertTrue(stored, stored.contains("\"colorToday\":" + item.getColorToday()) && stored.contains("IOS_0.ttf"));
        assertEquals(-1, home.viewOrg.getRlAll().indexOfChild(editor));
    }

    /** A background picked from the gallery is cropped to the wide widget's shape and drawn behind the calendar. */
    @Test
    public void galleryBackground() {
        // A wide 4×2 calendar, with a 2214×1024 photo (red left half, blue right half) picked and
        // cropped.
        HomeActivity home = galleryBackgroundPicked(new ItemWidgetCalendar(4, 2, "Calendar"));
        ViewWidget widget = home.viewOrg.widgetPageView.getArrWidget().get(0);
        Home.tap(Home.text(home.viewOrg.viewCustomWidget, "Change Widget"));
        Home.settle(600);

        String background = ((ItemWidgetCalendar) widget.getApps()).getImBg();
        // The cropped file must sit directly in the "Background" folder of the app's external
        // files directory.
        assertEquals(new java.io.File(home.getExternalFilesDir(null), "Background"), new java.io.File(background).getParentFile());
        Bitmap cropped = android.graphics.BitmapFactory.decodeFile(background);
        // 900×416 keeps the source's shape almost exactly: 2214/1024 ≈ 2.162 and 900/416 ≈ 2.163.
        assertEquals(900, cropped.getWidth());
        assertEquals(416, cropped.getHeight());
        // x 300 and x 800 lie on either side of the middle of the wide bitmap, so each must come
        // back as that half's colour, within assertColour's tolerance for scaling.
        Home.assertColour(0xffff0000, image(widget).getPixel(300, 480));
        Home.assertColour(0xff0000ff, image(widget).getPixel(800, 480));
    }

    /** A background picked and then cancelled leaves the widget its own picture, still on disk. */
    @Test
    public void cancellingTheEditorKeepsTheWidgetsBackgroundFile() {
        // The widget's own picture, already in the crop's 900×416 size, stored in the cache
        // directory.
        File own = Home.photo("own.png", 900, 416);
        ItemWidgetCalendar saved = new ItemWidgetCalendar(4, 2, "Calendar");
        saved.setImBg(own.getPath());
        HomeActivity home = galleryBackgroundPicked(saved);
        ViewWidget widget = home.viewOrg.widgetPageView.getArrWidget().get(0);
        // Back closes the editor without Change Widget, after a new photo has already been picked
        // and cropped.
        home.onBackPressed();
        Home.settle(600);

        assertEquals(own.getPath(), ((ItemWidgetCalendar) widget.getApps()).getImBg());
        // Picking the new photo must neither replace the widget's path nor delete its old file.
        assertTrue(own.exists());
    }

    /** HOME with the saved calendar widget open in its editor, and a photo from the gallery picked as its background. */
    private static HomeActivity galleryBackgroundPicked(ItemWidgetCalendar saved) {
        // Only the today and other colours are set here; the caller chooses the size and any
        // background.
        saved.setColorToday(0xffea4e3d);
        saved.setColorOther(0xff000000);
        Home.savedWidgetPage(saved);
        HomeActivity home = Home.start(Manifest.permission.READ_CALENDAR);
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        Home.tap(page.tvEdit);
        Home.tap(page.getArrWidget().get(0));
        Home.settle(500);
        CustomWidgetCalendar editor = (CustomWidgetCalendar) home.viewOrg.viewCustomWidget;
        // Item 1 of the editor's first list is tapped so the app starts the gallery request that
        // galleryReturns answers next.
        Home.tap(Home.listItem(editor.rv, 1));
        Home.galleryReturns(home, Home.photo("sky.png", 2214, 1024));
        return home;
    }

    private static Bitmap preview(SettingCalendar sheet, int card) {
        // The card's first child must be an ImageView holding a BitmapDrawable; any other view or
        // drawable fails with ClassCastException.
        return ((BitmapDrawable) ((ImageView) sheet.getCv(card).getChildAt(0)).getDrawable()).getBitmap();
    }

    private static Bitmap image(ViewWidget widget) {
        // The cast requires the widget view to be a ViewWidgetBitmap whose imIcon drawable is a
        // BitmapDrawable.
        return ((BitmapDrawable) ((ViewWidgetBitmap) widget).imIcon.getDrawable()).getBitmap();
    }
}
