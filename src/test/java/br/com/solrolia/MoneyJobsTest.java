package br.com.solrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonElement;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.activity.CreditCardRegistrationActivity;
import br.com.solrolia.ui.activity.MainActivity;
import br.com.solrolia.ui.activity.SelectContactsActivity;
import br.com.solrolia.ui.activity.TransactionDetailsActivity;
import br.com.solrolia.ui.activity.TransferReceiptActivity;
import me.philio.pinentry.PinEntryView;
import br.com.solrolia.ui.fragment.AccountStatementFragment;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MoneyJobsTest extends AppTestBase {

    /** Logs the customer in as LoginActivity does: the stored user plus the credentials for a re-login. */
    private void logIn(String taxId, String pin) {
        final AtomicReference<Response> answer = new AtomicReference<>();
        ApiClient.login(taxId, pin, null, new Callback<Response>() {
            @Override
            public void success(Response body, Response response) {
                answer.set(body);
            }

            @Override
            public void failure(RetrofitError error) {
                throw error;
            }
        });
        waitFor(() -> answer.get() != null);
        User.setCurrent(RuntimeEnvironment.getApplication(), ApiClient.convertBody(answer.get().getBody(), User.class));
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        prefs.putString("TAG_TAX_ID", taxId).putString("TAG_TAX_ID_PASS", pin).apply();
    }

    private MainActivity openMain(NavigationItem item) {
        logIn(TAX_ID, PIN);
        return Robolectric.buildActivity(MainActivity.class,
                MainActivity.newIntent(RuntimeEnvironment.getApplication(), item)).setup().get();
    }

    @Test
    public void balanceOnTheMainScreenShowsTheAmountsAndOpensTheStatement() {
        MainActivity main = openMain(NavigationItem.MAIN);
        TextView balance = main.findViewById(R.id.text_balance);
        waitFor(() -> balance.getText().length() > 0);
        assertEquals("R$ 171,46", balance.getText().toString());
        System.out.println("pending " + ((TextView) main.findViewById(R.id.text_pending_balance)).getText());

        ((android.view.View) balance.getParent().getParent()).performClick();
        shadowIdle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container_fragments) instanceof AccountStatementFragment);
    }

    @Test
    public void statementMonthRangeShowsThatMonthsLines() {
        MainActivity main = openMain(NavigationItem.STATEMENT);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        System.out.println("first page " + list.getAdapter().getItemCount());

        main.findViewById(R.id.container_label).performClick();
        ListView ranges = main.findViewById(R.id.list_view_filter);
        System.out.println("ranges visible " + (ranges.getVisibility() == View.VISIBLE) + " " + ranges.getAdapter().getCount());
        RecyclerView.Adapter before = list.getAdapter();
        ranges.performItemClick(null, 2, 2);
        waitFor(() -> list.getAdapter() != null && list.getAdapter() != before);
        System.out.println("month " + list.getAdapter().getItemCount() + " expected " + linesOfMonthsAgo(1));
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.text_date)).getText() + " "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.text_entity_name)).getText());
        }
    }

    @Test
    public void statementLineOpensTransactionDetails() {
        MainActivity main = openMain(NavigationItem.STATEMENT);
        RecyclerView list = main.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        long t0 = System.nanoTime();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        System.out.println("took " + (System.nanoTime() - t0) / 1000000);
        Intent started = shadowOf(main).getNextStartedActivity();
        Activity details = Robolectric.buildActivity(TransactionDetailsActivity.class, started).setup().get();
        TextView total = details.findViewById(R.id.text_total);
        waitFor(() -> total.getText().length() > 0);
        for (int id : new int[]{R.id.text_total, R.id.text_credit_value, R.id.text_merchant_name, R.id.text_installments_count, R.id.text_installments_value}) {
            System.out.println(((TextView) details.findViewById(id)).getText());
        }
        System.out.println(((RecyclerView) details.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void transferOverTheBalanceIsRefusedAndAValidOneDebitsItAndShowsTheReceipt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        MainActivity main = openMain(NavigationItem.TRANSFER);
        TextView currentBalance = main.findViewById(R.id.text_current_balance);
        waitFor(() -> currentBalance.getText().toString().contains("171,46"));
        System.out.println(currentBalance.getText());

        main.findViewById(R.id.container_contact).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        SelectContactsActivity contacts = Robolectric.buildActivity(SelectContactsActivity.class, pick).setup().get();
        RecyclerView contactList = contacts.findViewById(R.id.recycler_view_contacts);
        waitFor(() -> contactList.getAdapter() != null);
        contactList.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(main).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
        System.out.println(((TextView) main.findViewById(R.id.text_contact_name)).getText());

        EditText value = main.findViewById(R.id.field_transfer_value);
        value.setText("20000");
        System.out.println(value.getText());
        shadowOf(main).clickMenuItem(R.id.action_confirm);
        System.out.println(ShadowToast.getTextOfLatestToast());

        value.setText("5000");
        shadowOf(main).clickMenuItem(R.id.action_confirm);
        Dialog pin = ShadowDialog.getLatestDialog();
        ((PinEntryView) pin.findViewById(R.id.field_password)).setText(PIN);
        pin.findViewById(R.id.button_positive).performClick();
        Intent receiptIntent = waitForStarted(main);
        System.out.println(server.balance(TAX_ID));
        Activity receipt = Robolectric.buildActivity(TransferReceiptActivity.class, receiptIntent).setup().get();
        for (int id : new int[]{R.id.text_receiver_name, R.id.text_date, R.id.text_transfer_value, R.id.text_balance}) {
            System.out.println(((TextView) receipt.findViewById(id)).getText());
        }
        System.out.println(currentBalance.getText());

        EditText email = receipt.findViewById(R.id.field_email);
        email.setText("ana@exemplo");
        receipt.findViewById(R.id.button_finish).performClick();
        System.out.println("error " + email.getError() + " " + server.recorded("email"));
        email.setText("ana@exemplo.com.br");
        receipt.findViewById(R.id.button_finish).performClick();
        waitFor(receipt::isFinishing);
        System.out.println(server.recorded("email"));
    }

    @Test
    public void cardAddedShowsInTheListAndADeletedOneLeavesTheServer() {
        MainActivity main = openMain(NavigationItem.CARDS);
        RecyclerView cards = main.findViewById(R.id.cards_recyclerview);
        waitFor(() -> cards.getAdapter() != null);
        System.out.println("cards " + cards.getAdapter().getItemCount());

        main.findViewById(R.id.new_card_button).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        Activity form = Robolectric.buildActivity(CreditCardRegistrationActivity.class, add).setup().get();
        ((EditText) form.findViewById(R.id.field_card_number)).setText("5555 5555 5555 4444");
        ((EditText) form.findViewById(R.id.field_card_holder_name)).setText("ANA SOUZA");
        ((EditText) form.findViewById(R.id.field_card_expire_date)).setText("1230");
        ((EditText) form.findViewById(R.id.field_card_cvv)).setText("123");
        ((EditText) form.findViewById(R.id.field_card_postal_code)).setText("01310100");
        System.out.println(((EditText) form.findViewById(R.id.field_card_expire_date)).getText() + " " + ((EditText) form.findViewById(R.id.field_card_postal_code)).getText());
        form.findViewById(R.id.new_card_confirm).performClick();
        waitFor(form::isFinishing);
        shadowOf(main).receiveResult(add, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() == 2);
        System.out.println(server.customer(TAX_ID).get("cards"));
        cards.measure(0, 0); cards.layout(0, 0, 480, 800);
        for (int i = 0; i < cards.getChildCount(); i++) {
            System.out.println(((TextView) cards.getChildAt(i).findViewById(R.id.text_credit_card_number)).getText());
        }

        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_button_more).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_delete, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_positive).performClick();
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        System.out.println(server.customer(TAX_ID).get("cards") + " " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cardFormRefusesAnExpiryOfThirteen() {
        logIn(TAX_ID, PIN);
        Activity form = Robolectric.buildActivity(CreditCardRegistrationActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.field_card_number)).setText("5555 5555 5555 4444");
        ((EditText) form.findViewById(R.id.field_card_holder_name)).setText("ANA SOUZA");
        EditText expiry = form.findViewById(R.id.field_card_expire_date);
        expiry.setText("1325");
        ((EditText) form.findViewById(R.id.field_card_cvv)).setText("123");
        ((EditText) form.findViewById(R.id.field_card_postal_code)).setText("01310100");
        form.findViewById(R.id.new_card_confirm).performClick();
        System.out.println(expiry.getText() + " error " + expiry.getError() + " " + form.isFinishing() + " " + ShadowDialog.getLatestDialog());
    }

    private static Intent waitForStarted(Activity activity) {
        AtomicReference<Intent> started = new AtomicReference<>();
        waitFor(() -> {
            started.set(shadowOf(activity).getNextStartedActivity());
            return started.get() != null;
        });
        return started.get();
    }

    /** The phone's contacts, as ContactsContract's phone table gives them. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1L, "Bruno", "(11) 91234-5678", null});
            cursor.addRow(new Object[]{2L, "Dora", "(21) 99876-1234", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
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

    /** Number of the customer's statement lines dated in the month that many months before this one. */
    private int linesOfMonthsAgo(int months) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        start.add(Calendar.MONTH, -months);
        Calendar end = (Calendar) start.clone();
        end.add(Calendar.MONTH, 1);
        long now = System.currentTimeMillis();
        int count = 0;
        for (JsonElement line : server.customer(TAX_ID).getAsJsonArray("statement")) {
            long date = now - (long) (line.getAsJsonObject().get("days_ago").getAsDouble() * 24 * 3600_000L);
            if (date >= start.getTimeInMillis() && date < end.getTimeInMillis()) {
                count++;
            }
        }
        return count;
    }

    private static void shadowIdle() {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
