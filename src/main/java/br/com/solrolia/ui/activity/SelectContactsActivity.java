/*
 * Lets the user pick a transfer receiver from the phone's contacts. Every phone number is read
 * once in onCreate and all of them are sent to the server, which answers with the customers they
 * belong to. showContacts pairs each contact with its customer and orders the list, and the
 * customers found then overwrite the VerifiedCustomer table. When the request fails, that table
 * stands in for the server's answer. A tap returns the contact, after asking for a DDD when the
 * number lacks one.
 */
package br.com.solrolia.ui.activity;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.db.AppDatabase;
import br.com.solrolia.model.Contact;
import br.com.solrolia.model.PhoneNumber;
import br.com.solrolia.model.PhoneNumberTypeConverter;
import br.com.solrolia.model.RegisteredCustomer;
import br.com.solrolia.model.UserContact;
import br.com.solrolia.ui.adapter.ContactsAdapter;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.SimpleTextWatcher;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Picks the receiver of a transfer among the phone's contacts. The contacts who are customers, as
 * the server finds them by phone number, come first: verified ones, then the others, then the rest
 * of the contacts. The customers found are kept in the VerifiedCustomer table and mark the contacts
 * when the server can't be reached. The chosen contact returns under KEY_SELECTED_CONTACT.
 * READ_CONTACTS is granted by the caller before this screen opens.
 */
public class SelectContactsActivity extends BaseActivity implements ContactsAdapter.ContactsAdapterCallback {

    /**
     * Request code the calling fragment receives in onActivityResult along with the selected
     * contact.
     */
    private static final int REQUEST_SELECT_CONTACT = 396;

    RecyclerView contactsRecyclerView;
    EditText searchEditText;
    View loadingView;
    View emptyView;

    /**
     * Null until showContacts builds it, so the search listener checks for null before filtering.
     */
    ContactsAdapter adapter;
    /**
     * Read once in onCreate; both the server lookup and every rebuild of the list go through this
     * same list.
     */
    ArrayList<UserContact> userContacts;

    public static void startForResult(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), SelectContactsActivity.class), REQUEST_SELECT_CONTACT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_contacts);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contactsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_contacts);
        contactsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchEditText = (EditText) findViewById(R.id.field_search_contacts);
        loadingView = findViewById(R.id.progress_loading);
        emptyView = findViewById(R.id.text_contacts_empty);

        searchEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    // Search text typed before the adapter exists is applied later by
                    // showContacts.
                    adapter.setFilterText(s.toString());
                }
            }
        });

        userContacts = readPhoneContacts();
        // With no phone numbers there is nothing to look up, so the server is not called and the
        // empty view shows.
        if (userContacts.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            findRegisteredCustomers();
        }
    }

    /**
     * One contact per phone number, in name order.
     */
    final ArrayList<UserContact> readPhoneContacts() {
        // The Phone table has one row per number, so a contact with two numbers gives two entries.
        ArrayList<UserContact> contacts = new ArrayList<>();
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI
        };

        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Column indexes follow the order of the projection above: id, name, number,
                // thumbnail.
                String thumbnail = cursor.getString(3);
                contacts.add(new UserContact(cursor.getLong(0), cursor.getString(1), cursor.getString(2),
                        thumbnail == null ? null : Uri.parse(thumbnail)));
            }
            cursor.close();
        }

        return contacts;
    }

    /**
     * Sends every contact's number in one request. On success the list is shown and the customers
     * found are stored. On failure the list is shown from the stored customers and a retry is
     * offered, which repeats the whole lookup.
     */
    final void findRegisteredCustomers() {
        loadingView.setVisibility(View.VISIBLE);

        ArrayList<String> phoneNumbers = new ArrayList<>();
        for (UserContact contact : userContacts) {
            phoneNumbers.add(contact.getPhoneNumber().userContactPhoneNumber);
        }

        ApiClient.findRegisteredCustomers(phoneNumbers, new Callback<ArrayList<RegisteredCustomer>>() {
            @Override
            public void success(ArrayList<RegisteredCustomer> customers, Response response) {
                if (!isFinishing()) {
                    loadingView.setVisibility(View.GONE);
                    storeCustomers(showContacts(customers));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    loadingView.setVisibility(View.GONE);
                    // The contacts can still be chosen, marked by the customers the last answer found.
                    showContacts(storedCustomers());
                    DialogUtils.showRetrofitErrorDialog(SelectContactsActivity.this, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            findRegisteredCustomers();
                        }
                    });
                }
            }
        });
    }

    /**
     * @return the contacts who are customers.
     */
    final List<Contact> showContacts(ArrayList<RegisteredCustomer> customers) {
        // Pairs every contact with the first customer that UserContact.equals matches and places
        // it in one of three groups. It then shows them in the order verified, registered,
        // unregistered. The loop compares each contact with each customer in turn.
        ArrayList<Contact> verified = new ArrayList<>();
        ArrayList<Contact> registered = new ArrayList<>();
        ArrayList<Contact> unregistered = new ArrayList<>();

        for (UserContact contact : userContacts) {
            RegisteredCustomer customer = null;
            for (RegisteredCustomer registeredCustomer : customers) {
                if (contact.equals(registeredCustomer)) {
                    customer = registeredCustomer;
                    break;
                }
            }

            if (customer == null) {
                unregistered.add(contact);
            } else if (customer.phoneNumberConfirmed) {
                verified.add(new VerifiedCustomer(contact, customer));
            } else {
                registered.add(new VerifiedCustomer(contact, customer));
            }
        }

        ArrayList<Contact> contacts = new ArrayList<>(verified);
        contacts.addAll(registered);
        contacts.addAll(unregistered);

        adapter = new ContactsAdapter(this, contacts, this);
        adapter.setFilterText(searchEditText.getText().toString());
        contactsRecyclerView.setAdapter(adapter);
        // Customers sit at the front of the list, so cutting the unregistered count off the end
        // leaves them; for example with 10 contacts of which 3 are unregistered, this returns the
        // first 7.
        return contacts.subList(0, contacts.size() - unregistered.size());
    }

    /**
     * Replaces the stored customers; the phone is stored as JSON.
     */
    final void storeCustomers(List<Contact> customers) {
        DatabaseWrapper database = FlowManager.getWritableDatabase(AppDatabase.class);
        database.delete("VerifiedCustomer", null, null);
        for (Contact contact : customers) {
            // The list comes from showContacts and holds only VerifiedCustomer items, which makes
            // this cast hold.
            VerifiedCustomer customer = (VerifiedCustomer) contact;
            ContentValues row = new ContentValues();
            row.put("name", customer.name);
            row.put("phone_contact_name", customer.phoneContactName);
            row.put("profile_photo_url", customer.profilePhotoUrl);
            row.put("phone_number_confirmed", customer.phoneNumberConfirmed);
            row.put("phone", new PhoneNumberTypeConverter().getDBValue(customer.phone));
            database.insertWithOnConflict("VerifiedCustomer", null, row, SQLiteDatabase.CONFLICT_NONE);
        }
    }

    /**
     * The stored customers, as the server answered them.
     */
    final ArrayList<RegisteredCustomer> storedCustomers() {
        ArrayList<RegisteredCustomer> customers = new ArrayList<>();
        Cursor cursor = FlowManager.getWritableDatabase(AppDatabase.class).rawQuery(
                "SELECT name, profile_photo_url, phone_number_confirmed, phone FROM VerifiedCustomer", null);
        while (cursor.moveToNext()) {
            RegisteredCustomer customer = new RegisteredCustomer();
            customer.name = cursor.getString(0);
            customer.profilePhotoUrl = cursor.getString(1);
            customer.phoneNumberConfirmed = cursor.getInt(2) != 0;
            // Of the stored phone JSON, only the server's formatted number is used; the contact
            // name column is not read back.
            customer.phoneNumber = new PhoneNumberTypeConverter().getModelValue(cursor.getString(3)).formattedPhoneNumber;
            customers.add(customer);
        }
        cursor.close();
        return customers;
    }

    /**
     * A number typed without its DDD gets it asked before the contact is returned.
     */
    @Override
    public void onContactClick(final Contact contact) {
        // Customers always report a DDD, so only plain phone contacts may be asked for one.
        if (contact.hasDDD()) {
            selectContact(contact);
        } else {
            ApplicationUtils.showConfirmDddDialog(this, new ApplicationUtils.TextCompletionCallback() {
                @Override
                public void onTextCompleted(String ddd) {
                    // The typed DDD is written onto the contact's phone number before the contact
                    // is returned.
                    contact.getPhoneNumber().phoneDDD = ddd;
                    selectContact(contact);
                }
            });
        }
    }

    final void selectContact(Contact contact) {
        // The caller reads the chosen contact under this key from the result intent.
        setResult(RESULT_OK, new Intent().putExtra("KEY_SELECTED_CONTACT", contact));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A phone contact who is a customer: the contact's name and number with the customer's name,
     * photo, confirmation and the number as the server formats it.
     */
    static class VerifiedCustomer implements Contact {

        /**
         * Fixed so that a serialized VerifiedCustomer placed in an intent reads back with the same
         * class version.
         */
        private static final long serialVersionUID = 3048675716938263467L;
        private final String name;
        private final String phoneContactName;
        private final String profilePhotoUrl;
        private final boolean phoneNumberConfirmed;
        private final PhoneNumber phone;

        VerifiedCustomer(UserContact contact, RegisteredCustomer customer) {
            name = customer.name;
            phoneContactName = contact.getName();
            profilePhotoUrl = customer.profilePhotoUrl;
            phoneNumberConfirmed = customer.phoneNumberConfirmed;
            phone = contact.getPhoneNumber();
            // The server's formatted number is written onto the phone number taken from the
            // contact.
            phone.formattedPhoneNumber = customer.phoneNumber;
        }

        @Override
        public PhoneNumber getPhoneNumber() {
            return phone;
        }

        @Override
        public String getApiName() {
            return name;
        }

        @Override
        public Uri getPictureUri() {
            return TextUtils.isEmpty(profilePhotoUrl) ? null : Uri.parse(profilePhotoUrl);
        }

        @Override
        public String getName() {
            return phoneContactName;
        }

        @Override
        public boolean isRegistered() {
            // Objects of this class are only built for contacts that matched a customer.
            return true;
        }

        @Override
        public boolean isVerified() {
            return phoneNumberConfirmed;
        }

        /**
         * The server's number carries the DDD.
         */
        @Override
        public boolean hasDDD() {
            return true;
        }
    }
}
