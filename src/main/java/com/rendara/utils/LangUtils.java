package com.rendara.utils;

import android.content.Context;

import java.util.Locale;

/**
 * 请求用的系统语言: 中文繁体(HK/TW/Hant) "zh-TW", 中文简体 "zh-CN", 其他为语言代码(如 "en")
 */
public class LangUtils {

    public static String getDstLang(Context ctx) {
        Locale cl = ctx.getResources().getConfiguration().getLocales().get(0);
        String ln = cl.getLanguage();
        if (!ln.equals("zh")) return ln;
        String cn = cl.getCountry();
        boolean hant = cn.equalsIgnoreCase("HK") || cn.equalsIgnoreCase("TW")
                || cl.getScript().equalsIgnoreCase("Hant");
        return hant ? "zh-TW" : "zh-CN";
    }
}
