/*
 * Application subclass that stores itself as a static context when the process starts and builds
 * an HTTP user-agent from the installed version name. Static helpers then rely on that state: they
 * show a custom toast, build ExoPlayer data-source factories that send the user-agent, and expose
 * resources. A registered lifecycle listener keeps the shared isBackground flag current. onCreate
 * must have run before any static helper is used, or ctx and userAgent are still null. It also
 * holds static TV channel state and the key strings under which that state is saved.
 */
package utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import com.rendara.utils.MLog;

import app.data.KindKey;

import java.util.ArrayList;

import app.data.Channel;

public class AppMain extends Application {

    /**
     * Set once in onCreate and read by every static helper here, by Constants and by EXUtils.
     */
    private static Context ctx;
    /**
     * Written only by MActivityLifeCycleListener: true once no counted activity is started, false
     * again when one starts.
     */
    private static boolean isBackground = false;
    /**
     * User-Agent字符串，含版本号
     */
    private static String userAgent;

    /*TV端需要的变量*/
    public static ArrayList<KindKey> kindKeys;
    public static ArrayMap<String,ArrayList<Channel>> kindVals;
    public static Channel curChal; //当前频道
    public static int curChalIndex, preChalIndex, selChalIndex, //当前频道npos,历史频道npos,选定频道npos
            selKindIndex, chalNum, //选定kind的npos，当前kind选中解码的频道总数
            kindIndex,  kindNum; //当前kind的npos，kind总数
    //数据保存的key值
    public static final String FAVLIST = "FAV-LIST",  DECINDEX = "DEC-INDEX",
            CURCHAL ="CUR-CHAL", CURKIND ="CUR-KIND",
            PREVCHAL ="PREV-CHAL", PREVKIND ="PREV-KIND";

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so the static helpers work from this point on.
        ctx = this;
        //取不到版本名时使用"?"
        String versionName = "?";
        // If the package lookup fails, the version stays "?" and startup continues.
        try {
            String packageName = getPackageName();
            versionName = getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {}
        // For example, version name 1.0 on Android 9 gives "ExoPlayerDemo/1.0 (Linux;Android 9) "
        // followed by the library tag.
        userAgent = "ExoPlayerDemo" + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
                + ") " + "ExoPlayerLib/2.7.2";
        registerActivityLifecycleCallbacks(new MActivityLifeCycleListener());
    }

    public static void showToast(String msg, int ga, int x, int y){
        // Passes duration 0, which is the value of Toast.LENGTH_SHORT.
        showToast(msg, ga, x, y, 0);
    }

    public static void showToast(String msg, int ga, int x, int y, int duration){
        // The layout is inflated without a parent and set as the toast's whole view, so its text
        // goes into tv_msg.
        View view = LayoutInflater.from(ctx()).inflate(R.layout.toast_custom, null);
        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        Toast toast = new Toast(ctx());
        toast.setGravity(ga, x, y);
        toast.setDuration(duration);
        toast.setView(view);
        toast.show();
    }

    public static void showToast(String msg){
        View view = LayoutInflater.from(ctx).inflate(R.layout.toast_custom, null);

        TextView tv_msg = view.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        Toast toast = new Toast(ctx);
        // Shows at the top, centred horizontally, offset down by the toast_y dimension converted
        // to whole pixels.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, (int)res().getDimension(R.dimen.toast_y));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static boolean useExtensionRenderers() {
        return false;
    }

    /**
     * Local, asset and other non-HTTP URIs use the default sources; HTTP goes through the factory
     * below, and both report to the same listener.
     */
    public static DataSource.Factory buildDataSourceFactory(TransferListener transferListener) {
        return new DefaultDataSourceFactory(ctx(), transferListener, buildHttpDataSourceFactory(transferListener));
    }

    public static HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener) {
        return new DefaultHttpDataSourceFactory(userAgent, listener);
    }

    public static boolean isBackground() {
        return isBackground;
    }

    public static Context ctx(){
        return ctx;
    }

    public static Resources res(){
        return ctx.getResources();
    }

    public static class MActivityLifeCycleListener implements ActivityLifecycleCallbacks{
        /**
         * foregroundCount counts started activities; bufferCount goes negative for each stop
         * caused by a configuration change, so the matching restart is not counted twice.
         */
        private int foregroundCount = 0, bufferCount = 0;

        private MActivityLifeCycleListener() {}

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            MLog.d(activity.toString(),"onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            MLog.d(activity.toString(),"onActivityStarted");
            //应用从后台恢复到前台
            if (foregroundCount <= 0){
                isBackground = false;
            }
            // Rotation example with one activity: start gives fg=1; the config-change stop gives
            // buffer=-1; the recreated start resets buffer to 0 and leaves fg=1. Pressing home
            // then gives fg=0 and sets isBackground.
            if (bufferCount < 0){
                bufferCount++; //创建或者销毁时余量增加
            } else{
                foregroundCount++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            MLog.d(activity.toString(),"onActivityResumed");

        }

        @Override
        public void onActivityPaused(Activity activity) {
            MLog.d(activity.toString(),"onActivityPaused");

        }

        @Override
        public void onActivityStopped(Activity activity) {
            MLog.d(activity.toString(),"onActivityStopped");
            // A stop for a configuration change does not mean the app left the screen, so only
            // bufferCount changes.
            if(activity.isChangingConfigurations()){
                bufferCount--; //创建或者销毁时余量递减
                MLog.d(activity.toString(),"activity configs change");
            }else{
                foregroundCount--;
                //应用从前台退到后台
                if (foregroundCount <= 0) {
                    MLog.d(activity.toString(), "is background");
                    isBackground = true;
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            MLog.d(activity.toString(),"onActivitySaveInstanceState");
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            MLog.d(activity.toString(),"onActivityDestroyed");
        }
    }

    //多参数拼接
    public static String toSer(String... values){
        // Joins the values in order with no separator; with no arguments it returns "", and a null
        // element is appended as "null".
        StringBuilder vs = new StringBuilder();
        vs.setLength(0);
        for (String str : values){
            vs.append(str);
        }
        return vs.toString();
    }
}
