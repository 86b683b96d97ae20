// Stand-in for the Firestore SDK (firebase-firestore is not served here).
package com.google.firebase.firestore.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.firestore.util.Consumer;

/** The local store's tables on Android's SQLite. */
public final class SQLitePersistence {

    private final SQLiteDatabase db;

    public SQLitePersistence(SQLiteDatabase db) {
        this.db = db;
        db.execSQL("CREATE TABLE IF NOT EXISTS target_documents (target_id INTEGER, path TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS document_mutations (uid TEXT, path TEXT, batch_id INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mutations (uid TEXT, batch_id INTEGER, mutations BLOB)");
        db.execSQL("CREATE TABLE IF NOT EXISTS mutation_queues (uid TEXT PRIMARY KEY, last_stream_token BLOB)");
    }

    /** Runs a statement with its values bound. */
    public void execute(String sql, Object... args) {
        db.execSQL(sql, args);
    }

    public Query query(String sql) {
        return new Query(db, sql);
    }

    /** A query whose values are bound with binding before it runs. */
    public static final class Query {

        private final SQLiteDatabase db;

        private final String sql;

        private String[] args = new String[0];

        Query(SQLiteDatabase db, String sql) {
            this.db = db;
            this.sql = sql;
        }

        public Query binding(Object... values) {
            args = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                args[i] = String.valueOf(values[i]);
            }
            return this;
        }

        /** True when the query has no row. */
        public boolean isEmpty() {
            try (Cursor cursor = db.rawQuery(sql, args)) {
                return !cursor.moveToFirst();
            }
        }

        /** Hands each row to the consumer, in the query's order. */
        public void forEach(Consumer<Cursor> consumer) {
            try (Cursor cursor = db.rawQuery(sql, args)) {
                while (cursor.moveToNext()) {
                    consumer.accept(cursor);
                }
            }
        }
    }
}
