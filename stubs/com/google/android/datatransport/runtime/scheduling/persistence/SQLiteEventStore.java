// Stands in for datatransport's SQLiteEventStore: its callback types and two (renamed) database steps.
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.TransportContext;

public abstract class SQLiteEventStore {
    public interface Producer<T> {
        T produce();
    }

    public interface Function<T, U> {
        U apply(T input);
    }

    public abstract Object loadEvents(TransportContext context, SQLiteDatabase db);

    public static Object e(SQLiteDatabase db) {
        return db;
    }

    public static Object l(SQLiteEventStore store, TransportContext context, SQLiteDatabase db) {
        return store.loadEvents(context, db);
    }
}
