// Stand-in for DBFlow's DatabaseDefinition (unserved library): what FlowManager needs to know about
// the app's database. Real DBFlow generates it from the app's @Database and @Migration
// annotations; here the app writes it.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;

import java.util.List;
import java.util.Map;

public abstract class DatabaseDefinition {

    /** The database's file name. */
    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    /** The statements that create the database as version 1 had it. */
    public abstract List<String> getCreationQueries();

    /** Each migration by the version it brings the database to. */
    public abstract Map<Integer, BaseMigration> getMigrations();
}
