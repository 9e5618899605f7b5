/*
 * Wires RegisterActivity to its layout. The constructor looks up the PIN entry and length alert
 * into the activity's fields. It attaches debouncing click listeners to the submit button, terms
 * text, take-picture text and profile picture, each calling the matching activity method. unbind
 * reverses all of this, nulling the fields and removing the listeners, and may run only once.
 */
package br.com.solrolia.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.philio.pinentry.PinEntryView;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder
{
    protected T target;
    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View submitButton;
    private View termsOfUseView;
    private View takePictureView;
    private View profilePictureView;
    
    public RegisterActivity_ViewBinding(final T target, final View view) {
        this.target = target;
        // The required lookups fail when an id is missing or has the wrong type, and the quoted
        // text names the field or method in that error.
        target.passwordPin = Utils.findRequiredViewAsType(view, R.id.field_password, "field 'passwordPin'", PinEntryView.class);
        target.textLengthAlert = Utils.findRequiredViewAsType(view, R.id.text_min_length, "field 'textLengthAlert'", TextView.class);
        this.submitButton = Utils.findRequiredView(view, R.id.button_submit, "method 'onSubmitButtonClick'");
        this.submitButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                // The cast matches the Button parameter of onSubmitButtonClick.
                target.onSubmitButtonClick((Button)view);
            }
        });
        this.termsOfUseView = Utils.findRequiredView(view, R.id.text_terms_of_use, "method 'onTermsOfUseTextViewClick'");
        this.termsOfUseView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onTermsOfUseTextViewClick((TextView)view);
            }
        });
        this.takePictureView = Utils.findRequiredView(view, R.id.text_take_picture, "method 'onTakePictureTextViewClick'");
        this.takePictureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onTakePictureTextViewClick();
            }
        });
        this.profilePictureView = Utils.findRequiredView(view, R.id.image_profile_picture, "method 'onProfilePictureImageViewClick'");
        this.profilePictureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(final View view) {
                target.onProfilePictureImageViewClick();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end of unbind, so a second call throws here instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.passwordPin = null;
        target.textLengthAlert = null;

        this.submitButton.setOnClickListener(null);
        this.submitButton = null;
        this.termsOfUseView.setOnClickListener(null);
        this.termsOfUseView = null;
        this.takePictureView.setOnClickListener(null);
        this.takePictureView = null;
        this.profilePictureView.setOnClickListener(null);
        this.profilePictureView = null;

        this.target = null;
    }
}
