package com.rendara.data;

/**
 * VOD 请求(1-1-33)的 params 部分
 */
public class ZalveTorParams {
    private int type_id;
    private int page;
    private int number;
    private int sortType;
    private int sortord;
    private int searchType;
    private int requestType;
    private String password;
    private String device_id;
    private String sn;
    private String client_id;
    private String hardware;
    private String token;
    private String system_lang;
    private String area;
    private String year;
    private String earlier_year;
    private String type_class;
    private String searchValue;
    private String search_name_director_actor;
    private String recommend;

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setSortord(int sortord) {
        this.sortord = sortord;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSystem_lang(String system_lang) {
        this.system_lang = system_lang;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setEarlier_year(String earlier_year) {
        this.earlier_year = earlier_year;
    }

    public void setType_class(String type_class) {
        this.type_class = type_class;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public void setSearch_name_director_actor(String search_name_director_actor) {
        this.search_name_director_actor = search_name_director_actor;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public int getType_id() {
        return type_id;
    }
}
