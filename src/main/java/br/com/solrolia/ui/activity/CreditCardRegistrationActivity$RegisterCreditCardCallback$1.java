/*
 * Retry action for the error dialog shown after a failed card registration. A click resends the
 * whole form through registerCreditCard, using the activity held by the callback that opened the
 * dialog.
 */
package br.com.solrolia.ui.activity;

import android.content.DialogInterface;

class CreditCardRegistrationActivity$RegisterCreditCardCallback$1
    implements DialogInterface.OnClickListener
{
  final CreditCardRegistrationActivity$RegisterCreditCardCallback callback;

  CreditCardRegistrationActivity$RegisterCreditCardCallback$1(CreditCardRegistrationActivity$RegisterCreditCardCallback callback)
  {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialoginterface, int i)
  {
    CreditCardRegistrationActivity.registerCreditCard(callback.activity);
  }
}
