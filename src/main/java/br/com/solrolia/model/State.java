package br.com.solrolia.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/**
 * A Brazilian state with some of its cities, read from the asset states.json. The first state
 * and the first city of each state are the "select" placeholders of the spinners.
 */
public class State {
    public String name;
    public List<City> cities;

    public static List<State> getAll(Context context) {
        try {
            Reader reader = new InputStreamReader(context.getAssets().open("states.json"), "UTF-8");
            try {
                return new Gson().fromJson(reader, new TypeToken<List<State>>() {
                }.getType());
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public String toString() {
        // Shown by the spinner's ArrayAdapter.
        return name;
    }

    public static class City {
        public String name;

        @Override
        public String toString() {
            return name;
        }
    }
}
