/*
 * Gson-mapped OAuth token response holding the access and refresh tokens with their issue and
 * expiry times. It can report whether the token has expired or will expire within five minutes.
 */
package br.com.solrolia.model;

import android.text.format.DateUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class AccessData {

    @SerializedName("as:client_id")
    public String clientId;

    @SerializedName("access_token")
    public String accessToken;

    @SerializedName("refresh_token")
    public String refreshToken;

    @SerializedName("token_type")
    public String tokenType;

    @SerializedName(".issued")
    public Date issuedAt;

    @SerializedName(".expires")
    public Date expiresAt;

    @SerializedName("userName")
    public String userName;

    private static final long ONE_MINUTE_MILLIS = DateUtils.MINUTE_IN_MILLIS;

    public boolean isExpired() {
        return expiresAt == null || System.currentTimeMillis() >= expiresAt.getTime();
    }

    public boolean isNearlyExpired() {
        // A missing expiry counts as expired in both checks. Example: with expiresAt at 600000 ms,
        // this returns true from 300000 ms onward, while isExpired turns true only at 600000 ms.
        return expiresAt == null || (System.currentTimeMillis() + ONE_MINUTE_MILLIS * 5) >= expiresAt.getTime();
    }
}
