/*
 * Static helpers over two stores. The default shared preferences hold scalar settings such as tax
 * id, city name and feature flags. The "SOLROLIA_PREFERENCES" file holds whole objects, which
 * saveObject and getObject store as Gson JSON. Dates inside stored objects are written by
 * JsonDateSerializer only when dateAware is set, while getObject always reads them back with
 * JsonDateDeserializer, which tries DateUtils.parseDate first and then a fixed pattern.
 */
package br.com.solrolia.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import br.com.solrolia.R;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PreferenceUtils {

    /**
     * Reads from the "SOLROLIA_PREFERENCES" file, not the default preferences, so keys here don't
     * mix with the getters below. A missing key yields null.
     */
    public static <T> T getObject(Context context, String key, Class<T> type) {
        // The date deserializer is registered on every read, whether or not the object was saved
        // with dateAware.
        final Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDateDeserializer()).create();
        final SharedPreferences prefs = context.getSharedPreferences(
                "SOLROLIA_PREFERENCES", 0);
        final String valueJson = prefs.getString(key, null);
        return gson.fromJson(valueJson, type);
    }

    public static String getTaxId(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string rather than null when the key is unset.
        return prefs.getString("TAG_TAX_ID", "");
    }

    public static String formatDateTag(String tag) {
        // "yyy" still prints the full year in SimpleDateFormat. The default locale and time zone
        // apply.
        final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyy");
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        return tag + " - " + sdf.format(calendar.getTime());
    }

    public static void setCityName(Context context, String cityName) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putString("TAG_CITY_NAME", cityName);
        // apply writes to disk asynchronously, unlike saveObject, which uses commit.
        prefs.apply();
    }

    public static void saveObject(Context context, String key, Object value) {
        // Without dateAware, dates are written in Gson's default date format.
        saveObject(context, key, value, false);
    }

    public static void saveObject(Context context, String key, Object value, boolean dateAware) {
        final Gson gson;
        if (dateAware) {
            gson = new GsonBuilder().registerTypeAdapter(Date.class, new JsonDateSerializer()).create();
        } else {
            gson = new Gson();
        }
        final SharedPreferences prefs = context.getSharedPreferences(
                "SOLROLIA_PREFERENCES", 0);
        final SharedPreferences.Editor prefsEditor = prefs.edit();
        final String json = gson.toJson(value);
        // commit writes synchronously on the calling thread.
        prefsEditor.putString(key, json).commit();
    }

    public static void setPromoWarningConfigured(Context context, boolean configured) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putBoolean("TAG_PROMO_WARNING_CONFIGURED", configured);
        prefs.apply();
    }

    public static String getTaxIdPass(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString("TAG_TAX_ID_PASS", "");
    }

    public static void saveDateTag(Context context, String newMerchantsDateTag) {
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // The tag is both the key and the prefix of the stored value: key "X" stores "X - "
        // followed by today's date.
        prefs.putString(newMerchantsDateTag, formatDateTag(newMerchantsDateTag));
        prefs.apply();
    }

    public static void setLocalNotification(Context context, boolean enabled) {
        final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putBoolean("local_notification", enabled);
        prefs.apply();
    }

    public static String getFacebookToken(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Unlike the tax id getters, this one defaults to null.
        return prefs.getString("TAG_TAX_ID_FACEBOOK_TOKEN", null);
    }

    public static String getString(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads the default preferences, so it cannot see values written by saveObject.
        return prefs.getString(key, null);
    }

    public static void setFingerprintConfiguration(Context context, boolean enabled) {
        final SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        prefs.putBoolean("fingerprint_configuration", enabled);
        prefs.apply();
    }

    public static String getCityName(Context context) {
        String name = null;
        try {
            // Falls back to the gps_placeholder string when unset. If anything throws, the stack
            // trace is printed and null is returned.
            name = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString("TAG_CITY_NAME", context.getString(R.string.gps_placeholder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public static boolean isPromoWarningConfigured(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("TAG_PROMO_WARNING_CONFIGURED", false);
    }

    public static boolean hasFingerprintConfiguration(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // contains tells "never set" apart from "set to false"; isFingerprintConfigured returns
        // false in both cases.
        return prefs.contains("fingerprint_configuration");
    }

    public static boolean isFingerprintConfigured(Context context) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("fingerprint_configuration", false);

    }

    /**
     * Returns null only when both DateUtils.parseDate and the fallback pattern yield null.
     */
    public static class JsonDateDeserializer implements JsonDeserializer<Date> {

        @Override
        public final Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            final String input = json.getAsString();
            final Date result = DateUtils.parseDate(input);
            return result != null ? result : DateUtils.parseDateWithFormat(input, "MMM dd, yyyy HH:mm:ss");
        }
    }

    public static class JsonDateSerializer implements JsonSerializer<Date> {

        @Override
        public final JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Uses the US locale with a numeric time-zone offset, so the text does not depend on
            // the device locale; serializing the String produces a JSON string primitive.
            final String dateFormatAsString = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss Z", Locale.US).format(src);
            return context.serialize(dateFormatAsString);
        }
    }
}
