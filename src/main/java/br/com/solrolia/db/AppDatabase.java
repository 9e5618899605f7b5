package br.com.solrolia.db;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's local database, opened by FlowManager.init: the VerifiedCustomer table as version 1
 * created it, and the migrations that bring an older database up to VERSION, in order
 * (Migration1 to version 2, then FixVerifiedCustomerColumnsMigration to version 3).
 */
public class AppDatabase extends DatabaseDefinition {

    public static final String NAME = "AppDatabase.db";
    public static final int VERSION = 3;

    @Override
    public String getDatabaseName() {
        return NAME;
    }

    @Override
    public int getDatabaseVersion() {
        return VERSION;
    }

    @Override
    public List<String> getCreationQueries() {
        return Collections.singletonList("CREATE TABLE VerifiedCustomer" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " name TEXT," +
                " profile_photo_url TEXT," +
                " phone_number_confirmed INTEGER" +
                ");");
    }

    @Override
    public Map<Integer, BaseMigration> getMigrations() {
        Map<Integer, BaseMigration> migrations = new HashMap<>();
        migrations.put(2, new Migration1());
        migrations.put(3, new FixVerifiedCustomerColumnsMigration());
        return migrations;
    }
}
