// Stand-in for com.google.android.gms.internal.ads.zzcho (Google Mobile Ads internals, not served here): only the
// static zzh(message, cause) that app/util/GeneralUtils.createRemoteException calls; it logs the message and cause.
package com.google.android.gms.internal.ads;

import android.util.Log;

public class zzcho {
    public static void zzh(String message, Throwable cause) {
        Log.e("Ads", message, cause);
    }
}
