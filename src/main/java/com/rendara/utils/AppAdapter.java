/*
 * Process-wide key-value cache over a single SharedPreferences file named rendara_app, reached
 * through the lazily created Ins singleton. While sp is null, which also holds after release,
 * every getter returns its fixed default and every save does nothing. Lists of strings are stored
 * as Gson JSON text under a string key and read back by getObj and getSysImgUrls.
 */
package com.rendara.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendara.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据缓存(SharedPreferences). init 之前读返回默认值, 写被忽略
 */
public class AppAdapter {
    private static AppAdapter ins;
    private SharedPreferences sp;

    public static synchronized AppAdapter Ins() {
        if (ins == null) ins = new AppAdapter();
        return ins;
    }

    public void init(Application application) {
        // Calling init again just reopens the same named file; MODE_PRIVATE keeps it readable only
        // by this app.
        sp = application.getSharedPreferences("rendara_app", Context.MODE_PRIVATE);
    }

    public void release() {
        sp = null;
    }

    public String getStr(String key) {
        return sp == null ? "" : sp.getString(key, "");
    }

    public void saveStr(String key, String val) {
        // apply updates memory at once and writes to disk in the background, so a read straight
        // after a save already sees the new value.
        if (sp != null) sp.edit().putString(key, val).apply();
    }

    public boolean getB(String key) {
        return sp != null && sp.getBoolean(key, false);
    }

    public void saveB(String key, boolean val) {
        if (sp != null) sp.edit().putBoolean(key, val).apply();
    }

    /**
     * @return 没有时 -1
     */
    public int getInt(String key) {
        return sp == null ? -1 : sp.getInt(key, -1);
    }

    public void saveInt(String key, int val) {
        if (sp != null) sp.edit().putInt(key, val).apply();
    }

    public long getLong(String key) {
        // Returns 0 when the key is missing, so a stored 0 and no value look the same.
        return sp == null ? 0L : sp.getLong(key, 0L);
    }

    public void saveLong(String key, long val) {
        if (sp != null) sp.edit().putLong(key, val).apply();
    }

    /**
     * @return 保存的字符串列表(ArrayList), 没有时 null
     */
    public Object getObj(String key) {
        String json = getStr(key);
        if (TextUtils.isEmpty(json)) return null;
        // Malformed JSON, or text that is not an array of strings, returns null instead of
        // throwing.
        try {
            return new Gson().<ArrayList<String>>fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public void saveObj(String key, List<String> list) {
        // A null list is written as the JSON text null, which getObj reads back as null.
        saveStr(key, new Gson().toJson(list));
    }

    public void remove(String key) {
        if (sp != null) sp.edit().remove(key).apply();
    }

    @SuppressWarnings("unchecked")
    public List<String> getSysImgUrls(Context context) {
        Object o = getObj(context.getString(R.string.cache_img_urls));
        // Never null: a missing or unreadable cache gives a new empty list.
        return o == null ? new ArrayList<>() : (List<String>) o;
    }
}
