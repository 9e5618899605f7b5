/*
 * A survey question that Gson reads from the API and that travels in Parcels inside Survey's typed
 * list. The id is written first as an int, then type, title and question as strings, then
 * alternatives and icons as string lists. The Parcel constructor reads them back in exactly that
 * order, so a new field must go at the same place in both.
 */
package br.com.solrolia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One survey question. type is "check" (one tap answers), "option" (pick, then send) or "text";
 * icons holds one icon name per alternative.
 */
public class SurveyQuestions implements Parcelable {

    /**
     * id is a primitive, so a question whose JSON has no id gets 0.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("type")
    private String type;

    @SerializedName("title")
    private String title;

    @SerializedName("question")
    private String question;

    @SerializedName("alternatives")
    private ArrayList<String> alternatives;

    @SerializedName("icons")
    private ArrayList<String> icons;

    protected SurveyQuestions(Parcel in) {
        id = in.readInt();
        type = in.readString();
        title = in.readString();
        question = in.readString();
        // A list written as null by writeStringList comes back as null, not as an empty list.
        alternatives = in.createStringArrayList();
        icons = in.createStringArrayList();
    }

    public static final Creator<SurveyQuestions> CREATOR = new Creator<SurveyQuestions>() {
        @Override
        public SurveyQuestions createFromParcel(Parcel in) {
            return new SurveyQuestions(in);
        }

        @Override
        public SurveyQuestions[] newArray(int size) {
            return new SurveyQuestions[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<String> getAlternatives() {
        return alternatives;
    }

    public ArrayList<String> getIcons() {
        return icons;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(question);
        dest.writeStringList(alternatives);
        dest.writeStringList(icons);
    }
}
