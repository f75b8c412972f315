// Stand-in for NoHttp's cache.DBCacheStore, written for this project from its callers.
package com.yolanda.nohttp.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Response bodies kept in SQLite by cache key. A disabled store keeps and finds nothing.
 */
public class DBCacheStore extends SQLiteOpenHelper {

    private static final String TABLE = "cache";

    private boolean mEnable = true;

    public DBCacheStore(Context context) {
        super(context, "nohttp_cache.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT PRIMARY KEY, body BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public DBCacheStore setEnable(boolean enable) {
        mEnable = enable;
        return this;
    }

    /**
     * The body stored under the key, or null.
     */
    public synchronized byte[] get(String key) {
        if (!mEnable) {
            return null;
        }
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"body"}, "cache_key = ?",
                new String[]{key}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the body under the key, replacing any earlier one.
     */
    public synchronized void replace(String key, byte[] body) {
        if (!mEnable) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("body", body);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
    }
}
