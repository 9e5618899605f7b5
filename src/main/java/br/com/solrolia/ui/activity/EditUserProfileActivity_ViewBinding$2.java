/*
 * Forwards a click on the change-photo text to onChangeUserPhotoTextViewClick, which in turn runs
 * the same handler as a tap on the profile image.
 */
package br.com.solrolia.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditUserProfileActivity_ViewBinding$2 extends DebouncingOnClickListener
{
  final EditUserProfileActivity_ViewBinding binding;
  final EditUserProfileActivity target;

  EditUserProfileActivity_ViewBinding$2(EditUserProfileActivity_ViewBinding binding, EditUserProfileActivity target)
  {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public final void doClick(View view)
  {
    target.onChangeUserPhotoTextViewClick();
  }
}
