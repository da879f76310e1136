/*
 * Turns a JSON page of movies for one VOD kind into VODMovie objects. It keeps the kind's paging
 * counters in step with the server's total count and translates titles before storing the movies.
 * parse first recalculates the cache and UI page counts on the VODKind and saves it through DBMgr.
 * It then builds the movie list, taking titles from the translation table or, failing that, from
 * batched GoogleTranslationer calls, and finally inserts the movies. Results are left in fields
 * read through getVodMovies and isNeedReboot, so callers read them after parse returns and before
 * the next parse.
 */
package com.cr.datas.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import com.cr.zalvetor.R;
import com.data.db.cls.DBMgr;
import com.datas.VODKind;
import com.datas.VODMovie;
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

public class VODMovieParser {
    /**
     * After release, parse and parseTotalCount can no longer be called, because both use
     * jsonParser.
     */
    public void release() {
        jsonParser = null;
        vodMovies = null;
    }

    /**
     * Null before any parse and after parse got empty JSON; an empty list when the page held no
     * items.
     */
    public ArrayList<VODMovie> getVodMovies() {
        return vodMovies;
    }

    /**
     * True only when the last parse had to pull the kind's page indexes back because the total
     * shrank below the saved cache page.
     */
    public boolean isNeedReboot() {
        return needReboot;
    }

    private boolean needReboot;
    private static final String TAG = VODMovieParser.class.getSimpleName();
    private JsonParser jsonParser;
    private ArrayList<VODMovie> vodMovies;

    public VODMovieParser() {
        jsonParser = new JsonParser();
    }

    /**
     * force resets paging to the first cache page even when the total is unchanged. Both output
     * fields are cleared first, so results from an earlier call never survive an early return.
     */
    public void parse(Context context, String json, VODKind vodKind, boolean force) {
        vodMovies = null;
        needReboot = false;
        if (TextUtils.isEmpty(json))
            return;
        JsonObject root = jsonParser.parse(json).getAsJsonObject();
        if (root == null)
            return;
        DBMgr dbMgr = DBMgr.Ins();
        JsonObject dataRoot = JsonHelper.getAsObject(root, "data");
        JsonArray array = dataRoot != null ? JsonHelper.getAsArray(dataRoot, "list") : null;
        int count = array == null ? 0 : array.size();
        MLog.d(TAG, String.format("VODMovieParser parse %d movies", count));
        int totalCount = JsonHelper.getAsInt(dataRoot, "totalCount", 0);
        int totalMovieNum = vodKind.getTotalMovieNum();
        // Kind id -1 uses smaller pages, with 80 per cache page and 8 per UI page, against 180 and
        // 12 for every other kind.
        int CACHE_DATA_SIZE = -1 != vodKind.getKid() ? 180 : 80;
        int UI_DATA_SIZE = -1 != vodKind.getKid() ? 12 : 8;
        // Paging is recomputed and saved, and the kind cache cleared, only when the server total
        // differs from the stored one or when forced.
        if (totalMovieNum != totalCount || force) {
            // Ceiling division: a total of 400 at 180 per page gives 2 full pages and a remainder
            // of 40, so 3 cache pages; at 12 per UI page it gives 33 and a remainder of 4, so 34.
            int cachePageTotalNum = totalCount / CACHE_DATA_SIZE;
            int cachePageMod = totalCount % CACHE_DATA_SIZE;
            if (cachePageMod != 0)
                cachePageTotalNum++;
            int uiPageTotalNum = totalCount / UI_DATA_SIZE;
            uiPageTotalNum += totalCount % UI_DATA_SIZE == 0 ? 0 : 1;
            if (totalCount == 0 || force) {
                vodKind.setUiPageIndex(-1);
                vodKind.setCachePageIndex(1);
            } else if (totalCount < totalMovieNum && vodKind.getCachePageIndex() >= cachePageTotalNum) {
                vodKind.setUiPageIndex(uiPageTotalNum > 1 ? uiPageTotalNum - 1 : -1);
                vodKind.setCachePageIndex(cachePageTotalNum);
                needReboot = true;
            }
            vodKind.setCachePageMod(cachePageMod);
            vodKind.setCachePageTotalNum(cachePageTotalNum);
            vodKind.setUiPageTotalNum(uiPageTotalNum);
            vodKind.setTotalMovieNum(totalCount);
            dbMgr.updateVodKind(vodKind);
            dbMgr.clearVodKindCache();
        }

        final int kid = vodKind.getKid();
        final int pid = vodKind.getPid();
        vodMovies = new ArrayList<>(count);
        // Relative image paths from the server are prefixed with this host string.
        String imgDomain = context.getString(R.string.cr_host);
        // Untranslated titles are gathered as newline-separated text in chunks, one list for
        // titles containing Chinese and one for titles with lowercase letters, so that each chunk
        // goes to the translator in a single call.
        ArrayList<StringBuilder> untranslatedChinese = new ArrayList<>(0);
        StringBuilder untranslatedSBChinese = new StringBuilder();
        ArrayList<StringBuilder> untranslatedEnglish = new ArrayList<>(0);
        StringBuilder untranslatedSBEnglish = new StringBuilder();
        SparseIntArray screenLineMap = new SparseIntArray();
        int untranslatedCount = 0;
        // One query is reused for every title; parameter 0 is the title and parameter 1 the target
        // language.
        Query<TranslationEntry> query = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        String dstLang = TransUtils.getDstLang(context, "");
        MLog.d(TAG, "dstLang=" + dstLang);
        for (int i = 0; i < count; ++i) {
            try {
                // A chunk is closed once it reaches 1500 characters, but the check runs before
                // each title is added, so a chunk can run past 1500 by one title.
                if (untranslatedSBChinese.length() >= 1500) {
                    untranslatedChinese.add(untranslatedSBChinese);
                    untranslatedSBChinese = new StringBuilder();
                }
                if (untranslatedSBEnglish.length() >= 1500) {
                    untranslatedEnglish.add(untranslatedSBEnglish);
                    untranslatedSBEnglish= new StringBuilder();
                }
                // An item that is not a JSON object, or any other exception in this block, is
                // swallowed and that item is left out of vodMovies.
                JsonObject item = (JsonObject) array.get(i);
                VODMovie vodMovie = new VODMovie();
                String title = JsonHelper.getAsString(item, "title", "");
                vodMovie.setTitle(title);
                vodMovie.setMid(JsonHelper.getAsInt(item, "id", 0));
                String img = JsonHelper.getAsString(item, "img", "");
                // Empty values and absolute http or https URLs are kept as they are; anything else
                // is treated as a path on imgDomain.
                vodMovie.setImg(TextUtils.isEmpty(img) || img.startsWith("http://") || img.startsWith("https://") ? img : String.format("%s%s", imgDomain, img));
                vodMovie.setKid(kid);
                vodMovie.setPid(pid);
                vodMovie.setPlayPos(-1);

                query.setParameter(0, title);
                query.setParameter(1, dstLang);
                // A stored translation for this title and language replaces the title at once.
                // Otherwise the title is queued for online translation if it contains Chinese or
                // lowercase letters, and left unchanged if it contains neither.
                TranslationEntry entry = query.unique();
                if (entry == null) {
                    if (TransUtils.isContainChinese(title)) {
                        untranslatedSBChinese.append(title).append("\n");
                        untranslatedCount++;
                        // Maps the n-th untranslated title to its index in vodMovies. Keys always run
                        // 0, 1, 2... in order.
                        screenLineMap.put(screenLineMap.size(), vodMovies.size());
                    } else if (TransUtils.isContainLowerCase(title)) {
                        untranslatedSBEnglish.append(title).append("\n");
                        untranslatedCount++;
                        screenLineMap.put(screenLineMap.size(), vodMovies.size());
                    }
                } else {
                    vodMovie.setTitle(entry.getTranslationText());
                }
                vodMovies.add(vodMovie);

                MLog.d(TAG, vodMovie.toString());
            } catch (Exception e) {
            }
        }
        // With no items nothing is translated or stored, and vodMovies stays an empty list.
        if (count > 0) {
            if (untranslatedSBChinese.length() > 0)
                untranslatedChinese.add(untranslatedSBChinese);
            if (untranslatedSBEnglish.length() > 0)
                untranslatedEnglish.add(untranslatedSBEnglish);
            if (untranslatedCount > 0) {
                // Chinese chunks are sent with the default source language from resources, while
                // lowercase chunks are sent with an empty source language.
                String unknownLang = context.getString(R.string.google_translation_def_src_lang);
                // The results of every chunk are merged by original title, so a title repeated
                // across chunks keeps the translation from the last of them.
                Map<String, String> totalTranslationMapping = new ArrayMap<>();
                GoogleTranslationer gTranslationTool = GoogleTranslationer.Ins();

                for (StringBuilder sb : untranslatedChinese) {
                    Map<String, String> partTranslationMapping = gTranslationTool.translation(sb.toString(), unknownLang, dstLang, "\n");
                    if (partTranslationMapping != null)
                        totalTranslationMapping.putAll(partTranslationMapping);
                }

                for (StringBuilder sb : untranslatedEnglish) {
                    Map<String, String> partTranslationMapping = gTranslationTool.translation(sb.toString(), "", dstLang, "\n");
                    if (partTranslationMapping != null)
                        totalTranslationMapping.putAll(partTranslationMapping);
                }

                // Each queued position is looked up through screenLineMap. The titles still hold
                // their original text here, so they match the keys of the merged mapping. A
                // missing or empty translation leaves the title unchanged.
                for (int i = 0; i < untranslatedCount; ++i) {
                    VODMovie movie = vodMovies.get(screenLineMap.get(i));
                    String translation = totalTranslationMapping.get(movie.getTitle());
                    if (!TextUtils.isEmpty(translation))
                        movie.setTitle(translation);
                }
            }
            // Movies are stored with their final titles, and then the movie cache is cleared.
            dbMgr.insertVodMovies(vodMovies);
            dbMgr.clearVodMovieCache();
        }
    }

    /**
     * Reads only data.totalCount and returns 0 for empty JSON or when the count is absent, 0 being
     * the default passed to getAsInt.
     */
    public int parseTotalCount(Context context, String json) {
        if (TextUtils.isEmpty(json))
            return 0;
        JsonObject root = jsonParser.parse(json).getAsJsonObject();
        if (root == null)
            return 0;
        JsonObject dataRoot = JsonHelper.getAsObject(root, "data");
        return JsonHelper.getAsInt(dataRoot, "totalCount", 0);
    }
}
