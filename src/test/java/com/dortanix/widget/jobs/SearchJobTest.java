/*
 * Checks the home screen's search, from swiping it open to the activities its rows start, against
 * a fake address book and a few installed apps. Contacts answers contact and phone queries. Setup
 * installs the apps and makes the phone app the default dialer, and openSearch starts home and
 * swipes down to show the search view. Each test types into the field and reads one section's
 * shown texts with JobSteps.texts. It then clicks a row and takes the intent home started off the
 * shadow's queue to check its action and data.
 */
package com.dortanix.widget.jobs;

import static com.dortanix.widget.jobs.JobSteps.swipe;
import static com.dortanix.widget.jobs.JobSteps.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.speech.RecognizerIntent;
import android.telecom.TelecomManager;
import android.view.View;

import com.dortanix.widget.TestSupport;
import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.itemapp.ItemApplication;
import com.dortanix.widget.view.ViewOrg;
import com.dortanix.widget.view.search.ViewSearch;
import com.dortanix.widget.view.search.custom.ItemContactSearch;
import com.dortanix.widget.view.search.custom.ItemViewPhone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J31: the home screen's search, opened by swiping down on an app page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class SearchJobTest {

    /** The device's address book: Nora has one number, Noah two. */
    public static class Contacts extends TestSupport.QueryOnlyProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Queries on paths under /contacts get three people; any other query is taken as a
            // phone-number lookup.
            if (uri.getPath().startsWith("/contacts")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                        ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI});
                c.addRow(new Object[]{"1", "Nora Smith", null});
                c.addRow(new Object[]{"2", "Noah Jones", null});
                c.addRow(new Object[]{"3", "Zed Brown", null});
                return c;
            }
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DATA1,
                    ContactsContract.CommonDataKinds.Phone.DATA2});
            // The contact id comes from the first selection argument: id 1 gives one mobile
            // number, id 2 a mobile and a work number, any other id (such as 3) an empty cursor.
            if ("1".equals(args[0])) {
                c.addRow(new Object[]{"555-0101", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
            } else if ("2".equals(args[0])) {
                c.addRow(new Object[]{"555-0102", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE});
                c.addRow(new Object[]{"555-0103", ContactsContract.CommonDataKinds.Phone.TYPE_WORK});
            }
            return c;
        }

    }

    private HomeActivity home;

    @Before
    public void device() {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.installApp("com.example.notes", "Notes", ApplicationInfo.CATEGORY_PRODUCTIVITY);
        TestSupport.installApp("com.example.game", "Game", ApplicationInfo.CATEGORY_GAME);
        TestSupport.installApp("com.android.dialer", "Phone", ApplicationInfo.CATEGORY_UNDEFINED);
        // The phone app is the default dialer, so the first run puts it in the dock (and so in the suggestions).
        shadowOf((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).setDefaultDialerPackage("com.android.dialer");
        // Registered under the contacts authority so the app's contact queries reach this
        // provider.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    private ViewSearch openSearch() {
        home = JobSteps.startHome();
        ViewOrg org = home.viewOrg;
        // A downward swipe in the middle from 30% to 60% of the height, e.g. 600 to 1200 on a page
        // 2000 pixels high.
        swipe(home, org.getWidth() / 2f, org.getHeight() * 0.3f, org.getWidth() / 2f, org.getHeight() * 0.6f);
        // The search counts as open while its view is a child of rlAll; closing removes it.
        assertTrue("search is shown", org.rlAll.indexOfChild(org.viewSearch) != -1);
        return org.viewSearch;
    }

    private void type(ViewSearch search, String text) {
        // Setting the text fires the field's listeners; the settle lets the filtered sections
        // show.
        search.edtSearch.setText(text);
        TestSupport.settle(200);
    }

    @Test
    public void j31_typingFindsAppsContactsAndSearchRows_voiceFillsTheQuery() {
        // Granted before home starts, so the contacts section lists people instead of asking for
        // access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ViewSearch search = openSearch();

        // Nothing typed: the suggestions (the dock's phone app) and nothing else.
        List<String> shown = texts(search);
        assertTrue(shown.toString(), shown.contains("Suggestions") && shown.contains("Phone"));
        assertEquals(View.GONE, search.viewSearchApp.getVisibility());
        assertEquals(View.GONE, search.viewSearchText.getVisibility());
        assertEquals(View.GONE, search.viewSearchContact.getVisibility());

        // "no" matches Notes but not Game, and Noah Jones and Nora Smith but not Zed Brown. The
        // rows come Noah first although the provider returned Nora first, so contacts[1] is Nora.
        type(search, "no");
        shown = texts(search.viewSearchApp);
        assertTrue(shown.toString(), shown.contains("Notes") && !shown.contains("Game"));
        shown = texts(search.viewSearchContact);
        // Each row: the avatar's initials, then the name.
        assertEquals(Arrays.asList("Contacts", "NJ", "Noah Jones", "NS", "Nora Smith"), shown);
        assertEquals(View.VISIBLE, search.viewSearchText.getVisibility());

        // Call Nora: the dialer opens with her number.
        ItemContactSearch nora = search.viewSearchContact.contacts[1];
        // The row's child with id 45 starts the call with her one number.
        nora.findViewById(45).performClick();
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:555-0101", call.getData().toString());

        // The web row searches the typed text.
        search.viewSearchText.vWeb.performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, web.getAction());
        // The typed text travels as the standard search query extra.
        assertEquals("no", web.getStringExtra(SearchManager.QUERY));

        // Voice: the mic shows on an empty field and asks the recogniser; its answer becomes the query.
        type(search, "");
        // On an empty field imDel starts speech recognition for a result, with request code 1.
        search.imDel.performClick();
        ShadowActivity.IntentForResult voice = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        assertEquals(1, voice.requestCode);
        // The result is handed back by hand with two candidates; only the first, "game", becomes
        // the query, which then lists Game.
        shadowOf(home).receiveResult(voice.intent, android.app.Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("game", "gain"))));
        TestSupport.settle(200);
        assertEquals("game", search.edtSearch.getText().toString());
        assertTrue(texts(search.viewSearchApp).contains("Game"));
    }

    @Test
    public void sms_oneNumberGoesStraight_severalNumbersAskWhich() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ViewSearch search = openSearch();
        type(search, "no");

        search.viewSearchContact.contacts[1].findViewById(46).performClick(); // Nora
        assertEquals("smsto:555-0101", shadowOf(home).getNextStartedActivity().getData().toString());

        search.viewSearchContact.contacts[0].findViewById(46).performClick(); // Noah
        // Noah has two numbers, so nothing starts; the number picker shows both instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull("the number picker is shown", search.viewShowPhone);
        assertTrue(texts(search.viewShowPhone).containsAll(Arrays.asList("555-0102", "555-0103")));
        View work = JobSteps.withText(search.viewShowPhone, "555-0103");
        // Climbs from the number's text to its ItemViewPhone row, which is the view that gets the
        // click.
        while (!(work instanceof ItemViewPhone)) {
            work = (View) work.getParent();
        }
        work.performClick();
        assertEquals("smsto:555-0103", shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void withoutContactsPermission_theSectionOffersAccessInsteadOfContacts() {
        // No contacts permission is granted in this test.
        ViewSearch search = openSearch();
        type(search, "no");
        List<String> shown = texts(search.viewSearchContact);
        assertTrue(shown.toString(), shown.contains("Allow access to contacts"));
        assertFalse(shown.contains("Nora Smith"));
    }

    @Test
    public void mapsAndStoreRows_searchTheTypedWords() {
        ViewSearch search = openSearch();
        type(search, "pizza near me");
        search.viewSearchText.vMap.performClick();
        Intent maps = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // Spaces in the typed words are encoded as %20 in both the geo and the market URI.
        assertEquals("geo:0,0?q=pizza%20near%20me", maps.getData().toString());
        search.viewSearchText.vStore.performClick();
        assertEquals("market://search?q=pizza%20near%20me", shadowOf(home).getNextStartedActivity().getData().toString());
    }

    @Test
    public void appSearch_ignoresAccents_andOpensTheApp() {
        TestSupport.installApp("com.example.cafe", "Café Finder", ApplicationInfo.CATEGORY_MAPS);
        ViewSearch search = openSearch();
        // The unaccented "cafe" finds "Café Finder" as the first app row.
        type(search, "cafe");
        View row = search.viewSearchApp.arrAppSearch.get(0);
        assertTrue(texts(row).contains("Café Finder"));
        row.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("com.example.cafe", open.getComponent().getPackageName());
    }

    @Test
    public void cancel_closesSearch_andTheNextSearchStartsEmpty() {
        ViewSearch search = openSearch();
        type(search, "no");
        JobSteps.withText(search, "Cancel").performClick();
        TestSupport.settle(700);
        ViewOrg org = home.viewOrg;
        // -1 means the search view has been taken out of rlAll.
        assertEquals(-1, org.rlAll.indexOfChild(search));
        // Swiping again shows the same ViewSearch instance, which must come back with an empty
        // field and its app section hidden.
        swipe(home, org.getWidth() / 2f, org.getHeight() * 0.3f, org.getWidth() / 2f, org.getHeight() * 0.6f);
        assertEquals("", search.edtSearch.getText().toString());
        assertEquals(View.GONE, search.viewSearchApp.getVisibility());
    }
}
