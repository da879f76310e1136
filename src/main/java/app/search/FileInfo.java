package app.search;

import com.google.gson.annotations.SerializedName;

/**
 * 文件数量资料
 */
public final class FileInfo {

    /**
     * 文件名称
     */
    public String name;

    /**
     * 文件数量
     */
    @SerializedName("c_file_num")
    public int fileNum;

}
