package com.googletranslationer.db.utils;

import android.content.Context;

/** Language helpers of the translation cache. */
public final class TransUtils {
    private TransUtils() {
    }

    /**
     * Target language: the first commit's utils.EXUtils.getDstLang, which follows the app-language
     * setting (app_lang, LanguageMenu) and gives "zh-HK" for traditional Chinese, "zh-CN" for other
     * zh, else the bare language code ("en"). def is not needed (the setting or the default locale
     * always names a language).
     */
    public static String getDstLang(Context ctx, String def) {
        return utils.EXUtils.getDstLang(ctx);
    }

    /** True when the text holds a Han character. */
    public static boolean isContainChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /** True when the text holds a lower-case Latin letter (such text is sent with source "" = detect). */
    public static boolean isContainLowerCase(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= 'a' && c <= 'z') {
                return true;
            }
        }
        return false;
    }
}
