package br.com.solrolia;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import br.com.solrolia.model.PhoneNumber;
import br.com.solrolia.model.PhoneNumberTypeConverter;

/** The app's local database (FlowManager.init, Migration1, FixVerifiedCustomerColumnsMigration). */
public class LocalDatabaseJobsTest extends AppTestBase {

    @Test
    public void anOldDatabaseIsUpgradedToTheFinalVerifiedCustomerColumns() {
        Application app = RuntimeEnvironment.getApplication();
        app.deleteDatabase("AppDatabase.db");
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("AppDatabase.db"), null);
        old.execSQL("CREATE TABLE VerifiedCustomer(id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " profile_photo_url TEXT, phone_number_confirmed INTEGER)");
        old.execSQL("INSERT INTO VerifiedCustomer(name) VALUES ('Bruno Lima')");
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
        assertEquals(List.of("id", "name", "phone_contact_name", "profile_photo_url", "phone_number_confirmed",
                "phone"), columns);
        assertEquals(3, db.getVersion());

        // a phone goes into its column as JSON and comes back
        PhoneNumber phone = new PhoneNumber();
        phone.phoneDDD = "11";
        phone.formattedPhoneNumber = "+55 11912345678";
        PhoneNumberTypeConverter converter = new PhoneNumberTypeConverter();
        ContentValues row = new ContentValues();
        row.put("name", "Bruno Lima");
        row.put("phone", converter.getDBValue(phone));
        db.insert("VerifiedCustomer", null, row);
        try (Cursor cursor = db.rawQuery("SELECT phone FROM VerifiedCustomer", null)) {
            cursor.moveToFirst();
            assertEquals("+55 11912345678", converter.getModelValue(cursor.getString(0)).formattedPhoneNumber);
        }
        db.close();
    }
}
