/*
 * Gathers the views of a registration form inside an Activity, rather than a RecyclerView item,
 * together with the Saripaar annotations that hold each field's rule and error message. The
 * constructor binds the fields from the activity and attaches input masks to the tax id and
 * cellphone fields. It also builds a progress dialog for the caller to use. onFocusChanged
 * recolors the borders of the PIN boxes to reflect focus.
 */
package br.com.solrolia.ui.holder;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.solrolia.R;
import br.com.solrolia.util.DialogUtils;
import br.com.solrolia.util.validation.MaskTextChangedListener;
import br.com.solrolia.util.validation.TaxId;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnFocusChange;

import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import me.philio.pinentry.PinEntryView;

public class RegisterViewHolder {

    @BindView(R.id.image_profile_picture)
    public ImageView profilePictureImageView;
    /**
     * Validation fails unless the checkbox is checked.
     */
    @Checked(messageResId = R.string.validation_terms_of_use)
    @BindView(R.id.checkbox_terms_of_use_accepted)
    CheckBox termsOfUseCheckbox;

    @NotEmpty(messageResId = R.string.validation_invalid_name)
    @BindView(R.id.field_full_name)
    public EditText fullNameEditText;

    @Email(messageResId = R.string.validation_invalid_email)
    @BindView(R.id.field_email)
    public EditText emailEditText;

    @TaxId(messageResId = R.string.validation_invalid_tax_id)
    @BindView(R.id.field_tax_id)
    public EditText taxIdEditText;

    /**
     * Accepts a two-digit area code in parentheses, one whitespace character, then 8 or 9 digits,
     * e.g. "(11) 912345678"; "(11)912345678" fails for lack of the space.
     */
    @Pattern(regex = "^\\([0-9]{2}\\)\\s[0-9]{8,9}$", messageResId = R.string.validation_invalid_cellphone)
    @BindView(R.id.field_cellphone)
    public EditText cellphoneEditText;

    @BindView(R.id.field_password)
    public PinEntryView passwordPin;

    public ProgressDialog progressDialog;

    public RegisterViewHolder(Activity activity) {
        ButterKnife.bind(this, activity);

        // The masks reformat the text as the user types, using patterns taken from string
        // resources.
        taxIdEditText.addTextChangedListener(new MaskTextChangedListener(activity.getString(R.string.mask_tax_id), taxIdEditText));
        cellphoneEditText.addTextChangedListener(new MaskTextChangedListener(activity.getString(R.string.mask_edit_cellphone_9_digits), cellphoneEditText));

        // Built once here and kept public so the activity can show and dismiss it.
        progressDialog = DialogUtils.createProgressDialog(activity);
    }

    @OnFocusChange
    public void onFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            passwordPin.getChildAt(0).setBackgroundResource(R.drawable.selector_button_border_primary_dark);
            passwordPin.getChildAt(1).setBackgroundResource(R.drawable.selector_button_border_primary_dark);
            passwordPin.getChildAt(2).setBackgroundResource(R.drawable.selector_button_border_primary_dark);
            passwordPin.getChildAt(3).setBackgroundResource(R.drawable.selector_button_border_primary_dark);
        } else {
            passwordPin.getChildAt(0).setBackgroundResource(R.drawable.selector_button_border_primary_unselected_dark);
            passwordPin.getChildAt(1).setBackgroundResource(R.drawable.selector_button_border_primary_unselected_dark);
            passwordPin.getChildAt(2).setBackgroundResource(R.drawable.selector_button_border_primary_unselected_dark);
            passwordPin.getChildAt(3).setBackgroundResource(R.drawable.selector_button_border_primary_unselected_dark);
        }
    }
}
