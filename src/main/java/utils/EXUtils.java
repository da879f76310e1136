/*
 * Static UI and locale helpers: focus control, stream-to-string reading, clock-style time
 * formatting and a sized custom toast. The language methods read a saved language tag through
 * AppAdapter under the app_lang resource key. They turn it into a Locale, with empty meaning the
 * system default, and apply it to a Context. On Android N and later that yields a new configured
 * context; on earlier versions the given context's resources are updated in place. getDstLang and
 * isCN read the same saved locale to choose a Chinese variant or test for Chinese.
 */
package utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class EXUtils {

    /**
     * Does nothing for a null view; focus is requested only when the view is both made focusable
     * and isFocus is set.
     */
    public static void focusV(View v, boolean focusable, boolean isFocus){
        if (v == null) return;
        v.setFocusable(focusable);
        if (isFocus && focusable){
            v.requestFocus();
        }
    }

    public static String inputStreamToString(InputStream inputStream) {
        try {
            // The buffer is sized by available() and filled by a single read, then decoded with
            // the platform default charset; an IOException gives null.
            int size = inputStream.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            inputStream.read(buffer, 0, size);

            // Convert the buffer into a string.
            return new String(buffer);
        } catch (IOException ex) {
            return null;
        }
    }

    /**
     * Takes milliseconds. Below one second, or negative, it gives "00:00:00". For example,
     * 3,725,000 ms gives 3725 s and 62 min, so 1 h, 2 min, 5 s and "01:02:05".
     */
    public static String secToTime2(int times){
        // 毫秒
        int sec = times / 1000;
        if (sec <= 0){
            return "00:00:00";
        }
        int min = sec / 60;
        if (min < 60){
            sec = sec % 60;
            return "00:" + unitFormat(min) + ":" + unitFormat(sec);
        }else{
            int hour = min / 60;
            // Times of 100 hours or more are clamped so the result always has two-digit hours.
            if(hour > 99){
                return "99:59:59";
            }
            min = min % 60;
            sec = sec % 60;
            return unitFormat(hour) + ":" + unitFormat(min) + ":" + unitFormat(sec);
        }
    }

    /**
     * Same format as secToTime2 but takes seconds. For example, 125 gives 2 min and 5 s, so
     * "00:02:05".
     */
    public static String secToTime(int times){
        if (times <= 0){
            return "00:00:00";
        }
        int min = times / 60;
        if (min < 60){
            times = times % 60;
            return "00:" + unitFormat(min) + ":" + unitFormat(times);
        }else{
            int hour = min / 60;
            if(hour > 99){
                return "99:59:59";
            }
            min = min % 60;
            times = times % 60;
            return unitFormat(hour) + ":" + unitFormat(min) + ":" + unitFormat(times);
        }
    }

    public static String unitFormat(int i){
        // Pads 0–9 with a leading zero; negative values and values of 10 or more print unchanged.
        return String.format(i >= 0 && i < 10 ? "0%d" : "%d", i);
    }

    public static void showToast(Context ctx, String msg, int ga, int x, int y, int type){
        View view = LayoutInflater.from(ctx).inflate(R.layout.toast_custom, null);

        TextView tv_msg = view.findViewById(R.id.tv_msg);
        // type is used as the text size in scaled pixels; the duration is always short.
        tv_msg.setTextSize(type);
        tv_msg.setText(msg);
        Toast toast = new Toast(ctx);
        toast.setGravity(ga, x, y);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    //对文字、语言进行切换
    public static void switchLanguage(Context ctx, String lang){
        AppAdapter app = AppAdapter.Ins();
        String key = AppMain.res().getString(R.string.app_lang);
        String sysLang = app.getStr(key);
        // An empty lang means follow the system: it returns early when the stored value is the
        // same object as lang, otherwise it removes the saved key.
        if (TextUtils.isEmpty(lang)){
            if (sysLang == lang) return;
            app.remove(key);
        }else{
            // A non-empty lang is saved only if it differs from the stored one; otherwise nothing
            // is applied.
            if (!TextUtils.isEmpty(sysLang) && sysLang.equals(lang)) return;
            app.saveStr(key, lang);
        }
        selectLanguage(ctx, lang);
    }

    public static Context selectLanguage(Context ctx, String lang){
        final Locale locale = getLocale(ctx, lang);
        MLog.d("selectLanguage", locale.toString());
        final Context configurationResources;
        // Callers must use the returned context, because on N and later the locale lives only in
        // the new configuration context.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            configurationResources = createConfigurationResources(ctx, locale);
        } else {
            applyLanguage(ctx, locale);
            configurationResources = ctx;
        }
        return configurationResources;
    }

    public static Context updateLanguage(Context ctx){
        //设置语言
        String sysLang = AppAdapter.Ins().getStr(
                AppMain.res().getString(R.string.app_lang));
        return selectLanguage(ctx, sysLang);
    }

    public static Locale getAppLocale(Context ctx){
        //设置语言
        String sysLang = AppAdapter.Ins().getStr(
                AppMain.res().getString(R.string.app_lang));
        return getLocale(ctx, sysLang);
    }

    public static Locale getLocale(Context ctx, String lang){
        if (TextUtils.isEmpty(lang)) {
            return Locale.getDefault();
        }
        // Parses a language tag, so "zh-TW" gives language zh and country TW.
        return Locale.forLanguageTag(lang);
    }

    public static String getDstLang(Context ctx){
        Locale cl = getAppLocale(ctx);
        String cn = cl.getCountry().trim();
        String ln = cl.getLanguage().trim();
        // Only Chinese is refined; other locales return their bare language code, such as "en".
        if (ln.equals("zh")){
            Resources res = ctx.getResources();
            String chs = res.getString(R.string.app_lang_zh);
            String cht = res.getString(R.string.app_lang_zh_hk);
            String ls = (cl.toString()).trim();
            int i = 0;
            // Locale.toString() appends the script after "_#", so zh-Hant-TW prints as
            // "zh_TW_#Hant" and the script "Hant" replaces the country for the check below.
            if (ls.contains("_#")){
                i = ls.indexOf("_#") + 2;
            }
            // With zh-Hans-HK the script "Hans" replaces HK, so the result is simplified even
            // though the region is HK.
            if (i > 0 && i < ls.length()){
                cn = ls.substring(i);
            }
            // 地区或文字为繁体时返回繁体，否则返回简体
            if (!TextUtils.isEmpty(cn) && (cn.equalsIgnoreCase("HK") || cn.equalsIgnoreCase("TW") || cn.equalsIgnoreCase("HANT"))){
                ln = cht;
            }else{
                ln = chs;
            }
        }
        return ln;
    }

    public static boolean isCN(Context ctx){
        Locale cl = getAppLocale(ctx);
        MLog.d("isCN", cl.toString());
        // True for any language code containing "zh", so both Chinese variants count.
        return cl.getLanguage().contains("zh");
    }

    @SuppressWarnings("deprecation")
    private static void applyLanguage(final Context cxt, final Locale locale) {
        final Resources resources = cxt.getResources();
        final Configuration configuration = resources.getConfiguration();
        final DisplayMetrics metrics = resources.getDisplayMetrics();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, metrics);
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfigurationResources(Context ctx, Locale dst) {
        final Resources resources = ctx.getResources();
        final Configuration configuration = resources.getConfiguration();
        configuration.setLocales(new LocaleList(dst));
        // Returns a new context built on the changed configuration carrying only the given locale.
        return ctx.createConfigurationContext(configuration);
    }
}
