// Stand-in for DBFlow's DatabaseWrapper (unserved library): the open SQLite database a migration
// or the app's own statements run against.
package com.raizlabs.android.dbflow.structure.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * A class passing four calls to SQLiteDatabase; DBFlow's is an interface with transaction methods
 * too.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        this.database.execSQL(query);
    }

    public Cursor rawQuery(String query, String[] selectionArgs) {
        return this.database.rawQuery(query, selectionArgs);
    }

    public long insertWithOnConflict(String tableName, String nullColumnHack, ContentValues values, int sqLiteDatabaseAlgorithmInt) {
        return this.database.insertWithOnConflict(tableName, nullColumnHack, values, sqLiteDatabaseAlgorithmInt);
    }

    public int delete(String tableName, String whereClause, String[] whereArgs) {
        return this.database.delete(tableName, whereClause, whereArgs);
    }
}
