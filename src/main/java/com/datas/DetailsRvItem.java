package com.datas;

/** One row of a details list: a label, its value, a row type and an optional payload. */
public class DetailsRvItem {
    private final String key;
    private final String val;
    private final int type;
    private final Object extra;

    public DetailsRvItem(String key, String val, int type, Object extra) {
        this.key = key;
        this.val = val;
        this.type = type;
        this.extra = extra;
    }

    public String getKey() {
        return key;
    }

    public String getVal() {
        return val;
    }
}
