/*
 * Base SQLiteOpenHelper that runs table-creation SQL supplied through constructors or setters and
 * wraps insert, update, delete and query around one cached SQLiteDatabase. Every operation
 * synchronizes on mLock, opens the database lazily and logs SQLiteException, returning -1 or null
 * instead of throwing. Delete, update and statement inserts close the database afterwards, while
 * ContentValues inserts and queries leave it open, so a returned cursor stays usable. Bulk inserts
 * compile one statement and let the subclass's bindData bind and execute it inside one
 * transaction.
 */
package com.elnedex.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.elnedex.common.utils.ListUtils;

public abstract class DBHelper extends SQLiteOpenHelper {

    /**
     * Used by the constructors that take creation SQL; onUpgrade is empty, so schema changes are
     * never applied to an existing file.
     */
    private static final int DB_VERSION = 1;
    private SQLiteDatabase mDb;
    /**
     * Set to this by the four-argument constructor, which the other constructors chain to, so
     * every helper instance locks on itself.
     */
    protected Object mLock = null;
    private String mCreateTableSql = "";
    private String[] mCreateTableSqls = new String[0];
    private Context mContext = null;

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
        mLock = this;
        mContext = context;
    }

    public DBHelper(Context context, String name, String createTableSql) {
        this(context, name, null, DB_VERSION);
        mCreateTableSql = createTableSql;
    }

    public DBHelper(Context context, String name, String[] createTableSql) {
        this(context, name, null, DB_VERSION);
        mCreateTableSqls = createTableSql;
    }

    protected void setCreateTableSql(String sql) {
        mCreateTableSql = sql;
    }

    protected void setCreateTableSqlS(String[] sqls) {
        mCreateTableSqls = sqls;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this only when it creates the file, so SQL given through the
        // setters must be set before the first database open. The single statement runs before the
        // array.
        synchronized (mLock) {
            if (mCreateTableSql != null && mCreateTableSql.length() != 0) {
                db.execSQL(mCreateTableSql);
            }

            if (null != mCreateTableSqls && mCreateTableSqls.length > 0) {
                for (String createTableSql : mCreateTableSqls) {
                    db.execSQL(createTableSql);
                }
            }

        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Returns the new row id, or -1 when the insert fails.
     */
    public long insert(String Table_Name, ContentValues values) {
        synchronized (mLock) {
            if (mDb == null) {
                mDb = getWritableDatabase();
            }
            long insert = -1;
            try {
                insert = mDb.insert(Table_Name, null, values);
            } catch (SQLiteException e) {
                    e.printStackTrace();
            }
            return insert;
        }
    }

    /**
     * bindData may execute many rows; a SQLiteException skips setTransactionSuccessful, so
     * endTransaction rolls back every row bound so far. Other runtime exceptions propagate after
     * the finally block.
     */
    public void insertIntoTable(String sql) {
        synchronized (mLock) {
            if (mDb == null) {
                mDb = getWritableDatabase();
            }
            SQLiteStatement stat = mDb.compileStatement(sql);
            mDb.beginTransaction();
            try {
                bindData(stat);
                mDb.setTransactionSuccessful();
            } catch (SQLiteException e) {
                    e.printStackTrace();
            } finally {
                mDb.endTransaction();
                stat.close();
            }
                closeDatabase();
        }
    }

    protected abstract void bindData(SQLiteStatement stat);

    protected Context getContext() {
        return mContext;
    }

    public int delete(String Table_Name, String whereClause, String[] whereArgs) {
        synchronized (mLock) {
            if (mDb == null) {
                mDb = getWritableDatabase();
            }
            int i = -1;
            try {
                i = mDb.delete(Table_Name, whereClause, whereArgs);
            } catch (SQLiteException e) {
                    e.printStackTrace();
            }
            closeDatabase();
            return i;
        }
    }

    public int update(String Table_Name, ContentValues values,
            String WhereClause, String[] whereArgs) {
        synchronized (mLock) {
            if (mDb == null) {
                mDb = getWritableDatabase();
            }
            int i = -1;
            try {
                i = mDb.update(Table_Name, values, WhereClause, whereArgs);
            } catch (SQLiteException e) {
                    e.printStackTrace();
            }
            closeDatabase();
            return i;
        }
    }

    public Cursor query(String Table_Name, String[] projection,
            String selection, String[] selectionArgs, String sortOrder,
            String limit) {
        synchronized (mLock) {
            if (mDb == null) {
                // Reuses whatever database is cached, writable or not. The cursor is valid only
                // until a later delete, update or statement insert closes the database.
                mDb = getReadableDatabase();
            }
            Cursor cursor = null;
            try {
                cursor = mDb.query(Table_Name, projection, selection,
                        selectionArgs, null, null, sortOrder, limit);
            } catch (SQLiteException e) {
                    e.printStackTrace();
            }
            return cursor;
        }
    }

    public void closeDb() {
        synchronized (mLock) {
            closeDatabase();
        }
    }

    /**
     * Not synchronized itself; every caller already holds mLock.
     */
    private void closeDatabase() {
        if (mDb != null) {
            mDb.close();
            mDb = null;
        }
    }

    /**
     * {"id","name"} gives "(id,name)"; a null or empty array gives null.
     */
    protected String getInsertProjectionParam(String[] projections) {
        if (ListUtils.isEmpty(projections)) {
            return null;
        }
        String strProjection = "";
        strProjection += "(";
        for (int i = 0; i < projections.length; i++) {
            strProjection += projections[i];
            if (i != projections.length - 1) {
                strProjection += ",";
            }
        }
        strProjection += ")";
        return strProjection;
    }
}
