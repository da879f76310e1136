/*
 * Turns a category-list JSON response into VODKind rows, headed by a synthetic "all" kind, and
 * stores them with translated names. parse splits each category name at its first "/", applies any
 * cached translation, and queues the rest in two batches. Names with Chinese are translated from
 * the default source language, and names with lowercase letters are sent with an empty source.
 * Both results are merged into one map keyed by source name and applied over the list before it is
 * inserted and the kind cache is cleared.
 */
package com.cr.datas.parser;

import android.content.Context;
import android.text.TextUtils;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.cr.zalvetor.R;
import com.data.db.cls.DBMgr;
import com.datas.VODKind;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.rendara.utils.MLog;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Map;

import com.rendara.utils.JsonHelper;

public class VODKindParser {
    private static final String TAG = "VODKindParser";

    private JsonParser jsonParser;

    public VODKindParser() {
        jsonParser = new JsonParser();
    }

    public void parse(Context context, String data) {
        if (TextUtils.isEmpty(data)) return;
        JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
        if (jsonObject == null) return;
        JsonObject dataObject = JsonHelper.getAsObject(jsonObject, "data");
        // A missing "data" or "category" leaves size at zero, and then nothing is stored, not even
        // the "all" kind.
        JsonArray categoryArray = dataObject == null ? null : JsonHelper.getAsArray(dataObject, "category");
        ArrayList<VODKind> vodKindList = new ArrayList<>();

        // The "all" kind uses pid 0, kid -5 and the R.string.all text, and its page and cache
        // counters start at the same values given to each parsed kind.
        VODKind kind = new VODKind();
        kind.setPid(0);
        kind.setKid(-5);
        kind.setName(context.getString(R.string.all));
        kind.setUiPageIndex(-1);

        kind.setCachePageMod(0);
        kind.setCachePageIndex(-1);
        kind.setCachePageTotalNum(0);

        kind.setUiPageTotalNum(0);
        kind.setTotalMovieNum(0);
        vodKindList.add(kind);


        int size, humpName, normalName;
        JsonObject categoryObject;
        VODKind vodKind;

        Query<TranslationEntry> query = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        String dstLang = TransUtils.getDstLang(context, "");
        MLog.d(TAG, "dstLang=" + dstLang);

        StringBuilder humpNameText = new StringBuilder();
        StringBuilder normalText = new StringBuilder();

        TranslationEntry entry;
        size = categoryArray == null ? 0 : categoryArray.size();
        String name;
        for (int i = 0; i < size; i++) {
            // Any exception in one entry, such as ClassCastException from a non-object element,
            // drops that entry without logging and moves on to the next.
            try {
                categoryObject = (JsonObject) categoryArray.get(i);
                vodKind = new VODKind();

                name = JsonHelper.getAsString(categoryObject, "name", "");
                // Only the text before the first slash is kept, so "Action / Adventure" becomes
                // "Action", and a name without a slash is just trimmed.
                name = name.split("/")[0].trim();

                // A missing "pid" defaults to -5 and a missing "id" defaults to 0.
                vodKind.setPid(JsonHelper.getAsInt(categoryObject, "pid", -5));
                vodKind.setKid(JsonHelper.getAsInt(categoryObject, "id", 0));
                vodKind.setUiPageIndex(-1);

                vodKind.setCachePageMod(0);
                vodKind.setCachePageIndex(-1);
                vodKind.setCachePageTotalNum(0);

                vodKind.setUiPageTotalNum(0);
                vodKind.setTotalMovieNum(0);

                // parameter 0: source text, parameter 1: target language
                query.setParameter(0, name);
                query.setParameter(1, dstLang);
                entry = query.unique();
                if (entry == null) {
                    // The Chinese check comes first, and a name matching neither check is not
                    // queued and keeps its source text.
                    if (TransUtils.isContainChinese(name)) {
                        humpNameText.append(name);
                        humpNameText.append("\n");
                    } else if (TransUtils.isContainLowerCase(name)) {
                        normalText.append(name);
                        normalText.append("\n");
                    }
                } else {
                    name = entry.getTranslationText();
                }
                vodKind.setName(name);

                vodKindList.add(vodKind);
                MLog.d(TAG, vodKind.toString());
            } catch (Exception e) {
            }
        }

        if (size > 0) {
            humpName = humpNameText.length();
            normalName = normalText.length();
            String defFrom = context.getString(R.string.google_translation_def_src_lang);
            SimpleArrayMap<String, String> translateMap = new ArrayMap<>();
            Map<String, String> partsResultMap;
            GoogleTranslationer translationer = GoogleTranslationer.Ins();
            if (humpName > 0) {
                // The Chinese batch uses the default-source resource, while the lowercase batch
                // below passes an empty source string.
                partsResultMap = translationer.translation(humpNameText.toString(), defFrom, dstLang, "\n");
                if (partsResultMap != null) {
                    // Both batch results merge into one map, so a key present in both takes the
                    // value from the later lowercase batch.
                    translateMap.putAll((SimpleArrayMap<String, String>) partsResultMap);
                }
            }

            if (normalName > 0) {
                defFrom = "";
                partsResultMap = translationer.translation(normalText.toString(), defFrom, dstLang, "\n");
                if (partsResultMap != null) {
                    translateMap.putAll((SimpleArrayMap<String, String>) partsResultMap);
                }
            }

            if (!translateMap.isEmpty()) {
                for (int i = 0; i < vodKindList.size(); i++) {
                    vodKind = vodKindList.get(i);
                    // The lookup uses each kind's current name, which for cache hits is already
                    // the translated text; the "all" kind is looked up as well.
                    name = translateMap.get(vodKind.getName());
                    if (!TextUtils.isEmpty(name)) {
                        vodKind.setName(name);
                    }
                }
            }

            DBMgr.Ins().insertVodKinds(vodKindList);
            // The kind cache is cleared after the insert, and only when the category list was
            // non-empty.
            DBMgr.Ins().clearVodKindCache();
        }
    }

    public void release() {
        jsonParser = null;
    }
}
