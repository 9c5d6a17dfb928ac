// Stand-in for com.google.android.gms.ads.internal.client.zzdw (Google Mobile Ads internals, not served here): only
// the constructor and zzr(class, bundle), zzu(class, bundle), zzv(extras) that com/google/android/gms/ads/search/zzb
// calls; it keeps what it is given.
package com.google.android.gms.ads.internal.client;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.NetworkExtras;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class zzdw {
    private final Map<Class, Bundle> rBundles = new HashMap<>();
    private final Map<Class, Bundle> uBundles = new HashMap<>();
    private final List<NetworkExtras> extras = new ArrayList<>();

    public void zzr(Class cls, Bundle bundle) {
        rBundles.put(cls, bundle);
    }

    public void zzu(Class cls, Bundle bundle) {
        uBundles.put(cls, bundle);
    }

    public void zzv(NetworkExtras networkExtras) {
        extras.add(networkExtras);
    }
}
