/*
 * Asks the server to start password recovery for a CPF and shows the server's answer. The field is
 * masked while typing, and the raw digits must be 11 characters long before any request is made. A
 * success shows the message taken from the response body, or a default one when there is none, and
 * closing that dialog ends the screen. A failure offers a retry with the same CPF.
 */
package br.com.solrolia.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.model.ApiError;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.validation.MaskTextChangedListener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks the server to send the password recovery instructions of a CPF and shows its answer.
 */
public class RecoverPasswordActivity extends BaseActivity {

    EditText taxIdEditText;
    ProgressDialog progressDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RecoverPasswordActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        taxIdEditText = (EditText) findViewById(R.id.field_tax_id);
        // The mask is applied as the user types, so the field holds formatted text that has to be
        // unmasked before checking or sending it.
        taxIdEditText.addTextChangedListener(new MaskTextChangedListener(getString(R.string.mask_tax_id), taxIdEditText));
        progressDialog = DialogUtils.createProgressDialog(this);

        findViewById(R.id.button_recover_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cpf = MaskTextChangedListener.removeMask(taxIdEditText.getText().toString());
                // Only the length is checked here; for example "123.456.789-09" unmasks to 11
                // characters and is sent.
                if (cpf.length() != 11) {
                    taxIdEditText.setError(getString(R.string.validation_invalid_tax_id));
                } else {
                    recoverPassword(cpf);
                }
            }
        });
    }

    /**
     * The CPF is final so the retry listener can resend exactly the value that was validated.
     */
    final void recoverPassword(final String cpf) {
        ApplicationUtils.hideKeyboard(this);
        progressDialog.show();

        // The callback takes the raw Response, so the body is parsed by hand below rather than
        // into a model.
        ApiClient.forgotPassword(cpf, new Callback<Response>() {
            @Override
            public void success(Response body, Response response) {
                // A finishing activity ignores the answer, leaving no dialog to attach to a
                // closing window.
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();

                // the server answers with the message to show, as in its error bodies
                ApiError answer = ApiClient.convertBody(body.getBody(), ApiError.class);
                // A body that can't be read as ApiError gives null, and an empty message falls
                // back to the default text in the check below.
                String message = answer == null ? null : answer.getMessage(RecoverPasswordActivity.this);
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.activity_recover_password_success);
                }

                DialogUtils.showDialogWithMessage(RecoverPasswordActivity.this, R.string.activity_recover_password_title,
                        message, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Closing the answer dialog also closes the screen, since recovery
                                // carries on outside the app.
                                finish();
                            }
                        }, R.string.global_ok);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) {
                    return;
                }
                progressDialog.dismiss();

                DialogUtils.showRetrofitErrorDialog(RecoverPasswordActivity.this, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A retry resends the CPF that was first validated, even if the field has
                        // been edited since.
                        recoverPassword(cpf);
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
