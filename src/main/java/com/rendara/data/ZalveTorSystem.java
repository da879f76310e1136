/*
 * Holds the system block of a 1-1-33 request as four strings, sign, from, time and version, each
 * stored and returned unchanged and null until its setter is called.
 */
package com.rendara.data;

/**
 * VOD 请求(1-1-33)的 system 部分
 */
public class ZalveTorSystem {
    private String sign;
    private String from;
    private String time;
    private String version;

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setVersion(String version) {
        this.version = version;
    }
    public String getSign() {
        return sign;
    }

    public String getFrom() {
        return from;
    }

    public String getTime() {
        return time;
    }

    public String getVersion() {
        return version;
    }
}
