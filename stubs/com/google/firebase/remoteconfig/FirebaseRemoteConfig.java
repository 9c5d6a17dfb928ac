// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase Remote Config, not served here).
// A small working replacement: defaults come from the app's XML resource
// (<defaultsMap><entry><key/><value/></entry></defaultsMap>); fetchAndActivate reads a flat JSON object of
// string keys to string values over HTTP from <launcher.server>/remoteconfig, where launcher.server is a Java system
// property (e.g. http://127.0.0.1:8080). Fetched values override the defaults. Without the property, or when the
// fetch fails, the task fails and the defaults stay in force. Task results are set on the main looper.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String SERVER_PROPERTY = "launcher.server";
    public static final String FETCH_PATH = "/remoteconfig";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new LinkedHashMap<>();
    private final Map<String, String> activated = new LinkedHashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are kept but never read, so every fetchAndActivate call fetches, whereas
        // the library skips a fetch inside the minimum fetch interval and serves cached values.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            // Parses on the calling thread and returns a finished task, unlike the library's
            // background parse; a parse failure gives a failed task and keeps the earlier
            // defaults, because the map is cleared only after parsing succeeds.
            Map<String, String> parsed = parseDefaults(applicationContext(), resourceId);
            defaults.clear();
            defaults.putAll(parsed);
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Resolves true after every successful fetch, where the library gives false when nothing new
     * was activated; a missing server property, an HTTP status other than 200 or bad JSON fails
     * the task and leaves earlier activated values in place.
     */
    public Task<Boolean> fetchAndActivate() {
        final TaskCompletionSource<Boolean> source = new TaskCompletionSource<>();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final String base = System.getProperty(SERVER_PROPERTY);
        if (base == null || base.isEmpty()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    source.setException(new IOException("No config server: system property " + SERVER_PROPERTY + " is not set"));
                }
            });
            return source.getTask();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Map<String, String> fetched = fetch(base + FETCH_PATH);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each success replaces the activated set whole, so a key absent from
                            // the latest fetch falls back to its default.
                            activated.clear();
                            activated.putAll(fetched);
                            source.setResult(true);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            source.setException(e);
                        }
                    });
                }
            }
        }, "remote-config-fetch").start();
        return source.getTask();
    }

    /** Every default key, with the fetched value where the last successful fetch gave one. */
    public Map<String, FirebaseRemoteConfigValue> getAll() {
        Map<String, String> merged = new LinkedHashMap<>(defaults);
        merged.putAll(activated);
        Map<String, FirebaseRemoteConfigValue> all = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : merged.entrySet()) {
            all.put(e.getKey(), new FirebaseRemoteConfigValue(e.getValue()));
        }
        return all;
    }

    private static Map<String, String> fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Config fetch from " + address + " failed: HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
            in.close();
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            Map<String, String> values = new LinkedHashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            return values;
        } finally {
            connection.disconnect();
        }
    }

    private static Map<String, String> parseDefaults(Context context, int resourceId) throws Exception {
        Map<String, String> values = new LinkedHashMap<>();
        XmlResourceParser parser = context.getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    if ("entry".equals(name)) {
                        key = null;
                        value = null;
                    } else if ("key".equals(name)) {
                        key = parser.nextText().trim();
                    } else if ("value".equals(name)) {
                        value = parser.nextText();
                    }
                } else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName())) {
                    if (key != null) values.put(key, value == null ? "" : value);
                }
                event = parser.next();
            }
        } finally {
            parser.close();
        }
        return values;
    }

    /** A library without its own init provider reaches the application through ActivityThread. */
    private static Context applicationContext() throws Exception {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }
}
