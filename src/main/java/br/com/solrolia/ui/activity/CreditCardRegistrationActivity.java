/*
 * Collects a credit card's number, holder name, expiry, CVV and postal code, and sends them to the
 * API. The toolbar confirm item and the on-screen confirm button both run the Saripaar validator.
 * The listener set in onCreate calls registerCreditCard only when every annotated field passes.
 * registerCreditCard shows the shared progress dialog and hands a RegisterCreditCardCallback to
 * ApiClient.addCreditCard; that callback dismisses the dialog and then either finishes with a
 * result or offers a retry that runs registerCreditCard again. onCreate must bind the views and
 * create the dialog and validator before any confirm action can run.
 */
package br.com.solrolia.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.validation.MaskTextChangedListener;
import br.com.solrolia.util.validation.SimpleValidationListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreditCardRegistrationActivity extends BaseActivity {

    /**
     * Each annotation pairs a bound field with a rule the validator checks; NotEmpty only rejects
     * empty text and does not check the card number's format or length.
     */
    @BindView(R.id.field_card_number) @NotEmpty(messageResId = R.string.validation_empty_credit_card) EditText cardNumberEditText;
    @BindView(R.id.field_card_holder_name) @NotEmpty(messageResId = R.string.validation_invalid_name) EditText cardHolderNameEditText;
    /**
     * The expiry must match month, slash, year: the month part is 10–12, 01–09 or a single digit,
     * followed by a slash and exactly two digits.
     */
    @BindView(R.id.field_card_expire_date) @Pattern(regex = "(1[0-2]|0[1-9]|\\d)/(\\d{2})", messageResId = R.string.validation_invalid_expire_date) EditText cardExpirationDateEditText;
    @BindView(R.id.field_card_cvv) @NotEmpty(messageResId = R.string.validation_invalid_cvv) EditText cardCVVEditText;
    @BindView(R.id.field_card_postal_code) @NotEmpty(messageResId = R.string.validation_invalid_postal_code) EditText cardPostalCodeEditText;

    /**
     * Created in onCreate; validate() is the only entry into registration, through the listener's
     * onValidationSucceeded.
     */
    Validator validator;
    /**
     * Shared with RegisterCreditCardCallback, which dismisses it on both success and failure.
     */
    ProgressDialog progressDialog;

    /**
     * Calls made through a fragment use request code 13 and calls made through an activity use 14,
     * so the caller's onActivityResult can tell the two apart.
     */
    public static void startForResult(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), CreditCardRegistrationActivity.class), 13);
    }

    public static void startForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CreditCardRegistrationActivity.class), 14);
    }

    // Reads the form and sends the card to the API; also used to retry after a failure.
    static void registerCreditCard(CreditCardRegistrationActivity activity) {
        // Strips all whitespace so a grouped entry is sent as one run of digits, for example "1234
        // 5678" becomes "12345678".
        String cardNumber = activity.cardNumberEditText.getText().toString().replaceAll("\\s", "");
        // The expiry is sent exactly as typed, and the CVV and holder name likewise; only the
        // postal code goes through removeMask.
        String expirationDate = activity.cardExpirationDateEditText.getText().toString();
        String cvv = activity.cardCVVEditText.getText().toString();
        String cardHolderName = activity.cardHolderNameEditText.getText().toString();
        String cardPostalCode = MaskTextChangedListener.removeMask(activity.cardPostalCodeEditText.getText().toString());

        // The message is set on every call because the same dialog instance is reused, and a retry
        // arrives here again.
        activity.progressDialog.setMessage(activity.getString(R.string.activity_credit_card_registration_progress_message));
        activity.progressDialog.show();
        // Each call, including a retry, builds a new callback that holds this same activity.
        ApiClient.addCreditCard(cardNumber, expirationDate, cvv, cardHolderName, cardPostalCode,
                new RegisterCreditCardCallback(activity));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_credit_card_registration);

        ButterKnife.bind(this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // This must exist before the validator can succeed, because registerCreditCard shows it
        // straight away.
        this.progressDialog = DialogUtils.createProgressDialog(this);

        this.validator = new Validator(this);
        // The activity is passed twice: once as the registration target and once as the Context
        // that SimpleValidationListener receives.
        this.validator.setValidationListener(new CreditCardFormValidatorListener(this, this));

        // The expiry and postal code fields get format masks from string resources as the user
        // types.
        this.cardExpirationDateEditText.addTextChangedListener(new MaskTextChangedListener(getString(R.string.mask_expire_date), cardExpirationDateEditText));

        this.cardPostalCodeEditText.addTextChangedListener(new MaskTextChangedListener(getString(R.string.mask_postal_code), cardPostalCodeEditText));
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.submit, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        // The result stays true for the items handled here; anything else defers to the
        // superclass.
        boolean result = true;

        switch (item.getItemId()) {
            case android.R.id.home:

                // Up navigation rebuilds MainActivity opened on the CARDS section, not just the
                // declared parent.
                Intent upIntent = MainActivity.newIntent(this, NavigationItem.CARDS);
                NavUtils.navigateUpTo(this, upIntent);
                break;

            case R.id.action_confirm:
                validator.validate();
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * The layout button and the menu's action_confirm both take the same validate-then-register
     * path.
     */
    @OnClick(R.id.new_card_confirm) public void onNewCardConfirmClick() {
        this.validator.validate();
    }

    /*
     * Bridges the Saripaar validator to card registration. When every annotated field on
     * CreditCardRegistrationActivity passes, it calls registerCreditCard; failure handling is left to
     * SimpleValidationListener, which receives the Context.
     */
    static class CreditCardFormValidatorListener extends SimpleValidationListener
    {
        final CreditCardRegistrationActivity activity;

        public CreditCardFormValidatorListener(CreditCardRegistrationActivity activity, Context context)
        {
            super(context);
            this.activity = activity;
        }

        @Override
        public void onValidationSucceeded()
        {
            CreditCardRegistrationActivity.registerCreditCard(activity);
        }
    }

    /*
     * Handles the result of ApiClient.addCreditCard for CreditCardRegistrationActivity. Both outcomes
     * first check that the activity is not finishing and dismiss its shared progress dialog. A failure
     * shows an error dialog whose retry button re-runs registerCreditCard. A success shows a toast,
     * sets RESULT_OK for the caller of startForResult, and closes the screen.
     */
    public static class RegisterCreditCardCallback
        implements Callback
    {
        final CreditCardRegistrationActivity activity;

        public RegisterCreditCardCallback(CreditCardRegistrationActivity activity)
        {
            this.activity = activity;
        }

        @Override
        public void failure(RetrofitError retrofiterror)
        {
            // If the activity is already finishing, the response is dropped, so no dialog is shown on a
            // closing screen.
            if (!activity.isFinishing())
            {
                activity.progressDialog.dismiss();
                // The retry listener gets this callback so it can reach the same activity.
                DialogUtils.showRetrofitErrorDialog(activity, retrofiterror, new RetryRegistrationClickListener(this));
            }
        }

        @Override
        public void success(Object obj, Response response)
        {
            if (!activity.isFinishing())
            {
                activity.progressDialog.dismiss();
                ApplicationUtils.showToastResource(activity, new int[]{R.string.activity_credit_card_registration_success_message});
                // The caller receives RESULT_OK with no data Intent.
                activity.setResult(RESULT_OK);
                activity.finish();
            }
        }
    }

    /*
     * Retry action for the error dialog shown after a failed card registration. A click resends the
     * whole form through registerCreditCard, using the activity held by the callback that opened the
     * dialog.
     */
    static class RetryRegistrationClickListener
        implements DialogInterface.OnClickListener
    {
        final RegisterCreditCardCallback callback;

        RetryRegistrationClickListener(RegisterCreditCardCallback callback)
        {
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialoginterface, int i)
        {
            CreditCardRegistrationActivity.registerCreditCard(callback.activity);
        }
    }
}
