/*
 * Drives a full-screen live channel player. Playback is held back until sign-in succeeds, the
 * channel list has loaded and the translator is ready; after that it plays the channel picked by
 * AppMain's shared kind and channel indices through the video view. Remote keys, touch gestures,
 * voice search and popup dismissals mostly adjust those indices and send numbered messages to
 * MHandler, which shows or hides the channel list, centre loading overlay, bottom banner and menu,
 * and starts playback through message 3. Player, account and speed callbacks reach the activity
 * through small static listener classes, each holding a reference to it that release clears. The
 * popups' hidden flags and the CUR/PREV kind and channel names stored through AppAdapter are the
 * state these paths share, and FavTask edits the favourites kind on a worker thread before posting
 * refreshes back to the UI thread.
 */
package com.cr.live.cherrytv;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cr.live.adapter.ChalAdapter;
import com.cr.live.adapter.FavAdapter;
import com.cr.live.adapter.KindAdapter;
import com.cr.live.exact.ExActCls;
import com.cr.live.listenevents.ListListen;
import com.cr.live.listenevents.MenuListen;
import com.cr.views.PSDialog;
import com.dream.paylogin.acts.PayLoginActPage;
import com.googletranslationer.db.GoogleTranslationer;
import com.rendara.cls.ActCls;
import com.rendara.data.UsrInfo;
import com.rendara.interfaces.OnSpeedListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.live.services.MediaPlayerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import bindings.BottomLayoutBinding;
import bindings.CenterLoadLayoutBinding;
import bindings.ListLayoutBinding;
import bindings.LoginLayoutBinding;
import bindings.MainBinding;
import bindings.MenuLayoutBinding;
import bindings.ScrollTextBinding;

import app.data.Channel;
import app.data.SettingsPrefs;
import gesture.GestureHelper;
import app.data.KindKey;
import permission.PermissionHelper;
import permission.PermissionRequest;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import utils.AppMain;
import utils.GestureEvent;
import utils.ViewUtils;

import app.VodManager;

public class MainActivity extends PayLoginActPage implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, PermissionHelper.PermissionCallbacks {

    private static final String TAG = "MainActivity";
    /**
     * The four permissions requirePermissions asks for; onPermissionsGranted treats a grant as
     * complete only when the granted list has as many entries as this array.
     */
    private static final String[] perms = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO};
    /**
     * Row and label of the selected kind, set by highlightSelectedKind; mSelKind becomes null when
     * that row is not laid out, while the label keeps its previous value.
     */
    public View mSelKind;
    public TextView mSelKindtext;
    private MainBinding binding;
    /**
     * Most UI work funnels through this handler's numbered messages; it is created in onCreate
     * before any listener that sends to it, and execExStop empties its queue.
     */
    private MHandler mHandler;
    /**
     * Three separate layout managers because a RecyclerView layout manager serves one list only:
     * this one for favourites, the grid of three columns for channels, and mlinear for kinds,
     * which highlightSelectedKind also queries for row views.
     */
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager mlinear;
    /**
     * Popups over the video; the list, bottom and centre ones are paired with listhide, bottomhide
     * and centerhide so that show and dismiss are called only when the flag says the state
     * changes.
     */
    public PopupWindow menuWindow;
    private PopupWindow listWindow;
    private PopupWindow scrollTextWindow;
    private PopupWindow centerWindow;
    private PopupWindow bottomWindow;
    /**
     * The activation dialog; its dismiss listener nulls the field, so a non-null value means a
     * dialog is open.
     */
    private Dialog actDialog;
    /**
     * Gate read by initApps; set by handlePs, requirePermissions and onPermissionsGranted.
     */
    private AtomicBoolean isPermissionOK;
    private ChalAdapter chalAdapter;
    private KindAdapter kindAdapter;
    private FavAdapter favAdapter;

    /**
     * Kept as fields so the same instances can be added in onCreate and onStart and removed again
     * in execExStop.
     */
    private MOnExActListener mOnExActListener;
    private MOnSpeedListener mOnSpeedListener;
    private MOnErrorListener mOnErrorListener;
    private MOnInfoListener mOnInfoListener;
    private MOnCompletionListener mOnCompletionListener;
    private MOnPreparedListener mOnPreparedListener;

    private MenuListen mMenuListen;
    private ListListen mListListen;

    private ScrollTextBinding scrollTextBinding;

    public MenuLayoutBinding menuLayoutBinding;
    private ListLayoutBinding listLayoutBinding;
    private CenterLoadLayoutBinding centerLoadLayoutBinding;
    private BottomLayoutBinding bottomLayoutBinding;
    private LoginLayoutBinding loginLayoutBinding;
    /**
     * True from the player's prepared or buffering-end callback until message 3 starts another
     * channel; message 5 brings the overlays back only while it is false.
     */
    private boolean isPlaying;
    /**
     * Lets onToken send the start-gate message 0 on its first call only.
     */
    private AtomicBoolean tokenInited;
    private AudioManager audioManager;
    /**
     * Digits typed on the remote, turned into a channel number by message 4 and cleared there.
     */
    private StringBuilder keyBuilder = new StringBuilder();
    private AnimationDrawable centerAnim;
    private ViewDataBinding loginBind;
    /**
     * Each flag is true while its popup is hidden. showBottomInfo and showCenter do nothing while
     * the channel list is up, so the overlays never open over it.
     */
    private boolean listhide = true;
    private boolean bottomhide = true;
    private boolean centerhide = true;
    /**
     * Set by onGetDataOver once kindKeys and kindVals exist; keys, flings, taps and the start gate
     * do nothing channel-related until then.
     */
    private boolean listOK;
    private boolean loadList;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo mNetworkInfo;
    private boolean psOk = false;
    private PSDialog psDialog;
    private float screenWidth;
    /**
     * Copied from the inherited execStoped in onStart; when set, updateHeader starts playback once
     * sign-in and the list are ready, then clears it.
     */
    private boolean waitTokenPlay;
    private String keyStr = "forcetv";
    private String confStr = "conf";
    private String comIdStr = "9999";
    /**
     * Lets only the first digit of an entry schedule message 4, so an entry closes 3000 ms after
     * its first digit however many digits follow.
     */
    private boolean firstPressNumKey = true;

    /**
     * Time of the last Back press that showed the quit hint; a second Back within 2000 ms finishes
     * the activity.
     */
    private long exitTime = 0;
    /**
     * Toast placed at the top centre, 80 dp down; used for pay messages, favourite changes and
     * channel-number errors.
     */
    public static void showToast(String tip) {
        AppMain.showToast(tip, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ViewUtils.dp2px(80f));
    }
    /**
     * Only FavTask takes this lock, and only its write side, so two favourite toggles never edit
     * the lists at the same time.
     */
    private ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    /**
     * Must run first in onCreate: setContentView here creates binding, which the video listeners
     * and every later step use. The five other bindings are inflated without a parent because each
     * becomes a popup's content; the sizes -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
     */
    private void createWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        binding = DataBindingUtil.setContentView(this, R.layout.main);

        listLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.list_layout, null, false);
        centerLoadLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.center_load_layout, null, false);
        bottomLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.bottom_layout, null, false);
        loginLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.login_layout, null, false);
        menuLayoutBinding = DataBindingUtil.inflate(inflater, R.layout.menu_layout, null, false);

        listWindow = new PopupWindow(listLayoutBinding.getRoot(), -1, -1);
        listWindow.setFocusable(true);
        listWindow.setTouchable(true);
        listWindow.setOutsideTouchable(false);
        // A focusable popup with a background drawable takes Back and outside presses and
        // dismisses itself; the dismiss then sends message 5, so the list state is reset the same
        // way as after the auto-hide timeout.
        listWindow.setBackgroundDrawable(new BitmapDrawable());
        listWindow.setOnDismissListener(() -> Utils.sendMsg(mHandler, 5, 0L));

        // The centre and bottom popups are not focusable, so remote keys keep reaching the
        // activity while they show.
        centerWindow = new PopupWindow(centerLoadLayoutBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centerWindow.setTouchable(true);
        centerWindow.setOutsideTouchable(false);

        bottomWindow = new PopupWindow(bottomLayoutBinding.getRoot(), -1, -2);
        bottomWindow.setTouchable(true);
        bottomWindow.setOutsideTouchable(false);

        menuWindow = new PopupWindow(menuLayoutBinding.getRoot(), -1, -1);
        menuWindow.setFocusable(true);
        menuWindow.setTouchable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.update();
        menuWindow.setOnDismissListener(() -> Utils.sendMsg(mHandler, 18));
        // Touching the transparent area around the menu sends message 18, which dismisses the menu
        // and resets its focus; returning true keeps the touch from reaching the views beneath.
        menuLayoutBinding.outsideView.setOnTouchListener((v, event) -> {

            Utils.sendMsg(mHandler, 18);
            return true;
        });
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        gridLayoutManager = new GridLayoutManager(this, 3);
        mlinear = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chalAdapter = new ChalAdapter(this);
        listLayoutBinding.chalList.setAdapter(chalAdapter);
        kindAdapter = new KindAdapter(this);
        listLayoutBinding.kindList.setAdapter(kindAdapter);
        listLayoutBinding.chalList.setLayoutManager(gridLayoutManager);
        listLayoutBinding.kindList.setLayoutManager(mlinear);
        // No item animator on the kind list, so rows that are rebound when the selection changes
        // are redrawn without animation.
        listLayoutBinding.kindList.setItemAnimator(null);
        favAdapter = new FavAdapter(this);
        menuLayoutBinding.favList.setAdapter(favAdapter);
        menuLayoutBinding.favList.setLayoutManager(linearLayoutManager);
    }
    /**
     * Raises the music stream one step and shows the system volume bar; reached from Right on the
     * remote and from one fling direction.
     */
    private void turnUpVol(){
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int up =  current + 1;
        if(current <= max) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, up, AudioManager.FLAG_SHOW_UI);
        }

    }
    /**
     * Lowers the music stream one step with the system volume bar; reached from Left on the remote
     * and from one fling direction.
     */
    private void turnDownVol(){
        int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        int down = current - 1;
        if(current >=0) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, down, AudioManager.FLAG_SHOW_UI);
        }

    }

    /**
     * Static, so it reaches the activity only through mainActivity, which release drops. Created
     * in onCreate on the main thread, it runs every case there and reads the activity's fields
     * directly.
     */
    public static class MHandler extends Handler {

        private MainActivity mainActivity;

        public MHandler(MainActivity activiyPlay) {
            this.mainActivity = activiyPlay;
        }

        public void release() {
            mainActivity = null;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0: {
                    // The start gate: three conditions reported by separate callbacks. onToken
                    // sends this message once and onGetDataOver sends it 1000 ms after the list
                    // loads, so whichever arrives last passes; then the emptied loading layout is
                    // hidden by 13, the stored decoder choice is applied, and 3 plays.
                    if (mainActivity.listOK && VodManager.getInstance().isLoginOK() && GoogleTranslationer.Ins().isInited()) {
                        mainActivity.binding.loadingLayout.removeAllViews();
                        Utils.sendMsg(mainActivity.mHandler, 13);
                        mainActivity.changeDec();
                        mainActivity.binding.videoView.setVisibility(View.VISIBLE);
                        Utils.sendMsg(mainActivity.mHandler, 3);
                    }
                    break;
                }
                case 13: // the start gate passed: the emptied loading layout stops covering the video (C §6.6)
                    mainActivity.binding.loadingLayout.setVisibility(View.GONE);
                    break;
                case 68: // the list did not load: its text (with the MAC) on the loading screen (C §6.6)
                    mainActivity.binding.hintText.setText((String) msg.obj);
                    break;
                case 22: // activation dialog: card pay (C §6.6)
                    mainActivity.showPayInputCardDialog();
                    break;
                case 16: // activation dialog: sign in again, on the object that signs in (C §6.6, §6.7)
                    VodManager.getInstance().startInitTask(mainActivity, true);
                    break;
                case 2: {//准备好
                    // Playback has started: the banner is hidden 3000 ms later, and the centre
                    // loading overlay at once.
                    mainActivity.isPlaying = true;
                    Utils.sendMsg(mainActivity.mHandler, 7, 3000L);
                    Utils.sendMsg(mainActivity.mHandler, 9);

                    break;
                }
                case 17: {//切换数据源
                    // Tries the next data host, then plays again; startPlay puts the current host
                    // in front of relative channel paths.
                    HostUtil.Ins().switchNextDataHost();
                    Utils.sendMsg(mainActivity.mHandler, 3);
                    break;
                }
                case 3: {//播放
                    // Cleared before the new stream starts; the prepared or buffering-end callback
                    // sets it again.
                    mainActivity.isPlaying = false;

                    // Speed updates feed the overlays. They are started here only when both
                    // overlays are hidden; otherwise one is already up, and showCenter, reached
                    // through message 10 below, starts them anyway.
                    if (mainActivity.centerhide && mainActivity.bottomhide) {
                        ExActCls.Ins().startUpdateSpeed();
                    }

                    // Resolves the channel from the current kind. With channels, the index is
                    // clamped into range (10 channels and index 12 give index 9) and curChal is
                    // taken from the list; an empty kind replays the previous curChal, and with no
                    // curChal at all nothing plays.
                    List<Channel> mlist = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name);

                    AppMain.chalNum = mlist.size();
                    if (AppMain.chalNum <= 0) {
                        if (AppMain.curChal == null) {
                            break;
                        }
                    } else {
                        if (AppMain.curChalIndex < 0) {
                            AppMain.curChalIndex = 0;
                        } else if (AppMain.curChalIndex >= AppMain.chalNum) {
                            AppMain.curChalIndex = AppMain.chalNum - 1;
                        }
                        AppMain.curChal = mlist.get(AppMain.curChalIndex);
                    }
                    Utils.sendMsg(mainActivity.mHandler, 10);
                    Utils.sendMsg(mainActivity.mHandler, 11);

                    AppAdapter appAdapter = AppAdapter.Ins();
                    // Shifts the stored history before the new name is saved, so PREV-CHAL names
                    // what was playing; F3 swaps back to it.
                    String prevChal = appAdapter.getStr("CUR-CHAL");
                    appAdapter.saveStr("PREV-CHAL", prevChal);
                    appAdapter.saveStr("CUR-CHAL", AppMain.curChal.name);

                    mainActivity.startPlay(AppMain.curChal.url);
                    break;
                }
                case 4://遥控器数字键
                {
                    // Commits the typed number: the digits are cleared and the next digit starts a
                    // new entry. Numbers count from 1 within kind 0, so typing 1 then 2 gives
                    // index 11; text that is not a number leaves -1 and, like a number past the
                    // list, only shows the error toast.
                    mainActivity.firstPressNumKey = true;
                    String numstr = mainActivity.keyBuilder.toString();
                    mainActivity.keyBuilder.setLength(0);
                    mainActivity.binding.numText.setVisibility(View.GONE);
                    int chalID = -1;
                    try {
                        chalID = Integer.parseInt(numstr);
                        chalID = chalID - 1;
                    } catch (Exception e) {
                    }

                    // Typed numbers address kind 0, so the playing kind also switches to kind 0
                    // and the kind history is shifted.
                    List<Channel> mlist = AppMain.kindVals.get(AppMain.kindKeys.get(0).name);
                    int chalNum = mlist.size();
                    if ((chalID < 0) || (chalID >= chalNum)) {
                        showToast(AppMain.res().getString(R.string.error_chal_id));
                        return;
                    }

                    AppMain.curChalIndex = chalID;
                    AppMain.selChalIndex = chalID;
                    AppMain.chalNum = chalNum;
                    AppMain.kindIndex = 0;
                    AppMain.selKindIndex = AppMain.kindIndex;

                    AppAdapter appAdapter = AppAdapter.Ins();
                    String prevKind = appAdapter.getStr("CUR-KIND");
                    appAdapter.saveStr("PREV-KIND", prevKind);
                    String curKind = AppMain.kindKeys.get(AppMain.kindIndex).name;
                    appAdapter.saveStr("CUR-KIND", curKind);

                    Utils.sendMsg(mainActivity.mHandler, 11);
                    Utils.sendMsg(mainActivity.mHandler, 3);
                    break;
                }
                case 5: {//隐藏列表
                    // Closes the channel list and brings the indices back to the playing channel.
                    // If the current kind has become empty, for example after its last favourite
                    // was removed, the kind falls back to 0 and the index to curChal's place
                    // there, or to the last channel when curChal is not in it.
                    mainActivity.hideChalList();
                    AppMain.chalNum = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name).size();
                    if (AppMain.chalNum == 0) {
                        AppMain.kindIndex = 0;
                        List<Channel> mlist = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name);
                        AppMain.chalNum = mlist.size();

                        if (AppMain.curChal != null) {
                            AppMain.curChalIndex = mlist.indexOf(AppMain.curChal);
                        } else {
                            AppMain.curChalIndex = 0;
                        }
                        if (AppMain.curChalIndex < 0) {
                            AppMain.curChalIndex = AppMain.chalNum - 1;
                        }
                    }
                    AppMain.selChalIndex = AppMain.curChalIndex;
                    AppMain.selKindIndex = AppMain.kindIndex;
                    // Blocks focus in both list panes so the hidden views cannot take remote keys.
                    Utils.changeViewFocus(mainActivity.listLayoutBinding.kindLayout, false, false);
                    mainActivity.listLayoutBinding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    Utils.changeViewFocus(mainActivity.listLayoutBinding.chalLayout, false, false);
                    mainActivity.listLayoutBinding.chalLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    // With nothing playing yet, the loading overlay and banner come back, because
                    // both stay hidden while the list is open.
                    if (!mainActivity.isPlaying) {
                        Utils.sendMsg(mainActivity.mHandler, 10, 0L);
                        Utils.sendMsg(mainActivity.mHandler, 11, 0L);
                    }
                    break;
                }
                case 7: {//hide bottom
                    // Hides the banner; speed updates stop only if the centre overlay is hidden as
                    // well, because that overlay also shows them.
                    if (mainActivity.centerhide) {
                        ExActCls.Ins().stopUpdateSpeed();
                    }
                    if (!mainActivity.bottomhide) {
                        mainActivity.bottomWindow.dismiss();
                    }
                    mainActivity.bottomhide = true;
                    break;
                }
                case 8: {//update speed
                    Bundle bundle = msg.getData();
                    String speed = bundle.getString("speed");
                    // The speed text is written only while the centre overlay is up.
                    if (!mainActivity.centerhide) {
                        mainActivity.centerLoadLayoutBinding.speedText.setText(speed);
                    }
                    break;
                }
                case 9://隐藏中间层
                {
                    mainActivity.hideCenter();
                    break;
                }
                case 10://显示中间层
                {
                    mainActivity.showCenter();
                    break;
                }
                case 11: {//显示底部状态信息
                    mainActivity.showBottomInfo();
                    break;
                }
                case 12: {

                    mainActivity.showChalList();
                    break;
                }

                case 15: {
                    if (mainActivity.scrollTextWindow != null) {
                        mainActivity.scrollTextWindow.dismiss();
                    }
                    break;
                }
                case 18://焦点抢回
                {
                    // Resets menu focus for the next opening: favourites blocked, menu buttons
                    // focusable, then the menu is dismissed and the favourites pane hidden. It
                    // runs both from the dismiss listener and from outside touches; dismissing a
                    // popup that is already closed does nothing.
                    Utils.changeViewFocus(mainActivity.menuLayoutBinding.favLayout, false, false);
                    mainActivity.menuLayoutBinding.favLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    Utils.changeViewFocus(mainActivity.menuLayoutBinding.menuLayout, true, false);
                    mainActivity.menuLayoutBinding.menuLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    mainActivity.menuWindow.dismiss();
                    mainActivity.menuLayoutBinding.favLayout.setVisibility(View.GONE);
                    break;
                }

                case 64: {
                    // Account result from onAct. With a valid sign-in the request headers are
                    // refreshed, pay dialogs are closed and progress is set to 60; otherwise
                    // playback stops and the activation dialog shows the message.
                    mainActivity.scanConfig(ExActCls.Ins());
                    if (VodManager.getInstance().isLoginOK()) {
                        mainActivity.updateHeader();
                        mainActivity.hidePayAllDialog();

                        mainActivity.binding.progressBar.setProgress(60);
                    } else {
                        mainActivity.stopPlayer();
                        mainActivity.showActDialog((String) msg.obj);
                    }
                    break;
                }

            }
        }
    }

    /**
     * Receives token, channel-list and activation results from ExActCls and VodManager; every
     * callback returns early once release has cleared mainActivity.
     */
    public static class MOnExActListener extends PayLoginActPage.PaySimpleListener {

        private MainActivity mainActivity;

        public MOnExActListener(MainActivity host) {
            super(host);
            this.mainActivity = host;
        }

        @Override
        public void release() {
            super.release();
            mainActivity = null;
        }

        @Override
        public void onToken() {
            if (null == mainActivity) {
                return;
            }

            // The channel list is requested only with a live token, and only until it has loaded
            // once.
            if (!UsrInfo.Ins().tokenExpired() && !mainActivity.listOK) {
                ExActCls.Ins().scanChalList();
            }

            mainActivity.updateHeader();
            if (!mainActivity.tokenInited.get()) {
                mainActivity.tokenInited.set(true);
                Utils.sendMsg(mainActivity.mHandler, 0);
            }
        }

        @Override
        public void onGetDataOver() {
            if (null == mainActivity) {
                return;
            }

            // A missing kind list puts the load error, including the device MAC, on the loading
            // screen through message 68; the gate stays shut because listOK is false.
            if (AppMain.kindKeys == null || AppMain.kindVals == null) {
                mainActivity.listOK = false;

                Utils.sendMsg(mainActivity.mHandler,
                        AppMain.res().getString(R.string.data_load_err, UsrInfo.Ins().getUsrMAC(), "-", "-"), 68);
            } else {
                MLog.d(TAG, "onChalList ok");
                mainActivity.listOK = true;
                mainActivity.binding.progressBar.setProgress(100);

                Utils.sendMsg(mainActivity.mHandler, 0, 1000L);

            }
        }

        @Override
        public void onAct(boolean net, String msg) {
            // Both branches pass the message to message 64 in the same way; whether it came from
            // the network makes no difference here.
            if (net) {
                if (null == mainActivity) {
                    return;
                }
                Utils.sendMsg(mainActivity.mHandler, msg, 64);
            } else {
                if (null == mainActivity) {
                    return;
                }
                Utils.sendMsg(mainActivity.mHandler, msg, 64);
            }
        }
    }

    /**
     * Replaces any open activation dialog. It cannot be cancelled: the positive button pays or
     * signs in again through payFromActDialog, and the negative one leaves through onBackPressed.
     */
    private void showActDialog(String msg) {
        hideActDialog();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Dialog);

        // The button pays (22) when payment is needed, else signs in again (16): labels pay_man/reconnect
        // (were the other way round; program 1's VOD and program 2 label the need-pay button pay too).
        int payTv = R.string.preferences_reconnect;

        UsrInfo.Ins().getExpire();

        String exp = UsrInfo.Ins().getExpire();
        // An expiry that is null or not above 0 counts as expired; both branches build the same
        // dialog.
        if (exp == null || Integer.parseInt(UsrInfo.Ins().getExpire()) <= 0) {//Expired trial

            builder.setCancelable(false).setTitle(R.string.hint)
                    .setMessage(msg)
                    .setPositiveButton(UsrInfo.Ins().isNeedPay() ? R.string.pay_man : payTv, this::payFromActDialog)
                    .setNegativeButton(R.string.quit, (dialog, which) -> onBackPressed());
        } else {
            builder.setCancelable(false).setTitle(R.string.hint)
                    .setMessage(msg)
                    .setPositiveButton(UsrInfo.Ins().isNeedPay() ? R.string.pay_man : payTv, this::payFromActDialog)
                    .setNegativeButton(R.string.quit, (dialog, which) -> onBackPressed());
        }

        actDialog = builder.create();
        // Nulling the field on dismiss lets hideActDialog tell whether a dialog is open.
        actDialog.setOnDismissListener(dialog -> actDialog = null);
        actDialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        execStop();
    }

    @Override
    public void onBackPressed() {
        // Reached from the activation dialog's quit button, since onKeyDown consumes the Back key
        // itself; it runs the stop and destroy steps right after the inherited back handling.
        super.onBackPressed();
        execStop();
        execDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen replays the current channel and shows the banner, but only once
        // sign-in and the list are ready; before that the start gate starts playback.
        if (VodManager.getInstance().isLoginOK() && listOK) {
            Utils.sendMsg(mHandler, 3);
            showBottomInfo();
        }
    }

    /**
     * Fills the banner with the current channel's order number and its logoUrl text, which serves
     * as the shown name (voice search matches it too), then hides it after 10000 ms. Does nothing
     * while the channel list is open; the channel is read by curChalIndex from the current kind,
     * so that index must already be in range.
     */
    public void showBottomInfo() {
        if (!listhide) {
            return;
        }

        Channel chal = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name).get(AppMain.curChalIndex);
        bottomLayoutBinding.chalNumText.setText(String.valueOf(chal.order));
        bottomLayoutBinding.chalNameText.setText(chal.logoUrl);

        if (listhide) {
            bottomWindow.showAtLocation(binding.getRoot(), Gravity.TOP, 0, 25);
        }
        bottomhide = false;

        Utils.sendMsg(mHandler, 7, 10000L);
    }

    @Override
    public void onStart() {
        // After a stop, the play waits for a token through updateHeader; the listeners that
        // execExStop removed are registered again so account and speed callbacks reach this
        // screen.
        waitTokenPlay = execStoped;
        super.onStart();
        ActCls cls = ExActCls.Ins();
        cls.addActListener(mOnExActListener);
        VodManager.getInstance().addActListener(mOnExActListener); // login/token results (C §6.7)

        cls.addSpeedListener(mOnSpeedListener);
        binding.progressBar.setProgress(20);
        binding.hintText.setText(getString(R.string.logining_hint));

        // Progress reaches 40 only if a network was connected when onCreate read mNetworkInfo; the
        // value is not refreshed here.
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            binding.progressBar.setProgress(40);
        }

    }


    @Override
    public void onPayMessage(Class clazz, String msg) {
        MainActivity.showToast(msg);

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private GestureHelper mDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as the player is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The native player libraries load before the video view is set up in createWindow.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, which splits single taps into list (left half) and menu (right
        // half).
        screenWidth = dm.widthPixels;
        tokenInited = new AtomicBoolean(false);
        // The handler exists before the listeners below are built, since their callbacks send to
        // it.
        mHandler = new MHandler(this);
        isPermissionOK = new AtomicBoolean(false);

        ActCls cls = ExActCls.Ins();
        mOnExActListener = new MOnExActListener(this);
        cls.addActListener(mOnExActListener);
        VodManager.getInstance().addActListener(mOnExActListener); // login/token results (C §6.7)
        mOnSpeedListener = new MOnSpeedListener(this);
        cls.addSpeedListener(mOnSpeedListener);

        createWindow();
        binding.videoView.setOnPreparedListener(mOnPreparedListener = new MOnPreparedListener(this));
        binding.videoView.setOnErrorListener(mOnErrorListener = new MOnErrorListener(this));
        binding.videoView.setOnInfoListener(mOnInfoListener = new MOnInfoListener(this));
        binding.videoView.setOnCompletionListener(mOnCompletionListener = new MOnCompletionListener(this));

        mDetector = new GestureHelper(this, this);
        mDetector.setOnDoubleTapListener(this);

        //获取系统声音控制
        audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        centerLoadLayoutBinding.loadingImage.setImageResource(R.drawable.loading_anim);
        //获得center帧动画
        centerAnim = (AnimationDrawable) centerLoadLayoutBinding.loadingImage.getDrawable();


        mMenuListen = new MenuListen(this, menuWindow);
        mMenuListen.mMenuFavListen(menuLayoutBinding.favButton, favAdapter, menuLayoutBinding.favLayout)
                .mAutoStartListen(menuLayoutBinding.autoStartText)
                .mHardDecode(menuLayoutBinding.hardDecodeText)
                .mSoftDecode(menuLayoutBinding.softDecodeText);


        mListListen = new ListListen(this, chalAdapter, kindAdapter, favAdapter);
        mListListen.setKindOnItemListener(listLayoutBinding.kindList).setChalOnItemListener(listLayoutBinding.chalList)
                .setFavOnItemListener(menuLayoutBinding.favList, menuLayoutBinding.favButton);

        mConnectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);// 获取网络服务

        mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();//获取活动网络连接信息

        // Hands the handler to ExActCls for start-up; handlePs(true) then marks permissions as
        // granted without asking and runs initApps.
        ExActCls.Ins().initApp(this, mHandler); // opens the translator, then message 0 (C §6.8)
        handlePs(true);
    }
    @Override
    public void createActer() {
        // Supplies the inherited actCls with the shared ExActCls instance.
        actCls = ExActCls.Ins();

    }

    @Override
    public void execExStop() {
        super.execExStop();
        hideUpdateDialog();
        hidePayAllDialog();

        ActCls cls = ExActCls.Ins();
        cls.delActListener(mOnExActListener);
        VodManager.getInstance().delActListener(mOnExActListener);
        cls.delSpeedListener(mOnSpeedListener);
        stopPlayer();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();
    }

    /**
     * A false argument only records psOk; the permission flag and initApps are left alone.
     */
    public void handlePs(boolean ok) {
        psOk = ok;
        if (psOk) {
            isPermissionOK.set(true);
            initApps();
        }
    }
    /**
     * Request code that ties the recogniser's answer in onActivityResult to the voice key.
     */
    private static final int REQUEST_CODE_VOICE = 110;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Objects.toString(event);

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Back leaves only while the channel list is hidden, and is consumed either way; while
            // the list shows, its focusable popup takes Back itself.
            if (listhide) {
                if ((System.currentTimeMillis() - exitTime) > 2000) {//如果两次按键时间间隔大于2000毫秒，则不退出
                    //如果两次按键时间间隔大于2000毫秒，则弹出提示，并将时间重置
                    AppMain.showToast(getString(R.string.confirm_quit), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ViewUtils.dp2px(50f));
                    exitTime = System.currentTimeMillis();
                } else {

                    //如果两次按键时间间隔小于2000毫秒，则退出
                    finish();
                }
            }
            return true;
        } else if (!listOK) {
            return super.onKeyDown(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                // Left lowers the volume and then carries on below, where as a non-digit it
                // reaches handleKeyDown; Right returns at once.
                if (listhide) {
                    turnDownVol();
                }

                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                if (listhide) {
                    turnUpVol();
                }

                return true;
            }

            default:
                break;
        }

        // KEYCODE_0 to KEYCODE_9 are 7 to 16, so keyCode - 7 is the digit: KEYCODE_4 (11) appends
        // 4. Each digit closes the channel list through message 5, and the first schedules the
        // commit.
        if (KeyEvent.KEYCODE_0 <= keyCode && keyCode <= KeyEvent.KEYCODE_9) {
            keyBuilder.append(keyCode - 7);
            if (!binding.numText.isShown()) {
                binding.numText.setVisibility(View.VISIBLE);
            }
            binding.numText.setText(keyBuilder);
            Utils.sendMsg(mHandler, 5);

            if (firstPressNumKey) {
                firstPressNumKey = false;
                Utils.sendMsg(mHandler, 4, 3000L);
            }
        } else {
            handleKeyDown(keyCode, event);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Keys the key-code switch leaves unhandled fall back to the scan code: 64 opens the app
     * package named in the call, 582 starts voice search, 402 and 403 act as channel up and down,
     * and 75 as F3, the previous-channel key.
     */
    private void handleKeyDown(int keyCode, KeyEvent event) {

            if (!handleKeyDownImpl(keyCode)) {
                int scan = event.getScanCode();
                switch (scan) {
                    case 64:
                        Utils.startApp(this, "com.google.android.youtube.tv");
                        break;
                    case 582://voice
                        try {
                            Intent intent = new Intent(RecognizerIntent.ACTION_WEB_SEARCH);
                            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                                    this.getPackageName());
                            // The answer comes back in onActivityResult; with no activity to
                            // handle the intent the call throws and the key does nothing.
                            startActivityForResult(intent, REQUEST_CODE_VOICE);
                        } catch (Exception e) {
                            ;
                        }

                        break;
                    case 403:
                        // These calls only move the index; onKeyUp starts the channel for scan
                        // codes 402 and 403.
                        handleKeyDownImpl(KeyEvent.KEYCODE_CHANNEL_DOWN);

                        break;

                    case 402:
                        handleKeyDownImpl(KeyEvent.KEYCODE_CHANNEL_UP);
                        break;
                    case 75:
                        handleKeyDownImpl(KeyEvent.KEYCODE_F3);
                        break;
                }
            }


    }

    /**
     * Returns whether the key code was handled. Up and Down only step the index, wrapping at both
     * ends (index 0 down goes to chalNum - 1), and show the banner; the channel starts on key-up,
     * so holding the key walks through the banner and plays only the channel it is released on.
     */
    private boolean handleKeyDownImpl(int keyCode) {
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                if (--AppMain.curChalIndex < 0) {
                    AppMain.curChalIndex = AppMain.chalNum - 1;
                }

                // Copies the current kind and channel names into the PREV keys before the move;
                // message 3 later writes the new CUR-CHAL, so F3 can come back here.
                AppAdapter appAdapter = AppAdapter.Ins();
                String prevKind = appAdapter.getStr("CUR-KIND");
                appAdapter.saveStr("PREV-KIND", prevKind);
                String prevChal = appAdapter.getStr("CUR-CHAL");
                appAdapter.saveStr("PREV-CHAL", prevChal);

                Utils.sendMsg(mHandler, 11);
                break;
            }
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_CHANNEL_UP: {
                if (++AppMain.curChalIndex >= AppMain.chalNum) {
                    AppMain.curChalIndex = 0;
                }

                AppAdapter appAdapter = AppAdapter.Ins();
                String prevKind = appAdapter.getStr("CUR-KIND");
                appAdapter.saveStr("PREV-KIND", prevKind);
                String prevChal = appAdapter.getStr("CUR-CHAL");
                appAdapter.saveStr("PREV-CHAL", prevChal);

                Utils.sendMsg(mHandler, 11);

                break;
            }
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {

                // OK hides both overlays and opens the channel list with the selection on the
                // playing channel.
                if (!bottomhide) {
                    Utils.sendMsg(mHandler, 7);
                }
                if (!centerhide) {
                    Utils.sendMsg(mHandler, 9);
                }
                AppMain.selChalIndex = AppMain.curChalIndex;
                AppMain.selKindIndex = AppMain.kindIndex;

                Utils.sendMsg(mHandler, 12);
                break;
            }

            case KeyEvent.KEYCODE_MENU: {


                // The menu opens only for accounts that do not need to pay.
                if (!UsrInfo.Ins().isNeedPay()) {
                    menuWindow.setFocusable(true);
                    menuWindow.setTouchable(true);
                    menuWindow.setOutsideTouchable(true);
                    menuWindow.setBackgroundDrawable(new BitmapDrawable());
                    menuWindow.update();
                    menuWindow.showAtLocation(binding.getRoot(), Gravity.RIGHT, 0, 0);
                    // This sets the dismiss listener again: closing the menu sends message 18, as
                    // in createWindow, and message 5, which falls back to kind 0 when the playing
                    // kind was emptied in the menu's favourites.
                    menuWindow.setOnDismissListener(() -> {
                        Utils.sendMsg(mHandler, 18);
                        Utils.sendMsg(mHandler, 5);
                    });
                    menuLayoutBinding.autoStartText.setText(getString(R.string.autolaunch,
                            getString(SettingsPrefs.getInstance().isAutoStart() ? R.string.turn_on : R.string.turn_off)));
                    try {
                        PackageManager manager = this.getPackageManager();
                        PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
                        String curVersion = info.versionName;
                        menuLayoutBinding.versionText.setText(curVersion);
                        // The menu's account lines show the user id and the stored expiry next to
                        // the app version.
                        String mac = String.format(getString(R.string.usr_mac), UsrInfo.Ins().getUsrID());
                        menuLayoutBinding.usrIdText.setText(mac);
                        String expire = String.format(getString(R.string.menu_expire), UsrInfo.Ins().getExpire());
                        menuLayoutBinding.expireText.setText(expire);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    // Focus moves to the favourites button after the popup has been laid out.
                    menuLayoutBinding.favButton.post(() -> Utils.changeViewFocus(menuLayoutBinding.favButton, true, true));
                }

                break;
            }

            case KeyEvent.KEYCODE_F3: {
                // Previous channel, only while the list is hidden and at least one kind exists.
                // With CUR-CHAL A and PREV-CHAL B, B is found and played; message 3 then stores
                // PREV-CHAL A and CUR-CHAL B, so the next F3 goes back to A.
                if (listhide && AppMain.kindNum > 0) {
                    int kindID = -1, chalID = -1;

                    AppAdapter appAdapter = AppAdapter.Ins();
                    String prevKind = appAdapter.getStr("PREV-KIND");
                    String prevChal = appAdapter.getStr("PREV-CHAL");

                    // With no previous channel only the banner shows, and false reports the key as
                    // unhandled.
                    if (TextUtils.isEmpty(prevChal)) {
                        Utils.sendMsg(mHandler, 11, 0L);
                        result = false;
                        break;
                    }

                    if (!TextUtils.isEmpty(prevKind)) {
                        // Kinds and channels are looked up with a probe object carrying only the
                        // name, so indexOf finds an entry only if equals compares the name that
                        // the probe sets.
                        KindKey kindKey = new KindKey();
                        kindKey.name = prevKind;

                        kindID = AppMain.kindKeys.indexOf(kindKey);
                    }
                    // A stored kind that no longer exists falls back to kind 0.
                    if (kindID < 0) {
                        kindID = 0;
                        prevKind = AppMain.kindKeys.get(kindID).name;
                    }

                    List<Channel> mlist = AppMain.kindVals.get(prevKind);
                    int chalNum = mlist.size();

                    if (!TextUtils.isEmpty(prevChal) && chalNum > 0) {
                        Channel chal = new Channel();
                        chal.name = prevChal;

                        chalID = mlist.indexOf(chal);
                    }

                    // A channel name not found in that kind leaves playback as it is and only
                    // shows the banner.
                    if ((-1 >= kindID) || (-1 >= chalID)) {
                        Utils.sendMsg(mHandler, 11);
                        break;
                    }

                    AppMain.curChalIndex = chalID;
                    AppMain.selChalIndex = chalID;
                    AppMain.chalNum = chalNum;

                    // The kind history is swapped only when the kind actually changes.
                    if (kindID != AppMain.kindIndex) {
                        String curKind = appAdapter.getStr("CUR-KIND");
                        appAdapter.saveStr("PREV-KIND", curKind);
                        appAdapter.saveStr("CUR-KIND", prevKind);
                    }
                    AppMain.kindIndex = kindID;
                    AppMain.selKindIndex = kindID;

                    // Plays only if the channel found is not the one already playing; the banner
                    // shows either way.
                    if (!AppMain.curChal.name.equals(prevChal)) {
                        Utils.sendMsg(mHandler, 3);
                    }

                    Utils.sendMsg(mHandler, 11);
                }

                break;
            }

            default:
                result = false;
                break;
        }
        return result;
    }

    /**
     * The recogniser's answer to the voice key: the first text names a channel of kind 0
     * (its name or shown name, case ignored, or contained in it); that channel plays with the banner.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, cancelled or empty answers, and answers that arrive before the
        // list has loaded.
        if (requestCode != REQUEST_CODE_VOICE || resultCode != RESULT_OK || data == null || !listOK) return;
        ArrayList<String> texts = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (texts == null || texts.isEmpty()) return;
        String said = texts.get(0).trim().toLowerCase();
        List<Channel> all = AppMain.kindVals.get(AppMain.kindKeys.get(0).name);
        // Two rounds over kind 0: k below the size tests exact names, the rest test containment,
        // with i = k % size. With 3 channels, k 0 to 2 look for an exact match and k 3 to 5 for
        // one containing the words, so an exact match anywhere beats a partial one earlier in the
        // list.
        for (int k = 0; k < 2 * all.size() && !said.isEmpty(); k++) {
            int i = k % all.size(); // first round: the whole name; second round: a part of it
            Channel c = all.get(i);
            String n = c.name.toLowerCase(), shown = c.logoUrl == null ? n : c.logoUrl.toLowerCase();
            if (k < all.size() ? n.equals(said) || shown.equals(said) : n.contains(said) || shown.contains(said)) {
                AppMain.kindIndex = AppMain.selKindIndex = 0;
                AppMain.curChalIndex = AppMain.selChalIndex = i;
                Utils.sendMsg(mHandler, 3);
                return;
            }
        }
        // Reached when nothing matched or the spoken text was blank.
        showToast(getString(R.string.error_chal_id));
    }

    @PermissionRequest(10086)
    private void requirePermissions() {
        String[] perms = MainActivity.perms;
        // Asks only when a permission is missing; with all present it marks them granted and
        // starts initApps at once.
        if (!PermissionHelper.hasPermissions(this, perms)) {
            // Do not have permissions, request them now
            isPermissionOK.set(false);
            PermissionHelper.requestPermissions(this, perms);
        } else {
            isPermissionOK.set(true);
            initApps();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Counts as granted only when every permission in perms came back; initApps is not called
        // from here.
        if (perms != null && perms.size() == MainActivity.perms.length) {
            isPermissionOK.set(true);
        }
    }

    /**
     * A denial requests the permissions again while the system still shows the request.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (PermissionHelper.canAskAgain(this, perms)) {
            requirePermissions();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Key-up is where channel keys play: handleKeyDownImpl moved the index on key-down and
        // showed the banner. Nothing plays while the channel grid is visible, since the list
        // handles keys then.
        if (!listOK) {
            return super.onKeyUp(keyCode, event);
        }

        if (listLayoutBinding.chalList.isShown()) {
            return super.onKeyUp(keyCode, event);
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_CHANNEL_UP: // channel ± move the index on key-down too (as in program 2)
            case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                Utils.sendMsg(mHandler, 3);
                break;
            }
            default: // scan codes 402/403 are channel ± on key-down (handleKeyDown)
                if (event.getScanCode() == 402 || event.getScanCode() == 403) Utils.sendMsg(mHandler, 3);
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches on the activity go to the gesture helper, which calls the listener methods
        // below.
        return mDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Minimum vertical travel of a channel fling in pixels, and the minimum vertical speed that
     * goes with it.
     */
    private int verticalMinistance = 50;
    private int minVelocity = 10;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Flings act only once the list has loaded and while the channel list is hidden.
        if (!listOK || !listhide) {
            return false;
        }

        switch (GestureEvent.getEventDirection(e1, e2)) {
            case 1:
            case 2:
            case 8:
                // Finger moved up by more than 50 px: the next channel, wrapping from the last to
                // index 0, with the banner and playback at once, since touch has no key-up step.
                if (e1.getY() - e2.getY() > verticalMinistance && Math.abs(velocityY) > minVelocity && listhide && listOK) //上滑
                {
                    if (++AppMain.curChalIndex >= AppMain.chalNum) {
                        AppMain.curChalIndex = 0;
                    }
                    showBottomInfo();
                    Utils.sendMsg(mHandler, 3);
                }
                break;
            case 3:
                turnUpVol();
                break;
            case 4:
            case 5:
            case 6:
                // Finger moved down by more than 50 px: the previous channel, wrapping from index
                // 0 to the last.
                if (e2.getY() - e1.getY() > verticalMinistance && Math.abs(velocityY) > minVelocity && listhide && listOK) //下滑
                {
                    if (--AppMain.curChalIndex < 0) {
                        AppMain.curChalIndex = AppMain.chalNum - 1;
                    }

                    showBottomInfo();
                    Utils.sendMsg(mHandler, 3);
                }
                break;
            case 7:
                turnDownVol();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        MLog.d(TAG, "onSingleTapConfirmed " + event.getAction());
        // Taps act only once the list has loaded and sign-in has succeeded. With a 1920 px wide
        // screen, x = 960 or less opens the channel list at the playing channel and hides both
        // overlays; a tap further right opens the menu.
        if (!listOK || !VodManager.getInstance().isLoginOK()) {
            return false;
        }
        float x = event.getRawX();

        if (x <= (screenWidth / 2)) {
            AppMain.selChalIndex = AppMain.curChalIndex;
            AppMain.selKindIndex = AppMain.kindIndex;

            showChalList();

            chalAdapter.chalSelectedIsPlaying = AppMain.selKindIndex == AppMain.kindIndex;
            Utils.sendMsg(mHandler, 9, 0L);
            Utils.sendMsg(mHandler, 7, 0L);
        } else {
            // Passes a null event; MENU is handled in handleKeyDownImpl, so the scan-code fallback
            // that reads the event is not reached.
            onKeyDown(KeyEvent.KEYCODE_MENU, null);
        }

        String.format("onSingleTapConfirmed x=%f y=%f", x, event.getRawY());
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    /**
     * Reads the stored decoder choice, writes 0 back if it is neither 0 nor 1, and passes whether
     * it is 0 to SettingsPrefs.setFlag; the start gate calls it before the first play.
     */
    public void changeDec() {
        int dec = AppAdapter.Ins().getInt("dec_index");
        if (dec != 0 && dec != 1) {
            dec = 0;
            AppAdapter.Ins().saveInt("dec_index", dec);
        }
        SettingsPrefs.getInstance().setFlag(dec == 0);

    }

    /**
     * An empty URL plays nothing. A URL not starting with http is taken as a path and joined after
     * the current data host, so switching hosts (message 17 or a player error) changes where
     * relative channels load from.
     */
    private void startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.startsWith("http")) {
            String host = HostUtil.Ins().getCurDataHost();

            if (!TextUtils.isEmpty(url)) {
                url = String.format("%s%s", host, url);
            }
        }

        binding.videoView.setVideoPath(url);
        binding.videoView.start();
    }

    /**
     * Shows the list popup and restarts its 10000 ms auto-hide; removing a pending message 5 first
     * leaves one timer per opening. The playing channel is found by equality in its kind (the
     * index stays as it was if it is absent), and focusChalList runs after layout.
     */
    private void showChalList() {
        listWindow.setFocusable(true);
        listWindow.showAtLocation(binding.getRoot(), Gravity.LEFT, 0, 0);
        listhide = false;
        mHandler.removeMessages(5);
        Utils.sendMsg(mHandler, 5, 10000L);

        kindAdapter.loadDatas(AppMain.kindKeys);

        List<Channel> mlist = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name);
        // A missing kind entry counts as zero channels.
        AppMain.chalNum = mlist == null ? 0 : mlist.size();
        if (AppMain.curChal != null) {
            for (int i = 0; i < AppMain.chalNum; i++) {
                Channel chal = mlist.get(i);
                if (chal.equals(AppMain.curChal)) {
                    AppMain.curChalIndex = i;
                    break;
                }
            }
        } else {
            AppMain.curChalIndex = 0;
        }

        chalAdapter.chalSelectedIsPlaying = AppMain.kindIndex == AppMain.selKindIndex;
        chalAdapter.loadDatas(mlist, -1);
        listLayoutBinding.chalList.post(this::focusChalList);
    }
    private void hideActDialog() {
        if ( actDialog != null) {
            actDialog.dismiss();
        }
    }

    private void showPsDialog() {
        // Full-screen dialog that cannot be cancelled; clearPsDialog drops the reference when it
        // closes.
        psDialog = new PSDialog(this, R.style.MyDialogStyle);
        psDialog.setCancelable(false);
        psDialog.setOnDismissListener(this::clearPsDialog);
        psDialog.show();
        psDialog.getWindow().setLayout(-1, -1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionHelper.handleRequestResult(requestCode, permissions, grantResults, this);
    }

    /**
     * With permissions granted, a signed-in user goes straight to onToken; otherwise onAct leads
     * to message 64, which stops playback and shows the activation dialog while sign-in is still
     * missing.
     */
    private void initApps() {
        if (isPermissionOK != null && isPermissionOK.get()) {
            if (VodManager.getInstance().isLoginOK()) {
                if (mOnExActListener != null) {
                    mOnExActListener.onToken();
                    return;
                }
            }
            mOnExActListener.onAct(false, "");
        }
    }

    private void clearPsDialog(DialogInterface dialog) {
        psDialog.setOnDismissListener(null);
        psDialog = null;
    }

    /**
     * Stops playback, releases the video view and ends the native profile begun in onCreate.
     */
    private void releasePlayer() {
        stopPlayer();

        binding.videoView.release(true);
        IjkMediaPlayer.native_profileEnd();
    }

    /**
     * On prepare, a pending replay (3) or host switch (17) is cancelled, so a retry queued by an
     * earlier error does not restart the stream that just began; message 2 then hides the
     * overlays.
     */
    public static class MOnPreparedListener implements IMediaPlayer.OnPreparedListener {

        private MainActivity hostCls;

        public MOnPreparedListener(MainActivity host) {
            this.hostCls = host;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (null == hostCls) {
                return;
            }

            hostCls.isPlaying = true;
            Utils.removeMsg(hostCls.mHandler, 3);
            Utils.removeMsg(hostCls.mHandler, 17);
            Utils.sendMsg(hostCls.mHandler, 2);
        }
    }

    /**
     * Each player error moves to the next data host and replays 3000 ms later, so repeated errors
     * keep rotating through the hosts.
     */
    public static class MOnErrorListener implements IMediaPlayer.OnErrorListener {

        private MainActivity hostCls;

        public MOnErrorListener(MainActivity host) {
            this.hostCls = host;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (null == hostCls) {
                return false;
            }
            HostUtil.Ins().switchNextDataHost();
            Utils.sendMsg(hostCls.mHandler, 3, 3000L);
            return false;
        }
    }

    /**
     * Buffering start cancels a pending replay so a stalled stream is left to recover on its own;
     * buffering end marks it as playing again.
     */
    public static class MOnInfoListener implements IMediaPlayer.OnInfoListener {

        private MainActivity hostCls;

        public MOnInfoListener(MainActivity host) {
            this.hostCls = host;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (null == hostCls) {
                return false;
            }
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                    Utils.removeMsg(hostCls.mHandler, 3);
                    break;
                }
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                    hostCls.isPlaying = true;
                    break;
                }
            }
            return false;
        }
    }

    /**
     * A stream that ends is started again through message 3.
     */
    public static class MOnCompletionListener implements IMediaPlayer.OnCompletionListener {

        private MainActivity hostCls;

        public MOnCompletionListener(MainActivity host) {
            this.hostCls = host;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            MLog.d(TAG, "onCompletion");
            if (null == hostCls) {
                return;
            }
            Utils.sendMsg(hostCls.mHandler, 3);
        }
    }

    /**
     * Speed text from ExActCls is passed to the handler in a bundle under the key speed, and
     * message 8 sets it on the main thread.
     */
    public static class MOnSpeedListener implements OnSpeedListener {

        private MainActivity mainActivity;

        public MOnSpeedListener(MainActivity host) {
            this.mainActivity = host;
        }

        public void release() {
            mainActivity = null;
        }

        @Override
        public void onSpeed(String speed) {
            if (null == mainActivity) {
                return;
            }

            Bundle bundle = new Bundle();
            bundle.putString("speed", speed);
            Utils.sendMsg(mainActivity.mHandler, bundle, 8);
        }
    }

    private void stopPlayer() {
        // Also clears the media player held by MediaPlayerService.
        binding.videoView.stopPlayback();
        MediaPlayerService.setMediaPlayer(null);
    }

    private void updateHeader() {
        // An expired token, or no video view, stops playback. Otherwise the request headers are
        // refreshed, and a play that waited for the token after a stop starts once sign-in and the
        // list are ready.
        if (null == binding.videoView || UsrInfo.Ins().tokenExpired()) {
            stopPlayer();
            return;
        }
        binding.videoView.setHeaders(ExActCls.Ins().reqInnerHeaders(this,true));

        if (waitTokenPlay) {

            if (VodManager.getInstance().isLoginOK() && listOK) {
                waitTokenPlay = false;
                Utils.sendMsg(mHandler, 3);
            }
        }
    }

    public boolean getlistOK() {
        return listOK;
    }

    /**
     * Shows the loading overlay with its frame animation and starts speed updates; skipped while
     * the channel list is open. The centerhide check keeps showAtLocation off a popup that is
     * already visible.
     */
    private void showCenter() {
        MLog.d(TAG, "showCenter");
        if (!listhide) {
            return;
        }

        ExActCls.Ins().startUpdateSpeed();
        if (!centerAnim.isRunning()) {
            centerAnim.start();
        }
        if (centerhide) {
            centerWindow.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
        }
        centerhide = false;
    }

    /**
     * Runs after the list has been laid out. It clears the kind highlight ListListen kept, posts
     * highlightSelectedKind, then gives focus to the channel grid at the playing channel, or to
     * the kind list when that kind has no channels.
     */
    private void focusChalList() {
        listLayoutBinding.kindList.scrollToPosition(AppMain.kindIndex);

        if (mListListen.getKindtext() != null) {
            mListListen.getKindtext().setTextColor(Color.parseColor("#ffffff"));
        }
        if (null != mListListen.getmKindItemClick()) {
            mListListen.getmKindItemClick().setBackgroundColor(Color.parseColor("#00000000"));
        }
        listLayoutBinding.kindList.post(this::highlightSelectedKind);
        if (AppMain.chalNum > 0) {
            listLayoutBinding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            Utils.changeViewFocus(listLayoutBinding.kindLayout, false, false);
            Utils.changeViewFocus(listLayoutBinding.chalLayout, true, false);
            listLayoutBinding.chalLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            chalAdapter.setSelection(AppMain.curChalIndex);
        } else {
            listLayoutBinding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            Utils.changeViewFocus(listLayoutBinding.chalLayout, true, true);
            kindAdapter.setSelection(AppMain.kindIndex);
        }
    }

    private void highlightSelectedKind() {
        // Finds the selected kind's row by position; a row that is not laid out yet is left
        // unmarked.
        mSelKind = mlinear.findViewByPosition(AppMain.selKindIndex);
        if (null != mSelKind) {
            mSelKindtext = mSelKind.findViewById(R.id.kindtext);
            mSelKind.setBackgroundResource(R.drawable.kind_selor);
            mSelKindtext.setTextColor(Color.parseColor("#2abde6"));
        }
    }

    private void hideCenter() {
        // Mirror of showCenter; speed updates stop only when the banner is hidden too, since
        // either popup keeps them running.
        if (bottomhide) {
            ExActCls.Ins().stopUpdateSpeed();
        }
        if (centerAnim.isRunning()) {
            centerAnim.stop();
        }

        if (!centerhide) {
            centerWindow.dismiss();
        }
        centerhide = true;
    }

    private void hideChalList() {
        // Drops the pending auto-hide. Dismissing fires the popup's dismiss listener, which sends
        // message 5 again; that second run finds the list already closed and dismiss does nothing.
        listhide = true;
        mHandler.removeMessages(5);
        listWindow.dismiss();
    }


    private void payFromActDialog(DialogInterface dialog, int which) {

        // 22 opens card pay when payment is needed; 16 starts sign-in again.
        Utils.sendMsg(mHandler, UsrInfo.Ins().isNeedPay() ? 22 : 16);

    }
    // What the dispatch helpers call: the screen's dialog, dismiss, post and popup lambdas by number.
    static void onDialogClickKind0(MainActivity a, DialogInterface d, int w) { a.payFromActDialog(d, w); }
    static void onDialogClickKind1(MainActivity a, DialogInterface d, int w) { a.onBackPressed(); }
    static void onDialogClickKind2(MainActivity a, DialogInterface d, int w) { a.payFromActDialog(d, w); }
    static void onDialogClickKind3(MainActivity a, DialogInterface d, int w) { a.onBackPressed(); }
    static void onDialogDismissKind0(MainActivity a, DialogInterface d) { a.actDialog = null; }
    static void onDialogDismissKind1(MainActivity a, DialogInterface d) { a.clearPsDialog(d); }
    static void runTaskKind0(MainActivity a) { a.focusChalList(); }
    static void runTaskKind1(MainActivity a) { a.highlightSelectedKind(); }
    static void runTaskKind2(MainActivity a) { Utils.changeViewFocus(a.menuLayoutBinding.favButton, true, true); }
    /**
     * These send the same messages as the dismiss listeners set in createWindow and on the menu
     * key.
     */
    static void onPopupDismissKind0(MainActivity a) { Utils.sendMsg(a.mHandler, 5, 0L); }
    static void onPopupDismissKind1(MainActivity a) { Utils.sendMsg(a.mHandler, 18); }
    static void onPopupDismissKind2(MainActivity a) { Utils.sendMsg(a.mHandler, 18); Utils.sendMsg(a.mHandler, 5); }

    public MHandler getMhandle(){
        return mHandler;
    }
    /**
     * Toggles selChal in the favourites kind on its own thread, then posts the toast and the list
     * and focus refreshes to the UI thread.
     */
    public class FavTask extends Thread {

        private Channel selChal;

        public int position = -1;

        public FavTask(Channel chal) {
            this.selChal = chal;
        }



        // The steps FavTask posts, by number (FavTaskRunnable).
        static void runFavKind0(FavTask t) { t.showFavAddedToast(); }
        static void runFavKind1(FavTask t) { t.showFavRemovedToast(); }
        static void runFavKind2(FavTask t) { t.restoreKindFocus(); }
        static void runFavKind3(FavTask t) { t.restoreChalFocus(); }
        static void runFavKind4(FavTask t) { t.reloadChalList(); }
        static void runFavKind5(FavTask t) { t.restoreMenuFocus(); }
        static void runFavKind6(FavTask t) { t.restoreFavFocus(); }

        /**
         * Toast texts are built by AppMain.toSer from the channel's logoUrl and the add or remove
         * string.
         */
        private void showFavAddedToast() {
            MainActivity.showToast(AppMain.toSer(selChal.logoUrl, AppMain.res().getString(R.string.fav_add)));
        }

        private void showFavRemovedToast() {
            MainActivity.showToast(AppMain.toSer(selChal.logoUrl, AppMain.res().getString(R.string.fav_remove)));
        }

        private void restoreKindFocus() {
            Utils.changeViewFocus(listLayoutBinding.kindLayout, true, false);
            listLayoutBinding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            kindAdapter.setSelection(AppMain.selKindIndex);
        }

        private void restoreChalFocus() {
            listLayoutBinding.chalLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            chalAdapter.setSelection(chalAdapter.getSelIndex());
        }

        /**
         * Runs only while the channel list is open: the grid reloads with the selected kind, and
         * focus returns to the grid, or to the kind list when that kind is now empty.
         */
        private void reloadChalList() {
            if (!listhide) {
                Utils.changeViewFocus(listLayoutBinding.chalLayout, false, false);
                listLayoutBinding.chalLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                List<Channel> chals = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.selKindIndex).name);
                chalAdapter.loadDatas(chals, 0);
                if (AppMain.chalNum == 0) {
                    if (listLayoutBinding.kindLayout.isShown()) {
                        listLayoutBinding.kindList.post(this::restoreKindFocus);
                    }
                } else {
                    Utils.changeViewFocus(listLayoutBinding.chalLayout, true, false);
                    listLayoutBinding.chalLayout.post(this::restoreChalFocus);
                }
            }
        }

        private void restoreMenuFocus() {
            Utils.changeViewFocus(menuLayoutBinding.menuLayout, true, false);
            menuLayoutBinding.menuLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            Utils.changeViewFocus(menuLayoutBinding.favButton, true, true);
        }

        private void restoreFavFocus() {
            menuLayoutBinding.favLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            favAdapter.setSelection(favAdapter.getSelIndex());
        }

        /**
         * Same pattern for the menu's favourites pane, only while the menu shows; an empty list
         * sends focus back to the menu buttons.
         */
        private void reloadFavList(int kindIndex) {


            if (menuWindow.isShowing()) {
                Utils.changeViewFocus(menuLayoutBinding.favLayout, false, false);
                menuLayoutBinding.favLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

                ArrayList<Channel> favs = AppMain.kindVals.get(AppMain.kindKeys.get(kindIndex).name);
                favAdapter.loadDatas(favs,0 );
                if (favAdapter.getItemCount() == 0) {
                    if (menuLayoutBinding.menuLayout.isShown()) {
                        menuLayoutBinding.favLayout.post(this::restoreMenuFocus);
                    }
                } else {
                    Utils.changeViewFocus(menuLayoutBinding.favLayout, true, false);
                    menuLayoutBinding.favLayout.post(this::restoreFavFocus);
                }
            }
        }

        @Override
        public void run() {
            // The whole toggle holds the write lock; the unlock in finally sits in its own try, so
            // an unlock error is only logged.
            readWriteLock.writeLock().lock();
            try {
                try {
                    AppAdapter appAdapter = AppAdapter.Ins();
                    List<String> favs;
                    List<Channel> chals;

                    // FAV-LIST stores channel names; when nothing is stored the list starts empty.
                    favs = (List<String>)appAdapter.getObj("FAV-LIST");

                    if (null == favs) {
                        favs = new ArrayList<>();
                    }
                    boolean isAdd = false;

                    KindKey kindKey = new KindKey();
                    kindKey.name = AppMain.res().getString(R.string.fav_name);

                    // The favourites kind is found by its localised name.
                    int kindIndex = AppMain.kindKeys.indexOf(kindKey);
                    chals = AppMain.kindVals.get(AppMain.kindKeys.get(kindIndex).name);
                    String curChalName = selChal.name;
                    // A name absent from FAV-LIST means add and a present one means remove; the
                    // Channel object is added to or removed from the kind's list alongside the
                    // name.
                    isAdd = favs.indexOf(curChalName) < 0;

                    if (isAdd) {
                        favs.add(curChalName);
                        chals.add(selChal);
                        MainActivity.this.runOnUiThread(this::showFavAddedToast);
                    } else {
                        favs.remove(curChalName);
                        chals.remove(selChal);
                        MainActivity.this.runOnUiThread(this::showFavRemovedToast);
                    }
                    appAdapter.saveObj("FAV-LIST", favs);

                    int selKindIndex = AppMain.selKindIndex;
                    int selChalCount = chals.size();//number
                    // When the favourites kind is selected in the list, the channel count and
                    // selection are updated before the grid reloads. The selection goes to 0
                    // unless it lies past the new end: with 5 channels, selection 2 gives 0 and
                    // selection 5 gives 4.
                    if (AppMain.selKindIndex == kindIndex) {
                        chalAdapter.chalSelectedIsPlaying = true;
                        AppMain.chalNum = selChalCount;
                        if (AppMain.selChalIndex < AppMain.chalNum || AppMain.chalNum == 0) {
                            AppMain.selChalIndex = 0;
                        } else {
                            AppMain.selChalIndex = AppMain.chalNum - 1;
                        }
                        MainActivity.this.runOnUiThread(this::reloadChalList);
                    }

                    // The favourites pane reloads in every case, since the open menu may be
                    // showing it.
                    MainActivity.this.runOnUiThread(() -> reloadFavList(kindIndex));

                } catch (Exception e) {
                    // Any exception is printed and logged, and the steps after the failing one do
                    // not run.
                    e.printStackTrace();
                    MLog.e(TAG, "");
                }
            } finally {
                try {
                    readWriteLock.writeLock().unlock();
                } catch (Exception e) {
                    e.printStackTrace();
                    MLog.e(TAG, "FavTask unlock err");
                }
            }
        }
    }



}
