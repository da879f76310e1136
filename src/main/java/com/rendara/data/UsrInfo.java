/*
 * Process-wide singleton of the user's account, device MAC and login state. readUserInfo loads ID,
 * password and SN from an account file in the app root, loads or creates a MAC file, and falls
 * back to the MAC for the SN. The token, expiry and flags are set from outside and checked by
 * tokenExpired. reset and release clear account and login fields but keep IP, address, MAC and
 * config name. Of the instance methods, only reset and readUserInfo are synchronized.
 */
package com.rendara.data;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.rendara.utils.CYUtil;
import com.rendara.utils.MacGenType;
import com.rendara.utils.Utils;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * 用户信息. 账号文件: 根目录下的 "*.usr", 行 "id=..", "ps=..", "sn=..";
 * MAC 文件 "*.mac" (没有时由网卡或 ANDROID_ID 生成并保存).
 * token 与到期由 LoginParser 按登录回复填入
 */
public class UsrInfo {
    public static final String USR_SUFFIX = ".usr";
    private static UsrInfo ins;
    private String usrID = "", usrPS = "", usrSN = "", usrTOKEN = "", usrMAC = "", xak = "";
    private String ipStr = "", addStr = "", expire = "0", confName = "";
    private long tokenExpireTime;
    private boolean needPS, needPay;

    public static synchronized UsrInfo Ins() {
        if (ins == null) ins = new UsrInfo();
        return ins;
    }

    /**
     * True only for names ending in .usr that are regular files, so a directory named x.usr is
     * skipped; a null name gives false.
     */
    public static boolean isUsrFile(File dir, String name) {
        return name != null && name.endsWith(USR_SUFFIX) && new File(dir, name).isFile();
    }

    /**
     * 清掉账号与登录状态(IP、地址、配置名保留)
     */
    public synchronized void reset() {
        usrID = usrPS = usrSN = usrTOKEN = xak = "";
        expire = "0";
        // 0 makes tokenExpired return true until a new expiry is set.
        tokenExpireTime = 0L;
        needPS = needPay = false;
    }

    public synchronized void readUserInfo(Context context) {
        File root = new File(Utils.getRootPath(context));
        // listFiles returns null when root is not a readable directory, hence the null check. When
        // there are several account files, only the first one returned is read, and listFiles
        // guarantees no order.
        File[] usrFiles = root.listFiles((d, n) -> isUsrFile(d, n));
        if (usrFiles != null && usrFiles.length > 0) {
            // Splits the content on \n, and trimming key and value drops a trailing \r. The value
            // is everything after the first '=', so ps=a=b gives a=b. Lines without '=' and
            // unknown keys are ignored, and a field not found keeps its earlier value.
            for (String line : Utils.getFileContentForPath(usrFiles[0].getAbsolutePath()).split("\n")) {
                int i = line.indexOf('=');
                if (i < 0) continue;
                String k = line.substring(0, i).trim(), v = line.substring(i + 1).trim();
                if (k.equals("id")) usrID = v;
                else if (k.equals("ps")) usrPS = v;
                else if (k.equals("sn")) usrSN = v;
            }
        }
        File[] macFiles = root.listFiles((d, n) -> MacGenType.isMacFile(d, n));
        if (macFiles != null && macFiles.length > 0) {
            // The first MAC file's content is used as is, trimmed.
            usrMAC = Utils.getFileContentForPath(macFiles[0].getAbsolutePath()).trim();
        }
        // When the MAC file is missing or empty, a MAC is generated and saved as dev plus the MAC
        // suffix in root, so later runs read the same value.
        if (TextUtils.isEmpty(usrMAC)) {
            usrMAC = genMac(context);
            Utils.saveFileContentForPath(new File(root, "dev" + MacGenType.SUFFIX).getAbsolutePath(), usrMAC);
        }
        // The SN falls back to the MAC without colons: 0A:1B:2C:3D:4E:5F becomes 0A1B2C3D4E5F.
        if (TextUtils.isEmpty(usrSN)) usrSN = usrMAC.replace(":", "");
    }

    private static String genMac(Context context) {
        byte[] hw = null;
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                // Looks only at interfaces named eth* or wlan*. Each one overwrites hw, and the
                // loop stops at the first 6-byte address, so hw is usable afterwards only if such
                // an interface was found.
                if (ni.getName().startsWith("eth") || ni.getName().startsWith("wlan")) {
                    hw = ni.getHardwareAddress();
                    if (hw != null && hw.length == 6) break;
                }
            }
        } catch (Exception e) {
            // Any error while listing interfaces falls through to the ANDROID_ID path.
            hw = null;
        }
        StringBuilder b = new StringBuilder();
        if (hw == null || hw.length != 6) {
            // String.valueOf turns a null ANDROID_ID into "null", so a digest is still formed.
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String h = CYUtil.md5(String.valueOf(id));
            // Takes digest characters in pairs (0-1, 2-3, up to 10-11), joins them with colons and
            // uppercases the result: a digest starting 0a1b2c3d4e5f gives 0A:1B:2C:3D:4E:5F.
            for (int i = 0; i < 6; i++) b.append(i > 0 ? ":" : "").append(h, 2 * i, 2 * i + 2);
            return b.toString().toUpperCase(Locale.US);
        }
        // %02X writes each byte as two uppercase hex digits and treats a negative byte as
        // unsigned: -1 gives FF and 10 gives 0A.
        for (int i = 0; i < 6; i++) b.append(i > 0 ? ":" : "").append(String.format("%02X", hw[i]));
        return b.toString();
    }

    public void release() {
        reset();
    }

    public String getUsrID() {
        return usrID;
    }

    public void setUsrID(String usrID) {
        this.usrID = usrID;
    }

    public String getUsrPS() {
        return usrPS;
    }

    public void setUsrPS(String usrPS) {
        this.usrPS = usrPS;
    }

    public String getUsrSN() {
        return usrSN;
    }

    public void setUsrSN(String usrSN) {
        this.usrSN = usrSN;
    }

    public String getUsrTOKEN() {
        return usrTOKEN;
    }

    public void setUsrTOKEN(String usrTOKEN) {
        this.usrTOKEN = usrTOKEN;
    }

    public String getUsrMAC() {
        return usrMAC;
    }

    public String getXak() {
        return xak;
    }

    public void setXak(String xak) {
        this.xak = xak;
    }

    public String getIpStr() {
        return ipStr;
    }

    public void setIpStr(String ipStr) {
        // null is stored as an empty string, so ipIsOK and getIpStr never see null.
        this.ipStr = ipStr == null ? "" : ipStr;
    }

    public String getAddStr() {
        return addStr;
    }

    public void setAddStr(String addStr) {
        this.addStr = addStr == null ? "" : addStr;
    }

    public boolean ipIsOK() {
        return !TextUtils.isEmpty(ipStr);
    }

    public boolean addrIsOK() {
        return !TextUtils.isEmpty(addStr);
    }

    public boolean isNeedPS() {
        return needPS;
    }

    public void setNeedPS(boolean needPS) {
        this.needPS = needPS;
    }

    public boolean isNeedPay() {
        return needPay;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    /**
     * @param time token 失效的时刻(毫秒)
     */
    public void setTokenExpireTime(long time) {
        this.tokenExpireTime = time;
    }

    /**
     * 没有 token 或已过失效时刻
     */
    public boolean tokenExpired() {
        // Also true while tokenExpireTime is still 0 after reset; because the check is now >=
        // expiry, the exact expiry instant already counts as expired.
        return TextUtils.isEmpty(usrTOKEN) || java.lang.System.currentTimeMillis() >= tokenExpireTime;
    }

    /**
     * @return 剩余天数(整数字符串)
     */
    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getCacheLoginPath(Context context) {
        return new File(context.getFilesDir(), "cache_login.json").getAbsolutePath();
    }

    public String getCacheHeartPath(Context context) {
        return new File(context.getFilesDir(), "cache_heart.json").getAbsolutePath();
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    /**
     * 应用 ID 由 ActCls.init 存在 Dev
     */
    public String getAppID() {
        // Reads through to Dev on every call, so it returns Dev's current app ID rather than a
        // copy.
        return Dev.Ins().getAppID();
    }
}
