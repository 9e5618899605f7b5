/*
 * Forwards a click on the profile image to onUserProfileImageViewClick, which opens the picker's
 * photo chooser. The DebouncingOnClickListener base class decides which clicks reach doClick.
 */
package br.com.solrolia.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditUserProfileActivity_ViewBinding$1 extends DebouncingOnClickListener
{
  final EditUserProfileActivity_ViewBinding binding;
  final EditUserProfileActivity target;

  EditUserProfileActivity_ViewBinding$1(EditUserProfileActivity_ViewBinding binding, EditUserProfileActivity target)
  {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public final void doClick(View view)
  {
    target.onUserProfileImageViewClick();
  }
}
