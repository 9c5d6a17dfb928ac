/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification that opens
 * MainActivity when tapped. onMessageReceived drops messages that have no notification part and
 * passes the rest to sendNotification. sendNotification builds the notification and, if the data
 * payload names a picture, downloads it into a big-picture style. On Android 8.0 and later it
 * registers the channel, then posts the notification. Every notification is posted with id 0, so a
 * new one replaces any still on screen.
 */
package com.dortanix.widget.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dortanix.widget.R;
import com.dortanix.widget.ui.main.MainActivity;

import java.io.IOException;
import java.net.URL;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * The builder and the NotificationChannel both use this id, and on Android 8.0 and later a
     * notification only shows if its channel id matches a created channel.
     */
    public static final String CHANNEL_NAME_ID = "com.phone.ios.launcherFCM_ID";
    /**
     * Key in the data payload whose value is read as an image URL.
     */
    public static final String FCM_PARAM = "picture";
    public static final String CHANNEL_NAME = "com.phone.ios.launcherFCM";
    public static final String CHANNEL_DESC = "com.phone.ios.launcherFirebase Cloud Messaging";
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        RemoteMessage.Notification notification = message.getNotification();
        Map<String, String> data = message.getData();

        // Messages carrying only a data payload have no notification part, so nothing is posted
        // for them.
        if (notification == null) {
            return;
        }
        sendNotification(notification, data);
    }
    private void sendNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        Intent intent = new Intent(this, MainActivity.class);
        // From Android 12 a PendingIntent must state whether it is mutable, so FLAG_IMMUTABLE is
        // used there and FLAG_UPDATE_CURRENT on older versions.
        int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, flag);
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,CHANNEL_NAME_ID );
        notificationBuilder.setContentTitle(notification.getTitle());
        notificationBuilder.setContentText(notification.getBody());
        notificationBuilder.setAutoCancel(true);
        notificationBuilder.setSound(defaultSound);
        notificationBuilder.setContentIntent(pendingIntent);
        notificationBuilder.setColor(getResources().getColor(R.color.clrPrimary));
        // Lights and vibration set on the builder only apply before Android 8.0; from then on the
        // channel settings below take their place.
        notificationBuilder.setLights(Color.RED, 1000, 300);
        notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);

        notificationBuilder.setSmallIcon(R.drawable.ic_notification_icons);
        try {
            String picture = data.get(FCM_PARAM);
            // A missing or empty value leaves the plain text style in place.
            if (picture != null && !"".equals(picture)) {
                URL url = new URL(picture);
                // decodeStream returns null when the downloaded bytes are not an image, and the
                // big picture is then left empty.
                Bitmap bigPicture = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                bigPictureStyle.bigPicture(bigPicture);
                bigPictureStyle.setSummaryText(notification.getBody());
                notificationBuilder.setStyle(bigPictureStyle);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel that already exists keeps the user's settings for it, so this can run
        // before every post.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_NAME_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription(CHANNEL_DESC);
            channel.setShowBadge(true);
            channel.enableLights(true);
            channel.setLightColor(Color.YELLOW);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            manager.createNotificationChannel(channel);
        }
        // The fixed id 0 means only one notification from this service is visible at a time.
        manager.notify(0, notificationBuilder.build());
    }
}
