/*
 * Connects CreditCardRegistrationActivity's fields to layout views and attaches the confirm
 * button's click handler. The constructor runs during ButterKnife.bind in onCreate;
 * findRequiredViewAsType fails if an id is missing from the layout or has the wrong view type.
 * unbind reverses all of this and may run only once.
 */
package br.com.solrolia.ui.activity;

import android.view.View;
import android.widget.EditText;

import br.com.solrolia.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CreditCardRegistrationActivity_ViewBinding<T extends CreditCardRegistrationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the button later.
   */
  private View newCardConfirmView;

  public CreditCardRegistrationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.cardNumberEditText = Utils.findRequiredViewAsType(source, R.id.field_card_number, "field 'cardNumberEditText'", EditText.class);
    target.cardHolderNameEditText = Utils.findRequiredViewAsType(source, R.id.field_card_holder_name, "field 'cardHolderNameEditText'", EditText.class);
    target.cardExpirationDateEditText = Utils.findRequiredViewAsType(source, R.id.field_card_expire_date, "field 'cardExpirationDateEditText'", EditText.class);
    target.cardCVVEditText = Utils.findRequiredViewAsType(source, R.id.field_card_cvv, "field 'cardCVVEditText'", EditText.class);
    target.cardPostalCodeEditText = Utils.findRequiredViewAsType(source, R.id.field_card_postal_code, "field 'cardPostalCodeEditText'", EditText.class);
    // The button is looked up but not stored on the target, because only its click is bound.
    view = Utils.findRequiredView(source, R.id.new_card_confirm, "method 'onNewCardConfirmClick'");
    newCardConfirmView = view;
    view.setOnClickListener(new ConfirmClickListener(this, target));
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardNumberEditText = null;
    target.cardHolderNameEditText = null;
    target.cardExpirationDateEditText = null;
    target.cardCVVEditText = null;
    target.cardPostalCodeEditText = null;

    // Removing the listener drops the button's reference to the binding and the activity.
    newCardConfirmView.setOnClickListener(null);
    newCardConfirmView = null;

    this.target = null;
  }

  /*
   * Forwards a click on the confirm button to onNewCardConfirmClick, which starts validation. The
   * DebouncingOnClickListener base class decides which clicks reach doClick.
   */
  static class ConfirmClickListener extends DebouncingOnClickListener
  {
    final CreditCardRegistrationActivity_ViewBinding binding;
    final CreditCardRegistrationActivity target;

    ConfirmClickListener(CreditCardRegistrationActivity_ViewBinding binding, CreditCardRegistrationActivity target)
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
}
