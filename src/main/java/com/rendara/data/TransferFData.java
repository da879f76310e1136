/*
 * Body of a lookup request. createParams sets the key, then createSign stamps the app ID, type,
 * time and signature, and makeOthJson writes all five fields as JSON.
 */
package com.rendara.data;

import com.google.gson.Gson;
import com.rendara.utils.CYUtil;

/**
 * map/get_value 查询的请求体: {"app_id","type","key","time","sign"},
 * sign = MD5(app_id + type + key + time)
 */
public class TransferFData {
    private String app_id;
    private int type;
    private String key;
    private String time;
    private String sign;

    public void createParams(String key) {
        this.key = key;
    }

    /**
     * Call this after createParams, since the sign covers key. time is whole seconds: 12345 ms
     * gives "12".
     */
    public void createSign(String appId, int type) {
        this.app_id = appId;
        this.type = type;
        this.time = String.valueOf(java.lang.System.currentTimeMillis() / 1000L);
        this.sign = CYUtil.md5(appId + type + key + time);
    }

    public String makeOthJson() {
        return new Gson().toJson(this);
    }
}
