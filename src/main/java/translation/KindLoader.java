/*
 * Builds the global category and item tables in AppMain from a JSON payload, translating category
 * and item names for display. translate serves cached translations from a local database query and
 * queues every uncached Chinese or lowercase text into newline-joined batches, returning an empty
 * string for those. loadKinds parses all items first, then adds the favorites and decoder
 * categories, restores the remembered category and item, and only then sends the queued batches to
 * GoogleTranslationer and fills every display field left empty. The chunk lists and builders are
 * instance state, so one loader serves one loadKinds call.
 */
package translation;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.live.cherrytv.R;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.JsonHelper;

import app.task.TaskManager;
import app.data.KindKey;
import org.greenrobot.greendao.query.Query;
import app.data.Channel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.collection.SimpleArrayMap;

import utils.AppMain;

public final class KindLoader {

    /**
     * Reused as a lookup probe: its name is set to each item's category before the
     * kindKeys.contains check, so no new key is built for known categories.
     */
    public KindKey curKind;

    /**
     * Its retryCount is used by loadKinds as a running count of parsed items and as their order
     * numbers.
     */
    public TaskManager owner = null;

    /**
     * Filled chunks waiting for batch translation, each a StringBuilder of newline-terminated
     * texts of at most about 1500 characters.
     */
    public ArrayList chineseChunks = new ArrayList(0);
    public ArrayList lowerCaseChunks = new ArrayList(0);

    /**
     * Chunks currently being filled; they are appended to the lists above when full or when
     * parsing ends.
     */
    public StringBuilder sbChinese = new StringBuilder();
    public StringBuilder sbLowerCase = new StringBuilder();

    /**
     * Two-parameter query, source text then destination language, created with empty placeholders
     * here and rebound on every translate call.
     */
    public Query<TranslationEntry> mQuery;
    public String mDstLang;


    public ArrayList<Channel> chalList = null;

    public KindLoader(TaskManager cur) {
        TranslationDBMgr db = TranslationDBMgr.Ins();
        owner = cur;
        mQuery = db.getTranslationEntryQuery("", "");
        mDstLang = TransUtils.getDstLang(AppMain.ctx(), "");
    }

    // 返回已缓存的翻译；否则加入待批量翻译的文本并返回空串
    public final String translate(String val) {
        String result = "";
        Query<TranslationEntry> query = mQuery;
        // The query object is shared, so each call overwrites the previous parameters before
        // unique() runs.
        query.setParameter(0, val);
        query.setParameter(1, mDstLang);
        TranslationEntry res = query.unique();
        if (res == null) {
            // Chinese texts and lowercase texts go to separate batches because the two batches are
            // later sent with different source languages.
            if (TransUtils.isContainChinese(val)) {
                int iSrcLen = val.length();
                int iSaveLen = iSrcLen + sbChinese.length();
                // If appending would pass 1500 characters the current chunk is closed first; for
                // example a 1490-character chunk plus a 20-character text gives 1510, so the text
                // starts a new chunk.
                if (iSaveLen > 1500) {
                    chineseChunks.add(sbChinese);
                    sbChinese = new StringBuilder();
                }
                sbChinese.append(val).append("\n");
            } else if (TransUtils.isContainLowerCase(val)) {
                int iSrcLen = val.length();
                int iSaveLen = iSrcLen + sbLowerCase.length();
                if (iSaveLen > 1500) {
                    lowerCaseChunks.add(sbLowerCase);
                    sbLowerCase = new StringBuilder();
                }
                sbLowerCase.append(val).append("\n");
            } else {
                // Text with neither Chinese nor lowercase letters is shown as it is and never
                // queued.
                result = val;
            }
        } else {
            result = res.getTranslationText();
        }
        return result;
    }

    //加载kind对应的频道
    public void loadKinds(String data) {
        // Empty input returns at once and leaves the existing global tables untouched.
        if (TextUtils.isEmpty(data)) return;
        curKind = new KindKey();
        TaskManager xm = owner;
        // Reset so the first parsed item gets order 1.
        xm.retryCount = 0;
        //本地数据
        if (AppMain.kindVals != null) AppMain.kindVals.clear();
        if (AppMain.kindKeys != null) AppMain.kindKeys.clear();
        // The tables are replaced rather than reused; the "All" key is placed at index 0 and its
        // list, chalList, collects every item.
        AppMain.kindVals = new ArrayMap<>();
        AppMain.kindKeys = new ArrayList<>();
        String allStr = AppMain.ctx().getString(R.string.all_tv);
        KindKey keys = new KindKey();
        keys.name = allStr;
        keys.showName = allStr;
        AppMain.kindKeys.add(keys);

        chalList = new ArrayList<>();
        AppMain.kindVals.put(keys.name, chalList);
        try {
                // Expects an object with a "data" array; a missing array yields zero items, so
                // only the "All" key is kept.
                JsonObject channelObj = JsonHelper.getAsObject(data);
                JsonArray arrayChannel = JsonHelper.getAsArray(channelObj, "data");
                int size = arrayChannel == null ? 0 : arrayChannel.size();
                for (int i = 0; i < size; i++) {
                    JsonObject itemObject = arrayChannel.get(i).getAsJsonObject();
                    String category = JsonHelper.getAsString(itemObject, "category");
                    String deco = JsonHelper.getAsString(itemObject, "deco");
                    Channel item = new Channel();
                    item.name = JsonHelper.getAsString(itemObject, "name");
                    // Holds the translated name, or an empty string when the name was queued for
                    // batch translation and will be filled at the end.
                    item.logoUrl = translate(item.name);
                    item.category = category;
                    if (!TextUtils.isEmpty(deco)) {
                        deco.equals("1");
                    }
                    item.url = JsonHelper.getAsString(itemObject, "url");

                    item.epgId = JsonHelper.getAsString(itemObject, "icon");
                    item.tag = JsonHelper.getAsString(itemObject, "foreshow");

                    curKind.name = category;
                    // The first item of a new category appends its key, with a possibly empty
                    // translated showName, and creates an empty list for it.
                    if (!AppMain.kindKeys.contains(curKind)) {
                        KindKey kind = new KindKey();
                        kind.name = category;
                        kind.showName = translate(category);
                        AppMain.kindKeys.add(kind);
                        AppMain.kindVals.put(category, new ArrayList<>());
                    }
                    xm.retryCount++;
                    item.order = xm.retryCount;
                    List<Channel> list = AppMain.kindVals.get(category);
                    list.add(item);
                    chalList.add(item);
                }
                // Everything below runs only when at least one item was parsed.
                if (xm.retryCount > 0) {
                    //增加[Favorite]类别，放在[ALL]后面
                    KindKey keyFav = new KindKey();
                    keyFav.name = AppMain.res().getString(R.string.sc_tv);
                    keyFav.showName = keyFav.name;
                    AppMain.kindVals.put(keyFav.name, new ArrayList<>());
                    // The favorites key is inserted at index 1, right after "All", shifting the
                    // parsed categories one place later.
                    AppMain.kindKeys.add(1, keyFav);
                    List<Channel> favList = AppMain.kindVals.get(keyFav.name);
                    ArrayList<String> savedFaved;
                    // Saved favorite names are matched against chalList through indexOf with a
                    // probe that has only its name set; names no longer present are dropped, and
                    // the pruned list is saved again or removed when none match.
                    Object o = AppAdapter.Ins().getObj("FAV-LIST");
                    if (o != null) {
                        savedFaved = (ArrayList<String>) o;
                        int iSize = savedFaved.size();
                        if (iSize > 0) {
                            ArrayList<String> curSaved = new ArrayList<>();
                            for (int i = 0; i < iSize; i++) {
                                Channel fc = new Channel();
                                fc.name = savedFaved.get(i);
                                int iPos = chalList.indexOf(fc);
                                if (iPos >= 0) {
                                    favList.add(chalList.get(iPos));
                                    curSaved.add(fc.name);
                                }
                            }
                            if (curSaved.size() > 0) {
                                AppAdapter.Ins().saveObj("FAV-LIST", curSaved);
                            } else {
                                AppAdapter.Ins().remove("FAV-LIST");
                            }
                        }
                    }
                    //处理记忆播放
                    String str = AppAdapter.Ins().getStr("CUR-KIND");
                    KindKey key = new KindKey();
                    key.name = str;
                    AppMain.kindIndex = AppMain.kindKeys.indexOf(key);
                    List<Channel> list = AppMain.kindVals.get(str);
                    // chalNum is assigned inside the condition, so it is only set here when the
                    // index is valid and the list exists; the fallback branch sets it otherwise.
                    if (AppMain.kindIndex < 0 || list == null || (AppMain.chalNum = list.size()) <= 0) {
                        AppMain.kindIndex = 0;
                        key = AppMain.kindKeys.get(AppMain.kindIndex);
                        list = AppMain.kindVals.get(key.name);
                        AppMain.chalNum = list.size();
                    }
                    Channel def = new Channel();
                    def.name = AppAdapter.Ins().getStr("CUR-CHAL");
                    // An unknown remembered item falls back to the first item of the chosen list.
                    AppMain.curChalIndex = list.indexOf(def);
                    if (AppMain.curChalIndex < 0) AppMain.curChalIndex = 0;

                    // The decoder key is appended after kindIndex is found, so the restored index
                    // is not shifted by it.
                    String setting = AppMain.res().getString(R.string.decoder);
                    KindKey categoryKey = new KindKey();
                    categoryKey.name = setting;
                    categoryKey.showName = setting;
                    AppMain.kindKeys.add(categoryKey);
                    AppMain.kindNum = AppMain.kindKeys.size();
                    ArrayList<Channel> parts = new ArrayList<>(2);
                    Channel cl = new Channel();
                    cl.name = AppMain.res().getString(R.string.hw_dec);
                    // logoUrl is set to the name so the translation pass below skips these fixed
                    // entries.
                    cl.logoUrl = cl.name;
                    cl.category = setting;
                    parts.add(cl);

                    Channel ct = new Channel();
                    ct.name = AppMain.res().getString(R.string.sf_dec);
                    ct.logoUrl = ct.name;
                    ct.category = setting;
                    parts.add(ct);
                    AppMain.kindVals.put(categoryKey.name, parts);

                    AppMain.selKindIndex = AppMain.kindIndex;

                    // The last partly filled chunks are still in the builders and must be added
                    // before sending.
                    if (sbChinese.length() > 0) chineseChunks.add(sbChinese);
                    if (sbLowerCase.length() > 0) lowerCaseChunks.add(sbLowerCase);

                    if (!chineseChunks.isEmpty() || !lowerCaseChunks.isEmpty()) {
                        // Chinese batches use the configured default source language; lowercase
                        // batches pass an empty source language.
                        String srcLang = AppMain.ctx().getString(R.string.google_translation_def_src_lang);
                        SimpleArrayMap map = new ArrayMap<>();
                        Map<String, String> res = null;
                        GoogleTranslationer trans = GoogleTranslationer.Ins();
                        int iSize = chineseChunks.size();
                        for (int i = 0; i < iSize; i++) {
                            sbChinese = (StringBuilder) chineseChunks.get(i);
                            String src = sbChinese.toString();
                            res = trans.translation(src, srcLang, mDstLang, "\n");
                            if (res != null) {
                                // Results from all chunks are merged into one map, keyed by the
                                // source text as used in the lookups below.
                                map.putAll((SimpleArrayMap) res);
                            }
                        }

                        iSize = lowerCaseChunks.size();
                        for (int i = 0; i < iSize; i++) {
                            sbLowerCase = (StringBuilder) lowerCaseChunks.get(i);
                            String src = sbLowerCase.toString();
                            res = trans.translation(src, "", mDstLang, "\n");
                            if (res != null) {
                                map.putAll((SimpleArrayMap) res);
                            }
                        }
                        // Fills only empty showName and logoUrl values; an item without a
                        // translation result falls back to its own name.
                        for (KindKey kk : AppMain.kindKeys) {
                            String key1 = kk.name;
                            if (TextUtils.isEmpty(kk.showName)) {
                                String res1 = (String) map.get(key1);
                                if (!TextUtils.isEmpty(res1)) kk.showName = res1;
                            }
                            List<Channel> channels = AppMain.kindVals.get(key1);
                            for (Channel channel : channels) {
                                String key2 = channel.name;
                                if (!TextUtils.isEmpty(channel.logoUrl)) continue;
                                String res2 = (String) map.get(key2);
                                if (TextUtils.isEmpty(res2)) res2 = channel.name;
                                channel.logoUrl = res2;
                            }
                        }
                    }
                }
        } catch (Exception e) {
            // Any failure during parsing discards both global tables and sets them to null, so
            // callers see no tables rather than partial ones.
            e.printStackTrace();
            if (AppMain.kindVals != null) {
                AppMain.kindVals.clear();
                AppMain.kindVals = null;
            }
            if (AppMain.kindKeys != null) {
                AppMain.kindKeys.clear();
                AppMain.kindKeys = null;
            }
        }
    }

}
