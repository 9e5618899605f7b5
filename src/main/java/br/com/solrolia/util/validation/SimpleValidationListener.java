/*
 * Shows Saripaar validation errors on the failing views, leaving onValidationSucceeded to
 * subclasses. A field wrapped in a TextInputLayout, as its direct parent or its grandparent, gets
 * the error on the layout plus a one-shot watcher that clears it on the next edit. Plain EditText
 * and CheckBox views take setError directly. A Spinner shows it on its selected TextView. Any
 * other view falls back to a toast. The map holds layouts whose clearing watcher is still
 * attached.
 */
package br.com.solrolia.util.validation;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.solrolia.util.ApplicationUtils;
import br.com.solrolia.util.SimpleTextWatcher;

import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;

import java.util.HashMap;
import java.util.List;

public abstract class SimpleValidationListener implements Validator.ValidationListener {

    /**
     * An entry exists exactly while a clearing watcher is attached to that layout's EditText, so
     * repeated failed validations do not stack watchers.
     */
    HashMap<TextInputLayout, TextWatcher> inputLayoutTextWatcherMap = new HashMap<>();
    private Context context;

    public SimpleValidationListener(Context context) {
        // Only the application context is kept, so a listener outliving its screen does not hold
        // it.
        this.context = context.getApplicationContext();
    }

    private void showErrorToast(String message) {
        ApplicationUtils.showToast(this.context, message);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            final String collatedErrorMessage = error.getCollatedErrorMessage(this.context);

            if (view.getParent() instanceof TextInputLayout) {
                final TextInputLayout parent = (TextInputLayout) view.getParent();
                parent.setError(collatedErrorMessage);

                // On a repeat failure only the message is updated; the existing watcher will still
                // clear it.
                if (!inputLayoutTextWatcherMap.containsKey(parent)) {
                    TextWatcher textWatcher = new SimpleTextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            // On the first edit the error is cleared, the watcher detaches itself
                            // and the map entry goes, so the next failure can attach a fresh
                            // watcher.
                            parent.setError(null);
                            parent.getEditText().removeTextChangedListener(this);
                            inputLayoutTextWatcherMap.remove(parent);
                        }
                    };

                    parent.getEditText().addTextChangedListener(textWatcher);

                    inputLayoutTextWatcherMap.put(parent, textWatcher);
                }
            } else if (view.getParent().getParent() instanceof TextInputLayout) {
                final TextInputLayout parent = (TextInputLayout) view.getParent().getParent();
                parent.setError(collatedErrorMessage);

                if (!inputLayoutTextWatcherMap.containsKey(parent)) {
                    TextWatcher textWatcher = new SimpleTextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            parent.setError(null);
                            parent.getEditText().removeTextChangedListener(this);
                            inputLayoutTextWatcherMap.remove(parent);
                        }
                    };

                    parent.getEditText().addTextChangedListener(textWatcher);

                    inputLayoutTextWatcherMap.put(parent, textWatcher);
                }
            } else if (view instanceof EditText) {
                ((EditText) view).setError(collatedErrorMessage);
            } else if (view instanceof CheckBox) {
                ((CheckBox) view).setError(collatedErrorMessage);
            } else if (view instanceof Spinner) {
                // A Spinner has no error display of its own, so the error goes on the row view
                // showing the selection if that is a TextView.
                View spinnerView = ((Spinner) view).getSelectedView();
                if (spinnerView instanceof TextView) {
                    ((TextView) spinnerView).setError(collatedErrorMessage);
                } else {
                    showErrorToast(collatedErrorMessage);
                }
            } else {
                // Views with no error display of their own still surface the message through a
                // toast.
                showErrorToast(collatedErrorMessage);
            }
        }
    }

}
