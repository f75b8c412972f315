// Stands in for the call-record content provider of the car's Bluetooth app (authority
// com.zenvarex.bluetooth.contactprovider): table "records" in an in-memory SQLite database.
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.zenvarex.roados.util.ContactProviderUtil.CallRecordClass;

/**
 * content://.../records lists all records, content://.../records/<device address> those of one
 * phone; newest first unless a sort order is given. Insert into .../records notifies that URI.
 */
public class CallRecordProvider extends ContentProvider {
    private static final String TABLE = "records";
    private SQLiteOpenHelper mHelper;

    @Override
    public boolean onCreate() {
        // A null name keeps the database in memory.
        mHelper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " ("
                        + CallRecordClass.KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + CallRecordClass.KEY_NAME + " TEXT, "
                        + CallRecordClass.KEY_NUMBER + " TEXT, "
                        + CallRecordClass.KEY_CALL_LOG_TYPE + " INTEGER, "
                        + CallRecordClass.KEY_DEVICE_ADDR + " TEXT, "
                        + CallRecordClass.KEY_CALL_TIME + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        if (uri.getPathSegments().size() > 1) {
            selection = DatabaseUtils.concatenateWhere(selection,
                    CallRecordClass.KEY_DEVICE_ADDR + "=?");
            selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs,
                    new String[] {uri.getLastPathSegment()});
        }
        if (TextUtils.isEmpty(sortOrder)) {
            sortOrder = CallRecordClass.DEFAULT_SORT_ORDER;
        }
        return mHelper.getReadableDatabase().query(TABLE, projection, selection, selectionArgs,
                null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = mHelper.getWritableDatabase().insert(TABLE, null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public String getType(Uri uri) {
        // Both paths list records.
        return CallRecordClass.CONTENT_TYPE;
    }

    // The launcher only reads records; tests add them with insert.

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("not used");
    }
}
