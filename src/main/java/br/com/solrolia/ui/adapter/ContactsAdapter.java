/*
 * Shows a filterable RecyclerView of contacts in three groups (verified, registered and
 * unregistered), with a labelled first row for each of the latter two groups. The full list stays
 * in contacts while visibleContacts holds what is shown, and setFilterText rebuilds it and
 * refreshes the list. getItemViewType derives a type from a contact's status and the row before
 * it, and onCreateViewHolder picks the layout from that type. onBindViewHolder fills the row and
 * attaches a listener that reports the contact to the callback.
 */
package br.com.solrolia.ui.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;
import br.com.solrolia.model.Contact;
import br.com.solrolia.util.CircleTransform;
import br.com.solrolia.util.MultiMaskTextChangedListener;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ContactsAdapter extends RecyclerView.Adapter {

    /**
     * Source list for filtering. The adapter reads it but never modifies it.
     */
    public ArrayList<? extends Contact> contacts;
    /**
     * Rows actually shown. Every position the RecyclerView passes in indexes this list, not
     * contacts.
     */
    private ArrayList<? extends Contact> visibleContacts;
    public String filterText;
    final ContactsAdapterCallback callback;
    /**
     * The theme's selectable item background, resolved once here and used for unregistered rows.
     */
    private final int selectableBackgroundRes;

    public ContactsAdapter(Context context, ArrayList<? extends Contact> contacts, ContactsAdapterCallback cb) {
        this.contacts = contacts;
        // Starts with every contact visible. Contacts must be non-null, because copying a null
        // list throws.
        this.visibleContacts = new ArrayList<>(contacts);

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        selectableBackgroundRes = outValue.resourceId;

        callback = cb;
    }

    private Contact getContact(int i) {
        return this.visibleContacts.get(i);
    }

    /**
     * Keeps, in source order, each contact whose lowercased name contains every
     * whitespace-separated filter word. For example, "  Ana Silva " gives the words ana and silva,
     * so Mariana Silva matches and Ana Souza does not. A filter of only spaces trims to an empty
     * string and splits into one empty word, which matches every name.
     */
    private ArrayList<Contact> filterContacts() {
        ArrayList<Contact> filteredContacts = new ArrayList<>(contacts.size());

        // Overwrites the public field with the normalized text, so callers reading filterText
        // afterwards see this form.
        filterText = filterText.toLowerCase().trim();
        String[] filterWords = filterText.split("\\s+");

        for (Contact contact : this.contacts) {
            String contactName = contact.getName().toLowerCase();
            boolean match = true;

            for (String filterWord : filterWords) {
                if (!contactName.contains(filterWord)) {
                    match = false;
                    break;
                }
            }

            if (match) {
                filteredContacts.add(contact);
            }
        }

        return filteredContacts;
    }

    public final void setFilterText(String filterText) {
        this.filterText = filterText;

        // Null and empty filters show every contact again as a fresh copy, and the filtering code
        // never runs on them.
        if (TextUtils.isEmpty(filterText)) {
            this.visibleContacts = new ArrayList<>(this.contacts);
        } else {
            this.visibleContacts = filterContacts();
        }

        // The visible rows can change in any way, so the whole list is refreshed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return (null != visibleContacts ? visibleContacts.size() : 0);
    }

    // 0: verified; 1/2: registered (first of its group / following);
    // 3/4: not registered (first of its group / following)
    @Override
    public int getItemViewType(int position) {
        Contact contact = getContact(position);

        if (contact.isVerified()) {
            return 0;
        } else if (contact.isRegistered()) {
            // Group boundaries come only from the previous visible row, so each group gets a
            // single labelled row only when contacts of the same status are contiguous. For the
            // visible rows verified, registered, registered, the types are 0, 1 and 2.
            boolean isFirstUnverifiedContact = (position == 0) || (getContact(position - 1).isVerified());
            return isFirstUnverifiedContact ? 1 : 2;
        } else {
            // An unregistered contact starts its group at position 0 or directly after a
            // registered row; otherwise it gets the plain type 4.
            boolean isFirstUnregisteredContact = (position == 0) || (getContact(position - 1).isRegistered());
            return isFirstUnregisteredContact ? 3 : 4;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContactViewHolder holder = (ContactViewHolder) viewHolder;
        Contact contact = getContact(position);
        Context context = holder.itemView.getContext();
        String phoneNumber;

        // Verified and registered contacts show the formatted number run through the 9- and
        // 8-digit cellphone masks, on the raised item background. Others show
        // userContactPhoneNumber on a flat selectable background.
        if (contact.isVerified() || contact.isRegistered()) {
            phoneNumber = MultiMaskTextChangedListener.applyMasks(
                    contact.getPhoneNumber().formattedPhoneNumber,
                    context.getString(R.string.mask_cellphone_9_digits),
                    context.getString(R.string.mask_cellphone_8_digits));
            holder.itemView.setBackgroundResource(R.drawable.selector_list_item_window_primary);

            // setElevation exists only from Lollipop on. Both branches set it, so a recycled row
            // never keeps the other group's elevation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.itemView.setElevation(context.getResources().getDimension(R.dimen.list_item_verified_contact_elevation));
            }
        } else {
            phoneNumber = contact.getPhoneNumber().userContactPhoneNumber;
            holder.itemView.setBackgroundResource(selectableBackgroundRes);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.itemView.setElevation(0);
            }
        }

        holder.contactPhoneNumberTextView.setText(phoneNumber);

        // A new listener is created on each bind and captures this contact, so a recycled view
        // reports the contact it currently shows.
        holder.itemView.setOnClickListener(new ContactClickListener(this, contact));

        int textColorRes = contact.isVerified() ? R.color.text_primary_2 : R.color.text_primary_4;
        int textColor = context.getResources().getColor(textColorRes);
        holder.contactNameTextView.setTextColor(textColor);
        holder.contactSecondaryNameTextView.setTextColor(textColor);
        holder.contactNameTextView.setText(contact.getName());

        // The secondary name is hidden when empty and shown otherwise, which resets whatever a
        // recycled row had.
        if (TextUtils.isEmpty(contact.getApiName())) {
            holder.contactSecondaryNameTextView.setVisibility(View.GONE);
        } else {
            holder.contactSecondaryNameTextView.setVisibility(View.VISIBLE);
            holder.contactSecondaryNameTextView.setText(contact.getApiName());
        }

        if (contact.getPictureUri() == null) {
            // Cancelling first stops a load started for an earlier contact on this recycled view
            // from filling the avatar later.
            Picasso.with(context).cancelRequest(holder.contactAvatarImageView);
            holder.contactAvatarImageView.setImageDrawable(null);
        } else {
            Picasso.with(context)
                    .load(contact.getPictureUri())
                    .transform(new CircleTransform())
                    .into(holder.contactAvatarImageView, null);
        }

        // Only the labelled types 1 and 3 get label text here.
        int viewType = getItemViewType(position);

        if (viewType == 1) {
            holder.contactGroupLabel.setText(R.string.activity_select_contacts_not_verified);
        } else if (viewType == 3) {
            holder.contactGroupLabel.setText(R.string.activity_select_contacts_not_registered);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutResFile;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Types 1 and 3 get the layout that starts a group, and any value outside 0 to 4 throws.
        switch (viewType) {
            case 0:
            case 2:
            case 4:
                layoutResFile = R.layout.list_item_contact;
                break;

            case 1:
            case 3:
                layoutResFile = R.layout.list_item_first_contact;
                break;

            default:
                throw new RuntimeException("Unknown view type: " + viewType);
        }

        view = inflater.inflate(layoutResFile, parent, false);

        return new ContactViewHolder(this, view);
    }

    /**
     * Forwards the clicked row's contact to the adapter's callback, and does nothing when no
     * callback was given.
     */
    static class ContactClickListener implements View.OnClickListener {

        ContactClickListener(ContactsAdapter contactsAdapter, Contact contact) {
            this.adapter = contactsAdapter;

            this.contact = contact;
        }

        @Override
        public void onClick(View view) {
            if (adapter.callback != null) adapter.callback.onContactClick(contact);
        }

        final ContactsAdapter adapter;


        final Contact contact;
    }

    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image_contact_avatar)
        ImageView contactAvatarImageView;

        @BindView(R.id.text_contact_name)
        TextView contactNameTextView;

        @BindView(R.id.text_contact_secondary_name)
        TextView contactSecondaryNameTextView;

        @BindView(R.id.text_contact_phone_number)
        TextView contactPhoneNumberTextView;

        @BindView(R.id.text_contact_group_label)
        TextView contactGroupLabel;

        final ContactsAdapter adapter;

        public ContactViewHolder(ContactsAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
            ButterKnife.bind(this, view);
        }

    }

    public interface ContactsAdapterCallback {
        void onContactClick(Contact contact);
    }

}
