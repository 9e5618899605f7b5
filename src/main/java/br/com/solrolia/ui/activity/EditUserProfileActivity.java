/*
 * Lets the signed-in user change their e-mail, cellphone and profile picture. onCreate fills the
 * fields from User.getCurrent and sets up the mask, validator, progress dialog and PicturePicker;
 * the picker's state is saved and restored when the activity is recreated. A validated submit
 * calls updateUserProfile. Its callback stores the returned CustomerData and then finishes, or
 * first chains uploadUserPicture when a cropped picture is pending; the picture callback then
 * finishes. The progress dialog stays up across that chain, and finishWithSuccess dismisses it; a
 * failure dismisses it and retries only the failed step.
 */
package br.com.solrolia.ui.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.gcm.GcmRegistrationIntentService;
import br.com.solrolia.model.CustomerData;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.User;
import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.CircleTransform;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.PicturePicker;
import br.com.solrolia.util.validation.MaskTextChangedListener;
import br.com.solrolia.util.validation.SimpleValidationListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Pattern;
import com.squareup.picasso.Picasso;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class EditUserProfileActivity extends BaseActivity implements PicturePicker.CameraResultsCallback {

	/**
	 * The value must be two digits in parentheses, one whitespace character, then 8 or 9 digits,
	 * anchored at both ends; a 7-digit tail fails.
	 */
	@BindView(R.id.field_cellphone) @Pattern(regex = "^\\([0-9]{2}\\)\\s[0-9]{8,9}$", messageResId = R.string.validation_invalid_cellphone) EditText cellphoneEditText;
	@BindView(R.id.field_email) @Email(messageResId = R.string.validation_invalid_email) EditText emailEditText;

	@BindView(R.id.image_user_profile) ImageView userImageView;

	private Validator validator;
    /**
     * Set by updateUserProfile and later compared by UpdateUserRequestCallback against the stored
     * phone number.
     */
    String formattedCellphone;
	ProgressDialog progressDialog;
	/**
	 * When its croppedFile is non-null, a new picture is waiting to be uploaded after the profile
	 * update.
	 */
	PicturePicker picturePicker;

	/**
	 * Starts this screen with request code 12; success reports RESULT_OK.
	 */
	public static void startForResult(Fragment fragment) {
		Intent intent = new Intent(fragment.getActivity(), EditUserProfileActivity.class);
		fragment.startActivityForResult(intent, 12);
	}

	// Sends the edited e-mail and cellphone; also used to retry after a failure.
	static void updateUserProfile(EditUserProfileActivity activity) {
		// Shown before the request goes out; only finishWithSuccess or a failure callback
		// dismisses it.
		activity.progressDialog.show();

		String email = activity.emailEditText.getText().toString();
		// The mask is removed first, then formatFixedDdi builds the value that is both sent and
		// kept for the phone-change comparison.
		String phoneNumber = MaskTextChangedListener.removeMask(activity.cellphoneEditText.getText().toString());
		activity.formattedCellphone = ApplicationUtils.formatFixedDdi(activity, phoneNumber);

		ApiClient.updateCustomer(email, activity.formattedCellphone, new UpdateUserRequestCallback(activity));
	}

	/**
	 * Requires a current user; the stored user is read, its customerData replaced, and the whole
	 * user written back.
	 */
	static void updateCurrentCustomerData(EditUserProfileActivity activity, CustomerData customerData) {
		User currentUser = User.getCurrent(activity);
		currentUser.customerData = customerData;
		User.setCurrent(activity, currentUser);
	}

	/**
	 * The single ending for both paths, with or without a picture upload.
	 */
	static void finishWithSuccess(EditUserProfileActivity activity) {
		activity.progressDialog.dismiss();
		activity.setResult(RESULT_OK);
		ApplicationUtils.showToastResource(activity, new int[]{R.string.activity_edit_user_profile_success});
		activity.finish();
	}

	// Uploads the cropped picture; also used to retry after a failure.
	static void uploadUserPicture(EditUserProfileActivity activity) {
		// The check is needed because this runs right after the profile update while the dialog is
		// still up, and also from a retry after a failure has dismissed it.
		if (!activity.progressDialog.isShowing())
			activity.progressDialog.show();

		// Sends croppedFile as image/jpeg; the profile callback calls this only when croppedFile
		// is non-null.
		ApiClient.uploadFile(new TypedFile("image/jpeg", activity.picturePicker.croppedFile),
				new UpdateUserPictureRequestCallback(activity));
	}

	@OnClick(R.id.image_user_profile) public void onUserProfileImageViewClick() {
		this.picturePicker.showPhotoChooser();
	}

	@OnClick(R.id.text_change_user_photo) public void onChangeUserPhotoTextViewClick() {
		this.onUserProfileImageViewClick();
	}

	/**
	 * Every activity result is passed to picturePicker together with its request code.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		this.picturePicker.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edit_user_profile);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setElevation(0);

		getSupportActionBar().setDisplayShowTitleEnabled(false);

		// Binding must come before the mask listener below, which uses cellphoneEditText.
		ButterKnife.bind(this);

		this.cellphoneEditText.addTextChangedListener(new MaskTextChangedListener(getString(R.string.mask_edit_cellphone_9_digits), this.cellphoneEditText));

		this.validator = new Validator(this);
		this.validator.setValidationListener(new EditFormValidatorListener(this));

		this.progressDialog = DialogUtils.createProgressDialog(this);

		// Without a current user the fields stay empty and no photo is loaded.
		User user = User.getCurrent(this);
		if (user != null) {
			// The stored number goes through normalizePhone before being set, so it reaches the
			// masked field in display form.
			String formattedCellphone = ApplicationUtils.normalizePhone(user.customerData.phoneNumber);
			this.emailEditText.setText(user.customerData.email);
			this.cellphoneEditText.setText(formattedCellphone);

			this.loadProfilePhoto();
		}

		// Created after the fields are filled; restoreState receives null on a first launch.
		this.picturePicker = new PicturePicker(this, "profile_picture_temp", this);
		this.picturePicker.restoreState(savedInstanceState);

		ApplicationUtils.logContentView("Editar perfil", "", "");
	}

	/**
	 * Shows the server photo, cropped to a circle, only when a non-empty URL is stored; otherwise
	 * the image view is left as it is.
	 */
	private void loadProfilePhoto() {
		User user = User.getCurrent(this);
		if (user != null && !TextUtils.isEmpty(user.customerData.profilePhotoUrl))
				Picasso.with(this).load(user.customerData.profilePhotoUrl).transform(new CircleTransform()).into(this.userImageView, null);
	}

	/**
	 * The picker's state is written before super so it travels in the same Bundle.
	 */
	@Override protected void onSaveInstanceState(Bundle outState) {
		this.picturePicker.saveState(outState);

		super.onSaveInstanceState(outState);
	}

	@Override public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.submit, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;

		switch (item.getItemId()) {
			case android.R.id.home:

				Intent upIntent = MainActivity.newIntent(this, NavigationItem.ACCOUNT);
				NavUtils.navigateUpTo(this, upIntent);
				break;

			case R.id.action_confirm:
				this.validator.validate();
				break;

			default:
				result = super.onOptionsItemSelected(item);
				break;
		}

		return result;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// The index walks grantResults in step with permissions, because the two arrays are
		// parallel.
		int index = 0;
		switch (requestCode) {
			// Code 0, storage: if granted, move on to the camera check; if denied but a rationale
			// may still be shown, ask for storage again; if denied permanently, do nothing.
			case 0:

				// Verificar se a permissão foi dada ou se ela nunca aparecerá para chamar novamente o popup para abrir a camera
				for (String permission : permissions) {
					int grantResult = grantResults[index++];

					if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission))
						if (grantResult == PackageManager.PERMISSION_GRANTED)
							this.picturePicker.checkCameraPermission();
						else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
							this.picturePicker.checkStoragePermission();
				}
				break;

			// Code 1, camera: if granted or still askable, run the camera check again; if denied
			// permanently, nothing happens.
			case 1:

				// Verificar se a permissão foi dada ou se ela nunca aparecerá para chamar novamente o popup para abrir a camera
				for (String permission : permissions) {
					int grantResult = grantResults[index++];

					if (Manifest.permission.CAMERA.equals(permission))
						if (grantResult == PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
							this.picturePicker.checkCameraPermission();
				}
				break;
		}
	}

	@Override public final void onCameraOpening() {
		ApplicationUtils.showToastResource(this, new int[]{R.string.activity_register_picture_hint});
	}

	/**
	 * Clearing the picked image brings back the photo stored on the server.
	 */
	@Override public final void onImageCleared() {
		this.loadProfilePhoto();
	}

	/**
	 * A restored image is displayed the same way as a newly picked one.
	 */
	@Override public final void onImageRestored(File file) {
		this.onImageSelected(file);
	}

	@Override public final void onImageSelected(File file) {
		CircleTransform circleTransform = new CircleTransform();
		// The cache entry is dropped so Picasso reloads the file instead of showing an earlier
		// image cached under the same path.
		Picasso.with(this).invalidate(file);
		Picasso.with(this).load(file).transform(circleTransform).into(this.userImageView, null);
	}

	/*
	 * Bridges the Saripaar validator to the profile update. Once the e-mail and cellphone fields both
	 * pass, it calls updateUserProfile; the activity also serves as SimpleValidationListener's
	 * Context.
	 */
	static class EditFormValidatorListener extends SimpleValidationListener
	{
		final EditUserProfileActivity activity;

		public EditFormValidatorListener(EditUserProfileActivity activity)
		{
			super(activity);
			this.activity = activity;
		}

		@Override
		public void onValidationSucceeded()
		{
			EditUserProfileActivity.updateUserProfile(activity);
		}
	}

	/*
	 * Handles the profile update response for EditUserProfileActivity. A failure dismisses the
	 * progress dialog and offers a retry of the update. A success may mark the phone as unconfirmed,
	 * then stores the new customer data and re-registers with GcmRegistrationIntentService. It then
	 * either finishes or, when a cropped picture is pending, moves on to the upload, keeping the
	 * dialog visible. The comparison reads the stored user before it is overwritten.
	 */
	static class UpdateUserRequestCallback
		implements Callback<CustomerData>
	{
		final EditUserProfileActivity activity;

		private UpdateUserRequestCallback(EditUserProfileActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void failure(RetrofitError retrofiterror)
		{
			if (!activity.isFinishing())
			{
				activity.progressDialog.dismiss();
				DialogUtils.showRetrofitErrorDialog(activity, retrofiterror, new RetryUpdateClickListener(this));
			}
		}

		@Override
		public void success(CustomerData customerdata, Response response)
		{
			if (!activity.isFinishing())
			{
				// A changed phone number has to be confirmed again
				if (!TextUtils.equals(ApplicationUtils.normalizePhone(User.getCurrent(activity.getApplicationContext()).customerData.phoneNumber), ApplicationUtils.normalizePhone(activity.formattedCellphone)))
					customerdata.phoneNumberConfirmed = false;
				// This must come after the comparison above, because it overwrites the stored phone number.
				EditUserProfileActivity.updateCurrentCustomerData(activity, customerdata);
				GcmRegistrationIntentService.registerIntercomUser(activity);
				// The picture upload runs only after the profile data succeeds, so a failed profile update
				// never uploads the picture.
				if (activity.picturePicker.croppedFile == null)
				{
					EditUserProfileActivity.finishWithSuccess(activity);
				} else
				{
					EditUserProfileActivity.uploadUserPicture(activity);
				}
			}
		}
	}

	/*
	 * Retry action for the error dialog shown after a failed profile update. It re-runs
	 * updateUserProfile, which re-reads the current e-mail and cellphone fields before sending.
	 */
	static class RetryUpdateClickListener
		implements DialogInterface.OnClickListener
	{
		final UpdateUserRequestCallback callback;

		RetryUpdateClickListener(UpdateUserRequestCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialoginterface, int i)
		{
			EditUserProfileActivity.updateUserProfile(callback.activity);
		}
	}

	/*
	 * Handles the result of ApiClient.uploadFile for the profile picture. A failure dismisses the
	 * progress dialog and offers a retry of the upload only. A success drops Picasso's cached image
	 * for the returned photo URL, so the new picture shows everywhere it appears. It then stores the
	 * returned customer data as the current user's and finishes the screen through finishWithSuccess.
	 * Both outcomes are ignored while the activity is finishing.
	 */
	static class UpdateUserPictureRequestCallback
		implements Callback<User>
	{
		final EditUserProfileActivity activity;

		private UpdateUserPictureRequestCallback(EditUserProfileActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public void failure(RetrofitError retrofiterror)
		{
			if (!activity.isFinishing())
			{
				activity.progressDialog.dismiss();
				DialogUtils.showRetrofitErrorDialog(activity, retrofiterror, new RetryPictureUploadClickListener(this));
			}
		}

		@Override
		public void success(User user, Response response)
		{
			if (!activity.isFinishing())
			{
				CustomerData customerData = user.customerData;
				// Picasso's invalidate takes no null path, so a response without a photo URL stops here
				// with IllegalArgumentException, and finishWithSuccess is never reached.
				Picasso.with(activity).invalidate(customerData.profilePhotoUrl);
				// The returned CustomerData replaces the data stored by the profile step, so it should
				// include the new photo URL.
				EditUserProfileActivity.updateCurrentCustomerData(activity, customerData);
				EditUserProfileActivity.finishWithSuccess(activity);
			}
		}
	}

	/*
	 * Retry action for the error dialog shown after a failed picture upload. It calls
	 * uploadUserPicture again, resending only the picture; the profile data was already saved before
	 * the upload began.
	 */
	static class RetryPictureUploadClickListener
		implements DialogInterface.OnClickListener
	{
		final UpdateUserPictureRequestCallback callback;

		RetryPictureUploadClickListener(UpdateUserPictureRequestCallback callback)
		{
			this.callback = callback;
		}

		@Override
		public void onClick(DialogInterface dialoginterface, int i)
		{
			EditUserProfileActivity.uploadUserPicture(callback.activity);
		}
	}
}
