package com.rendara.utils;

import android.content.Context;

/**
 * 请求用的语言: the first commit's utils.EXUtils.getDstLang, which follows the app-language setting
 * (app_lang, LanguageMenu): 中文繁体 "zh-HK", 中文简体 "zh-CN", 其他为语言代码(如 "en").
 */
public class LangUtils {

    public static String getDstLang(Context ctx) {
        return utils.EXUtils.getDstLang(ctx);
    }
}
