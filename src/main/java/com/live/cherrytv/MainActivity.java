/*
 * Runs the live-TV playback screen. Live channels play in the IjkVideoView and catch-up programmes
 * play through an ExoPlayer HLS source, while popups for the kind/channel/EPG list, the time-shift
 * bar, the menu, a loading spinner, channel info and speech results sit over the video. Most
 * control passes through the static MessageHandler mHandler: key and touch handlers, adapter
 * routers, player listeners and background tasks post numbered messages that run on the main
 * thread, where 3 tunes the current channel and 5 hides the list. Selection state lives in AppMain
 * statics (kindKeys, kindVals, kindIndex, selKindIndex, curChalIndex, selChalIndex, chalNum,
 * curChal) and is saved as the CUR-KIND, PREV-KIND, CUR-CHAL and PREV-CHAL strings in AppAdapter.
 * Startup runs in this order: onCreate, then StartupThread's permission check, then VodManager's
 * login and list callbacks in ActEventListener, and message 0 starts playback only when the list,
 * login and translator are all ready.
 */
package com.live.cherrytv;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tasks.DelayedKeyAction;
import app.listing.ui.ChanAdapter;
import app.listing.ui.EpgAdapter;
import app.listing.ui.KindAdapter2;
import app.listing.ui.TimeAdapter;
import app.listing.adapter.SingleLayoutAdapter;
import bindings.BottomLayoutBinding;
import bindings.CenterLoadLayoutBinding;
import bindings.ListLayoutBinding;
import bindings.LoginLayoutBinding;
import bindings.MainBinding;
import bindings.MenuLayoutBinding;
import bindings.ScrollTextBinding;
import bindings.TimeLayoutBinding;
import app.data.Channel;
import app.data.EpgDatabase;
import app.data.SettingsPrefs;
import enums.IntCodes;

import com.welvaria.AIOpenService;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cr.fragments.DialogClickListener;
import com.cr.live.listenevents.FocusListeners;
import com.cr.live.listenevents.SwitchClickListener;
import com.data.db.EpgObjDao;
import com.dream.paylogin.acts.BaseActivity;
import com.googletranslationer.db.GoogleTranslationer;
import com.rendara.cls.ActCls;
import com.rendara.data.UsrInfo;
import com.rendara.interfaces.OnSpeedListener;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.live.exact.datas.PlayBackData;
import com.live.exact.datas.SamedayEpgBean;
import com.live.media.IjkVideoView;
import com.live.services.MediaPlayerService;
import com.live.views.TimeShiftView;
import com.melmeria.datas.MeanParser;

import epg.EpgEntry;
import app.data.KindKey;
import app.ui.listeners.ActivityDismissListener;
import events.ExpireDialogListener;
import app.ui.listeners.HandlerTask;
import app.ui.listeners.KindListUpdater;
import app.ui.listeners.ListFocusUpdater;
import app.ui.listeners.MainActivityEventRouter;
import app.ui.listeners.MainActivityTask;
import app.ui.listeners.PopupDismissListener;
import app.ui.listeners.PopupDismissSignalListener;
import app.ui.listeners.TimeShiftScrollCallback;
import app.ui.listeners.TouchMsgListener;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackPreparer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import translation.ChalNumberParser;
import focus.KindFocusListener;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import gesture.GestureHelper;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsExtractorFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import app.ui.listeners.OnItemClickListener;
import ui.list.adapters.FavAdapter2;
import ui.list.adapters.TitleAdapter;
import ui.list.adapters.ThumbnailAdapter;
import parse.MeanType;
import app.menu.ChalListController;
import app.menu.DecChoiceClickListener;
import app.menu.FavKeyListener;
import app.menu.MenuFocusListener;
import app.menu.MenuKeyListener;
import app.menu.MenuState;
import app.menu.MultiActionClickListener;
import permission.PermissionRequest;
import permission.PermissionHelper;
import playlist.RangePlaylistParser;
import org.greenrobot.greendao.query.QueryBuilder;
import io.reactivex.Observable;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import speech.SpeechManager;
import app.task.TaskManager;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import util.Util;
import app.ui.adapter.DeferredAction;
import app.VodManager;
import app.ui.ChanInfoDialog;
import app.ui.ChoicePopup;
import app.ui.SentencePopup;
import app.ui.TimeLineDecoration;
import app.ui.WordPopup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import utils.AppMain;
import utils.GestureEvent;
import utils.ViewUtils;

/**
 * Besides the screen itself, the class receives touch gestures through GestureHelper and
 * permission results through PermissionHelper. It also acts as host for MainActivityEventRouter
 * and TimeShiftView, which call back into the static helpers below and keep no selection state of
 * their own.
 */
public class MainActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, PermissionHelper.PermissionCallbacks, PlaybackPreparer,
        MainActivityEventRouter.Host, TimeShiftView.Host {
    private static final String TAG = "MainActivity";
    /**
     * Created in onCreate and set to null in execExDestroy. Every static helper and nested
     * listener posts to this single instance, so the message numbers handled in MessageHandler
     * form the protocol the whole class shares.
     */
    public static MessageHandler mHandler;
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * requirePermissions asks for all three at once. onPermissionsGranted marks permission as held
     * only when the granted list has exactly this many entries (3).
     */
    private static final String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE", "android.permission.RECORD_AUDIO"};
    private Dialog actDialog;
    private AudioManager audioManager;
    private MainBinding binding;
    private BottomLayoutBinding bottomLayoutBinding;
    private PopupWindow bottomWindow;
    private AnimationDrawable centerAnim;
    private CenterLoadLayoutBinding centerLoadLayoutBinding;
    private PopupWindow centerWindow;
    private ChanAdapter chalAdapter;
    private ChanInfoDialog chanInfoDialog;
    public String clickCurrentUrl;
    private FavAdapter2 favAdapter;
    private EpgAdapter foldEpgAdapter;
    private Channel hasEpgChal;
    /**
     * Set by PlayerEventListener.onPlayerError and cleared when startPlayBackVideo prepares a new
     * source. While it is true, each position discontinuity records a resume point through
     * updateResumePosition.
     */
    private boolean inErrorState;
    private AtomicBoolean isPermissionOK;
    /**
     * Set once the Ijk player reports prepared or the end of buffering, and cleared when message 3
     * retunes. Message 5 shows the spinner and channel info again only while this is false and
     * playback is live.
     */
    private boolean isPlaying;
    /**
     * Starts false so that only the first showChalList posts the EPG setup task (MainActivityTask
     * 2).
     */
    private boolean isShowEpg;
    /**
     * Holds the result of the last launch of another app in jumpToOthApp. execExStop finishes this
     * activity when it is true, so returning from the other app does not resume this screen.
     */
    private boolean jumpToOth;
    private KindAdapter2 kindAdapter;
    private TrackGroupArray lastSeenTrackGroupArray;
    private LinearLayoutManager linearLayoutManager;
    private ListLayoutBinding listLayoutBinding;
    private boolean listOK;
    private PopupWindow listWindow;
    private boolean loadList;
    private ProgressBar loading;
    private ViewDataBinding loginBind;
    private LoginLayoutBinding loginLayoutBinding;
    private ConnectivityManager mConnectivityManager;
    private GestureHelper mDetector;
    private ChalListController mListListen;
    private MenuState mMenuListen;
    private NetworkInfo mNetworkInfo;
    private CompletionListener mOnCompletionListener;
    private ErrorListener mOnErrorListener;
    private ActEventListener mOnExActListener;
    private InfoListener mOnInfoListener;
    private PreparedListener mOnPreparedListener;
    private SpeedListener mOnSpeedListener;
    private SpeechResultListener mSpeechResultListener;
    private DataSource.Factory mediaDataSourceFactory;
    public MenuLayoutBinding menuLayoutBinding;
    public PopupWindow menuWindow;
    private TimeShiftView.SeekListener onProgChange;
    private Bundle othAppBundle;
    private SimpleExoPlayer player;
    private WordPopup recomImgWindow;
    private SentencePopup recomWindow;
    /**
     * Together with resumeWindow, filled by updateResumePosition after an ExoPlayer error.
     * startPlayBackVideo seeks to this pair before preparing whenever resumeWindow is not -1.
     */
    private long resumePosition;
    private int resumeWindow;
    /**
     * Pixel width taken in onCreate. onSingleTapConfirmed splits taps at half of it: a tap on the
     * left half opens the channel list and a tap on the right half opens the menu.
     */
    private float screenWidth;
    private ScrollTextBinding scrollTextBinding;
    private PopupWindow scrollTextWindow;
    private TimeAdapter timeAdapter;
    private TimeLayoutBinding timeLayoutBinding;
    public PopupWindow timeWindow;
    /**
     * The first onToken callback sets this and posts message 0 one time. Later token refreshes
     * only reapply headers and do not re-run the startup check.
     */
    private AtomicBoolean tokenInited;
    private DefaultTrackSelector trackSelector;
    /**
     * The expiry value from UsrInfo, parsed as an integer on a successful login. Message 20
     * compares it against 1080.
     */
    private int userDays;
    private String vodApiPath;
    private String vodKey;
    private ChoicePopup voiceMenuWindow;
    /**
     * Copied from execStoped in onStart. When set, applyToken retunes once, after login succeeds
     * and the list is loaded, and then clears it.
     */
    private boolean waitTokenPlay;
    /**
     * Collects digits typed on the remote. Each digit cancels and re-posts message 4 for 1500 ms
     * later, so typing 1 then 2 within that time tunes by the number 12. Message 4 empties the
     * builder when it finishes.
     */
    private StringBuilder keyBuilder = new StringBuilder();
    /**
     * These three flags are true while the matching popup is hidden. The code checks the flags,
     * not PopupWindow.isShowing, so every show or dismiss path has to update its flag.
     */
    private boolean listhide = true;
    private boolean bottomhide = true;
    private boolean centerhide = true;
    private String keyStr = "forcetv";
    private String confStr = "conf";
    private String comIdStr = "9999";
    private String tKeyStr = "google";
    /**
     * Formats today's date as year, month and day joined by dots. This is the day key passed to
     * TaskManager.loadForeshow when EPG data is requested.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
    /**
     * False while a catch-up programme plays in ExoPlayer. Message 3 sets it back to true, and
     * while it is false the back key returns to live instead of exiting.
     */
    public boolean isLive = true;
    /**
     * Time of the first back press. A second press within 2000 ms exits; a later press shows the
     * exit toast again and restarts the window.
     */
    private long exitTime = 0L;
    /**
     * Fling thresholds: a channel swipe counts only when the vertical travel is above 50 px and
     * the vertical speed is above 10.
     */
    private int verticalMinistance = 50;
    private int minVelocity = 10;

    public static void startPlay(MainActivity activity, String url) {
        activity.stopPlayer();
        if (!UsrInfo.Ins().tokenExpired() && !TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                String curDataHost = HostUtil.Ins().getCurDataHost();
                if (!TextUtils.isEmpty(url)) {
                    url = String.format("%s%s", curDataHost, url);
                }
            }
            MLog.d(TAG, "startPlay " + url);
            // URLs under the two fixed site prefixes cannot be passed to the player directly. A
            // HlsResolveTask is submitted on TaskManager with mHandler instead, after any earlier
            // resolve is cancelled so only the newest request stays active.
            if (!url.startsWith("https://www.youtube.com") && !url.startsWith("http://www.youtube.com")) {
                activity.binding.videoView.setVideoPath(url);
                activity.binding.videoView.start();
            } else {
                TaskManager taskManager = TaskManager.getInstance();
                MessageHandler handler = MainActivity.mHandler;
                taskManager.cancelHlsResolve();
                taskManager.hlsFuture = taskManager.submitTask(taskManager.hlsTask = new TaskManager.HlsResolveTask(url, handler));
            }
        }
    }

    /**
     * Called for message 5. The flag is set before the window is dismissed, and the pending
     * auto-hide message 5 is removed so a queued copy cannot fire again after the list is already
     * gone.
     */
    public static void hideChalList(MainActivity activity) {
        activity.listhide = true;
        KindAdapter2 kindAdapter = activity.kindAdapter;
        if (kindAdapter != null) {
            kindAdapter.resumeFocusV();
        }
        mHandler.removeMessages(5);
        activity.listWindow.dismiss();
    }

    /**
     * Finds the time-list child under the horizontal centre of the time-shift bar and scrolls the
     * list so that the point at progress × child width moves to that centre. Example: centre 500,
     * child x 400, width 200, progress 0.75 gives 150 − 100 = 50, so the list scrolls 50 px. Only
     * positive amounts are applied. Synchronizing on the activity keeps message 57 ticks from
     * overlapping.
     */
    public static void scrollTimeLine(MainActivity activity, float progress) {
        synchronized (activity) {
            int center = activity.timeLayoutBinding.timeShiftView.getWidth() / 2;
            int childCount = activity.timeLayoutBinding.timeList.getChildCount();
            int scrollX = 0;
            for (int i = 0; i < childCount; i++) {
                View childAt = activity.timeLayoutBinding.timeList.getChildAt(i);
                float x = childAt.getX();
                float centerX = center;
                if (centerX >= x && centerX < childAt.getWidth() + x) {
                    scrollX = (int) (childAt.getWidth() * progress - (centerX - x));
                }
            }
            if (scrollX > 0) {
                activity.timeLayoutBinding.timeList.scrollBy(scrollX, 0);
            }
        }
    }

    /**
     * Replaces any open account dialog. A positive numeric expiry gets the ACTIVE_CLICK positive
     * action and ExpireDialogListener mode 0; a missing or non-positive expiry gets EXPIRED_CLICK
     * and mode 1. The positive button label depends on isNeedPay, and the dialog cannot be
     * cancelled with back.
     */
    public static void showExpireDialog(MainActivity activity, String msg) {
        Dialog actDialog = activity.actDialog;
        if (actDialog != null) {
            actDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, android.R.style.Theme_Dialog);
        UsrInfo.Ins().getExpire();
        String expire = UsrInfo.Ins().getExpire();
        int payText = 2131755394;
        if (expire != null && Integer.parseInt(UsrInfo.Ins().getExpire()) > 0) {
            builder.setCancelable(false).setTitle(2131755536).setMessage(msg)
                    .setPositiveButton(!UsrInfo.Ins().isNeedPay() ? 2131755104 : payText, DialogClickListener.ACTIVE_CLICK)
                    .setNegativeButton(2131755169, new ExpireDialogListener(activity, 0));
        } else {
            builder.setCancelable(false).setTitle(2131755536).setMessage(msg)
                    .setPositiveButton(!UsrInfo.Ins().isNeedPay() ? 2131755104 : payText, DialogClickListener.EXPIRED_CLICK)
                    .setNegativeButton(2131755169, new ExpireDialogListener(activity, 1));
        }
        (activity.actDialog = builder.create()).setOnDismissListener(new ActivityDismissListener(activity, 0));
        activity.actDialog.show();
    }

    /**
     * Returns the adapter position of the time-list child that contains posX, and stores the
     * fraction of that child's width into timeShiftView.progMs. Example: posX 250 in a child at x
     * 200 with width 100 gives 0.5. When no child contains posX, it returns 0 and progMs keeps its
     * old value.
     */
    public static int findTimeIndex(MainActivity activity, int posX) {
        int childCount = activity.timeLayoutBinding.timeList.getChildCount();
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            View childAt = activity.timeLayoutBinding.timeList.getChildAt(i);
            float x = childAt.getX();
            float touchX = posX;
            if (touchX >= x && touchX < childAt.getWidth() + x) {
                index = activity.timeLayoutBinding.timeList.getChildAdapterPosition(childAt);
                float progress = (touchX - x) / childAt.getWidth();
                activity.timeLayoutBinding.timeShiftView.progMs = progress;
                break;
            }
        }
        return index;
    }

    /**
     * Gives the channel column focus and reselects the row recorded in focusIndex, which
     * handleChalKey stored when focus left for the EPG column.
     */
    public static void focusChalList(MainActivity activity) {
        TaskManager.getInstance().setViewFocus(activity.listLayoutBinding.chalList, true, true);
        ChanAdapter chalAdapter = activity.chalAdapter;
        chalAdapter.setSelection(chalAdapter.focusIndex);
    }

    /**
     * Handles a click on a channel row (router 3). Rows whose name contains the hardware or
     * software decoder label are decoder choices: a new choice stores its row index as dec_index,
     * applies it through changeDec and retunes, and choosing the current one shows an error toast.
     * For an ordinary row, the browsed kind becomes current, catch-up playback is swapped back to
     * the Ijk view, message 3 retunes only if the channel name changed, and message 5 always
     * closes the list.
     */
    public static void jumpToSubChal(MainActivity activity, int curChalIndex) {
        String name = ((Channel) activity.chalAdapter.getItem(curChalIndex)).name;
        if (!name.contains(activity.getString(R.string.hw_dec)) && !name.contains(activity.getString(R.string.sf_dec))) {
            List list = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.selKindIndex).name);
            AppMain.preChalIndex = AppMain.curChalIndex;
            AppMain.curChalIndex = curChalIndex;
            Channel chl = (Channel) list.get(curChalIndex);
            if (activity.binding.exoPlayerView.getVisibility() == View.VISIBLE) {
                activity.binding.exoPlayerView.setVisibility(View.GONE);
                activity.binding.exoPlayerView.getPlayer().stop();
                activity.binding.videoView.setVisibility(View.VISIBLE);
            }
            AppAdapter Ins = AppAdapter.Ins();
            Ins.saveStr("PREV-KIND", Ins.getStr("CUR-KIND"));
            int kindIndex = AppMain.kindIndex;
            int selKindIndex = AppMain.selKindIndex;
            if (kindIndex != selKindIndex) {
                AppMain.kindIndex = selKindIndex;
                Ins.saveStr("CUR-KIND", AppMain.kindKeys.get(AppMain.kindIndex).name);
            }
            Channel curChal = AppMain.curChal;
            String chlName = curChal == null ? "" : curChal.name;
            if (!chl.name.equals(chlName)) {
                Utils.sendMsg(mHandler, 3);
            }
            Utils.sendMsg(mHandler, 5);
        } else if (AppAdapter.Ins().getInt("dec_index") != curChalIndex) {
            activity.showToast(String.format(activity.getString(R.string.change_dec), name));
            AppAdapter.Ins().saveInt("dec_index", curChalIndex);
            activity.changeDec();
            Utils.sendMsg(mHandler, 3);
        } else {
            activity.showToast(activity.getString(R.string.change_dec_err));
        }
    }

    /**
     * Negative content positions are clamped to 0. The stored window and position are used by
     * startPlayBackVideo on the next prepare.
     */
    public static void updateResumePosition(MainActivity activity) {
        activity.resumeWindow = activity.player.getCurrentWindowIndex();
        activity.resumePosition = Math.max(0L, activity.player.getContentPosition());
    }

    /**
     * The time-shift marker is reset only during live playback, so catch-up keeps its place. The
     * list is hidden through message 5 in every case.
     */
    public static void resetTimeShift(MainActivity activity) {
        if (activity.isLive) {
            TimeShiftView view = activity.timeLayoutBinding.timeShiftView;
            view.position = 0;
            view.progMs = 0.0F;
            view.duration = null;
        }
        Utils.sendMsg(mHandler, 5);
    }

    /**
     * Toggles the first day group of the EPG column open, using the BaseViewHolder kept in the
     * first child's tag. Any exception, such as an empty adapter, is swallowed and the column
     * stays as it was.
     */
    public static void expandFirstEpg(MainActivity activity) {
        View childAt = activity.listLayoutBinding.epgList.getChildAt(0);
        if (childAt != null) {
            BaseViewHolder tag = (BaseViewHolder) childAt.getTag();
            if (tag != null) {
                try {
                    EpgAdapter foldEpgAdapter = activity.foldEpgAdapter;
                    foldEpgAdapter.toggleExpand((SamedayEpgBean) foldEpgAdapter.getItem(0), tag);
                } catch (Exception e) {}
            }
        }
    }

    /**
     * When the current kind has channels, focus goes to the channel column at curChalIndex and the
     * kind column is blocked. When it has none, the kind column stays focusable and selects
     * kindIndex.
     */
    public static void restoreListFocus(MainActivity activity) {
        KindAdapter2 kindAdapter = activity.kindAdapter;
        if (kindAdapter != null) {
            kindAdapter.marketFocusV();
        }
        if (AppMain.chalNum > 0) {
            activity.listLayoutBinding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            Utils.changeViewFocus(activity.listLayoutBinding.kindLayout, false, false);
            Utils.changeViewFocus(activity.listLayoutBinding.chalLayout, true, false);
            activity.listLayoutBinding.chalLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            activity.chalAdapter.setSelection(AppMain.curChalIndex);
        } else {
            activity.listLayoutBinding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            Utils.changeViewFocus(activity.listLayoutBinding.chalLayout, true, true);
            activity.kindAdapter.setSelection(AppMain.kindIndex);
        }
    }

    /**
     * Key handler for kind rows (router 1). Every key restarts the 10-second auto-hide. Right
     * moves focus into the channel column only when that column has items: it records the kind row
     * as selected, marks it, and posts MainActivityTask 6 to run after the focus change.
     */
    public static void handleMenuKey(MainActivity activity, int position, int key) {
        mHandler.removeMessages(5);
        Utils.sendMsg(mHandler, 5, 10000L);
        if (key == KeyEvent.KEYCODE_DPAD_RIGHT) {
            SingleLayoutAdapter chalAdapter = activity.chalAdapter;
            if (chalAdapter != null && chalAdapter.getItemCount() > 0) {
                ListLayoutBinding listLayoutBinding = activity.listLayoutBinding;
                switchFocusGroup(listLayoutBinding.kindLayout, listLayoutBinding.chalLayout);
                KindAdapter2 kindAdapter = activity.kindAdapter;
                kindAdapter.selectedPosition = position;
                kindAdapter.marketFocusV();
                activity.listLayoutBinding.chalList.post(new MainActivityTask(activity, 6));
            }
        }
    }

    /**
     * Does nothing once the token has expired. ID and token are copied into Util only when both
     * are non-empty, while the request headers are refreshed on every call. A replay deferred by
     * onStart through waitTokenPlay starts here once login and the list are both ready.
     */
    public static void applyToken(MainActivity activity) {
        if (!UsrInfo.Ins().tokenExpired()) {
            UsrInfo info = UsrInfo.Ins();
            String usrID = info.getUsrID();
            String usrTOKEN = info.getUsrTOKEN();
            if (!TextUtils.isEmpty(usrID) && !TextUtils.isEmpty(usrTOKEN)) {
                Util.token = usrTOKEN;
                Util.userId = usrID;
            }
            activity.binding.videoView.setHeaders(VodManager.getInstance().reqInnerHeaders(activity, false));
            if (activity.waitTokenPlay && VodManager.getInstance().isLoginOK() && activity.listOK) {
                activity.waitTokenPlay = false;
                Utils.sendMsg(mHandler, 3);
            }
        }
    }

    /**
     * Handles a click on an EPG row (router 6). The programme is entry position − 1 of the day
     * bean at position, the same mapping handleEpgKey uses. Without playback data for its foreId
     * nothing happens. Otherwise the focused channel and the browsed kind become current, the
     * channel name is saved, the timeline marker moves to the programme's index + 1, playback
     * starts from 0, and the list closes.
     */
    public static void playEpgAt(MainActivity activity, int position) {
        SamedayEpgBean epg = (SamedayEpgBean) activity.foldEpgAdapter.getItem(position);
        if (epg != null) {
            EpgEntry epg2 = epg.getEpgList().get(position - 1);
            if (epg2 != null) {
                PlayBackData webBackData = EpgDatabase.getInstance().queryPlayBack(epg2.foreId);
                if (webBackData != null) {
                    AppMain.preChalIndex = AppMain.curChalIndex;
                    AppMain.curChalIndex = activity.chalAdapter.focusIndex;
                    AppAdapter Ins = AppAdapter.Ins();
                    Ins.saveStr("PREV-KIND", Ins.getStr("CUR-KIND"));
                    int kindIndex = AppMain.kindIndex;
                    int selKindIndex = AppMain.selKindIndex;
                    if (kindIndex != selKindIndex) {
                        AppMain.kindIndex = selKindIndex;
                        Ins.saveStr("CUR-KIND", AppMain.kindKeys.get(AppMain.kindIndex).name);
                    }
                    List vector = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name);
                    // chalNum is refreshed from the list here. An empty kind with no current
                    // channel stops before anything plays; an empty kind that still has curChal
                    // keeps it.
                    if ((AppMain.chalNum = vector.size()) <= 0) {
                        if (AppMain.curChal == null) {
                            return;
                        }
                    } else {
                        int curChalIndex = AppMain.curChalIndex;
                        if (curChalIndex < 0) {
                            AppMain.curChalIndex = 0;
                        } else {
                            int chalNum = AppMain.chalNum;
                            // Clamps an index past the end onto the last channel. For example,
                            // index 12 in a 10-channel kind becomes 9.
                            if (curChalIndex >= chalNum) {
                                chalNum--;
                                AppMain.curChalIndex = chalNum;
                            }
                        }
                        AppMain.curChal = (Channel) vector.get(AppMain.curChalIndex);
                    }
                    if (!AppMain.curChal.name.equals(Ins.getStr("CUR-CHAL"))) {
                        Ins.saveStr("PREV-CHAL", Ins.getStr("CUR-CHAL"));
                    }
                    Ins.saveStr("CUR-CHAL", AppMain.curChal.name);
                    activity.clickCurrentUrl = webBackData.playUrl;
                    activity.timeAdapter.selectedPosition = epg.getEpgList().lastIndexOf(epg2) + 1;
                    activity.timeLayoutBinding.timeShiftView.setCurPosition(epg.getEpgList().lastIndexOf(epg2) + 1);
                    activity.startPlayBackVideo(epg2, 0.0F);
                    Utils.sendMsg(mHandler, 5);
                }
            }
        }
    }

    /**
     * Focus listener for channel rows (router 5). Selecting the name view lets a long name scroll
     * while the row has focus. EPG data is requested only when the channel has an epgId and
     * differs from the one loaded last, and the arrow of any expanded day group is reset first. A
     * channel without an epgId sends message 56 to empty the EPG column.
     */
    public static void onChalFocusChange(MainActivity activity, View view, int position, boolean hasFocus) {
        ViewGroup childAt = (ViewGroup) ((ViewGroup) view).getChildAt(0);
        if (childAt != null) {
            TextView nameView = childAt.findViewById(R.id.logoNameTv);
            if (nameView != null) {
                nameView.setSelected(hasFocus);
            }
        }
        if (hasFocus) {
            Channel item = (Channel) activity.chalAdapter.getItem(position);
            if (item != null) {
                if (!TextUtils.isEmpty(item.epgId)) {
                    Channel hasEpgChal = activity.hasEpgChal;
                    if (hasEpgChal == null || !hasEpgChal.equals(item)) {
                        activity.hasEpgChal = item;
                        EpgAdapter foldEpgAdapter = activity.foldEpgAdapter;
                        if (foldEpgAdapter != null) {
                            BaseViewHolder expandedHolder = foldEpgAdapter.expandedHolder;
                            if (expandedHolder != null) {
                                ((ImageView) expandedHolder.getView(R.id.dateIv))
                                        .setImageDrawable(foldEpgAdapter.getContext().getResources()
                                        .getDrawable(R.drawable.epg_down_icon, null));
                                foldEpgAdapter.expandedHolder = null;
                            }
                        }
                        TaskManager.getInstance().loadForeshow(activity, item.epgId, activity.sdf.format(Calendar.getInstance().getTime()), mHandler);
                    }
                } else {
                    Utils.sendMsg(mHandler, 56);
                    activity.hasEpgChal = null;
                }
            }
        }
    }

    /**
     * Click on a kind row (router 0). It only changes selKindIndex; kindIndex, the kind actually
     * playing, changes only when a channel is chosen. Message 19 refills the channel column 60 ms
     * later, so several quick clicks collapse into one refill.
     */
    public static void selectKind(MainActivity activity, int selKindIndex) {
        mHandler.removeMessages(5);
        Utils.sendMsg(mHandler, 5, 10000L);
        if (selKindIndex != AppMain.selKindIndex) {
            AppMain.selKindIndex = selKindIndex;
            activity.kindAdapter.resumeFocusV();
            activity.kindAdapter.setSelection(selKindIndex);
            Utils.sendMsg(mHandler, 19, 60L);
        }
    }

    /**
     * Key handler for EPG rows (router 7). Left returns focus to the channel column, resets the
     * row background that handleChalKey marked, and posts MainActivityTask 3. Centre and Enter
     * play the programme as playEpgAt does; a programme without playback data shows a toast and
     * clears playback state instead. Other keys only restart the auto-hide.
     */
    public static void handleEpgKey(MainActivity activity, int position, int key) {
        mHandler.removeMessages(5);
        Utils.sendMsg(mHandler, 5, 10000L);
        if (key != KeyEvent.KEYCODE_DPAD_LEFT) {
            if (key == KeyEvent.KEYCODE_DPAD_CENTER || key == KeyEvent.KEYCODE_ENTER) {
                SamedayEpgBean epg = (SamedayEpgBean) activity.foldEpgAdapter.getItem(position);
                if (epg != null) {
                    epg.toString();
                    // Only programme rows (itemType 1; state is never set) can be played. A programme without playback
                    // data shows a toast and clears playback state.
                    if (epg.itemType != 0) {
                        // The day bean stores programmes starting at index 0 while the adapter
                        // position counts the bean's own row, which is why position − 1 is used.
                        EpgEntry epg2 = epg.getEpgList().get(position - 1);
                        if (epg2 != null) {
                            epg2.toString();
                            PlayBackData webBackData = EpgDatabase.getInstance().queryPlayBack(epg2.foreId);
                            if (webBackData != null) {
                                AppMain.preChalIndex = AppMain.curChalIndex;
                                AppMain.curChalIndex = activity.chalAdapter.focusIndex;
                                AppAdapter Ins = AppAdapter.Ins();
                                Ins.saveStr("PREV-KIND", Ins.getStr("CUR-KIND"));
                                int kindIndex = AppMain.kindIndex;
                                int selKindIndex = AppMain.selKindIndex;
                                if (kindIndex != selKindIndex) {
                                    AppMain.kindIndex = selKindIndex;
                                    Ins.saveStr("CUR-KIND", AppMain.kindKeys.get(AppMain.kindIndex).name);
                                }
                                List vector = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name);
                                if ((AppMain.chalNum = vector.size()) <= 0) {
                                    if (AppMain.curChal == null) {
                                        return;
                                    }
                                } else {
                                    int curChalIndex = AppMain.curChalIndex;
                                    if (curChalIndex < 0) {
                                        AppMain.curChalIndex = 0;
                                    } else {
                                        int chalNum = AppMain.chalNum;
                                        if (curChalIndex >= chalNum) {
                                            chalNum--;
                                            AppMain.curChalIndex = chalNum;
                                        }
                                    }
                                    AppMain.curChal = (Channel) vector.get(AppMain.curChalIndex);
                                }
                                if (!AppMain.curChal.name.equals(Ins.getStr("CUR-CHAL"))) {
                                    Ins.saveStr("PREV-CHAL", Ins.getStr("CUR-CHAL"));
                                }
                                Ins.saveStr("CUR-CHAL", AppMain.curChal.name);
                                activity.clickCurrentUrl = webBackData.playUrl;
                                // The timeline list has one leading entry before the programmes
                                // (see message 55), hence index + 1 for both the adapter selection
                                // and the bar position.
                                activity.timeAdapter.selectedPosition = epg.getEpgList().lastIndexOf(epg2) + 1;
                                activity.timeLayoutBinding.timeShiftView.setCurPosition(epg.getEpgList().lastIndexOf(epg2) + 1);
                                activity.startPlayBackVideo(epg2, 0.0F);
                                Utils.sendMsg(mHandler, 5);
                            } else {
                                activity.showToast(activity.getString(R.string.epg_over_time));
                                TaskManager.getInstance().clearPlayBack(activity);
                            }
                        }
                    }
                }
            }
        } else {
            ListLayoutBinding listLayoutBinding = activity.listLayoutBinding;
            switchFocusGroup(listLayoutBinding.epgLayout, listLayoutBinding.chalLayout);
            ChanAdapter chalAdapter = activity.chalAdapter;
            BaseViewHolder editingHolder = (BaseViewHolder) chalAdapter.recyclerView.findViewHolderForAdapterPosition(chalAdapter.focusIndex);
            if (editingHolder != null) {
                editingHolder.itemView.setBackground(chalAdapter.getContext().getDrawable(R.drawable.list_item_selector));
            }
            activity.listLayoutBinding.chalList.post(new MainActivityTask(activity, 3));
        }
    }

    /**
     * The auto-hide message is removed before the favourite toggle is queued and restarted for 10
     * seconds afterwards, so the list cannot close while the change is being made.
     */
    public static void onChalLongClick(MainActivity activity, View view, int position) {
        mHandler.removeMessages(5);
        activity.startFavTask((Channel) activity.chalAdapter.getItem(position), view);
        Utils.sendMsg(mHandler, 5, 10000L);
    }

    // Moves focus from one list column to another.
    public static void switchFocusGroup(ViewGroup from, ViewGroup to) {
        // Focus leaves from before from blocks its descendants, and to accepts descendants before
        // it takes focus. If either group is null, only the focus calls run.
        TaskManager.getInstance().setViewFocus(from, false, false);
        TaskManager.getInstance();
        if (from != null && to != null) {
            from.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            to.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
        TaskManager.getInstance().setViewFocus(to, true, false);
    }

    /**
     * Reselects the kind row that handleMenuKey stored when focus moved right.
     */
    public static void restoreKindSelection(MainActivity activity) {
        KindAdapter2 kindAdapter = activity.kindAdapter;
        kindAdapter.setSelection(kindAdapter.selectedPosition);
    }

    /**
     * Key handler for channel rows (router 2). Every key restarts the 10-second auto-hide. Right
     * enters the EPG column only when it has items: focusIndex remembers the row, the row gets the
     * marked background so the channel stays visible, and MainActivityTask 5 runs after focus
     * moves. Left returns to the kind column through MainActivityTask 4.
     */
    public static void handleChalKey(MainActivity activity, int position, int key) {
        mHandler.removeMessages(5);
        Utils.sendMsg(mHandler, 5, 10000L);
        if (key != KeyEvent.KEYCODE_DPAD_LEFT) {
            if (key == KeyEvent.KEYCODE_DPAD_RIGHT && activity.foldEpgAdapter.getItemCount() > 0) {
                ListLayoutBinding listLayoutBinding = activity.listLayoutBinding;
                switchFocusGroup(listLayoutBinding.chalLayout, listLayoutBinding.epgLayout);
                ChanAdapter chal = activity.chalAdapter;
                chal.focusIndex = position;
                BaseViewHolder holder = (BaseViewHolder) chal.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.itemView.setBackground(chal.getContext().getDrawable(R.drawable.chal_marked_bg));
                }
                activity.listLayoutBinding.epgList.post(new MainActivityTask(activity, 5));
            }
        } else {
            ListLayoutBinding listLayoutBinding = activity.listLayoutBinding;
            switchFocusGroup(listLayoutBinding.chalLayout, listLayoutBinding.kindLayout);
            activity.kindAdapter.resumeFocusV();
            activity.listLayoutBinding.kindList.post(new MainActivityTask(activity, 4));
        }
    }

    /**
     * Carries out one parsed speech meaning, which comes from message 23. The switch uses
     * meanType.ordinal(), so the case numbers depend on the declaration order of MeanType, and
     * reordering that enum would change the mapping. A null or MEAN_UNKNOWN meaning makes the app
     * speak the "unknown" phrase.
     */
    public static void handleSpeechMean(MainActivity activity, Bundle bundle) {
        Objects.toString(bundle);
        if (bundle != null) {
            MeanParser parcelable = (MeanParser) bundle.getParcelable(activity.getString(R.string.speech_label));
            Objects.toString(parcelable);
            MeanType meanType;
            if (parcelable == null) {
                meanType = null;
            } else {
                meanType = parcelable.meanType;
            }
            if (meanType != null && !meanType.equals(MeanType.MEAN_UNKNOWN)) {
                int handled = 0;
                switch (meanType.ordinal()) {
                    case 2:
                        try {
                            // Results whose query condition starts with LIVE come from the live
                            // channel search; all others are VOD. A single live hit skips the
                            // popup and goes straight to handleSpeechResult, while several live
                            // hits or any VOD hits speak the count and show a result popup.
                            boolean startsWith = parcelable.queryDBCon.startsWith("LIVE");
                            if (parcelable.itemNum > 1 || !startsWith) {
                                if (!startsWith) {
                                    int pageSize = AppMain.res().getInteger(R.integer.vod_title_page_size);
                                    int itemNum = parcelable.itemNum;
                                    int pages = itemNum / pageSize;
                                    // Rounds the page count up. For example, 25 items with a page
                                    // size of 10 give 2 full pages plus a partial one, so 3 pages.
                                    int pageCount = itemNum % pageSize != 0 ? pages + 1 : pages;
                                    parcelable.dbLimit = pageSize;
                                    parcelable.pageNum = pageCount;
                                }
                                SpeechManager.getInstance()
                                        .speak(activity.getString(startsWith ? R.string.speech_search_result_jm : R.string.title_img_format, Integer.valueOf(parcelable.itemNum)));
                                activity.showRecomWindow(parcelable);
                            }
                            if (startsWith) {
                                TaskManager.getInstance().handleSpeechResult(mHandler, parcelable, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Objects.toString(parcelable);
                            e.getMessage();
                            // When search handling throws and nothing is playing, the current
                            // channel is retuned so the screen does not stay blank.
                            if (!activity.isPlaying) {
                                Utils.sendMsg(mHandler, 3);
                            }
                        }
                        break;
                    case 3: {
                        int appType = parcelable.mainAppType;
                        // Another app is opened only for app type 0 or code 3; any other type
                        // falls through silently.
                        if (appType == 0 || IntCodes.is(appType, 3)) {
                            activity.jumpToOthApp(parcelable.jumpAppName, parcelable.jumpAppPck, bundle);
                        }
                        break;
                    }
                    case 4: {
                        int kindType = parcelable.categoryType;
                        String appName = parcelable.jumpAppName;
                        if (TextUtils.isEmpty(appName) || appName.equals("LIVE")) {
                            KindKey key = new KindKey();
                            // Picks the all-channels kind unless categoryType is non-zero and not
                            // code 4, in which case it uses the kind FavTask edits. The kind is
                            // found with indexOf on a KindKey that carries only a name, and an
                            // unknown kind does nothing.
                            key.name = activity.getString(kindType != 0 && !IntCodes.is(kindType, 4) ? R.string.sc_tv : R.string.all_tv);
                            // The spoken number is 1-based, so item 5 selects index 4.
                            // Out-of-range numbers show a toast and speak the kind name, the
                            // requested number and the channel count.
                            int chalIndex = (int) (parcelable.itemIndex - 1L);
                            int indexOf = AppMain.kindKeys.indexOf(key);
                            if (indexOf >= 0) {
                                int size = AppMain.kindVals.get(key.name).size();
                                if (chalIndex >= 0 && chalIndex < size) {
                                    AppMain.curChalIndex = chalIndex;
                                    AppMain.selChalIndex = chalIndex;
                                    AppMain.chalNum = size;
                                    AppMain.kindIndex = indexOf;
                                    AppMain.selKindIndex = indexOf;
                                    AppAdapter Ins = AppAdapter.Ins();
                                    Ins.saveStr("PREV-KIND", Ins.getStr("CUR-KIND"));
                                    Ins.saveStr("CUR-KIND", AppMain.kindKeys.get(AppMain.kindIndex).name);
                                    // Channel info (11) is shown before the tune (3); both are
                                    // queued at once, so they run in that order on the handler.
                                    Utils.sendMsg(mHandler, 11, 0L);
                                    Utils.sendMsg(mHandler, 3, 0L);
                                } else {
                                    activity.showToast(activity.getString(R.string.err_chal_id));
                                    SpeechManager.getInstance()
                                            .speak(activity.getString(R.string.speech_num_switch_too_no_jiemu_name, key.name, Long.valueOf(parcelable.itemIndex),
                                            Integer.valueOf(AppMain.chalNum)));
                                }
                            }
                        }
                        break;
                    }
                    case 6:
                        SpeechManager.getInstance()
                                .speak(activity.getString(R.string.speech_no_chal));
                        break;
                    case 8: {
                        // Only codes 10 and 11 are supported; they are replayed as up and down key
                        // presses, which change the channel and then retune on key-up. Any other
                        // control, or no control, speaks the "not supported" phrase.
                        int direction = parcelable.playCtrlType;
                        if (direction != 0) {
                            int ordinal = IntCodes.ordinal(direction);
                            if (ordinal != 10) {
                                if (ordinal == 11) {
                                    activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
                                    activity.onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, null);
                                    handled = 1;
                                }
                            } else {
                                activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
                                activity.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, null);
                                handled = 1;
                            }
                        }
                        if (handled == 0) {
                            SpeechManager.getInstance()
                                    .speak(activity.getString(R.string.speech_ctrl_no_support));
                        }
                        break;
                    }
                    case 18: {
                        // Broadcasts the requested action to the target package. For the third-app
                        // boot action, the package to launch goes in as an extra.
                        String action = parcelable.appAction;
                        Intent intent = new Intent(action);
                        intent.setPackage(parcelable.jumpAppPck);
                        if ("ex.action.boot.third_app".equals(action)) {
                            intent.putExtra("ex.action.extra_data.pck", parcelable.thirdAppPck);
                        }
                        activity.sendBroadcast(intent);
                        break;
                    }
                    default:
                        break;
                }
            } else {
                SpeechManager.getInstance()
                        .speak(activity.getString(R.string.speech_unknow));
            }
        }
    }

    /**
     * Fills the open result popup for message 29: LIVE_TITLE data goes to the text popup,
     * VOD_TITLE data to the thumbnail popup, and any other type is ignored. Old items are cleared
     * and the new ones added with range notifications, so the RecyclerView rebinds every row and
     * the selection is reset to none.
     */
    public static void updateRecomWindowDatas(MainActivity activity, String type, ArrayList list) {
        MLog.d(TAG, "updateRecomWindowDatas " + list);
        if (type.contains("LIVE_TITLE")) {
            SentencePopup recomWindow = activity.recomWindow;
            if (recomWindow != null) {
                TitleAdapter adapter = recomWindow.adapter;
                if (adapter != null) {
                    int itemCount = adapter.getItemCount();
                    adapter.items.clear();
                    adapter.notifyItemRangeRemoved(0, itemCount);
                    adapter.items.addAll(list);
                    int newCount = adapter.getItemCount();
                    adapter.selectedIndex = -1;
                    adapter.notifyItemRangeInserted(0, newCount);
                    if (adapter.selectedIndex >= 0) {
                        adapter.recyclerView.post(new DelayedKeyAction(adapter, 9));
                    }
                }
            }
        } else if (type.contains("VOD_TITLE")) {
            WordPopup recomImgWindow = activity.recomImgWindow;
            if (recomImgWindow != null) {
                ThumbnailAdapter adapter = recomImgWindow.adapter;
                if (adapter != null) {
                    int itemCount = adapter.getItemCount();
                    adapter.items.clear();
                    adapter.notifyItemRangeRemoved(0, itemCount);
                    adapter.items.addAll(list);
                    int newCount = adapter.getItemCount();
                    adapter.selectedIndex = -1;
                    adapter.notifyItemRangeInserted(0, newCount);
                    if (adapter.selectedIndex >= 0) {
                        adapter.recyclerView.post(new DelayedKeyAction(adapter, 10));
                    }
                }
            }
        }
    }

    /**
     * Request code 10086 ties the permission result back to this method. Without all permissions,
     * the flag is set false and the system prompt opens; the answer returns through
     * onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied. With them,
     * VodManager leaves manual mode, the translator init task is restarted after cancelling any
     * earlier one, and login init starts only when the network is available.
     */
    @PermissionRequest(10086)
    private void requirePermissions() {
        String[] perms = MainActivity.perms;
        if (!PermissionHelper.hasPermissions(this, perms)) {
            this.isPermissionOK.set(false);
            PermissionHelper.requestPermissions(this, perms);
        } else {
            this.isPermissionOK.set(true);
            AtomicBoolean isPermissionOK = this.isPermissionOK;
            if (isPermissionOK != null && isPermissionOK.get()) {
                VodManager.getInstance().setManually(false);
                TaskManager taskManager = TaskManager.getInstance();
                MessageHandler handler = MainActivity.mHandler;
                Future initFuture = taskManager.initFuture;
                if (initFuture != null) {
                    initFuture.cancel(true);
                    taskManager.initFuture = null;
                }
                taskManager.initFuture = taskManager.submitTask(new TaskManager.TranslationInitTask(this, handler));
                if (Utils.isNetAvailable(this)) {
                    VodManager.getInstance().startInitTask(this, true);
                }
            }
        }
    }

    /**
     * Does nothing while the channel list is open. Speed updates start (they arrive as message 8),
     * the animation starts if idle, and the window is shown only when centerhide says it is
     * hidden, so repeated calls do not show it twice.
     */
    public static void showCenter(MainActivity activity) {
        MLog.d(TAG, "showCenter");
        if (activity.listhide) {
            VodManager.getInstance().startUpdateSpeed();
            if (!activity.centerAnim.isRunning()) {
                activity.centerAnim.start();
            }
            if (activity.centerhide) {
                activity.centerWindow.showAtLocation(activity.binding.getRoot(), Gravity.CENTER, 0, 0);
            }
            activity.centerhide = false;
        }
    }

    /**
     * Keeps dec_index at 0 or 1; any other stored value is reset to 0. The SettingsPrefs flag is
     * true only for index 0, so a stored 5 becomes 0 and sets the flag to true.
     */
    public void changeDec() {
        int i = AppAdapter.Ins().getInt("dec_index");
        boolean flag = false;
        if (i != 0 && i != 1) {
            AppAdapter.Ins().saveInt("dec_index", 0);
            i = 0;
        }
        SettingsPrefs.getInstance().setFlag(i == 0 ? true : flag);
    }

    /**
     * Breaks the references from listeners, popups and the static handler back to this activity,
     * so late callbacks find a null activity and return. Queued handler messages are removed
     * before mHandler is cleared, and ExoPlayer is released so onResume builds a new one.
     */
    @Override
    public final void execExDestroy() {
        super.execExDestroy();
        releaseRecomWindows(true);
        SpeechResultListener mSpeechResultListener = this.mSpeechResultListener;
        if (mSpeechResultListener != null) {
            this.mSpeechResultListener = null;
        }
        ChoicePopup voiceMenuWindow = this.voiceMenuWindow;
        if (voiceMenuWindow != null) {
            ChoicePopup.ChoiceClickListener itemListener = voiceMenuWindow.listener;
            if (itemListener != null) {
                itemListener.owner = null;
                voiceMenuWindow.listener = null;
            }
            this.voiceMenuWindow = null;
        }
        ActEventListener mOnExActListener = this.mOnExActListener;
        if (mOnExActListener != null) {
            mOnExActListener.activity = null;
            this.mOnExActListener = null;
        }
        SpeedListener mOnSpeedListener = this.mOnSpeedListener;
        if (mOnSpeedListener != null) {
            mOnSpeedListener.activity = null;
            this.mOnSpeedListener = null;
        }
        MessageHandler mHandler = MainActivity.mHandler;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            MainActivity.mHandler.activity = null;
            MainActivity.mHandler = null;
        }
        SimpleExoPlayer player = this.player;
        if (player != null) {
            player.release();
            this.player = null;
        }
        centerWindow = null;
    }

    /**
     * Removes the listeners that onStart adds and stops speech and both players. If the stop was
     * caused by launching another app, the activity finishes.
     */
    @Override
    public final void execExStop() {
        super.execExStop();
        VodManager.getInstance().delActListener(mOnExActListener);
        VodManager.getInstance().delSpeedListener(mOnSpeedListener);
        SpeechManager.getInstance().stop();
        stopPlayer();
        SimpleExoPlayer player = this.player;
        if (player != null) {
            player.stop(true);
        }
        if (jumpToOth) {
            finish();
        }
    }

    /**
     * Returns true for keys it consumes. Channel up and down only move curChalIndex with
     * wrap-around (from chalNum − 1 to 0, or from 0 to chalNum − 1) and show channel info; the
     * actual tune comes from handleSwitchKey in onKeyUp. PREV-KIND and PREV-CHAL are saved before
     * the move so key 133 can go back.
     */
    public final boolean handleKeyDownImpl(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_CHANNEL_UP: {
                if (++AppMain.curChalIndex >= AppMain.chalNum) {
                    AppMain.curChalIndex = 0;
                }
                AppAdapter Ins = AppAdapter.Ins();
                Ins.saveStr("PREV-KIND", Ins.getStr("CUR-KIND"));
                Ins.saveStr("PREV-CHAL", Ins.getStr("CUR-CHAL"));
                locateChalIndex();
                Utils.sendMsg(mHandler, 11);
                return true;
            }
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_CHANNEL_DOWN: {
                if (--AppMain.curChalIndex < 0) {
                    AppMain.curChalIndex = AppMain.chalNum - 1;
                }
                AppAdapter Ins = AppAdapter.Ins();
                Ins.saveStr("PREV-KIND", Ins.getStr("CUR-KIND"));
                Ins.saveStr("PREV-CHAL", Ins.getStr("CUR-CHAL"));
                locateChalIndex();
                Utils.sendMsg(mHandler, 11);
                return true;
            }
            // Hides channel info and the spinner, copies the playing kind and channel into the
            // list selection, and opens the list with message 12.
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!bottomhide) {
                    Utils.sendMsg(mHandler, 7);
                }
                if (!centerhide) {
                    Utils.sendMsg(mHandler, 9);
                }
                AppMain.selKindIndex = AppMain.kindIndex;
                AppMain.selChalIndex = AppMain.curChalIndex;
                Utils.sendMsg(mHandler, 12);
                return true;
            case KeyEvent.KEYCODE_MENU:
                // The menu opens only for accounts that need no payment. The decoder label
                // reflects the SettingsPrefs flag that changeDec sets, and a missing package entry
                // only leaves the version, user and expiry texts unset.
                if (!UsrInfo.Ins().isNeedPay()) {
                    menuWindow.setFocusable(true);
                    menuWindow.setTouchable(true);
                    menuWindow.setOutsideTouchable(true);
                    menuWindow.setBackgroundDrawable(new BitmapDrawable());
                    menuWindow.update();
                    menuWindow.showAtLocation(binding.getRoot(), Gravity.RIGHT, 0, 0);
                    menuWindow.setOnDismissListener(new PopupDismissListener(this, 0));
                    menuLayoutBinding.decodeItem.setText(getString(R.string.switch_input_style,
                            getString(SettingsPrefs.getInstance().isFlag() ? R.string.switch_input_remote : R.string.switch_input_keyboard)));
                    try {
                        String version = AppMain.ctx().getPackageManager()
                                .getPackageInfo(AppMain.ctx().getPackageName(), 0).versionName;
                        menuLayoutBinding.versionText.setText(version);
                        menuLayoutBinding.userIdText.setText(String.format(AppMain.res().getString(R.string.usr_id),
                                UsrInfo.Ins().getUsrID()));
                        menuLayoutBinding.expireText.setText(String.format(getString(R.string.expire_date),
                                String.valueOf(UsrInfo.Ins().getExpire())));
                    } catch (PackageManager.NameNotFoundException e) {}
                    menuLayoutBinding.favTitle.post(new MainActivityTask(this, 0));
                }
                return true;
            case KeyEvent.KEYCODE_SEARCH:
            // When speech is ready, the first run saves the first entry of input_goods_en as the
            // wake phrase. A saved value equal to the array's last entry starts listening with no
            // wake phrase (null), and any other saved value is used as is.
            case 217: {
                String hotword = null;
                if (SpeechManager.getInstance().isReady()) {
                    binding.videoView.setSpeechMode(true);
                    Utils.sendMsg(mHandler, 5);
                    releaseRecomWindows(false);
                    SpeechManager.getInstance().cancel();
                    String key = getString(R.string.key_ai_start);
                    String saved = AppAdapter.Ins().getStr(key);
                    String[] stringArray = getResources().getStringArray(R.array.input_goods_en);
                    if (TextUtils.isEmpty(saved)) {
                        hotword = stringArray[0];
                        AppAdapter.Ins().saveStr(key, hotword);
                    } else if (!stringArray[stringArray.length - 1].equals(saved)) {
                        hotword = saved;
                    }
                    SpeechManager.getInstance().start(this, hotword);
                } else {
                    SpeechManager.getInstance()
                            .speak(getString(R.string.speech_not_work_no_init_over));
                }
                return true;
            }
            // Goes back to the previously watched channel. With no PREV-CHAL it behaves like a
            // Down press and returns false. An unknown PREV-KIND falls back to the first kind;
            // when the channel is found there, indexes and CUR-KIND are updated, and the channel
            // is retuned only if it differs from curChal.
            case 133: {
                if (AppMain.kindNum > 0) {
                    int kindIdx = 0;
                    AppAdapter Ins = AppAdapter.Ins();
                    String prevKind = Ins.getStr("PREV-KIND");
                    String prevChal = Ins.getStr("PREV-CHAL");
                    if (TextUtils.isEmpty(prevChal)) {
                        onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
                        onKeyUp(KeyEvent.KEYCODE_DPAD_DOWN, null);
                        return false;
                    }
                    int indexOf;
                    if (!TextUtils.isEmpty(prevKind)) {
                        KindKey key = new KindKey();
                        key.name = prevKind;
                        indexOf = AppMain.kindKeys.indexOf(key);
                    } else {
                        indexOf = -1;
                    }
                    if (indexOf < 0) {
                        prevKind = AppMain.kindKeys.get(0).name;
                    } else {
                        kindIdx = indexOf;
                    }
                    ArrayList<Channel> list = AppMain.kindVals.get(prevKind);
                    int size = list.size();
                    int chalIdx;
                    if (!TextUtils.isEmpty(prevChal) && size > 0) {
                        Channel chal = new Channel();
                        chal.name = prevChal;
                        chalIdx = list.indexOf(chal);
                    } else {
                        chalIdx = -1;
                    }
                    if (-1 < kindIdx && -1 < chalIdx) {
                        AppMain.curChalIndex = chalIdx;
                        AppMain.selChalIndex = chalIdx;
                        AppMain.chalNum = size;
                        if (kindIdx != AppMain.kindIndex) {
                            Ins.saveStr("PREV-KIND", Ins.getStr("CUR-KIND"));
                            Ins.saveStr("CUR-KIND", prevKind);
                        }
                        AppMain.kindIndex = kindIdx;
                        AppMain.selKindIndex = kindIdx;
                        if (!AppMain.curChal.name.equals(prevChal)) {
                            Utils.sendMsg(mHandler, 3);
                        }
                    }
                    Utils.sendMsg(mHandler, 11);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Speed updates stop only when the bottom info is also hidden, since both popups display the
     * speed.
     */
    public final void hideCenter() {
        if (bottomhide) {
            VodManager.getInstance().stopUpdateSpeed();
        }
        if (centerAnim.isRunning()) {
            centerAnim.stop();
        }
        if (!centerhide) {
            centerWindow.dismiss();
        }
        centerhide = true;
    }

    // Moves to the neighbouring kind when the channel index runs past the current kind.
    public final void locateChalIndex() {
        // Only does work when curChalIndex has run outside 0..chalNum−1. It scans kinds in order
        // for the first one containing curChal and steps one place from there: forward when the
        // index ran past the end, back when it went below 0. For curChal at 3 of a 10-channel
        // kind, stepping forward gives index 4 and that kind becomes current.
        int curChalIndex = AppMain.curChalIndex;
        int combine = 0;
        int supressed;
        if (curChalIndex < 0) {
            supressed = 1;
        } else {
            supressed = 0;
        }
        if (curChalIndex >= AppMain.chalNum || supressed != 0) {
            for (; combine < AppMain.kindNum; combine++) {
                KindKey key = AppMain.kindKeys.get(combine);
                ArrayList<Channel> vector = AppMain.kindVals.get(key.name);
                if (vector != null) {
                    int num = vector.size();
                    int indexOf = vector.indexOf(AppMain.curChal);
                    AppMain.curChalIndex = indexOf;
                    if (indexOf >= 0) {
                        int next = indexOf + (supressed != 0 ? -1 : 1);
                        AppMain.curChalIndex = next;
                        if (next >= 0 && next < num) {
                            AppMain.kindIndex = combine;
                            AppMain.chalNum = num;
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * The pending tune is cancelled before the key press is simulated and re-posted 200 ms later,
     * so a burst of presses results in one tune.
     */
    public void lastOrNextChan(boolean prior) {
        Utils.removeMsg(mHandler, 3);
        if (prior) {
            onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
        } else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
        }
        Utils.sendMsg(mHandler, 3, 200L);
    }

    /**
     * With false, both result popups are only dismissed and can be shown again; showRecomWindow
     * and the speech key use this form. With true, execExDestroy's form, every link between popup,
     * adapter, listeners and this activity is set to null in both directions and the popups are
     * discarded.
     */
    public final void releaseRecomWindows(boolean newAdd) {
        SentencePopup recomWindow = this.recomWindow;
        if (recomWindow != null) {
            if (newAdd) {
                recomWindow.dismiss();
                recomWindow.recyclerView = null;
                recomWindow.parser = null;
                recomWindow.handler = null;
                recomWindow.activity = null;
                recomWindow.popup = null;
                TitleAdapter adapter = recomWindow.adapter;
                if (adapter != null) {
                    ArrayList items = adapter.items;
                    if (items != null) {
                        items.clear();
                        adapter.items = null;
                    }
                    TitleAdapter.FocusListener focusHandler = adapter.focusListener;
                    if (focusHandler != null) {
                        focusHandler.adapter = null;
                        adapter.focusListener = null;
                    }
                    TitleAdapter.KeyListener keyHandler = adapter.keyListener;
                    if (keyHandler != null) {
                        keyHandler.adapter = null;
                        adapter.keyListener = null;
                    }
                    TitleAdapter.ClickListener clickHandler = adapter.clickListener;
                    if (clickHandler != null) {
                        clickHandler.adapter = null;
                        adapter.clickListener = null;
                    }
                    TitleAdapter.LongClickListener scrollHandler = adapter.longClickListener;
                    if (scrollHandler != null) {
                        scrollHandler.adapter = null;
                        adapter.longClickListener = null;
                    }
                    recomWindow.adapter = null;
                }
                SentencePopup.SentenceItemListener itemListener = recomWindow.listener;
                if (itemListener != null) {
                    itemListener.owner = null;
                    recomWindow.listener = null;
                }
                this.recomWindow = null;
            } else {
                recomWindow.dismiss();
            }
        }
        WordPopup recomImgWindow = this.recomImgWindow;
        if (recomImgWindow != null) {
            if (newAdd) {
                recomImgWindow.dismiss();
                recomImgWindow.recyclerView = null;
                recomImgWindow.parser = null;
                recomImgWindow.handler = null;
                recomImgWindow.activity = null;
                recomImgWindow.popup = null;
                ThumbnailAdapter adapter = recomImgWindow.adapter;
                if (adapter != null) {
                    ArrayList items = adapter.items;
                    if (items != null) {
                        items.clear();
                        adapter.items = null;
                    }
                    ThumbnailAdapter.FocusListener focusHandler = adapter.focusListener;
                    if (focusHandler != null) {
                        focusHandler.adapter = null;
                        adapter.focusListener = null;
                    }
                    ThumbnailAdapter.KeyListener keyHandler = adapter.keyListener;
                    if (keyHandler != null) {
                        keyHandler.adapter = null;
                        adapter.keyListener = null;
                    }
                    ThumbnailAdapter.ClickListener clickHandler = adapter.clickListener;
                    if (clickHandler != null) {
                        clickHandler.adapter = null;
                        adapter.clickListener = null;
                    }
                    ThumbnailAdapter.LongClickListener scrollHandler = adapter.longClickListener;
                    if (scrollHandler != null) {
                        scrollHandler.adapter = null;
                        adapter.longClickListener = null;
                    }
                    recomImgWindow.adapter = null;
                }
                WordPopup.WordItemListener itemListener = recomImgWindow.listener;
                if (itemListener != null) {
                    itemListener.owner = null;
                    recomImgWindow.listener = null;
                }
                this.recomImgWindow = null;
            } else {
                recomImgWindow.dismiss();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Objects.toString(intent);
        if (requestCode == 65534) {
            binding.videoView.setSpeechMode(false);
            if (intent != null) {
                ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
                Objects.toString(results);
                SpeechManager.getInstance().handleResult(this, 3, mHandler, 23, results);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        execStop();
        execDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen stays on while watching.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Loads the native player libraries; they must be in place before the Ijk video view in
        // the layout starts a player.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        tokenInited = new AtomicBoolean(false);
        screenWidth = metrics.widthPixels;
        othAppBundle = getIntent() == null ? null : getIntent().getExtras();
        mHandler = new MessageHandler(this);
        isPermissionOK = new AtomicBoolean(false);
        VodManager.getInstance().setManually(true);
        VodManager.getInstance().addActListener(mOnExActListener = new ActEventListener(this));
        VodManager.getInstance().addSpeedListener(mOnSpeedListener = new SpeedListener(this));
        LayoutInflater inflater = LayoutInflater.from(AppMain.ctx());
        binding = (MainBinding) DataBindingUtil.setContentView(this, R.layout.main);
        // The popup layouts are inflated detached (null parent) and each becomes the content of
        // its own PopupWindow below.
        listLayoutBinding = (ListLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.list_layout, null, false);
        centerLoadLayoutBinding = (CenterLoadLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.center_load_layout, null, false);
        bottomLayoutBinding = (BottomLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.bottom_layout, null, false);
        loginLayoutBinding = (LoginLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.login_layout, null, false);
        this.menuLayoutBinding = (MenuLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.menu_layout, null, false);
        this.timeLayoutBinding = (TimeLayoutBinding) DataBindingUtil.inflate(inflater, R.layout.time_layout, null, false);

        (listWindow = new PopupWindow(listLayoutBinding.getRoot(), -1, -1)).setFocusable(true);
        // In these constructors, -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The list and
        // time-shift popups cover the screen and take focus so remote keys reach their rows, and
        // their dismiss listeners are told which popup closed (1 or 2).
        listWindow.setTouchable(true);
        listWindow.setOutsideTouchable(false);
        listWindow.setBackgroundDrawable(new BitmapDrawable());
        listWindow.setOnDismissListener(new PopupDismissListener(this, 1));

        (timeWindow = new PopupWindow(this.timeLayoutBinding.getRoot(), -1, -1)).setFocusable(true);
        timeWindow.setTouchable(true);
        timeWindow.setOutsideTouchable(false);
        timeWindow.setBackgroundDrawable(new BitmapDrawable());
        timeWindow.setOnDismissListener(new PopupDismissListener(this, 2));

        (centerWindow = new PopupWindow(centerLoadLayoutBinding.getRoot(), -2, -2)).setTouchable(true);
        // The spinner and bottom popups are never given focus, so keys keep going to the activity
        // while they show.
        centerWindow.setOutsideTouchable(false);

        (bottomWindow = new PopupWindow(bottomLayoutBinding.getRoot(), -1, -2)).setTouchable(true);
        bottomWindow.setOutsideTouchable(false);
        (menuWindow = new PopupWindow(this.menuLayoutBinding.getRoot(), -1, -1)).setFocusable(true);
        menuWindow.setTouchable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.update();
        menuWindow.setOnDismissListener(PopupDismissSignalListener.INSTANCE);
        this.menuLayoutBinding.menuPanel.setOnTouchListener(TouchMsgListener.INSTANCE);

        // This vertical manager is given to the favourites list in the menu; each other list gets
        // its own manager.
        linearLayoutManager = new LinearLayoutManager(this, 1, false);
        timeAdapter = new TimeAdapter(this.timeLayoutBinding.timeList);
        this.timeLayoutBinding.timeList.addItemDecoration(new TimeLineDecoration(this));
        this.timeLayoutBinding.timeList.setLayoutManager(new LinearLayoutManager(this, 0, false));
        this.timeLayoutBinding.timeList.setAdapter(timeAdapter);
        TimeLayoutBinding timeLayoutBinding = this.timeLayoutBinding;
        TimeShiftView timeShiftView = timeLayoutBinding.timeShiftView;
        RecyclerView timeList = timeLayoutBinding.timeList;
        // The bar gets the activity as its host and the time adapter so it can map its marker to
        // programmes; it also listens to its own keys.
        timeShiftView.activity = this;
        timeShiftView.adapter = (TimeAdapter) timeList.getAdapter();
        timeShiftView.setOnKeyListener(timeShiftView);
        this.foldEpgAdapter = new EpgAdapter(listLayoutBinding.epgList);
        listLayoutBinding.epgList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        listLayoutBinding.epgList.setAdapter(this.foldEpgAdapter);

        this.chalAdapter = new ChanAdapter(listLayoutBinding.chalList);
        listLayoutBinding.chalList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        listLayoutBinding.chalList.setAdapter(this.chalAdapter);
        this.kindAdapter = new KindAdapter2(listLayoutBinding.kindList);
        listLayoutBinding.kindList.setLayoutManager(new LinearLayoutManager(this, 1, false));
        listLayoutBinding.kindList.setAdapter(this.kindAdapter);
        this.favAdapter = new FavAdapter2();
        this.menuLayoutBinding.favList.setLayoutManager(linearLayoutManager);
        this.menuLayoutBinding.favList.setAdapter(this.favAdapter);

        // Progress changes on the time-shift bar scroll the time list through this callback.
        onProgChange = new TimeShiftScrollCallback(this.timeLayoutBinding);
        this.timeLayoutBinding.timeShiftView.setOnProgChange(onProgChange);
        KindAdapter2 kindAdapter = this.kindAdapter;
        if (kindAdapter != null) {
            // Router numbers 0–7 match the cases in onRoutedEvent, so adding a listener here means
            // adding a matching case there.
            kindAdapter.setOnItemClickListener((OnItemClickListener) new MainActivityEventRouter(this, 0));
            this.kindAdapter.setOnItemKey(new MainActivityEventRouter(this, 1));
            this.kindAdapter.setOnItemFocusChange(KindFocusListener.INSTANCE);
        }
        ChanAdapter chalAdapter = this.chalAdapter;
        if (chalAdapter != null) {
            chalAdapter.setOnItemKeyListener(new MainActivityEventRouter(this, 2));
            this.chalAdapter.setOnItemClickListener(new MainActivityEventRouter(this, 3));
            this.chalAdapter.setOnItemLongClickListener(new MainActivityEventRouter(this, 4));
            this.chalAdapter.setOnItemFocusChangeListener(new MainActivityEventRouter(this, 5));
        }
        EpgAdapter foldEpgAdapter = this.foldEpgAdapter;
        if (foldEpgAdapter != null) {
            foldEpgAdapter.setOnItemClickListener((OnItemClickListener) new MainActivityEventRouter(this, 6));
            this.foldEpgAdapter.setOnItemKeyListener(new MainActivityEventRouter(this, 7));
        }
        // The same data source factory is reused for each catch-up HLS source that
        // startPlayBackVideo builds.
        mediaDataSourceFactory = AppMain.buildDataSourceFactory(null);
        binding.exoPlayerView.setUseController(false);

        loading = findViewById(R.id.loading);
        // Each listener is stored in a field so execExDestroy and the lifecycle code can reach it
        // later.
        binding.videoView.setOnPreparedListener(mOnPreparedListener = new PreparedListener(this));
        binding.videoView.setOnErrorListener(mOnErrorListener = new ErrorListener(this));
        binding.videoView.setOnInfoListener(mOnInfoListener = new InfoListener(this));
        binding.videoView.setOnCompletionListener(mOnCompletionListener = new CompletionListener(this));
        (mDetector = new GestureHelper(this, this)).setOnDoubleTapListener(this);
        audioManager = (AudioManager) getSystemService("audio");

        centerLoadLayoutBinding.loadImage.setImageResource(R.drawable.center_anim);
        // The drawable set in the layout is the animation that showCenter starts and hideCenter
        // stops.
        centerAnim = (AnimationDrawable) centerLoadLayoutBinding.loadImage.getDrawable();

        // One MenuState is shared by every menu item listener; the number passed to each
        // MenuKeyListener identifies that item.
        MenuState menuState = new MenuState(this);
        mMenuListen = menuState;
        MenuLayoutBinding menuBinding = this.menuLayoutBinding;
        View favTitle = menuBinding.favTitle;
        FavAdapter2 favAdapter = this.favAdapter;
        LinearLayout favLayout = menuBinding.favLayout;
        favTitle.setOnClickListener(new MultiActionClickListener(menuState, favAdapter, 1));
        favTitle.setOnFocusChangeListener(new MenuFocusListener(menuState, favAdapter));
        favTitle.setOnKeyListener(new FavKeyListener(menuState, favAdapter, favTitle, favLayout));
        View switchItem = this.menuLayoutBinding.switchItem;
        switchItem.setOnFocusChangeListener(FocusListeners.SWITCH_FOCUS);
        switchItem.setOnKeyListener(new MenuKeyListener(menuState, 1));
        View decodeItem = this.menuLayoutBinding.decodeItem;
        decodeItem.setOnClickListener(new MultiActionClickListener(menuState, decodeItem, 0));
        decodeItem.setOnFocusChangeListener(FocusListeners.DECODE_FOCUS);
        decodeItem.setOnKeyListener(new MenuKeyListener(menuState, 2));
        View choiceItem = this.menuLayoutBinding.choiceItem;
        choiceItem.setOnClickListener(new DecChoiceClickListener(menuState, 1));
        choiceItem.setOnFocusChangeListener(FocusListeners.CHOICE_FOCUS);
        choiceItem.setOnKeyListener(new MenuKeyListener(menuState, 3));
        View optionItem = this.menuLayoutBinding.optionItem;
        optionItem.setOnClickListener(new DecChoiceClickListener(menuState, 0));
        optionItem.setOnFocusChangeListener(FocusListeners.OPTION_FOCUS);
        optionItem.setOnKeyListener(new MenuKeyListener(menuState, 0));
        View extraItem = this.menuLayoutBinding.extraItem;
        extraItem.setOnFocusChangeListener(FocusListeners.EXTRA_FOCUS);
        extraItem.setOnKeyListener(new MenuKeyListener(menuState, 4));
        FavAdapter2 favAdapter1;
        // The controller keeps the favourites list view and updates the favourites title through
        // its item listener.
        ChalListController listController = new ChalListController(this, favAdapter1 = this.favAdapter);
        mListListen = listController;
        MenuLayoutBinding menuBinding1 = this.menuLayoutBinding;
        RecyclerView favList = menuBinding1.favList;
        TextView favTitleText = menuBinding1.favTitle;
        listController.recyclerView = favList;
        favAdapter1.addAdapterItemListener(new ChalListController.ChalItemListener(listController, favTitleText));
        this.menuLayoutBinding.switchItem.setOnClickListener(new SwitchClickListener(this, 1));

        // Network state is read once here. onStart reads this saved value to decide whether the
        // startup progress jumps to 40.
        mNetworkInfo = (mConnectivityManager = (ConnectivityManager) getSystemService("connectivity"))
                .getActiveNetworkInfo();
        recomWindow = new SentencePopup(this, mHandler);
        recomImgWindow = new WordPopup(this, mHandler);
        SpeechManager.getInstance();
        mSpeechResultListener = new SpeechResultListener();
        // Startup continues off onCreate: the thread goes straight back to the UI thread to run
        // requirePermissions.
        new StartupThread().start();
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        SpeechManager.getInstance().cancel();
        String saved = AppAdapter.Ins().getStr(getString(R.string.key_ai_start));
        String hotword = TextUtils.isEmpty(saved) ? getResources().getStringArray(R.array.input_goods_en)[0] : saved;
        SpeechManager.getInstance().start(this, hotword);
        binding.videoView.setSpeechMode(true);
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (listOK && listhide) {
            switch (GestureEvent.getEventDirection(e1, e2)) {
                case 1:
                case 2:
                case 8:
                    if (e1.getY() - e2.getY() > verticalMinistance && Math.abs(velocityY) > minVelocity && listhide
                            && listOK) {
                        if (++AppMain.curChalIndex >= AppMain.chalNum) {
                            AppMain.curChalIndex = 0;
                        }
                        locateChalIndex();
                        showBottomInfo();
                        // A swipe tunes at once (message 3 with no delay), unlike key presses,
                        // which tune on key-up.
                        Utils.sendMsg(mHandler, 3, 0L);
                    }
                    break;
                case 3: {
                    int max = audioManager.getStreamMaxVolume(3);
                    int current = audioManager.getStreamVolume(3);
                    int next = current + 1;
                    if (current > max) {
                        break;
                    }
                    audioManager.setStreamVolume(3, next, 1);
                    break;
                }
                case 4:
                case 5:
                case 6:
                    if (e2.getY() - e1.getY() > verticalMinistance && Math.abs(velocityY) > minVelocity && listhide
                            && listOK) {
                        if (--AppMain.curChalIndex < 0) {
                            AppMain.curChalIndex = AppMain.chalNum - 1;
                        }
                        locateChalIndex();
                        showBottomInfo();
                        Utils.sendMsg(mHandler, 3, 0L);
                    }
                    break;
                case 7: {
                    int current = audioManager.getStreamVolume(3);
                    int next = current - 1;
                    if (current < 0) {
                        break;
                    }
                    audioManager.setStreamVolume(3, next, 1);
                    break;
                }
                default:
                    break;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Objects.toString(event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isLive) {
                Utils.sendMsg(mHandler, 3);
                return true;
            }
            if (listhide) {
                if (System.currentTimeMillis() - exitTime > 2000L) {
                    AppMain.showToast(getString(R.string.confirm_exit), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ViewUtils.dp2px(50.0F));
                    exitTime = System.currentTimeMillis();
                } else {
                    onBackPressed();
                }
            }
            return true;
        }
        if (!listOK) {
            return super.onKeyDown(keyCode, event);
        }
        if (keyCode != KeyEvent.KEYCODE_DPAD_LEFT && keyCode != KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (KeyEvent.KEYCODE_0 <= keyCode && KeyEvent.KEYCODE_9 >= keyCode) {
                // Each digit replaces the pending message 4, so the number is committed 1500 ms
                // after the last digit. The list is hidden (5) so the number overlay is visible.
                Utils.removeMsg(mHandler, 4);
                keyBuilder.append(keyCode - KeyEvent.KEYCODE_0);
                if (!binding.numberText.isShown()) {
                    binding.numberText.setVisibility(View.VISIBLE);
                }
                binding.numberText.setText(keyBuilder);
                Utils.sendMsg(mHandler, 5);
                Utils.sendMsg(mHandler, 4, 1500L);
                return super.onKeyDown(keyCode, event);
            }
            // Keys that handleKeyDownImpl does not consume are matched by hardware scan code: 64
            // launches a fixed app package, 75 recalls the previous channel (133), 217 starts
            // speech, 582 opens the system voice search, and 402 and 403 act as channel up and
            // down.
            if (!handleKeyDownImpl(keyCode)) {
                int scanCode = event.getScanCode();
                if (scanCode != 64) {
                    if (scanCode != 75) {
                        if (scanCode != 217) {
                            if (scanCode != 582) {
                                if (scanCode != 402) {
                                    if (scanCode == 403) {
                                        handleKeyDownImpl(KeyEvent.KEYCODE_CHANNEL_DOWN);
                                    }
                                } else {
                                    handleKeyDownImpl(KeyEvent.KEYCODE_CHANNEL_UP);
                                }
                            } else {
                                try {
                                    Intent intent = new Intent("android.speech.action.WEB_SEARCH");
                                    intent.putExtra("calling_package", getPackageName());
                                    startActivityForResult(intent, 110);
                                } catch (Exception e) {}
                            }
                        } else {
                            handleKeyDownImpl(KeyEvent.KEYCODE_SEARCH);
                        }
                    } else {
                        handleKeyDownImpl(133);
                    }
                } else {
                    Utils.startApp(this, "com.google.android.youtube.tv");
                }
            }
            return super.onKeyDown(keyCode, event);
        }
        // Left and right open the time-shift popup in its loading state; the views appear when
        // message 55 or 56 answers the EPG request below.
        timeWindow.setFocusable(true);
        timeWindow.showAtLocation(binding.getRoot(), Gravity.LEFT, 0, 0);
        timeLayoutBinding.timeLoading.setVisibility(View.VISIBLE);
        timeLayoutBinding.emptyText.setVisibility(View.GONE);
        timeLayoutBinding.timeList.setVisibility(View.GONE);
        timeLayoutBinding.timeShiftView.setVisibility(View.GONE);
        timeLayoutBinding.timeInfo.setVisibility(View.GONE);
        timeLayoutBinding.chalNameText.setVisibility(View.GONE);
        timeLayoutBinding.chalNameText.setText(AppMain.curChal.name);
        if (TextUtils.isEmpty(AppMain.curChal.epgId)) {
            Utils.sendMsg(mHandler, 56);
        } else {
            TaskManager.getInstance().loadForeshow(this, AppMain.curChal.epgId, sdf.format(Calendar.getInstance().getTime()), mHandler);
        }
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!listOK) {
            return super.onKeyUp(keyCode, event);
        }
        if (listLayoutBinding.chalList.isShown()) {
            return super.onKeyUp(keyCode, event);
        }
        if (!handleSwitchKey(keyCode)) {
            int scanCode = event.getScanCode();
            if (scanCode != 402) {
                if (scanCode == 403) {
                    handleSwitchKey(KeyEvent.KEYCODE_CHANNEL_DOWN);
                }
            } else {
                handleSwitchKey(KeyEvent.KEYCODE_CHANNEL_UP);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Objects.toString(intent);
        if (intent == null) {
            return;
        }
        if ((othAppBundle = intent.getExtras()) != null) {
            String key = getString(R.string.speech_label);
            MeanParser parcelable = (MeanParser) othAppBundle.getParcelable(key);
            othAppBundle = null;
            if (parcelable == null) {
                return;
            }
            if (parcelable.meanType != MeanType.MEAN_NUM_SWITCH) {
                parcelable.meanType = MeanType.MEAN_OPEN;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable(key, parcelable);
            Utils.sendMsg(mHandler, bundle, 23);
        }
    }

    @Override
    public final void onPause() {
        MLog.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        MLog.d(TAG, "onPermissionsDenied");
        if (PermissionHelper.canAskAgain(this, perms)) {
            requirePermissions();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        MLog.d(TAG, "onPermissionsGranted");
        if (perms != null && perms.size() == MainActivity.perms.length) {
            isPermissionOK.set(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleRequestResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public final void onResume() {
        if ((Util.SDK_INT <= 23 || player == null) && player == null) {
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
            this.trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            lastSeenTrackGroupArray = null;
            int useExtensionRenderers = AppMain.useExtensionRenderers() ? 1 : 0;
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this, useExtensionRenderers);
            DefaultTrackSelector trackSelector = this.trackSelector;
            DefaultLoadControl loadControl = new DefaultLoadControl();
            (player = new SimpleExoPlayer.Builder(this, renderersFactory).setTrackSelector(trackSelector).setLoadControl(loadControl).build()).addListener(new PlayerEventListener());
            player.setPlayWhenReady(true);
            binding.exoPlayerView.setPlayer(player);
            binding.exoPlayerView.setPlaybackPreparer(this);
        }
        super.onResume();
        binding.videoView.setSpeechMode(false);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        e.getAction();
        if (listOK && VodManager.getInstance().isLoginOK()) {
            float x = e.getRawX();
            if (x <= screenWidth / 2.0F) {
                AppMain.selKindIndex = AppMain.kindIndex;
                AppMain.selChalIndex = AppMain.curChalIndex;
                showChalList();
                Utils.sendMsg(mHandler, 9, 0L);
                Utils.sendMsg(mHandler, 7, 0L);
            } else {
                onKeyDown(82, null);
            }
            String.format("onSingleTapConfirmed x=%f y=%f", Float.valueOf(x), Float.valueOf(e.getRawY()));
        }
        return false;
    }

    @Override
    public final void onStart() {
        waitTokenPlay = execStoped;
        super.onStart();
        execStoped = false;
        VodManager.getInstance().addActListener(mOnExActListener);
        VodManager.getInstance().addSpeedListener(mOnSpeedListener);
        binding.loadProgress.setProgress(20);
        binding.loadText.setText(R.string.scan_init);
        NetworkInfo mNetworkInfo = this.mNetworkInfo;
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            binding.loadProgress.setProgress(40);
        }
        if (listOK) {
            Utils.sendMsg(mHandler, 3);
        }
        mOnExActListener.onAct(VodManager.getInstance().isLoginOK(), "");
    }

    /**
     * With only a name, the package comes from video_ex_app_remark entries split on "-": the first
     * part must equal the name, the second is the package and the third is the name that gets
     * spoken. This app's own package is refused with a spoken tip. The launch result is kept in
     * jumpToOth, which makes execExStop finish this screen.
     */
    public final void jumpToOthApp(String appName, String appPckName, Bundle bundle) {
        String.format("jumpToOthApp appName=%s appPckName=%s", appName, appPckName);
        if (TextUtils.isEmpty(appName) && TextUtils.isEmpty(appPckName)) {
            return;
        }
        if (!TextUtils.isEmpty(appName) && TextUtils.isEmpty(appPckName)) {
            String[] appNames = AppMain.res().getStringArray(R.array.video_ex_app_remark);
            for (String remark : appNames) {
                String[] s = remark.split("-");
                if (s[0].equals(appName)) {
                    appPckName = s[1];
                    appName = s[2];
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(appPckName)) {
            if (appPckName.equals(getPackageName())) {
                SpeechManager.getInstance()
                        .speak(getString(R.string.u_tip_jump_self_app, appName));
                return;
            }
            if (!TextUtils.isEmpty(appName)) {
                SpeechManager.getInstance()
                        .speak(getString(R.string.u_tip_start_oth_app, appName));
            }
            if (jumpToOth = Utils.startAppWidthDatas(this, bundle, appPckName)) {
                if (TextUtils.isEmpty(appName)) {
                    SpeechManager.getInstance()
                            .speak(getString(R.string.u_tip_start_oth_app_ok));
                }
            } else if (!TextUtils.isEmpty(appName)) {
                SpeechManager.getInstance()
                        .speak(getString(R.string.u_tip_start_oth_app_fail, appName));
            }
        }
    }

    /**
     * Both result popups are dismissed first. LIVE_TITLE results open the text popup, load page 0
     * through TaskManager.loadTitles and schedule the popup's own auto-dismiss. VOD_TITLE results
     * open the thumbnail popup with a count title; this popup gets no scheduled dismiss.
     */
    public final void showRecomWindow(MeanParser paramInfo) {
        releaseRecomWindows(false);
        String queryDB = paramInfo.queryDBCon;
        if (queryDB.contains("LIVE_TITLE")) {
            SentencePopup recomWindow = this.recomWindow;
            if (recomWindow != null) {
                IjkVideoView view = binding.videoView;
                if (view != null) {
                    PopupWindow popup = recomWindow.popup;
                    if (popup != null) {
                        popup.showAtLocation(view, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);
                        recomWindow.parser = paramInfo;
                        paramInfo.pageIndex = 0;
                        TaskManager.getInstance().loadTitles(recomWindow.handler, recomWindow.parser);
                        recomWindow.scheduleDismiss();
                    }
                }
            }
        } else if (queryDB.contains("VOD_TITLE")) {
            WordPopup recomImgWindow = this.recomImgWindow;
            if (recomImgWindow != null) {
                IjkVideoView view = binding.videoView;
                if (view != null) {
                    PopupWindow popup = recomImgWindow.popup;
                    if (popup != null) {
                        popup.showAtLocation(view, Gravity.CENTER_VERTICAL | Gravity.LEFT, 0, 0);
                        recomImgWindow.parser = paramInfo;
                        paramInfo.pageIndex = 0;
                        recomImgWindow.titleView.setText(AppMain.ctx()
                                .getString(R.string.title_img_format, Integer.valueOf(recomImgWindow.parser.itemNum)));
                        TaskManager.getInstance().loadTitles(recomImgWindow.handler, paramInfo);
                    }
                }
            }
        }
    }

    /**
     * Skipped while the list is open. If curChal is in the current kind, the channel at
     * curChalIndex is shown, which lets key presses preview the next channel before the tune;
     * otherwise curChal itself is shown. With no channel it just hides. The dialog is created
     * once, then updated, and hides itself after 10 seconds via message 7.
     */
    public void showBottomInfo() {
        if (!listhide) {
            return;
        }
        ArrayList<Channel> chals = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name);
        Channel chal;
        if (!chals.isEmpty() && chals.indexOf(AppMain.curChal) >= 0) {
            chal = chals.get(AppMain.curChalIndex);
        } else {
            chal = AppMain.curChal;
        }
        if (chal == null) {
            Utils.sendMsg(mHandler, 7);
            return;
        }
        ChanInfoDialog chanInfoDialog = this.chanInfoDialog;
        if (chanInfoDialog == null) {
            this.chanInfoDialog = new ChanInfoDialog(this, chal, mHandler);
        } else {
            chanInfoDialog.update(chal);
        }
        this.chanInfoDialog.show();
        bottomhide = false;
        Utils.sendMsg(mHandler, 7, 10000L);
    }

    /**
     * The kind column is filled on the first show and only scrolled to kindIndex after that.
     * chalNum is recomputed and curChalIndex is moved to curChal's row, or to 0 with no current
     * channel; if curChal is not in the list, the index stays as it was. Row selection waits for
     * layout through MainActivityTask 1.
     */
    public final void showChalList() {
        this.listWindow.setFocusable(true);
        PopupWindow listWindow = this.listWindow;
        View root = binding.getRoot();
        int i = 0;
        listWindow.showAtLocation(root, Gravity.LEFT, 0, 0);
        listhide = false;
        mHandler.removeMessages(5);
        Utils.sendMsg(mHandler, 5, 10000L);
        if (kindAdapter.getItemCount() <= 0) {
            kindAdapter.setList(AppMain.kindKeys);
        } else {
            listLayoutBinding.kindList.scrollToPosition(AppMain.kindIndex);
        }
        List list = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name);
        AppMain.chalNum = list == null ? 0 : list.size();
        if (AppMain.curChal != null) {
            for (; i < AppMain.chalNum; i++) {
                if (((Channel) list.get(i)).equals(AppMain.curChal)) {
                    AppMain.curChalIndex = i;
                    break;
                }
            }
        } else {
            AppMain.curChalIndex = 0;
        }
        chalAdapter.setList(list);
        listLayoutBinding.chalList.post(new MainActivityTask(this, 1));
        if (!isShowEpg) {
            isShowEpg = true;
            listLayoutBinding.epgList.post(new MainActivityTask(this, 2));
        }
    }

    /**
     * Channel info is hidden first; the key is then run through onKeyDown, where left and right
     * open the time-shift popup.
     */
    public void showTimeShift(int key) {
        if (!bottomhide) {
            Utils.sendMsg(mHandler, 7);
        }
        onKeyDown(key, null);
    }

    /**
     * Toasts go at the top, 80 dp down, so they do not cover the bottom channel info.
     */
    public void showToast(String text) {
        AppMain.showToast(text, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, ViewUtils.dp2px(80.0F));
    }

    public void showVoiceMenuWindow() {
        if (this.voiceMenuWindow == null) {
            this.voiceMenuWindow = new ChoicePopup(this);
        }
        ChoicePopup voiceMenuWindow = this.voiceMenuWindow;
        IjkVideoView view = binding.videoView;
        voiceMenuWindow.popup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Both the channel and its row view go to FavTask, which clears its references when it
     * finishes.
     */
    public void startFavTask(Channel chal, View chal2) {
        // On the UI thread: the favourites kind's list is the one the channel column shows.
        runOnUiThread(new DeferredAction(new FavTask(this, chal, chal2), 0, 1));
    }

    /**
     * Switches from the Ijk view to ExoPlayer for catch-up: any pending tune is cancelled, the
     * spinner is hidden, and the bar duration is cleared so the next READY state records the new
     * duration and seeks to the bar's marker. A relative URL gets the data host as in startPlay.
     * The playlist parser takes the programme's start and end timestamps as strings, and the load
     * policy allows 5 retries.
     */
    public void startPlayBackVideo(EpgEntry epg, float position) {
        Utils.removeMsg(MainActivity.mHandler, 3);
        stopPlayer();
        binding.videoView.setVisibility(View.GONE);
        hideCenter();
        binding.exoPlayerView.setVisibility(View.VISIBLE);
        timeLayoutBinding.timeShiftView.setDuration(null);
        MLog.e(TAG, "===\u64ad\u653e\u56de\u653e===" + epg);
        long startTime = epg.playTimestamp;
        long endTime = epg.endTimestamp;
        if (!TextUtils.isEmpty(clickCurrentUrl)) {
            if (!clickCurrentUrl.startsWith("http")) {
                clickCurrentUrl = String.format("%s%s", HostUtil.Ins().getCurDataHost(), clickCurrentUrl);
            }
            String.format("clickCurrentUrl=%s", clickCurrentUrl);
            Uri uri = Uri.parse(clickCurrentUrl);
            MessageHandler handler = MainActivity.mHandler;
            String start = String.valueOf(startTime);
            String end = String.valueOf(endTime);
            DataSource.Factory dataSourceFactory = this.mediaDataSourceFactory;
            DefaultHlsDataSourceFactory dataSource = new DefaultHlsDataSourceFactory(dataSourceFactory);
            HlsExtractorFactory extractors = HlsExtractorFactory.DEFAULT;
            DefaultLoadErrorHandlingPolicy retryPolicy = new DefaultLoadErrorHandlingPolicy(5);
            RangePlaylistParser playlistParser = new RangePlaylistParser();
            playlistParser.startTime = start;
            playlistParser.endTime = end;
            HlsMediaSource mediaSource = new HlsMediaSource.Factory(dataSource).setExtractorFactory(extractors).setLoadErrorHandlingPolicy(retryPolicy)
                    .setPlaylistParserFactory(playlistParser).createMediaSource(uri);
            int resumeWindow = this.resumeWindow;
            boolean haveResumePosition;
            if (resumeWindow != -1) {
                haveResumePosition = true;
            } else {
                haveResumePosition = false;
            }
            if (haveResumePosition) {
                player.seekTo(resumeWindow, resumePosition);
            }
            // In ExoPlayer's prepare, the second argument resets the position only when there is
            // no resume point, so the seekTo above is kept.
            player.prepare(mediaSource, !haveResumePosition, false);
            inErrorState = false;
            isLive = false;
        } else {
            // Without a catch-up URL, a network toast is shown and playback returns to live.
            showToast(AppMain.res().getString(R.string.netbad));
            Utils.sendMsg(MainActivity.mHandler, 3);
        }
    }

    /**
     * Stops the Ijk player and detaches it from MediaPlayerService; ExoPlayer is stopped
     * separately by its callers.
     */
    public final void stopPlayer() {
        binding.videoView.stopPlayback();
        MediaPlayerService.setMediaPlayer(null);
    }

    public static void selectFirstChal(MainActivity activity) {
        activity.chalAdapter.setSelection(0);
    }

    public static void focusEpgList(MainActivity activity) {
        TaskManager.getInstance().setViewFocus(activity.listLayoutBinding.epgList, true, true);
    }

    public static void clearActDialog(MainActivity activity) {
        activity.actDialog = null;
    }

    public MessageHandler getMhandle() {
        return mHandler;
    }

    public boolean getlistOK() {
        return listOK;
    }

    /**
     * Any channel key sends message 3, which tunes whatever curChalIndex handleKeyDownImpl left on
     * key-down.
     */
    public final boolean handleSwitchKey(int keyCode) {
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP && keyCode != KeyEvent.KEYCODE_DPAD_DOWN && keyCode != KeyEvent.KEYCODE_MEDIA_NEXT && keyCode != KeyEvent.KEYCODE_MEDIA_PREVIOUS && keyCode != KeyEvent.KEYCODE_CHANNEL_UP && keyCode != KeyEvent.KEYCODE_CHANNEL_DOWN) {
            return false;
        }
        Utils.sendMsg(mHandler, 3);
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {}

    @Override
    public final void onRestart() {
        super.onRestart();
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mDetector.onTouchEvent(ev);
    }

    @Override
    public void preparePlayback() {}

    /**
     * Program start: the thread onCreate starts (not in the first commit). It asks for the
     * permissions on the main thread; once held, requirePermissions starts the translator init
     * (message 0) and the login on VodManager.
     */
    public final class StartupThread extends Thread {
        @Override
        public void run() {
            // Posting back to the UI thread lets the permission prompt open from the main thread
            // after onCreate has returned.
            runOnUiThread(MainActivity.this::requirePermissions);
        }
    }

    /** MainActivityEventRouter.Host: each column's event to its handler, by the router's number. */
    @Override
    public void onRoutedEvent(int which, View view, int position, KeyEvent event, int keyCode, boolean hasFocus) {
        switch (which) {
            case 0: selectKind(this, position); break;
            case 1: handleMenuKey(this, position, keyCode); break;
            case 2: handleChalKey(this, position, keyCode); break;
            case 3: jumpToSubChal(this, position); break;
            case 4: onChalLongClick(this, view, position); break;
            case 5: onChalFocusChange(this, view, position, hasFocus); break;
            case 6: playEpgAt(this, position); break;
            // Router 7, the EPG key listener, and any other number end up here.
            default: handleEpgKey(this, position, keyCode); break;
        }
    }

    /** TimeShiftView.Host: the catch-up URL the bar found for the programme under its marker. */
    @Override
    public void setClickCurrentUrl(String url) {
        // Stored so the next startPlayBackVideo uses this URL.
        clickCurrentUrl = url;
    }

    /**
     * Receives VodManager's login, data and token callbacks. execExDestroy sets activity to null,
     * and every callback first checks for null, so callbacks after destroy do nothing.
     */
    public static final class ActEventListener extends OnSimpleActListener {
        public MainActivity activity;

        public ActEventListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onAct(boolean success, String info) {
            MainActivity owner = activity;
            if (owner == null) {
                return;
            }
            if (success) {
                if (!owner.listOK) {
                    TaskManager.getInstance().scanChalList(activity);
                    TaskManager.getInstance().clearPlayBack(activity);
                }
                activity.runOnUiThread(new DelayedKeyAction(this, 12));
                try { owner.userDays = Integer.valueOf(UsrInfo.Ins().getExpire()); } catch (Exception e) {}
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("INFO_KEY", info);
                Utils.sendMsg(MainActivity.mHandler, bundle, 67);
            }
        }

        @Override
        public final void onGetDataOver() {
            MainActivity owner = activity;
            if (owner == null) {
                return;
            }
            boolean mListOK;
            if (AppMain.kindKeys != null && AppMain.kindVals != null) {
                mListOK = true;
            } else {
                mListOK = false;
            }
            owner.listOK = mListOK;
            if (mListOK) {
                MLog.d(TAG, "onChalList ok");
                SpeechManager.getInstance().saveChannels(AppMain.kindVals.get(AppMain.kindKeys.get(0).name)); // the speech title catalogue
                ActCls tcls = TaskManager.getInstance();
                MessageHandler handler = MainActivity.mHandler;
                tcls.submitTask(new TaskManager.CountryLookupTask(handler));
                activity.binding.loadProgress.setProgress(100);
                Utils.sendMsg(MainActivity.mHandler, 0, 1000L);
            } else {
                activity.listOK = false;
                Utils.sendMsg(MainActivity.mHandler,
                        AppMain.res().getString(R.string.fail_pos, UsrInfo.Ins().getUsrMAC(), "-", "-"), 68);
            }
        }

        @Override
        public final void onToken() {
            MainActivity owner = activity;
            if (owner == null) {
                return;
            }
            MainActivity.applyToken(owner);
            if (!UsrInfo.Ins().tokenExpired() && !activity.listOK) {
                TaskManager.getInstance().scanChalList(activity);
                TaskManager.getInstance().clearPlayBack(activity);
            }
            if (!activity.tokenInited.get()) {
                activity.tokenInited.set(true);
                Utils.sendMsg(MainActivity.mHandler, 0);
            }
        }
    }

    /**
     * Built with the no-argument Handler constructor in onCreate, so it runs on the main thread's
     * looper; every case below can therefore touch views. The activity field is set to null on
     * destroy.
     */
    public static final class MessageHandler extends Handler {
        public static final int DEFAULT_WHAT = 0;
        public MainActivity activity;

        public MessageHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void handleMessage(Message msg) {
            String text = "";
            MeanParser meanResult = null;
            switch (msg.what) {
                // The startup gate: nothing happens until the list is loaded, login has succeeded
                // and the translator is ready, so each of those callbacks re-posts message 0. Once
                // all three hold, the loading layout is removed and the decoder setting applied.
                // Then a meaning handed in by another app, a pending voice keyword, or else a
                // plain tune of the current channel runs.
                case 0: {
                    VodManager.getInstance().isLoginOK();
                    activity.tokenInited.get();
                    SpeechManager.getInstance().isReady();
                    GoogleTranslationer.Ins().isInited();
                    if (activity.listOK && VodManager.getInstance().isLoginOK() && GoogleTranslationer.Ins().isInited()) {
                        activity.binding.loadLayout.setVisibility(View.GONE);
                        activity.binding.loadLayout.removeAllViews();
                        Utils.sendMsg(MainActivity.mHandler, 13);
                        activity.changeDec();
                        activity.binding.videoView.setVisibility(View.VISIBLE);
                        String key = activity.getString(R.string.speech_label);
                        if (activity.othAppBundle != null) {
                            meanResult = (MeanParser) activity.othAppBundle.getParcelable(key);
                        }
                        if (meanResult == null) {
                            AtomicReference<String> lastQuery = AIOpenService.pendingKeyword;
                            if (lastQuery != null) {
                                text = lastQuery.getAndSet(null); // taken once
                            }
                            if (!TextUtils.isEmpty(text)) {
                                ArrayList asrData = new ArrayList<>();
                                asrData.add(text);
                                SpeechManager.getInstance().handleResult(activity, 3, this, 23, asrData);
                            } else {
                                Utils.sendMsg(this, 3);
                            }
                        } else {
                            // The extras are replaced with an empty Bundle so that the same
                            // meaning is not read again from this intent.
                            activity.getIntent().putExtras(new Bundle());
                            if (meanResult.meanType != MeanType.MEAN_NUM_SWITCH) {
                                meanResult.meanType = MeanType.MEAN_OPEN;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putParcelable(key, meanResult);
                            Utils.sendMsg(this, bundle, 23);
                            activity.othAppBundle = null;
                        }
                    }
                    break;
                }
                case 1: {
                    // The URL here comes through msg.obj; an empty value is ignored.
                    String uri = (String) msg.obj;
                    if (!TextUtils.isEmpty(uri)) {
                        MainActivity.startPlay(activity, uri);
                    }
                    break;
                }
                case 2:
                    // The Ijk player is prepared: channel info hides after 3 seconds and the
                    // spinner hides at once.
                    activity.isPlaying = true;
                    Utils.sendMsg(MainActivity.mHandler, 7, 3000L);
                    Utils.sendMsg(MainActivity.mHandler, 9);
                    break;
                case 3: {
                    // Tunes curChal: a pending URL resolve is cancelled, catch-up state is reset
                    // and its popup closed, ExoPlayer is stopped and hidden, and the Ijk view
                    // returns. Speed updates restart only when neither the spinner nor the info
                    // popup already runs them.
                    TaskManager.getInstance().cancelHlsResolve();
                    TimeShiftView view = activity.timeLayoutBinding.timeShiftView;
                    view.position = 0;
                    view.progMs = 0.0F;
                    view.duration = null;
                    activity.timeLayoutBinding.timeShiftView.invalidate();
                    activity.timeWindow.dismiss();
                    activity.isPlaying = false;
                    MainActivity owner = activity;
                    owner.isLive = true;
                    owner.binding.exoPlayerView.getPlayer().stop();
                    activity.binding.exoPlayerView.setVisibility(View.GONE);
                    activity.loading.setVisibility(View.GONE);
                    activity.binding.videoView.setVisibility(View.VISIBLE);
                    if (activity.centerhide && activity.bottomhide) {
                        VodManager.getInstance().startUpdateSpeed();
                    }
                    List list = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name);
                    if ((AppMain.chalNum = list.size()) <= 0) {
                        if (AppMain.curChal == null) {
                            return;
                        }
                    } else {
                        int curChalIndex = AppMain.curChalIndex;
                        if (curChalIndex < 0) {
                            AppMain.curChalIndex = 0;
                        } else {
                            int chalNum = AppMain.chalNum;
                            if (curChalIndex >= chalNum) {
                                // Clamps the index into the current kind; for example, index 8 in
                                // a 7-channel kind becomes 6.
                                AppMain.curChalIndex = chalNum - 1;
                            }
                        }
                        AppMain.curChal = (Channel) list.get(AppMain.curChalIndex);
                    }
                    String.format("HandleSpeechFinalResultTask JUMP_CHAL curChalIndex=%d kindIndex=%d curChal=%s",
                            Integer.valueOf(AppMain.curChalIndex), Integer.valueOf(AppMain.kindIndex),
                            AppMain.curChal);
                    Utils.sendMsg(MainActivity.mHandler, 10);
                    Utils.sendMsg(MainActivity.mHandler, 11);
                    AppAdapter Ins = AppAdapter.Ins();
                    // PREV-CHAL must be saved before CUR-CHAL is overwritten by a different
                    // channel. Key 133 reads PREV-CHAL to recall the previously watched channel.
                    if (!AppMain.curChal.name.equals(Ins.getStr("CUR-CHAL"))) {
                        Ins.saveStr("PREV-CHAL", Ins.getStr("CUR-CHAL"));
                    }
                    Ins.saveStr("CUR-CHAL", AppMain.curChal.name);
                    // Both the spinner (10) and channel info (11) are queued before playback
                    // starts, so they appear while the stream connects.
                    MainActivity.startPlay(activity, AppMain.curChal.url);
                    break;
                }
                case 4: {
                    // Digits are looked up in the first kind's list by ChalNumberParser. The
                    // subscribeOn call nearest to create (io) decides the worker thread, and
                    // results come back on the main thread. On a match, the first kind becomes
                    // current and the channel is shown and tuned; otherwise a toast appears.
                    // doFinally then clears the digits and the overlay in both cases.
                    String number = activity.keyBuilder.toString();
                    List list = AppMain.kindVals.get(AppMain.kindKeys.get(0).name);
                    ChalNumberParser numberParser = new ChalNumberParser(number, list);
                    Observable observable = Observable.create(numberParser).subscribeOn(Schedulers.io())
                            .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
                    Action onFinally = new Action() {
                        @Override
                        public final void run() {
                            MessageHandler.this.activity.keyBuilder.setLength(0);
                            MessageHandler.this.activity.binding.numberText.setVisibility(View.GONE);
                        }
                    };
                    Consumer onFound = new Consumer() {
                        @Override
                        public final void accept(Object o) {
                            AppMain.selChalIndex = AppMain.curChalIndex = (Integer) o;
                            AppMain.kindIndex = 0;
                            AppMain.selKindIndex = 0;
                            AppMain.chalNum = AppMain.kindVals.get(AppMain.kindKeys.get(0).name).size();
                            AppAdapter Ins = AppAdapter.Ins();
                            Ins.saveStr("PREV-KIND", Ins.getStr("CUR-KIND"));
                            Ins.saveStr("CUR-KIND", AppMain.kindKeys.get(AppMain.kindIndex).name);
                            Utils.sendMsg(MessageHandler.this, 11);
                            Utils.sendMsg(MessageHandler.this, 3);
                        }
                    };
                    Consumer onError = new Consumer() {
                        @Override
                        public final void accept(Object o) {
                            MainActivity owner = MessageHandler.this.activity;
                            owner.showToast(owner.getString(R.string.err_chal_id));
                        }
                    };
                    // RxJava 2's public form of the same chain: finally action, then found/error.
                    observable.doFinally(onFinally).subscribe(onFound, onError);
                    break;
                }
                case 5: {
                    // A pending channel-column refill (19) is dropped because the list is closing.
                    // If the current kind has become empty, for example after the last favourite
                    // was removed, kind 0 becomes current and curChal is located in it, falling
                    // back to the last index when absent.
                    Utils.removeMsg(this, 19);
                    MainActivity.hideChalList(activity);
                    if ((AppMain.chalNum = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name)
                            .size()) == 0) {
                        AppMain.kindIndex = 0;
                        List list = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.kindIndex).name);
                        AppMain.chalNum = list.size();
                        Channel curChal = AppMain.curChal;
                        if (curChal != null) {
                            AppMain.curChalIndex = list.indexOf(curChal);
                        } else {
                            AppMain.curChalIndex = 0;
                        }
                        if (AppMain.curChalIndex < 0) {
                            AppMain.curChalIndex = AppMain.chalNum - 1;
                        }
                    }
                    AppMain.selChalIndex = AppMain.curChalIndex;
                    AppMain.selKindIndex = AppMain.kindIndex;
                    Utils.changeViewFocus(activity.listLayoutBinding.kindLayout, false, false);
                    activity.listLayoutBinding.kindLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    Utils.changeViewFocus(activity.listLayoutBinding.chalLayout, false, false);
                    activity.listLayoutBinding.chalLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    // When nothing is playing yet on live, the spinner and channel info are shown
                    // again after the list closes.
                    if (!activity.isPlaying && activity.isLive) {
                        Utils.sendMsg(this, 10, 0L);
                        Utils.sendMsg(this, 11, 0L);
                    }
                    break;
                }
                case 7:
                    // Speed updates stop only when the spinner is hidden too, because the spinner
                    // also shows the speed.
                    if (activity.centerhide) {
                        VodManager.getInstance().stopUpdateSpeed();
                    }
                    if (!activity.bottomhide) {
                        activity.bottomWindow.dismiss();
                        if (activity.chanInfoDialog != null) {
                            activity.chanInfoDialog.dismiss();
                        }
                    }
                    activity.bottomhide = true;
                    break;
                case 8: {
                    // The speed text reaches the spinner only while it is showing.
                    String speed = msg.getData().getString("speed");
                    if (!activity.centerhide) {
                        activity.centerLoadLayoutBinding.speedText.setText(speed);
                    }
                    break;
                }
                case 9:
                    activity.hideCenter();
                    break;
                case 10:
                    MainActivity.showCenter(activity);
                    break;
                case 11:
                    activity.showBottomInfo();
                    break;
                case 12:
                    activity.showChalList();
                    break;
                case 15:
                    if (activity.scrollTextWindow != null) {
                        activity.scrollTextWindow.dismiss();
                    }
                    break;
                case 16: {
                    // The notice text and its duration in seconds come from AppAdapter. A new
                    // popup replaces any old one, and message 15 removes it after the duration; 30
                    // seconds gives a delay of 30000 ms.
                    String str = AppAdapter.Ins().getStr(activity.getString(R.string.notice_text));
                    if (!TextUtils.isEmpty(str)) {
                        MLog.d(TAG, "text = " + str);
                        long seconds = AppAdapter.Ins().getLong(activity.getString(R.string.notice_duration));
                        MainActivity owner = activity;
                        owner.scrollTextBinding = (ScrollTextBinding) DataBindingUtil.inflate(LayoutInflater.from(owner),
                                R.layout.scroll_text, null, false);
                        if (activity.scrollTextWindow != null) {
                            activity.scrollTextWindow.dismiss();
                            activity.scrollTextWindow = null;
                        }
                        activity.scrollTextWindow = new PopupWindow(activity.scrollTextBinding.getRoot(), -1, -2);
                        activity.scrollTextWindow.setFocusable(false);
                        activity.scrollTextWindow.setTouchable(false);
                        activity.scrollTextWindow.setOutsideTouchable(false);
                        activity.scrollTextBinding.scrollText.setText(str);
                        activity.scrollTextWindow.showAtLocation(activity.binding.getRoot(), Gravity.TOP, 0, 0);
                        sendEmptyMessageDelayed(15, seconds * 1000L);
                    }
                    break;
                }
                case 17:
                    // Moves to the next data host and retunes, so relative URLs are resolved
                    // against the new host.
                    HostUtil.Ins().switchNextDataHost();
                    Utils.sendMsg(MainActivity.mHandler, 3);
                    break;
                case 18:
                    // Closes the menu and puts focus back on its item column, so the next opening
                    // starts on the items, not the favourites.
                    Utils.changeViewFocus(activity.menuLayoutBinding.favLayout, false, false);
                    activity.menuLayoutBinding.favLayout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                    Utils.changeViewFocus(activity.menuLayoutBinding.itemsLayout, true, false);
                    activity.menuLayoutBinding.itemsLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                    activity.menuWindow.dismiss();
                    activity.menuLayoutBinding.favLayout.setVisibility(View.GONE);
                    break;
                case 19: {
                    // Refills the channel column for the browsed kind; a kind without an entry
                    // shows an empty column, and a negative selection is clamped to 0.
                    List list = AppMain.kindVals.get(AppMain.kindKeys.get(AppMain.selKindIndex).name);
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    AppMain.chalNum = list.size();
                    activity.chalAdapter.setList(list);
                    if (AppMain.selChalIndex < 0) {
                        AppMain.selChalIndex = 0;
                    }
                    break;
                }
                case 20: {
                    String codeCountry = (String) msg.obj;
                    // The country code comes through msg.obj. The notice dialog appears only while
                    // logged in, for the code "CN" with userDays of at least 1080, and it cannot
                    // be cancelled.
                    if (VodManager.getInstance().isLoginOK()) {
                        try {
                            if (codeCountry.equals("CN") && activity.userDays >= 1080) {
                                new AlertDialog.Builder(activity).setTitle(2131755536)
                                        .setMessage(2131755111)
                                        .setPositiveButton("\u786e\u5b9a", DialogClickListener.NOTICE_CLICK)
                                        .setCancelable(false).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 22:
                    SpeechManager.getInstance()
                            .speak(activity.getString(R.string.speech_initing_datas_over));
                    // After the spoken notice, the startup gate (0) is checked again.
                    Utils.sendMsg(this, 0);
                    break;
                case 23:
                    MainActivity.handleSpeechMean(activity, msg.getData());
                    break;
                case 26: {
                    TaskManager taskManager = TaskManager.getInstance();
                    MainActivity owner = activity;
                    Bundle data = msg.getData();
                    // Only one title translation runs at a time; a running one is cancelled before
                    // the new task is submitted.
                    Future speechFuture = taskManager.translateFuture;
                    if (speechFuture != null) {
                        speechFuture.cancel(true);
                        taskManager.translateFuture = null;
                    }
                    taskManager.translateFuture = taskManager.submitTask(new TaskManager.TranslateTitlesTask(owner, this, data));
                    break;
                }
                case 27: {
                    Bundle data = msg.getData();
                    MLog.d(TAG, "SPEECH_LIB_JUMP_OTH_APP " + data);
                    if (data != null) {
                        MeanParser parcelable = (MeanParser) data.getParcelable(activity.getString(R.string.speech_label));
                        activity.jumpToOthApp(parcelable.jumpAppName, parcelable.jumpAppPck, data);
                    }
                    break;
                }
                // Speaks the final phrase from the bundle; with no bundle, text is still empty, so
                // nothing is spoken.
                case 28: {
                    BaseBundle data = msg.getData();
                    if (!TextUtils.isEmpty(data != null
                            ? data.getString(AppMain.ctx().getString(R.string.speech_final_speak)) : text)) {
                        SpeechManager.getInstance().speak(data != null ? data.getString(AppMain.ctx().getString(R.string.speech_final_speak)) : text);
                    }
                    break;
                }
                case 29: {
                    Bundle data = msg.getData();
                    MainActivity owner = activity;
                    MainActivity.updateRecomWindowDatas(owner,
                            data.getString(owner.getString(R.string.speech_query_con)),
                            data.getParcelableArrayList(activity.getString(R.string.speech_final_page_result)));
                    break;
                }
                case 55: {
                    // The EPG column gets the day groups. The time-shift list is built from the
                    // current channel's programmes that started before now (in seconds), in start
                    // order. One entry with start 0 and end 1800 is added at the front and the
                    // same object again at the end, and the last real programme's end is set to
                    // its start + 900; a programme starting at 1000 then ends at 1900. No past
                    // programmes gives an empty timeline.
                    Bundle data = msg.getData();
                    if (data != null) {
                        ArrayList loadDatas = data.getParcelableArrayList("load_datas");
                        if (loadDatas != null && !loadDatas.isEmpty()) {
                            activity.foldEpgAdapter.setList(loadDatas);
                            activity.listLayoutBinding.epgList.setVisibility(View.VISIBLE);
                            activity.listLayoutBinding.noEpgText.setVisibility(View.GONE);
                            SingleLayoutAdapter timeAdapter = activity.timeAdapter;
                            EpgDatabase epgDatabase = EpgDatabase.getInstance();
                            String foreId = AppMain.curChal.epgId;
                            QueryBuilder queryBuilder = epgDatabase.session.getEpgObjDao().queryBuilder();
                            Long now = System.currentTimeMillis() / 1000L;
                            queryBuilder.where(EpgObjDao.Properties.ForeId.eq(foreId),
                                    EpgObjDao.Properties.PlayTimestamp.lt(now));
                            queryBuilder.orderAsc(EpgObjDao.Properties.PlayTimestamp);
                            ArrayList list = (ArrayList) queryBuilder.list();
                            if (list != null && !list.isEmpty()) {
                                EpgEntry entry = new EpgEntry();
                                entry.foreId = foreId;
                                entry.title = "";
                                entry.playTimestamp = 0L;
                                entry.endTimestamp = 1800L;
                                list.add(0, entry);
                                EpgEntry last = (EpgEntry) list.get(list.size() - 1);
                                last.endTimestamp = last.playTimestamp + 900L;
                                list.add(entry);
                            } else {
                                list = new ArrayList<>();
                            }
                            timeAdapter.setList(list);
                            activity.timeLayoutBinding.timeLoading.setVisibility(View.GONE);
                            activity.timeLayoutBinding.emptyText.setVisibility(View.GONE);
                            activity.timeLayoutBinding.timeList.setVisibility(View.VISIBLE);
                            activity.timeLayoutBinding.timeShiftView.setVisibility(View.VISIBLE);
                            activity.timeLayoutBinding.timeInfo.setVisibility(View.VISIBLE);
                            activity.timeLayoutBinding.chalNameText.setVisibility(View.VISIBLE);
                            activity.listLayoutBinding.epgList.post(new HandlerTask(this, 0));
                            MainActivity owner = activity;
                            // During live playback the timeline is positioned once (HandlerTask
                            // 1). During catch-up it is positioned (HandlerTask 2) and the
                            // one-second progress tick (57) is restarted, with any existing tick
                            // removed first so only one copy stays queued.
                            if (owner.isLive) {
                                owner.timeLayoutBinding.timeList.post(new HandlerTask(this, 1));
                            } else {
                                owner.timeLayoutBinding.timeList.post(new HandlerTask(this, 2));
                                Utils.removeMsg(MainActivity.mHandler, 57);
                                Utils.sendMsg(MainActivity.mHandler, 57);
                            }
                        } else {
                            Utils.sendMsg(MainActivity.mHandler, 56);
                        }
                    }
                    break;
                }
                case 56:
                    // Shows the empty state in both the EPG column and the time-shift popup; both
                    // adapters are given a null list.
                    activity.listLayoutBinding.epgList.setVisibility(View.GONE);
                    activity.listLayoutBinding.noEpgText.setVisibility(View.VISIBLE);
                    activity.foldEpgAdapter.setList(null);
                    activity.timeAdapter.setList(null);
                    activity.timeLayoutBinding.timeLoading.setVisibility(View.GONE);
                    activity.timeLayoutBinding.emptyText.setVisibility(View.VISIBLE);
                    activity.timeLayoutBinding.timeList.setVisibility(View.GONE);
                    activity.timeLayoutBinding.timeShiftView.setVisibility(View.GONE);
                    activity.timeLayoutBinding.timeInfo.setVisibility(View.GONE);
                    activity.timeLayoutBinding.chalNameText.setVisibility(View.GONE);
                    break;
                case 57: {
                    MainActivity owner = activity;
                    // Progress is position ÷ duration; 30000 ms of 120000 ms gives 0.25 on the bar
                    // and timeline. The message re-posts itself every second whether or not it is
                    // live, and is stopped by ExoPlayer's buffering, idle and ended states.
                    if (!owner.isLive) {
                        float progress = owner.player.getCurrentPosition() * 1.0F
                                / activity.player.getDuration();
                        TimeShiftView view = activity.timeLayoutBinding.timeShiftView;
                        view.progMs = progress;
                        view.invalidate();
                        MainActivity.scrollTimeLine(activity, progress);
                    }
                    Utils.sendMsg(MainActivity.mHandler, 57, 1000L);
                    break;
                }
                case 64: {
                    BaseBundle data = msg.getData();
                    if (data != null) {
                        text = data.getString(activity.getString(R.string.name_channel));
                    }
                    // Shows the text from FavTask as a toast; an empty or missing text shows
                    // nothing.
                    if (!TextUtils.isEmpty(text)) {
                        activity.showToast(text);
                    }
                    break;
                }
                case 65:
                    if (TaskManager.getInstance() != null) {
                        // Retries login: if already logged in, the success callback runs again;
                        // otherwise the init task is stopped and restarted without the
                        // network-check flag.
                        if (VodManager.getInstance().isLoginOK()) {
                            if (activity.mOnExActListener != null) {
                                activity.mOnExActListener.onAct(true, "");
                            }
                        } else {
                            VodManager.getInstance().stopInitTask(true);
                            VodManager.getInstance().startInitTask(activity, false);
                        }
                    }
                    break;
                case 66: {
                    BaseBundle data = msg.getData();
                    if (data != null) {
                        text = data.getString(activity.getString(R.string.name_channel));
                    }
                    // Shows the expiry dialog when there is text, and stops the Ijk player in
                    // every case.
                    if (!TextUtils.isEmpty(text)) {
                        MainActivity.showExpireDialog(activity, text);
                    }
                    activity.stopPlayer();
                    break;
                }
                case 67: {
                    Intent intent = new Intent();
                    intent.putExtra("INFO_KEY", msg.getData().getString("INFO_KEY"));
                    // -1 is Activity.RESULT_OK; the login info is returned to the caller before
                    // the screen closes.
                    activity.setResult(-1, intent);
                    activity.onBackPressed();
                    break;
                }
                case 68:
                    // Only String values replace the loading text.
                    if (msg.obj instanceof String) {
                        activity.binding.loadText.setText((String) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Passes each speed reading to message 8 on the main thread; readings after destroy are
     * dropped.
     */
    public static final class SpeedListener implements OnSpeedListener {
        public MainActivity activity;

        public SpeedListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onSpeed(String speed) {
            if (activity == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("speed", speed);
            Utils.sendMsg(MainActivity.mHandler, bundle, 8);
        }
    }

    public static final class PreparedListener implements IMediaPlayer.OnPreparedListener {
        public MainActivity activity;

        public PreparedListener(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * Marks the stream as playing and cancels the pending retune (3) and host switch (17)
         * queued by error handling, then sends message 2 to hide the overlays.
         */
        @Override
        public final void onPrepared(IMediaPlayer mp) {
            MainActivity owner = activity;
            if (owner == null) {
                return;
            }
            owner.isPlaying = true;
            Utils.removeMsg(MainActivity.mHandler, 3);
            Utils.removeMsg(MainActivity.mHandler, 17);
            Utils.sendMsg(MainActivity.mHandler, 2);
        }
    }

    public static final class ErrorListener implements IMediaPlayer.OnErrorListener {
        public MainActivity activity;

        public ErrorListener(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * On a stream error, moves to the next data host and retunes 20 seconds later.
         */
        @Override
        public final boolean onError(IMediaPlayer mp, int what, int extra) {
            if (activity == null) {
                return false;
            }
            MLog.e(TAG, "onError");
            HostUtil.Ins().switchNextDataHost();
            Utils.sendMsg(MainActivity.mHandler, 3, 20000L);
            return false;
        }
    }

    public static final class InfoListener implements IMediaPlayer.OnInfoListener {
        public MainActivity activity;

        public InfoListener(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
            MainActivity owner = activity;
            if (owner == null) {
                return false;
            }
            if (what != IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    owner.isPlaying = true;
                }
            } else {
                Utils.removeMsg(MainActivity.mHandler, 3);
            }
            return false;
        }
    }

    public static final class CompletionListener implements IMediaPlayer.OnCompletionListener {
        public MainActivity activity;

        public CompletionListener(MainActivity activity) {
            this.activity = activity;
        }

        /**
         * When a live stream ends, the current channel is retuned through message 3.
         */
        @Override
        public final void onCompletion(IMediaPlayer mp) {
            MLog.d(TAG, "onCompletion");
            if (activity != null) {
                Utils.sendMsg(MainActivity.mHandler, 3);
            }
        }
    }

    public static final class SpeechResultListener {}

    /**
     * Runs on the UI thread (startFavTask), so favourite toggles are applied one at a time and the
     * shared channel lists change only where the adapters read them.
     */
    public static final class FavTask implements Runnable {
        /**
         * The task keeps the channel and the row view it was started from; clearRef drops both
         * references to the activity side once run finishes.
         */
        public MainActivity activity;
        public Channel chal;
        public View chal2;

        public FavTask(MainActivity activity, Channel chal, View chal2) {
            this.activity = activity;
            this.chal = chal;
            this.chal2 = chal2;
        }

        public final void clearRef() {
            activity = null;
            chal2 = null;
        }

        @Override
        public final void run() {
            try {
                List favs = (List) AppAdapter.Ins().getObj("FAV-LIST");
                if (favs == null) {
                    favs = new ArrayList<>();
                }
                KindKey k = new KindKey();
                k.name = AppMain.res().getString(R.string.sc_tv);
                int index = AppMain.kindKeys.indexOf(k);
                List vector2 = AppMain.kindVals.get(AppMain.kindKeys.get(index).name);
                String name = chal.name;
                int favIndex = favs.indexOf(name);
                int visible = 0;
                boolean state;
                if (favIndex < 0) {
                    state = true;
                } else {
                    state = false;
                }
                chal.favorite = state;
                if (state) {
                    favs.add(name);
                    vector2.add(chal);
                } else {
                    favs.remove(name);
                    vector2.remove(chal);
                }
                Bundle bundle = new Bundle();
                bundle.putString(activity.getString(R.string.name_channel),
                        new StringBuilder().append(chal.logoUrl).append(activity.getString(state ? R.string.fav_add : R.string.fav_del)).toString());
                Utils.sendMsg(activity.getMhandle(), bundle, 64);
                AppAdapter.Ins().saveObj("FAV-LIST", favs);
                int selKindIndex = AppMain.selKindIndex;
                int size = vector2.size();
                // While the favourites kind is the one being browsed, chalNum follows its new
                // size. A selection past the new end moves to the last row, in every other case
                // the selection becomes 0, and the open list refreshes its focus through
                // ListFocusUpdater.
                if (AppMain.selKindIndex == index) {
                    AppMain.chalNum = size;
                    int selChalIndex = AppMain.selChalIndex;
                    int chalNum = AppMain.chalNum;
                    if (selChalIndex >= chalNum && chalNum != 0) {
                        AppMain.selChalIndex = chalNum - 1;
                    } else {
                        AppMain.selChalIndex = 0;
                    }
                    if (!activity.listhide) {
                        LinearLayout kindLayout = activity.listLayoutBinding.kindLayout;
                        RecyclerView kindList = activity.listLayoutBinding.kindList;
                        LinearLayout chalLayout = activity.listLayoutBinding.chalLayout;
                        ChanAdapter chalAdapter = activity.chalAdapter;
                        KindAdapter2 kindAdapter = activity.kindAdapter;
                        chalLayout.post(new ListFocusUpdater(chalLayout, chalAdapter, kindLayout, kindAdapter, kindList));
                    }
                } else {
                    // From any other kind only the lock icon on the pressed row changes: 8 (GONE)
                    // when no longer a favourite, 0 (VISIBLE) when added.
                    View itemView = chal2;
                    if (itemView instanceof ViewGroup) {
                        ViewGroup childAt = (ViewGroup) ((ViewGroup) itemView).getChildAt(0);
                        if (childAt != null) {
                            View favIcon = childAt.findViewById(R.id.lockIv);
                            if (favIcon != null) {
                                int visibility = !chal.favorite ? 8 : visible;
                                activity.runOnUiThread(new DeferredAction(favIcon, visibility, 3));
                            }
                        }
                    }
                }
                // An open menu has its favourites list rebuilt from the kind at this index.
                if (activity.menuWindow.isShowing()) {
                    MainActivity owner = activity;
                    MenuLayoutBinding menuLayoutBinding = owner.menuLayoutBinding;
                    LinearLayout itemsLayout = menuLayoutBinding.itemsLayout;
                    TextView favTitle = menuLayoutBinding.favTitle;
                    LinearLayout favLayout = menuLayoutBinding.favLayout;
                    FavAdapter2 favAdapter = owner.favAdapter;
                    activity.runOnUiThread(new KindListUpdater(favLayout, index, favAdapter, itemsLayout, favTitle));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                clearRef();
            }
        }
    }

    public final class PlayerEventListener implements Player.EventListener {
        /**
         * A discontinuity after an error records the resume point that startPlayBackVideo seeks to
         * next time.
         */
        @Override
        public final void onPositionDiscontinuity(int reason) {
            if (MainActivity.this.inErrorState) {
                MainActivity.updateResumePosition(MainActivity.this);
            }
        }

        @Override
        public final void onTracksChanged(TrackGroupArray tracks, TrackSelectionArray selections) {
            if (tracks != MainActivity.this.lastSeenTrackGroupArray) {
                MappingTrackSelector.MappedTrackInfo mappedTrackInfo = MainActivity.this.trackSelector.getCurrentMappedTrackInfo();
                if (mappedTrackInfo != null) {
                    if (mappedTrackInfo.getTypeSupport(2) == 1) {
                        MainActivity.this.showToast(AppMain.res().getString(R.string.error_unsupported_audio));
                    }
                    mappedTrackInfo.getTypeSupport(1);
                }
                MainActivity.this.lastSeenTrackGroupArray = tracks;
            }
        }

        @Override
        public final void onPlayerError(ExoPlaybackException error) {
            MainActivity.this.inErrorState = true;
            MainActivity.this.binding.exoPlayerView.setVisibility(View.GONE);
            MainActivity.this.showToast(AppMain.res().getString(R.string.netbad));
            MLog.e(TAG, "===PlayerEventListener ExoPlaybackException===" + error.getMessage());
        }

        @Override
        public final void onPlaybackStateChanged(int playbackState) {
            if (playbackState == Player.STATE_READY) {
                MainActivity.this.loading.setVisibility(View.GONE);
                MainActivity.this.player.getDuration();
                if (MainActivity.this.timeLayoutBinding.timeShiftView.getDuration() == null) {
                    MainActivity.this.timeLayoutBinding.timeShiftView.setDuration(MainActivity.this.player.getDuration());
                    float duration = MainActivity.this.player.getDuration();
                    long currentPosition = (long) (MainActivity.this.timeLayoutBinding.timeShiftView.getProgMs() * duration);
                    if (currentPosition > 0L) {
                        SimpleExoPlayer exoPlayer = MainActivity.this.player;
                        exoPlayer.seekTo(exoPlayer.getCurrentWindowIndex(), currentPosition);
                    }
                }
                Utils.sendMsg(MainActivity.mHandler, 57);
            } else if (playbackState == Player.STATE_BUFFERING) {
                MainActivity.this.loading.setVisibility(View.VISIBLE);
                Utils.removeMsg(MainActivity.mHandler, 57);
            } else if (playbackState == Player.STATE_IDLE) {
                MainActivity.this.loading.setVisibility(View.GONE);
                Utils.removeMsg(MainActivity.mHandler, 57);
            } else if (playbackState == Player.STATE_ENDED) {
                Utils.removeMsg(MainActivity.mHandler, 57);
                Utils.sendMsg(MainActivity.mHandler, 3);
            }
        }
    }
}
