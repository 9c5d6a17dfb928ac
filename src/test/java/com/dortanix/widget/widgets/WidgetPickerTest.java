package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;

import com.dortanix.widget.R;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.PageAppsView;
import com.dortanix.widget.view.page.app.BaseView;
import com.dortanix.widget.widget.System_widget.WidgetSystemSetting;
import com.dortanix.widget.widget.W_calendar.SettingCalendar;
import com.dortanix.widget.widget.W_clock.SettingClock;
import com.dortanix.widget.widget.W_contact.SettingContact;
import com.dortanix.widget.widget.W_photo.SettingPhoto;
import com.dortanix.widget.widget.W_pin.SettingBattery;
import com.dortanix.widget.widget.view.ViewPickWidget;
import com.dortanix.widget.widget.view.setting.BaseSettingWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** J20: the add-widget picker, opened with "+" in edit mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WidgetPickerTest {

    /** J20: on an app page the picker lists the built-in previews and installed apps' widgets; Add places the widget there. */
    @Test
    public void j20_pickerListsPreviewsAndAppWidgets_addPlacesTheWidget() {
        Home.widgetProvider("com.example.notes", "NoteWidget", null);
        Home.widgetProvider("com.gone.app", "GoneWidget", null);
        HomeActivity home = Home.start();
        ViewOrg org = home.viewOrg;
        Home.longPressEmptyAppPage(home);
        assertSame(StatusView.RING, org.getStatusView());

        Home.tap(org.imAddWidget);
        Home.settle(500);
        ViewPickWidget picker = org.viewPickWidget;
        for (String preview : new String[]{"Calendar", "Photos", "Battery", "Weather", "Clock", "Color Clock", "Contacts"})
            assertNotNull(preview, Home.text(picker, preview));
        assertNotNull(Home.inPicker(home, Home.label(home, "com.example.notes")));
        assertEquals(2, picker.arrPreview.size());

        Home.openPreview(home, "Battery");
        assertTrue(org.viewSizeWidget instanceof SettingBattery);
        Home.tap(Home.text(org.viewSizeWidget, "Add widget"));
        Home.settle(800);
        PageAppsView page = (PageAppsView) org.arrPage.get(1);
        assertTrue(hasWidget(page, ItemWidgetBattery.class));
        assertEquals(-1, org.getRlAll().indexOfChild(picker));
    }

    /** Typing in the picker's search field keeps only the app widgets whose app matches; Cancel brings the full list back. */
    @Test
    public void searchFiltersTheAppWidgets() {
        Home.widgetProvider("com.example.notes", "NoteWidget", null);
        Home.widgetProvider("com.example.game", "GameWidget", null);
        HomeActivity home = Home.start();
        ViewOrg org = home.viewOrg;
        Home.longPressEmptyAppPage(home);
        Home.tap(org.imAddWidget);
        Home.settle(500);
        ViewPickWidget picker = org.viewPickWidget;

        Home.tap(picker.vSearch.viewSearch.vClick);
        picker.vSearch.viewSearch.edtSearch.setText("GAM");
        Home.settle(300);
        assertNotNull(Home.inPicker(home, Home.label(home, "com.example.game")));
        assertNull(Home.inPicker(home, Home.label(home, "com.example.notes")));
        assertNull(Home.inPicker(home, "Battery"));

        Home.tap(picker.vSearch.viewSearch.tvCancel);
        Home.settle(300);
        assertNotNull(Home.inPicker(home, Home.label(home, "com.example.notes")));
        assertNotNull(Home.inPicker(home, "Battery"));
    }

    /** On the widget page the picker offers the built-in widgets only. */
    @Test
    public void widgetPageOffersNoAppWidgets() {
        Home.widgetProvider("com.example.notes", "NoteWidget", null);
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        Home.tap(home.viewOrg.widgetPageView.tvEdit);
        Home.settle(300);
        Home.tap(home.viewOrg.widgetPageView.imAddWidget);
        Home.settle(500);
        assertNotNull(Home.text(home.viewOrg.viewPickWidget, "Battery"));
        assertNull(Home.inPicker(home, Home.label(home, "com.example.notes")));
    }

    /** Each built-in preview opens its own size sheet (calendar and contacts once their permission is granted). */
    @Test
    public void eachPreviewOpensItsSizeSheet() {
        Home.widgetProvider("com.example.notes", "NoteWidget", null);
        HomeActivity home = Home.start(Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS);
        ViewOrg org = home.viewOrg;
        Home.longPressEmptyAppPage(home);
        Object[][] sheets = {{"Calendar", SettingCalendar.class}, {"Photos", SettingPhoto.class}, {"Battery", SettingBattery.class},
                {"Clock", SettingClock.class}, {"Contacts", SettingContact.class}, {"Notes", WidgetSystemSetting.class}};
        for (Object[] sheet : sheets) {
            Home.tap(org.imAddWidget);
            Home.settle(500);
            if (sheet[0].equals("Notes")) Home.tap(Home.inPicker(home, Home.label(home, "com.example.notes")));
            else Home.openPreview(home, (String) sheet[0]);
            Home.settle(500);
            BaseSettingWidget shown = org.viewSizeWidget;
            assertSame((String) sheet[0], sheet[1], shown.getClass());
            assertTrue(shown.isShown());
            home.onBackPressed();
            Home.settle(500);
            home.onBackPressed();
            Home.settle(500);
            assertEquals(-1, org.getRlAll().indexOfChild(shown));
        }
    }

    /** When the user refuses the calendar permission, the calendar preview opens nothing and says so. */
    @Test
    public void calendarRefusedWithoutPermission() {
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        Home.tap(home.viewOrg.widgetPageView.tvEdit);
        Home.tap(home.viewOrg.widgetPageView.imAddWidget);
        Home.settle(500);
        Home.openPreview(home, "Calendar");
        Home.userRefusesPermission(home);
        assertEquals(home.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertFalse(home.viewOrg.viewSizeWidget instanceof SettingCalendar);
    }

    private static boolean hasWidget(PageAppsView page, Class<?> kind) {
        for (BaseView v : page.getArrLauncher()) if (kind.isInstance(v.getApps())) return true;
        return false;
    }
}
