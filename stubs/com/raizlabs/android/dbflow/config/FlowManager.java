// Stand-in for DBFlow's FlowManager (unserved library): init opens the app's SQLite database and
// getWritableDatabase hands it out.
// Real DBFlow finds the app's database through a holder its annotation processor generates; with
// no processor here, init loads the app's DatabaseDefinition by its class name. A new database is
// created as version 1 and then migrated like an old one: every registered migration whose
// version is above the database's version, up to the current one, runs in version order.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FlowManager {

    static final String DATABASE_DEFINITION = "br.com.solrolia.db.AppDatabase";

    private static SQLiteOpenHelper openHelper;

    public static synchronized void init(Context context) {
        final DatabaseDefinition definition;
        try {
            definition = (DatabaseDefinition) Class.forName(DATABASE_DEFINITION).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No database definition " + DATABASE_DEFINITION, e);
        }
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = new SQLiteOpenHelper(context.getApplicationContext(), definition.getDatabaseName(), null,
                definition.getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase database) {
                for (String query : definition.getCreationQueries()) {
                    database.execSQL(query);
                }
                migrate(definition, database, 1, definition.getDatabaseVersion());
            }

            @Override
            public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
                migrate(definition, database, oldVersion, newVersion);
            }
        };
        openHelper.getWritableDatabase();
    }

    public static DatabaseWrapper getWritableDatabase(Class<?> databaseClass) {
        return new DatabaseWrapper(openHelper.getWritableDatabase());
    }

    private static void migrate(DatabaseDefinition definition, SQLiteDatabase database, int oldVersion, int newVersion) {
        DatabaseWrapper wrapper = new DatabaseWrapper(database);
        for (int version = oldVersion + 1; version <= newVersion; version++) {
            BaseMigration migration = definition.getMigrations().get(version);
            if (migration != null) {
                migration.migrate(wrapper);
            }
        }
    }
}
