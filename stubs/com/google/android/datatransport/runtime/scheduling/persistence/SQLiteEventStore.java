// Stand-in for com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore (Google datatransport
// runtime, not served here): only the nested Function that app/transport/store/CursorConsumer implements and the static
// U(map, cursor) it calls; the event store itself is not rebuilt, so U does nothing.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;

import java.util.Map;

public class SQLiteEventStore {
    public interface Function<T, U> {
        U apply(T t);
    }

    public static void U(Map map, Cursor cursor) {
    }
}
