/*
 * Builds an AlertDialog whose buttons are inflated into a vertical LinearLayout that is set as the
 * dialog's custom view. The standard positive, neutral and negative setters all go through
 * addButton. addButton reuses the button that already has the requested id or inflates a new one,
 * and inserts it so the buttons read positive, neutral, negative from top to bottom. create()
 * keeps the built dialog and drops the context, inflater and container, so every button and view
 * method must run before create(). The button click handlers, the fingerprint callbacks and the
 * dismiss wrapper all work on that saved dialog field.
 */
package br.com.solrolia.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import br.com.solrolia.R;
import br.com.solrolia.util.FingerprintHelper;

/**
 * AlertDialog builder that places its buttons one below the other in a views container.
 */
public class VerticalButtonsAlertDialogBuilder extends AlertDialog.Builder {

    /**
     * Needed only to resolve string resource ids in the int-based setters; cleared by create().
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Created lazily by getViewsContainer() and shared by addButton and addView; create() clears
     * it.
     */
    private LinearLayout viewsContainer;
    /**
     * Package-visible because DismissListener reads and clears it. Set by create(); stays null
     * before then, so early button clicks or fingerprint callbacks find no dialog to dismiss.
     */
    AlertDialog dialog;
    private FingerprintHelper fingerprintHelper;
    /**
     * Remembers the caller's dismiss listener so withFingerprint can install the wrapper again
     * without losing it.
     */
    private DialogInterface.OnDismissListener dismissListener;

    public VerticalButtonsAlertDialogBuilder(Context context) {
        super(context, R.style.AlertDialogTheme);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The first call inflates the container and installs it with setView, so a dialog without
     * buttons or added views gets no custom view.
     */
    private LinearLayout getViewsContainer() {
        if (viewsContainer == null) {
            // Create views container for buttons
            viewsContainer = (LinearLayout) inflater.inflate(R.layout.view_dialog_views_container,
                    null);
            setView(viewsContainer);
        }
        return viewsContainer;
    }

    private void addButton(CharSequence text, DialogInterface.OnClickListener onClickListener,
                           @IdRes int buttonId) {
        // Looking the id up first means calling a setter twice for the same button updates its
        // text and listener instead of adding a second button.
        Button button = (Button) getViewsContainer().findViewById(buttonId);
        if (button == null) {
            button = (Button) inflater.inflate(R.layout.view_dialog_button, viewsContainer, false);
            button.setId(buttonId);
            int widgetIndex;
            LinearLayout linearLayout = getViewsContainer();

            // Positive goes above neutral, or above negative if there is no neutral. Example:
            // negative added first lands at index 0; positive then finds negative at 0 and takes
            // index 0, giving [positive, negative].
            if (R.id.button_positive == buttonId) {
                //insert positive button
                View v = getViewsContainer().findViewById(R.id.button_neutral);
                if ( v != null) {
                    widgetIndex = getViewsContainer().indexOfChild(v);
                } else {
                    // check if exist negative
                    v = getViewsContainer().findViewById(R.id.button_negative);
                    if ( v != null) {
                        widgetIndex = getViewsContainer().indexOfChild(v);
                    } else {
                        // first button
                        widgetIndex = getViewsContainer().getChildCount();
                    }
                }
            } else if (R.id.button_neutral == buttonId) {
                //insert neutral button
                View v = getViewsContainer().findViewById(R.id.button_positive);
                if ( v != null) {
                    widgetIndex = getViewsContainer().indexOfChild(v) + 1;
                } else {
                    //check if exist negative
                    v = getViewsContainer().findViewById(R.id.button_negative);
                    if ( v != null) {
                        widgetIndex = getViewsContainer().indexOfChild(v);
                    } else {
                        widgetIndex = getViewsContainer().getChildCount();
                    }
                }
            } else if (R.id.button_negative == buttonId) {
                //insert negative button
                View v = getViewsContainer().findViewById(R.id.button_neutral);
                if ( v != null) {
                    widgetIndex = getViewsContainer().indexOfChild(v) + 1;
                } else {
                    v = getViewsContainer().findViewById(R.id.button_positive);
                    if ( v != null) {
                        widgetIndex = getViewsContainer().indexOfChild(v) + 1;
                    } else {
                        // first button
                        widgetIndex = getViewsContainer().getChildCount();
                    }
                }
            } else {
                widgetIndex = getViewsContainer().getChildCount();
            }
            linearLayout.addView(button, widgetIndex);
        }
        // Each call replaces the previous click handler, so the listener given last for an id is
        // the one that runs.
        button.setOnClickListener(new DismissListener(this, onClickListener));
        button.setText(text);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(int textId,
                                                 DialogInterface.OnClickListener listener) {
        return setNegativeButton(context.getString(textId), listener);
    }

    @Override
    public AlertDialog.Builder setNegativeButton(CharSequence text,
                                                 DialogInterface.OnClickListener listener) {
        addButton(text, listener, R.id.button_negative);
        return this;
    }

    @Override
    public AlertDialog.Builder setNeutralButton(int textId,
                                                DialogInterface.OnClickListener listener) {
        return setNeutralButton(context.getString(textId), listener);
    }

    @Override
    public AlertDialog.Builder setNeutralButton(CharSequence text,
                                                DialogInterface.OnClickListener listener) {
        addButton(text, listener, R.id.button_neutral);
        return this;
    }

    /**
     * Dismissing the dialog cancels an authentication started by withFingerprint, then calls the
     * given listener.
     */
    @Override
    public AlertDialog.Builder setOnDismissListener(final DialogInterface.OnDismissListener onDismissListener) {
        // Stored before wrapping, so withFingerprint can pass the same listener back through this
        // method.
        dismissListener = onDismissListener;
        return super.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // The helper is read when the dialog is dismissed, not when the wrapper is built,
                // so a helper created later is still cancelled.
                if (fingerprintHelper != null) {
                    fingerprintHelper.cancel();
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialogInterface);
                }
            }
        });
    }

    @Override
    public AlertDialog.Builder setPositiveButton(int textId,
                                                 DialogInterface.OnClickListener listener) {
        return setPositiveButton(context.getString(textId), listener);
    }

    @Override
    public AlertDialog.Builder setPositiveButton(CharSequence text,
                                                 DialogInterface.OnClickListener listener) {
        addButton(text, listener, R.id.button_positive);
        return this;
    }

    @Override
    public AlertDialog create() {
        // The dialog is kept because the click and fingerprint handlers dismiss it after the
        // builder's other references are gone.
        dialog = super.create();
        context = null;
        inflater = null;
        viewsContainer = null;
        return dialog;
    }

    public VerticalButtonsAlertDialogBuilder addView(View v) {
        // Inserts at index 0, so each added view appears above the buttons and above any view
        // added before it.
        getViewsContainer().addView(v, 0);
        return this;
    }

    public VerticalButtonsAlertDialogBuilder withFingerprint(
            @NonNull FingerprintManagerCompat fpManager,
            @NonNull final FingerprintHelper.FingerprintHelperListener listener,
            final boolean dismissDialogOnError) {
        FingerprintHelper.FingerprintHelperListener wrappedListener = new FingerprintHelper.FingerprintHelperListener() {

            // Fixed at true, so a successful match always dismisses a showing dialog.
            // dismissDialogOnError applies only to errors.
            final boolean dismissOnSuccess = true;

            @Override
            public void onAuthenticationSucceeded(
                    FingerprintManagerCompat.AuthenticationResult result) {
                // The caller is notified before the dialog is dismissed. A success that arrives
                // before create() only notifies, because there is no dialog yet.
                listener.onAuthenticationSucceeded(result);
                if (dismissOnSuccess) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onHelp(String helpMsg) {
                listener.onHelp(helpMsg);
            }

            @Override
            public void onError(String errorMsg) {
                listener.onError(errorMsg);
                if (dismissDialogOnError) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            }
        };

        fingerprintHelper = new FingerprintHelper(wrappedListener);
        // Authentication starts right away, at build time, not when the dialog is shown.
        fingerprintHelper.authenticate(fpManager);
        // Installs the cancelling dismiss wrapper even if the caller never set a dismiss listener.
        // A null stored listener is skipped inside the wrapper.
        setOnDismissListener(dismissListener);
        return this;
    }

    class DismissListener implements View.OnClickListener {

        final VerticalButtonsAlertDialogBuilder builder;
        private DialogInterface.OnClickListener listener;

        public DismissListener(VerticalButtonsAlertDialogBuilder builder,
                               DialogInterface.OnClickListener onClickListener) {
            this.builder = builder;
            this.listener = onClickListener;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // The which argument is the button's resource id, such as R.id.button_positive,
                // not a DialogInterface.BUTTON_ constant.
                listener.onClick(builder.dialog, view.getId());
            }
            // Clearing the shared dialog after dismissing means later fingerprint callbacks and
            // other button clicks find no dialog to dismiss. This button also drops its listener.
            if (builder.dialog != null) {
                builder.dialog.dismiss();
                builder.dialog = null;
                listener = null;
            }

        }
    }
}
