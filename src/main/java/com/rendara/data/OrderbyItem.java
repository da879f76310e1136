/*
 * One sort rule for Params.orderby, which Gson writes by field name.
 */
package com.rendara.data;

/**
 * 排序, 如 ("time", "desc")
 */
public class OrderbyItem {
    private String field;
    private String order;

    public OrderbyItem(String field, String order) {
        this.field = field;
        this.order = order;
    }
}
