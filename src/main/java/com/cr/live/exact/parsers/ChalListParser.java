/*
 * Parses a channel-list JSON reply into the shared tables in AppMain: the ordered category keys in
 * kindKeys and the map from category name to channels in kindVals. An "all" category is placed
 * first, then the parsed categories, then favourites and a decoder category. Category and channel
 * names are looked up in a translation database through makeTran. Misses are queued in
 * newline-joined batches, translated once parsing ends, and written back into showName and
 * logoUrl. Parsing also restores the saved current category and channel from AppAdapter and prunes
 * the saved favourites to channels that still exist.
 */
package com.cr.live.exact.parsers;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.data.Channel;

import com.cr.live.cherrytv.R;
import com.cr.live.exact.ExActCls;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.JsonHelper;
import com.rendara.utils.MLog;

import app.data.KindKey;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import androidx.collection.SimpleArrayMap;

import utils.AppMain;

public class ChalListParser  {
    private static final String TAG = ChalListParser.class.getSimpleName();
    /**
     * parse writes the running channel count into chalTotalNum here.
     */
    private ExActCls actCls = null;

    /**
     * Built once with empty placeholders; makeTran binds the real text and target language before
     * each lookup.
     */
    private Query<TranslationEntry> translationEntryQuery;
    private ArrayList<Channel> allList;
    /**
     * Reused only as the probe passed to kindKeys.indexOf when checking whether a category already
     * has a key.
     */
    private KindKey tmpKind;
    /**
     * Full batches of queued text are moved here, and the current batch in cnBuilder/enBuilder is
     * replaced by a new one.
     */
    private List<StringBuilder> cnBuilders = new ArrayList<>(0);
    private List<StringBuilder> enBuilders = new ArrayList<>(0);
    private TranslationDBMgr translationDBMgr;
    private StringBuilder cnBuilder = new StringBuilder();
    private StringBuilder enBuilder = new StringBuilder();
    /**
     * Target language used both for the database lookup and for the translation requests.
     */
    private String dstLang;


    public ChalListParser(ExActCls actCls) {
        translationDBMgr = TranslationDBMgr.Ins();
        this.actCls = actCls;
        this.translationEntryQuery  = translationDBMgr.getTranslationEntryQuery("", "");
        dstLang = TransUtils.getDstLang(AppMain.ctx(), "");
        MLog.d(TAG, "dstLang=" + dstLang);
    }

    //查不到已有翻译时,把原文加入待翻译的缓冲并返回空串
    private String makeTran(String str) {
        // An empty result means the text was queued, and the caller's field is filled later in
        // parse.
        String tran = "";
        TranslationEntry translationEntry;
        translationEntryQuery.setParameter(0, str);
        translationEntryQuery.setParameter(1, dstLang);
        // unique() returns the stored translation for this text and language, or null when none is
        // cached.
        translationEntry = translationEntryQuery.unique();
        if (translationEntry == null) {
            if (TransUtils.isContainChinese(str)) {
                int textLen = str.length();
                //1500个字符
                if ((cnBuilder.length() + textLen) > 1500) {
                    cnBuilders.add(cnBuilder);
                    cnBuilder = new StringBuilder();
                }

                cnBuilder.append(str).append("\n");
            }
            else if (TransUtils.isContainLowerCase(str)) {
                int textLen = str.length();
                //1500个字符
                if ((enBuilder.length() + textLen) > 1500) {
                    enBuilders.add(enBuilder);
                    enBuilder = new StringBuilder();
                }

                enBuilder.append(str).append("\n");
            }
            else {
                // Text that neither check matches is never queued and is used as its own
                // translation.
                tran = str;
            }

        }
        else {
            tran = translationEntry.getTranslationText();
        }

        return tran;
    }

    /**
     * 解析频道列表
     * @param json 频道列表json
     */
    public void parse(String json) {
        // Returns before any shared table is touched, so the previous tables stay in place.
        if (TextUtils.isEmpty(json)) {
            return;
        }

        tmpKind = new KindKey();
        // Reset because it serves both as the channel counter and as the source of each channel's
        // order number.
        actCls.chalTotalNum = 0;
        SimpleArrayMap<String, ArrayList<Channel>> oldKindVals;
        ArrayList<KindKey> oldIndexLst;
        KindKey tmpIndex;
        ArrayList<Channel> chalLst;

        // The old collections are emptied before being replaced, so any code still holding them
        // sees them empty.
        oldKindVals = AppMain.kindVals;
        if (oldKindVals != null) {
            oldKindVals.clear();
        }

        oldIndexLst = AppMain.kindKeys;
        if (oldIndexLst != null) {
            oldIndexLst.clear();
        }

        AppMain.kindVals = new ArrayMap<>();
        AppMain.kindKeys = new ArrayList<>();

        //增加首个类目,包含全部频道
        tmpIndex = new KindKey();
        // showName is set here, so the translation pass never overwrites this category's label.
        tmpIndex.name = AppMain.ctx().getString(R.string.all_tv);
        tmpIndex.showName = tmpIndex.name;
        AppMain.kindKeys.add(tmpIndex);
        allList = chalLst = new ArrayList<>();
        AppMain.kindVals.put(tmpIndex.name, chalLst);

        // Malformed JSON throws inside the try, so it is handled as any other bad reply.
        try {
            JsonElement jsonObject = JsonParser.parseString(json);
            int i;
            int j;
            int channelLstSize;
            if (jsonObject != null) {
                JsonObject jsobColumns;
                String category;
                String deco;
                boolean isDeco;
                Channel channel;
                // Throws when the root is not an object. A missing "data" array gives a size of 0
                // and no channels.
                JsonArray channelLst = jsonObject.getAsJsonObject().getAsJsonArray("data");
                channelLstSize = channelLst == null ? 0 : channelLst.size();
                for (i = 0; i < channelLstSize; i++) {
                    jsobColumns = channelLst.get(i).getAsJsonObject();
                    category = JsonHelper.getAsString(jsobColumns, "category");
                    deco = JsonHelper.getAsString(jsobColumns, "deco");
                    //deco标记目前未使用
                    isDeco = !TextUtils.isEmpty(deco) && deco.equals("1");

                    channel = new Channel();
                    // A missing "name" or "url" field throws, and the catch below discards all
                    // tables.
                    channel.name = jsobColumns.get("name").getAsString();
                    channel.category = category;
                    // logoUrl holds the channel's translated display name, empty while that name
                    // waits for translation.
                    channel.logoUrl = makeTran(channel.name);

                    channel.url = jsobColumns.get("url").getAsString();

                    //获取新的类目名称
                    tmpKind.name = category;
                    if (AppMain.kindKeys.indexOf(tmpKind) < 0) {
                        //增加新的类目
                        tmpIndex = new KindKey();
                        tmpIndex.name = category;
                        // May be empty until the translation pass fills it in.
                        tmpIndex.showName = makeTran(category);
                        AppMain.kindKeys.add(tmpIndex);
                        AppMain.kindVals.put(category, new ArrayList<Channel>());
                    }

                    // Order numbers start at 1 and run across all categories in reply order: the
                    // third channel parsed gets 3.
                    channel.order = ++actCls.chalTotalNum;
                    AppMain.kindVals.get(category).add(channel);
                    allList.add(channel);
                }
            }

            // With no channels, only the empty "all" category remains. Favourites, the decoder
            // category, the restored indices and translation are all skipped.
            if (actCls.chalTotalNum <= 0) {
                return;
            }

            KindKey tmpKey;
            ArrayList<Channel> userFavVals;
            //收藏类目
            tmpKey = new KindKey();
            tmpKey.name = AppMain.res().getString(R.string.sc_tv);
            tmpKey.showName = tmpKey.name;
            AppMain.kindVals.put(tmpKey.name, new ArrayList<Channel>());
            AppMain.kindKeys.add(tmpKey);
            userFavVals = AppMain.kindVals.get(tmpKey.name);

            ArrayList<String> userFavItem;
            ArrayList<String> userErEdItem;
            userFavItem = (ArrayList<String>) AppAdapter.Ins().getObj("FAV-LIST");
            if (userFavItem != null) {
                Channel tmpChal;

                i = 0;
                channelLstSize = userFavItem.size();
                if (channelLstSize > 0) {
                    userErEdItem = new ArrayList<>();
                    while (i < channelLstSize) {
                        tmpChal = new Channel();
                        tmpChal.name = userFavItem.get(i);
                        // The probe carries only the name, so the match goes through
                        // allList.indexOf.
                        j = allList.indexOf(tmpChal);
                        if (j >= 0) {
                            userFavVals.add(allList.get(j));
                            userErEdItem.add(tmpChal.name);
                        }

                        i++;
                    }

                    // The stored list is rewritten with only the names that were found; if none
                    // matched, the key is removed.
                    if (userErEdItem.size() > 0) {
                        AppAdapter.Ins().saveObj("FAV-LIST", userErEdItem);
                    }
                    else {
                        AppAdapter.Ins().remove("FAV-LIST");
                    }
                }
            }

            String srcStr;

            String arr = AppAdapter.Ins().getStr("CUR-KIND");
            tmpIndex = new KindKey();
            tmpIndex.name = arr;
            AppMain.kindIndex =  AppMain.kindKeys.indexOf(tmpIndex);
            chalLst = AppMain.kindVals.get(arr);
            // The restored category is used only if its key exists and its list is non-empty. For
            // example, a saved favourites category with no entries gives chalNum 0, so the code
            // falls back to index 0, the "all" category.
            if (AppMain.kindIndex >= 0
                    && chalLst != null
                    && (AppMain.chalNum = chalLst.size()) > 0) {
            }
            else {
                AppMain.kindIndex = 0;
                tmpKey = AppMain.kindKeys.get(AppMain.kindIndex);
                chalLst = AppMain.kindVals.get(tmpKey.name);
                AppMain.chalNum = chalLst.size();
            }

            Channel curChal;
            curChal = new Channel();
            curChal.name = AppAdapter.Ins().getStr("CUR-CHAL");
            // An unknown or missing saved channel selects the first channel of the chosen
            // category.
            AppMain.curChalIndex = chalLst.indexOf(curChal);
            if (AppMain.curChalIndex < 0) {
                AppMain.curChalIndex = 0;
            }

            String cmdKindName;

            //预处理索引
            cmdKindName = AppMain.res().getString(R.string.decoder);
            AppMain.kindNum = AppMain.kindKeys.size();
            // The two decoder entries have logoUrl preset to their names, so the translation pass
            // leaves them untouched.
            ArrayList<Channel> chalLst1 = new ArrayList<>(2);
            curChal = new Channel();
            curChal.category = cmdKindName;
            curChal.logoUrl = curChal.name = AppMain.res().
                    getString(R.string.hw_dec);
            chalLst1.add(curChal);
            curChal = new Channel();
            curChal.category = cmdKindName;
            curChal.logoUrl = curChal.name = AppMain.res().
                    getString(R.string.sf_dec);
            chalLst1.add(curChal);
            tmpKey = new KindKey(); tmpKey.name = tmpKey.showName = cmdKindName;
            // The decoder category is added after kindIndex is resolved, so a saved name equal to
            // it is not restored.
            AppMain.kindKeys.add(tmpKey); AppMain.kindVals.put(cmdKindName, chalLst1);
            AppMain.kindNum = AppMain.kindKeys.size();
            AppMain.selKindIndex = AppMain.kindIndex;

            // Flushes the partly filled last batches, which were never moved into the lists.
            if (cnBuilder.length() > 0) {
                cnBuilders.add(cnBuilder);
            }

            if (enBuilder.length() > 0) {
                enBuilders.add(enBuilder);
            }

            if (cnBuilders.isEmpty() && enBuilders.isEmpty()) {
                return;
            }

            // Chinese batches are sent with the configured default source language, and the others
            // with an empty source language.
            String srcLang = AppMain.ctx().getString(R.string.google_translation_def_src_lang);
            SimpleArrayMap<String, String> tranMap = new ArrayMap<String, String>();
            Map<String, String> tmpMap;
            GoogleTranslationer operTran = GoogleTranslationer.Ins();

            int tmpTotal1 = cnBuilders.size();
            for (i = 0; i < tmpTotal1; i++) {
                cnBuilder = cnBuilders.get(i);
                tmpMap = operTran.translation(cnBuilder.toString(), srcLang, dstLang, "\n");
                if (tmpMap != null) {
                    // Results are merged by source text, so a text repeated in later batches keeps
                    // the last translation.
                    tranMap.putAll((SimpleArrayMap)tmpMap);
                }
            }

            int tmpTotal2 = enBuilders.size();
            for (i = 0; i < tmpTotal2; i++) {
                enBuilder = enBuilders.get(i);
                tmpMap = operTran.translation(enBuilder.toString(), "", dstLang, "\n");
                if (tmpMap != null) {
                    tranMap.putAll((SimpleArrayMap)tmpMap);
                }
            }

            // Only empty labels are filled. A category without a translation keeps an empty
            // showName, while a channel falls back to its own name.
            for (KindKey kindVal : AppMain.kindKeys) {
                srcStr = kindVal.name;
                if (TextUtils.isEmpty(kindVal.showName)) {
                    String tmpTran1 = tranMap.get(srcStr);
                    if (!TextUtils.isEmpty(tmpTran1)) {
                        kindVal.showName = tmpTran1;
                    }
                }

                // The list is fetched once when the loop starts, so reusing srcStr for channel
                // names does not change which list is walked.
                for (Channel chal : AppMain.kindVals.get(srcStr)) {
                    srcStr =  chal.name;
                    if (TextUtils.isEmpty(chal.logoUrl)) {
                        String tranStr = tranMap.get(srcStr);
                        if (TextUtils.isEmpty(tranStr)) {
                            tranStr = chal.name;
                        }

                        chal.logoUrl = tranStr;
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, including one during translation, discards the tables built so far and
            // leaves both fields null rather than partly filled.
            e.printStackTrace();
            oldKindVals = AppMain.kindVals;
            if (oldKindVals != null) {
                oldKindVals.clear();
                AppMain.kindVals = null;
            }

            oldIndexLst = AppMain.kindKeys;
            if (oldIndexLst != null) {
                oldIndexLst.clear();
                AppMain.kindKeys = null;
            }
        }
    }

    /**
     * Clears the references to the activity and channel list; the query and the batches stay.
     * parse must not run afterwards, since it writes through actCls.
     */
    public void release() {

        actCls = null;
        tmpKind = null;
        allList = null;
    }
}
