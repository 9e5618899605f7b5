// Stand-in for DBFlow's DatabaseWrapper (unserved library): the open SQLite database a migration
// runs against.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public void execSQL(String query) {
        this.database.execSQL(query);
    }
}
