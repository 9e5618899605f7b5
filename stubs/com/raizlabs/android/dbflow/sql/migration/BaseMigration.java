// Stand-in for DBFlow's BaseMigration (unserved library): one step that brings the database up to
// the version it is registered for.
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class BaseMigration {

    public abstract void migrate(DatabaseWrapper database);
}
