// Stand-in for com.google.android.gms.measurement.internal.zzgk (measurement internals, not served here): only the
// chain zzay().zzd().zza(message) that app/util/GeneralUtils.logDebugMessage calls; it logs the message.
package com.google.android.gms.measurement.internal;

import android.util.Log;

public class zzgk {
    public Logger zzay() {
        return new Logger();
    }

    public static class Logger {
        public Level zzd() {
            return new Level();
        }
    }

    public static class Level {
        public void zza(String message) {
            Log.d("Measurement", message);
        }
    }
}
