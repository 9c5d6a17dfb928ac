package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.dialog.DialogRenameWidget;
import com.dortanix.widget.itemapp.widget.ItemWidgetBattery;
import com.dortanix.widget.view.page.app.ViewWidget;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;
import com.dortanix.widget.widget.editwidget.custom.CustomWidgetBattery;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J29: renaming and removing a widget from its long-press menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class WidgetMenuTest {

    @After
    public void systemService() {
        Home.noWidgetService();
    }

    /** J29: an app widget on an app page is renamed (saved), then removed: it leaves the page and its widget id is released. */
    @Test
    public void j29_renameThenRemoveReleasesTheWidgetId() throws Exception {
        List<Integer> released = Home.widgetServiceRecordingReleases();
        Home.widgetProvider("com.example.notes", "NoteWidget", null);
        HomeActivity home = Home.start();
        shadowOf(home.appWidgetManager).setAllowedToBindAppWidgets(true);
        shadowOf(home.appWidgetHost).setAppWidgetIdToAllocate(42);
        Home.longPressEmptyAppPage(home);
        Home.tap(home.viewOrg.imAddWidget);
        Home.settle(500);
        Home.tap(Home.inPicker(home, Home.label(home, "com.example.notes")));
        Home.settle(800);
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(800);
        Home.tap(home.viewOrg.tvDone);
        Home.settle(500);
        ViewWidgetSystem widget = Home.systemWidget(home.viewOrg);

        Home.longPress(widget);
        Home.tap(Home.text(home.viewOrg.viewLongClick, "Rename"));
        DialogRenameWidget rename = (DialogRenameWidget) ShadowDialog.getLatestDialog();
        rename.edt.setText("My notes");
        Home.tap(Home.text(rename.getWindow().getDecorView(), "Save"));
        Home.settle(500);
        assertEquals("My notes", widget.getApps().getLabel());
        assertTrue(Home.storedAppPages().contains("\"label\":\"My notes\""));

        Home.longPress(widget);
        Home.tap(Home.text(home.viewOrg.viewLongClick, "Remove Widget"));
        Home.clickInDialog("Remove");
        Home.settle(500);
        assertNull(Home.systemWidget(home.viewOrg));
        assertEquals(List.of(42), released);
        assertFalse(Home.storedAppPages().contains("itemWidgetSystem"));
    }

    /** On the widget page the menu has no Rename; its Edit Widget opens the widget's editor. */
    @Test
    public void widgetPageMenuHasNoRenameAndEditOpensTheEditor() {
        Home.savedWidgetPage(new ItemWidgetBattery(2, 2, "Battery"));
        HomeActivity home = Home.start();
        Home.swipeRight(home);
        ViewWidget widget = home.viewOrg.widgetPageView.getArrWidget().get(0);
        Home.longPress(widget);
        assertNull(Home.text(home.viewOrg.viewLongClick, "Rename"));
        assertNotNull(Home.text(home.viewOrg.viewLongClick, "Remove Widget"));
        Home.tap(Home.text(home.viewOrg.viewLongClick, "Edit Widget"));
        Home.settle(800);
        assertTrue(home.viewOrg.viewCustomWidget instanceof CustomWidgetBattery);
        assertTrue(home.viewOrg.viewCustomWidget.isShown());
    }
}
