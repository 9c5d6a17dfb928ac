// Stand-in for com.google.android.gms.internal.measurement.zzbl (measurement internals, not served here): an enum of
// operations, of which app/util/GeneralUtils.getValidatedListItem calls only name(); no constant is named by a caller.
package com.google.android.gms.internal.measurement;

public enum zzbl {
}
