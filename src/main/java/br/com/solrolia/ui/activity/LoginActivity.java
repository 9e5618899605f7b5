package br.com.solrolia.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.gcm.GcmRegistrationIntentService;
import br.com.solrolia.model.LoginMessage;
import br.com.solrolia.model.User;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.validation.MaskTextChangedListener;

import me.philio.pinentry.PinEntryView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Logs the customer in with CPF and 4-digit PIN. From here the user also reaches sign-up and
 * password recovery.
 */
public class LoginActivity extends BaseActivity {

    private static final String KEY_START_MAIN = "KEY_START_MAIN";

    EditText taxIdEditText;
    PinEntryView passwordPin;
    ProgressDialog progressDialog;

    // saved to the default shared preferences after a successful login
    String taxId = "";
    String password = "";

    /**
     * With startMain the main screen opens after the login; without it the login only closes,
     * returning to the screen that asked for it.
     */
    public static Intent createIntent(Context context, boolean startMain) {
        return new Intent(context, LoginActivity.class).putExtra(KEY_START_MAIN, startMain);
    }

    public static void start(Context context, boolean startMain) {
        context.startActivity(createIntent(context, startMain));
    }

    public static void startLogin(Context context) {
        start(context, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        taxIdEditText = (EditText) findViewById(R.id.field_tax_id);
        taxIdEditText.addTextChangedListener(new MaskTextChangedListener(getString(R.string.mask_tax_id), taxIdEditText));
        passwordPin = (PinEntryView) findViewById(R.id.field_password);
        progressDialog = DialogUtils.createProgressDialog(this);

        findViewById(R.id.button_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClick();
            }
        });
        findViewById(R.id.text_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
        findViewById(R.id.text_forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecoverPasswordActivity.start(LoginActivity.this);
            }
        });
    }

    final void onLoginButtonClick() {
        String cpf = MaskTextChangedListener.removeMask(taxIdEditText.getText().toString());

        if (cpf.length() != 11) {
            taxIdEditText.setError(getString(R.string.validation_invalid_tax_id));
        } else if (passwordPin.getText().length() < 4) {
            ApplicationUtils.showToastResource(this, R.string.validation_edit_characaters_layout);
        } else {
            taxId = cpf;
            password = passwordPin.getText().toString();
            login();
        }
    }

    final void login() {
        ApplicationUtils.hideKeyboard(this);
        progressDialog.show();
        ApiClient.login(taxId, password, null, new LoginRequestCallback(this));
    }

    private static class LoginRequestCallback implements Callback<Response> {
        private final LoginActivity activity;

        private LoginRequestCallback(LoginActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(Response body, Response response) {
            if (activity.isFinishing()) {
                return;
            }
            activity.progressDialog.dismiss();

            User user = ApiClient.convertBody(body.getBody(), User.class);
            User.setCurrent(activity, user);

            // the silent re-login in ApiClient reads these back
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(activity).edit();
            prefs.putString("TAG_TAX_ID", activity.taxId);
            prefs.putString("TAG_TAX_ID_PASS", activity.password);
            prefs.putString("TAG_TAX_ID_FACEBOOK_TOKEN", null);
            prefs.apply();

            GcmRegistrationIntentService.start(activity);

            if (activity.getIntent().getBooleanExtra(KEY_START_MAIN, true)) {
                MainActivity.startMain(activity);
            }
            activity.finish();
        }

        @Override
        public void failure(RetrofitError error) {
            if (activity.isFinishing()) {
                return;
            }
            activity.progressDialog.dismiss();

            LoginMessage loginMessage = null;
            if (error.getResponse() != null && error.getResponse().getStatus() >= 400
                    && error.getResponse().getStatus() < 500) {
                try {
                    loginMessage = (LoginMessage) error.getBodyAs(LoginMessage.class);
                } catch (RuntimeException ignored) {
                    // a body that is no LoginMessage gets the generic error dialog
                }
            }

            if (loginMessage != null && LoginMessage.TYPE_UNREGISTERED.equals(loginMessage.getType())) {
                // the CPF is not a customer yet: sign up with it
                activity.startActivity(new Intent(activity, RegisterActivity.class)
                        .putExtra("TAG_TAX_ID", activity.taxIdEditText.getText().toString()));
            } else if (loginMessage != null && LoginMessage.TYPE_UNAUTHORIZED.equals(loginMessage.getType())) {
                ApplicationUtils.showToast(activity, loginMessage.getMessage() == null ? ""
                        : TextUtils.join("\n", loginMessage.getMessage()));
            } else {
                DialogUtils.showRetrofitErrorDialog(activity, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.login();
                    }
                });
            }
        }
    }
}
