package app.search;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import pinyin.ItemSource;
import pinyin.PinyinConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 獲取搜索列表
 */
public final class SearchText {

    public ArrayMap<String, String> nameMap = new ArrayMap<>();
    public ArrayMap<String, String> abbrMap = new ArrayMap<>();
    public ArrayMap<String, String> pinyinMap = new ArrayMap<>();
    public String searchText;
    public ArrayList<String> list;

    /**
     * Fields are filled only when context and source are non-null and itemName is non-empty;
     * otherwise list and searchText stay null and the maps stay empty.
     */
    public SearchText(Context context, ItemSource obj, String itemName) {
        if (
                context != null
                        && obj != null
                        && !TextUtils.isEmpty(itemName)
        ) {
            searchText = itemName;
            nameMap = new ArrayMap<>();
            abbrMap = new ArrayMap<>();
            pinyinMap = new ArrayMap<>();
            // The cast requires findItems to return an ArrayList; any other List type throws
            // ClassCastException here.
            list = (ArrayList<String>) obj.findItems(searchText);
            int len = list.size();
            for (int i = 0; i < len; i++) {
                String name = list.get(i);
                // Indices 0, 1 and 2 of the result feed nameMap, pinyinMap and abbrMap, so convert
                // must return at least three entries. A duplicate name overwrites its earlier
                // entries.
                String[] result = PinyinConverter.convert(context, name);
                nameMap.put(name, result[0]);
                pinyinMap.put(name, result[1]);
                abbrMap.put(name, result[2]);
            }
        }
    }

    @NonNull
    @Override
    public final String toString() {
        return "[SearchTextObj:" +
                " searchText=" + searchText +
                " isDataOK=" + false +
                "]";
    }

    /**
     * 獲取字符串列表
     *
     * @return 返回字符串列表
     */
    public final List<String> getList() {
        return list;
    }

    /**
     * 獲取拼音列表
     *
     * @return 返回获取拼音列表
     */
    public final ArrayMap<String, String> getPinyinMap() {
        return pinyinMap;
    }

    /**
     * 返回名称内容
     *
     * @return 返回名称列表
     */
    public final ArrayMap<String, String> getNameMap() {
        return nameMap;
    }

    /**
     * 返回短名称内容
     *
     * @return 返回短名称
     */
    public final ArrayMap<String, String> getAbbrMap() {
        return abbrMap;
    }

}
