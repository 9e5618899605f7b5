/*
 * Models the preferences answer as two parts mapped by Gson: the user's current settings and the
 * app's weekly-notification options. The settings store the chosen option only as an int id, which
 * getOptionById turns back into its option. The label array and getOptionByString let a choice
 * made among the labels be mapped back to its option.
 */
package br.com.solrolia.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The user's notification settings together with the choices the app offers for them.
 */
public class Preferences {

    /**
     * Filled by Gson from "user_preferences". If that key is absent the field stays null, and
     * getUserPreferences returns null.
     */
    @SerializedName("user_preferences")
    private UserPreferences userPreferences;

    @SerializedName("app_preferences")
    private AppPreferences appPreferences;

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public AppPreferences getAppPreferences() {
        return appPreferences;
    }

    /**
     * Sent back as the body of the update; weeklyNotification is the id of a
     * WeeklyNotificationOptions.
     */
    public static class UserPreferences {

        @SerializedName("local_notification")
        private boolean localNotification;

        @SerializedName("special_notification")
        private boolean specialNotification;

        /**
         * Defaults to 0 when the key is missing, and 0 then matches an option only if some option
         * has id 0.
         */
        @SerializedName("weekly_notification")
        private int weeklyNotification;

        /**
         * The no-argument constructor lets a settings object be built in code and filled through
         * the setters before it is sent.
         */
        public UserPreferences() {
        }

        public boolean isLocalNotification() {
            return localNotification;
        }

        public void setLocalNotification(boolean localNotification) {
            this.localNotification = localNotification;
        }

        public boolean isSpecialNotification() {
            return specialNotification;
        }

        public void setSpecialNotification(boolean specialNotification) {
            this.specialNotification = specialNotification;
        }

        public int getWeeklyNotification() {
            return weeklyNotification;
        }

        public void setWeeklyNotification(int weeklyNotification) {
            this.weeklyNotification = weeklyNotification;
        }
    }

    /**
     * One selectable weekly frequency. Its id is what UserPreferences stores, and its value is the
     * label.
     */
    public static class WeeklyNotificationOptions {

        @SerializedName("id")
        private int id;

        @SerializedName("value")
        private String value;

        public int getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }

    public static class AppPreferences {

        @SerializedName("weekly_notification_options")
        private ArrayList<WeeklyNotificationOptions> weeklyNotificationOptions;

        /**
         * The option labels, in the order the server sent them.
         */
        public CharSequence[] getWeeklyOptionsAsCharSequence() {
            // Requires the options list to have been present in the JSON. labels[i] comes from
            // option i, so a picked index 2 maps to weeklyNotificationOptions.get(2).
            CharSequence[] labels = new CharSequence[weeklyNotificationOptions.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = weeklyNotificationOptions.get(i).getValue();
            }
            return labels;
        }

        /**
         * Returns null when no option has this label.
         */
        public WeeklyNotificationOptions getOptionByString(String value) {
            // A linear search that returns the first match. TextUtils.equals treats two nulls as
            // equal, so a null value matches an option whose label is null, and with duplicate
            // labels the earliest option wins.
            for (WeeklyNotificationOptions option : weeklyNotificationOptions) {
                if (TextUtils.equals(option.getValue(), value)) {
                    return option;
                }
            }
            return null;
        }

        /**
         * Returns null when no option has this id.
         */
        public WeeklyNotificationOptions getOptionById(int id) {
            // The same first-match search, by id. For example, with option ids 1, 2 and 3, id 2
            // returns the second option, while id 0 gives null.
            for (WeeklyNotificationOptions option : weeklyNotificationOptions) {
                if (option.getId() == id) {
                    return option;
                }
            }
            return null;
        }
    }
}
