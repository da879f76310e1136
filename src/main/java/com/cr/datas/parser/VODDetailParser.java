/*
 * Builds a VODMovieDetail and its play URLs from a movie-detail JSON response and saves both,
 * translating text fields along the way. parse reads "data"."detail" and swaps in cached
 * translations for title, area, language, director and the "actor" field. The uncached ones are
 * queued in one newline-joined batch, and the "content" text goes out as a separate request. Play
 * URLs come from a single "url" or from the "vurl" array and are grouped into page titles of ten.
 * The detail row is inserted first, then URL rows that carry the kid, pid and mid of the movie
 * passed in.
 */
package com.cr.datas.parser;

import android.content.Context;
import android.text.TextUtils;

import com.cr.zalvetor.R;
import com.data.db.cls.DBMgr;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;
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

public class VODDetailParser {
    private static final String TAG = "VODDetailParser";
    /**
     * parse dereferences this field, so calling parse after release throws NullPointerException.
     */
    private JsonParser jsonParser;

    public VODDetailParser() {
        jsonParser = new JsonParser();
    }

    public void parse(Context context,VODMovie movie,String data) {
        if (TextUtils.isEmpty(data)) return;
        // getAsJsonObject throws IllegalStateException when the top-level value is not an object.
        JsonObject jsonObject = jsonParser.parse(data).getAsJsonObject();
        if (jsonObject == null) return;

        VODMovieDetail detail = new VODMovieDetail();
        JsonObject dataObject = JsonHelper.getAsObject(jsonObject, "data");
        if (dataObject == null) return;
        JsonObject detailObject = JsonHelper.getAsObject(dataObject, "detail");
        if (detailObject == null) return;

        DBMgr mgr = DBMgr.Ins();
        Query<TranslationEntry> query = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
        String dstLang = TransUtils.getDstLang(context, "");
        String sourceContent;
        StringBuilder sourceText = new StringBuilder();

        String name = JsonHelper.getAsString(detailObject, "title");
        String language = JsonHelper.getAsString(detailObject, "language");
        String area = JsonHelper.getAsString(detailObject, "area");
        String director = JsonHelper.getAsString(detailObject, "director");
        // From here the variable actor holds the "content" text and writer holds the "actor" text;
        // below they are stored with setContent and setActor respectively.
        String actor = JsonHelper.getAsString(detailObject, "content");
        String writer = JsonHelper.getAsString(detailObject, "actor");

        TranslationEntry entry;
        // parameter 0: source text, parameter 1: target language
        query.setParameter(0, name);
        query.setParameter(1, dstLang);
        // A cached entry replaces the field at once. A miss appends the source text to the batch,
        // one line per field, in the order title, area, language, director, then the "actor" text.
        entry = query.unique();
        if (entry == null) {
            sourceText.append(name);
            sourceText.append("\n");
        } else {
            name = entry.getTranslationText();
        }

        query.setParameter(0, area);
        query.setParameter(1, dstLang);
        entry = query.unique();
        if (entry == null) {
            sourceText.append(area);
            sourceText.append("\n");
        } else {
            area = entry.getTranslationText();
        }

        query.setParameter(0, language);
        query.setParameter(1, dstLang);
        entry = query.unique();
        if (entry == null) {
            sourceText.append(language);
            sourceText.append("\n");
        } else {
            language = entry.getTranslationText();
        }

        query.setParameter(0, director);
        query.setParameter(1, dstLang);
        entry = query.unique();
        if (entry == null) {
            sourceText.append(director);
            sourceText.append("\n");
        } else {
            director = entry.getTranslationText();
        }

        query.setParameter(0, writer);
        query.setParameter(1, dstLang);
        entry = query.unique();
        if (entry == null) {
            sourceText.append(writer);
            sourceText.append("\n");
        } else {
            writer = entry.getTranslationText();
        }

        // the content is translated separately from the other fields
        query.setParameter(0, actor);
        query.setParameter(1, dstLang);
        entry = query.unique();
        if (entry == null) {
            // A miss keeps the content text for a request of its own, while a hit sets
            // sourceContent to null so that request is skipped.
            sourceContent = actor;
        } else {
            actor = entry.getTranslationText();
            sourceContent = null;
        }


        detail.setTitle(name);
        detail.setArea(area);
        detail.setLanguage(language);
        detail.setYear(JsonHelper.getAsString(detailObject, "year"));
        detail.setDirector(director);
        detail.setActor(writer);
        detail.setContent(actor);
        detail.setImgUrl(JsonHelper.getAsString(detailObject, "img"));
        int movieTime = JsonHelper.getAsInt(detailObject, "long");
        // The integer "long" value is passed as the only format argument of the
        // detail_duration_fmt resource.
        detail.setDuration(context.getString(R.string.detail_duration_fmt, movieTime));

        ArrayList<VODMovieUrl> arrayList = new ArrayList<>();
        JsonArray array;
        String movieUrl = JsonHelper.getAsString(detailObject, "url");
        int arraySize;
        JsonObject object;
        VODMovieUrl vodMovieUrl;
        // A non-empty single "url" takes priority. Only when it is missing or empty is "vurl"
        // read, and then its size becomes the play-URL count.
        if (TextUtils.isEmpty(movieUrl)) {
            array = JsonHelper.getAsArray(detailObject, "vurl");
            arraySize = array == null ? 0 : array.size();
            detail.setPlayUrlNum(arraySize);
            for (int i = 0; i < arraySize; i++) {
                object = array.get(i).getAsJsonObject();
                vodMovieUrl = new VODMovieUrl();
                vodMovieUrl.setUrl(JsonHelper.getAsString(object, "url"));
                // urlIndex is the position in "vurl", starting at 0, so the rows keep the server's
                // order.
                vodMovieUrl.setUrlIndex(i);
                vodMovieUrl.setKid(movie.getKid());
                vodMovieUrl.setPid(movie.getPid());
                vodMovieUrl.setMid(movie.getMid());

                arrayList.add(vodMovieUrl);
                MLog.d(TAG, vodMovieUrl.toString());
            }
        } else {
            detail.setPlayUrlNum(1);
            vodMovieUrl = new VODMovieUrl();
            vodMovieUrl.setUrl(movieUrl);
            vodMovieUrl.setUrlIndex(0);
            vodMovieUrl.setKid(movie.getKid());
            vodMovieUrl.setPid(movie.getPid());
            vodMovieUrl.setMid(movie.getMid());

            arrayList.add(vodMovieUrl);
            MLog.d(TAG, vodMovieUrl.toString());
        }

        ArrayList<String> pageTitles = new ArrayList<>();
        // Full pages of ten come first, then at most one partial page. For example, 23 URLs give
        // pageNum 2 and pageTotal 3, with titles "1-10", "11-20" and "21-23". Exactly 20 URLs give
        // only "1-10" and "11-20", and zero URLs give no titles.
        int pageUrlNum = 10;
        int pageNum = detail.getPlayUrlNum() / pageUrlNum;
        int pageTotal = detail.getPlayUrlNum() % pageUrlNum == 0 ? pageNum : pageNum + 1;

        int star, end;
        for (int i = 0; i < pageNum; i++) {
            star = i * pageUrlNum;
            end = star + pageUrlNum;
            // In this loop end never exceeds the count, since (i+1)*10 is at most pageNum*10, so
            // the clamp only matters for the partial page.
            end = end > detail.getPlayUrlNum() ? detail.getPlayUrlNum() : end;
            pageTitles.add(String.format("%d-%d", star + 1, end));
        }

        // pageTotal - pageNum is 0 or 1, so this loop adds only the trailing partial page, which
        // starts at pageNum * 10.
        for (int i = 0; i < pageTotal - pageNum; i++) {
            star = pageNum * pageUrlNum;
            end = star + pageUrlNum;
            end = end > detail.getPlayUrlNum() ? detail.getPlayUrlNum() : end;
            pageTitles.add(String.format("%d-%d", star + 1, end));
        }

        // defFrom is read from the default destination-language resource and zh_CN from the
        // default source-language resource. Each request uses zh_CN when its text contains Chinese
        // and defFrom otherwise.
        String defFrom = context.getString(R.string.google_translation_def_dst_lang);
        String zh_CN = context.getString(R.string.google_translation_def_src_lang);
        String from;
        Map<String, String> translateResult;
        GoogleTranslationer translationer = GoogleTranslationer.Ins();
        if (sourceText.length() > 0) {
            String source = sourceText.toString();
            from = TransUtils.isContainChinese(source) ? zh_CN : defFrom;
            // The result map is keyed by source line, so each field looks up its own current text;
            // a missing or empty value leaves whatever was set on the detail earlier.
            translateResult = translationer.translation(source, from, dstLang, "\n");
            if (translateResult != null) {
                String value;
                String key;
                key = name;
                value = translateResult.get(key);
                if (!TextUtils.isEmpty(value)) {
                    detail.setTitle(value);
                }

                key = writer;
                value = translateResult.get(key);
                if (!TextUtils.isEmpty(value)) {
                    detail.setActor(value);
                }

                key = language;
                value = translateResult.get(key);
                if (!TextUtils.isEmpty(value)) {
                    detail.setLanguage(value);
                }

                key = area;
                value = translateResult.get(key);
                if (!TextUtils.isEmpty(value)) {
                    detail.setArea(value);
                }

                key = director;
                value = translateResult.get(key);
                if (!TextUtils.isEmpty(value)) {
                    detail.setDirector(value);
                }

            }
        }

        if (!TextUtils.isEmpty(sourceContent)) {
            from = TransUtils.isContainChinese(sourceContent) ? zh_CN : defFrom;
            // The empty separator sends the content as one piece, and its translation is read back
            // under the google_translation_single_line_key resource string.
            translateResult = translationer.translation(sourceContent, from, dstLang, "");
            if (translateResult != null && !translateResult.isEmpty()) {
                String key = context.getString(R.string.google_translation_single_line_key);
                String value = translateResult.get(key);
                if (!TextUtils.isEmpty(value)) {
                    detail.setContent(value);
                }
            }
        }

        // Page titles are set before the insert so they are stored with the detail, and the URL
        // rows follow the detail insert.
        detail.setPageTitles(pageTitles);
        mgr.insertVodMovieDetail(detail);
        mgr.insertVodMovieUrls(arrayList);
    }

    public void release() {
        jsonParser = null;
    }
}
