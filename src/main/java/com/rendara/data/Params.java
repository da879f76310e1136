/*
 * The params object of a request, serialized by Gson. A Gson built with a given version includes
 * only fields whose @Since is at or below that version. For example, version 1.3 writes device_id,
 * sn, hardware, version, client_id, password and token, and drops the card, list and app_id
 * fields.
 */
package com.rendara.data;

import com.google.gson.annotations.Since;

import java.util.ArrayList;
import java.util.List;

/**
 * 请求的 params 部分. ActCls.genJsonStr 按方法选 Gson 版本:
 * 1.1 登录(无账号), 1.2 登录(有账号), 1.3 心跳等, 1.4 充值, 1.5 列表, 1.6 1-1-31, 2.0 全部字段
 */
public class Params {
    @Since(1.1) private String device_id;
    @Since(1.1) private String sn;
    @Since(1.1) private String hardware;
    @Since(1.1) private String version;
    @Since(1.2) private String client_id;
    @Since(1.2) private String password;
    @Since(1.3) private String token;
    @Since(1.4) private String card_sn;
    @Since(1.4) private String card_pwd;
    @Since(1.5) private String get;
    /**
     * These are boxed so an unset value stays null, and Gson leaves nulls out of the JSON by
     * default; the setters take int and box it.
     */
    @Since(1.5) private Integer category;
    @Since(1.5) private Integer page;
    @Since(1.5) private Integer number;
    /**
     * Both lists stay null until the first add, so a request without conditions or ordering has no
     * such keys.
     */
    @Since(1.5) private List<ConditionsItem> conditions;
    @Since(1.5) private List<OrderbyItem> orderby;
    @Since(1.6) private String app_id;

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setCard_sn(String card_sn) {
        this.card_sn = card_sn;
    }

    public void setCard_pwd(String card_pwd) {
        this.card_pwd = card_pwd;
    }

    public void setGet(String get) {
        this.get = get;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void addCondition(ConditionsItem item) {
        // Creates the list on the first add only.
        if (conditions == null) conditions = new ArrayList<>();
        conditions.add(item);
    }

    public void addOrderBy(OrderbyItem item) {
        if (orderby == null) orderby = new ArrayList<>();
        orderby.add(item);
    }
}
