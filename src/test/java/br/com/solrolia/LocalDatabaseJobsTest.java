/*
 * Checks the app's local database through DBFlow and raw SQLite. One test writes a version-1
 * VerifiedCustomer table by hand and lets FlowManager.init upgrade it. It then checks the
 * resulting columns and version, and stores and reads a PhoneNumber through
 * PhoneNumberTypeConverter. The other test fills the phone contacts provider, seeds an extra row
 * and picks contacts from the transfer screen to see which customers are kept. It then picks again
 * with the server stopped to see the stored rows still listed.
 */
package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import br.com.solrolia.db.AppDatabase;
import br.com.solrolia.model.Contact;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.PhoneNumber;
import br.com.solrolia.model.PhoneNumberTypeConverter;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.SelectContactsActivity;
import br.com.solrolia.ui.adapter.ContactsAdapter;

/**
 * The app's local database (FlowManager.init, Migration1, FixVerifiedCustomerColumnsMigration) and
 * the customers SelectContactsActivity keeps in it.
 */
public class LocalDatabaseJobsTest extends AppTestBase {

    @Test
    public void anOldDatabaseIsUpgradedToTheFinalVerifiedCustomerColumns() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts from no database, so the hand-made version-1 file is what init finds.
        app.deleteDatabase("AppDatabase.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("AppDatabase.db"), null);
        old.execSQL("CREATE TABLE VerifiedCustomer(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " profile_photo_url TEXT, phone_number_confirmed INTEGER)");
        old.execSQL("INSERT INTO VerifiedCustomer(name) VALUES ('Bruno Lima')");
        // Marking the file as version 1 makes DBFlow run every migration from there up.
        old.setVersion(1);
        old.close();

        FlowManager.init(app);

        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("AppDatabase.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(VerifiedCustomer)", null)) {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        }
        // The exact column order after the upgrade: the migrations must end with this layout, the
        // phone column included.
        assertEquals(List.of("id", "name", "phone_contact_name", "profile_photo_url", "phone_number_confirmed",
                "phone"), columns);
        // The upgrade leaves the database at version 3.
        assertEquals(3, db.getVersion());

        // a phone goes into its column as JSON and comes back
        PhoneNumber phone = new PhoneNumber();
        phone.phoneDDD = "11";
        phone.formattedPhoneNumber = "+55 11912345678";
        PhoneNumberTypeConverter converter = new PhoneNumberTypeConverter();
        ContentValues row = new ContentValues();
        row.put("name", "Bruno Lima");
        // getDBValue gives the text stored in the column, and getModelValue parses it back, so the
        // formatted number must come out unchanged.
        row.put("phone", converter.getDBValue(phone));
        db.insert("VerifiedCustomer", null, row);
        try (Cursor cursor = db.rawQuery("SELECT phone FROM VerifiedCustomer", null)) {
            cursor.moveToFirst();
            assertEquals("+55 11912345678", converter.getModelValue(cursor.getString(0)).formattedPhoneNumber);
        }
        db.close();
    }

    @Test
    public void aContactPickStoresTheCustomersFoundAndAPickWithTheServerDownStillShowsThem() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Phone contacts come from MoneyJobsTest's provider class, registered under the contacts
        // authority.
        Robolectric.setupContentProvider(MoneyJobsTest.PhoneContacts.class, ContactsContract.AUTHORITY);
        ContentValues stale = new ContentValues();
        stale.put("name", "Carla Dias");
        // A seeded row that is not among the customers the pick finds, so the pick must not keep
        // it.
        FlowManager.getWritableDatabase(AppDatabase.class).insertWithOnConflict("VerifiedCustomer", null, stale,
                SQLiteDatabase.CONFLICT_NONE);
        MainActivity main = MoneyJobsTest.openMain(NavigationItem.TRANSFER);

        pickContacts(main);
        try (Cursor rows = FlowManager.getWritableDatabase(AppDatabase.class).rawQuery(
                "SELECT name, phone_contact_name, phone FROM VerifiedCustomer", null)) {
            assertEquals(1, rows.getCount()); // Bruno; Dora is no customer and Carla's row is replaced
            rows.moveToFirst();
            assertEquals("Bruno Lima", rows.getString(0));
            assertEquals("Bruno", rows.getString(1));
            assertEquals("(11) 91234-5678", new PhoneNumberTypeConverter().getModelValue(rows.getString(2)).formattedPhoneNumber);
        }

        // With the server stopped, the second pick still lists the customer saved by the first,
        // marked verified.
        server.stop();
        Contact first = pickContacts(main).contacts.get(0);
        assertEquals("Bruno Lima", first.getApiName());
        assertTrue(first.isVerified());
    }

    /** Opens the transfer's contact pick and waits for its list. */
    private static ContactsAdapter pickContacts(MainActivity main) {
        // Tapping the contact field starts SelectContactsActivity, and its intent is used to build
        // that activity.
        click(main.findViewById(R.id.container_contact));
        Intent pick = shadowOf(main).getNextStartedActivity();
        RecyclerView list = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get()
                .findViewById(R.id.recycler_view_contacts);
        // Waits until the list gets its adapter, then returns it for the contact checks.
        waitFor(() -> list.getAdapter() != null);
        return (ContactsAdapter) list.getAdapter();
    }
}
