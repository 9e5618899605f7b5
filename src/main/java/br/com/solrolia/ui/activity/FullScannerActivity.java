package br.com.solrolia.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import br.com.solrolia.R;
import br.com.solrolia.util.ApplicationUtils;

import com.google.zxing.Result;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import me.dm7.barcodescanner.zxing.ZXingScannerView.ResultHandler;

/**
 * Activity that handles a fullscreen QR code scanner.
 */
public class FullScannerActivity extends BaseScannerActivity implements ResultHandler
{
	/* ******************************************************************************************************** */
	/* ATTRIBUTES */
	/* ******************************************************************************************************** */
	/* << CONSTANTS >> */
	/** The extra to send the QR response as a result. */
	private static String resultExtraKey = "QRRESPONSE";
	/** The key to rescue the flash state in volatile memory. */
	private static final String FLASH_STATE_KEY = "FLASH_STATE";
	/** The key to rescue the autofocus state in volatile memory. */
	private static final String AUTO_FOCUS_KEY = "AUTO_FOCUS_STATE";
	/** The key to rescue the camera id in volatile memory. */
	private static final String CAMERA_ID_KEY = "CAMERA_ID";

	/* ************* */

	/* << ATTRIBUTES >> */
	/** The QR code scanner view. */
	private ZXingScannerView scannerView;
	/** The flag that indicates at the current state of Flash. */
	private boolean flashOn;
	/** The flag that indicates at the current state of autoFocus. */
	private boolean autoFocusOn;
	/** The id of the cam to be open. */
	private int cameraId = -1;


	/* ******************************************************************************************************** */
	/* METHODS */
	/* ******************************************************************************************************** */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Rescuing the saved state
		if (savedInstanceState != null)
		{
			this.flashOn = savedInstanceState.getBoolean(FullScannerActivity.FLASH_STATE_KEY, false);
			this.autoFocusOn = savedInstanceState.getBoolean(FullScannerActivity.AUTO_FOCUS_KEY, true);
			this.cameraId = savedInstanceState.getInt(FullScannerActivity.CAMERA_ID_KEY, -1);
		}
		else
		{
			this.flashOn = false;
			this.autoFocusOn = true;
			this.cameraId = -1;
		}

		// Displaying the QRCode
		this.setContentView(R.layout.activity_qr_scanner);

		// Setting up the Toolbar
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// Setting the Barcode Scanner
		ViewGroup contentFrame = (ViewGroup) this.findViewById(R.id.content_frame);
		this.scannerView = new ZXingScannerView(this);
		contentFrame.addView(this.scannerView);
		ApplicationUtils.logContentView("QR CODE CAMERA", "", "");
	}

	@Override
	public void onResume()
	{
		super.onResume();
		this.scannerView.setResultHandler(this);
		this.scannerView.startCamera(this.cameraId);
		this.scannerView.setFlash(this.flashOn);
		this.scannerView.setAutoFocus(this.autoFocusOn);
	}

	@Override
	public void onPause()
	{
		// Calling the superclass
		super.onPause();

		// Freeing up the camera
		this.scannerView.stopCamera();
	}

	@Override
	public void handleResult(Result rawResult)
	{
		// Getting the results
		if (rawResult != null)
		{
			// Building the result
			Intent returnIntent = new Intent();
			returnIntent.putExtra(FullScannerActivity.resultExtraKey, rawResult.getText());
			this.setResult(RESULT_OK, returnIntent);
			this.finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Returning the option and storing
		MenuItem flashItem = null;
		MenuItem autoFocusItem = null;
		if (this.flashOn)
		{
			flashItem = menu.add(Menu.NONE, R.id.menu_flash, 0, R.string.activity_voucher_qr_flash_on);
			flashItem.setIcon(R.drawable.flash_on);
		}
		else
		{
			flashItem = menu.add(Menu.NONE, R.id.menu_flash, 0, R.string.activity_voucher_qr_flash_off);
			flashItem.setIcon(R.drawable.flash_off);
		}
		MenuItemCompat.setShowAsAction(flashItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		// Setting the autofocus
		if (this.autoFocusOn)
		{
			autoFocusItem = menu.add(Menu.NONE, R.id.menu_auto_focus, 0, R.string.activity_voucher_qr_focus_on);
			autoFocusItem.setIcon(R.drawable.focus_on);
		}
		else
		{
			autoFocusItem = menu.add(Menu.NONE, R.id.menu_auto_focus, 0, R.string.activity_voucher_qr_focus_off);
			autoFocusItem.setIcon(R.drawable.focus_off);
		}
		MenuItemCompat.setShowAsAction(autoFocusItem, MenuItemCompat.SHOW_AS_ACTION_ALWAYS);

		// Calling the superclass
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Checking the option selected
		boolean returnValue = true;
		switch (item.getItemId()) {
			case R.id.menu_flash:
				this.flashOn = !this.flashOn;
				if (this.flashOn)
				{
					item.setIcon(R.drawable.flash_on);
				}
				else
				{
					item.setIcon(R.drawable.flash_off);
				}
				this.scannerView.setFlash(this.flashOn);
				break;
			case R.id.menu_auto_focus:
				this.autoFocusOn = !this.autoFocusOn;
				if (this.autoFocusOn)
				{
					item.setIcon(R.drawable.focus_on);
				}
				else
				{
					item.setIcon(R.drawable.focus_off);
				}
				this.scannerView.setAutoFocus(this.autoFocusOn);
				break;
			default:
				returnValue = super.onOptionsItemSelected(item);
				break;
		}
		return returnValue;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Actually saving the data
		super.onSaveInstanceState(outState);
		outState.putBoolean(FullScannerActivity.FLASH_STATE_KEY, this.flashOn);
		outState.putBoolean(FullScannerActivity.AUTO_FOCUS_KEY, this.autoFocusOn);
		outState.putInt(FullScannerActivity.CAMERA_ID_KEY, this.cameraId);
	}
}
