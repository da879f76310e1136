/*
 * Top-level request object; Gson writes its fields by name as the method, system and params keys.
 * System here is this package's own class, not java.lang.System.
 */
package com.rendara.data;

/**
 * API 请求: {"method":..,"system":{..},"params":{..}}
 */
public class REGCls {
    private String method;
    private System system;
    private Params params;

    public void setMethod(String method) {
        this.method = method;
    }

    public System getSystem() {
        return system;
    }

    public void setSystem(System system) {
        this.system = system;
    }

    public Params getParams() {
        return params;
    }

    public void setParams(Params params) {
        this.params = params;
    }
}
