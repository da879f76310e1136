// Stand-in for ChineseConverter of android-opencc (com.zqc.opencc.android.lib, JNI), which is not
// served: it hands the text on to opencc4j (com.github.houbb:opencc4j).
package com.zqc.opencc.android.lib;

import android.content.Context;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public final class ChineseConverter {
    private ChineseConverter() {
    }

    public static String convert(String text, ConversionType type, Context context) {
        return ZhConverterUtil.toSimple(text);
    }
}
