/*
 * DBFlow migration that deletes every VerifiedCustomer row and then adds the phone and
 * phone_contact_name TEXT columns.
 */
package br.com.solrolia.db;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class Migration1 extends BaseMigration {

    @Override
    public final void migrate(DatabaseWrapper database) {
        database.execSQL("DELETE FROM VerifiedCustomer;");
        // Each ALTER TABLE fails if its column already exists, so both columns must be missing
        // beforehand.
        database.execSQL("ALTER TABLE VerifiedCustomer ADD COLUMN phone TEXT;");
        database.execSQL("ALTER TABLE VerifiedCustomer ADD COLUMN phone_contact_name TEXT;");
    }

}
