/*
 * Checks how the notification listener drives home-screen badges, and how push messages post. A
 * home screen is started with listener access granted and badges on or off. Notifications are then
 * posted to a created and connected MyServiceNotification, and the result is read through
 * ShellBase.badge. Push tests start MyFirebaseMessagingService with title, body and picture extras
 * and read back what NotificationManager holds.
 */
package com.dortanix.widget.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dortanix.widget.base.HomeActivity;
import com.dortanix.widget.firebase.MyFirebaseMessagingService;
import com.dortanix.widget.service.MyServiceNotification;
import com.dortanix.widget.utils.MyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J6/J7: how the listener counts, what it ignores, its disconnect; the push message's picture and its failure. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class NotificationRulesTest extends ShellBase {
    /**
     * The package of one of the apps that ShellBase installs, so its icon exists on the home
     * screen.
     */
    private static final String MESSAGES = "com.android.messaging";

    private HomeActivity home;
    private MyServiceNotification service;

    /**
     * The order matters: storage is granted, the listener is enabled and the badge setting is
     * stored before the home screen starts. Only then is the service created and connected, so its
     * counts reach icons that already exist.
     */
    private void homeWithListener(boolean badgesOn) {
        grantStorage();
        enableListener();
        MyShare.putEnableBadges(app(), badgesOn);
        home = startHome();
        service = Robolectric.buildService(MyServiceNotification.class).create().get();
        service.onListenerConnected();
    }

    private void post(int id, int number) {
        // The notification is registered as active on the service before the service is told about
        // it, as the system would do.
        service.onNotificationPosted(notify(service, MESSAGES, id, number));
    }

    @Test
    public void aNumberedNotificationShowsItsNumber() {
        homeWithListener(true);
        post(1, 5);
        assertEquals("5", badge(home, MESSAGES));
    }

    @Test
    public void withBadgesOffPostedNotificationsChangeNoIcon() {
        homeWithListener(false);
        // Badges are off, so even an unnumbered notification leaves the badge hidden.
        post(1, 0);
        assertEquals("", badge(home, MESSAGES));
    }

    @Test
    public void listenerDisconnected_badgesClear() {
        homeWithListener(true);
        // A notification with number 0 still counts as one.
        post(1, 0);
        assertEquals("1", badge(home, MESSAGES));
        service.onListenerDisconnected();
        // Disconnecting the listener hides every badge it had set.
        assertEquals("", badge(home, MESSAGES));
    }

    @Test
    public void pushWithAPicture_showsItBig() throws Exception {
        startServer();
        Notification shown = push(server.baseUrl() + "/wallpapers/images/blue.png");
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Sunset set", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void pushWithAPictureThatCannotBeLoaded_stillPostsTheMessage() throws Exception {
        startServer();
        // The server has no such file, so the picture fails to load while the message itself must
        // still post.
        Notification shown = push(server.baseUrl() + "/wallpapers/images/missing.png");
        assertNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Sunset set", shown.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aPushWithDataOnly_postsNothing() {
        // No title or body, only an empty picture, so no notification may be posted.
        Intent message = new Intent(app(), MyFirebaseMessagingService.class).putExtra("picture", "");
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    private static Notification push(String picture) {
        Intent message = new Intent(app(), MyFirebaseMessagingService.class)
                .putExtra("title", "Sunset set").putExtra("body", "Tap to see it").putExtra("picture", picture);
        Robolectric.buildService(MyFirebaseMessagingService.class, message).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with id 0 and no tag.
        return shadowOf(manager).getNotification(0);
    }
}
