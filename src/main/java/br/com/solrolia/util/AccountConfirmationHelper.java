/*
 * Static helpers that drive two dialog flows on a given Activity. checkAppVersion fetches the
 * latest published version in the background, keeps it in latestAppVersion, and offers an update
 * when it is newer than the installed versionName. Phone confirmation runs in steps:
 * askPhoneNumberConfirmation, then sendConfirmationCode to request a code, then
 * showPinConfirmationDialog to collect it, then confirmPhoneWithCode to verify it and save the
 * confirmed number in the stored User. Each callback checks isFinishing before touching dialogs,
 * and the error dialogs lead back to the step that failed.
 */
package br.com.solrolia.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import br.com.solrolia.R;
import br.com.solrolia.api.ApiClient;
import br.com.solrolia.api.AppVersionCheckAsync;
import br.com.solrolia.model.CustomerData;
import br.com.solrolia.model.NavigationItem;
import br.com.solrolia.model.User;
import br.com.solrolia.ui.VerticalButtonsAlertDialogBuilder;
import br.com.solrolia.ui.activity.MainActivity;

import com.google.gson.Gson;

import me.philio.pinentry.PinEntryView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class AccountConfirmationHelper {

    /**
     * The callback runs after the background check finishes; a null result keeps any version saved
     * by an earlier call.
     */
    public static void checkAppVersion(final Activity activity) {
        AppVersionCheckAsync task = new AppVersionCheckAsync(new AppVersionCheckAsync.VersionCheckerCallback() {
            @Override public void onLatestVersion(String latest) {
                // The activity may have closed while the check ran, and in that case the dialog is
                // skipped.
                if (activity == null || activity.isFinishing()) {
                    return;
                }

                if (latest != null) {
                    latestAppVersion = latest;
                }

                PackageInfo appPackage = null;
                try {
                    appPackage = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                String currentVersion = appPackage.versionName;

                // Only a published version newer than the installed one counts as outdated; if
                // either value is empty, nothing is shown.
                if (!TextUtils.isEmpty(latestAppVersion) && !TextUtils.isEmpty(currentVersion) && isNewerVersion(latestAppVersion, currentVersion)) {
                    // The positive button opens the app's store page with ACTION_VIEW; the
                    // negative button has no listener.
                    new VerticalButtonsAlertDialogBuilder(activity).addView(LayoutInflater.from(activity).inflate(R.layout.view_update_application, null)).setTitle(R.string.activity_update_application_title).setPositiveButton(R.string.rate_app_now, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=br.com.solrolia");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(goToMarket);
                        }
                    }).setNegativeButton(R.string.rate_app_later, null).show();
                }
            }
        });

        task.execute();
    }

    /**
     * The positive button goes straight to PIN entry without requesting a code. The neutral button
     * requests a code first, and the negative button has no listener.
     */
    public static void askPhoneNumberConfirmation(final Activity activity) {
        VerticalButtonsAlertDialogBuilder alertDialogBuilder = new VerticalButtonsAlertDialogBuilder(activity);
        alertDialogBuilder.setTitle(R.string.activity_main_phone_number_confirmation_title);
        alertDialogBuilder.setMessage(R.string.activity_main_send_phone_number_confirmation_message);
        alertDialogBuilder.setPositiveButton(R.string.activity_main_send_phone_number_confirmation_skip, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                showPinConfirmationDialog(activity);
            }
        });
        alertDialogBuilder.setNeutralButton(R.string.activity_main_send_phone_number_confirmation, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                sendConfirmationCode(activity);
            }
        });
        alertDialogBuilder.setNegativeButton(R.string.activity_main_send_phone_number_confirmation_cancel, null);
        alertDialogBuilder.show();
    }

    /**
     * Shared by all calls in the process; it is written only in checkAppVersion and only with
     * non-null values.
     */
    static String latestAppVersion;

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); a missing
     * part counts as 0, and a text that is not a dotted number is never newer.
     */
    static boolean isNewerVersion(String version, String than) {
        // Texts such as "", "v1" or "1.2-beta" fail the pattern, so they never count as newer and
        // never reach parseInt.
        if (!version.matches("\\d+(\\.\\d+)*") || !than.matches("\\d+(\\.\\d+)*")) {
            return false;
        }
        String[] parts = version.split("\\.");
        String[] thanParts = than.split("\\.");
        // Example: "2.0.1" against "2.0" runs three rounds, and the third compares 1 with 0 and
        // returns true. Equal versions such as "1.2" and "1.2.0" run out of parts and return
        // false.
        for (int i = 0; i < Math.max(parts.length, thanParts.length); i++) {
            int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
            int thanPart = i < thanParts.length ? Integer.parseInt(thanParts[i]) : 0;
            if (part != thanPart) {
                return part > thanPart;
            }
        }
        return false;
    }

    /**
     * Shows a progress dialog and sends the code to verifyPhone. On success it stores the
     * confirmed number locally; on failure the error dialog's button reopens the PIN dialog.
     */
    static void confirmPhoneWithCode(final Activity activity, String code) {
        final ProgressDialog progressDialog = DialogUtils.createProgressDialog(activity);
        progressDialog.show();

        ApiClient.verifyPhone(code, new Callback<Response>() {
            @Override public void success(Response response, Response response2) {
                if (!activity.isFinishing()) {
                    // The body is read as raw bytes, so it must be a TypedByteArray. It is then
                    // parsed as CustomerData JSON to get the phone number returned in the
                    // response.
                    String json = new String(((TypedByteArray) response.getBody()).getBytes());
                    progressDialog.dismiss();
                    DialogUtils.showDialogWithMessageResource(activity, R.string.activity_main_phone_number_confirmation_title, R.string.activity_main_phone_number_confirmation_success, null);
                    // The stored user is read, two of its fields are changed, and it is written
                    // back with setCurrent. After that, the profile header is refreshed when the
                    // activity is a MainActivity.
                    final User user = User.getCurrent(activity);
                    CustomerData data = new Gson().fromJson(json, CustomerData.class);
                    user.customerData.phoneNumberConfirmed = true;
                    user.customerData.phoneNumber = data.phoneNumber;
                    User.setCurrent(activity, user);

                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).updateProfileHeader();
                    }
                }
            }

            @Override public void failure(RetrofitError error) {
                if (!activity.isFinishing()) {
                    progressDialog.dismiss();
                    DialogUtils.showRetrofitErrorDialog(activity, error, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            showPinConfirmationDialog(activity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks the server to send a code. Success opens the PIN dialog, and failure shows an error
     * whose button calls this method again, with a new progress dialog each time.
     */
    static void sendConfirmationCode(final Activity activity) {
        final ProgressDialog progressDialog = DialogUtils.createProgressDialog(activity);
        progressDialog.show();

        ApiClient.requestVerifyPhone(new Callback<Response>() {
            @Override public void success(Response body, Response response) {
                if (!activity.isFinishing()) {
                    progressDialog.dismiss();
                    showPinConfirmationDialog(activity);
                }
            }

            @Override public void failure(RetrofitError error) {
                if (!activity.isFinishing()) {
                    progressDialog.dismiss();
                    DialogUtils.showRetrofitErrorDialog(activity, error, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            sendConfirmationCode(activity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds a fresh dialog around a newly inflated PIN view each time it is called, so a retry
     * does not reuse the previous input.
     */
    static void showPinConfirmationDialog(final Activity activity) {
        VerticalButtonsAlertDialogBuilder builder = new VerticalButtonsAlertDialogBuilder(activity);
        View root = LayoutInflater.from(activity).inflate(R.layout.view_confirm_phone_number, null);
        final PinEntryView pinView = (PinEntryView) root.findViewById(R.id.field_password);
        pinView.requestFocus();

        Dialog dialog = builder.addView(root).setTitle(R.string.activity_main_phone_number_confirmation_title).setPositiveButton(R.string.global_confirm, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Fewer than 6 characters, such as "12345", shows a toast and opens a new PIN
                // dialog instead of calling the server.
                if (pinView.getText().length() < 6) {
                    ApplicationUtils.showToastResource(activity, R.string.validation_edit_characaters_layout);
                    showPinConfirmationDialog(activity);
                } else {
                    confirmPhoneWithCode(activity, pinView.getText().toString());
                }
            }
        }).setNegativeButton(R.string.global_cancel, null).setNeutralButton(R.string.confirm_phone_dialog_change_phone_option, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // Opens MainActivity at the ACCOUNT navigation item.
                Intent intent = MainActivity.newIntent(activity, NavigationItem.ACCOUNT);
                activity.startActivity(intent);
            }
        }).show();

        // Runs after show(), so focus is requested on the PIN field of the dialog that is now
        // displayed.
        ApplicationUtils.requestInputFocusDelayed(dialog, pinView, activity);
    }
}
