/*
 * The system block of a request, written by Gson by field name. Inside this package its name hides
 * java.lang.System, which is why TransferFData spells java.lang.System out in full.
 */
package com.rendara.data;

/**
 * 请求的 system 部分
 */
public class System {
    private String from;
    private String version;
    private String time;
    private String sign;
    private String nonce;

    public void setFrom(String from) {
        this.from = from;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }
}
