/*
 * Runs the app's main screen: a nav bar that swaps fragments or starts other activities, a clock,
 * a start image, and the login and pay dialog flow around VodManager. Login results arrive through
 * MOnActListener, which posts numbered messages to MHandler, and the handler runs each step on the
 * main thread; for example 67 leads to 69 and, once logged in, to 64, 68 and 57. Receivers are
 * registered in onStart and dropped in execExStop and execExDestroy, and only an instance that is
 * its task's root does that work. The three static nested helpers reach the activity only through
 * a field that release() clears.
 */
package com.cr.zalvetor;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.base.PayLoginActPageEx;
import com.blankj.utilcode.util.SPUtils;
import com.cr.data.db.cls.DBMgr;
import com.cr.exact.ExActer;
import com.cr.fragments.HistoryFragment;
import com.cr.fragments.MainFragment;
import com.cr.fragments.SearchFragment;
import utils.FragmentObserver;
import com.cr.views.MenuDialog;
import com.cr.views.PSDialog;
import com.cr.views.Set_Dialog;
import com.glide.MGlideModule;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import binding.ActivityMainBinding;
import app.menu2.BlankDialog;
import app.menu2.MessageDialog;
import base.BaseFragment;
import app.VodManager;

import utils.AppMain;

/**
 * Permission results come back through onRequestPermissionsResult, which passes them to
 * PermissionHelper with this activity as the callback target.
 */
public class MainActivity extends PayLoginActPageEx implements permission.PermissionHelper.PermissionCallbacks, View.OnClickListener {
    private static final String TAG = "ZalveTor/Main";
    /**
     * All five must be granted before isPermissionOK becomes true, and initApps needs that flag.
     */
    private static final String perms[] = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO
    };

    private ActivityMainBinding activityMainBinding;
    private TimeReceiver timeReceiver;
    private HomeReceiver homeReceiver;
    private MainFragment mainKindFragment;
    private MHandler mHandler;
    private MOnActListener mOnActListener;
    /**
     * Set from isTaskRoot() in onCreate. When it is false, onStart, execExStop and execExDestroy
     * skip their receiver and resource work.
     */
    private boolean actIsTaskRoot = true;
    private View contentV;
    private MenuDialog menuDialog;
    private ImageView startV;
    private boolean logined;
    private PSDialog psDialog;
    private Set_Dialog setDialog;
    /**
     * HomeReceiver sets this when the home key closes the system dialogs; onResume reads it and
     * resets it.
     */
    private boolean isReturningFromHome = false;
    private BlankDialog loginMsgDialog;
    /**
     * Created false in onCreate. requirePermissions and onPermissionsGranted change it, and
     * initApps checks it.
     */
    private AtomicBoolean isPermissionOK;
    private Dialog cardResultDialog;
    private AppAdapter appAdapter;

    /**
     * A non-static inner receiver, so it can call setTime on this activity. It is registered in
     * onStart for ACTION_TIME_TICK, which the system sends once a minute.
     */
    public class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                // 监听时间每变化一分钟，就更改Textview。
                MainActivity.this.setTime();
            }
        }
    }

    /**
     * Static, so it reaches the activity only through mainActivity, which release() drops. It
     * listens for ACTION_CLOSE_SYSTEM_DIALOGS, whose reason extra separates a home press from a
     * recents press.
     */
    public static class HomeReceiver extends BroadcastReceiver {
        public String SYSTEM_REASON = "reason";
        public String SYSTEM_HOME_KEY = "homekey";
        public String SYSTEM_HOME_KEY_LONG = "recentapps";

        private MainActivity mainActivity;

        public HomeReceiver(MainActivity mainActivity) {
            this.mainActivity = mainActivity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                // TextUtils.equals accepts a missing reason (null), and null matches neither key.
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // home key处理点
                    mainActivity.isReturningFromHome = true;

                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    // 长按home key处理点
                }
            }
        }

        /**
         * Called from execExDestroy after the receiver is unregistered.
         */
        public void release() {
            mainActivity = null;
        }
    }

    /**
     * Runs the login flow step by step from numbered messages sent by MOnActListener, handlePs and
     * the handler itself. It is static and keeps the activity only in hostCls, so once release()
     * clears hostCls every later message is ignored.
     */
    public static class MHandler extends Handler {
        private MainActivity hostCls;

        public MHandler(MainActivity host) {
            hostCls = host;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public void handleMessage(Message msg) {
            if (hostCls == null) {
                return;
            }

            switch (msg.what) {
                // 65 shows the string carried in obj as a toast; an empty or null string shows
                // nothing.
                case 65:
                    String str = (String) msg.obj;

                    if (!TextUtils.isEmpty(str)) {
                        AppMain.showToast(str);
                    }
                    break;
                // 64 is the login result. If logged in, every pay dialog is hidden. Otherwise the
                // local database and the stored home play time are wiped, and the act dialog shows
                // the message in obj.
                case 64:
                    VodManager.getInstance().isLoginOK();
                    if (VodManager.getInstance().isLoginOK()) {
                        hostCls.hidePayAllDialog();

                    } else {
                        // 清除本地所有数据库内容
                        DBMgr.Ins().delAllDataBese();
                        // 清除首页全显示时长
                        SPUtils.getInstance().put("SP_HOME_PLAY_TIME", 0L);
                        hostCls.showActDialog((String) msg.obj);
                    }
                    break;

                // 57: if logged in, loading of all movie data starts. Otherwise the init task is
                // set to non-manual, stopped and started again.
                case 57:
                    if (VodManager.getInstance().isLoginOK()) {
                        // 获取资源数据
                        ExActer.Ins().startGetAllMovieTask(hostCls);

                    } else {
                        VodManager.getInstance().setManually(false);
                        VodManager.getInstance().stopInitTask(false);
                        VodManager.getInstance().startInitTask(hostCls, true);
                    }
                    break;

                // 67 first queues 69 to show or hide the start image. If already logged in, it
                // then replays onAct's success path with an empty message, which queues 64, then
                // 68 after 3000 ms, then 57.
                case 67:
                    Utils.sendMsg(this, 69);
                    if (VodManager.getInstance().isLoginOK()) {
                        hostCls.mOnActListener.onAct(true, "");
                    }
                    break;

                // 69: if logged in, the start image is hidden and forgotten, and the break inside
                // the if skips the show. Otherwise the view is looked up, given its background and
                // made visible.
                case 69:
                    if (VodManager.getInstance().isLoginOK()) {
                        if (hostCls.startV != null) {
                            hostCls.startV.setVisibility(View.GONE);
                            hostCls.startV = null;
                        }

                        break;
                    }

                    hostCls.startV = hostCls.findViewById(R.id.start_v);
                    hostCls.startV.setBackgroundResource(R.drawable.cr_start);
                    hostCls.startV.setVisibility(View.VISIBLE);
                    break;

                // 68 hides the start image only if one is still set, so a 68 that arrives after 69
                // already hid it does nothing.
                case 68:
                    if (hostCls.startV != null) {
                        hostCls.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideStartView(MHandler.this);
                            }
                        });
                    }
                    break;

                // The act dialog's positive button: 22 pay (card pay page), 16 sign in again.
                case 22:
                    hostCls.showPayInputCardDialog();
                    break;
                case 16:
                    VodManager.getInstance().startInitTask(hostCls, true);
                    break;
                // onPay's result: the server's text.
                case 21:
                    AppMain.showToast(msg.getData().getString(hostCls.getString(2131755401)));
                    break;

                default:
                    break;
            }
        }

        /**
         * Both helpers assume startV is non-null; case 68 checks this before posting.
         */
        private void removeStartView() {
            hostCls.startV.setVisibility(View.GONE);
            hostCls.startV = null;
        }

        public static void hideStartView(final MHandler handler) {
            handler.removeStartView();
        }
    }

    /**
     * Does nothing once execExDestroy has set mHandler to null.
     */
    private void sendMsgToContainer(final int msgType, final long delay) {
        if (mHandler != null) {
            Utils.sendMsg(mHandler, msgType, delay);

            return;
        }
    }

    /**
     * Runs only when the permission flag is true. It stops any earlier init-app task, then submits
     * a new InitTranslationTask bound to this activity and mHandler, and stores both the task and
     * its future on VodManager.
     */
    private void initApps() {
        if (isPermissionOK != null && isPermissionOK.get()) {
            VodManager vodManager = VodManager.getInstance();
            MHandler handler = mHandler;
            vodManager.stopInitApp();
            vodManager.initAppFuture = vodManager.submitTask(
                    vodManager.initTranslationTask = new VodManager.InitTranslationTask(this, handler));
        }
    }

    /**
     * Builds a 12-hour clock. For example, 13:05 gives PM and 01:05; 00:30 gives AM and, because 0
     * % 12 is 0, 12:30; 12:00 gives PM and 12:00.
     */
    private void setTime() {
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        final String tag;

        if (hour < 12) {
            tag = "AM";// 上午
        } else {
            tag = "PM";// 下午
        }

        hour = hour % 12;

        if (hour == 0) {
            hour = 12;
        }

        final String currentTime = String.format("%02d:%02d", hour, minute);

        // tv显示 上午下午
        activityMainBinding.amPmTv.setText(tag);

        // tv显示 小时 分钟
        activityMainBinding.timeTv.setText(currentTime);
    }

    /**
     * If any permission is missing, it leaves the flag false, requests the permissions and
     * returns. Only when all are already held does it set the flag and call initApps.
     */
    @permission.PermissionRequest(10086)
    private void requirePermissions() {
        MLog.d(TAG, "requirePermissions");

        if (!permission.PermissionHelper.hasPermissions(this, perms)) {
            isPermissionOK.set(false);

            permission.PermissionHelper.requestPermissions(this, perms);

            return;
        }

        isPermissionOK.set(true);
        // 获取软件版本、设置等应用列表
        initApps();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        MLog.d(TAG, "onPermissionsGranted");

        // A partial grant, such as 3 of the 5, leaves the flag false; only a grant of all 5 sets
        // it.
        if (perms != null && perms.size() == MainActivity.perms.length) {
            isPermissionOK.set(true);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        MLog.d(TAG, "onPermissionsDenied");

        // A denial asks again only while the system still shows the request; else the flag stays
        // false.
        if (permission.PermissionHelper.canAskAgain(this, perms)) {
            requirePermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        permission.PermissionHelper.handleRequestResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Tears down only the task-root instance. It releases the receivers, handler and listener,
     * clears MGlideModule's static fields, and ends the process unless the screen is being
     * rebuilt.
     */
    @Override
    public void execExDestroy() {
        super.execExDestroy();

        if (!actIsTaskRoot) {
            return;
        }

        // unregisterReceiver throws for a receiver that is not registered. The catch lets the
        // handler and listener below still be released.
        try {
            unregisterReceiver(timeReceiver);

            if(homeReceiver != null) {
                unregisterReceiver(homeReceiver);
                homeReceiver.release();
                homeReceiver = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // release() comes first, so any message the handler still gets does nothing.
        // removeCallbacksAndMessages(null) then drops every queued message, including a pending
        // delayed 68.
        if (mHandler != null) {
            mHandler.release();
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if(mOnActListener != null) {
            mOnActListener.release();
            mOnActListener = null;
        }

        // Clears MGlideModule's static fields so they do not keep references after this activity
        // is gone.
        MGlideModule.actCls = null;
        MGlideModule.appContext = null;
        MGlideModule.fetcher = null;
        MGlideModule.client = null;

        if (!isActRestarted()) {
            // Released only when the process ends: a rebuilt screen (language switch) goes on
            // with the same VodManager and its task pool, and its state is saved (no back-stack pops).
            FragmentObserver.Ins().release(this);
            VodManager.getInstance().release(this);
            System.exit(-1);
        }
    }

    /**
     * Works only for the task-root instance. It drops both receivers and the act listener, and
     * closes the act and card-result dialogs.
     */
    @Override
    public void execExStop() {
        super.execExStop();

        if (!actIsTaskRoot) {
            return;
        }

        // 注销
        if (timeReceiver != null) {
            unregisterReceiver(timeReceiver);
            timeReceiver = null;
        }
        unregisterReceiver(homeReceiver);
        VodManager.getInstance().delActListener(mOnActListener);

        hideActDialog();
        hideCardResultDialog();
    }

    /**
     * Dismisses the inherited pay-expiry tips dialog and clears the reference, so a second call
     * does nothing.
     */
    @Override
    public void hidePayExpireTipsDialog() {
        if (payExpireTipsDialog != null) {
            payExpireTipsDialog.dismiss();
            payExpireTipsDialog = null;
        }
    }

    /**
     * After the default back handling, it calls execStop and execDestroy directly instead of
     * waiting for the lifecycle.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        execStop();
        execDestroy();
    }

    private void hideCardResultDialog() {
        if (cardResultDialog != null) {
            cardResultDialog.dismiss();
            cardResultDialog = null;
        }
    }

    /**
     * Saves isActRestarted() under a string-resource key. When saved state is present, onCreate
     * reads it back into logined and skips the PS dialog.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(getString(2131755060), isActRestarted());
    }

    /**
     * Until VodManager reports a successful login, every nav button is ignored and a waiting toast
     * is shown.
     */
    @Override
    public void onClick(View vw) {
        if(! VodManager.getInstance().isLoginOK()) {
            Toast.makeText(this, "\u6b63\u5728\u9a57\u8b49\u8cec\u6236,\u8acb\u7b49\u5f85\u670d\u52d9\u5668\u97ff\u61c9", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (vw.getId()) {
            // The main and search buttons replace the shown fragment and block focus on the nav
            // bar's children. Key focus then stays in the fragment until back restores it in
            // onKeyDown.
            case R.id.main_btn:
                mainKindFragment = new MainFragment();
                changeFragment(mainKindFragment);

                activityMainBinding.navBar.setFocusable(false);
                activityMainBinding.navBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                break;

            case R.id.live_btn:
                // Opens the MainActivity class from the live package, not this class.
                startActivity(new Intent(this, com.cr.live.cherrytv.MainActivity.class));

                break;

            case R.id.actor_btn:
                Intent actorIt = new Intent(this, ActorActivity.class);
                actorIt.putExtra("data", true);

                startActivity(actorIt);

                break;

            case R.id.search_btn:
                changeFragment(new SearchFragment());

                activityMainBinding.navBar.setFocusable(false);
                activityMainBinding.navBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                break;

            default:
                break;
        }
    }

    /**
     * Replaces any open PS dialog with a new non-cancelable full-screen one, whose dismiss
     * listener clears psDialog. The window size is set after show(), as in showUpdateDialog.
     */
    private void showPsDialog() {
        if (psDialog != null) {
            psDialog.dismiss();
        }

        psDialog = new PSDialog(this, R.style.crFullScreenDialog);
        psDialog.setCancelable(false);
        psDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handlePsDialogDismiss(MainActivity.this, dialog);
            }
        });

        psDialog.show();

        psDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Unlike the PS dialog, this one is cancelable, so the back key closes it.
     */
    public void showSetDialog() {
        if (setDialog != null) {
            setDialog.dismiss();
        }

        setDialog = new Set_Dialog(this, R.style.crFullScreenDialog);
        setDialog.setCancelable(true);

        setDialog.show();
    }

    /**
     * Called from onKeyDown on MENU when no fragment is open; any earlier menu is dismissed and
     * replaced.
     */
    private void showMenuDialog() {
        if (menuDialog != null) {
            menuDialog.dismiss();
            menuDialog = null;
        }

        menuDialog = new MenuDialog(this, R.style.crLeftMenuDialog);
        menuDialog.show();
        // The callback is attached after show(); the fav and history items open history
        // fragments and lock the nav bar the same way as onClick.
        menuDialog.setOnMenuSelectCallBack(new MenuDialog.OnMenuSelectCallBack() {
            @Override
            public void OnMenuSelectCb(View menuV) {
                switch (menuV.getId()) {
                    //继续
                    case R.id.f_main_menu_menu_2_0_1_homeImgV:
                        menuDialog.dismiss();
                        break;
                    //设置
                    case R.id.f_main_menu_menu_2_0_1_setImgV:
                        showSetDialog();

                        break;
                    case R.id.f_main_menu_menu_2_0_1_favImgV:
                        changeFragment(new HistoryFragment(getResources().getString(R.string.fav_jl)));

                        activityMainBinding.navBar.setFocusable(false);
                        activityMainBinding.navBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        break;

                    case R.id.f_main_menu_menu_2_0_1_hisImgV:
                        changeFragment(new HistoryFragment(getResources().getString(R.string.history_jl)));

                        activityMainBinding.navBar.setFocusable(false);
                        activityMainBinding.navBar.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * handleKeyDownImpl gets the key first. Only keys it does not consume are matched, by hardware
     * scan code rather than key code.
     */
    private void handleKeyDown(int keyCode, KeyEvent e) {
        if (handleKeyDownImpl(keyCode)) {
            // 消耗
            return;
        }

        int scancode = e.getScanCode();
        switch (scancode) {
            case 64:
                //跳转到YouTube
                Utils.startApp(this, "com.google.android.youtube.tv");
                break;


            case 582:   /**搜索键对应， 582*/
            {
                try {
                    Intent intent = new Intent("android.speech.action.WEB_SEARCH");
                    intent.putExtra("calling_package", MainActivity.this.getPackageName());
                    // The voice web search result returns with request code 110. The catch covers
                    // ActivityNotFoundException when no activity handles the action.
                    startActivityForResult(intent, 110);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                break;
            }

            default:
                break;
        }
    }

    /**
     * Nav-bar focus handling runs first, then handleKeyDown, and the key is always passed on to
     * super, so nothing is consumed here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        MLog.d(TAG, "getFragmentNum " + FragmentObserver.Ins().getFragmentNum());

        switch (keyCode) {
            /**显示设置菜单*/
            case KeyEvent.KEYCODE_MENU:
                // The menu opens only while no fragment is stacked.
                if (FragmentObserver.Ins().getFragmentNum() < 1) {
                    showMenuDialog();
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                // With zero or one fragment left, back unblocks the nav bar and moves focus to the
                // main button, undoing what onClick and the menu set.
                if (FragmentObserver.Ins().getFragmentNum() == 1) {
                    // 恢复按钮可点
                    activityMainBinding.navBar.setFocusable(true);
                    activityMainBinding.navBar.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    // 请求恢复首个按钮选中状态
                    activityMainBinding.mainBtn.requestFocus();
                } else if (FragmentObserver.Ins().getFragmentNum() == 0) {
                    // 恢复按钮可点
                    activityMainBinding.navBar.setFocusable(true);
                    activityMainBinding.navBar.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    // 请求恢复首个按钮选中状态
                    activityMainBinding.mainBtn.requestFocus();
                }

                break;
            default:
                break;
        }

        handleKeyDown(keyCode, e);
        return super.onKeyDown(keyCode, e);
    }

    /**
     * After a home-key exit flagged by HomeReceiver, returning shows the PS dialog again, clears
     * the flag and registers the home receiver.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isReturningFromHome == true) {

            showPsDialog();
            isReturningFromHome = false;
            regReceiverHome();
        }
    }

    /**
     * Reuses the existing receiver object and creates one only on first use or after execExDestroy
     * set it to null.
     */
    public void regReceiverHome() {
        if (homeReceiver == null) {
            homeReceiver = new HomeReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        //注册完记得销毁
        registerReceiver(homeReceiver, filter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler and permission flag are created before requirePermissions and the act
        // listener use them, and VodManager.init runs before the listener is added.
        activityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_cr_main);

        toString();

        actIsTaskRoot = isTaskRoot();

        // A second launcher start while the task already holds screens finishes at once, so no
        // extra main screen is stacked on top.
        if (!actIsTaskRoot) {// 较详细判断逻辑
            final Intent intent = getIntent();
            if (intent != null) {
                final String action = intent.getAction();

                intent.toString();

                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) &&
                        Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        mHandler = new MHandler(this);
        isPermissionOK = new AtomicBoolean(false);

        appAdapter = AppAdapter.Ins();

        View view = findViewById(android.R.id.content);
        contentV = view;

        // 沿父控件逐级遍历，每次都清除内容视图的背景
        while (view != null) {
            contentV.setBackgroundResource(0);

            view = (View) view.getParent();
        }

        // ActCls must be initialised before startInitTask (A §6.8); same account settings as program 2
        VodManager.getInstance().init(this, "https://vodapi.example/api/app-id", "9999", "forcetv", "conf",
                "com.dream.hqyc.new.fileprovider", "vod", true, 17177175);
        // The listener is removed from VodManager in execExStop and released in execExDestroy.
        mOnActListener = new MOnActListener(this);
        VodManager.getInstance().addActListener(mOnActListener);

        // ClickRouter with kind 1 sends the main button back to this class's onClick; the other
        // buttons register this activity directly.
        activityMainBinding.mainBtn.setOnClickListener(new ClickRouter(this, 1));

        activityMainBinding.searchBtn.setOnClickListener(this);
        activityMainBinding.liveBtn.setOnClickListener(this);
        activityMainBinding.actorBtn.setOnClickListener(this);

        // A fresh start shows the PS dialog; a recreated screen restores logined instead.
        if (savedInstanceState != null) {
            logined = savedInstanceState.getBoolean(getString(2131755060));
        } else {
            showPsDialog();
        }
        requirePermissions();

        activityMainBinding.searchBtn.getViewTreeObserver()
                .addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                Objects.toString(oldFocus);
                Objects.toString(newFocus);
            }
        });
    }

    /**
     * Works only for the task-root instance. It resumes MGlideModule under its class lock and
     * draws the clock at once, because the tick broadcast only arrives at the next minute. Then it
     * registers both receivers.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (!actIsTaskRoot) {
            return;
        }

        synchronized (MGlideModule.class) {
            MGlideModule.paused = false;
            MGlideModule.resume();
        }

        setTime();

        //注册广播接收者
        timeReceiver = new MainActivity.TimeReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        registerReceiver(timeReceiver, filter);

        // 注册HOME键监听广播
        regReceiverHome();
    }

    /**
     * Base-class time hook. It calls updateTime on the top fragment held by FragmentObserver, if
     * there is one.
     */
    @Override
    public void onTime() {
        super.onTime();

        BaseFragment fragment = FragmentObserver.Ins().getLastFragment();

        if (fragment != null) {
            fragment.updateTime();
        }
    }

    /**
     * Rebuilds the act dialog on each call. A positive expiry number picks listeners 0 and 1;
     * anything else (null, zero or negative) picks 2 and 3. Both sets give the same title, message
     * and buttons, with the positive label depending on isNeedPay. A non-numeric expiry makes
     * parseInt throw NumberFormatException.
     */
    private void showActDialog(String msg) {
        hideActDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Dialog);

        UsrInfo.Ins().getExpire();
        String expire = UsrInfo.Ins().getExpire();

        if (expire != null
                && Integer.parseInt(UsrInfo.Ins().getExpire()) > 0) {

            builder.setCancelable(false)
                    .setTitle(2131755536)
                    .setMessage(msg)
                    .setPositiveButton(UsrInfo.Ins().isNeedPay() ? 2131755394 :
                                    2131755104,
                            new MainDialogClickListener(this, 0))
                    .setNegativeButton(2131755169, new MainDialogClickListener(this, 1));
        } else {
            builder.setCancelable(false)
                    .setTitle(2131755536)
                    .setMessage(msg)
                    .setPositiveButton(UsrInfo.Ins().isNeedPay() ? 2131755394 : 2131755104,
                            new MainDialogClickListener(this, 2))
                    .setNegativeButton(2131755169, new MainDialogClickListener(this, 3));
        }

        // The dismiss listener clears actDialog, so hideActDialog dismisses only a dialog that is
        // still open.
        actDialog = builder.create();
        actDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                handleActDialogDismiss(MainActivity.this, dialog);
            }
        });

        actDialog.show();
    }

    /**
     * Actdialog消失的时候回调该方法
     */
    private void clearActDialog(final DialogInterface dialog) {
        actDialog = null;
    }

    private void clearPsDialog(final DialogInterface dialog) {
        psDialog = null;
    }

    /**
     * Shared by showActDialog, hideActDialog and clearActDialog; it is null whenever no act dialog
     * is open.
     */
    private Dialog actDialog;

    private void hideActDialog() {
        if (actDialog != null) {
            actDialog.dismiss();
            actDialog = null;
        }
    }

    /**
     * 按返回键退出app
     */
    private void handleActDialogCancel(final DialogInterface dialog, final int which) {
        onBackPressed();
    }

    /**
     * 按返回键退出app
     */
    private void handleActDialogCancelAlt(final DialogInterface dialog, final int which) {
        onBackPressed();
    }

    /**
     * These static bridges let MainDialogClickListener and the anonymous listeners above reach the
     * private handlers; each one forwards to its instance method.
     */
    public static void onActDialogCancel(MainActivity activity, DialogInterface dialog, int which) {
        activity.handleActDialogCancel(dialog, which);
    }

    public static void onActDialogCancelAlt(MainActivity activity, DialogInterface dialog, int which) {
        activity.handleActDialogCancelAlt(dialog, which);
    }

    public static void handleActDialogDismiss(MainActivity activity, DialogInterface dialog) {
        activity.clearActDialog(dialog);
    }

    public static void handlePsDialogDismiss(MainActivity activity, DialogInterface dialog) {
        activity.clearPsDialog(dialog);
    }

    public static void sendActDialogMsgAlt(MainActivity activity, DialogInterface dialog, int which) {
        activity.sendActMsgAlt(dialog, which);
    }

    public static void sendActDialogMsg(MainActivity activity, DialogInterface dialog, int which) {
        activity.sendActMsg(dialog, which);
    }

    /**
     * Receives VodManager's login, pay and update callbacks and turns them into handler messages
     * or dialogs. Being static, it reaches the activity only through hostCls, which release()
     * clears.
     */
    public static class MOnActListener extends OnSimpleActListener {
        private MainActivity hostCls;

        public MOnActListener(MainActivity host) {
            hostCls = host;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public void onAct(boolean success, String msg) {
            // On success it checks for an update, then posts 64 with the message, 68 after 3000 ms
            // to hide the start image, and 57 to load data.
            if (success) {
                // 检测软件更新

                ExActer.Ins().checkUpdate(hostCls);
                Utils.sendMsg(hostCls.mHandler, msg, 64);
                Utils.sendMsg(hostCls.mHandler, 68, 3000L);
                Utils.sendMsg(hostCls.mHandler, 57);

            } else {
                // On failure it pops the back stack down to one entry. For example, 3 entries pop
                // twice (3>1, 2>1, then 1>1 stops) before 64 shows the act dialog.
                int cnt = hostCls.getSupportFragmentManager().getBackStackEntryCount();
                while (cnt-- > 1) {
                    hostCls.getSupportFragmentManager().popBackStack();
                }

                Utils.sendMsg(hostCls.mHandler, msg, 64);
            }
        }

        /**
         * Packs the result under two string-resource keys and posts it as message 21, so the toast
         * appears from the handler.
         */
        @Override
        public void onPay(boolean success, String msg) {
            if(hostCls == null) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean(hostCls.getString(2131755413), success);
            bundle.putString(hostCls.getString(2131755401), msg);
            Utils.sendMsg(hostCls.mHandler, bundle, 21);
        }

        /**
         * A null log file means there is nothing to show. Otherwise the dialog is built on the UI
         * thread.
         */
        @Override
        public void onUpdate(final File logFile, final String url) {
            if (logFile == null) {
                return;
            }

            Activity activity = hostCls;

            if (activity == null) {
                return;
            }

            MOnActListener thizMOnActListener = this;

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    thizMOnActListener.showUpdateDialog(logFile, url);
                }
            });
        }

        @Override
        public void onInfo(String msg, long time) {
        }

        @Override
        public void onToken() {
        }

        @Override
        public void onImg(List<String> imgList) {
        }

        /**
         * hostCls is checked again because release() may run between posting the Runnable and
         * running it.
         */
        private void showUpdateDialog(final File logFile, final String url) {
            if (hostCls == null) {
                return;
            }

            MessageDialog dlg = new MessageDialog(hostCls);
            dlg.setCancelable(false);
            dlg.logFile = logFile;
            dlg.message = url;

            dlg.show();

            // 较为特殊的, 尺寸设置必须在show()之后进行, 否则设置无效
            dlg.getWindow().setLayout((int) hostCls.getResources().getDimension(R.dimen.cr_update_width),
                    (int) hostCls.getResources().getDimension(R.dimen.cr_update_height));
        }
    }

    /**
     * Only a successful login queues 67, which starts the start-image and post-login steps in
     * MHandler.
     */
    public void handlePs(final boolean logInOK) {
        if (!logInOK) {
            return;
        }

        sendMsgToContainer(67, 0L);
    }

    /**
     * isNeedPay is read at click time, so the message follows its current value, not the value
     * that chose the button label.
     */
    private void sendActMsg(final DialogInterface dialog, final int which) {
        Utils.sendMsg(mHandler, UsrInfo.Ins().isNeedPay() ? 22 : 16);
    }

    private void sendActMsgAlt(final DialogInterface dialog, final int which) {
        Utils.sendMsg(mHandler, UsrInfo.Ins().isNeedPay() ? 22 : 16);
    }
}
