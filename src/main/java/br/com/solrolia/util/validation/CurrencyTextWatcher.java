/*
 * Formats an EditText as a two-decimal amount with grouped thousands, prefixed by the given
 * currency text and a space.
 */
package br.com.solrolia.util.validation;

import android.widget.EditText;

public class CurrencyTextWatcher extends DecimalTextWatcher {

  private String currency;

  public CurrencyTextWatcher(EditText editText, String currency) {
    super(editText, 2);
    this.currency = currency;
  }

  @Override
  protected String decorText(String text) {
    String textValue = super.decorText(text);

    return this.currency + " " + textValue;
  }

}
