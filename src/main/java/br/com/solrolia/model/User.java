/*
 * Models the signed-in user parsed from JSON and keeps one process-wide current user. getCurrent
 * reads it from preferences on first use and caches it in a static field, while setCurrent
 * replaces the cache and persists it.
 */
package br.com.solrolia.model;

import android.content.Context;

import br.com.solrolia.util.PreferenceUtils;

import com.google.gson.annotations.SerializedName;

public class User {

    @SerializedName(value = "customer")
    public CustomerData customerData;

    @SerializedName(value = "access_token")
    public AccessData accessData;

    public static final int AVATAR_SIZE_PIXELS = 400;
    private static final String CURRENT_USER_KEY = "CURRENT_USER_KEY";
    private static User currentUser;

    public static User getCurrent(Context context) {
        if (currentUser == null) {
            currentUser = PreferenceUtils.getObject(context, CURRENT_USER_KEY, User.class);
        }
        return currentUser;
    }

    public static void setCurrent(Context context, User currentUser) {
        User.currentUser = currentUser;
        PreferenceUtils.saveObject(context, CURRENT_USER_KEY, User.currentUser, true);
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = super.equals(o);

        if (!equals && o instanceof User) {
            final User user = (User) o;

            // Distinct objects are equal only when both carry a non-null customer id and the ids
            // match; if either id is missing they compare unequal.
            if (customerData != null && customerData.id != null &&
                    user.customerData != null && user.customerData.id != null) {
                equals = customerData.id.equals(user.customerData.id);
            }
        }
        return equals;
    }
}
