// Stand-in for com.google.firebase.remoteconfig.RemoteConfigComponent (Firebase Remote Config, not served here):
// only the static a() that app/config/RemoteConfigProvider calls; the library's component registry is not rebuilt,
// so it does nothing.
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
    public static void a() {
    }
}
