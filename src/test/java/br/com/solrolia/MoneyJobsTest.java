/*
 * Tests the money screens of MainActivity, opened on one NavigationItem: balance header, statement
 * paging, month range and refresh, transaction details, transfers confirmed by PIN or fingerprint,
 * receipt email, and adding or deleting a card. Each test logs in, acts on the views, then checks
 * both the screen and the server's state through server.balance, customer, favourites and
 * recorded. Amounts are compared two ways: money() reuses the app's own currency formatting, while
 * amount() builds a regex that accepts either decimal separator. Child screens are built from the
 * intent the main screen started, and their results are handed back with receiveResult.
 */
package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.CreditCard;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.UserContact;
import br.com.solrolia.ui.activity.CreditCardRegistrationActivity;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.SelectContactsActivity;
import br.com.solrolia.ui.activity.TransactionDetailsActivity;
import br.com.solrolia.ui.activity.TransferReceiptActivity;
import br.com.solrolia.ui.fragment.AccountStatementFragment;
import br.com.solrolia.util.ApplicationUtils;
import me.philio.pinentry.PinEntryView;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Balance, statement, transaction details, transfers and cards, from the main screen against the
 * stand-in server.
 */
public class MoneyJobsTest extends AppTestBase {

    /** Ana logged in, the main screen open on the given section. */
    public static MainActivity openMain(NavigationItem item) {
        // Logging in first means the main screen is created with a session already in place.
        logIn(TAX_ID, PIN);
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), item)).setup().get();
    }

    private static Intent waitForStartedActivity(Activity activity) {
        // The lambda cannot assign a local variable, so the found intent is carried out in an
        // AtomicReference.
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            // getNextStartedActivity removes the intent it returns, so the condition keeps trying
            // until one has been started, and that intent is the one kept.
            started.set(shadowOf(activity).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The amount as the balance shows it (always a comma). */
    private static String money(double value) {
        // The value is cast to float because formatCurrency takes a float.
        return ApplicationUtils.formatCurrency("R$", (float) value);
    }

    /** A pattern for the amount as screens that follow the device's locale show it. */
    private static String amount(double value) {
        // For 45.90, Locale.ROOT gives "45.90" whatever the device locale is, and the pattern
        // becomes R\$ 45[.,]90; this matches both "R$ 45,90" and "R$ 45.90". The $ is escaped
        // because it would otherwise anchor the regex.
        return "R\\$ " + String.format(Locale.ROOT, "%.2f", value).replace(".", "[.,]");
    }

    @Test
    public void balanceOnTheMainScreenShowsTheAmountsAndOpensTheStatement() {
        MainActivity main = openMain(NavigationItem.MAIN);
        // The balance fills in only after the server answers, so the text is awaited before it is
        // compared.
        waitFor(() -> text(main, R.id.text_balance).length() > 0);
        assertEquals(money(server.balance(TAX_ID)), text(main, R.id.text_balance));
        assertEquals(money(server.waitingFunds(TAX_ID)), text(main, R.id.text_pending_balance));

        // A click on the balance header's view swaps the content fragment for the statement.
        click(main.getSupportFragmentManager().findFragmentById(R.id.fragment_header_balance).getView());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_fragments) instanceof AccountStatementFragment);
    }

    @Test
    public void statementPagesAndAMonthRangeShowsThatMonthsLines() throws Exception {
        MainActivity main = openMain(NavigationItem.STATEMENT);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(20 + 1, list.getAdapter().getItemCount()); // a page and the loading row
        // The second page raises the count to 24.
        list.scrollBy(0, 100000); // a swipe to the end
        waitFor(() -> list.getAdapter().getItemCount() == 24);

        // Opens the list of date ranges; the adapter is kept so that the reload can be recognised
        // as a new adapter.
        click(main.findViewById(R.id.container_label));
        ListView ranges = main.findViewById(R.id.list_view_filter);
        RecyclerView.Adapter twelveMonths = list.getAdapter();
        ranges.performItemClick(null, 2, 2); // the month before this one
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != twelveMonths);
        assertEquals(linesOfMonthsAgo(1), list.getAdapter().getItemCount());

        RecyclerView.Adapter month = list.getAdapter();
        // The refresh listener is a private field of SwipeRefreshLayout, so it is read by
        // reflection and called directly, as a pull-down gesture would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != month);
        // After the refresh the count still matches last month, so the refresh keeps the month
        // range that was chosen.
        assertEquals(linesOfMonthsAgo(1), list.getAdapter().getItemCount());
    }

    /** Number of Ana's statement lines dated in the month that many months before this one. */
    private int linesOfMonthsAgo(int months) {
        Calendar start = Calendar.getInstance();
        start.set(start.get(Calendar.YEAR), start.get(Calendar.MONTH), 1, 0, 0, 0);
        start.set(Calendar.MILLISECOND, 0);
        // For example, with months = 1 on 15 March, start is 1 Feb 00:00 and end is 1 Mar 00:00;
        // the range is half-open, so a line at 1 Mar 00:00 falls in March.
        start.add(Calendar.MONTH, -months);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        long now = System.currentTimeMillis();
        int count = 0;
        for (JsonElement line : server.customer(TAX_ID).getAsJsonArray("statement")) {
            // days_ago is turned into an absolute time from the same now: 1.5 days is 1.5 × 86 400
            // 000 = 129 600 000 ms before now.
            long date = now - (long) (line.getAsJsonObject().get("days_ago").getAsDouble() * 24 * 3600_000L);
            if (date >= start.getTimeInMillis() && date < end.getTimeInMillis()) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void statementLineOpensTransactionDetails() {
        MainActivity main = openMain(NavigationItem.STATEMENT);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Position 0 is the newest line, so its transaction is the one that opens.
        click(list.findViewHolderForAdapterPosition(0).itemView); // 45,90 at Padaria Estrela

        // The intent started by the click is used to build the details screen.
        Activity details = Robolectric.buildActivity(TransactionDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        waitFor(() -> text(details, R.id.text_total).length() > 0);
        assertTrue(text(details, R.id.text_total).matches(amount(45.90)));
        // The credit must equal the cashback the server holds for transaction 1001.
        assertTrue(text(details, R.id.text_credit_value).matches(amount(server.cashback(TAX_ID, 1001))));
        assertEquals("Padaria Estrela", text(details, R.id.text_merchant_name));
        // The details list for this transaction has exactly one item.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void transferOverTheBalanceIsRefusedAndAValidOneDebitsItAndItsReceiptIsEmailed() {
        // Grants the contacts permission and registers PhoneContacts under the contacts authority,
        // so the contact picker's query is answered by it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        MainActivity main = openMain(NavigationItem.TRANSFER);
        double before = server.balance(TAX_ID);
        waitFor(() -> text(main, R.id.text_current_balance).contains(money(before)));

        click(main.findViewById(R.id.container_contact));
        Intent pick = shadowOf(main).getNextStartedActivity();
        SelectContactsActivity contacts = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
        RecyclerView contactList = contacts.findViewById(R.id.recycler_view_contacts);
        waitFor(() -> contactList.getAdapter() != null);
        click(contactList.findViewHolderForAdapterPosition(0).itemView); // Bruno, a customer, comes first
        // The picker's own result code and intent go back to the main screen.
        shadowOf(main).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        assertEquals("Bruno", text(main, R.id.text_contact_name));

        EditText value = main.findViewById(R.id.field_transfer_value);
        // The field reads cents: "5000" is debited as 50 below, so "20000" is 200.00, which is
        // more than the balance.
        value.setText("20000");
        shadowOf(main).clickMenuItem(R.id.action_confirm);
        assertEquals(main.getString(R.string.validation_transfer_insufficient_funds), ShadowToast.getTextOfLatestToast());
        // The refusal comes before any PIN dialog is opened.
        assertNull(ShadowDialog.getLatestDialog());

        value.setText("5000");
        shadowOf(main).clickMenuItem(R.id.action_confirm);
        Dialog pin = ShadowDialog.getLatestDialog();
        ((PinEntryView) pin.findViewById(R.id.field_password)).setText(PIN);
        // A correct PIN confirms the transfer, and the receipt screen started after it is awaited.
        click(pin.findViewById(R.id.button_positive));
        Activity receipt = Robolectric.buildActivity(TransferReceiptActivity.class, waitForStartedActivity(main)).setup().get();
        assertEquals(before - 50, server.balance(TAX_ID), 0.001);
        assertEquals("Bruno Lima", text(receipt, R.id.text_receiver_name));
        assertTrue(text(receipt, R.id.text_transfer_value).matches(amount(50)));
        assertTrue(text(receipt, R.id.text_balance).matches(amount(before - 50)));
        // The main screen's balance also drops by 50 without a reload.
        assertTrue(text(main, R.id.text_current_balance).contains(money(before - 50)));

        EditText email = receipt.findViewById(R.id.field_email);
        // An address with no dot after the @ is refused with an error on the field.
        email.setText("ana@exemplo");
        click(receipt.findViewById(R.id.button_finish));
        assertEquals(receipt.getString(R.string.validation_invalid_email), email.getError().toString());
        email.setText("ana@exemplo.com.br");
        click(receipt.findViewById(R.id.button_finish));
        // A valid address sends the receipt and finishes the screen, and the server records the
        // email request.
        waitFor(receipt::isFinishing);
        assertEquals("ana@exemplo.com.br", server.recorded("email").get(0).get("email").getAsString());
    }

    /** The phone's contacts, as ContactsContract's phone table gives them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor takes the caller's projection, so each row has to match its four columns
            // in order: id, name, number, and a null value; a projection of a different length
            // would make addRow throw.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Selection and sort order are ignored, so the first row stays first, which is the
            // position the transfer test clicks.
            cursor.addRow(new Object[]{1L, "Bruno", "(11) 91234-5678", null});
            cursor.addRow(new Object[]{2L, "Dora", "(21) 99876-1234", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is read-only: inserts return null, and deletes and updates change 0
            // rows.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void fingerprintConfirmsATransferAndClosingItsDialogStopsTheScan() {
        // A fingerprint sensor, hardware, one enrolled fingerprint and the
        // fingerprint_configuration preference together let the transfer be confirmed by
        // fingerprint.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("fingerprint_configuration", true).apply();
        MainActivity main = openMain(NavigationItem.TRANSFER);
        double before = server.balance(TAX_ID);
        waitFor(() -> text(main, R.id.text_current_balance).contains(money(before)));
        click(main.findViewById(R.id.container_contact));
        // Skips the contact picker and hands the main screen a chosen contact directly.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("KEY_SELECTED_CONTACT", new UserContact(1, "Bruno", "(11) 91234-5678", null)));
        ((EditText) main.findViewById(R.id.field_transfer_value)).setText("1000");

        shadowOf(main).clickMenuItem(R.id.action_confirm);
        // Closing the dialog with its negative button should end the scan.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_negative));
        try {
            // The shadow throws IllegalStateException when no authentication is pending, and that
            // is caught here.
            fingerprints.authenticationSucceeds();
        } catch (IllegalStateException noScanRunning) {
            // the scan ended with the dialog
        }
        // Runs anything still posted; no receipt is started and the balance is unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(before, server.balance(TAX_ID), 0.001);

        shadowOf(main).clickMenuItem(R.id.action_confirm);
        // A new confirm starts a new scan, and this success debits 10, as "1000" is read in cents.
        fingerprints.authenticationSucceeds();
        assertNotNull(waitForStartedActivity(main));
        assertEquals(before - 10, server.balance(TAX_ID), 0.001);
    }

    @Test
    public void cardDeletedLeavesTheServerAndOneAddedShowsInTheList() {
        // The customer starts with a single card.
        MainActivity main = openMain(NavigationItem.CARDS);
        RecyclerView cards = main.findViewById(R.id.cards_recyclerview);
        waitFor(() -> cards.getAdapter() != null);
        assertEquals(1, cards.getAdapter().getItemCount());

        // Deletion goes through the card's overflow menu and then the confirmation dialog.
        click(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_button_more));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_delete, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
        waitFor(() -> cards.getAdapter().getItemCount() == 0);
        assertEquals(0, server.customer(TAX_ID).getAsJsonArray("cards").size());
        assertEquals(3, server.favourites(TAX_ID).size()); // no merchant favourite added on the way
        assertEquals(main.getString(R.string.fragment_credit_cards_no_cards), text(main, R.id.text_empty));

        click(main.findViewById(R.id.new_card_button));
        Intent add = shadowOf(main).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(CreditCardRegistrationActivity.class, add).setup().get();
        // The expiry digits "1230" are masked by the field into 12/30.
        fillCardForm(form, "1230");
        click(form.findViewById(R.id.new_card_confirm));
        waitFor(form::isFinishing);
        shadowOf(main).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> cards.getAdapter() != null);
        assertEquals(1, cards.getAdapter().getItemCount());
        // The list masks the number down to its last four digits.
        assertEquals("**** **** **** 4444", ((TextView) cards.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.text_credit_card_number)).getText().toString());
    }

    @Test
    public void cardDeleteThatFailsIsRetriedAndTheCardLeftShowsWithoutTheError() {
        logIn(TAX_ID, PIN);
        AtomicReference<CreditCard> added = new AtomicReference<>();
        // Adds a second card through ApiClient before the screen opens, so the list starts with
        // two; a failure is rethrown so it shows as a test error.
        ApiClient.addCreditCard("5555555555554444", "12/30", "123", "ANA SOUZA", "01310100", new Callback<CreditCard>() {
            @Override
            public void success(CreditCard card, Response response) {
                added.set(card);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> added.get() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), NavigationItem.CARDS)).setup().get();
        RecyclerView cards = main.findViewById(R.id.cards_recyclerview);
        waitFor(() -> cards.getAdapter() != null);
        assertEquals(2, cards.getAdapter().getItemCount());

        // With the API pointed there, the delete fails and the screen shows its network error in
        // place of the list.
        pointApiAt("http://127.0.0.1:1/");
        click(cards.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image_button_more));
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_delete, 0);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.button_positive));
        waitFor(() -> main.findViewById(R.id.text_error) != null && main.findViewById(R.id.text_error).isShown());
        assertEquals(main.getString(R.string.error_network), text(main, R.id.text_error));

        pointApiAt(server.baseUrl());
        // With the real server back, try again repeats the delete, which takes out one of the two
        // cards.
        click(main.findViewById(R.id.button_try_again));
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertFalse(main.findViewById(R.id.text_error).isShown());
        assertTrue(cards.isShown());
        assertEquals(1, server.customer(TAX_ID).getAsJsonArray("cards").size());
    }

    @Test
    public void cardFormFlagsEmptyFieldsAndRefusesAnExpiryOfThirteen() {
        logIn(TAX_ID, PIN);
        Activity form = Robolectric.buildActivity(CreditCardRegistrationActivity.class).setup().get();
        // With every field empty, all five fields receive an error.
        click(form.findViewById(R.id.new_card_confirm));
        for (int id : new int[]{R.id.field_card_number, R.id.field_card_holder_name, R.id.field_card_expire_date,
                R.id.field_card_cvv, R.id.field_card_postal_code}) {
            assertNotNull(fieldError(form, id));
        }

        fillCardForm(form, "1325");
        click(form.findViewById(R.id.new_card_confirm));
        // "1325" is masked to 13/25; month 13 is refused while the card number passes.
        assertEquals("13/25", text(form, R.id.field_card_expire_date));
        assertEquals(form.getString(R.string.validation_invalid_expire_date), fieldError(form, R.id.field_card_expire_date));
        assertNull(fieldError(form, R.id.field_card_number));
        assertFalse(form.isFinishing());
        // The form does not finish, and the server still holds only the one card.
        assertEquals(1, server.customer(TAX_ID).getAsJsonArray("cards").size());
    }

    /** Types a card as a user does; the expiry is typed as digits and masked by the field. */
    private static void fillCardForm(Activity form, String expiryDigits) {
        ((EditText) form.findViewById(R.id.field_card_number)).setText("5555 5555 5555 4444");
        ((EditText) form.findViewById(R.id.field_card_holder_name)).setText("ANA SOUZA");
        ((EditText) form.findViewById(R.id.field_card_expire_date)).setText(expiryDigits);
        ((EditText) form.findViewById(R.id.field_card_cvv)).setText("123");
        ((EditText) form.findViewById(R.id.field_card_postal_code)).setText("01310100");
    }

    /** The error the form shows for a field (on its TextInputLayout). */
    private static String fieldError(Activity form, int id) {
        View layout = form.findViewById(id);
        // The error is set on the TextInputLayout around the field, so the loop climbs parent
        // views until it reaches one.
        while (!(layout instanceof TextInputLayout)) {
            layout = (View) layout.getParent();
        }
        CharSequence error = ((TextInputLayout) layout).getError();
        // Returns null when the field has no error, which is what the number check expects.
        return error == null ? null : error.toString();
    }
}
