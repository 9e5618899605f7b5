/*
 * Runs the sign-up screen: it prefills the form from optional intent extras, lets the user choose
 * a cropped profile picture through PicturePicker, and on submit checks the PIN length before the
 * Validator runs. When validation succeeds and a picture exists, ApiClient.signUp is called. Its
 * success callback stores the returned user, starts GCM registration, saves tax id, PIN and
 * Facebook token to preferences, then uploads the picture. The upload callback merges the returned
 * customer data and opens the main screen once the SMS-verification dialog is dismissed. Each
 * failure callback shows an error dialog whose button repeats the same request.
 */
package br.com.solrolia.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.gcm.GcmRegistrationIntentService;
import br.com.solrolia.model.RegisterFormDataResponse;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.holder.RegisterViewHolder;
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
import com.squareup.picasso.Picasso;

import java.io.File;

import me.philio.pinentry.PinEntryView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Implements the picker's callback interface so picture selection, clearing and restoration are
 * reported back to this screen.
 */
public class RegisterActivity extends BaseActivity implements PicturePicker.CameraResultsCallback {
    /**
     * Extra key for the token passed to start; it is read back in the validation listener and
     * again on retry.
     */
    private static final String KEY_FACEBOOK_TOKEN = "KEY_FACEBOOK_TOKEN";

    /**
     * Extra key for the serializable form data; when present, onCreate prefills email and name and
     * shows the fill-data dialog.
     */
    private static final String KEY_FORM_DATA = "KEY_FORM_DATA";

    /**
     * Its text must have at least four characters before the Validator is run.
     */
    @BindView(R.id.field_password)
    PinEntryView passwordPin;

    /**
     * Made visible when the PIN is too short and INVISIBLE otherwise, so its layout space is kept
     * either way.
     */
    @BindView(R.id.text_min_length)
    TextView textLengthAlert;

    /**
     * Holds the form fields and the progress dialog, and is also the object the Validator is built
     * on.
     */
    RegisterViewHolder viewHolder;
    /**
     * Its croppedFile decides the flow: the listener refuses to sign up while it is null, and the
     * sign-up callback uploads it when it is set.
     */
    PicturePicker picturePicker;
    private Validator validator;

    // saved to the default shared preferences after a successful sign up
    String taxId = "";
    String password = "";
    /**
     * Can become null, since the listener assigns null when the intent has no extras and
     * getStringExtra returns null when the key is absent.
     */
    String facebookToken = "";

    /**
     * Either argument may be null; onCreate only checks whether the form-data extra exists. The
     * TAG_TAX_ID extra read in onCreate is not put here.
     */
    public static void start(Context context, RegisterFormDataResponse formData, String facebookToken) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_FACEBOOK_TOKEN, facebookToken);
        bundle.putSerializable(KEY_FORM_DATA, formData);
        context.startActivity(new Intent(context, RegisterActivity.class).putExtras(bundle));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must follow setContentView so the annotated views already exist in the layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        viewHolder = new RegisterViewHolder(this);

        // The Validator checks the view holder's fields and reports to the listener, which is
        // where the sign-up request actually starts.
        validator = new Validator(viewHolder);
        validator.setValidationListener(new RegisterFormValidatorListener(this));
        picturePicker = new PicturePicker(this, "profile_picture_temp", this);
        // Pairs with saveState in onSaveInstanceState so a chosen picture can survive recreation
        // of the activity.
        picturePicker.restoreState(savedInstanceState);

        // The prefill dialog only appears when the screen was opened with form data, asking the
        // user to complete the remaining fields.
        if (getIntent().hasExtra(KEY_FORM_DATA)) {
            RegisterFormDataResponse formData = (RegisterFormDataResponse) getIntent().getSerializableExtra(KEY_FORM_DATA);
            viewHolder.emailEditText.setText(formData.email);
            viewHolder.fullNameEditText.setText(formData.name);

            DialogUtils.showDialogWithMessageResource(this, R.string.activity_register_label, R.string.activity_register_fill_data, null);
        }

        // The empty-string default means the tax id field is set to empty text, not null, when the
        // key is missing.
        if (getIntent().getExtras() != null) {
            viewHolder.taxIdEditText.setText(getIntent().getExtras().getString("TAG_TAX_ID", ""));
        }

        ApplicationUtils.logContentView("Registro de usuário","","");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow just finishes, returning to the screen that started this one.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the picker without checking the request code here.
        picturePicker.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Lets restoreState in onCreate recover the picker's state after recreation.
        picturePicker.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Case 0 only reacts to WRITE_EXTERNAL_STORAGE and case 1 only to CAMERA; other request
        // codes and permissions are ignored.
        switch (requestCode) {
            case 0: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                        // A grant moves on to the camera check; a denial that still allows a
                        // rationale asks for storage again, and a denial with no rationale stops
                        // the flow.
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            picturePicker.checkCameraPermission();
                        }
                        else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            picturePicker.checkStoragePermission();
                        }
                    }
                }
                break;
            }
            case 1: {
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];

                    if (Manifest.permission.CAMERA.equals(permission)) {
                        // The camera check is repeated both on a grant and on a denial that may
                        // still be explained; a denial with no rationale left does nothing.
                        if (grantResult == PackageManager.PERMISSION_GRANTED ||
                            ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            picturePicker.checkCameraPermission();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onCameraOpening() {
        ApplicationUtils.showToastResource(this, R.string.activity_register_picture_hint);
    }

    @Override
    public void onImageSelected(File croppedFile) { setProfilePicture(croppedFile); }

    @Override
    public void onImageCleared() { viewHolder.profilePictureImageView.setImageDrawable(null); }

    @Override
    public void onImageRestored(File croppedFile) { setProfilePicture(croppedFile); }

    private void setProfilePicture(File croppedFile) {
        // Invalidating before loading makes Picasso reread the file instead of serving a cached
        // bitmap for the same file.
        CircleTransform circleTransform = new CircleTransform();

        // invalidate cache
        Picasso.with(this).invalidate(croppedFile);

        // The null callback means load errors are not reported; the image view just stays as it
        // was.
        Picasso.with(this).load(croppedFile)
                .transform(circleTransform)
                .into(viewHolder.profilePictureImageView, null);
    }

    /**
     * Tapping the hint text behaves exactly like tapping the picture.
     */
    @OnClick(R.id.text_take_picture)
    public void onTakePictureTextViewClick() {
        onProfilePictureImageViewClick();
    }

    @OnClick(R.id.image_profile_picture)
    public void onProfilePictureImageViewClick() {
        picturePicker.showPhotoChooser();
    }

    @OnClick(R.id.button_submit)
    public void onSubmitButtonClick(Button button) {
        // The PIN length is checked outside the Validator: a 3-character PIN shows the alert and
        // validate is never called, while a 4-character PIN hides it and validation proceeds.
        boolean valid = true;

        if (passwordPin.getText().length() < 4) {
            textLengthAlert.setVisibility(View.VISIBLE);
            valid = false;

        } else {
            textLengthAlert.setVisibility(View.INVISIBLE);
        }

        if (valid) {
            validator.validate();
        }
    }

    @OnClick(R.id.text_terms_of_use)
    public void onTermsOfUseTextViewClick(TextView textView) {
        WebViewActivity.launch(this, WebViewActivity.WebViewUrl.TERMS_OF_USE);
    }

    /**
     * Only success is overridden; the remaining listener behaviour comes from
     * SimpleValidationListener.
     */
    private static class RegisterFormValidatorListener extends SimpleValidationListener {
        private final RegisterActivity activity;

        public RegisterFormValidatorListener(RegisterActivity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onValidationSucceeded() {
            // A picture is mandatory here: without a cropped file only a toast is shown and no
            // request is sent.
            if (activity.picturePicker.croppedFile == null) {
                ApplicationUtils.showToastResource(activity, R.string.activity_register_picture_required);
                return;
            }

            activity.viewHolder.progressDialog.show();
            // Mask characters are stripped from phone and tax id before sending, and the phone
            // number also goes through formatFixedDdi.
            String phoneNumber = MaskTextChangedListener.removeMask(activity.viewHolder.cellphoneEditText.getText().toString());

            ApiClient.signUp(activity.viewHolder.fullNameEditText.getText().toString(),
                MaskTextChangedListener.removeMask(activity.viewHolder.taxIdEditText.getText().toString()),
                activity.viewHolder.emailEditText.getText().toString(),
                ApplicationUtils.formatFixedDdi(activity, phoneNumber),
                        activity.viewHolder.passwordPin.getText().toString(),
                activity.getIntent().getExtras() == null ? null : activity.getIntent().getStringExtra(KEY_FACEBOOK_TOKEN),
                new RegisterRequestCallback(activity));

            // Kept on the activity for the sign-up success callback, which saves them to shared
            // preferences once the response arrives.
            activity.taxId = MaskTextChangedListener.removeMask(activity.viewHolder.taxIdEditText.getText().toString());
            activity.password = activity.viewHolder.passwordPin.getText().toString();
            activity.facebookToken = activity.getIntent().getExtras() == null ? null : activity.getIntent().getStringExtra(KEY_FACEBOOK_TOKEN);
        }
    }

    /**
     * Handles the sign-up response; it keeps the activity so it can check isFinishing before
     * touching any UI.
     */
    private static class RegisterRequestCallback implements Callback {
        private final RegisterActivity activity;

        @Override
        public void failure(RetrofitError error) {
            // Nothing is shown while the activity is finishing, so no dialog is attached to a
            // closing window.
            if (!activity.isFinishing()) {
                activity.viewHolder.progressDialog.dismiss();
                DialogUtils.showRetrofitErrorDialog(activity, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The retry rereads every field when the button is clicked, so edits made
                        // since the first attempt are sent, and a fresh callback handles the new
                        // response.
                        RegisterActivity activity = RegisterRequestCallback.this.activity;

                        // resend sign up information
                        activity.viewHolder.progressDialog.show();
                        String phoneNumber = MaskTextChangedListener.removeMask(activity.viewHolder.cellphoneEditText.getText().toString());

                        ApiClient.signUp(activity.viewHolder.fullNameEditText.getText().toString(),
                                MaskTextChangedListener.removeMask(activity.viewHolder.taxIdEditText.getText().toString()),
                                activity.viewHolder.emailEditText.getText().toString(),
                                ApplicationUtils.formatFixedDdi(activity, phoneNumber),
                                            activity.viewHolder.passwordPin.getText().toString(),
                                activity.getIntent().getExtras() == null ? null : activity.getIntent().getStringExtra(KEY_FACEBOOK_TOKEN),
                                new RegisterActivity.RegisterRequestCallback(activity));

                        // Refreshed with the retried values so what success saves matches what was
                        // sent.
                        activity.taxId = MaskTextChangedListener.removeMask(activity.viewHolder.taxIdEditText.getText().toString());
                        activity.password = activity.viewHolder.passwordPin.getText().toString();
                        activity.facebookToken = activity.getIntent().getExtras() == null ? null : activity.getIntent().getStringExtra(KEY_FACEBOOK_TOKEN);
                    }
                });
            }
        }

        @Override
        public void success(Object object, Response response) {
            // The raw Callback delivers an Object, which is cast to User without a check.
            User user = (User) object;
            if (!activity.isFinishing()) {
                // Any previous session is cleared before the new user becomes current.
                ApplicationUtils.clearSession(activity);
                User.setCurrent(activity, user);

                // GCM registration is started only once the new user is stored.
                GcmRegistrationIntentService.start(activity);

                // temp save
                saveTemporaryTaxIdToSharedPreferences(activity, activity.taxId, activity.password, activity.facebookToken);

                // Without a picture the flow ends with the SMS-verification dialog; dismissing it
                // opens the main screen and closes this one.
                if (activity.picturePicker.croppedFile == null) {
                    activity.viewHolder.progressDialog.dismiss();
                    DialogUtils.showDialogWithMessageResource(activity, R.string.activity_register_label, R.string.activity_register_verify_sms, null)
                            .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    if (!activity.isFinishing()) {
                                        MainActivity.startMain(activity);
                                        activity.finish();
                                    }
                                }
                            });
                } else {
                    // a picture was selected, upload it
                    if (!activity.viewHolder.progressDialog.isShowing()) {
                        // The dialog opened by the listener normally stays up through the upload;
                        // it is shown again only if it was closed.
                        activity.viewHolder.progressDialog.show();
                    }

                    // The cropped file is sent as image/jpeg, and its response goes to
                    // UpdateUserPictureRequestCallback.
                    ApiClient.uploadFile(new TypedFile("image/jpeg", activity.picturePicker.croppedFile),
                            new RegisterActivity.UpdateUserPictureRequestCallback(activity));
                }
            }
        }
        /**
         * apply updates the preferences in memory at once and writes to disk in the background,
         * without reporting a result.
         */
        private void saveTemporaryTaxIdToSharedPreferences(Context context, final String taxId, final String password, final String facebookToken) {
            SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
            prefs.putString("TAG_TAX_ID", taxId);
            prefs.putString("TAG_TAX_ID_PASS", password);
            prefs.putString("TAG_TAX_ID_FACEBOOK_TOKEN", facebookToken);
            prefs.apply();
        }

        private RegisterRequestCallback(RegisterActivity activity) { this.activity = activity; }
    }

    /**
     * Handles the picture upload that follows a successful sign up, holding the activity for the
     * same isFinishing checks.
     */
    private static class UpdateUserPictureRequestCallback implements Callback {
        private final RegisterActivity activity;

        @Override
        public void failure(RetrofitError error) {
            if (!activity.isFinishing()) {
                activity.viewHolder.progressDialog.dismiss();
                DialogUtils.showRetrofitErrorDialog(activity, error, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RegisterActivity activity = UpdateUserPictureRequestCallback.this.activity;
                        // Showing only when not already showing avoids a second show call on the
                        // same dialog.
                        if (!activity.viewHolder.progressDialog.isShowing()) {
                            activity.viewHolder.progressDialog.show();
                        }

                        // Retries with the same cropped file and a new callback.
                        ApiClient.uploadFile(new TypedFile("image/jpeg", activity.picturePicker.croppedFile),
                                new UpdateUserPictureRequestCallback(activity));
                    }
                });
            }
        }

        @Override
        public void success(Object object, Response response) {
            // As in the sign-up callback, the response body is cast to User without a check.
            User user = (User) object;
            if (!activity.isFinishing()) {
                activity.viewHolder.progressDialog.dismiss();

                // update only the customer data of the current user
                User currentUser = User.getCurrent(activity);
                // Other fields of the stored user, set by the sign-up callback, are kept; only
                // customerData comes from the upload response.
                currentUser.customerData = user.customerData;
                User.setCurrent(activity, currentUser);

                // Same ending as the no-picture branch: the SMS dialog, then the main screen on
                // dismissal if the activity is not finishing.
                DialogUtils.showDialogWithMessageResource(activity, R.string.activity_register_label, R.string.activity_register_verify_sms, null)
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!activity.isFinishing()) {
                                    MainActivity.startMain(activity);
                                    activity.finish();
                                }
                            }
                        });
            }
        }

        private UpdateUserPictureRequestCallback(RegisterActivity activity) { this.activity = activity; }
    }
}
