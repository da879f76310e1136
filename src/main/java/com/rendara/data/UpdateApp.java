/*
 * One updatable app as parsed from JSON. @SerializedName maps the package_name key to packageName,
 * and the other keys match the field names. tips has no setter, so its value comes from the JSON.
 */
package com.rendara.data;

import com.google.gson.annotations.SerializedName;

/**
 * 一个可升级的应用: 包名, 下载地址(相对地址拼数据主机), 版本号, 提示
 */
public class UpdateApp {
    @SerializedName("package_name")
    private String packageName;
    private String url;
    private int version;
    private String tips;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTips() {
        return tips;
    }
}
