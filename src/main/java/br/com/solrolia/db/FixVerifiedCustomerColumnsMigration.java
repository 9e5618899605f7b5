/*
 * DBFlow migration that rebuilds the VerifiedCustomer table from scratch: it drops it and
 * recreates it with an autoincrement id and five data columns, so every stored row is lost.
 */
package br.com.solrolia.db;

import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public class FixVerifiedCustomerColumnsMigration extends BaseMigration {

    @Override
    public final void migrate(DatabaseWrapper database) {
        // DROP TABLE has no IF EXISTS, so this statement fails when the table is absent.
        database.execSQL("DROP TABLE VerifiedCustomer;");

        database.execSQL("CREATE TABLE VerifiedCustomer" +
                "(id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " name TEXT," +
                " phone_contact_name TEXT," +
                " profile_photo_url TEXT," +
                " phone_number_confirmed INTEGER," +
                " phone TEXT" +
                ");");
    }

}
