package com.googletranslationer.db.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalvetor.R;

import java.util.Locale;

/** Language helpers of the translation cache. */
public final class TransUtils {
    private TransUtils() {
    }

    /**
     * Target language for the app's locale: traditional Chinese for zh with Hant script or an
     * HK/TW/MO region, simplified Chinese for any other zh, else the bare language code ("en").
     * With no locale language, def; with def empty too, the default target language.
     */
    public static String getDstLang(Context ctx, String def) {
        Locale locale = ctx.getResources().getConfiguration().getLocales().get(0);
        String lang = locale == null ? "" : locale.getLanguage().trim();
        if (TextUtils.isEmpty(lang)) {
            return TextUtils.isEmpty(def) ? ctx.getString(R.string.google_translation_def_dst_lang) : def;
        }
        if (lang.equals("zh")) {
            String script = locale.getScript();
            String country = locale.getCountry();
            boolean traditional = "Hant".equalsIgnoreCase(script) || "HK".equalsIgnoreCase(country)
                    || "TW".equalsIgnoreCase(country) || "MO".equalsIgnoreCase(country);
            return ctx.getString(traditional ? R.string.google_translation_def_traditional_chinese_lang
                    : R.string.google_translation_def_simplified_chinese_lang);
        }
        return lang;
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
