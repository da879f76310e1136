/*
 * Turns one JSON page of movies for a VODKind into VODMovie records and stores them through DBMgr.
 * When the reported total differs from the kind's cached total, the parser recomputes the kind's
 * cache and UI page counts, saves the kind and clears the kind cache. Each title is first looked
 * up among stored translations for the destination language. Titles with no stored translation are
 * packed into newline-separated batches and sent to GoogleTranslationer, and the results replace
 * titles by original text. Callers read movies and cacheChanged after parse returns, since each
 * call resets both.
 */
package vod;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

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
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.Map;

import androidx.collection.SimpleArrayMap;

import utils.EXUtils;
import com.rendara.utils.JsonHelper;
import com.zalvetor.R;

public final class VODMovieParser2
{
    /**
     * Null after empty input or a missing JSON object; otherwise holds every movie whose item
     * parsed without an exception, in list order.
     */
    public ArrayList<VODMovie> movies;
    /**
     * True only when the total shrank and the kind's cache page index had to be pulled back to the
     * new last page.
     */
    public boolean cacheChanged;

    public final void parse(Context context, String jsonStr, VODKind kind)
    {
        // Cleared first so an early return never leaves results from an earlier call visible.
        movies = null;
        this.cacheChanged = false;
        if (TextUtils.isEmpty(jsonStr))
        {
            return;
        }
        JsonObject containerObj = JsonParser.parseString(jsonStr).getAsJsonObject();
        if (null == containerObj)
        {
            return;
        }
        DBMgr dbMgr = DBMgr.Ins();
        int movieNum = 0;
        JsonObject dataObj = JsonHelper.getAsObject(containerObj, "data");
        JsonArray jsonArray = null;
        if (dataObj != null)
        {
            jsonArray = JsonHelper.getAsArray(dataObj, "list");
        }
        // movieNum stays 0 when either "data" or "list" is absent, which skips the loop and the
        // database insert.
        if (jsonArray != null)
        {
            movieNum = jsonArray.size();
        }
        MLog.d("a", String.format("VODMovieParser parse %d movies", movieNum));
        int hotNum = kind.getHotNum(); // 固定条数
        int totalMovieNum = JsonHelper.getAsInt(dataObj, "totalCount", 0);
        // 最大条数
        if (hotNum > 0)
        {
            // Caps the total at the fixed count and writes the cap back: hotNum 50 with totalCount
            // 300 stores 50.
            totalMovieNum = Math.min(hotNum, totalMovieNum);
            kind.setHotNum(totalMovieNum);
        }
        int totalMovieNumCached = kind.getTotalMovieNum();
        // kind id -1 uses smaller pages
        int cachePageSize = kind.getKid() == -1 ? 80 : 180;
        int uiPageSize = kind.getKid() == -1 ? 8 : 12;
        // Paging is recomputed and saved only when the total changed, so an unchanged total costs
        // no database write.
        if (totalMovieNumCached != totalMovieNum)
        {
            // Ceiling division: 400 movies at 180 per cache page gives 2 remainder 40, so 3 pages,
            // and 40 is stored as the mod.
            int cachePageTotal = totalMovieNum / cachePageSize;
            int cachePageMod = totalMovieNum % cachePageSize;
            if (cachePageMod != 0)
            {
                cachePageTotal++;
            }
            // Same rounding for UI pages: 400 at 12 per page gives 33 remainder 4, so 34.
            int uiPageTotal = totalMovieNum / uiPageSize;
            int uiPageMod = totalMovieNum % uiPageSize;
            if (uiPageMod != 0)
            {
                uiPageTotal++;
            }

            if (totalMovieNum == 0)
            {
                // An empty list marks no UI page (-1) and resets the cache page index to 1.
                kind.setUiPageIndex(-1);
                kind.setCachePageIndex(1);
            } else
            {
                if (totalMovieNum < totalMovieNumCached)
                {
                    // Also fires when the index equals the new total: cached 500 shrinking to 300
                    // with index 3 gives 2 cache pages, so the index moves to 2 and the UI index
                    // to 24 of 25.
                    if (kind.getCachePageIndex() >= cachePageTotal)
                    {
                        kind.setUiPageIndex(uiPageTotal > 1 ? (uiPageTotal - 1) : -1);
                        kind.setCachePageIndex(cachePageTotal);
                        this.cacheChanged = true;
                    }
                }
            }
            kind.setCachePageMod(cachePageMod);
            kind.setCachePageTotalNum(cachePageTotal);
            kind.setUiPageTotalNum(uiPageTotal);
            kind.setTotalMovieNum(totalMovieNum);
            dbMgr.updateVodKind(kind);
            dbMgr.clearVodKindCache();
        }
        int kid = kind.getKid();
        int pid = kind.getPid();
        this.movies = new ArrayList<>(movieNum);

        ArrayList<StringBuilder> builderList1 = new ArrayList<>(0);
        StringBuilder builder1 = new StringBuilder();
        ArrayList<StringBuilder> builderList2 = new ArrayList<>(0);
        StringBuilder builder2 = new StringBuilder();

        // Maps each queued title's queue number to its position in movies, so the translated
        // titles can be written back.
        SparseIntArray idxs = new SparseIntArray();
        int idx = 0;

        final int maxLen = 1500;
        // One prepared query, keyed by title and destination language, is reused for every item by
        // resetting its two parameters.
        Query<TranslationEntry> translationEntryQuery = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");

        final HostUtil host = HostUtil.Ins();
        String dstLang = EXUtils.getDstLang(context);
        MLog.d("a", "dstLang=" + dstLang);
        for (int i = 0; i < movieNum; ++i)
        {
            try
            {
                // Batches rotate once they reach 1500 characters, so a batch can run past that by
                // the last title appended.
                if (builder1.length() >= maxLen)
                {
                    builderList1.add(builder1);
                    builder1 = new StringBuilder();
                }
                if (builder2.length() >= maxLen)
                {
                    builderList2.add(builder2);
                    builder2 = new StringBuilder();
                }
                JsonObject obj = (JsonObject) jsonArray.get(i);
                VODMovie movie = new VODMovie();
                String title = JsonHelper.getAsString(obj, "title", "");
                title = title.trim();
                movie.setTitle(title);
                movie.setMid(JsonHelper.getAsInt(obj, "id", 0));
                String img = JsonHelper.getAsString(obj, "img", "");
                if (!TextUtils.isEmpty(img))
                {
                    // Relative paths are prefixed with the current data host: "/a.jpg" becomes
                    // that host followed by "/a.jpg".
                    if ((!img.startsWith("http://")) && (!img.startsWith("https://")))
                    {
                        img = String.format("%s%s", host.getCurDataHost(), img);
                    }
                }
                movie.setImg(img);
                movie.setKid(kid);
                movie.setPid(pid);
                movie.setPlayPos(-1);

                TranslationEntry entry = null;
                translationEntryQuery.setParameter(0, title);
                translationEntryQuery.setParameter(1, dstLang);
                entry = translationEntryQuery.unique();
                if (entry != null)
                {
                    title = entry.getTranslationText();
                    movie.setTitle(title);
                } else
                {
                    // Titles containing Chinese go to the first batches and titles with lowercase
                    // letters go to the second. Titles with neither are never translated. idxs
                    // maps each queued title's order to its position in movies.
                    if (TransUtils.isContainChinese(title))
                    {
                        builder1.append(title);
                        builder1.append("\n");
                        idxs.put(idx, this.movies.size());
                        ++idx;
                    }else if (TransUtils.isContainLowerCase(title))
                    {
                        builder2.append(title);
                        builder2.append("\n");
                        idxs.put(idx, this.movies.size());
                        ++idx;
                    }
                }
                // Any exception above drops only this item, and the add comes after the idxs
                // entry, so every queued index points at an added movie.
                this.movies.add(movie);
            } catch (Exception e)
            {
            }
        }
        // Nothing is inserted or cleared when the page had no items.
        if (movieNum > 0)
        {
            if (builder1.length() > 0)
            {
                builderList1.add(builder1);
            }
            if (builder2.length() > 0)
            {
                builderList2.add(builder2);
            }
            if (idx > 0)
            {
                // The first batches pass a source language read from a string resource, and the
                // second batches pass an empty source.
                final String sep = context.getString(R.string.google_translation_def_src_lang);
                SimpleArrayMap transMap = new ArrayMap<>();
                GoogleTranslationer googleTranslationer = GoogleTranslationer.Ins();
                int count = builderList1.size();
                for (int i = 0; i < count; ++i)
                {
                    Map<String, String> map = googleTranslationer.translation(builderList1.get(i).toString(), sep, dstLang, "\n");
                    if (map != null)
                    {
                        // Requires the returned map to be a SimpleArrayMap for this cast; results
                        // are merged by original title across all batches.
                        transMap.putAll((SimpleArrayMap) map);
                    }
                }
                count = builderList2.size();
                for (int i = 0; i < count; ++i)
                {
                    Map<String, String> map = googleTranslationer.translation(builderList2.get(i).toString(), "", dstLang, "\n");
                    if (map != null)
                    {
                        transMap.putAll((SimpleArrayMap) map);
                    }
                }
                for (int i = 0; i < idx; ++i)
                {
                    VODMovie movie = this.movies.get(idxs.get(i));
                    String title = movie.getTitle();
                    // Duplicate titles share one key, so each copy gets the same translation; a
                    // missing or empty result keeps the original title.
                    title = (String) transMap.get(title);
                    if (!TextUtils.isEmpty(title))
                    {
                        movie.setTitle(title);
                    }
                }
            }
            // Movies are stored after translation, so saved titles already carry any translated
            // text, and the movie cache is cleared afterward.
            dbMgr.insertVodMovies(this.movies);
            dbMgr.clearVodMovieCache();
        }
    }
}
