/*
 * Connects TransferFragment's four view fields to its layout and sends clicks on the contact
 * container to onContactViewContainerClick. The constructor looks up each required view by id, and
 * unbind sets the fields to null, removes the click listener and drops the target. unbind works
 * only once: a second call throws IllegalStateException.
 */
package br.com.solrolia.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class TransferFragment_ViewBinding<T extends TransferFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View containerContactView;

  public TransferFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type, naming the field in the
    // message.
    target.transferValueEditText = Utils.findRequiredViewAsType(source, R.id.field_transfer_value, "field 'transferValueEditText'", EditText.class);
    target.contactNameTextView = Utils.findRequiredViewAsType(source, R.id.text_contact_name, "field 'contactNameTextView'", TextView.class);
    target.contactAvatarImageView = Utils.findRequiredViewAsType(source, R.id.image_contact_avatar, "field 'contactAvatarImageView'", ImageView.class);
    target.currentBalanceTextView = Utils.findRequiredViewAsType(source, R.id.text_current_balance, "field 'currentBalanceTextView'", TextView.class);
    // This view is bound only for its click method, so it gets no field on the target.
    view = Utils.findRequiredView(source, R.id.container_contact, "method 'onContactViewContainerClick'");
    containerContactView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap opens one picker or permission
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onContactViewContainerClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Clearing this.target below makes this check reject a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.transferValueEditText = null;
    target.contactNameTextView = null;
    target.contactAvatarImageView = null;
    target.currentBalanceTextView = null;

    containerContactView.setOnClickListener(null);
    containerContactView = null;

    this.target = null;
  }
}
