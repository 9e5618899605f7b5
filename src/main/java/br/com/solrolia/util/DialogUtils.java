package br.com.solrolia.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import br.com.solrolia.R;
import br.com.solrolia.ui.VerticalButtonsAlertDialogBuilder;

import retrofit.RetrofitError;

/**
 * Builds and shows the app's dialogs. In every buttons list the first id is the text of the
 * positive button, which runs the given listener, and the second id the text of a negative button
 * that only closes the dialog. With no ids a single OK button is shown.
 */
public class DialogUtils {

    /**
     * The dialog is returned without being shown.
     */
    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public static AlertDialog showDialog(Context context, int titleRes, int messageRes,
                                         DialogInterface.OnClickListener positiveListener,
                                         int... buttons) {
        return showDialogWithMessageResource(context, titleRes, messageRes, positiveListener, buttons);
    }

    public static AlertDialog showDialogWithMessageResource(Context context, int titleRes, int messageRes,
                                                            DialogInterface.OnClickListener positiveListener,
                                                            int... buttons) {
        return showDialogWithMessage(context, titleRes, context.getString(messageRes), positiveListener, buttons);
    }

    public static AlertDialog showDialogWithMessage(Context context, int titleRes, String message,
                                                    DialogInterface.OnClickListener positiveListener,
                                                    int... buttons) {
        VerticalButtonsAlertDialogBuilder builder = new VerticalButtonsAlertDialogBuilder(context);
        builder.setTitle(titleRes);
        builder.setMessage(message);
        addButtons(builder, positiveListener, null, buttons);
        return builder.show();
    }

    /**
     * The message comes from the error; "try again" runs retryListener and cancel closes.
     */
    public static AlertDialog showRetrofitErrorDialog(Context context, RetrofitError error,
                                                      DialogInterface.OnClickListener retryListener) {
        return showDialogWithMessage(context, R.string.app_name, ApplicationUtils.getErrorMessage(context, error),
                retryListener, R.string.global_try_again, R.string.global_cancel);
    }

    /**
     * For a screen that can't work without what failed to load: try again runs retryListener,
     * cancel closes the screen.
     */
    public static AlertDialog showLoadErrorDialog(final Activity activity, RetrofitError error,
                                                  DialogInterface.OnClickListener retryListener) {
        return showCancelableErrorDialog(activity, ApplicationUtils.getErrorMessage(activity, error), retryListener,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }, R.string.global_try_again, R.string.global_cancel);
    }

    /**
     * The back key does not close this dialog, so only its buttons do. The second button, when
     * its id is given, runs cancelListener.
     */
    public static AlertDialog showCancelableErrorDialog(Context context, String message,
                                                        DialogInterface.OnClickListener tryAgainListener,
                                                        DialogInterface.OnClickListener cancelListener,
                                                        int... buttons) {
        VerticalButtonsAlertDialogBuilder builder = new VerticalButtonsAlertDialogBuilder(context);
        builder.setTitle(R.string.app_name);
        builder.setMessage(message);
        builder.setCancelable(false);
        addButtons(builder, tryAgainListener, cancelListener, buttons);
        return builder.show();
    }

    /**
     * The view is placed above the buttons.
     */
    public static AlertDialog showViewDialog(View view, int titleRes,
                                             DialogInterface.OnClickListener positiveListener,
                                             int... buttons) {
        VerticalButtonsAlertDialogBuilder builder = new VerticalButtonsAlertDialogBuilder(view.getContext());
        builder.setTitle(titleRes);
        builder.addView(view);
        addButtons(builder, positiveListener, null, buttons);
        return builder.show();
    }

    /**
     * Like showViewDialog, and a fingerprint scan runs while the dialog is open. Closing the
     * dialog in any way cancels the scan.
     */
    public static AlertDialog showFingerprintDialog(View view, int titleRes,
                                                    FingerprintManagerCompat fingerprintManager,
                                                    boolean dismissOnError,
                                                    FingerprintHelper.FingerprintHelperListener listener,
                                                    DialogInterface.OnClickListener positiveListener,
                                                    int... buttons) {
        VerticalButtonsAlertDialogBuilder builder = new VerticalButtonsAlertDialogBuilder(view.getContext());
        builder.setTitle(titleRes);
        builder.addView(view).withFingerprint(fingerprintManager, listener, dismissOnError);
        addButtons(builder, positiveListener, null, buttons);
        return builder.show();
    }

    private static void addButtons(VerticalButtonsAlertDialogBuilder builder,
                                   DialogInterface.OnClickListener positiveListener,
                                   DialogInterface.OnClickListener negativeListener, int... buttons) {
        if (buttons.length == 0) {
            builder.setPositiveButton(R.string.global_ok, positiveListener);
        } else {
            builder.setPositiveButton(buttons[0], positiveListener);
            if (buttons.length > 1) {
                builder.setNegativeButton(buttons[1], negativeListener);
            }
        }
    }
}
