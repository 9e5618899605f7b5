/*
 * Fills a ContactViewHolder's five view fields (name, secondary name, phone number, avatar and
 * group label) from its row by id. Unbind sets all of them and the stored target back to null.
 */
package br.com.solrolia.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContactsAdapter$ContactViewHolder_ViewBinding<T extends ContactsAdapter.ContactViewHolder> implements Unbinder {
    protected T target;

    public ContactsAdapter$ContactViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup is required, so both contact row layouts the adapter inflates must contain
        // all five ids, including the group label even in rows where no text is set on it.
        target.contactNameTextView = Utils.findRequiredViewAsType(source, R.id.text_contact_name, "field 'contactNameTextView'", TextView.class);
        target.contactSecondaryNameTextView = Utils.findRequiredViewAsType(source, R.id.text_contact_secondary_name, "field 'contactSecondaryNameTextView'", TextView.class);
        target.contactPhoneNumberTextView = Utils.findRequiredViewAsType(source, R.id.text_contact_phone_number, "field 'contactPhoneNumberTextView'", TextView.class);
        target.contactAvatarImageView = Utils.findRequiredViewAsType(source, R.id.image_contact_avatar, "field 'contactAvatarImageView'", ImageView.class);
        target.contactGroupLabel = Utils.findRequiredViewAsType(source, R.id.text_contact_group_label, "field 'contactGroupLabel'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // After the first unbind the target is null, so a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.contactNameTextView = null;
        target.contactSecondaryNameTextView = null;
        target.contactPhoneNumberTextView = null;
        target.contactAvatarImageView = null;
        target.contactGroupLabel = null;
        this.target = null;
    }
}
