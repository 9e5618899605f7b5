/*
 * Forwards a click on the confirm button to onNewCardConfirmClick, which starts validation. The
 * DebouncingOnClickListener base class decides which clicks reach doClick.
 */
package br.com.solrolia.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CreditCardRegistrationActivity_ViewBinding$1 extends DebouncingOnClickListener
{
  final CreditCardRegistrationActivity_ViewBinding binding;
  final CreditCardRegistrationActivity target;

  CreditCardRegistrationActivity_ViewBinding$1(CreditCardRegistrationActivity_ViewBinding binding, CreditCardRegistrationActivity target)
  {
    this.binding = binding;
    this.target = target;
  }

  @Override
  public final void doClick(View view)
  {
    target.onNewCardConfirmClick();
  }
}
