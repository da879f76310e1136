/*
 * Converts an entity property to JSON text and back with one shared Gson. Subclasses pass the full
 * generic Type, so lists and maps keep their element types. Null stays null in both directions.
 */
package com.data.db.converter;

import com.google.gson.Gson;

import org.greenrobot.greendao.converter.PropertyConverter;

import java.lang.reflect.Type;

/** Stores a list or object property as JSON text in one TEXT column. */
public abstract class GsonConverter<P> implements PropertyConverter<P, String> {
    /**
     * Shared by every converter; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();
    private final Type type;

    protected GsonConverter(Type type) {
        this.type = type;
    }

    @Override
    public P convertToEntityProperty(String databaseValue) {
        return databaseValue == null ? null : GSON.fromJson(databaseValue, type);
    }

    @Override
    public String convertToDatabaseValue(P entityProperty) {
        return entityProperty == null ? null : GSON.toJson(entityProperty, type);
    }
}
