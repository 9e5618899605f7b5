/*
 * Keeps an EditText showing a fixed-point decimal typed as digits only, like a cash register: each
 * change strips non-digits, pads or trims leading zeros, inserts the locale decimal separator and
 * groups thousands. The numeric value is parsed before grouping and kept in currentValue. Writing
 * the formatted text back fires onTextChanged again, which the editMode flag skips.
 */
package br.com.solrolia.util.validation;

import android.widget.EditText;

import br.com.solrolia.util.SimpleTextWatcher;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

public class DecimalTextWatcher extends SimpleTextWatcher {

  private final EditText editText;
  private final char decimalSeparator;
  private final char groupingSeparator;
  private final int decimalPlaces;
  private final int minNumericCharacters;

  private int maxNumericCharacters;

  private float currentValue;
  private boolean editMode = false;

  public DecimalTextWatcher(EditText editText, int decimalPlaces) {
    this.editText = editText;
    this.decimalPlaces = decimalPlaces;
    // One more than the decimal places ensures at least one integer digit, so two places always
    // yields at least "0,00".
    this.minNumericCharacters = this.decimalPlaces + 1;

    NumberFormat numberFormatter = NumberFormat.getInstance();

    // Separators come from the default locale; the fallback uses comma for decimals and dot for
    // grouping.
    if (numberFormatter instanceof DecimalFormat) {
      DecimalFormat decimalFormatter = (DecimalFormat) numberFormatter;
      DecimalFormatSymbols symbols = decimalFormatter.getDecimalFormatSymbols();

      this.decimalSeparator = symbols.getDecimalSeparator();
      this.groupingSeparator = symbols.getGroupingSeparator();
    } else {
      this.decimalSeparator = ',';
      this.groupingSeparator = '.';
    }
  }

  /**
   * The default of zero, or any value not above the minimum, means no length limit.
   */
  private boolean hasMaxNumericCharacters() {
    return this.maxNumericCharacters > this.minNumericCharacters;
  }

  private String removeAllNonNumericalCharacters(String text) {
    return text.replaceAll("[^0-9]", "");
  }

  protected String decorText(String text) {
    String thousandsSeparator = String.valueOf(groupingSeparator);
    // The offset skips the decimals, the separator and three integer digits; "1234567,89" with two
    // places starts at index 4, giving "1234.567,89", then index 1 gives "1.234.567,89".
    int index = text.length() - decimalPlaces - 4;

    while (index > 0) {
      text = text.substring(0, index) + thousandsSeparator + text.substring(index);
      index -= 3;
    }

    return text;
  }

  protected String formatText(String text) {
    char separator = decimalSeparator;

    String textValue = removeAllNonNumericalCharacters(text);

    // Keep only the last digits (limit max length)
    if (hasMaxNumericCharacters() && textValue.length() > this.maxNumericCharacters) {
      textValue = textValue.substring(textValue.length() - this.maxNumericCharacters);
    }

    // Removes all the zeros on the left
    if (textValue.length() > minNumericCharacters) {
      while (textValue.length() > minNumericCharacters && textValue.charAt(0) == '0') {
        textValue = textValue.substring(1);
      }
    }

    // Add zeros to the left
    else if (textValue.length() < minNumericCharacters) {
      while (textValue.length() < minNumericCharacters) {
        textValue = "0" + textValue;
      }
    }

    // Example with two places: typing "5" pads to "005", giving "0,05"; then "0056" loses one zero
    // to "056", giving "0,56".
    int position = textValue.length() - decimalPlaces;

    return textValue.substring(0, position) + separator + textValue.substring(position);
  }

  public float getCurrentValue() {
    return currentValue;
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    if (editMode) {
      editMode = false;
    } else {
      String textValue = formatText(s.toString());
      // Parsed before decorText runs, since grouping separators would not parse.
      currentValue = Float.parseFloat(textValue.replaceAll(",", "."));

      textValue = decorText(textValue);

      // Set before setText, because setText re-enters this method synchronously and that nested
      // call must only clear the flag.
      editMode = true;

      editText.setText(textValue);
      editText.setSelection(textValue.length());
    }
  }

  public void setMaxNumericCharacters(int maxNumericCharacters) {
    this.maxNumericCharacters = maxNumericCharacters;
  }

}
