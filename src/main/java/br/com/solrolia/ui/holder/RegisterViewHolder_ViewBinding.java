/*
 * Wires a RegisterViewHolder to its layout. The constructor looks up seven views in source by id,
 * checks their types and stores them in the holder's fields. It also forwards focus changes of the
 * password PIN field to the holder's onFocusChanged. unbind undoes all of this once, clearing the
 * fields and the focus listener.
 */
package br.com.solrolia.ui.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.philio.pinentry.PinEntryView;

public class RegisterViewHolder_ViewBinding<T extends RegisterViewHolder> implements Unbinder {
	protected T target;
	private View passwordView;

	public RegisterViewHolder_ViewBinding(final T target, View source) {
		this.target = target;

		target.fullNameEditText = Utils.findRequiredViewAsType(source, R.id.field_full_name, "field 'fullNameEditText'", EditText.class);
		target.taxIdEditText = Utils.findRequiredViewAsType(source, R.id.field_tax_id, "field 'taxIdEditText'", EditText.class);
		target.emailEditText = Utils.findRequiredViewAsType(source, R.id.field_email, "field 'emailEditText'", EditText.class);
		target.cellphoneEditText = Utils.findRequiredViewAsType(source, R.id.field_cellphone, "field 'cellphoneEditText'", EditText.class);
		// The password view is looked up once and used twice, as the cast field and as the owner
		// of the listener, so the message names both uses in case the view is missing.
		View view = Utils.findRequiredView(source, R.id.field_password, "field 'passwordPin' and method 'onFocusChanged'");
		target.passwordPin = Utils.castView(view, R.id.field_password, "field 'passwordPin'", PinEntryView.class);
		// Kept apart from target.passwordPin so unbind can still detach the listener, which holds
		// target and would otherwise keep the holder reachable from the view.
		passwordView = view;
		view.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override public void onFocusChange(View focusedView, boolean hasFocus) {
				target.onFocusChanged(hasFocus);
			}
		});
		target.termsOfUseCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox_terms_of_use_accepted, "field 'termsOfUseCheckbox'", CheckBox.class);
		target.profilePictureImageView = Utils.findRequiredViewAsType(source, R.id.image_profile_picture, "field 'profilePictureImageView'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A second call throws because the first one ends by setting target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target.fullNameEditText = null;
		target.taxIdEditText = null;
		target.emailEditText = null;
		target.cellphoneEditText = null;
		target.passwordPin = null;
		target.termsOfUseCheckbox = null;
		target.profilePictureImageView = null;
		passwordView.setOnFocusChangeListener(null);
		passwordView = null;
		this.target = null;
	}
}
