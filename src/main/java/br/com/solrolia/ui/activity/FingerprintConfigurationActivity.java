/*
 * Lets the user choose whether to enable fingerprint login and records that choice through
 * PreferenceUtils. The add button opens a fingerprint dialog whose listener handles the outcome.
 * After a successful scan it asks for a password first if none is stored under "TAG_TAX_ID_PASS".
 * It then stores true, starts FingerprintConfirmedActivity and finishes with RESULT_OK. A
 * fingerprint error finishes with RESULT_CANCELED without storing anything, while the not-now
 * button stores false and also finishes canceled.
 */
package br.com.solrolia.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import br.com.solrolia.R;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.ApplicationUtils.TextCompletionCallback;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.FingerprintHelper.FingerprintHelperListener;
import br.com.solrolia.util.PreferenceUtils;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Creates and enable the fingerprint.
 *
 */
public class FingerprintConfigurationActivity extends BaseActivity
{

	// *******************************************************************************************************//
	// METHODS
	// *******************************************************************************************************//
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fingerprint_configuration);
		// Binding must follow setContentView, because the binding looks up button_add and
		// button_not_now as required views in the inflated layout.
		ButterKnife.bind(this);
	}


	// *******************************************************************************************************//
	// CALLBACKS
	// *******************************************************************************************************//
	/**
	 * Action to trigger when the user chooses to add a fingerprint.
	 */
	@OnClick(R.id.button_add)
	protected void onAddFingerprint()
	{
		// Showing the dialog
		FingerprintHelperListener helperListener = new FingerprintHelperListener()
		{
			// Both branches below end the same way: they store the decision, open the confirmation
			// screen and finish with RESULT_OK. They differ only in whether a password must be
			// captured first.
			@Override
			public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result)
			{
				// Verifying if a TaxIDPass exists
				final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(FingerprintConfigurationActivity.this);
				// TextUtils.isEmpty treats a missing key (the null default) and an empty stored
				// string alike, so either one leads to the password prompt.
				if (TextUtils.isEmpty(defaultSharedPreferences.getString("TAG_TAX_ID_PASS", null)))
				{
					// Asking the Tax ID Pass
					ApplicationUtils.showConfirmPasswordDialog(FingerprintConfigurationActivity.this, R.string.hint_confirm_password, true, new TextCompletionCallback()
						{
							// Runs only once the dialog hands back text; the fingerprint flag is
							// stored after the password, inside this callback.
							@Override
							public void onTextCompleted(String text)
							{
								// Storing the TaxIDPass
								SharedPreferences.Editor editor = defaultSharedPreferences.edit();
								// Writes to the same key checked above, so a later successful scan
								// takes the else branch and skips the prompt.
								editor.putString("TAG_TAX_ID_PASS", text);
								// apply writes the preference asynchronously, so this call does
								// not block the UI thread.
								editor.apply();

								// Storing the decision
								PreferenceUtils.setFingerprintConfiguration(FingerprintConfigurationActivity.this, true);

								// Showing the confirmation and leaving
								FingerprintConfigurationActivity.this.startActivity(new Intent(FingerprintConfigurationActivity.this, FingerprintConfirmedActivity.class));
								// The result is set before finish so the activity that started
								// this one receives RESULT_OK.
								FingerprintConfigurationActivity.this.setResult(RESULT_OK);
								FingerprintConfigurationActivity.this.finish();
							}
						});
				}
				else
				{
					// Storing the decision
					PreferenceUtils.setFingerprintConfiguration(FingerprintConfigurationActivity.this, true);

					// Showing the confirmation and leaving
					FingerprintConfigurationActivity.this.startActivity(new Intent(FingerprintConfigurationActivity.this, FingerprintConfirmedActivity.class));
					FingerprintConfigurationActivity.this.setResult(RESULT_OK);
					FingerprintConfigurationActivity.this.finish();
				}
			}

			// Unlike onCancelFingerprint, an error stores no decision, so the configuration flag
			// keeps whatever value it had before.
			@Override
			public void onError(String message)
			{
				// Showing the error
				ApplicationUtils.showToast(FingerprintConfigurationActivity.this, message);
				FingerprintConfigurationActivity.this.setResult(RESULT_CANCELED);
				FingerprintConfigurationActivity.this.finish();
			}

			// Help messages are only shown; the activity is not finished, so the dialog flow can
			// continue.
			@Override
			public void onHelp(String message)
			{
				// Showing the help
				ApplicationUtils.showToast(FingerprintConfigurationActivity.this, message);
			}
		};
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.view_confirm_fingerprint, null);
		DialogUtils.showFingerprintDialog(view, R.string.fingerprint_confirm_title, FingerprintManagerCompat.from(this), true, helperListener, null, R.string.global_cancel);
	}

	/**
	 * Action to trigger when the user declines adding a fingerprint.
	 */
	@OnClick(R.id.button_not_now)
	protected void onCancelFingerprint()
	{
		// Storing false records that the user declined, which differs from the error path where
		// nothing is written.
		PreferenceUtils.setFingerprintConfiguration(this, false);
		this.setResult(RESULT_CANCELED);
		this.finish();
	}
}
