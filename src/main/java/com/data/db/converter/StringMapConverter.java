package com.data.db.converter;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

/** String map (subtitle language to path) as a JSON object. */
public class StringMapConverter extends GsonConverter<Map<String, String>> {
    public StringMapConverter() {
        super(new TypeToken<Map<String, String>>() { }.getType());
    }
}
