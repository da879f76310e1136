/*
 * One filter of a list request; Gson writes its three fields into Params.conditions, and they have
 * no getters.
 */
package com.rendara.data;

/**
 * 查询条件, 如 ("type_id", "=", "1")
 */
public class ConditionsItem {
    private String field;
    private String op;
    private String value;

    public ConditionsItem(String field, String op, String value) {
        this.field = field;
        this.op = op;
        this.value = value;
    }
}
