/*
 * Gson fills a survey from the API's field names, and Parcelable lets it be put in an Intent or
 * Bundle. writeToParcel and the Parcel constructor must keep the same field order: the four
 * strings, then the typed list of SurveyQuestions, which is rebuilt with SurveyQuestions.CREATOR.
 */
package br.com.solrolia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A merchant's survey. Its questions are asked one per screen, each screen taking the first
 * question left in the list.
 */
public class Survey implements Parcelable {

    @SerializedName("merchant_name")
    private String merchantName;

    @SerializedName("merchant_address")
    private String merchantAddress;

    @SerializedName("cover")
    private String coverUrl;

    @SerializedName("thumbnail")
    private String thumbnailUrl;

    @SerializedName("questions")
    private ArrayList<SurveyQuestions> questions;

    protected Survey(Parcel in) {
        merchantName = in.readString();
        merchantAddress = in.readString();
        coverUrl = in.readString();
        thumbnailUrl = in.readString();
        // A null list is written as null by writeTypedList and also comes back as null, not as an
        // empty list.
        questions = in.createTypedArrayList(SurveyQuestions.CREATOR);
    }

    /**
     * Android uses this to rebuild a Survey, or an array of them, from a Parcel.
     */
    public static final Creator<Survey> CREATOR = new Creator<Survey>() {
        @Override
        public Survey createFromParcel(Parcel in) {
            return new Survey(in);
        }

        @Override
        public Survey[] newArray(int size) {
            return new Survey[size];
        }
    };

    /**
     * Returns the stored list, not a copy, so changes made by a caller show in the survey and in
     * what writeToParcel writes.
     */
    public ArrayList<SurveyQuestions> getQuestions() {
        return questions;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMerchantAddress() {
        return merchantAddress;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(merchantName);
        dest.writeString(merchantAddress);
        dest.writeString(coverUrl);
        dest.writeString(thumbnailUrl);
        dest.writeTypedList(questions);
    }
}
