package com.data.db.converter;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/** ArrayList of strings as a JSON array. */
public class StringListConverter extends GsonConverter<ArrayList<String>> {
    public StringListConverter() {
        super(new TypeToken<ArrayList<String>>() { }.getType());
    }
}
