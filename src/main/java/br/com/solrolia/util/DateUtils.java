package br.com.solrolia.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * Reads dates in the form PreferenceUtils.JsonDateSerializer writes them,
     * "dd/MM/yyyy HH:mm:ss Z". Returns null when the text does not match.
     */
    public static Date parseDate(String input) {
        return parseDateWithFormat(input, "dd/MM/yyyy HH:mm:ss Z");
    }

    /**
     * Month and day names are read in English (Locale.US). Returns null when the text does not
     * match the pattern.
     */
    public static Date parseDateWithFormat(String input, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(input);
        } catch (ParseException e) {
            return null;
        }
    }
}
