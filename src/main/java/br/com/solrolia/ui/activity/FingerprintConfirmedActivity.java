/*
 * Shows that fingerprint login was enabled; FingerprintConfigurationActivity opens this screen
 * after a successful scan. The OK button only calls finish, with no result set, which closes this
 * screen.
 */
package br.com.solrolia.ui.activity;

import android.os.Bundle;

import br.com.solrolia.R;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * Shows that the fingerprint was enabled.
 *
 */
public class FingerprintConfirmedActivity extends BaseActivity
{

	// *******************************************************************************************************//
	// METHODS
	// *******************************************************************************************************//
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fingerprint_confirmed);
		// Must come after setContentView so that button_ok can be found and bound to
		// onOkButtonClick.
		ButterKnife.bind(this);
	}


	// *******************************************************************************************************//
	// CALLBACKS
	// *******************************************************************************************************//
	/**
	 * Action to trigger when user clicks the OK button.
	 */
	@OnClick(R.id.button_ok)
	protected void onOkButtonClick()
	{
		this.finish();
	}


}
