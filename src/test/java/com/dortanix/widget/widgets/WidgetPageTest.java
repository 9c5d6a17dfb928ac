package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.itemapp.widget.ItemWidgetClock;
import com.dortanix.widget.view.StatusView;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.page.PageWidgetView;
import com.dortanix.widget.view.page.app.ViewWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J19: the widget page (page 0) of the home screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WidgetPageTest {
    /** Two full-width widgets saved by an earlier run: a battery above a clock. */
    private static void savedBatteryAboveClock() {
        ItemWidgetBattery battery = new ItemWidgetBattery(4, 2, "Battery");
        ItemWidgetClock clock = new ItemWidgetClock(4, 2, "Clock");
        clock.setId(battery.getId() + 1);
        Home.savedWidgetPage(battery, clock);
    }

    /** J19: widgets added in edit mode are saved and shown again after a restart; Done leaves edit mode. */
    @Test
    public void j19_addedWidgetsAreSavedAndShownAfterRestart() {
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        assertEquals(0, home.viewOrg.getPageShowReal());

        Home.tap(page.tvEdit);
        Home.settle(300);
        assertSame(StatusView.RING, page.getStatus());
        assertTrue(page.imAddWidget.isShown() && page.tvDone.isShown());
        Home.addFromPicker(home, "Battery");
        Home.addFromPicker(home, "Clock");
        Home.tap(page.tvDone);
        Home.settle(300);
        assertSame(StatusView.DEFAULT, page.getStatus());
        assertFalse(page.tvDone.isShown());
        Home.storedWidgetPage();

        HomeActivity again = Home.restart();
        Home.swipeRight(again);
        PageWidgetView shown = again.viewOrg.widgetPageView;
        assertEquals(2, shown.getArrWidget().size());
        assertTrue(shown.getArrWidget().get(0).getApps() instanceof ItemWidgetBattery);
        assertTrue(shown.getArrWidget().get(1).getApps() instanceof ItemWidgetClock);
        assertTrue(shown.getArrWidget().get(1).isShown());
    }

    /** A widget dragged onto another takes its place; the new order is saved when the drag ends. */
    @Test
    public void dragOntoAnotherWidgetReordersAndSaves() {
        savedBatteryAboveClock();
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        ViewWidget battery = page.getArrWidget().get(0), clock = page.getArrWidget().get(1);
        float clockY = clock.getTranY();

        Home.tap(page.tvEdit);
        Home.settle(300);
        Home.longPress(battery);
        assertEquals(View.INVISIBLE, battery.getVisibility());
        Home.dragOnto(clock);
        Home.settle(400);

        assertSame(clock, page.getArrWidget().get(0));
        assertEquals(clockY, battery.getTranY(), 0.5f);
        assertEquals(View.VISIBLE, battery.getVisibility());
        String saved = Home.storedWidgetPage();
        assertTrue(saved, saved.indexOf("itemWidgetClock") < saved.indexOf("itemWidgetBattery"));
    }

    /** Removing the only widget (its delete badge, then Remove) leaves an empty page that stays empty after a restart. */
    @Test
    public void removingTheLastWidgetIsSaved() {
        Home.savedWidgetPage(new ItemWidgetBattery(2, 2, "Battery"));
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        assertEquals(1, page.getArrWidget().size());

        Home.tap(page.tvEdit);
        Home.settle(300);
        Home.tap(page.getArrWidget().get(0).imDel);
        Home.clickInDialog("Remove");
        Home.settle(400);

        assertEquals(0, page.getArrWidget().size());
        assertEquals("[]", Home.storedWidgetPage());
        assertEquals(0, Home.restart().viewOrg.widgetPageView.getArrWidget().size());
    }

    /** Cancel in the remove dialog keeps the widget. */
    @Test
    public void cancelKeepsTheWidget() {
        savedBatteryAboveClock();
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        Home.tap(page.tvEdit);
        Home.settle(300);
        Home.tap(page.getArrWidget().get(1).imDel);
        Home.clickInDialog("Cancel");
        Home.settle(400);
        assertEquals(2, page.getArrWidget().size());
    }

    /** Home pressed while the page's widgets are in edit mode stays on the page and stops trying to leave it. */
    @Test
    public void homeInEditModeStaysOnThePage() {
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        Home.tap(home.viewOrg.widgetPageView.tvEdit);
        Home.settle(300);
        Home.controller.newIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME));
        Home.settle(600);
        assertEquals(0, home.viewOrg.pageShow);
        assertEquals(400, ViewOrg.DUR);
    }

    /** The search pill leaves edit mode and opens search over the page. */
    @Test
    public void searchPillOpensSearch() {
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        Home.tap(page.tvEdit);
        Home.settle(300);
        Home.tap(page.llSearch);
        Home.settle(600);
        assertSame(StatusView.DEFAULT, page.getStatus());
        assertNotEquals(-1, home.viewOrg.getRlAll().indexOfChild(home.viewOrg.getViewSearch()));
        assertEquals(View.GONE, page.getVisibility());
    }
}
