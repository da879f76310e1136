package com.rendara.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 常用静态方法: 网络, 文件, 时间, 应用, 焦点, Handler 消息
 */
public class Utils {
    private static final String TAG = "Utils";
    private static final String PUB_IP_URL = "https://api.myip.la/en?json";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static boolean isNetAvailable(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public static void deleteFilePath(String path) {
        if (!TextUtils.isEmpty(path)) new File(path).delete();
    }

    /**
     * @return 文件内容, 没有或读不了时 ""
     */
    public static String getFileContentForPath(String path) {
        try {
            File f = new File(path);
            return f.isFile() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean saveFileContentForPath(String path, String content) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "save " + path + " " + e);
            return false;
        }
    }

    /**
     * 日志与下载 APK 的目录: 应用外部文件目录, 没有时内部文件目录
     */
    public static String getRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean saveDataToSD(Context context, String name, String content) {
        return saveFileContentForPath(new File(getRootPath(context), name).getAbsolutePath(), content);
    }

    /**
     * @return 北京时间, 如 20240131-235959 (可作文件名)
     */
    public static String genGMT8_FullTime() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return f.format(new Date());
    }

    public static String genNonceStr() {
        String cs = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 16; i++) b.append(cs.charAt(RANDOM.nextInt(cs.length())));
        return b.toString();
    }

    /**
     * @return true: 不是 JSON 对象/数组(服务器没有给出可解析的回复)
     */
    public static boolean jsonIsErr(String json) {
        return JsonHelper.getAsObject(json) == null && JsonHelper.getAsArray(json) == null;
    }

    /**
     * @return {地址, IP}, 查不到时为空串
     */
    public static String[] getPubIPInfo() {
        String[] r = {"", ""};
        JsonObject root = JsonHelper.getAsObject(OKHttpUtils.getIns().getUrlStr(PUB_IP_URL));
        if (root == null) return r;
        r[1] = JsonHelper.getAsString(root, "ip");
        JsonObject loc = JsonHelper.getAsObject(root, "location");
        StringBuilder b = new StringBuilder();
        for (String k : new String[]{"country_name", "province", "city"}) {
            String v = JsonHelper.getAsString(loc, k);
            if (!TextUtils.isEmpty(v)) b.append(b.length() > 0 ? " " : "").append(v);
        }
        r[0] = b.toString();
        return r;
    }

    public static PackageInfo getDiskApkPackageInfo(Context context, String path) {
        try {
            return context.getPackageManager().getPackageArchiveInfo(path, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return 已安装应用的版本号, 未安装时 -1
     */
    @SuppressWarnings("deprecation")
    public static int getVerCode(Context context, String pkg) {
        try {
            return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static void installAPKF(Context context, String authority, File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(context, authority, apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            MLog.e(TAG, "installAPKF " + e);
        }
    }

    public static void startApp(Context context, String pkg) {
        startAppWidthDatas(context, null, pkg);
    }

    /**
     * 启动应用, bundle 作为 extras
     * @return 应用已安装并已启动
     */
    public static boolean startAppWidthDatas(Context context, Bundle bundle, String pkg) {
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(pkg);
            if (intent == null) intent = pm.getLeanbackLaunchIntentForPackage(pkg);
            if (intent == null) return false;
            if (bundle != null) intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            MLog.e(TAG, "startApp " + pkg + " " + e);
            return false;
        }
    }

    public static void changeViewFocus(View view, boolean focusable, boolean request) {
        if (view == null) return;
        view.setFocusable(focusable);
        view.setFocusableInTouchMode(focusable);
        if (focusable && request) view.requestFocus();
    }

    /**
     * 同时决定子 View 能否获得焦点
     */
    public static void changeViewFocus(ViewGroup group, boolean focusable, boolean request) {
        if (group == null) return;
        group.setDescendantFocusability(focusable ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        changeViewFocus((View) group, focusable, request);
    }

    public static void sendMsg(Handler handler, int what) {
        sendMsg(handler, what, 0L);
    }

    public static void sendMsg(Handler handler, int what, long delay) {
        if (handler != null) handler.sendEmptyMessageDelayed(what, delay);
    }

    public static void sendMsg(Handler handler, Object obj, int what) {
        sendMsg(handler, obj, what, 0L);
    }

    /**
     * Bundle 放入 setData, 其他对象放入 obj
     */
    public static void sendMsg(Handler handler, Object obj, int what, long delay) {
        if (handler == null) return;
        Message msg = handler.obtainMessage(what);
        if (obj instanceof Bundle) {
            msg.setData((Bundle) obj);
        } else {
            msg.obj = obj;
        }
        handler.sendMessageDelayed(msg, delay);
    }

    public static void sendMsgArg1(Handler handler, int arg1, int what, long delay) {
        sendMsgArg12(handler, arg1, 0, what, delay);
    }

    public static void sendMsgArg12(Handler handler, int arg1, int arg2, int what, long delay) {
        if (handler == null) return;
        handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2), delay);
    }

    public static void removeMsg(Handler handler, int what) {
        if (handler != null) handler.removeMessages(what);
    }
}
