/*
 * Declares one lookup: search text in, matching names out.
 */
package pinyin;

import java.util.List;

/**
 * 搜索词的条目来源: 返回与搜索词相关的名称列表
 */
public interface ItemSource {
    List<String> findItems(String searchText);
}
