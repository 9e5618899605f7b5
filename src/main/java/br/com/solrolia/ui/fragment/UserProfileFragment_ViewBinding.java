/*
 * Binds UserProfileFragment's view fields to the views of its inflated layout and routes the
 * logout button to logoutUser, then undoes both in unbind. The constructor looks up each view by
 * id and expected type and fails if one is missing. It keeps a reference to the logout button so
 * that unbind can detach its listener.
 */
package br.com.solrolia.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class UserProfileFragment_ViewBinding<T extends UserProfileFragment> implements Unbinder {
  protected T target;

  private View logoutView;

  public UserProfileFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.userProfileImageView = Utils.findRequiredViewAsType(source, R.id.image_user_profile, "field 'userProfileImageView'", ImageView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'userNameTextView'", TextView.class);
    target.txtAppVersion = Utils.findRequiredViewAsType(source, R.id.txt_app_version, "field 'txtAppVersion'", TextView.class);
    target.userTaxIdTextView = Utils.findRequiredViewAsType(source, R.id.text_user_tax_id, "field 'userTaxIdTextView'", TextView.class);
    target.userEmailTextView = Utils.findRequiredViewAsType(source, R.id.text_user_email, "field 'userEmailTextView'", TextView.class);
    target.userMobileNumberTextView = Utils.findRequiredViewAsType(source, R.id.text_user_mobile_number, "field 'userMobileNumberTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.button_user_logout, "method 'logoutUser'");
    logoutView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap
    // opens only one logout dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.logoutUser();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws. Clearing target right after the check is what makes that check hold.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and removing the click listener drop the references between the views and
    // the fragment.
    target.userProfileImageView = null;
    target.userNameTextView = null;
    target.txtAppVersion = null;
    target.userTaxIdTextView = null;
    target.userEmailTextView = null;
    target.userMobileNumberTextView = null;

    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
