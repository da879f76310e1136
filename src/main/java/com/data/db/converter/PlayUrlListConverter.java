package com.data.db.converter;

import com.google.gson.reflect.TypeToken;

import com.datas.Play_url;

import java.util.List;

/** Episode list of a MovieDetail as JSON. */
public class PlayUrlListConverter extends GsonConverter<List<Play_url>> {
    public PlayUrlListConverter() {
        super(new TypeToken<List<Play_url>>() { }.getType());
    }
}
