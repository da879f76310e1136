/*
 * Builds request signatures from the Dev app ID and key and the current Unix time in seconds,
 * through a lowercase hex MD5 helper. Each sign method returns the time it used together with the
 * hash, so the caller can send the same value that was hashed.
 */
package com.rendara.utils;

import com.rendara.data.Dev;
import com.rendara.data.UsrInfo;

import java.security.MessageDigest;

/**
 * 请求签名: MD5(appID + method + time + appKey), time 为秒.
 * (本项目自己的签名, 服务器按同样规则核对)
 */
public class CYUtil {

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder b = new StringBuilder();
            // x & 0xff makes the byte unsigned before formatting, so every byte gives exactly two
            // hex digits and the result is 32 characters long.
            for (byte x : d) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) {
            // Any failure gives an empty string instead of an exception.
            return "";
        }
    }

    private static String nowSec() {
        // Integer division drops the milliseconds, so 12345678 ms becomes "12345".
        return String.valueOf(java.lang.System.currentTimeMillis() / 1000L);
    }

    /**
     * @return {sign, time}
     */
    public static String[] genS(String method) {
        Dev dev = Dev.Ins();
        String time = nowSec();
        return new String[]{md5(dev.getAppID() + method + time + dev.getAppKey()), time};
    }

    /**
     * 点播接口(1-1-33)的签名: MD5(method + time + appID + appKey)
     * @return {sign, time}
     */
    public static String[] genVS(String method) {
        Dev dev = Dev.Ins();
        String time = nowSec();
        // Same inputs as genS, joined in a different order, so the two signatures differ for the
        // same moment.
        return new String[]{md5(method + time + dev.getAppID() + dev.getAppKey()), time};
    }

    /**
     * x-api-key 头: 时间.MD5(usrID + token + time + appKey)
     */
    public static void genXak(UsrInfo usrInfo) {
        String time = nowSec();
        // The stored value has the form seconds.hash, where the seconds before the dot are the
        // same value that went into the hash.
        usrInfo.setXak(time + "." + md5(usrInfo.getUsrID() + usrInfo.getUsrTOKEN() + time + Dev.Ins().getAppKey()));
    }
}
