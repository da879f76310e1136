/*
 * Turns one login or heartbeat reply into shared state and per-call results. parse reads the JSON
 * through JsonHelper and pushes the flags, token, account, expiry and host lists into the UsrInfo
 * and HostUtil singletons; changed notice text and image URLs are cached in AppAdapter, and update
 * entries are collected. Results of the last parse stay in fields that callers read afterwards
 * through the getters. The constructor already writes the given account into UsrInfo, so creating
 * a parser changes shared state before any reply arrives.
 */
package com.rendara.handler;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rendara.R;
import com.rendara.data.UpdateApp;
import com.rendara.data.UsrInfo;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.rendara.utils.JsonHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录(1-1-2/1-1-9)与心跳(1-1-3)回复:
 * {"code":200,"msg":"OK","data":{client_id, password, token, token_expire(秒), expire(天),
 * need_pay, need_ps, relogin, api_hosts[], data_hosts[], vod_hosts[], notice{text,duration(毫秒)},
 * imgs[], update[{package_name,url,version,tips}], heart_ms}}.
 * code 不是 200 即服务器拒绝, msg 为拒绝的说明.
 * 结果写入 UsrInfo、HostUtil 与 AppAdapter.
 */
public class LoginParser {
    /**
     * Fallback when heart_ms is missing or not positive: 5 * 60 * 1000 = 300000 ms, five minutes.
     */
    private static final long DEF_HEART_DELAY = 5 * 60 * 1000L;
    /**
     * Token lifetime used when token_expire is missing or not positive: 24 * 3600 * 1000 =
     * 86400000 ms, one day.
     */
    private static final long DEF_TOKEN_TIME = 24 * 3600 * 1000L;
    private final Context mCtx;
    /**
     * Starts as the constructor's password and is replaced whenever a reply carries a non-empty
     * password.
     */
    private String usrPS;
    /**
     * -1 when the reply is not a JSON object; otherwise the reply's code, or 0 when code is
     * missing or not a number.
     */
    private int code;
    private String msgStr = "";
    /**
     * loginSerErr and needReLogin are cleared at the start of every parse, while the two update
     * flags are cleared by reset.
     */
    private boolean loginSerErr, needReLogin, noticeHaveUpdate, imgHaveUpdate;
    private String noticeStr = "";
    /**
     * Taken from notice.duration whenever the reply has a notice object, even when the text itself
     * did not change.
     */
    private long noticeShowTimeout;
    private long nextHeartDelay = DEF_HEART_DELAY;
    private List<UpdateApp> updateApps = new ArrayList<>();

    public LoginParser(Context context, String usrID, String usrPS) {
        this.mCtx = context;
        // the account the login sends; genJsonStr puts client_id/password in only when UsrInfo has both
        UsrInfo.Ins().setUsrID(usrID);
        UsrInfo.Ins().setUsrPS(usrPS);
        this.usrPS = usrPS;
    }

    /**
     * @return 登录/心跳成功
     */
    public boolean parse(String json, String method) {
        // Clear the previous reply's notice, image and update results first, so that a reply
        // without them reports no change.
        reset();
        loginSerErr = false;
        needReLogin = false;
        JsonObject root = JsonHelper.getAsObject(json);
        // A reply that does not parse into a JSON object gets code -1 and an empty msg;
        // loginSerErr stays false, so this is not treated as a server refusal.
        if (root == null) {
            code = -1;
            msgStr = "";
            return false;
        }
        code = JsonHelper.getAsInt(root, "code");
        msgStr = JsonHelper.getAsString(root, "msg");
        JsonObject data = JsonHelper.getAsObject(root, "data");
        // need_pay and need_ps are read from data when it exists and from the top level otherwise,
        // so they are stored even for a refused reply.
        JsonObject flags = data == null ? root : data;
        UsrInfo usrInfo = UsrInfo.Ins();
        usrInfo.setNeedPay(getBool(flags, "need_pay"));
        usrInfo.setNeedPS(getBool(flags, "need_ps"));
        // A code other than 200, or a 200 with no data object, counts as a server refusal; for the
        // 1-1-3 heartbeat it also asks for a fresh login.
        if (code != 200 || data == null) {
            loginSerErr = true;
            needReLogin = method.equals("1-1-3");
            return false;
        }
        needReLogin = getBool(data, "relogin");
        String token = JsonHelper.getAsString(data, "token");
        // A login reply with no token fails here, after the flags have already been stored; a
        // heartbeat with no token keeps the old one and goes on.
        if (!TextUtils.isEmpty(token)) {
            usrInfo.setUsrTOKEN(token);
            // token_expire is in seconds: 7200 gives t = 7200000 and an expiry two hours from now,
            // while 0, a negative value or a missing field gives now + DEF_TOKEN_TIME.
            long t = getLong(data, "token_expire") * 1000L;
            usrInfo.setTokenExpireTime(java.lang.System.currentTimeMillis() + (t > 0 ? t : DEF_TOKEN_TIME));
        } else if (!method.equals("1-1-3")) {
            return false;
        }
        // An empty client_id or password leaves the current account in UsrInfo untouched.
        String id = JsonHelper.getAsString(data, "client_id");
        if (!TextUtils.isEmpty(id)) {
            usrInfo.setUsrID(id);
        }
        String ps = JsonHelper.getAsString(data, "password");
        if (!TextUtils.isEmpty(ps)) {
            usrPS = ps;
            usrInfo.setUsrPS(ps);
        }
        String expire = JsonHelper.getAsString(data, "expire");
        if (!TextUtils.isEmpty(expire)) usrInfo.setExpire(expire);
        // getList returns an empty list for a missing array, and the HostUtil setters ignore empty
        // lists, so a reply without hosts keeps the current ones.
        HostUtil hostUtil = HostUtil.Ins();
        hostUtil.setApiHosts(getList(data, "api_hosts"));
        hostUtil.setDataHosts(getList(data, "data_hosts"));
        hostUtil.setVodHosts(getList(data, "vod_hosts"));
        parseNotice(JsonHelper.getAsObject(data, "notice"));
        parseImgs(JsonHelper.getAsArray(data, "imgs"));
        // Each update entry is mapped onto UpdateApp by Gson field names, and the mapped entries
        // are appended to the list that reset renewed.
        JsonArray update = JsonHelper.getAsArray(data, "update");
        if (update != null) {
            Gson gson = new Gson();
            for (JsonElement e : update) updateApps.add(gson.fromJson(e, UpdateApp.class));
        }
        // For example, heart_ms 60000 makes getNextHeartDelay return 60000, while 0 or a missing
        // field gives 300000.
        long heart = getLong(data, "heart_ms");
        nextHeartDelay = heart > 0 ? heart : DEF_HEART_DELAY;
        return true;
    }

    /**
     * The notice is stored only when its text is non-empty and differs from the cached text, so
     * the same notice arriving on every heartbeat sets noticeHaveUpdate only once.
     */
    private void parseNotice(JsonObject notice) {
        if (notice == null) return;
        AppAdapter appAdapter = AppAdapter.Ins();
        String text = JsonHelper.getAsString(notice, "text");
        String key = mCtx.getString(R.string.notice_text);
        noticeShowTimeout = getLong(notice, "duration");
        if (!TextUtils.isEmpty(text) && !text.equals(appAdapter.getStr(key))) {
            appAdapter.saveStr(key, text);
            appAdapter.saveLong(mCtx.getString(R.string.notice_duration), noticeShowTimeout);
            noticeStr = text;
            noticeHaveUpdate = true;
        }
    }

    /**
     * Compares the whole URL list, order included, with the cached list, and saves and flags it
     * only when they differ; an empty array against an empty cache changes nothing.
     */
    private void parseImgs(JsonArray imgs) {
        if (imgs == null) return;
        List<String> urls = new ArrayList<>();
        for (JsonElement e : imgs) urls.add(e.getAsString());
        AppAdapter appAdapter = AppAdapter.Ins();
        if (!urls.equals(appAdapter.getSysImgUrls(mCtx))) {
            appAdapter.saveObj(mCtx.getString(R.string.cache_img_urls), urls);
            imgHaveUpdate = true;
        }
    }

    /**
     * Missing, JSON null or non-primitive fields give false; a primitive is true only when it is
     * boolean true or the string "true" in any letter case, so the number 1 gives false.
     */
    private static boolean getBool(JsonObject obj, String name) {
        JsonElement e = obj == null ? null : obj.get(name);
        try {
            return e != null && e.isJsonPrimitive() && e.getAsBoolean();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Numbers and numeric strings convert; a non-numeric string such as "abc" throws inside and
     * gives 0.
     */
    private static long getLong(JsonObject obj, String name) {
        JsonElement e = obj == null ? null : obj.get(name);
        try {
            return e != null && e.isJsonPrimitive() ? e.getAsLong() : 0L;
        } catch (Exception ex) {
            return 0L;
        }
    }

    /**
     * Never returns null: a missing or non-array field gives an empty list.
     */
    private static List<String> getList(JsonObject obj, String name) {
        List<String> list = new ArrayList<>();
        JsonArray a = JsonHelper.getAsArray(obj, name);
        if (a != null) {
            for (JsonElement e : a) list.add(e.getAsString());
        }
        return list;
    }

    /**
     * 清掉一次回复的通知/图片/升级标记
     */
    public void reset() {
        noticeHaveUpdate = false;
        imgHaveUpdate = false;
        noticeStr = "";
        // updateApps gets a new list rather than being cleared, so a list returned earlier by
        // getUpdateApps keeps its entries.
        updateApps = new ArrayList<>();
    }

    public String getUsrPS() {
        return usrPS;
    }

    public int getCode() {
        return code;
    }

    public String getMsgStr() {
        return msgStr;
    }

    /**
     * Overwrites the message that parse stored, until the next parse replaces it.
     */
    public void setMsgStr(String msgStr) {
        this.msgStr = msgStr;
    }

    /**
     * 服务器给出了拒绝(不是网络问题): 网络变化时不必重新登录
     */
    public boolean isLoginSerErr() {
        return loginSerErr;
    }

    /**
     * True after a refused 1-1-3 reply, or when data.relogin is true.
     */
    public boolean isNeedReLogin() {
        return needReLogin;
    }

    public boolean isNoticeHaveUpdate() {
        return noticeHaveUpdate;
    }

    public boolean isImgHaveUpdate() {
        return imgHaveUpdate;
    }

    public String getNoticeStr() {
        return noticeStr;
    }

    public long getNoticeShowTimeout() {
        return noticeShowTimeout;
    }

    public List<UpdateApp> getUpdateApps() {
        // Returns the field itself, not a copy.
        return updateApps;
    }

    public long getNextHeartDelay() {
        return nextHeartDelay;
    }
}
