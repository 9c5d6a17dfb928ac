/*
 * Tests the contacts widget against an in-memory contacts provider, registered for the contacts
 * authority before each test and holding three contacts with one mobile number each. One test adds
 * the widget from the picker and checks that tapping a contact sends a dial intent. Another edits
 * a saved widget: it picks a contact from the searchable list, drags rows into a new order, then
 * checks both the drawn names and the stored page. A third drags the pick list down until it
 * closes. The names helper reads the four name slots of the medium contact row, and the tests rely
 * on those slots lining up with the row's tap targets.
 */
package com.dortanix.widget.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.widget.ItemWidgetContact;
import com.dortanix.widget.view.page.PageWidgetView;
import com.dortanix.widget.view.page.app.ViewWidgetContact;
import com.dortanix.widget.widget.W_contact.SettingContact;
import com.dortanix.widget.widget.W_contact.custom.ViewContactMedium;
import com.dortanix.widget.widget.editwidget.ViewPickContact;
import com.dortanix.widget.widget.editwidget.edit.ContactSetting;
import com.dortanix.widget.item.ItemContact;
import com.dortanix.widget.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** J27: the contacts widget. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ContactWidgetTest {

    /** The device's contacts provider: contacts and their phone numbers. */
    public static class Contacts extends TestSupport.QueryOnlyProvider {
        /**
         * An in-memory SQLite database, one per provider instance.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Contacts are keyed by _id and phones point to them through contact_id. data1 and
            // data2 are the column names ContactsContract uses for Phone.NUMBER and Phone.TYPE.
            // photo_uri is never filled, so it reads as null.
            db.execSQL("CREATE TABLE contacts (_id INTEGER, display_name TEXT, photo_uri TEXT)");
            db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT, data2 INTEGER)");
            return true;
        }

        /**
         * Inserts one contact row and one mobile phone row under the same id; calling it twice
         * with one id adds second rows rather than replacing the first.
         */
        void add(int id, String name, String phone) {
            ContentValues c = new ContentValues();
            c.put("_id", id);
            c.put("display_name", name);
            db.insert("contacts", null, c);
            ContentValues p = new ContentValues();
            p.put("contact_id", id);
            p.put("data1", phone);
            p.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            db.insert("phones", null, p);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The first path segment picks the table. The Contacts URI's path begins with
            // "contacts", while Phone.CONTENT_URI's path begins with "data", so phone lookups and
            // any other path go to phones.
            String table = uri.getPathSegments().get(0).equals("contacts") ? "contacts" : "phones";
            return db.query(table, projection, selection, args, null, null, order);
        }

    }

    @Before
    public void contacts() {
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        contacts.add(1, "Ann Lee", "111 111");
        contacts.add(2, "Bob Ray", "222 222");
        contacts.add(3, "Cat Moe", "333 333");
    }

    /** J27: the widget shows the contacts; after Done, tapping one dials that contact's number. */
    @Test
    public void j27_contactsShownAndTapDials() {
        HomeActivity home = Home.start(Manifest.permission.READ_CONTACTS);
        PageWidgetView page = contactSheet(home);
        Home.tap(Home.text(home.viewOrg.viewSizeWidget, "Add widget"));
        Home.settle(800);
        // Done is tapped before the contact is, so that tap is made outside edit mode.
        Home.tap(page.tvDone);
        Home.settle(300);

        ViewWidgetContact widget = (ViewWidgetContact) page.getArrWidget().get(0);
        ViewContactMedium row = (ViewContactMedium) widget.getBaseViewContact();
        List<String> names = names(row);
        assertTrue(names.toString(), names.contains("Ann Lee") && names.contains("Bob Ray") && names.contains("Cat Moe"));

        // The av and tvName slots line up by index, so this taps Bob's slot; the assertion above
        // makes sure indexOf does not return -1.
        Home.tap(row.av[names.indexOf("Bob Ray")]);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The space in "222 222" is percent-encoded in the tel: URI.
        assertEquals("tel:222%20222", dial.getData().toString());
    }

    /** In the widget's options a contact row is replaced by one picked from the list, and rows are reordered by drag; both are kept. */
    @Test
    public void pickAndReorderContacts() {
        // A 4×2 widget saved with two of the provider's three contacts.
        ItemWidgetContact saved = new ItemWidgetContact(4, 2, "Contacts");
        saved.addItemContact(new ItemContact("1", "Ann Lee", null));
        saved.addItemContact(new ItemContact("2", "Bob Ray", null));
        Home.savedWidgetPage(saved);
        HomeActivity home = Home.start(Manifest.permission.READ_CONTACTS);
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        ViewWidgetContact widget = (ViewWidgetContact) page.getArrWidget().get(0);
        Home.tap(page.tvEdit);
        Home.tap(widget);
        Home.settle(800);
        ContactSetting options = (ContactSetting) home.viewOrg.viewEditWidget.baseSetting;

        // Row 2 is the first row after the two saved contacts; tapping it opens viewPickContact,
        // which the next line reads.
        Home.tap(Home.listItem(options.rvContact, 2));
        ViewPickContact list = home.viewOrg.viewPickContact;
        // Waits until the list has loaded all three provider contacts, so the search below filters
        // a full list.
        Home.waitFor(() -> list.adapterPickContact.getItemCount() == 3);
        list.edtSearch.setText("cat");
        Home.settle(300);
        Home.tap(Home.text(list, "Cat Moe"));
        Home.settle(500);

        // Before the drag, rows 0 to 2 are Ann, Bob and Cat. Holding row 0 and moving it onto row
        // 3 puts Ann after Cat, giving Bob, Cat, Ann.
        Home.longPressAndMove(Home.listItem(options.rvContact, 0), Home.listItem(options.rvContact, 3));
        home.onBackPressed();
        Home.settle(800);

        assertEquals(List.of("Bob Ray", "Cat Moe", "Ann Lee"), names((ViewContactMedium) widget.getBaseViewContact()).subList(0, 3));
        String stored = Home.storedWidgetPage();
        // The stored order is checked by where each name first appears in the JSON string.
        assertTrue(stored, stored.indexOf("Bob Ray") < stored.indexOf("Cat Moe") && stored.indexOf("Cat Moe") < stored.indexOf("Ann Lee"));
    }

    /** Dragging the contact list down past a quarter of the screen closes it. */
    @Test
    public void draggingTheContactListDownClosesIt() {
        ItemWidgetContact saved = new ItemWidgetContact(2, 2, "Contacts");
        saved.addItemContact(new ItemContact("1", "Ann Lee", null));
        Home.savedWidgetPage(saved);
        HomeActivity home = Home.start(Manifest.permission.READ_CONTACTS);
        Home.swipeRight(home);
        Home.tap(home.viewOrg.widgetPageView.tvEdit);
        Home.tap(home.viewOrg.widgetPageView.getArrWidget().get(0));
        Home.settle(800);
        ContactSetting options = (ContactSetting) home.viewOrg.viewEditWidget.baseSetting;
        Home.tap(Home.listItem(options.rvContact, 0));
        ViewPickContact list = home.viewOrg.viewPickContact;
        Home.waitFor(() -> list.adapterPickContact.getItemCount() == 3);
        // dy is half the screen width: 360 dp at xxhdpi is 1080 px, so dy is 540 px, more than a
        // quarter of the 1920 px height (480 px). The dragged view is rlRun's last child.
        Home.dragDown(list.rlRun.getChildAt(list.rlRun.getChildCount() - 1), home.getResources().getDisplayMetrics().widthPixels / 2f);
        assertEquals(-1, home.viewOrg.getRlAll().indexOfChild(list));
    }

    private static PageWidgetView contactSheet(HomeActivity home) {
        Home.swipeRight(home);
        PageWidgetView page = home.viewOrg.widgetPageView;
        Home.tap(page.tvEdit);
        Home.tap(page.imAddWidget);
        Home.settle(500);
        Home.openPreview(home, "Contacts");
        // Waits until the preview's item has read contacts from the provider; the cast inside
        // assertNotNull then fails unless the sheet is a SettingContact.
        Home.waitFor(() -> !((ItemWidgetContact) home.viewOrg.viewSizeWidget.itemWidget).getArrContact().isEmpty());
        assertNotNull((SettingContact) home.viewOrg.viewSizeWidget);
        return page;
    }

    private static List<String> names(ViewContactMedium row) {
        List<String> names = new ArrayList<>();
        // Always returns four entries, in slot order, whatever number of contacts the row holds.
        for (int i = 0; i < 4; i++) names.add(row.tvName[i].getText().toString());
        return names;
    }
}
