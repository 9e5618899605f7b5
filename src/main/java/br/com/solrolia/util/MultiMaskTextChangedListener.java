/*
 * Formats EditText text by choosing among several masks according to how many characters are left
 * once mask symbols are removed. Each mask is paired with its own count of such characters, and
 * the first mask whose count is at least the input's count is used, with the last mask as the
 * fallback. The static applyMasks builds and sorts that list from raw masks, while formatText
 * relies on the masks field being filled in the same ascending order. When varyMask is set, the
 * digits fill the chosen mask from right to left.
 */
package br.com.solrolia.util;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MultiMaskTextChangedListener extends BaseMaskTextChangedListener {
    /**
     * Pairs of (characters left after removeMaskSymbols, mask), in ascending order of that count;
     * selectMask depends on this order, and formatText needs the list to be non-null and
     * non-empty.
     */
    List<Pair<Integer, String>> masks;

    protected MultiMaskTextChangedListener(EditText editText) {
        super(editText);
    }

    /**
     * Returns the first mask whose capacity is large enough for the input. Example: capacities 10
     * and 11 with 11 input characters skip the first mask (11 > 10) and return the second. With 12
     * characters neither fits, so the last mask is returned. An empty list makes the fallback
     * throw.
     */
    private static String selectMask(String source, List<Pair<Integer, String>> masks) {
        String numbers = removeMaskSymbols(source);
        for (Pair<Integer, String> mask : masks) {
            if (numbers.length() <= mask.first) {
                return mask.second;
            }
        }
        return masks.get(masks.size() - 1).second;
    }

    public static String applyMasks(String source, String... masks) {
        List<Pair<Integer, String>> localMasks = new ArrayList<>();
        // Every mask given is used.
        for (int i = 0; i < masks.length; i++) {
            String mask = masks[i];
            localMasks.add(new Pair<>(removeMaskSymbols(mask).length(), mask));
        }
        // Sorting by ascending capacity makes selectMask pick the smallest mask that fits. Two
        // masks with equal capacity throw, because no input could select between them.
        Collections.sort(localMasks, new Comparator<Pair<Integer, String>>() {
            @Override
            public int compare(Pair<Integer, String> o1, Pair<Integer, String> o2) {
                if (o1.first.equals(o2.first)) {
                    throw new RuntimeException("WTF!! How do you want me to know which one to use!?! Don't use two masks with the same length!!");
                } else {
                    return o1.first - o2.first;
                }
            }
        });
        return applyMask(selectMask(source, localMasks), source);
    }

    @Override
    protected final String formatText(String source, boolean varyMask) {
        String mask = selectMask(source, masks);
        String result;
        if (varyMask) {
            if (source == null) {
                result = null;
            } else {
                String numbers = removeMaskSymbols(source);
                if (TextUtils.isEmpty(numbers)) {
                    // Empty input stays empty, with no mask symbols added.
                    result = numbers;
                } else {
                    // Fill the mask from its end with the digits, last digit first
                    char[] maskChars = mask.toCharArray();
                    // Example: mask "##-##" with digits "123". The loop builds "3", then "23",
                    // then "-23", then "1-23", at which point the digits run out and the result is
                    // returned. If the count has reached the mask's capacity, the mask text before
                    // the current slot is prepended, so a full entry also shows any leading
                    // symbols. With more digits than '#' slots, the loop ends first and the
                    // leftmost digits are dropped.
                    int numberIndex = numbers.length() - 1;
                    result = "";
                    for (int maskIndex = maskChars.length - 1; maskIndex >= 0; maskIndex--) {
                        char maskChar = maskChars[maskIndex];
                        if (maskChar == '#') {
                            result = numbers.charAt(numberIndex) + result;
                            if (--numberIndex < 0) {
                                if (numbers.length() >= removeMaskSymbols(mask).length()) {
                                    result = mask.substring(0, maskIndex) + result;
                                }
                                return result;
                            }
                        } else {
                            result = maskChar + result;
                        }
                    }
                }
            }
        } else {
            // Without varyMask, applyMask formats the source against the chosen mask.
            result = applyMask(mask, source);
        }
        return result;
    }
}
