/*
 * Holds the three top-level parts of a 1-1-33 request: the method string, the params block and the
 * system block, each set and read through plain accessors and null until set.
 */
package com.rendara.data;

/**
 * VOD 请求(1-1-33)
 */
public class ZalveTorRoot {
    private String method;
    private ZalveTorParams params;
    private ZalveTorSystem system;

    public void setMethod(String method) {
        this.method = method;
    }

    public ZalveTorParams getParams() {
        return params;
    }

    public void setParams(ZalveTorParams params) {
        this.params = params;
    }

    public void setSystem(ZalveTorSystem system) {
        this.system = system;
    }
    public String getMethod() {
        return method;
    }

    public ZalveTorSystem getSystem() {
        return system;
    }
}
