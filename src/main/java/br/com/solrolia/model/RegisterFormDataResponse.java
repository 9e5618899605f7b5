/*
 * Holds an id, name and email that Gson reads from JSON; the id arrives under the key "id" and is
 * stored in facebookId.
 */
package br.com.solrolia.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RegisterFormDataResponse implements Serializable {

    private static final long serialVersionUID = 6430718596535033374L;

    @SerializedName("id")
    public long facebookId;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;
}
