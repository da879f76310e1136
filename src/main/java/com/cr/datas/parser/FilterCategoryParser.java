/*
 * Turns a filter-category JSON response into area and language VODKind rows and queues their names
 * for translation. parse reads the "area" and "language" string arrays under "data" and builds a
 * kind for each non-empty name. It checks each name against the target language through one shared
 * translation-cache query and stores all kinds through DBMgr. Every name with no cached
 * translation is then sent to GoogleTranslationer in a single newline-joined request.
 */
package com.cr.datas.parser;

import android.content.Context;
import android.text.TextUtils;

import com.cr.zalvetor.R;
import com.data.db.cls.DBMgr;
import com.datas.VODKind;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;

import com.rendara.utils.JsonHelper;

public class FilterCategoryParser {

    public void parse(Context context,String data) {
        // Null or empty input stores nothing and makes no translation call.
        if (TextUtils.isEmpty(data)) return;
        JsonParser jsonParser=new JsonParser();
        JsonElement element=jsonParser.parse(data);
        JsonObject jsonObject=null;
        // A parsed value that is not a JSON object, such as a top-level array, ends parsing
        // quietly, while malformed text still throws from Gson.
        if (element!=null&&element.isJsonObject()) {
            jsonObject=element.getAsJsonObject();
        }
        if (jsonObject == null) return;
        JsonObject object=JsonHelper.getAsObject(jsonObject,"data");
        if (object == null) return;

        ArrayList<VODKind> areas=new ArrayList<>();
        ArrayList<VODKind> languages=new ArrayList<>();
        JsonArray array;
        int arraySize;
        array=JsonHelper.getAsArray(object, "area");
        // A missing "area" array counts as size zero, so the loop below is skipped.
        arraySize=array == null?0:array.size();
        DBMgr dbMgr=DBMgr.Ins();
        // The query is built once with empty arguments and rebound with setParameter for every
        // name in both loops.
        Query<TranslationEntry> query=TranslationDBMgr.Ins().getTranslationEntryQuery("","");
        String dstLang=TransUtils.getDstLang(context,"");

        StringBuilder sourceContent=new StringBuilder();
        String sourceText;
        for (int i=0;i < arraySize;i++) {
            sourceText=array.get(i).getAsString();
            if (TextUtils.isEmpty(sourceText))continue;
            VODKind vodKind=new VODKind();
            // Area kinds share pid -4 and kid -2, and language kinds below differ only in having
            // kid -3.
            vodKind.setPid(-4);
            vodKind.setKid(-2);
            vodKind.setName(sourceText);

            // parameter 0: source text, parameter 1: target language
            query.setParameter(0,sourceText);
            query.setParameter(1,dstLang);
            // greenDAO's unique() returns null when no row matches, which marks the name as not
            // yet cached for dstLang.
            TranslationEntry entry=query.unique();
            if (entry == null) {
                // Names are joined with a newline, the same separator later passed to translation,
                // so two uncached areas A and B give "A\nB\n".
                sourceContent.append(sourceText);
                sourceContent.append("\n");
            }

            areas.add(vodKind);
        }

        array=JsonHelper.getAsArray(object, "language");
        arraySize=array == null?0:array.size();
        for (int j=0;j < arraySize;j++) {
            sourceText=array.get(j).getAsString();
            if (TextUtils.isEmpty(sourceText))continue;
            VODKind vodKind=new VODKind();
            vodKind.setPid(-4);
            vodKind.setKid(-3);
            vodKind.setName(sourceText);

            query.setParameter(0,sourceText);
            query.setParameter(1,dstLang);
            TranslationEntry entry=query.unique();
            if (entry == null) {
                sourceContent.append(sourceText);
                sourceContent.append("\n");
            }

            languages.add(vodKind);
        }

        // Kinds are saved with their source names, and the translation request below does not
        // rename them in this method.
        dbMgr.insertVodKinds(areas);
        dbMgr.insertVodKinds(languages);

        if (sourceContent.length() > 0) {
            String defFrom=context.getString(R.string.google_translation_def_src_lang);
            // The source language comes from the google_translation_def_src_lang resource and the
            // target from TransUtils, matching the cache lookups above.
            GoogleTranslationer.Ins().translation(sourceContent.toString(),defFrom,dstLang,"\n");
        }
    }

    public void release() {

    }
}
