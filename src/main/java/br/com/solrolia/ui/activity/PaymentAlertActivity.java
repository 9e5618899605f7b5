/*
 * Shows a payment request that came from a push, takes the user through confirming it, and then
 * turns the screen into its receipt. The push data fills the screen at once. loadPayment then
 * fetches the full payment, and only after it arrives are the saved cards fetched. The shared
 * instructions object is filled step by step: the id comes from the payment, the balance choice
 * from the checkbox, the card from the spinner, and the PIN from the password dialog. Confirming
 * goes from the confirmation dialog to the PIN and then to makePayment. A receipt replaces the
 * payment views and enables rating and e-mailing, both keyed by the payment id.
 */
package br.com.solrolia.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.BasicPaymentData;
import br.com.solrolia.model.CreditCard;
import br.com.solrolia.model.Payment;
import br.com.solrolia.model.PaymentInstructions;
import br.com.solrolia.model.PaymentReceipt;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;

import commons.validator.routines.EmailValidator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Payment a merchant asked for, opened from its push. The user pays it from the balance and/or a
 * card after typing the PIN; the receipt can then be rated and e-mailed.
 */
public class PaymentAlertActivity extends BaseActivity {

    /**
     * Key of the Serializable BasicPaymentData that newIntent puts in the intent and onCreate
     * reads back.
     */
    private static final String EXTRA_PAYMENT_DATA = "EXTRA_PAYMENT_DATA";

    View paymentContainer;
    TextView merchantNameTextView;
    TextView alertMessageTextView;
    TextView valueTextView;
    TextView cashBackTextView;
    TextView balanceTextView;
    CheckBox useBalanceCheckBox;
    View creditCardContainer;
    Spinner creditCardSpinner;

    View receiptContainer;
    TextView receiptDateTextView;
    TextView receiptValueTextView;
    TextView receiptBalanceTextView;
    TextView receiptCreditCardTextView;
    RatingBar ratingBar;
    EditText emailEditText;

    ProgressDialog progressDialog;
    /**
     * Data from the push, shown until the server's payment arrives; its transactionId is the key
     * that loadPayment looks up.
     */
    BasicPaymentData paymentData;
    /**
     * Stays null until loadPayment succeeds, and the methods that need it return early while it is
     * null.
     */
    Payment payment;
    /**
     * Kept in the same order as the spinner's entries, so a spinner position indexes this list
     * directly; null until loadCreditCards succeeds.
     */
    ArrayList<CreditCard> creditCards;
    /**
     * One object for the whole screen, filled by several steps and sent as a whole by makePayment,
     * so a retry keeps the earlier choices.
     */
    final PaymentInstructions instructions = new PaymentInstructions();

    public static Intent newIntent(Context context, BasicPaymentData paymentData) {
        return new Intent(context, PaymentAlertActivity.class).putExtra(EXTRA_PAYMENT_DATA, paymentData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_alert);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        paymentContainer = findViewById(R.id.container_payment);
        merchantNameTextView = (TextView) findViewById(R.id.text_payment_merchant_name);
        alertMessageTextView = (TextView) findViewById(R.id.text_payment_alert_message);
        valueTextView = (TextView) findViewById(R.id.text_payment_value);
        cashBackTextView = (TextView) findViewById(R.id.text_payment_cash_back);
        balanceTextView = (TextView) findViewById(R.id.text_payment_balance);
        useBalanceCheckBox = (CheckBox) findViewById(R.id.checkbox_use_balance);
        creditCardContainer = findViewById(R.id.container_credit_card);
        creditCardSpinner = (Spinner) findViewById(R.id.spinner_credit_card);

        receiptContainer = findViewById(R.id.container_receipt);
        receiptDateTextView = (TextView) findViewById(R.id.text_receipt_date);
        receiptValueTextView = (TextView) findViewById(R.id.text_receipt_value);
        receiptBalanceTextView = (TextView) findViewById(R.id.text_receipt_paid_with_balance);
        receiptCreditCardTextView = (TextView) findViewById(R.id.text_receipt_paid_with_credit_card);
        ratingBar = (RatingBar) findViewById(R.id.rating_bar_payment);
        emailEditText = (EditText) findViewById(R.id.field_email);

        // A single dialog is reused by every request, each of which shows it and dismisses it on
        // both outcomes.
        progressDialog = DialogUtils.createProgressDialog(this);

        // What the push told is shown until the payment arrives.
        paymentData = (BasicPaymentData) getIntent().getSerializableExtra(EXTRA_PAYMENT_DATA);
        // These values are overwritten by showPayment once the server answers; the alert message
        // comes only from the push.
        merchantNameTextView.setText(paymentData.merchantName);
        alertMessageTextView.setText(paymentData.alertMessage);
        valueTextView.setText(ApplicationUtils.formatCurrency(paymentData.valueCurrency, paymentData.value));

        useBalanceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-evaluates whether a card is needed each time the balance choice changes.
                showPaymentMethods();
            }
        });

        findViewById(R.id.button_confirm_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmPayment();
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                // Only touches by the user send a rating, so setting the bar from code sends
                // nothing.
                if (fromUser) {
                    // The float is truncated, so a value such as 3.5 would be sent as 3.
                    rateTransaction((int) rating);
                }
            }
        });

        findViewById(R.id.button_send_receipt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The false argument leaves out local-only addresses; a rejected address shows the
                // error on the field and sends nothing.
                if (EmailValidator.getInstance(false).isValid(emailEditText.getText().toString())) {
                    sendReceiptByEmail();
                } else {
                    emailEditText.setError(getString(R.string.validation_invalid_email));
                }
            }
        });

        findViewById(R.id.button_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Started last, so every view and listener that its callback touches already exists.
        loadPayment();
    }

    /**
     * Loads the payment behind the push with a progress dialog. On success it shows the payment
     * and then starts loading the cards, so the cards are never requested before the payment is
     * known. On failure it offers a retry that runs this method again.
     */
    final void loadPayment() {
        progressDialog.show();

        ApiClient.getPayment(paymentData.transactionId, new Callback<Payment>() {
            @Override
            public void success(Payment result, Response response) {
                // Once the activity is finishing, the answer is dropped so no dialog is shown over
                // a closing screen.
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    showPayment(result);
                    loadCreditCards();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    DialogUtils.showLoadErrorDialog(PaymentAlertActivity.this, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadPayment();
                        }
                    });
                }
            }
        });
    }

    final void showPayment(Payment payment) {
        this.payment = payment;
        // The payment id is what makePayment later sends to say which payment is being paid.
        instructions.id = payment.id;

        merchantNameTextView.setText(payment.merchant.name);
        valueTextView.setText(ApplicationUtils.formatCurrency(payment.currency, payment.value));
        cashBackTextView.setText(getString(R.string.activity_payment_cash_back, payment.cashback.getPercentageFormatted(this)));
        balanceTextView.setText(getString(R.string.activity_payment_balance,
                ApplicationUtils.formatCurrency(payment.currency, payment.userBalance)));

        // The balance can pay only when there is some.
        useBalanceCheckBox.setEnabled(payment.userBalance > 0);
        // With a balance of zero the box ends up unchecked and disabled, so the card is the only
        // way to pay.
        useBalanceCheckBox.setChecked(payment.userBalance > 0);
        // Called directly because setChecked fires the listener only when the state actually
        // changes, for example when the box was already unchecked and the balance is zero.
        showPaymentMethods();
    }

    /**
     * The card choice shows while the balance does not pay the whole value.
     */
    final void showPaymentMethods() {
        // The checkbox listener can fire before any payment has loaded, and willNeedCreditCard
        // needs the payment.
        if (payment == null) {
            return;
        }
        instructions.useBalance = useBalanceCheckBox.isChecked();
        creditCardContainer.setVisibility(instructions.willNeedCreditCard(payment) ? View.VISIBLE : View.GONE);
    }

    /**
     * No progress dialog is shown here, so the payment stays usable while the cards load; a
     * failure offers a retry of this load only.
     */
    final void loadCreditCards() {
        ApiClient.getCreditCards(new Callback<ArrayList<CreditCard>>() {
            @Override
            public void success(ArrayList<CreditCard> cards, Response response) {
                if (!isFinishing()) {
                    creditCards = cards;
                    ArrayList<String> names = new ArrayList<>();
                    for (CreditCard card : cards) {
                        // One label per card in list order, which keeps a spinner position equal
                        // to its index in creditCards.
                        names.add(card.brand + " " + card.number);
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(PaymentAlertActivity.this,
                            android.R.layout.simple_spinner_item, names);
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    creditCardSpinner.setAdapter(adapter);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    DialogUtils.showRetrofitErrorDialog(PaymentAlertActivity.this, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            loadCreditCards();
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads the final balance choice and, when a card is still needed, the chosen card. It then
     * asks for confirmation with a title and message that PaymentInstructions builds from the
     * payment. Nothing is sent from here: accepting leads to the PIN prompt.
     */
    final void confirmPayment() {
        if (payment == null) {
            return;
        }

        instructions.useBalance = useBalanceCheckBox.isChecked();
        if (instructions.willNeedCreditCard(payment)) {
            // The cards may be missing because they are still loading or their load failed; in
            // either case nothing is confirmed.
            if (creditCards == null || creditCards.isEmpty()) {
                ApplicationUtils.showToastResource(this, R.string.activity_payment_credit_card_required);
                return;
            }
            instructions.creditCardId = creditCards.get(creditCardSpinner.getSelectedItemPosition()).id;
        } else {
            // Cleared so that a card chosen earlier, before the balance came to cover the whole
            // value, is not sent.
            instructions.creditCardId = null;
        }

        DialogUtils.showDialogWithMessage(this, instructions.getConfirmationDialogTitle(payment),
                instructions.getConfirmationDialogMessage(this, payment), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        askPassword();
                    }
                }, R.string.global_confirm, R.string.global_cancel);
    }

    /**
     * The PIN entered is stored in instructions and the payment is sent right away; this method is
     * also the retry target after a failed payment.
     */
    final void askPassword() {
        ApplicationUtils.showConfirmPasswordDialog(this, R.string.activity_payment_confirm_password_title, false,
                new ApplicationUtils.TextCompletionCallback() {
                    @Override
                    public void onTextCompleted(String password) {
                        instructions.password = password;
                        makePayment();
                    }
                });
    }

    /**
     * Sends the filled instructions. Success replaces the screen with the receipt, and failure
     * shows the error with a retry that asks for the PIN again.
     */
    final void makePayment() {
        progressDialog.show();

        ApiClient.makePayment(instructions, new Callback<PaymentReceipt>() {
            @Override
            public void success(PaymentReceipt receipt, Response response) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    showReceipt(receipt);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    // A wrong PIN comes back with the server's message; retry asks for the PIN again.
                    DialogUtils.showRetrofitErrorDialog(PaymentAlertActivity.this, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askPassword();
                        }
                    });
                }
            }
        });
    }

    final void showReceipt(PaymentReceipt receipt) {
        paymentContainer.setVisibility(View.GONE);
        receiptContainer.setVisibility(View.VISIBLE);

        // The date pattern comes from resources and is applied with the default locale.
        receiptDateTextView.setText(new SimpleDateFormat(getString(R.string.activity_receipt_date_format)).format(receipt.date));
        receiptValueTextView.setText(ApplicationUtils.formatCurrency(receipt.currency, receipt.value));
        receiptBalanceTextView.setText(getString(R.string.activity_payment_receipt_paid_with_balance,
                ApplicationUtils.formatCurrency(receipt.currency, receipt.valuePaidWithUserBalance)));

        // No card on the receipt means the balance paid it all, so the card line is hidden.
        if (receipt.creditCard == null) {
            receiptCreditCardTextView.setVisibility(View.GONE);
        } else {
            receiptCreditCardTextView.setText(getString(R.string.activity_payment_receipt_paid_with_credit_card,
                    receipt.creditCard.number,
                    ApplicationUtils.formatCurrency(receipt.currency, receipt.valuePaidWithCreditCard)));
        }
    }

    /**
     * Sends the user's star rating for this payment and reports the result in a toast only, with
     * no dialog or retry.
     */
    final void rateTransaction(int rating) {
        ApiClient.rateTransaction(payment.id, rating, new ResponseCallback() {
            @Override
            public void success(Response response) {
                if (!isFinishing()) {
                    ApplicationUtils.showToastResource(PaymentAlertActivity.this, R.string.activity_payment_rating_sent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    ApplicationUtils.showToast(PaymentAlertActivity.this, ApplicationUtils.getErrorMessage(PaymentAlertActivity.this, error));
                }
            }
        });
    }

    /**
     * The progress message names the address being sent to. A retry through the error dialog runs
     * this method again and reads the field as it is at that moment.
     */
    final void sendReceiptByEmail() {
        String email = emailEditText.getText().toString();
        progressDialog.setMessage(getString(R.string.activity_receipt_sending_email_progress_message, email));
        progressDialog.show();

        ApiClient.sendReceiptByEmail(payment.id, email, new ResponseCallback() {
            @Override
            public void success(Response response) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    ApplicationUtils.showToastResource(PaymentAlertActivity.this, R.string.activity_payment_receipt_email_sent);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    DialogUtils.showRetrofitErrorDialog(PaymentAlertActivity.this, error, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendReceiptByEmail();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen and returns to whatever opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
