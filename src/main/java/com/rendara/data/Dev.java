/*
 * Process-wide singleton of device and app settings. The app ID, key, host, type and flags are set
 * from outside, while checkHardware derives the hardware name and version code from the platform.
 * The string fields start empty, so getters return an empty string until a setter or checkHardware
 * runs.
 */
package com.rendara.data;

import android.content.Context;
import android.os.Build;

/**
 * 设备与应用信息(ActCls.init 设置)
 * devType: 17177171 用包名离线登录, 17177172/17177173 请求用 Gson 2.0 全字段, 17177173 用 1-1-9 登录
 */
public class Dev {
    private static Dev ins;
    private String appID = "", appKey = "", innerHost = "", provider, contentTag;
    private String hardware = "", verCode = "";
    private int devType;
    private boolean showTips;

    /**
     * Creates the instance on first use; synchronized so two threads cannot each create one.
     */
    public static synchronized Dev Ins() {
        if (ins == null) ins = new Dev();
        return ins;
    }

    /**
     * 读硬件名与本应用版本号
     */
    @SuppressWarnings("deprecation")
    public void checkHardware(Context context) {
        // Joins Build.HARDWARE and Build.MODEL with a dash: hardware x and model y give x-y.
        hardware = Build.HARDWARE + "-" + Build.MODEL;
        try {
            verCode = String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            // Any failure, such as the package not being found, sets version code "0" instead of
            // throwing.
            verCode = "0";
        }
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public String getHardware() {
        return hardware;
    }

    public String getInnerHost() {
        return innerHost;
    }

    public void setInnerHost(String innerHost) {
        this.innerHost = innerHost;
    }

    public String getVerCode() {
        return verCode;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setContentTag(String contentTag) {
        this.contentTag = contentTag;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }
}
