/*
 * Exercises the home screen's hosting of other apps' widgets through Robolectric's
 * AppWidgetManager and AppWidgetHost shadows. Each test first registers a provider and starts
 * HomeActivity. It then fixes the widget id the host will allocate and whether binding is allowed,
 * and goes through the edit-mode picker and the widget's size sheet. The home's bind or configure
 * requests are read back as intents-for-result and answered with receiveResult. Results are
 * checked on the page's ViewWidgetSystem, on its ItemWidgetSystem, and in the stored app-page JSON
 * written when Done is tapped.
 */
package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;

import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.widget.ItemWidgetSystem;
import com.dortanix.widget.view.page.app.ViewWidgetSystem;
import com.dortanix.widget.widget.WidgetView;
import com.dortanix.widget.widget.System_widget.WidgetSystemSetting;
import com.dortanix.widget.widget.editwidget.edit.SystemSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J28: hosting other apps' widgets (AppWidgetManager and AppWidgetHost as the system offers them). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppWidgetTest {

    /** J28: with binding allowed, Add binds the widget id, runs the app's configure screen, then hosts the widget on the page. */
    @Test
    public void j28_boundConfiguredAndHostedOnThePage() {
        // The third argument names a configure activity, which the home is expected to start after
        // binding.
        Home.widgetProvider("com.example.notes", "NoteWidget", "NoteWidgetSetup");
        HomeActivity home = Home.start();
        // Because binding is allowed, no bind screen is needed, so the first request for a result
        // is the configure screen.
        shadowOf(home.appWidgetManager).setAllowedToBindAppWidgets(true);
        shadowOf(home.appWidgetHost).setAppWidgetIdToAllocate(42);
        addNotesWidget(home);

        IntentForResult configure = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.intent.getAction());
        assertEquals("com.example.notes.NoteWidgetSetup", configure.intent.getComponent().getClassName());
        assertEquals(42, configure.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The home uses request code 51 for the configure screen and 50 for the system bind screen
        // (see bindRequestedWhenNotAllowed).
        assertEquals(51, configure.requestCode);
        // Answering RESULT_OK with id 42 completes the add, and the 500 ms settle lets the page
        // update before it is read.
        shadowOf(home).receiveResult(configure.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42));
        Home.settle(500);

        ViewWidgetSystem widget = Home.systemWidget(home.viewOrg);
        assertEquals(42, ((ItemWidgetSystem) widget.getApps()).getId());
        assertEquals("com.example.notes", ((ItemWidgetSystem) widget.getApps()).getPkg());
        WidgetView hosted = widget.getAppWidgetHostView();
        assertEquals(42, hosted.getAppWidgetId());
        // Being attached to the window shows the host view is actually on the page, not only
        // created.
        assertTrue(hosted.isAttachedToWindow());
        Home.tap(home.viewOrg.tvDone);
        Home.settle(500);
        // After Done leaves edit mode, the stored pages hold an itemWidgetSystem object.
        assertTrue(Home.storedAppPages().contains("\"itemWidgetSystem\":{"));
    }

    /** Backing out of the app's configure screen places nothing and releases the widget id. */
    @Test
    public void configureCancelledReleasesTheId() throws Exception {
        // Releases of widget ids are recorded into this list for the check below.
        List<Integer> released = Home.widgetServiceRecordingReleases();
        try {
            Home.widgetProvider("com.example.notes", "NoteWidget", "NoteWidgetSetup");
            HomeActivity home = Home.start();
            shadowOf(home.appWidgetManager).setAllowedToBindAppWidgets(true);
            shadowOf(home.appWidgetHost).setAppWidgetIdToAllocate(42);
            addNotesWidget(home);
            IntentForResult configure = shadowOf(home).getNextStartedActivityForResult();
            // A RESULT_CANCELED from the configure screen must place no widget and release id 42,
            // so the list must be exactly [42].
            shadowOf(home).receiveResult(configure.intent, Activity.RESULT_CANCELED, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42));
            Home.settle(500);
            assertNull(Home.systemWidget(home.viewOrg));
            assertEquals(List.of(42), released);
        } finally {
            // finally undoes the recording service even when an assert fails, so later tests get
            // the normal setup.
            Home.noWidgetService();
        }
    }

    /** Without permission to bind, the system's bind screen is asked; once allowed, a widget without a configure screen is placed at once. */
    @Test
    public void bindRequestedWhenNotAllowed() {
        // A null configure activity means that, once bound, the widget is placed with no configure
        // step.
        Home.widgetProvider("com.example.notes", "NoteWidget", null);
        HomeActivity home = Home.start();
        shadowOf(home.appWidgetManager).setAllowedToBindAppWidgets(false);
        shadowOf(home.appWidgetHost).setAppWidgetIdToAllocate(7);
        addNotesWidget(home);

        // With binding refused, the home asks the system with ACTION_APPWIDGET_BIND, request code
        // 50, the allocated id 7 and the provider component. Nothing is on the page yet.
        IntentForResult bind = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.intent.getAction());
        assertEquals(50, bind.requestCode);
        assertEquals(7, bind.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals("com.example.notes", ((android.content.ComponentName) bind.intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER)).getPackageName());
        assertNull(Home.systemWidget(home.viewOrg));

        // Binding the id in the shadow before returning RESULT_OK mirrors what the system's bind
        // screen does on consent.
        shadowOf(home.appWidgetManager).bindAppWidgetId(7, bind.intent.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER));
        shadowOf(home).receiveResult(bind.intent, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        Home.settle(500);
        assertEquals(7, ((ItemWidgetSystem) Home.systemWidget(home.viewOrg).getApps()).getId());
    }

    /** A package with two widgets asks which one first; the sheet then shows the chosen one. */
    @Test
    public void twoWidgetsOfOneAppAskWhichOne() {
        Home.widgetProvider("com.example.notes", "NoteWidget", null);
        Home.widgetProvider("com.example.notes", "ListWidget", null);
        HomeActivity home = Home.start();
        // Two providers in one package make the picker row ask which widget to use first, so no
        // size sheet is shown yet.
        Home.longPressEmptyAppPage(home);
        Home.tap(home.viewOrg.imAddWidget);
        Home.settle(500);
        Home.tap(Home.inPicker(home, Home.label(home, "com.example.notes")));
        Home.settle(300);
        assertFalse(home.viewOrg.viewSizeWidget instanceof WidgetSystemSetting);
        androidx.recyclerview.widget.RecyclerView previews = ShadowDialog.getLatestDialog().findViewById(com.dortanix.widget.R.id.rv_preview);
        assertEquals(2, previews.getAdapter().getItemCount());
        // Row 1 of the previews is chosen, and the bind intent below names ListWidget, the second
        // provider registered.
        Home.tap(Home.listItem(previews, 1).findViewById(com.dortanix.widget.R.id.im_preview));
        Home.settle(500);
        assertTrue(home.viewOrg.viewSizeWidget instanceof WidgetSystemSetting);
        // Binding is refused here so that the next step reveals the chosen provider through a bind
        // intent.
        shadowOf(home.appWidgetManager).setAllowedToBindAppWidgets(false);
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(500);
        Intent bind = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("com.example.notes.ListWidget", ((android.content.ComponentName) bind.getParcelableExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER)).getClassName());
    }

    /** The widget's options switch its background off and pick its colour; both are applied on close and saved. */
    @Test
    public void backgroundSetting() {
        Home.widgetProvider("com.example.notes", "NoteWidget", null);
        HomeActivity home = Home.start();
        shadowOf(home.appWidgetManager).setAllowedToBindAppWidgets(true);
        shadowOf(home.appWidgetHost).setAppWidgetIdToAllocate(42);
        addNotesWidget(home);
        ViewWidgetSystem widget = Home.systemWidget(home.viewOrg);
        ItemWidgetSystem item = (ItemWidgetSystem) widget.getApps();
        // A newly placed widget starts with its background shown.
        assertTrue(item.isShowBg());

        // Tapping the placed widget opens its options card, whose SystemSetting is read from
        // viewEditWidget.baseSetting.
        Home.tap(widget);
        Home.settle(800);
        SystemSetting options = (SystemSetting) home.viewOrg.viewEditWidget.baseSetting;
        // One tap on the switch clears isShowBg on the item at once. The card's colour is checked
        // only after Back closes the options.
        Home.tap(options.imShowBg);
        assertFalse(item.isShowBg());
        home.onBackPressed();
        Home.settle(800);
        assertEquals(Color.TRANSPARENT, widget.cv.getCardBackgroundColor().getDefaultColor());

        Home.tap(widget);
        Home.settle(800);
        options = (SystemSetting) home.viewOrg.viewEditWidget.baseSetting;
        // A second tap turns the background back on before a colour is picked.
        Home.tap(options.imShowBg);
        Home.tap(colourButton(options));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The swatches are found by tag, which holds the colour int. Black is clicked, then the
        // picker is confirmed with its positive button.
        picker.findViewById(android.R.id.content).findViewWithTag(Color.BLACK).performClick();
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Home.settle(100);
        home.onBackPressed();
        Home.settle(800);
        assertTrue(item.isShowBg());
        assertEquals(Color.BLACK, item.getColorBg());
        assertEquals(Color.BLACK, widget.cv.getCardBackgroundColor().getDefaultColor());
        Home.tap(home.viewOrg.tvDone);
        Home.settle(500);
        // The picked colour is saved in the stored page JSON as colorBg with the int value of
        // black.
        assertTrue(Home.storedAppPages().contains("\"colorBg\":" + Color.BLACK));
    }

    /** App page 1 in edit mode, "+", the Notes row, and Add on its sheet. */
    private static void addNotesWidget(HomeActivity home) {
        Home.longPressEmptyAppPage(home);
        Home.tap(home.viewOrg.imAddWidget);
        Home.settle(500);
        Home.tap(Home.inPicker(home, Home.label(home, "com.example.notes")));
        Home.settle(800);
        assertTrue(home.viewOrg.viewSizeWidget instanceof WidgetSystemSetting);
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(800);
    }

    /** The colour button of the options card (the image showing the colour icon). */
    private static android.view.View colourButton(SystemSetting options) {
        // Breadth-first walk over the options card's view tree using a queue. It returns the first
        // ImageView whose drawable was made from R.drawable.ic_color, or null if the whole tree
        // has none.
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(options);
        while (!views.isEmpty()) {
            android.view.View v = views.poll();
            if (v instanceof android.widget.ImageView && ((android.widget.ImageView) v).getDrawable() != null
                    && shadowOf(((android.widget.ImageView) v).getDrawable()).getCreatedFromResId() == com.dortanix.widget.R.drawable.ic_color) return v;
            // Only ViewGroups add children to the queue, so a leaf view ends its branch.
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
        }
        return null;
    }
}
