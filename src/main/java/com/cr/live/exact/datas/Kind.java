/*
 * Holds one channel category: its key name, display name, channel count, page count and list
 * setting. Two instances are equal when both names are non-empty and identical; otherwise equality
 * falls back to identity.
 */
package com.cr.live.exact.datas;

import android.text.TextUtils;

/**
 * 用于存储key的包装类
 */
public class Kind {
    private String name; //类目名称
    private int chalNum; //列表中节目的总数量
    private int pageNum; //分页数
    private String showName; //类目显示名称
    private int listMod; //列表配置

    @Override
    public boolean equals(Object obj) {
        // The exact class check means a subclass instance never matches by name.
        if (obj != null && obj.getClass() == Kind.class) {
            Kind tmp = (Kind) obj;
            if (!TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(tmp.getName()) && tmp.getName().equals(this.name)) {
                return true;
            }
        }
        // Reached when either name is null or empty, or the names differ; then only the same
        // object compares equal.
        return super.equals(obj);
    }

    public int getChalNum() {
        return chalNum;
    }

    public int getListMod() {
        return listMod;
    }

    public String getName() {
        return name;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getShowName() {
        return showName;
    }

    public void setChalNum(int chalNum) {
        this.chalNum = chalNum;
    }

    public void setListMod(int listMod) {
        this.listMod = listMod;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }
}
