/*
 * Base text watcher that keeps an EditText masked while the user types: subclasses supply
 * formatText, and onTextChanged reformats only when the unmasked text has grown. Writing the
 * formatted text back fires the watcher again, and the ignoreChange flag absorbs that call.
 * removeMaskSymbols and applyMask are static helpers for stripping and building masks.
 */
package br.com.solrolia.util;

import android.text.TextUtils;
import android.widget.EditText;

public abstract class BaseMaskTextChangedListener extends SimpleTextWatcher {
    private boolean fullMode;
    private EditText editText;
    private String lastText;
    /**
     * Set right before setText so the nested onTextChanged call it triggers is skipped and the
     * flag cleared.
     */
    private boolean ignoreChange;

    protected BaseMaskTextChangedListener(EditText editText) {
        this.editText = editText;
        this.lastText = "";
    }

    protected abstract String formatText(String text, boolean fullMode);

    /**
     * Removes the symbols . - / ( ) space and +; everything else, letters included, is kept. Null
     * returns null.
     */
    public static String removeMaskSymbols(String str) {
        String result = str;
        if (result != null) {
            result = result.replaceAll("[.]", "").replaceAll("[-]", "")
                    .replaceAll("[/]", "").replaceAll("[(]", "")
                    .replaceAll("[)]", "").replaceAll("[ ]", "")
                    .replaceAll("[+]", "");
        }

        return result;
    }

    /**
     * Each '#' takes the next unmasked source character, and other mask characters are copied as
     * they are. Copying stops right after the last source character, so "(##) ####-####" with
     * "1198765" gives "(11) 9876-5" with no trailing symbols, and source left over after the mask
     * is appended, so "##-##" with "123456" gives "12-3456". Null stays null and symbol-only input
     * becomes empty.
     */
    public static String applyMask(String mask, String source) {
        String result = source;
        if (source != null) {
            result = removeMaskSymbols(source);
            if (!TextUtils.isEmpty(result)) {
                char[] match = mask.toCharArray();
                int maskCount = 0;
                String text1 = "";

                for (char maskChar : match) {
                    if (maskChar == '#') {
                        text1 += result.charAt(maskCount);
                        maskCount++;
                        if (maskCount >= result.length()) {
                            break;
                        }
                    } else {
                        text1 += maskChar;
                    }
                }

                for (; maskCount < result.length(); maskCount++) {
                    text1 += result.charAt(maskCount);
                }

                result = text1;
            }
        }

        return result;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int
            before, int count) {
        if (this.ignoreChange) {
            this.ignoreChange = false;
        } else {
            String originalString = removeMaskSymbols(text.toString());
            // Only growth of the unmasked text triggers formatting, so deletions, including
            // deleting a mask symbol, are left as typed.
            if (originalString.length() > this.lastText.length()) {
                String formattedText = formatText(originalString, this.fullMode);
                originalString = removeMaskSymbols(formattedText);
                this.ignoreChange = true;
                this.editText.setText(formattedText);
                // The cursor goes to the end because formatting can insert symbols before it.
                this.editText.setSelection(formattedText.length());
            }

            // Stores the unmasked form of what is now shown, so the next comparison is made
            // against text without symbols.
            this.lastText = originalString;
        }
    }
}
