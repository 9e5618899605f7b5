/*
 * Validates a punctuated Brazilian CPF for Saripaar: isValid requires the dotted and dashed
 * layout, passes the value through MaskTextChangedListener.removeMask, and cpfIsValid then checks
 * the two trailing check digits.
 */
package br.com.solrolia.util.validation;

import android.text.TextUtils;

import com.mobsandgeeks.saripaar.AnnotationRule;

public class TaxIdRule extends AnnotationRule<TaxId, String> {

    private static final String PUNCTUATED_CPF_REGEX = "[0-9]{3}?\\.[0-9]{3}?\\.[0-9]{3}?\\-[0-9]{2}?";

    protected TaxIdRule(TaxId annotation) {
        super(annotation);
    }

    /**
     * Cannot have all the digits the same.
     * The last two digits must match the check digits calculated from the preceding digits.
     */
    public static boolean cpfIsValid(String cpf) {
        boolean valid = false;
        if (!TextUtils.isEmpty(cpf) &&
                !cpf.matches("(.)\\1*")) {
            int firstTotal;
            int secondTotal;
            int firstDigit;
            int secondDigit;
            int digit;

            firstTotal = 0;
            secondTotal = 0;
            // For eleven digits this covers the first nine, weighted 10 down to 2 for the first
            // total and 11 down to 3 for the second.
            for (int i = 1; i < cpf.length() - 1; i++) {
                digit = Integer.valueOf(cpf.substring(i - 1, i));
                firstTotal = firstTotal + (11 - i) * digit;
                secondTotal = secondTotal + (12 - i) * digit;
            }

            // Remainder below 2 gives 0, otherwise 11 minus it; a first total of 162 leaves
            // remainder 8, so the check digit is 3.
            if (firstTotal % 11 < 2) {
                firstDigit = 0;
            } else {
                firstDigit = 11 - firstTotal % 11;
            }

            // The second check digit also weighs the first check digit by 2.
            secondTotal = secondTotal + 2 * firstDigit;

            if (secondTotal % 11 < 2) {
                secondDigit = 0;
            } else {
                secondDigit = 11 - secondTotal % 11;
            }

            String verificator = String.valueOf(firstDigit) + String.valueOf(secondDigit);

            // Compared as text, so both computed digits must match the last two characters in
            // order.
            if (cpf.substring(cpf.length() - 2, cpf.length()).equals(verificator)) {
                valid = true;
            }
        }

        return valid;
    }

    @Override
    public boolean isValid(String value) {
        if (value != null && value.matches(PUNCTUATED_CPF_REGEX)) {
            return cpfIsValid(MaskTextChangedListener.removeMask(value));
        } else {
            return false;
        }
    }
}
