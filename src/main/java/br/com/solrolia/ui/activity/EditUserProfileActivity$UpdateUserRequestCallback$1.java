/*
 * Retry action for the error dialog shown after a failed profile update. It re-runs
 * updateUserProfile, which re-reads the current e-mail and cellphone fields before sending.
 */
package br.com.solrolia.ui.activity;

import android.content.DialogInterface;

class EditUserProfileActivity$UpdateUserRequestCallback$1
    implements DialogInterface.OnClickListener
{
  final EditUserProfileActivity$UpdateUserRequestCallback callback;

  EditUserProfileActivity$UpdateUserRequestCallback$1(EditUserProfileActivity$UpdateUserRequestCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int i)
  {
    EditUserProfileActivity.updateUserProfile(callback.activity);
  }
}
