/*
 * Bridges the Saripaar validator to card registration. When every annotated field on
 * CreditCardRegistrationActivity passes, it calls registerCreditCard; failure handling is left to
 * SimpleValidationListener, which receives the Context.
 */
package br.com.solrolia.ui.activity;

import android.content.Context;

import br.com.solrolia.util.validation.SimpleValidationListener;

class CreditCardRegistrationActivity$CreditCardFormValidatorListener extends SimpleValidationListener
{
  final CreditCardRegistrationActivity activity;

  public CreditCardRegistrationActivity$CreditCardFormValidatorListener(CreditCardRegistrationActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }

  @Override
  public void onValidationSucceeded()
  {
    CreditCardRegistrationActivity.registerCreditCard(activity);
  }
}
