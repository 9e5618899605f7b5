/*
 * Bridges the Saripaar validator to the profile update. Once the e-mail and cellphone fields both
 * pass, it calls updateUserProfile; the activity also serves as SimpleValidationListener's
 * Context.
 */
package br.com.solrolia.ui.activity;

import br.com.solrolia.util.validation.SimpleValidationListener;

class EditUserProfileActivity$EditFormValidatorListener extends SimpleValidationListener
{
  final EditUserProfileActivity activity;

  public EditUserProfileActivity$EditFormValidatorListener(EditUserProfileActivity activity)
  {
    super(activity);
    this.activity = activity;
  }

  @Override
  public void onValidationSucceeded()
  {
    EditUserProfileActivity.updateUserProfile(activity);
  }
}
