// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging, not served here).
// Built from the extras of the intent that delivers a message to a FirebaseMessagingService:
// "title" and "body" make the notification part (none when both are absent), every other String extra is data.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data = new HashMap<>();

    /**
     * Plain "title" and "body" extras form the notification here; the library reads notification
     * fields from its own gcm-prefixed keys and leaves those keys out of getData().
     */
    public RemoteMessage(Bundle extras) {
        String title = null;
        String body = null;
        if (extras != null) {
            title = extras.getString("title");
            body = extras.getString("body");
            for (String key : extras.keySet()) {
                if ("title".equals(key) || "body".equals(key)) continue;
                Object value = extras.get(key);
                if (value instanceof String) data.put(key, (String) value);
            }
        }
        notification = (title == null && body == null) ? null : new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
