/*
 * Retry action for the error dialog shown after a failed picture upload. It calls
 * uploadUserPicture again, resending only the picture; the profile data was already saved before
 * the upload began.
 */
package br.com.solrolia.ui.activity;

import android.content.DialogInterface;

class EditUserProfileActivity$UpdateUserPictureRequestCallback$1
    implements DialogInterface.OnClickListener
{
  final EditUserProfileActivity$UpdateUserPictureRequestCallback callback;

  EditUserProfileActivity$UpdateUserPictureRequestCallback$1(EditUserProfileActivity$UpdateUserPictureRequestCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int i)
  {
    EditUserProfileActivity.uploadUserPicture(callback.activity);
  }
}
