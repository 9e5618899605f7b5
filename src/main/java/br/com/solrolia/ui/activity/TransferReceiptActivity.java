/*
 * Shows the receipt of a completed transfer and can email it. start passes the receipt as a
 * serializable extra. onCreate fills the receiver, date, amount and balance from it, and shows an
 * SMS notice when the destination is not registered. The finish button closes the screen, sends
 * the receipt to a valid address, or flags the field; SendReceiptViaEmailRequestCallback then
 * dismisses the progress dialog and either closes the screen or offers a retry.
 */
package br.com.solrolia.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.TransferReceipt;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import commons.validator.routines.EmailValidator;

import java.text.SimpleDateFormat;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class TransferReceiptActivity extends BaseActivity {

  @BindView(R.id.text_receiver_name)
  TextView receiverNameTextView;
  @BindView(R.id.text_date)
  TextView dateTextView;
  @BindView(R.id.text_transfer_value)
  TextView transferValueTextView;
  @BindView(R.id.text_balance)
  TextView balanceTextView;
  @BindView(R.id.field_email)
  EditText emailEditText;

  /**
   * Created in onCreate and reused for every send attempt, including retries.
   */
  ProgressDialog progressDialog;
  private TransferReceipt receipt;

  /**
   * Reads the address from the field at call time, so a retry sends to whatever the field holds
   * then; the receipt is identified by its operation code.
   */
  final void sendReceiptViaEmail() {
    String email = this.emailEditText.getText().toString();
    this.progressDialog.setMessage(this.getString(R.string.activity_receipt_sending_email_progress_message, email));
    this.progressDialog.show();
    ApiClient.shareByEmail(this.receipt.operationCode, email, new SendReceiptViaEmailRequestCallback(this));
  }

  public static void start(Context context, TransferReceipt transferReceipt) {
    Intent intent = new Intent(context, TransferReceiptActivity.class)
        .putExtra("EXTRA_TRANSFER_RECEIPT", transferReceipt);
    context.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.activity_transfer_receipt);
    ButterKnife.bind(this);
    this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.getSupportActionBar().setHomeButtonEnabled(true);
    this.getSupportActionBar().setDisplayShowTitleEnabled(false);
    ApplicationUtils.showLogoHideToolbar(this);
    this.receipt = (TransferReceipt) getIntent().getSerializableExtra("EXTRA_TRANSFER_RECEIPT");
    this.progressDialog = DialogUtils.createProgressDialog(this);

    // Shows the destination customer's name, and falls back to the formatted phone number when the
    // name is null or empty.
    this.receiverNameTextView.setText(!TextUtils.isEmpty(this.receipt.customerDestination) ? this.receipt.customerDestination : this.receipt.phoneNumber.formattedPhoneNumber);
    // The date pattern is read from a string resource instead of being fixed in code.
    this.dateTextView.setText(new SimpleDateFormat(this.getString(R.string.activity_receipt_date_format)).format(this.receipt.transferDate));
    // Both amounts are formatted with the local currency string from resources, not a currency
    // carried by the receipt.
    this.transferValueTextView.setText(ApplicationUtils.formatPlainAmount(this.getString(R.string.global_local_currency_value), this.receipt.value));
    this.balanceTextView.setText(ApplicationUtils.formatPlainAmount(this.getString(R.string.global_local_currency_value), this.receipt.cashBackBalance));

    // For an unregistered destination, a toast tells the user that an SMS was sent.
    if (!this.receipt.destinationRegistered) {
      ApplicationUtils.showToastResource(this, new int[]{R.string.activity_transfer_receipt_sms_sent_message});
    }
  }

  @OnClick(R.id.button_finish)
  public void onFinishButtonClick(Button button) {
    // An empty field means no email is wanted, so the screen just closes; a non-empty invalid
    // address keeps the screen open and shows an error on the field.
    if (TextUtils.isEmpty(this.emailEditText.getText())) {
      this.finish();
    } else if (EmailValidator.getInstance(false).isValid(this.emailEditText.getText().toString())) {
      this.sendReceiptViaEmail();
    } else {
      this.emailEditText.setError(this.getString(R.string.validation_invalid_email));
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    boolean ret;
    if (menuItem.getItemId() == android.R.id.home) {
      // Up goes to MainActivity opened on the transfer item, not to the previous screen, and the
      // event is reported as handled.
      NavUtils.navigateUpTo(this, MainActivity.newIntent(this, NavigationItem.TRANSFER));
      ret = true;
    } else {
      ret = super.onOptionsItemSelected(menuItem);
    }
    return ret;
  }

  static class SendReceiptViaEmailRequestCallback implements retrofit.Callback {

    final TransferReceiptActivity activity;

    private SendReceiptViaEmailRequestCallback(TransferReceiptActivity activity) {
      this.activity = activity;
    }

    public void failure(RetrofitError error) {
      if (!this.activity.isFinishing()) {
        this.activity.progressDialog.dismiss();
        // The error dialog's retry calls sendReceiptViaEmail again, which shows the progress
        // dialog once more.
        DialogUtils.showRetrofitErrorDialog(this.activity, error, new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            activity.sendReceiptViaEmail();
          }
        });
      }
    }

    public void success(Object obj, Response response) {
      // On success the dialog is dismissed, a toast confirms the send and the screen closes; all
      // of this is skipped if the activity is already finishing.
      if (!this.activity.isFinishing()) {
        this.activity.progressDialog.dismiss();
        ApplicationUtils.showToastResource(this.activity, R.string.activity_transfer_receipt_email_sent);
        this.activity.finish();
      }
    }
  }
}
