/*
 * Plain mutable holder for the params block of a 1-1-33 request: each private field has one getter
 * and one setter that return or store it unchanged, with no checks and no defaults beyond Java's
 * own, which are 0 for the int and long fields and null for the strings.
 */
package com.rendara.data;

/**
 * VOD 请求(1-1-33)的 params 部分. fastjson 经 getter 写出各字段(名字即 JSON 键),
 * VodManager 用 CustomPropertyFilter 去掉每个请求不要的字段.
 */
public class ZalveTorParams {
    /**
     * The seven int fields stay 0 until set, so a getter for a field that was never set returns 0,
     * and a caller cannot tell that apart from an explicit 0.
     */
    private int type_id;
    private int page;
    private int number;
    private int sortType;
    private int sortord;
    private int searchType;
    private int requestType;
    /**
     * The String fields stay null until set; the setters store whatever they are given, including
     * null or an empty string.
     */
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
    private String vod_language;
    private String searchValue;
    private String search_name_director_actor;
    private String recommend;
    private String vod_name;
    /**
     * vod_id is the only long field, so ids beyond the int range fit without truncation; like the
     * ints it reads 0 until set.
     */
    private long vod_id;

    /**
     * Each getter returns its field as it is; nothing is computed or converted.
     */
    public int getType_id() {
        return type_id;
    }

    /**
     * No range check: a negative or zero id is stored as given.
     */
    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getPage() {
        return page;
    }

    /**
     * setPage(0) or setPage(-1) is kept as passed, and so is any value given to setNumber below;
     * any bounds are the caller's concern.
     */
    public void setPage(int page) {
        this.page = page;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getSortType() {
        return sortType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public int getSortord() {
        return sortord;
    }

    public void setSortord(int sortord) {
        this.sortord = sortord;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // The password is held as a plain String, exactly as passed in.
        this.password = password;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getClient_id() {
        return client_id;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSystem_lang() {
        return system_lang;
    }

    public void setSystem_lang(String system_lang) {
        this.system_lang = system_lang;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getEarlier_year() {
        return earlier_year;
    }

    public void setEarlier_year(String earlier_year) {
        this.earlier_year = earlier_year;
    }

    public String getType_class() {
        return type_class;
    }

    public void setType_class(String type_class) {
        this.type_class = type_class;
    }

    public String getVod_language() {
        return vod_language;
    }

    public void setVod_language(String vod_language) {
        this.vod_language = vod_language;
    }

    public String getSearchValue() {
        return searchValue;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

    public String getSearch_name_director_actor() {
        return search_name_director_actor;
    }

    public void setSearch_name_director_actor(String search_name_director_actor) {
        this.search_name_director_actor = search_name_director_actor;
    }

    public String getRecommend() {
        return recommend;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public String getVod_name() {
        return vod_name;
    }

    public void setVod_name(String vod_name) {
        this.vod_name = vod_name;
    }

    public long getVod_id() {
        return vod_id;
    }

    public void setVod_id(long vod_id) {
        // The id is kept as given; 0 is both the default and a value a caller can set explicitly.
        this.vod_id = vod_id;
    }
}
