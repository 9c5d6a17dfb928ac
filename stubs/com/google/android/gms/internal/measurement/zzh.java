// Stand-in for com.google.android.gms.internal.measurement.zzh (measurement internals, not served here): only the
// static zzh(operation, count, list) that app/util/GeneralUtils.getValidatedListItem calls before it reads the list;
// it checks that the list holds count items.
package com.google.android.gms.internal.measurement;

import java.util.List;

public class zzh {
    public static void zzh(String operation, int count, List list) {
        if (list.size() != count) {
            throw new IllegalArgumentException(operation + " expects " + count + " items, found " + list.size());
        }
    }
}
