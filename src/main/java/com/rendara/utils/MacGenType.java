package com.rendara.utils;

import java.io.File;

/**
 * MAC 文件: 根目录下的 "*.mac", 内容为一行 MAC
 */
public class MacGenType {
    public static final String SUFFIX = ".mac";

    public static boolean isMacFile(File dir, String name) {
        return name != null && name.endsWith(SUFFIX) && new File(dir, name).isFile();
    }
}
