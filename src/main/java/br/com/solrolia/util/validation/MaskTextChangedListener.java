package br.com.solrolia.util.validation;

import android.widget.EditText;

import br.com.solrolia.util.BaseMaskTextChangedListener;

/**
 * Formats the text of an EditText with one mask as the user types. Each '#' in the mask takes
 * the next typed character; other mask characters are inserted as they are.
 */
public class MaskTextChangedListener extends BaseMaskTextChangedListener {
    private final String mask;

    public MaskTextChangedListener(String mask, EditText editText) {
        super(editText);
        this.mask = mask;
    }

    public static String removeMask(String text) {
        return removeMaskSymbols(text);
    }

    @Override
    protected String formatText(String text, boolean fullMode) {
        return applyMask(mask, text);
    }
}
