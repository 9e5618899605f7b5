/*
 * Static helpers shared across the app's screens: Retrofit error translation and conflict
 * handling, currency and signed-amount formatting, Brazilian phone normalization, PIN and
 * area-code entry dialogs, toolbar and logo toggling, and a reversible pair of string transforms.
 * The transforms must be used in pairs: shuffleString is undone by unshuffleString, and
 * mapDigitsToLetters by mapLettersToDigits through the shared DIGIT_TO_LETTER table. The entry
 * dialogs report through TextCompletionCallback, reopen themselves on invalid input, and rely on
 * requestInputFocusDelayed to focus their field once shown. logout builds on clearSession, and
 * handleConflictError builds on getErrorMessage, getErrorType and logout.
 */
package br.com.solrolia.util;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import br.com.solrolia.R;
import br.com.solrolia.gcm.GcmRegistrationIntentService;
import br.com.solrolia.model.ApiError;
import br.com.solrolia.model.User;
import br.com.solrolia.receiver.AlarmReceiver;
import br.com.solrolia.ui.activity.LoginActivity;
import br.com.solrolia.ui.activity.RecoverPasswordActivity;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import me.philio.pinentry.PinEntryView;

import retrofit.RetrofitError;

public class ApplicationUtils {
    /**
     * Digit-to-letter table read in both directions: mapDigitsToLetters looks up by key and
     * mapLettersToDigits scans for the value. All ten letters are distinct, so every letter maps
     * back to exactly one digit; an entry that reused a letter would make the reverse lookup
     * return whichever entry the HashMap happens to iterate first.
     */
    public static final HashMap<String, String> DIGIT_TO_LETTER = new HashMap<>();

    static {
        DIGIT_TO_LETTER.put("0", "z");
        DIGIT_TO_LETTER.put("1", "r");
        DIGIT_TO_LETTER.put("2", "s");
        DIGIT_TO_LETTER.put("3", "d");
        DIGIT_TO_LETTER.put("4", "h");
        DIGIT_TO_LETTER.put("5", "y");
        DIGIT_TO_LETTER.put("6", "x");
        DIGIT_TO_LETTER.put("7", "m");
        DIGIT_TO_LETTER.put("8", "f");
        DIGIT_TO_LETTER.put("9", "k");
    }

    /**
     * Returns the distance in meters that Location.distanceBetween writes into the first slot; a
     * one-element array is enough because the bearings it can also write only go into slots 1 and
     * 2 when the array is longer.
     */
    public static float getDistanceMeters(double lat1, double lng1, double
            lat2,
                                   double lng2) {
        float[] distance = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, distance);

        return distance[0];
    }

    /**
     * Linear scan comparing each value with the one-character string; returns the first matching
     * key in HashMap iteration order, or null when no value matches.
     */
    private static String findKeyByValue(char value, HashMap<String, String>
            map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue().equals(String.valueOf(value))) {
                return entry.getKey();
            }
        }

        return null;
    }

    /**
     * Picks a user-facing message by failure kind: NETWORK gets the fixed network text, HTTP tries
     * the message carried in the error body, and every other kind ends at the generic
     * unknown-error text, as does an HTTP body that cannot be read as ApiError or yields an empty
     * message.
     */
    public static String getErrorMessage(Context context, RetrofitError error) {
        switch (error.getKind()) {
            case NETWORK:
                return context.getString(R.string.error_network);
            case HTTP:
                // Any exception from parsing the body or from getMessage is swallowed, so a
                // malformed server response still produces the generic message below.
                try {
                    ApiError apiError = (ApiError) error.getBodyAs(ApiError
                            .class);
                    String message = apiError.getMessage(context);
                    if (!TextUtils.isEmpty(message)) {
                        return message;
                    }
                } catch (Exception ignored) {
                }
                // falls through to the generic message
            default:
                return context.getString(R.string.error_unknown);
        }
    }

    /**
     * Formats with comma decimals and dot grouping regardless of device locale, truncating rather
     * than rounding to two places. Example: symbol "R$" and 12.349f become "R$ 12,34", and 1234.5f
     * becomes "R$ 1.234,50" when the default pattern groups by thousands.
     */
    public static String formatCurrency(String symbol, Float value) {
        String output;
        // Going through String.valueOf keeps the float's short decimal form, so 12.349f becomes
        // 12.349 instead of its longer binary expansion; a null value yields the text "null",
        // which makes the BigDecimal constructor throw.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(value));

        DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
        decimalFormatSymbols.setDecimalSeparator(',');
        decimalFormatSymbols.setGroupingSeparator('.');

        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMinimumFractionDigits(2);
        decimalFormat.setMaximumFractionDigits(2);
        decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);

        // ROUND_DOWN drops extra digits toward zero, so 0.999 shows as 0,99, never 1,00.
        String formattedValue = decimalFormat.format(bigDecimal.setScale(2,
                BigDecimal.ROUND_DOWN));
        output = String.format("%s %s", symbol, formattedValue);

        return output;
    }

    /**
     * Non-negative values get a plus sign, and exactly two decimals are shown.
     */
    public static String formatSignedAmount(String symbol, Float value,
                                            Boolean positive) {
        return formatAmount(symbol, value, positive, 2);
    }

    /**
     * Unlike formatCurrency, this keeps the device locale's separators and DecimalFormat's default
     * HALF_EVEN rounding. The minimum is set to two after the maximum, and DecimalFormat raises
     * the maximum to match, so decimalPlaces below two still yields two digits; above two it
     * allows up to that many. Example: symbol "R$", 5f and positive true give "R$ +5.00" in a
     * locale with dot decimals.
     */
    public static String formatAmount(String symbol, Float value, Boolean positive,
                               int decimalPlaces) {
        String output;
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(decimalPlaces);
        decimalFormat.setMinimumFractionDigits(2);
        String formattedValue;

        // The plus prefix only applies to zero and positive numbers; a negative value keeps its
        // minus sign in either branch, and a null Boolean fails on unboxing.
        if (positive) {
            decimalFormat.setPositivePrefix("+");
            // BigDecimal.valueOf widens the float to double first, so 0.1f arrives as
            // 0.10000000149011612 and relies on the fraction limit to print 0.10.
            formattedValue = decimalFormat.format(BigDecimal.valueOf(value));
            output = String.format("%s %s", symbol, formattedValue);
        } else {
            formattedValue = decimalFormat.format(BigDecimal.valueOf(value));
            output = String.format("%s %s", symbol, formattedValue);
        }

        return output;
    }

    /**
     * Same as formatSignedAmount without the plus sign.
     */
    public static String formatPlainAmount(String symbol, Float value) {
        return formatAmount(symbol, value, false, 2);
    }

    /**
     * Returns pt-BR date symbols whose month names start with a capital letter, e.g. "janeiro"
     * becomes "Janeiro", for formatters that print full month names.
     */
    public static DateFormatSymbols getCapitalizedMonthSymbols() {
        Locale locale = new Locale("pt", "BR");
        DateFormatSymbols symbols = new DateFormatSymbols(locale);

        List<String> months = new ArrayList<String>();
        for (String month : symbols.getMonths()) {
            // getMonths returns thirteen entries for the Gregorian calendar, the last one empty;
            // skipping empty names leaves twelve and avoids charAt(0) on an empty string.
            if (!TextUtils.isEmpty(month)) {
                months.add(Character.toUpperCase(month.charAt(0)) + month
                        .substring(1));
            }
        }
        symbols.setMonths(months.toArray(new String[months.size()]));

        return symbols;
    }

    /**
     * Inverse of shuffleString: it rebuilds the same swap list from the length, which the shuffle
     * does not change, and replays the swaps from last to first. Each swap undoes itself, so
     * replaying them backwards restores the input. Example: "cdab" walked from index 3 down with
     * indices [3, 0, 0, 2] comes back as "abcd".
     */
    public static String unshuffleString(String original) {
        List<Integer> indexes = buildShuffleIndices(original);

        char[] arrayText = original.toCharArray();
        // The index list is as long as the text, so idx and i stay equal throughout the loop.
        int idx = indexes.size() - 1;

        for (int i = arrayText.length - 1; i >= 0; i--) {
            int destIndex = indexes.get(idx);
            if (i != destIndex) {
                char firstChar = arrayText[i];
                arrayText[i] = arrayText[destIndex];
                arrayText[destIndex] = firstChar;
            }

            idx--;
        }

        return new String(arrayText);
    }

    /**
     * Builds, for a text of length n, the partner index each position swaps with. A cursor starts
     * at n - 1, steps down by three and jumps back to n - 1 whenever it goes negative, storing the
     * loop counter at each visited slot; later visits overwrite earlier ones and unvisited slots
     * keep 0. Example for n = 4: slots 3, 0, 3, 0 receive 0, 1, 2, 3, giving [3, 0, 0, 2]. The
     * result depends only on length, which is what lets unshuffleString rebuild it.
     */
    private static ArrayList<Integer> buildShuffleIndices(String original) {
        ArrayList<Integer> indexes = new ArrayList<>(Collections.nCopies(original.length(), 0));

        char[] arrayText = original.toCharArray();
        int currentIndex = arrayText.length - 1;

        for (int i = 0; i < arrayText.length; i++) {
            indexes.set(currentIndex, i);

            currentIndex -= 3;
            if (currentIndex < 0) {
                currentIndex = arrayText.length - 1;
            }
        }

        return indexes;
    }

    /**
     * Swaps each position i, from first to last, with the index stored for it by
     * buildShuffleIndices. Example: "abcd" with [3, 0, 0, 2] goes abcd, dbca, bdca, cdba, cdab, so
     * the result is "cdab". An empty string yields an empty list and is returned unchanged.
     */
    public static String shuffleString(String original) {
        char[] arrayText = original.toCharArray();

        List<Integer> indexes = buildShuffleIndices(original);

        int idx = 0;
        for (int i = 0; i < arrayText.length; i++) {
            int destIndex = indexes.get(idx);
            // A position whose stored partner is itself needs no swap.
            if (i != destIndex) {
                char firstChar = arrayText[i];
                arrayText[i] = arrayText[destIndex];
                arrayText[destIndex] = firstChar;
            }

            idx++;
        }

        return new String(arrayText);
    }

    /**
     * Replaces each digit with its letter from DIGIT_TO_LETTER and randomly upper-cases each
     * letter, so the same input gives different outputs across calls; "12" can become "rs", "Rs",
     * "rS" or "RS". Only the characters 0 to 9 have table entries.
     */
    public static String mapDigitsToLetters(String original) {
        String mappedString = "";

        char[] characters = original.toCharArray();
        for (char character : characters) {
            String letter = DIGIT_TO_LETTER.get(String.valueOf(character));
            // A fresh Random per character decides the case; the isEmpty check keeps upper-casing
            // off a lookup that found nothing.
            if (new Random().nextBoolean() && !TextUtils.isEmpty(letter)) {
                letter = letter.toUpperCase();
            }

            mappedString += letter;
        }

        return mappedString;
    }

    /**
     * Reverses mapDigitsToLetters: lower-casing first discards the random case, then each letter
     * is looked up among the table's values, so "Rs" and "rS" both give "12".
     */
    public static String mapLettersToDigits(String original) {
        String numericCode = "";

        char[] characters = original.toLowerCase().toCharArray();
        for (char character : characters) {
            String digit = findKeyByValue(character, DIGIT_TO_LETTER);
            numericCode += digit;
        }

        return numericCode;
    }

    /**
     * Hides the soft keyboard using the focused view's window token; when nothing in the activity
     * has focus it does nothing.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity
                    .getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * Shows a dialog with a PIN field and delivers the entered text to callback. When a
     * fingerprint is configured and requireFingerprint is false, the fingerprint variant is shown
     * and a recognized finger fills the field from the PIN kept in default shared preferences;
     * otherwise a plain dialog is shown with the fingerprint icon gone. In both variants,
     * confirming with fewer than four characters shows a validation toast and recursively opens a
     * new dialog with the same arguments instead of calling back.
     */
    public static void showConfirmPasswordDialog(final Activity activity, final int titleRes, final boolean requireFingerprint, final TextCompletionCallback callback) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.view_confirm_password, null);
        final PinEntryView pinEntry = (PinEntryView) dialogView.findViewById(R.id.field_password);
        ImageView imageViewFingerprint = (ImageView) dialogView.findViewById(R.id.image_view_fingerprint);

        pinEntry.requestFocus();

        Dialog pinDisplayDialog = null;

        final FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(activity);

        if (PreferenceUtils.isFingerprintConfigured(activity) && !requireFingerprint) {
            imageViewFingerprint.setVisibility(View.VISIBLE);

            pinDisplayDialog = DialogUtils.showFingerprintDialog(dialogView, titleRes, fingerprintManager, false, new FingerprintHelper.FingerprintHelperListener() {
                @Override
                public final void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
                    // Reads the PIN stored under this preference key and passes it on as if it had
                    // been typed.
                    final String password = sharedPreferences.getString("TAG_TAX_ID_PASS", null);
                    pinEntry.setText(password);

                    callback.onTextCompleted(password);
                }

                @Override
                public final void onError(String message) {
                    showToast(activity, message);
                }

                @Override
                public final void onHelp(String message) {
                    showToast(activity, message);
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    if (pinEntry.getText().length() < 4) {
                        showToastResource(activity, R.string.validation_edit_characaters_layout);
                        showConfirmPasswordDialog(activity, titleRes, requireFingerprint, callback);
                    } else {
                        callback.onTextCompleted(pinEntry.getText().toString());
                    }
                }
            }, R.string.global_confirm, R.string.global_cancel);
        } else {
            imageViewFingerprint.setVisibility(View.GONE);

            pinDisplayDialog = DialogUtils.showViewDialog(dialogView, titleRes, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    if (pinEntry.getText().length() < 4) {
                        showToastResource(activity, R.string.validation_edit_characaters_layout);
                        showConfirmPasswordDialog(activity, titleRes, requireFingerprint, callback);
                    } else {
                        callback.onTextCompleted(pinEntry.getText().toString());
                    }
                }

            }, R.string.global_confirm, R.string.global_cancel);
        }

        requestInputFocusDelayed(pinDisplayDialog, pinEntry, activity);
    }

    /**
     * Same pattern as showConfirmPasswordDialog for the area-code field: any non-empty entry is
     * passed to callback, while an empty one shows a toast and reopens the dialog recursively.
     */
    public static void showConfirmDddDialog(final Activity activity, final TextCompletionCallback callback) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.view_confirm_ddd, null);
        final PinEntryView dddEntry = (PinEntryView) dialogView.findViewById(R.id.edit_characters_layout);

        final Dialog dddDialog = DialogUtils.showViewDialog(dialogView, R.string.view_confirm_ddd_title,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (TextUtils.isEmpty(dddEntry.getText())) {
                            showToastResource(activity, R.string.validation_edit_characaters_layout);
                            showConfirmDddDialog(activity, callback);
                        } else {
                            callback.onTextCompleted(dddEntry.getText().toString());
                        }
                    }
                }, R.string.global_confirm, R.string.global_cancel);

        requestInputFocusDelayed(dddDialog, dddEntry, activity);
    }

    /**
     * Focuses the first child of layout and toggles the soft keyboard 200 ms after posting, but
     * only if the dialog is still showing and the activity is not finishing, so a dialog dismissed
     * or an activity closed within that window is left alone. layout must have at least one child.
     */
    public static void requestInputFocusDelayed(final Dialog dialog, final ViewGroup layout, final Activity activity) {
        // delay required to allow the dialog to be shown
        layout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (dialog.isShowing() && !activity.isFinishing()) {
                    layout.getChildAt(0).requestFocus();

                    InputMethodManager imm = (InputMethodManager)
                            activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // toggleSoftInput flips the current keyboard state, so the keyboard is shown
                    // only if it is hidden at that moment.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }, 200);
    }

    /**
     * The session and push registration are cleared before the login screen starts. NEW_TASK lets
     * this run from a non-activity context, and CLEAR_TASK removes every existing activity, so
     * back cannot return to screens of the signed-out user.
     */
    public static void logout(Context context) {
        clearSession(context);
        AlarmReceiver.cancelDailyAlarm(context);
        // Resets the promo warning flag so it starts unset for the next session.
        PreferenceUtils.setPromoWarningConfigured(context, false);
        Intent intent = LoginActivity.createIntent(context, true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent
                .FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void setupLinearList(Context context, RecyclerView
            recyclerView) {
        setupLinearListWithDivider(context, recyclerView, 0);
    }

    /**
     * Applies a vertical LinearLayoutManager and a divider; addItemDecoration appends, so calling
     * this twice on the same RecyclerView draws two dividers per item. leftInsetRes is handed to
     * DividerItemDecoration, and setupLinearList passes 0.
     */
    public static void setupLinearListWithDivider(Context context, RecyclerView
            recyclerView, int leftInsetRes) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new DividerItemDecoration(context, R.color
                .divider_tertiary, leftInsetRes, 0));
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The varargs give an optional duration: the first value is the string resource, an optional
     * second is Toast.LENGTH_SHORT or Toast.LENGTH_LONG, and further values are ignored. At least
     * one value is required, since index 0 is read unconditionally.
     */
    public static void showToastResource(Context context, int... messageResId) {
        int duration = Toast.LENGTH_SHORT;
        if (messageResId.length > 1) {
            duration = messageResId[1];
        }
        Toast.makeText(context, messageResId[0], duration).show();
    }

    /**
     * Turns on the CHANGING transition type, which LayoutTransition leaves off by default, so size
     * changes inside the group animate. enableTransitionType exists from API 16, hence the version
     * check; the group must already have a LayoutTransition, for example through
     * animateLayoutChanges.
     */
    public static void enableLayoutTransitions(ViewGroup viewGroup) {
        if (viewGroup != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            LayoutTransition layoutTransition = viewGroup.getLayoutTransition();
            layoutTransition.enableTransitionType(LayoutTransition
                    .CHANGING);
        }
    }

    /**
     * Calls removeOnGlobalLayoutListener from API 16 on and the older removeGlobalOnLayoutListener
     * name below it; a null observer is ignored.
     */
    public static void removeLayoutListener(ViewTreeObserver vto,
                                     ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (vto != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                vto.removeOnGlobalLayoutListener(listener);
            } else {
                vto.removeGlobalOnLayoutListener(listener);
            }
        }
    }

    /**
     * Sends a Crashlytics Answers content-view event with the given name, type and id.
     */
    public static void logContentView(String contentName, String contentType,
                               String contentId) {
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName(contentName)
                .putContentType(contentType)
                .putContentId(contentId));
    }

    /**
     * Ten digits, as normalizePhone leaves them, is the lowest length that counts as valid. A null
     * input is not valid.
     */
    public static boolean isPhoneLengthValid(String rawPhone) {
        rawPhone = normalizePhone(rawPhone);
        // normalizePhone returns null for null input, which counts as length 0 here.
        int phoneLength = rawPhone != null ? rawPhone.length() : 0;

        return phoneLength >= 10;
    }

    /**
     * Keeps digits and dots, strips a leading zero, and if more than eleven characters remain
     * drops the first two and strips another leading zero; otherwise it tries a second
     * leading-zero strip. Examples: "+55 (11) 98765-4321" becomes 5511987654321, thirteen digits,
     * then 11987654321; "011 98765-4321" loses its zero to give 11987654321. Null and empty input
     * come back unchanged.
     */
    public static String normalizePhone(String rawPhone) {
        if (!TextUtils.isEmpty(rawPhone)) {
            // The character class keeps dots as well as digits, so a dotted number keeps its dots
            // and they count toward the length checks.
            rawPhone = rawPhone.replaceAll("[^\\d.]", "");
        }

        rawPhone = stripLeadingZero(rawPhone);
        if (rawPhone != null && rawPhone.length() > 11) {
            rawPhone = rawPhone.substring(2);
            rawPhone = stripLeadingZero(rawPhone);
        } else {
            rawPhone = stripLeadingZero(rawPhone);
        }

        return rawPhone;
    }

    private static String stripLeadingZero(String originalPhone) {
        if (!TextUtils.isEmpty(originalPhone) && originalPhone.charAt(0) == '0') {
            originalPhone = originalPhone.substring(1);
        }

        return originalPhone;
    }

    /**
     * True only for a non-null error whose response exists with HTTP 401; network failures have no
     * response and return false.
     */
    public static boolean isUnauthorized(RetrofitError error) {
        return error != null && error.getResponse() != null && error
                .getResponse().getStatus() == HttpURLConnection.HTTP_UNAUTHORIZED;
    }

    /**
     * Sets the inner toolbar layout's weight sum to 115, which gives each weighted child a smaller
     * share of the space; resetToolbarWeight puts it back to 100. Returns the main layout, or null
     * if the activity has none.
     */
    public static LinearLayout adjustToolbarWeight(Activity activity) {
        LinearLayout linearLayout = (LinearLayout) activity.findViewById(R.id
                .main_linear_layout);
        if (linearLayout != null) {
            LinearLayout internalToolbarLayout = (LinearLayout) linearLayout
                    .findViewById(R.id.toolbar_linear_layout_internal);
            if (internalToolbarLayout != null) {
                internalToolbarLayout.setWeightSum(115f);
            }
        }

        return linearLayout;
    }

    /**
     * Normalizes first, so "(11) 98765-4321" is inserted into the global_fixed_ddi string as
     * 11987654321; formatFixedDdi inserts the text as given.
     */
    public static String formatPhoneWithDdi(Context context, String rawPhone) {
        return formatFixedDdi(context, normalizePhone(rawPhone));
    }

    public static String formatFixedDdi(Context context, String rawPhone) {
        return context.getString(R.string.global_fixed_ddi, rawPhone);
    }

    /**
     * Shows the logo view and hides the inner toolbar; showToolbarHideLogo does the reverse.
     * Nothing changes when the activity is null or finishing, or when the main or inner toolbar
     * layout is absent; a missing logo only skips the logo step.
     */
    public static void showLogoHideToolbar(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            LinearLayout linearLayout = (LinearLayout) activity
                    .findViewById(R.id.main_linear_layout);
            if (linearLayout != null) {
                LinearLayout internalToolbarLayout =
                        (LinearLayout) linearLayout.findViewById(R.id
                                .toolbar_linear_layout_internal);
                if (internalToolbarLayout != null) {
                    ImageView imageView = (ImageView) linearLayout.findViewById
                            (R.id.img_solrolia_logo);
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }

                    internalToolbarLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public static void showToolbarHideLogo(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            LinearLayout linearLayout = (LinearLayout) activity
                    .findViewById(R.id.main_linear_layout);
            if (linearLayout != null) {
                LinearLayout internalToolbarLayout =
                        (LinearLayout) linearLayout.findViewById(R.id
                                .toolbar_linear_layout_internal);
                if (internalToolbarLayout != null) {
                    ImageView imageView = (ImageView) linearLayout.findViewById
                            (R.id.img_solrolia_logo);
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }

                    internalToolbarLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Undoes adjustToolbarWeight by restoring a weight sum of 100; unlike that method it does no
     * lookups and returns null when the activity is null or finishing.
     */
    public static LinearLayout resetToolbarWeight(Activity activity) {
        LinearLayout linearLayout = null;
        if (activity != null && !activity.isFinishing()) {
            linearLayout = (LinearLayout) activity.findViewById(R.id
                    .main_linear_layout);
            if (linearLayout != null) {
                LinearLayout internalToolbarLayout = (LinearLayout)
                        linearLayout.findViewById(R.id
                                .toolbar_linear_layout_internal);
                if (internalToolbarLayout != null) {
                    internalToolbarLayout.setWeightSum(100f);
                }
            }
        }

        return linearLayout;
    }

    /**
     * Clears only the stored user and the push registration; logout calls this and adds alarm
     * cancellation, the promo flag reset and navigation.
     */
    public static void clearSession(Context context) {
        // Clear previously configured user
        User.setCurrent(context, null);

        // Unregister user from GCM
        GcmRegistrationIntentService.resetRegistration(context);
    }

    /**
     * Receives the text accepted by the PIN and area-code dialogs, or the stored PIN after a
     * fingerprint match.
     */
    public interface TextCompletionCallback {
        void onTextCompleted(String enteredText);
    }

    /**
     * Parses the error body a second time to read its type, returning null when the body can't be
     * read as ApiError or the type is empty.
     */
    private static String getErrorType(RetrofitError error) {
        try {
            ApiError apiError = (ApiError) error.getBodyAs(ApiError.class);
            if (!TextUtils.isEmpty(apiError.type)) {
                return apiError.type;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Handles HTTP 409 only: shows the message chosen by getErrorMessage, and for an error of type
     * "password" also logs out and opens password recovery. Returns true for every 409 whatever
     * its type, and false for null errors, missing responses and any other status.
     */
    public static boolean handleConflictError(Context context, RetrofitError error) {
        boolean conflict = false;
        if (error != null && error.getResponse() != null && error.getResponse().getStatus() ==
                HttpURLConnection.HTTP_CONFLICT) {
            showToast(context, getErrorMessage(context, error));

            // Check if error type is password
            if ("password".equals(getErrorType(error))) {
                // if it is; logout and show password recovery
                logout(context);
                // Started after logout has already launched the login screen on a cleared task.
                RecoverPasswordActivity.start(context);
            }

            conflict = true;
        }

        return conflict;
    }
}
