package br.com.solrolia.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Error body of the API: {"type": "...", "message": "..."}. The message may also come as a list of
 * texts, as in the login answers.
 */
public class ApiError {

    @SerializedName("type")
    public String type;

    @SerializedName("message")
    public JsonElement message;

    /**
     * A list of texts is joined one per line. Returns null when there is no message.
     */
    public String getMessage(Context context) {
        if (message == null || message.isJsonNull()) {
            return null;
        }
        if (message.isJsonArray()) {
            List<String> lines = new ArrayList<>();
            for (JsonElement line : message.getAsJsonArray()) {
                lines.add(line.getAsString());
            }
            return TextUtils.join("\n", lines);
        }
        return message.getAsString();
    }
}
