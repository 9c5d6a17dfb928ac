/*
 * SQLiteEventStore.Function that, when applied to a Cursor, passes it with the Map supplied at
 * construction to the static SQLiteEventStore.U helper and returns null.
 */
package app.transport.store;

import android.database.Cursor;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;

import java.util.Map;

public final class CursorConsumer implements SQLiteEventStore.Function {
    public final Map map;

    public CursorConsumer(Map map) {
        this.map = map;
    }

    @Override // com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function
    public final Object apply(Object obj) {
        SQLiteEventStore.U(this.map, (Cursor) obj);
        return null;
    }
}
