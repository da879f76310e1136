/*
 * Keeps the msg of the last recharge reply: parse stores it, or an empty string when the reply is
 * not a JSON object, and release clears it again.
 */
package com.rendara.handler;

import com.google.gson.JsonObject;
import com.rendara.utils.JsonHelper;

/**
 * 充值(1-1-6)回复 {"code":..,"msg":..}; 成功时 msg 为 "成功"
 */
public class PayParser {
    private String msg = "";

    public void parse(String json) {
        JsonObject root = JsonHelper.getAsObject(json);
        msg = root == null ? "" : JsonHelper.getAsString(root, "msg");
    }

    public String getMsg() {
        return msg;
    }

    public void release() {
        msg = "";
    }
}
