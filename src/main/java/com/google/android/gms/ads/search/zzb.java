/*
 * Chainable builder that forwards class-and-Bundle pairs and NetworkExtras to its own zzdw and
 * stores one string. zzb, zzc, zzd and zze each return this, and the static zza and zzf return
 * that zzdw and that string.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzdw;
import com.google.android.gms.ads.mediation.NetworkExtras;

public final class zzb {
    public final zzdw zza = new zzdw();
    public String zzb;

    public zzb() {
    }

    public static zzdw zza(zzb builder) {
        return builder.zza;
    }

    public static String zzf(zzb builder) {
        return builder.zzb;
    }

    public final zzb zzb(Class cls, Bundle bundle) {
        this.zza.zzr(cls, bundle);
        return this;
    }

    public final zzb zzc(NetworkExtras networkExtras) {
        this.zza.zzv(networkExtras);
        return this;
    }

    public final zzb zzd(Class cls, Bundle bundle) {
        this.zza.zzu(cls, bundle);
        return this;
    }

    public final zzb zze(String str) {
        this.zzb = str;
        return this;
    }
}
