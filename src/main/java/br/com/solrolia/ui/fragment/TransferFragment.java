/*
 * Transfers an amount from the user's balance to a chosen contact. Each onResume fetches the
 * balance into `balance`. The contact comes from SelectContactsActivity after READ_CONTACTS
 * permission handling and reaches showContact through onActivityResult. The confirm menu item
 * checks balance, contact, amount and funds in that order, then submitTransfer asks for the
 * password and calls ApiClient.transfer. A successful transfer updates the shown balance from the
 * receipt, clears the amount and the contact, and opens TransferReceiptActivity. A failure offers
 * a retry that runs submitTransfer again and asks for the password again.
 */
package br.com.solrolia.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.Balance;
import br.com.solrolia.model.Contact;
import br.com.solrolia.model.TransferReceipt;
import br.com.solrolia.ui.activity.SelectContactsActivity;
import br.com.solrolia.ui.activity.TransferReceiptActivity;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CircleTransform;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.validation.CurrencyTextWatcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TransferFragment extends BaseFragment {

    @BindView(R.id.field_transfer_value) EditText transferValueEditText;
    @BindView(R.id.text_contact_name) TextView contactNameTextView;
    @BindView(R.id.image_contact_avatar) ImageView contactAvatarImageView;
    @BindView(R.id.text_current_balance) TextView currentBalanceTextView;
    /**
     * Null until a contact is picked, and reset to null after each successful transfer.
     */
    Contact contact;
    /**
     * Null until a balance request succeeds with a body; confirm refuses to proceed while it is
     * null.
     */
    Balance balance;
    /**
     * Formats the amount field as currency and holds the numeric value used by both the checks and
     * the transfer call.
     */
    CurrencyTextWatcher currencyWatcher;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_transfer, container, false);
        ButterKnife.bind(this, view);
        progressDialog = DialogUtils.createProgressDialog(getActivity());
        // Puts the cursor after any existing text before the watcher starts reformatting input.
        transferValueEditText.setSelection(transferValueEditText.getText().length());
        currencyWatcher = new CurrencyTextWatcher(transferValueEditText, getString(R.string.fragment_transfer_local_currency));
        // Caps the amount at 7 numeric characters.
        currencyWatcher.setMaxNumericCharacters(7);
        transferValueEditText.addTextChangedListener(currencyWatcher);
        ApplicationUtils.showLogoHideToolbar(getActivity());
        ApplicationUtils.logContentView("Transfer Fragment", "", "");
        return view;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.submit, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True by default; only items other than confirm take the base class's result.
        boolean result = true;
        if (item.getItemId() == R.id.action_confirm) {
            // The first failing check shows its toast and stops there. Example: balance loaded, no
            // contact, amount 0 gives only the contact-not-selected toast.
            if (balance == null) {
                ApplicationUtils.showToastResource(getActivity(), R.string.validation_transfer_balance_unavailable);
            } else if (contact == null) {
                ApplicationUtils.showToastResource(getActivity(), R.string.validation_transfer_contact_not_selected);
            } else if (currencyWatcher.getCurrentValue() <= 0) {
                ApplicationUtils.showToastResource(getActivity(), R.string.validation_transfer_value_empty);
            } else if (getString(R.string.fragment_transfer_local_currency).equals(balance.currency) && (currencyWatcher.getCurrentValue() > balance.available)) {
                ApplicationUtils.showToastResource(getActivity(), R.string.validation_transfer_insufficient_funds);
            } else {
                submitTransfer();
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetched on every resume, for example after returning from the contact picker or the
        // receipt screen.
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Placeholder while the request runs; BalanceRequestCallback replaces it.
            currentBalanceTextView.setText(R.string.fragment_transfer_loading_balance);
            ApiClient.getBalance(new BalanceRequestCallback());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 396 is the request code of the contact selection screen
        if (requestCode == 396 && resultCode == Activity.RESULT_OK) {
            showContact((Contact) data.getSerializableExtra("KEY_SELECTED_CONTACT"));
        }
    }

    /**
     * Runtime permissions exist only from API 23, so below that the picker opens at once. Without
     * the permission the user sees a toast and then either the rationale dialog or a direct
     * request, both using request code 2.
     */
    @OnClick(R.id.container_contact) public void onContactViewContainerClick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), R.string.permission_read_contact_details_message, Toast.LENGTH_LONG).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CONTACTS)) {
                DialogUtils.showDialogWithMessageResource(getActivity(), R.string.app_name, R.string.permission_read_contact_details_message,
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // The fragment's requestPermissions sends the result to this
                                // fragment's onRequestPermissionsResult.
                                requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 2);
                            }
                        }, R.string.global_ok, R.string.global_cancel);
            } else {
                requestPermissions(new String[] { Manifest.permission.READ_CONTACTS }, 2);
            }
        } else {
            SelectContactsActivity.startForResult(this);
        }
    }

    /**
     * A null contact restores the placeholder text, color and an empty avatar. Otherwise the name
     * is shown, and the avatar is loaded as a circle or cleared when there is no picture URI.
     */
    final void showContact(Contact c) {
        contact = c;
        if (contact == null) {
            contactNameTextView.setText(R.string.fragment_transfer_select_contact);
            contactNameTextView.setTextColor(getResources().getColor(R.color.text_primary_4));
            contactAvatarImageView.setImageDrawable(null);
        } else {
            contactNameTextView.setText(contact.getName());
            contactNameTextView.setTextColor(getResources().getColor(R.color.text_primary_2));
            if (contact.getPictureUri() == null) {
                contactAvatarImageView.setImageDrawable(null);
            } else {
                Picasso.with(getActivity()).load(contact.getPictureUri()).transform(new CircleTransform()).into(contactAvatarImageView, null);
            }
        }
    }

    final void submitTransfer() {
        // The password callback reads contact and the amount when the password is entered, not
        // when confirm was pressed.
        ApplicationUtils.showConfirmPasswordDialog(getActivity(), R.string.nav_transfer, false, new ApplicationUtils.TextCompletionCallback() {
            @Override public void onTextCompleted(String password) {
                progressDialog.show();
                ApiClient.transfer(contact.getPhoneNumber(), currencyWatcher.getCurrentValue(), password, new TransferRequestCallback());
            }
        });
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 2 is handled. If READ_CONTACTS is granted, or denied but a rationale can still
        // be shown, the click handler runs again. The first case opens the picker; the second
        // shows the toast and rationale dialog again. A permanent denial does nothing.
        switch (requestCode) {
            case 2:
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (Manifest.permission.READ_CONTACTS.equals(permission) && (grantResult == PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission))) {
                        onContactViewContainerClick();
                    }
                }
                break;
        }
    }

    /**
     * Updates the balance line; both methods do nothing once the activity is gone or finishing.
     */
    private class BalanceRequestCallback implements Callback<Balance> {
        @Override
        public void success(Balance result, Response response) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // Stored even when null, replacing any earlier balance, which turns confirm back
                // into the unavailable-balance toast.
                balance = result;
                if (balance == null) {
                    currentBalanceTextView.setText(R.string.fragment_transfer_loading_balance_error);
                } else {
                    String balanceString = ApplicationUtils.formatCurrency(balance.currency, balance.available);
                    currentBalanceTextView.setText(getString(R.string.fragment_transfer_current_balance, balanceString));
                }
            }
        }

        @Override public void failure(RetrofitError error) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // A failed request keeps the previous balance, so the last known value stays on
                // screen; only with no earlier balance is the error text shown.
                if (balance == null) {
                    currentBalanceTextView.setText(R.string.fragment_transfer_loading_balance_error);
                } else {
                    String balanceString = ApplicationUtils.formatCurrency(balance.currency, balance.available);
                    currentBalanceTextView.setText(getString(R.string.fragment_transfer_current_balance, balanceString));
                }
            }
        }

    }

    private class TransferRequestCallback implements Callback<TransferReceipt> {

        @Override public void success(TransferReceipt receipt, Response response) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.dismiss();
                // Clearing the text resets the amount, so the next confirm shows the empty-value
                // toast until a new amount is entered.
                transferValueEditText.setText("");
                if (balance == null) {
                    currentBalanceTextView.setText(R.string.fragment_transfer_loading_balance_error);
                } else {
                    // The receipt's cashBackBalance becomes the new available amount, so the funds
                    // check uses it without a new balance request.
                    balance.available = receipt.cashBackBalance;
                    String balanceString = ApplicationUtils.formatCurrency(balance.currency, balance.available);
                    currentBalanceTextView.setText(getString(R.string.fragment_transfer_current_balance, balanceString));
                }
                // Forces a new contact choice before the next transfer.
                showContact(null);
                TransferReceiptActivity.start(getActivity(), receipt);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.dismiss();

                DialogUtils.showRetrofitErrorDialog(getActivity(), error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        // Retrying goes through submitTransfer, so the password is asked for
                        // again.
                        submitTransfer();
                    }
                });
            }
        }
    }

}
