/*
 * Holds one merchant as Gson maps it from API JSON, with each field bound to a key by
 * @SerializedName, and is Serializable so it can be passed whole. The helper methods only read
 * fields and derive values for display: the cashback to show, a localized distance from a given
 * user location, the first cover image and its URL, and an app URI carrying an encoded merchant
 * id. getMerchantUriAsString depends on getEncodedMerchantId, so both need id to be set.
 */
package br.com.solrolia.model;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import br.com.solrolia.R;
import br.com.solrolia.util.ApplicationUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Merchant implements Serializable {

    private static final long serialVersionUID = -8193632042150036783L;

    public static final int MAX_RATING = 5;

    /**
     * Payment method identifiers, matching the strings that paymentMethods may hold.
     */
    public static final String PAYMENT_SOLROLIA = "cashback";

    public static final String PAYMENT_CASH = "cash";

    public static final String PAYMENT_MASTER = "master";

    public static final String PAYMENT_VISA = "visa";

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("addr_line1")
    public String address;

    @SerializedName("description")
    public String description;

    @SerializedName("current_cashback")
    public CashBack currentCashBack;

    @SerializedName("category")
    public Category category;

    @SerializedName("cover_images")
    public ArrayList<Image> coverImages;

    @SerializedName("hot_deal")
    public boolean hotDeal;

    @SerializedName("phone_number")
    public String phoneNumber;

    @SerializedName("payment_methods")
    public List<String> paymentMethods;

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    @SerializedName("cash_back")
    public ArrayList<CashBack> cashBacks;

    /**
     * Boxed, so it stays null when the JSON omits the key, unlike primitive fields, which fall
     * back to false or 0.
     */
    @SerializedName("favorite")
    public Boolean favorite;

    @SerializedName("thumbnail")
    public String thumbnailUrl;

    @SerializedName("user_rating")
    public int userRating;

    @SerializedName("avg_rating")
    public float averageRating;

    /**
     * Returns the merchant's current cashback if the API sent one, otherwise the first
     * cashback of the list that is redeemable now. If there's no cashback available
     * it will return null.
     */
    public CashBack getCurrentCashBack() {

        // Stays null when there is no current cashback and no list entry is redeemable now.
        CashBack cashBack = null;

        if(currentCashBack != null) {
            // Best case scenario - API returning current cashback
            cashBack = currentCashBack;
        } else if(cashBacks != null && !cashBacks.isEmpty()) {
            // Pick first redeemable cashback
            for(CashBack item : cashBacks) {
                // List order decides the result. If the second of three cashbacks is the first one
                // redeemable now, it is returned and the loop stops there.
                if(item.isRedeemableNow()) {
                    cashBack = item;
                    break;
                }
            }
        }

        return cashBack;
    }

    /**
     * Measures meters with ApplicationUtils.getDistanceMeters and formats the result through
     * string resources. A null location, or a distance of exactly 0, returns null, so callers must
     * handle the missing label.
     */
    public String getDistanceAbbreviation(Context context, Location userLocation) {

        if(userLocation != null) {
            float distanceInMeters = ApplicationUtils.getDistanceMeters(
                    userLocation.getLatitude(), userLocation.getLongitude(),
                    latitude, longitude
            );

            if(distanceInMeters >= 1000) {
                // At 1000 m or more the value is shown in kilometres: 2500 m becomes 2.5, passed
                // as a float to merchant_distance_km, and the resource decides the rounding.
                float distanceKm = distanceInMeters / 1000;

                return context.getString(R.string.merchant_distance_km, distanceKm);

            } else if(distanceInMeters > 0) {
                return context.getString(R.string.merchant_distance_m, distanceInMeters);
            }
        }
        return null;
    }

    public String getEncodedMerchantId() {
        // The id is shuffled first and the shuffled text is then mapped from digits to letters.
        // Swapping the two calls would change the encoded value.
        String stringToEncode = ApplicationUtils.shuffleString(id);
        return ApplicationUtils.mapDigitsToLetters(stringToEncode);
    }

    public Image getMainCover() {
        // The first image counts as the main cover. A null or empty list yields null, and
        // getMainCoverUrl passes that null on.
        if(coverImages != null && !coverImages.isEmpty()) {
            return coverImages.get(0);
        }
        return null;
    }

    public String getMainCoverUrl() {
        Image mainCover = getMainCover();
        return mainCover != null ? mainCover.url : null;
    }

    /**
     * Builds a merchant URI of the form scheme://authority/type?queryDataKey=encoded_merchant_id
     *
     * @return the URI as a string
     */
    public String getMerchantUriAsString(String scheme, String authority, String type, String queryDataKey) {
        // appendPath and appendQueryParameter percent-encode their values, so type and the encoded
        // id may contain characters that are reserved in URIs.
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(scheme)
                .authority(authority)
                .appendPath(type)
                .appendQueryParameter(queryDataKey, getEncodedMerchantId());
        return builder.build()
                .toString();
    }
}
