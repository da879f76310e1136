/*
 * Holds the result of one request. result and errMsg start empty so callers can read them without
 * null checks, and code stays 0 until it is set.
 */
package com.rendara.data;

/**
 * 一次请求的结果: HTTP 状态码(网络错误时见 OKHttpUtils 的错误码), 响应内容, 错误信息
 */
public class HttpResult {
    private int code;
    private String result = "";
    private String errMsg = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
