package com.data.db.converter;

import com.google.gson.reflect.TypeToken;

import com.datas.Type_extend;

/** Filter tags of a Primary_label as JSON. */
public class TypeExtendConverter extends GsonConverter<Type_extend> {
    public TypeExtendConverter() {
        super(new TypeToken<Type_extend>() { }.getType());
    }
}
