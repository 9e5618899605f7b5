/*
 * Lets DBFlow store a PhoneNumber in a single text column by writing it as Gson JSON and reading
 * it back into the same class, so the field keys match in both directions.
 */
package br.com.solrolia.model;

import com.google.gson.Gson;
import com.raizlabs.android.dbflow.converter.TypeConverter;

public class PhoneNumberTypeConverter extends TypeConverter<String, PhoneNumber> {
    @Override
    public String getDBValue(PhoneNumber model) {
        return new Gson().toJson(model, PhoneNumber.class);
    }

    @Override
    public PhoneNumber getModelValue(String data) {
        return new Gson().fromJson(data, PhoneNumber.class);

    }
}
