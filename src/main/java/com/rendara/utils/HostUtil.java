/*
 * Keeps three rotating host lists, api, data and vod, each with an index that advances and wraps
 * around. When its own list is empty, the data getter falls back to the origin of the current API
 * host, and the vod getter falls back to the data host. init rebuilds the lists from the
 * AppAdapter caches plus the built-in host; the setters replace them with the login reply's lists
 * and write the caches. Every host the getters hand out passes through mapUrl, and the instance
 * methods are synchronized on the singleton.
 */
package com.rendara.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.rendara.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主机列表: API 主机(init 传入的内置主机 + 服务器下发的), 数据主机, 点播主机.
 * 服务器下发的列表存在 AppAdapter(cache_api_hosts / cache_data_hosts / cache_vod_hosts).
 *
 * 主机设置: setStandIn("127.0.0.1:端口") (或 -Drendara.standin=127.0.0.1:端口) 后,
 * mapUrl/mapHost 把任何非本机地址改到该本机服务, 所有请求、ping、FTP 都经过它们;
 * 固定端口(FTP 21)经 mapPort 改到 setStandInPort 给的本机端口.
 */
public class HostUtil {
    private static final String TAG = "HostUtil";
    private static HostUtil ins;
    /**
     * Read once from the system property when the class loads; volatile, so a later setStandIn is
     * seen by every thread.
     */
    private static volatile String standIn = java.lang.System.getProperty("rendara.standin");

    private final List<String> apiHosts = new ArrayList<>();
    private final List<String> dataHosts = new ArrayList<>();
    private final List<String> vodHosts = new ArrayList<>();
    /**
     * The getters take each index modulo its list size, so a stale index cannot go out of bounds.
     */
    private int apiIndex, dataIndex, vodIndex;
    /**
     * Set to true once API hosts come from the server, either from the cache in init or from a
     * login reply; release leaves it as it is.
     */
    private boolean serverApiHosts;
    private Context mCtx;

    public static synchronized HostUtil Ins() {
        if (ins == null) ins = new HostUtil();
        return ins;
    }

    /**
     * @param hostPort 本机服务的 "host:port", null 关闭
     */
    public static void setStandIn(String hostPort) {
        standIn = hostPort;
    }

    private static boolean isLocal(String host) {
        // A null host counts as local, so a URL without a host is never rewritten.
        return host == null || host.equals("127.0.0.1") || host.equals("localhost");
    }

    /**
     * 设置了本机服务时, 把 url 的协议、主机、端口换成 http://本机服务
     */
    public static String mapUrl(String url) {
        String si = standIn;
        if (TextUtils.isEmpty(si) || TextUtils.isEmpty(url)) return url;
        int s = url.indexOf("://");
        // A string with no scheme is returned unchanged.
        if (s < 0) return url;
        int e = url.indexOf('/', s + 3);
        // When there is no path, the whole rest of the string is the authority, and the mapped URL
        // ends at host:port.
        if (e < 0) e = url.length();
        String authority = url.substring(s + 3, e);
        String host = authority.contains(":") ? authority.substring(0, authority.indexOf(':')) : authority;
        if (isLocal(host)) return url;
        return "http://" + si + url.substring(e);
    }

    /**
     * 设置了本机服务时, 要 ping 或连接的主机名换成本机服务的主机
     */
    public static String mapHost(String host) {
        String si = standIn;
        if (TextUtils.isEmpty(si) || isLocal(host)) return host;
        return si.contains(":") ? si.substring(0, si.indexOf(':')) : si;
    }

    /**
     * Maps a fixed remote port to a local one; it is a concurrent map because the static setter
     * and mapPort can run on any thread.
     */
    private static final java.util.Map<Integer, Integer> standInPorts = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * 本机服务之外另起的本机端口(如 FTP 21 -> 本机 FTP 服务的端口), localPort <= 0 取消
     */
    public static void setStandInPort(int port, int localPort) {
        if (localPort > 0) standInPorts.put(port, localPort);
        else standInPorts.remove(port);
    }

    /**
     * 设置了本机服务时, 要连接的固定端口换成 setStandInPort 给的本机端口(没给则不变)
     */
    public static int mapPort(int port) {
        // Without a set address no port is remapped, even if entries remain in standInPorts.
        if (TextUtils.isEmpty(standIn)) return port;
        Integer p = standInPorts.get(port);
        return p == null ? port : p;
    }

    /**
     * Resulting order of apiHosts: the cached spec host first, then the cached server list, then
     * innerHost if it is not already present.
     */
    public synchronized void init(Context context, String innerHost) {
        mCtx = context.getApplicationContext();
        apiHosts.clear();
        dataHosts.clear();
        vodHosts.clear();
        apiIndex = dataIndex = vodIndex = 0;
        List<String> cached = readList(R.string.cache_api_hosts);
        // Decided from the cache before innerHost is added, so the built-in host on its own leaves
        // it false.
        serverApiHosts = !cached.isEmpty();
        String spec = AppAdapter.Ins().getStr(mCtx.getString(R.string.cache_spec_api_hosts));
        if (!TextUtils.isEmpty(spec)) apiHosts.add(spec);
        addAll(apiHosts, cached);
        if (!TextUtils.isEmpty(innerHost) && !apiHosts.contains(innerHost)) apiHosts.add(innerHost);
        addAll(dataHosts, readList(R.string.cache_data_hosts));
        addAll(vodHosts, readList(R.string.cache_vod_hosts));
        MLog.d(TAG, "init api=" + apiHosts + " data=" + dataHosts + " vod=" + vodHosts);
    }

    private List<String> readList(int key) {
        Object o = AppAdapter.Ins().getObj(mCtx.getString(key));
        List<String> list = new ArrayList<>();
        if (o instanceof List) {
            // String.valueOf accepts any element type that getObj returns.
            for (Object s : (List<?>) o) list.add(String.valueOf(s));
        }
        return list;
    }

    /**
     * Appends in order, skipping empty strings and entries already in dst, so each list holds no
     * duplicates.
     */
    private static void addAll(List<String> dst, List<String> src) {
        for (String s : src) {
            if (!TextUtils.isEmpty(s) && !dst.contains(s)) dst.add(s);
        }
    }

    /**
     * 登录回复下发的主机列表(LoginParser), 非空时替换并缓存
     */
    public synchronized void setApiHosts(List<String> hosts) {
        if (hosts == null || hosts.isEmpty()) return;
        // The current host is remembered so the index can follow it: old [a, b] at b, replaced by
        // [c, b], gives index 1; if the host is gone, indexOf returns -1 and max turns it into 0.
        String cur = getCurApiHostRaw();
        apiHosts.clear();
        addAll(apiHosts, hosts);
        apiIndex = Math.max(apiHosts.indexOf(cur), 0);
        serverApiHosts = true;
        save(R.string.cache_api_hosts, apiHosts);
    }

    public synchronized void setDataHosts(List<String> hosts) {
        if (hosts == null || hosts.isEmpty()) return;
        dataHosts.clear();
        addAll(dataHosts, hosts);
        // The data and vod indexes restart at the first of the new hosts.
        dataIndex = 0;
        save(R.string.cache_data_hosts, dataHosts);
    }

    public synchronized void setVodHosts(List<String> hosts) {
        if (hosts == null || hosts.isEmpty()) return;
        vodHosts.clear();
        addAll(vodHosts, hosts);
        vodIndex = 0;
        save(R.string.cache_vod_hosts, vodHosts);
    }

    private void save(int key, List<String> hosts) {
        // Saves a copy of the list; before init mCtx is null and nothing is cached.
        if (mCtx != null) AppAdapter.Ins().saveObj(mCtx.getString(key), new ArrayList<>(hosts));
    }

    public synchronized int getApiHostNum() {
        return apiHosts.size();
    }

    /**
     * 服务器没有下发 API 主机列表时为 true: 能登录的主机要记下来(cache_spec_api_hosts)
     */
    public synchronized boolean getApiHostsNoDataApi() {
        return !serverApiHosts;
    }

    private String getCurApiHostRaw() {
        // An empty list gives "", which getCurApiHost passes through unchanged.
        return apiHosts.isEmpty() ? "" : apiHosts.get(apiIndex % apiHosts.size());
    }

    public synchronized String getCurApiHost() {
        return mapUrl(getCurApiHostRaw());
    }

    /**
     * 没有数据主机时用当前 API 主机的 协议://主机:端口
     */
    public synchronized String getCurDataHost() {
        if (dataHosts.isEmpty()) return origin(getCurApiHost());
        return mapUrl(dataHosts.get(dataIndex % dataHosts.size()));
    }

    public synchronized String getCurVodHost() {
        if (vodHosts.isEmpty()) return getCurDataHost();
        return mapUrl(vodHosts.get(vodIndex % vodHosts.size()));
    }

    private static String origin(String url) {
        if (TextUtils.isEmpty(url)) return "";
        int s = url.indexOf("://");
        // Without a scheme the search starts at 0, so everything from the first slash on is cut.
        int e = url.indexOf('/', s < 0 ? 0 : s + 3);
        return e < 0 ? url : url.substring(0, e);
    }

    public synchronized void setHostForCurApi(String host) {
        // host may be given raw or mapped; a host that is not in the list leaves the index
        // unchanged.
        if (getCurApiHost().equals(host)) return;
        for (int i = 0; i < apiHosts.size(); i++) {
            if (apiHosts.get(i).equals(host) || mapUrl(apiHosts.get(i)).equals(host)) {
                apiIndex = i;
                return;
            }
        }
    }

    public synchronized void switchNextApiHost() {
        // Wraps around: with 3 hosts, index 2 moves to 0.
        if (!apiHosts.isEmpty()) apiIndex = (apiIndex + 1) % apiHosts.size();
        MLog.d(TAG, "switchNextApiHost -> " + getCurApiHost());
    }

    public synchronized void switchNextDataHost() {
        if (!dataHosts.isEmpty()) dataIndex = (dataIndex + 1) % dataHosts.size();
    }

    /**
     * 数据主机切到与 API 主机同一主机名的那个
     */
    public synchronized void syncApiAndDataHost(String apiHost) {
        // Uri.getHost returns null for an empty or relative string, which ends the method; when no
        // data host has the same host name, dataIndex stays as it was.
        String host = Uri.parse(apiHost == null ? "" : apiHost).getHost();
        if (host == null) return;
        for (int i = 0; i < dataHosts.size(); i++) {
            // Data hosts are compared after mapUrl, so when an address is set, every non-local
            // data host carries the mapped host name and the first of them matches.
            if (host.equals(Uri.parse(mapUrl(dataHosts.get(i))).getHost())) {
                dataIndex = i;
                return;
            }
        }
    }

    public synchronized void release() {
        // Clears only the in-memory lists; the AppAdapter caches remain, and serverApiHosts is not
        // reset.
        apiHosts.clear();
        dataHosts.clear();
        vodHosts.clear();
        apiIndex = dataIndex = vodIndex = 0;
    }
}
