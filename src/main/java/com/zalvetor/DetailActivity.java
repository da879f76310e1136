/*
 * Plays the episodes of one video title full screen beneath a fading detail panel, driven by
 * remote keys, touch gestures and player callbacks. Most work is funnelled through MainHandler
 * message codes on the main thread. Code 7 builds the DetailFragment from the database and loads
 * the poster, 41 saves progress and hands the handler to VodManager.recordPlayedMovie, and 8 takes
 * a LocalMovie, builds its URL and starts playback with a 30-second watchdog. The watchdog and
 * player errors post 48, which flags a data-host switch and replays through 41; 11, 12 and 13
 * refresh the control bar, run deferred seeks and hide the controls. Playback position lives in
 * the LocalMovie and is written through DBMgr on stop, on episode change and before a replay.
 */
package com.zalvetor;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.base.PayLoginActPageEx;
import com.bumptech.glide.Glide;
import com.data.db.cls.DBMgr;
import com.datas.DetailsRvItem;
import com.datas.LocalMovie;
import com.datas.MovieDetail;
import com.datas.Movie_list;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.views.medias.IRenderView;
import com.live.media.IjkVideoView;
import com.live.services.MediaPlayerService;
import com.views.subtitle.widget.SimpleSubtitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.adapter.VodAdapter;
import app.menu2.DetailsDialog;
import dialogs.SettingsDialog;
import app.home.DetailFragment;
import gesture.GestureHelper;
import com.bumptech.glide.request.RequestOptions;
import app.VodManager;
import popups.SubLangWindow;
import settings.SettingListener;
import subtitles.SubtitleLoader;
import tasks.DelayedKeyAction;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;
import tv.danmaku.ijk.media.player.misc.IjkMediaFormat;

import utils.DelayTask;
import utils.EXUtils;

/**
 * Nested static listeners hold this activity in a public field and check it for null before using
 * it. onDestroy clears that field on the handler and on the action, key, seek-bar and subtitle
 * listeners.
 */
public class DetailActivity extends PayLoginActPageEx {


    private static final String TAG = "DetailActivity";

    /**
     * The list entry read from the intent extras under the load_datas key. Its vod_id selects the
     * detail row in message 7, and its thumbnail path feeds the background poster.
     */
    private Movie_list vodMovie;

    public MainHandler mHandler;
    /**
     * Created in onStart and registered with VodManager; its onToken pushes fresh request headers
     * into the player and can restart playback after a stop.
     */
    private ActListener mActListener;

    private VideoKeyListener mOnKeyListener;
    private PreparedListener mediaPlayerPreparedListener;
    private ErrorListener mediaPlayerErrorListener;
    private InfoListener mediaPlayerInfoListener;
    private CompletionListener mediaPlayerCompletionListener;
    private TouchListener mOnTouchListener;

    private SeekBarListener mOnSeekBarChangeListener;
    private SubtitleSelectListener subLangListener;

    /**
     * 是否播放器准备就绪
     */
    private boolean isParpared;
    /**
     * Set in onStop and cleared in onStart. Between those two calls, onRestart runs, and
     * ActListener.onToken sees it as true, so only a return from the stopped state replays through
     * message 41.
     */
    private boolean tmpStoped;
    private FrameLayout fragment_container;
    private LinearLayout detailLoadRootV;

    private TextView speedV;
    private IjkVideoView videoView;
    private ImageView vod_bg;
    private FrameLayout rootV;
    private SimpleSubtitleView subtitleView;
    private TextView movieTitleV;
    private FrameLayout videoRtrlRootV;
    private AppCompatSeekBar seekBarV;
    private TextView seekBarTotalTimeV;
    private ImageView opV;
    private TextView seekBarCurTimeV;
    private ImageView seekBarImgV;
    /**
     * Media duration in whole seconds, set in onPrepared. It stays 0 until the first prepare, and
     * every progress calculation checks for 0 before dividing by it.
     */
    private int totalTimestamp;
    private SubLangWindow subLangWindow;
    private MovieDetail vodMovieDetail;
    /**
     * Episode record for the current title: URL index, play URL and progress in milliseconds.
     * Message 8 replaces it, and DBMgr persists it.
     */
    private LocalMovie vodMovieUrl;
    private SettingsDialog mSettingsDialog;
    private DetailFragment detailFragment;
    /**
     * Rows for the audio-track page of DetailsDialog. Each row's value is the player-wide track
     * index as a string, rebuilt by refreshAudioTracks after every prepare.
     */
    private List<DetailsRvItem> audioTrackDatas;
    /**
     * Raised by message 48 and consumed once by the next message 8, which switches the data host
     * before building the play URL.
     */
    private boolean needNextHost;
    /**
     * Playback speed factor; it also shortens the message-11 refresh period, so the time label
     * keeps pace with faster playback.
     */
    private float mSpeed = 1f;
    private float mResolution = 0f;
    private float mDecode = 0f;
    private VodManager exActer;
    private HostUtil hostUtil;

    /**
     * Position in milliseconds used as the pending seek target. Key presses and scrolls move it,
     * previews show it on the bar, and message 12 commits it.
     */
    private int curPlayPosition;

    /**
     * Step in milliseconds applied by each seek key press while the control bar is visible.
     */
    private int seekEach = 15 * 1000;
    /**
     * Runs the delayed hide of the step icon; a new request cancels the previous one, so rapid
     * presses keep the icon up.
     */
    public DelayTask delayTask = new DelayTask();

    /**
     * Created in onCreate on the main thread, so every message below runs on the UI thread.
     * Several codes re-post themselves or each other, so pending messages are cleared in
     * onDestroy.
     */
    @SuppressLint("HandlerLeak")
    public static final class MainHandler extends Handler {
        public DetailActivity activity;

        public MainHandler(DetailActivity act) {
            this.activity = act;
        }

        @Override
        public final void handleMessage(Message msg) {
            // onDestroy nulls this field after removing queued messages; a message already being
            // dispatched then does nothing.
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                // Carries a LocalMovie in its bundle. When the title has more than one play URL,
                // the shown title gets the 1-based episode number, e.g. URL index 2 is shown as
                // episode 3.
                case 8: {
                    activity.vodMovieUrl = msg.getData().getParcelable(activity.getString(R.string.load_datas));
                   if (activity.vodMovieUrl != null){
                       int tmp = activity.vodMovieDetail.getPlay_url().size();
                       String mTitle = activity.vodMovieDetail.getName();
                       if (tmp > 1) {
                           mTitle = activity.getString(
                               R.string.detail_seekbar_title_fmt,
                               mTitle,
                               activity.vodMovieUrl.getUrlIndex() + 1);
                       }
                       activity.movieTitleV.setText(mTitle);

                       // The host is switched before the URL is built, so a relative path below is
                       // prefixed with the new host rather than the one that just failed.
                       if (activity.needNextHost){
                           activity.needNextHost = false;
                           activity.hostUtil.switchNextDataHost();
                       }
                       // The URL is always refreshed from the detail list at the record's index,
                       // so a stored URL from an earlier session is not replayed as is.
                       activity.vodMovieUrl.setPlayUrl(activity.vodMovieDetail.getPlay_url().get(activity.vodMovieUrl.getUrlIndex()).getPlay_url());
                       String playUrl = activity.vodMovieUrl.getPlayUrl();
                       if (TextUtils.isEmpty(playUrl)) {
                           return;
                       }

                       // The "http" prefix test also covers https. Any other path is treated as
                       // relative to the current VOD host, e.g. "/m/1.m3u8" becomes the host
                       // followed by that path.
                       if (!playUrl.startsWith("http")) {
                           playUrl = String.format("%s%s", activity.hostUtil.getCurVodHost(), playUrl);
                       }
                       // Saved progress is applied right after the path is set, so playback
                       // resumes where the record left off, or at 0 for a fresh episode.
                       activity.videoView.setVideoPath(playUrl);
                       activity.videoView.seekTo(activity.vodMovieUrl.getPlayProgress());
                       activity.startPlay();
                       showLoadingView(activity, true);
                       // Watchdog: unless onPrepared or a buffering-end callback removes it within
                       // 30 seconds, message 48 fires and the host is switched for a retry.
                       Utils.sendMsg(this, 48, 30000L);
                   }

                    break;
                }
                // Shared by the watchdog and ErrorListener. It marks the next URL build to use the
                // next data host, then replays through message 41.
                case 48:
                    activity.needNextHost = true;
                    Utils.sendMsg(this, 41);
                    break;
                // Deferred seek posted 500 ms after the last key press, scroll or drag, so a burst
                // of adjustments ends in one player seek.
                case 12: {
                    int seekPos = msg.arg1;

                    // A target exactly at the end is pulled back by 15 s, so the seek does not
                    // land on completion. For example, 600000 ms becomes 585000 ms.
                    if (seekPos == activity.videoView.getDuration()) {
                        seekPos = seekPos -15000;
                    }
                    activity.videoView.seekTo(seekPos);
                    Utils.sendMsg(this, 11, 1000L);
                    break;
                }
                // Auto-hide for the controls, normally posted 5 s after the last interaction. It
                // also drops a pending seek and stops the periodic refresh.
                case 13: {
                    Utils.removeMsg(this, 12);
                    Utils.removeMsg(this, 11);
                    activity.videoRtrlRootV.setVisibility(View.GONE);
                    activity.movieTitleV.setVisibility(View.GONE);
                    break;
                }
                // Self-re-posting progress refresh with a period of 1000 / mSpeed ms, e.g. 500 ms
                // at speed 2. It keeps running until removed by messages 13, a seek, completion,
                // moveToVideo or onDestroy.
                case 11: {
                    long delay = (long) (1000.0F / activity.mSpeed);
                    activity.upateVideoCtrlSeekBar();
                    Utils.sendMsg(this, 11, delay);
                    break;
                }
                // The object is a Boolean. Showing the loader stops any running speed scan before
                // starting a new SpeedTask that reports to this handler, so only one scan is kept;
                // hiding the loader stops the scan.
                case 9: {
                    boolean flag = (Boolean) msg.obj;
                    if (activity.detailLoadRootV != null){
                        activity.detailLoadRootV.setVisibility(flag ? View.VISIBLE : View.GONE);
                    }

                    // The SpeedTask is given this handler; message 10 below shows text on the
                    // loading view.
                    if (flag) {
                        VodManager instance = VodManager.getInstance();
                        instance.stopScanSpeedTask();
                        instance.speedFuture = instance.submitTask(instance.speedTask = new VodManager.SpeedTask(this));
                    }else{
                        VodManager.getInstance().stopScanSpeedTask();
                    }
                    break;
                }
                // Net-speed text; it is written only while the loading view is on screen.
                case 10: {
                    String msgobj = (String) msg.obj;
                    if (activity.detailLoadRootV.isShown()) {
                        activity.speedV.setText(msgobj);
                    }
                    break;
                }
                // Appends related titles to the fragment's adapter. A null bundle, list, fragment
                // or adapter makes this a no-op.
                case 3: {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        List<Movie_list> movies = bundle.getParcelableArrayList(activity.getString(R.string.load_datas));
                        if (movies != null && activity.detailFragment != null) {
                            VodAdapter adapter = activity.detailFragment.relatedAdapter;
                            if (adapter != null) {
                                // count is refreshed after the append, and the insert range starts
                                // at the old size. For example, 10 existing plus 5 new notifies
                                // positions 10 to 14.
                                adapter.movies.addAll(movies);
                                adapter.count = adapter.movies != null ? adapter.movies.size() : 0;
                                adapter.notifyItemRangeInserted(adapter.movies.size() - movies.size(), movies.size());
                            }
                        }
                    }
                    break;
                }
                // Reads the cached detail for this title from DBMgr. Without a row nothing
                // happens: no panel, poster or playback.
                case 7: {
                    MovieDetail des = DBMgr.Ins().queryVodMovieDetail(activity.vodMovie.getVod_id());
                    if (des != null){
                        activity.vodMovieDetail = des;
                        // The fragment is built only once per activity. A later message 7 reuses
                        // it, with its bound LocalMovie left unchanged.
                        if (activity.detailFragment == null){
                            LocalMovie query = DBMgr.Ins()
                                .queryPlayedMovieUrl(activity.vodMovieDetail.getVod_id());
                            // No saved record means a first viewing: a history entry at episode 0
                            // with progress 0 and the first play URL.
                            if (query == null) {
                                query = new LocalMovie();
                                query.setIsFav(false);
                                query.setIsHis(true);
                                query.setUrlIndex(0);
                                query.setVod_id(activity.vodMovieDetail.getVod_id());
                                query.setVod_pic(activity.vodMovieDetail.getVod_pic());
                                query.setVod_thumb(activity.vodMovieDetail.getVod_pic_thumb());
                                query.setName(activity.vodMovieDetail.getName());
                                query.setPlayProgress(0);
                                query.setPlayUrl(activity.vodMovieDetail.getPlay_url().get(0).getPlay_url());
                            }
                            activity.detailFragment = new DetailFragment(activity.vodMovie, activity.vodMovieDetail, query);
                        }
                        activity.showDetailFragment();
                        FragmentManager fragmentManager = activity.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();

                        transaction.replace(R.id.fragment_container, activity.detailFragment);
                        // now: the related row (message 3, right after 7) needs the panel's views
                        transaction.commitNow();

                        // The thumbnail path gets the same relative-to-host handling as play URLs,
                        // checked against both schemes explicitly.
                        String movieImagePath = activity.vodMovie.getVod_pic_thumb();

                        if (!movieImagePath.startsWith("http://") && !movieImagePath.startsWith("https://")) {
                            movieImagePath = String.format("%s%s", activity.hostUtil.getCurVodHost(),
                                    movieImagePath);


                        }
                        // 创建图片加载选项
                        RequestOptions requestOptions = new RequestOptions()
                                .override(activity.vod_bg.getWidth(), activity.vod_bg.getHeight())  // 预先设置目标视图的尺寸
                                .centerCrop();  // 设置缩放类型

                        // 使用Glide加载图片
                        Glide.with(activity)
                                .load(movieImagePath)
                                .placeholder(R.drawable.default_poster)

                                .error(R.drawable.default_poster)
                                .apply(requestOptions)
                                .into(activity.vod_bg);
                    }
                    break;
                }
                // Starts or restarts playback. It hides the poster and saves the current position,
                // which only happens while playing. It then passes this handler to
                // VodManager.recordPlayedMovie, which the other paths rely on to continue
                // playback.
                case 41:{
                    activity.vod_bg.setVisibility(View.GONE);
                    // Saving before the restart keeps the resume point when a host switch, decode
                    // change or token refresh replays the same episode.
                    activity.addRecordUrl();
                    VodManager.getInstance().recordPlayedMovie(activity, activity.vodMovieDetail, this);
                }
                    break;
                // The bundle holds the parsed subtitle source under the sub_src_path key; the view
                // shows it with an empty second argument.
                case 61: {
                    Bundle bd = msg.getData();
                    if (bd != null) {
                        if (activity.subtitleView != null) {
                            bd.toString();
                            activity.subtitleView.showSubtitle(
                                bd.getString(activity.getString(R.string.sub_src_path)), "");
                        }
                    }
                    Utils.sendMsg(this, 60);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Scroll base as a percentage from 0 to 100, captured in onDown; horizontal drags are added to
     * it.
     */
    private int oldVProgress;
    /**
     * Scroll state: 0 until the first move decides the direction, 3 once a horizontal seek drag is
     * in progress.
     */
    private int mScrollMode = 0;
    /**
     * Pixels by which the horizontal move must exceed the vertical one for a scroll to count as a
     * seek drag.
     */
    private int offsetX = 1;
    /**
     * Screen width in pixels; a drag of this length maps to 100% of the duration.
     */
    private int upDownMaxDistance;



    /**
     * Persists the current position to DBMgr. It does nothing while not playing, so a paused or
     * stopped player does not overwrite the stored resume point.
     */
    public final void addRecordUrl() {
        if (vodMovieUrl != null && videoView != null) {

            if (videoView.isPlaying() == false) {
                return;
            }

            int progress = videoView.getCurrentPosition();
            // Negative positions are clamped to 0 before storing.
            progress = progress < 0 ? 0 : progress;

            vodMovieUrl.setPlayProgress(progress);
            DBMgr.Ins().insertPlayedMovieUrl(vodMovieUrl);
        }

    }

    /**
     * Shows the given drawable on the centre overlay.
     */
    public final void showVideoStepAnimation(int resID, int timeout) {
        if (opV != null){
            opV.setVisibility(View.VISIBLE);
            opV.setBackgroundResource(resID);

            // A negative timeout leaves the icon up until something else hides it; this is used
            // for the pause icon.
            if (timeout < 0){
                return;
            }

            // Replaces any pending hide, so each press restarts the timeout instead of being cut
            // short by an earlier one.
            delayTask.cancelAndDelayRun(() -> opV.setVisibility(View.GONE), timeout);
        }
    }


    /**
     * The title and control bar always change together. The seek handlers test that both are shown
     * to decide whether a press seeks or only reveals the bar.
     */
    public final void changeVideoFrameVisibility(boolean show) {
        if (show) {
            movieTitleV.setVisibility(View.VISIBLE);
            videoRtrlRootV.setVisibility(View.VISIBLE);
        }else{
            movieTitleV.setVisibility(View.GONE);
            videoRtrlRootV.setVisibility(View.GONE);
        }
    }

    /**
     * Switches episode by forward (+1 or -1) with wrap-around. The new index is persisted as
     * history, and VodManager.recordPlayedMovie is called with the handler to continue playback.
     */
    public final void moveToVideo(int forward) {
        int tmpMovieDetailCount = vodMovieDetail.getPlay_url().size();
        int curProgress = vodMovieUrl.getUrlIndex();
        Resources resources = getResources();
        // A single play URL has no other episode, so only a toast is shown and playback is
        // untouched.
        if (tmpMovieDetailCount <= 1) {
            String toastTitle = getString(
                forward > 0 ?
                    R.string.no_next_episode :
                    R.string.no_previous_episode);
            EXUtils.showToast(
                this,
                toastTitle,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0,
                (int) resources.getDimension(R.dimen.toast_y),
                (int) resources.getDimension(R.dimen.toast_text_size)
            );

            return;
        }
        // Marking the player unprepared makes gestures and the centre key ignore input until the
        // next onPrepared.
        this.isParpared = false;
        // The refresh loop and any pending seek are stopped so they cannot act on the old episode.
        Utils.removeMsg(this.mHandler, 11);
        Utils.removeMsg(this.mHandler, 12);
        vodMovieUrl.setPlayProgress(0);
        // totalTimestamp is in seconds, this takes milliseconds (as completion's getDuration())
        upateVideoCtrlSeekBar(totalTimestamp * 1000);

        opV.setVisibility(View.GONE);

        // New index equals the old index plus forward; both variables receive the sum.
        int newProgress = curProgress += forward;

        // Wrap-around: with 5 URLs, index 4 + 1 becomes 0 and index 0 - 1 becomes 4.
        if (tmpMovieDetailCount <= newProgress) {
            newProgress = 0;
        } else if (newProgress < 0) {
            newProgress = tmpMovieDetailCount - 1;
        }

        vodMovieUrl.setUrlIndex(newProgress);

        // Stored with progress 0 (set above), so the new episode starts from the beginning.
        DBMgr.Ins().insertHisMovie(vodMovieUrl);
        VodManager instance = VodManager.getInstance();
        instance.recordPlayedMovie(this, vodMovieDetail, mHandler);

        String des = getString(R.string.switch_episode, newProgress+1);
        DetailFragment fragment = detailFragment;
        if (fragment != null){
            fragment.bindMovie(vodMovie, vodMovieUrl);
        }
        EXUtils.showToast(
            this,
            des,
            Gravity.TOP | Gravity.CENTER_HORIZONTAL,
            0,
            (int) resources.getDimension(R.dimen.toast_y),
            (int) resources.getDimension(R.dimen.toast_text_size)
        );
    }

    /**
     * Wires the views and listeners and starts the detail scan. The handler must exist first,
     * because every listener and task created here posts to it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        openSpeech = true;


        // The screen width is the full-scale distance for horizontal seek drags.
        upDownMaxDistance = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
        Bundle data = getIntent().getExtras();
        if (data != null) {
            vodMovie = data.getParcelable(getString(R.string.load_datas));
        }

        mHandler = new MainHandler(this);

        exActer = VodManager.getInstance();
        hostUtil = HostUtil.Ins();

        mOnKeyListener = new VideoKeyListener(this);
        mediaPlayerPreparedListener = new PreparedListener(this);
        mediaPlayerErrorListener = new ErrorListener(this);
        mediaPlayerInfoListener = new InfoListener(this);
        mediaPlayerCompletionListener = new CompletionListener(this);
        mOnTouchListener = new TouchListener(this);
        subLangListener = new SubtitleSelectListener(this);
        subLangWindow = new SubLangWindow(this);


        this.audioTrackDatas = new ArrayList<DetailsRvItem>();

        videoView = findViewById(R.id.detail_video_view);
        fragment_container = findViewById(R.id.fragment_container);
        detailLoadRootV = findViewById(R.id.detail_load_root);
        speedV = findViewById(R.id.detail_load_net_speed_tv);
        movieTitleV = findViewById(R.id.tv_detail_video_display_title);
        videoRtrlRootV = findViewById(R.id.detail_video_root);
        seekBarV = findViewById(R.id.detail_video_ctrl_seek_bar);
        seekBarTotalTimeV = findViewById(R.id.detail_video_ctrl_time_sum);
        opV = findViewById(R.id.detail_video_op);
        seekBarCurTimeV = findViewById(R.id.detail_video_ctrl_time_current);
        seekBarImgV = findViewById(R.id.detail_video_ctrl_pause);
        vod_bg = findViewById(R.id.vod_bg);
        rootV = findViewById(R.id.detail_video_rootview);
        subtitleView = findViewById(R.id.detail_subtitle_view);

        videoView.setOnPreparedListener(mediaPlayerPreparedListener);
        videoView.setOnErrorListener(mediaPlayerErrorListener);
        videoView.setOnInfoListener(mediaPlayerInfoListener);
        videoView.setOnCompletionListener(mediaPlayerCompletionListener);
        videoView.setOnKeyListener(mOnKeyListener);
        rootV.setOnTouchListener(mOnTouchListener);

        // Detail loading runs on VodManager's executor and reports back through message 7.
        if (vodMovie != null) {
            vodMovie.toString();
            VodManager manager = VodManager.getInstance();
            // The previous detail scan held by the shared VodManager is cancelled, so only this
            // title's scan stays pending.
            if (manager.detailsFuture != null) {
                manager.detailsFuture.cancel(true);
                manager.detailsFuture = null;
            }
            manager.detailsFuture = manager.submitTask(
                new VodManager.ScanMovieDetailsTask(manager, this, vodMovie, mHandler));

        }

        // Only user-driven progress changes are acted on by this listener.
        seekBarV.setOnSeekBarChangeListener(
            mOnSeekBarChangeListener = new SeekBarListener(this)
        );

        // Posted so it runs once the view is attached. mResolution starts at 0, which
        // changePlayerResolution turns into 4.
        videoView.post(() -> changePlayerResolution((int) mResolution));


    }

    /**
     * Only 4, 5 and 6 are accepted; any other value becomes 4. The render view is updated only
     * when the value changes, but the value is always saved under the app_resolution key.
     */
    public void changePlayerResolution(int resolution) {
        if (resolution != 5 && resolution != 4 && resolution != 6) {
            resolution = 4;
        }
        if (this.videoView != null) {
            if (videoView.currentAspectRatio != resolution) {
                videoView.currentAspectRatio = resolution;
                IRenderView renderView = videoView.renderView;
                if (renderView != null) {
                    renderView.setAspectRatio(resolution);
                }
            }
        }

        AppAdapter.Ins().saveInt(getString(R.string.app_resolution), resolution);
    }


    /**
     * Releases the player, cancels subtitle parsing and breaks the reference chains between the
     * subtitle window, its adapter and its listeners.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();

        // videoView is nulled, so later calls that check it, such as isPlaying, return early.
        if (videoView != null) {
            videoView.release();
            videoView = null;
        }

        // Cancels the shared loader's in-flight parse so it stops working for this screen.
        if (subLangWindow != null) {
            SubtitleLoader loader = SubtitleLoader.getInstance();
            if (loader.parseFuture != null) {
                loader.parseFuture.cancel(true);
                loader.parseFuture = null;
            }
            SubtitleLoader.current = null;
            if (subLangWindow.listView != null){
                subLangWindow.listView.setAdapter(null);
                subLangWindow.listView = null;
            }

            if (subLangWindow.adapter != null){
                subLangWindow.adapter.delListener(subLangWindow.itemClickListener);
                if (subLangWindow.adapter.items != null) {
                    subLangWindow.adapter.items.clear();
                    subLangWindow.adapter.items = null;
                }
                if (subLangWindow.adapter.clickHandler != null) {
                    subLangWindow.adapter.clickHandler.owner = null;
                    subLangWindow.adapter.clickHandler = null;
                }
                subLangWindow.adapter.callback = null;
                subLangWindow.adapter = null;
            }

            if (subLangWindow.listeners != null) {
                subLangWindow.listeners.clear();
                subLangWindow.listeners = null;
            }

            if (subLangWindow.itemClickListener != null) {
                subLangWindow.itemClickListener.window = null;
                subLangWindow.itemClickListener = null;
            }


            subLangWindow = null;
        }


        if (null != subLangListener) {
            subLangListener.activity = null;
            subLangListener = null;
        }

        if (null != subtitleView) {
            subtitleView.release();
        }

        // Unregistering the action listener stops VodManager from calling onToken after
        // destruction.
        if (exActer != null) {
            exActer.delActListener(mActListener);
        }

        vodMovieUrl = null;
        vodMovie = null;
        // All pending messages are dropped before the back-reference is cleared, so no delayed
        // refresh, hide, seek or watchdog runs afterwards.
        if (null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.activity = null;
            mHandler = null;
        }
        if (null != mActListener) {
            mActListener.activity = null;
            mActListener = null;
        }

        if (null != mOnKeyListener) {
            mOnKeyListener.activity = null;
            mOnKeyListener = null;
        }

        if (null != mOnSeekBarChangeListener) {
            mOnSeekBarChangeListener.activity = null;
            mOnSeekBarChangeListener = null;
        }

    }

    /**
     * Handles keys that reach the activity. Some return false without calling super to swallow
     * them; the others fall through to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        MLog.d(TAG, "onKeyDown " + keyCode);
        MLog.d(TAG, "onKeyDown " + event.getScanCode());
        switch (keyCode) {
            // Keys without a key code are told apart by scan code. Two of them change episode and
            // two of them seek, and each only acts while playing.
            case KeyEvent.KEYCODE_UNKNOWN: {
                int scanCode = event.getScanCode();
                switch (scanCode) {
                    case 168: {
                        if (videoView.isPlaying()) {
                            moveToVideo(-1);
                        }
                        break;
                    }
                    case 208: {
                        if (videoView.isPlaying()) {
                            moveToVideo(1);
                        }
                        break;
                    }
                    // The first press reveals the bar and takes the player position as the base.
                    // Further presses while the bar is shown step it back by seekEach, clamp it at
                    // 0, preview it and defer the seek by 500 ms.
                    case 165: {
                        if (videoView.isPlaying()) {
                            Utils.removeMsg(mHandler, 13);
                            if (videoRtrlRootV.isShown() && movieTitleV.isShown()) {
                                Utils.removeMsg(mHandler, 12);
                                Utils.removeMsg(mHandler, 11);
                                // For example, at 20000 ms two presses give 5000 ms and then 0,
                                // and only one seek to 0 runs.
                                curPlayPosition -= seekEach;
                                if (curPlayPosition < 0) {
                                    curPlayPosition = 0;
                                }
                                upateVideoCtrlSeekBar(curPlayPosition);
                                Utils.sendMsgArg1(mHandler, curPlayPosition, 12, 500L);
                                showVideoStepAnimation(R.drawable.ic_step_rewind, 500);
                            } else {
                                // This is the reveal-only press: no seek. curPlayPosition is
                                // synced so the next press steps from the real position.
                                changeVideoFrameVisibility(true);
                                // 更新进度
                                upateVideoCtrlSeekBar();
                                // 开始更新进度条
                                curPlayPosition = videoView.getCurrentPosition();
                                Utils.sendMsg(mHandler, 11, 1000L);
                            }
                            // The auto-hide was removed above and is re-armed here, so the
                            // controls stay up for 5 s after the last press.
                            Utils.sendMsg(mHandler, 13, 5000L);
                        }
                        break;
                    }
                    case 163: {
                        if (videoView.isPlaying()) {
                            Utils.removeMsg(mHandler, 13);
                            if (videoRtrlRootV.isShown() && movieTitleV.isShown()) {
                                Utils.removeMsg(mHandler, 12);
                                Utils.removeMsg(mHandler, 11);
                                curPlayPosition += seekEach;
                                if (curPlayPosition > videoView.getDuration()) {
                                    curPlayPosition = videoView.getDuration();
                                }
                                upateVideoCtrlSeekBar(curPlayPosition);
                                Utils.sendMsgArg1(mHandler, curPlayPosition, 12, 500L);
                                showVideoStepAnimation(R.drawable.ic_step_forward, 500);
                            } else {
                                changeVideoFrameVisibility(true);
                                // 更新进度
                                upateVideoCtrlSeekBar();
                                // 开始更新进度条
                                curPlayPosition = videoView.getCurrentPosition();
                                Utils.sendMsg(mHandler, 11, 1000L);
                            }
                            Utils.sendMsg(mHandler, 13, 5000L);
                        }
                        break;
                    }
                }
                // After handling, scan-code keys still go to the default activity handling.
                return super.onKeyDown(keyCode, event);
            }
            // Back first hides the controls, then reopens a hidden detail panel; only when both
            // are already in place does default back handling run.
            case KeyEvent.KEYCODE_BACK: {
                if (videoRtrlRootV.isShown() && movieTitleV.isShown()) {
                    Utils.sendMsg(mHandler, 13);
                    return false;
                }
                if (fragment_container.getVisibility() == View.GONE) {
                    showDetailFragment();
                    return false;
                }
                break;
            }
            // The settings dialog opens only from plain full-screen playback: panel hidden,
            // controls hidden and the video playing.
            case KeyEvent.KEYCODE_MENU: {
                if (fragment_container.getVisibility() == View.GONE && !videoRtrlRootV.isShown()
                        && !movieTitleV.isShown() && videoView.isPlaying()) {
                    showDspeedDialog();
                    return false;
                }
                break;
            }
            // Pausing leaves a persistent pause icon and shows the controls; resuming hides them
            // through startPlay.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    showVideoStepAnimation(R.drawable.ic_paused, -1);
                    seekBarImgV.setImageResource(R.drawable.ic_ctrl_play);
                    changeVideoFrameVisibility(true);
                } else {
                    startPlay();
                }
                // Restarts the progress refresh in both branches, so the time label is current
                // when the controls are shown.
                Utils.sendMsg(mHandler, 11, 1000L);
                break;
            }
            default: {
                break;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        super.onPause();

    }

    /**
     * Runs before onStart. tmpStoped is still true from onStop, so if the panel was hidden (the
     * viewer was watching), onToken refreshes the headers and replays through message 41.
     */
    @Override
    public final void onRestart() {
        super.onRestart();
        fragment_container.getVisibility();
        if (fragment_container.getVisibility() != View.VISIBLE) {
            mActListener.onToken();
        }

    }

    /**
     * Re-adds the subtitle listener that onStop removed, checking first so it is never registered
     * twice.
     */
    @Override
    public final void onResume() {
        super.onResume();

        if (null != subLangWindow && null != subLangListener) {
            ArrayList<SubLangWindow.OnSelectListener> tmpListeners = subLangWindow.listeners;
            if (tmpListeners != null) {
                if (!tmpListeners.contains(subLangListener)){
                    subLangWindow.listeners.add(subLangListener);
                }
            }
        }
    }

    /**
     * tmpStoped is cleared before onToken is called, so this call only refreshes the player's
     * request headers. The restart path has already run in onRestart.
     */
    @Override
    public final void onStart() {
        super.onStart();
        tmpStoped = false;
        if (mActListener == null) {
            mActListener = new ActListener(this);
        }

        if (exActer != null) {
            exActer.addActListener(mActListener);
        }

        if (!tmpStoped) {
            mActListener.onToken();
        }

    }

    /**
     * Saves the position and stops the player; setting tmpStoped afterwards lets the next
     * onRestart replay.
     */
    @Override
    public final void onStop() {
        super.onStop();
        stopPlay();
        tmpStoped = true;

        // The subtitle listener is detached while stopped, so a selection cannot start a parse
        // without a visible player.
        if (null != subLangWindow && null != subLangListener) {
            ArrayList<SubLangWindow.OnSelectListener> tmpListeners = subLangWindow.listeners;
            if (tmpListeners != null) {
                tmpListeners.remove(subLangListener);
            }
        }
    }

    /**
     * Fades the panel out and moves focus to the video view, so D-pad keys reach VideoKeyListener.
     */
    public void hideDetailFragment() {
        Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        fragment_container.startAnimation(fadeOut);
        fragment_container.setVisibility(View.GONE);
        videoView.setFocusableInTouchMode(true);
        // The video view becomes focusable in touch mode first, so the focus change can take
        // effect in touch mode too.
        Utils.changeViewFocus(videoView, true, true);
    }


    /**
     * Finishes a (re)load: cancels the watchdog, marks the player ready, hides the loader, sets
     * the total time, then loads the default subtitle and rebuilds the audio-track list.
     */
    public static final class PreparedListener implements IMediaPlayer.OnPreparedListener {
        public DetailActivity activity;

        public PreparedListener(DetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onPrepared(IMediaPlayer mp) {

            if (null == activity) {
                return;
            }

            Utils.removeMsg(activity.mHandler, 48);

            activity.isParpared = true;
            showLoadingView(activity, false);

            // Whole seconds, truncated: a duration of 5400500 ms gives 5400 s.
            activity.totalTimestamp = activity.videoView.getDuration() / 1000;
            activity.seekBarTotalTimeV.setText(EXUtils.secToTime(activity.totalTimestamp));

            // The subtitle controller reads timing from this player instance, so it must be
            // updated after each new prepare.
            activity.subtitleView.controller.player = mp;

            if (activity.subLangListener != null) {
                // An empty key requests the default subtitle for the title through getSubtitle.
                activity.subLangListener.onSubtitleSelected("");
            }
            DetailActivity.refreshAudioTracks(activity);
        }
    }


    /**
     * Looks up the subtitle path for the given key in the detail and joins it to the current data
     * host with a slash. It returns null when no detail is loaded; an empty path is returned
     * without the host.
     */
    public String getSubtitle(String vodMovieString) {
        String in;
        if (vodMovieDetail == null){
            in = null;
        }else{
            in = vodMovieDetail.getSubtitles(vodMovieString);
        }
        

        if (!TextUtils.isEmpty(in)) {
            HostUtil h = HostUtil.Ins();
            String vos = h.getCurDataHost();
            in = String.format("%s/%s", vos, in);
        }

        return in;
    }


    /**
     * Any player error triggers the message-48 path at once: host switch flag, then replay through
     * message 41.
     */
    public static final class ErrorListener implements IMediaPlayer.OnErrorListener {
        public DetailActivity activity;

        public ErrorListener(DetailActivity host) {
            this.activity = host;
        }

        @Override
        public final boolean onError(IMediaPlayer mp, int what, int extra) {

            if (null == activity) {
                return false;
            }
            activity.isParpared = false;
            // Sent without delay, unlike the 30-second buffering watchdog.
            Utils.sendMsg(activity.mHandler, 48);
            return false;
        }
    }

    /**
     * Buffering start shows the loader and arms the 30-second watchdog; buffering end disarms it,
     * resumes if needed and hides the loader. Other info codes are ignored.
     */
    public static final class InfoListener implements IMediaPlayer.OnInfoListener {
        public DetailActivity activity;

        public InfoListener(DetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
            if (activity == null) {
                return false;
            }
            switch (what) {
                // If buffering does not end within 30 s, message 48 retries with the next host.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    showLoadingView(activity, true);
                    Utils.sendMsg(
                        activity.mHandler,
                        48,
                        30000L);
                    break;
                // start is called only when not already playing, so playback resumes after a
                // stall.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Utils.removeMsg(activity.mHandler, 48);
                    if (!activity.videoView.isPlaying()) {
                        activity.videoView.start();
                    }
                    showLoadingView(activity, false);
                    break;
            }
            return false;
        }
    }

    /**
     * On completion the position is reset to 0. The detail panel reopens after the last episode;
     * otherwise the next episode is bound and played through message 41.
     */
    public static final class CompletionListener implements IMediaPlayer.OnCompletionListener {
        public DetailActivity activity;

        public CompletionListener(DetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public final void onCompletion(IMediaPlayer mp) {
            if (activity == null) {
                return;
            }
            // The refresh and seek messages are cleared and the bar is set to the end before the
            // next step is decided.
            activity.isParpared = false;
            Utils.removeMsg(activity.mHandler, 11);
            Utils.removeMsg(activity.mHandler, 12);
            activity.vodMovieUrl.setPlayProgress(0);
            activity.upateVideoCtrlSeekBar(activity.videoView.getDuration());

            activity.opV.setVisibility(View.GONE);

            int tmpUrlCount = activity.vodMovieDetail.getPlay_url().size();
            // Index + 1 equal to the URL count means the last episode, e.g. 3 URLs at index 2; a
            // single-URL title at index 0 also ends here.
            if (tmpUrlCount == activity.vodMovieUrl.getUrlIndex() + 1) {
                activity.showDetailFragment();
            } else if (tmpUrlCount > 1) {
                activity.vodMovieUrl.setUrlIndex(activity.vodMovieUrl.getUrlIndex() + 1);

                if (activity.detailFragment != null){
                    activity.detailFragment.bindMovie(activity.vodMovie, activity.vodMovieUrl);
                }
                Utils.sendMsg(activity.mHandler, 41);
            }
        }
    }

    /**
     * Remote keys delivered to the focused video view. Only key-down events are handled, and false
     * is returned so the event still continues to default handling.
     */
    public static final class VideoKeyListener implements View.OnKeyListener {
        public DetailActivity activity;

        public VideoKeyListener(DetailActivity act) {
            this.activity = act;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            System.out.println("onKey " + event);
            // Key-up events are ignored, so each press acts once.
            if (event.getAction() == KeyEvent.ACTION_UP || activity == null) {
                return false;
            }

            int id = v.getId();
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    if (id == R.id.detail_video_view) {
                        // Play and pause toggle only after onPrepared and while the loader is
                        // hidden, so a press during loading is ignored.
                        if (activity.isParpared && activity.detailLoadRootV.getVisibility() == View.GONE) {
                            if (activity.videoView.isPlaying()) {
                                activity.videoView.pause();

                                activity.showVideoStepAnimation(R.drawable.ic_paused, -1);

                                activity.seekBarImgV.setImageResource(R.drawable.ic_ctrl_play);
                                activity.changeVideoFrameVisibility(true);
                            } else {
                                activity.startPlay();
                            }
                            Utils.sendMsg(activity.mHandler, 11, 1000L);
                        }
                    }
                    break;
                // Same reveal-then-step scheme as the scan-code keys in onKeyDown: the first press
                // shows the bar, later presses move curPlayPosition by seekEach (clamped to the
                // duration) and defer the seek by 500 ms.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD: {
                    if (id == R.id.detail_video_view) {
                        Utils.removeMsg(activity.mHandler, 13);
                        if (activity.videoRtrlRootV.isShown() && activity.movieTitleV.isShown()){
                            Utils.removeMsg(activity.mHandler, 12);
                            Utils.removeMsg(activity.mHandler, 11);
                            activity.curPlayPosition += activity.seekEach;
                            if (activity.curPlayPosition > activity.videoView.getDuration()) {
                                activity.curPlayPosition = activity.videoView.getDuration();
                            }
                            activity.upateVideoCtrlSeekBar(activity.curPlayPosition);
                            Utils.sendMsgArg1(activity.mHandler, activity.curPlayPosition, 12, 500L);
                            activity.showVideoStepAnimation(R.drawable.ic_step_forward, 500);
                        }else{
                            activity.changeVideoFrameVisibility(true);
                            // 更新进度
                            activity.upateVideoCtrlSeekBar();
                            // 开始更新进度条
                            activity.curPlayPosition = activity.videoView.getCurrentPosition();
                            Utils.sendMsg(activity.mHandler, 11, 1000L);
                        }
                        Utils.sendMsg(activity.mHandler, 13, 5000L);
                    }
                }
                break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MEDIA_REWIND: {
                    if (id == R.id.detail_video_view) {
                        Utils.removeMsg(activity.mHandler, 13);
                        if (activity.videoRtrlRootV.isShown() && activity.movieTitleV.isShown()) {
                            Utils.removeMsg(activity.mHandler, 12);
                            Utils.removeMsg(activity.mHandler, 11);
                            activity.curPlayPosition -= activity.seekEach;
                            if (activity.curPlayPosition < 0) {
                                activity.curPlayPosition = 0;
                            }
                            activity.upateVideoCtrlSeekBar(activity.curPlayPosition);
                            Utils.sendMsgArg1(activity.mHandler, activity.curPlayPosition, 12, 500L);
                            activity.showVideoStepAnimation(R.drawable.ic_step_rewind, 500);
                        }else{
                            // 显示遥控界面
                            activity.changeVideoFrameVisibility(true);
                            // 更新进度
                            activity.upateVideoCtrlSeekBar();
                            // 开始更新进度条
                            activity.curPlayPosition = activity.videoView.getCurrentPosition();
                            Utils.sendMsg(activity.mHandler, 11, 1000L);
                        }
                        Utils.sendMsg(activity.mHandler, 13, 5000L);
                    }
                }
                break;
                // Previous and next episode go through moveToVideo, which wraps around at either
                // end.
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    if (id == R.id.detail_video_view) {
                        activity.moveToVideo(-1);
                        return false;
                    }
                break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (id == R.id.detail_video_view) {
                        activity.moveToVideo(1);
                        return false;
                    }
                    return false;
                default: {
                    break;
                }
            }
            return false;
        }
    }

    /**
     * Scroll-mode values; onScroll switches on the literals 0 and 3, which equal NONE and FF_REW.
     */
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int FF_REW = 3;
    private static final int NONE = 0;
    public static final int defaultIndex = 0;
    /**
     * Only one settings dialog exists at a time; showDspeedDialog dismisses the old one first.
     */
    private DetailsDialog dSpeedDialog;
    /**
     * Routes raw touches on the root view into GestureHelper with a GestureListener bound to the
     * activity.
     */
    public static final class TouchListener implements View.OnTouchListener {
        public GestureHelper gestureDetector;

        public TouchListener(DetailActivity activity) {
            gestureDetector = new GestureHelper(activity,
                new GestureListener(activity));
        }

        /**
         * 播放器Touch
         */
        @Override
        public final boolean onTouch(View view, MotionEvent event) {
            // The detector is fed only inside this log call, so the call must stay when editing
            // the log line. Returning true keeps the root view receiving the rest of the gesture.
            MLog.d(TAG, "onTouch " + gestureDetector.onTouchEvent(event));
            return true;
        }
    }

    /**
     * Touch gestures on the player: a horizontal drag seeks by percentage of screen width, a tap
     * on the right quarter opens settings, and other taps toggle play and pause.
     */
    public static final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        public DetailActivity activity;

        public GestureListener(DetailActivity activity) {
            this.activity = activity;
        }

        /**
         * Last clamped drag percentage, reused as the base in onDown when the player is paused.
         */
        public int lastScrollProgress;
        // 处理滑动手势
        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Drags are ignored until the player is prepared.
            MLog.d(TAG, String.format("onScroll distanceX=%f distanceY=%f", distanceX, distanceY));
            if (activity == null || !activity.isParpared()) {
                return true;
            }

            switch (activity.mScrollMode) {
                // Undecided mode: the first move whose horizontal delta beats the vertical one by
                // more than offsetX turns this gesture into a seek drag and reveals the bar.
                case 0: {
                    float distanceX1 = Math.abs(distanceX);
                    float distanceY1 = Math.abs(distanceY);
                    if (distanceX1 - distanceY1 > activity.offsetX) {
                        activity.mScrollMode = 3;
                        Utils.removeMsg(activity.mHandler, 13);
                        Utils.removeMsg(activity.mHandler, 12);
                        if (!activity.videoRtrlRootV.isShown()) {
                            activity.videoRtrlRootV.setVisibility(View.VISIBLE);
                            activity.upateVideoCtrlSeekBar();
                            // 开始更新进度条
                            Utils.sendMsg(activity.mHandler, 11, 1000L);
                        }
                        Utils.sendMsg(activity.mHandler, 13, 5000L);
                    }
                    break;
                }
                // Seek drag: the total horizontal travel since touch-down, as a percentage of the
                // screen width, is added to the base taken in onDown and clamped to 0 to 100.
                case 3: {
                    float x = e2.getX() - e1.getX();
                    Utils.removeMsg(activity.mHandler, 13);
                    Utils.removeMsg(activity.mHandler, 12);
                    Utils.removeMsg(activity.mHandler, 11);
                    // For example, with a width of 1920, a 480 px drag right from a 30% base gives
                    // 25 + 30 = 55%.
                    float tmp = x / activity.upDownMaxDistance * 100;

                    int curV = (int) (tmp + activity.oldVProgress);

                    lastScrollProgress = curV;
                    if (lastScrollProgress > 100) {
                        lastScrollProgress = 100;
                    } else if (lastScrollProgress < 0) {
                        lastScrollProgress = 0;
                    }

                    // The cast to long keeps the product from overflowing int on long media. For
                    // example, 3600 s at 55% gives 1980000 ms.
                    activity.curPlayPosition = (int) ((long) (activity.totalTimestamp * 1000) * lastScrollProgress / 100L);

                    activity.upateVideoCtrlSeekBar(activity.curPlayPosition);
                    // The target goes in arg1 and the percentage in arg2; each later move removes
                    // the pending seek first, so only the final position is applied 500 ms after
                    // the last move.
                    Utils.sendMsgArg12(
                        activity.mHandler,
                        activity.curPlayPosition,
                        lastScrollProgress,
                        12,
                        500L);
                    activity.showVideoStepAnimation(x > 0 ? R.drawable.ic_step_forward : R.drawable.ic_step_rewind, 500);
                    Utils.sendMsg(activity.mHandler, 13, 5000L);
                    break;
                }
            }
            return true;
        }


        /**
         * 按下
         */
        @Override
        public final boolean onDown(MotionEvent e) {
            // Cancels any pending seek and refresh, then records the base percentage for a drag.
            if (activity != null && activity.isParpared()) {
                Utils.removeMsg(activity.mHandler, 12);
                Utils.removeMsg(activity.mHandler, 11);

                MLog.d(TAG, "onDown " + activity.oldVProgress + " old");

                // While playing, the base is the real position; for example, 900000 ms of 3600 s
                // gives 25. A totalTimestamp of 0 gives 0 instead of dividing.
                if (activity.isPlaying()) {
                    activity.oldVProgress = activity.totalTimestamp == 0 ? 0
                            : (int) (activity.videoView.getCurrentPosition() * 100L / (activity.totalTimestamp * 1000));
                } else {
                    // While paused, the last drag percentage is the base, so successive drags
                    // continue from the previewed spot rather than the unmoved player position.
                    activity.oldVProgress = lastScrollProgress;
                }
                MLog.d(TAG, "onDown " + activity.oldVProgress + " new");

                // Each touch-down starts undecided, so direction is judged afresh per gesture;
                // refresh and auto-hide are re-armed.
                activity.mScrollMode = 0;
                Utils.sendMsg(activity.mHandler, 11, 1000L);
                Utils.sendMsg(activity.mHandler, 13, 5000L);
            }
            return false;
        }

        /**
         * 单击 抬起
         */
        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            if (activity == null) {
                return true;
            }
            // The right quarter of the root opens settings. For example, with a width of 1920,
            // taps beyond x = 1440 do so (only when prepared and not loading); any other tap
            // toggles play and pause.
            int needWidth = activity.rootV.getWidth() / 4 * 3;
            float x = e.getX();
            if (x > needWidth) {
                if (activity.isParpared && activity.detailLoadRootV.getVisibility() == View.GONE) {
                    activity.showDspeedDialog();
                }
            } else {
                if (activity.videoView.isPlaying()) {
                    activity.videoView.pause();
                    activity.showVideoStepAnimation(R.drawable.ic_paused, -1);
                    activity.seekBarImgV.setImageResource(R.drawable.ic_ctrl_play);
                    activity.changeVideoFrameVisibility(true);
                } else {
                    activity.startPlay();
                }
                Utils.sendMsg(activity.mHandler, 11, 1000L);
            }
            return true;
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            super.onLongPress(e);

        }
    }

    /**
     * Builds a fresh dialog with the current speed, aspect, decode values and audio rows; its
     * result callback goes to applySetting.
     */
    public final void showDspeedDialog() {
        if (dSpeedDialog != null) {
            dSpeedDialog.dismiss();
            dSpeedDialog = null;
        }

        dSpeedDialog = new DetailsDialog(this, mSpeed, mResolution, mDecode, this.audioTrackDatas);


        dSpeedDialog.show();
        dSpeedDialog.setOnResultListener((value, type) -> applySetting(this, value, type));
    }

    /**
     * Applies one dialog result by type: 0 speed, 1 aspect, 3 decode mode (which restarts
     * playback), 4 subtitle popup, 5 settings dialog, 6 audio track. Other types are ignored.
     */
    public static void applySetting(DetailActivity h, float index, int type2) {
        if (type2 == 0) {
            h.mSpeed = index;
            h.videoView.setSpeed(index);
        } else if (type2 == 1) {
            h.mResolution = index;
            h.changePlayerResolution((int) index);
        } else if (type2 == 3) {
            h.mDecode = index;
            h.changeDec();
        } else if (type2 == 4) {
            SubLangWindow subLangWindow = h.subLangWindow;
            if (subLangWindow != null) {
                View anchorView = h.rootV;
                PopupWindow popupWindow = subLangWindow.popupWindow;
                if (popupWindow != null) {
                    popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
                }
                View listView = subLangWindow.listView;
                if (listView != null && subLangWindow.adapter != null) {
                    // The list gets a DelayedKeyAction 50 ms after the popup is shown.
                    listView.postDelayed(new DelayedKeyAction(subLangWindow, 13), 50L);
                }
            }
        } else if (type2 == 5) {
            // The settings dialog and its listener are created once and reused on later openings.
            if (null == h.mSettingsDialog) {
                h.mSettingsDialog = new SettingsDialog();
                h.mSettingsDialog.setOnSettingListener(new SettingListener(h));
            }

            h.mSettingsDialog.show(h.getSupportFragmentManager(), "SettingsDialog");
        } else if (type2 == 6) {

            // The value is a row index into audioTrackDatas; the row's value holds the player-wide
            // track index built by refreshAudioTracks.
            DetailsRvItem innerArr = h.audioTrackDatas.get((int)index);
            if (innerArr != null){
                int track = Integer.parseInt(innerArr.getVal());
                int currSelTrack = -1;

                IjkMediaPlayer player = utils.ViewUtils.asIjkMediaPlayer(h.videoView.mediaPlayer);
                if (player != null) {
                    currSelTrack = player.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
                }

                // The track is selected only when it differs from the current audio selection, so
                // choosing the active track does nothing.
                if (currSelTrack != track) {
                    IjkMediaPlayer mediaPlayer = utils.ViewUtils.asIjkMediaPlayer(h.videoView.mediaPlayer);

                    if (mediaPlayer != null) {
                        mediaPlayer.selectTrack(track);
                    }
                }
            }
        }
    }



    /**
     * Starts or resumes playback and returns the UI to clean full screen: pause glyph on the bar,
     * no centre icon, controls hidden.
     */
    public void startPlay() {
        // 开始播放
        if (videoView != null) {
            videoView.start();
            seekBarImgV.setImageResource(R.drawable.ic_ctrl_pause);
            opV.setVisibility(View.GONE);
            changeVideoFrameVisibility(false);
        }

    }

    /**
     * Saves the current position regardless of play state, detaches the shared MediaPlayerService
     * player, stops, hides the loader and shows the poster again.
     */
    public void stopPlay(){

        if (videoView != null) {
            // Unlike addRecordUrl, this saves even when paused, so leaving the screen keeps the
            // paused position.
            if (vodMovieUrl != null){
                int curProgress = videoView.getCurrentPosition();
                vodMovieUrl.setPlayProgress(curProgress);
                DBMgr.Ins().insertPlayedMovieUrl(vodMovieUrl);
            }
            MediaPlayerService.setMediaPlayer(null);
            videoView.stopPlayback();
        }

        // Hiding the loader through message 9 also stops the speed scan.
        Utils.sendMsg(
                mHandler,
                Boolean.FALSE,
                9
        );
        // The poster covers the stopped video until message 41 hides it again.
        vod_bg.setVisibility(View.VISIBLE);
    }



    // 更新视频界面progressbar
    public final void upateVideoCtrlSeekBar() {
        // Syncs curPlayPosition to the player, so the next seek press steps from the real
        // position, then draws it. For example, 900 s of 3600 s sets progress to 25 out of 100.
        curPlayPosition = videoView.getCurrentPosition();
        float currSecond = curPlayPosition / 1000f;

        // Skipped before the first prepare, while the total is still 0.
        if (totalTimestamp != 0){
            seekBarV.setProgress((int) (100 * currSecond / totalTimestamp));
            seekBarCurTimeV.setText(EXUtils.secToTime((int) currSecond));
        }

    }

    /**
     * Preview form: draws the given milliseconds without touching the player or curPlayPosition.
     * Seek handlers use it to show a target before message 12 commits it.
     */
    public final void upateVideoCtrlSeekBar(int duration) {
        float currSecond = duration / 1000f;

        if (totalTimestamp != 0) {
            seekBarV.setProgress((int) (100 * currSecond / totalTimestamp));
            seekBarCurTimeV.setText(EXUtils.secToTime((int) currSecond));
        }

    }

    /**
     * Turns user drags on the bar into deferred seeks; programmatic setProgress calls from the
     * refresh are ignored.
     */
    public static final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

        public DetailActivity activity;

        public SeekBarListener(DetailActivity act) {
            this.activity = act;
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Drags are ignored until the player is prepared.
            if (activity != null && fromUser){
                if (!activity.isParpared()) return;
                int duration = activity.videoView.getDuration();
                // Maps bar progress to milliseconds as duration × progress / max. For example,
                // 3600000 × 40 / 100 gives 1440000.
                long l = duration * progress;
                long l1 = l / seekBar.getMax();

                String msg = String.format("onProgressChanged progress=%d seekPos=%d duration=%d increment=%d max=%d",
                        progress,
                        l1,
                        duration,
                        seekBar.getKeyProgressIncrement(),
                        seekBar.getMax()
                );

                Utils.removeMsg(activity.mHandler, 13);
                // The auto-hide is removed above and not re-armed here; the seek is deferred 500
                // ms so a continuous drag seeks once it pauses.
                Utils.sendMsgArg1(activity.mHandler, (int) l1, 12, 500L);
            }
        }
    }

    /**
     * Starts parsing the chosen subtitle, replacing any parse in flight; the result reaches the
     * handler as message 61.
     */
    public static final class SubtitleSelectListener implements SubLangWindow.OnSelectListener {

        public DetailActivity activity;

        public SubtitleSelectListener(DetailActivity a) {
            activity = a;
        }

        @Override
        public final void onSubtitleSelected(String url) {
            if (activity != null) {
                SubtitleLoader loader = SubtitleLoader.getInstance();
                DetailActivity act = activity;
                String subtitle = act.getSubtitle(url);
                MainHandler handler = activity.mHandler;
                // Only one parse runs at a time across the shared loader; the previous one is
                // cancelled with interruption.
                if (loader.parseFuture != null) {
                    loader.parseFuture.cancel(true);
                    loader.parseFuture = null;
                }
                loader.parseFuture = VodManager.getInstance()
                        .submitTask(new SubtitleLoader.ParseTask(act, subtitle, url, handler));
            }
        }
    }

    public boolean isPlaying(){
        if (videoView != null) {
            return videoView.isPlaying();
        }

        return false;
    }

    public void setVodMovie(Movie_list vodMovie) {
        this.vodMovie = vodMovie;
    }

    /**
     * Called by VodManager and the lifecycle methods. It applies fresh request headers to the
     * player and, after a stop, restarts playback once.
     */
    public static final class ActListener extends OnSimpleActListener {
        public DetailActivity activity;

        public ActListener(DetailActivity act) {
            this.activity = act;
        }

        @Override
        public final void onToken() {
            if (activity == null || activity.exActer == null) {
                return;
            }
            // Null headers mean nothing to apply, so neither the headers nor the restart are done.
            Map<String, String> headers = activity.exActer.reqInnerHeaders(activity, false);
            if (null == headers) {
                return;
            }
            if (activity.videoView != null) {
                activity.videoView.setHeaders(headers);
            }

            // The restart needs a loaded detail and a prior onStop; clearing the flag here makes
            // it happen once.
            if (activity.vodMovieDetail != null && activity.tmpStoped) {
                activity.tmpStoped = false;
                Utils.sendMsg(activity.mHandler, 41);
            }
        }
    }

    public boolean isParpared() {
        return isParpared;
    }

    /**
     * Rebuilds the audio rows from the player's track list. Tracks whose format is not
     * IjkMediaFormat are skipped; each audio track gets a 1-based label and its player-wide index
     * as value.
     */
    public static void refreshAudioTracks(DetailActivity activity) {
        if (activity.videoView != null && activity.audioTrackDatas != null){
            activity.audioTrackDatas.clear();
            ITrackInfo[] trackInfo = activity.videoView.getTrackInfo();
            // A null track array is treated as no tracks, leaving the list empty.
            int trackCount = trackInfo == null ? 0 : trackInfo.length;
            int currSelTrack = -1;

            IjkMediaPlayer player = utils.ViewUtils.asIjkMediaPlayer(activity.videoView.mediaPlayer);
            if (player != null) {
                currSelTrack = player.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            }

            // For example, tracks [video, audio, audio] give rows labelled 1 and 2 with values "1"
            // and "2".
            for (int i = 0; i < trackCount; ++i) {
                ITrackInfo tk = trackInfo[i];

                // Only tracks with IjkMediaFormat metadata are listed.
                if (!(tk.getFormat() instanceof IjkMediaFormat)) {
                    continue;
                }

                if (ITrackInfo.MEDIA_TRACK_TYPE_AUDIO == tk.getTrackType()) {
                    if (currSelTrack == i) {
                        currSelTrack = activity.audioTrackDatas.size();
                    }

                    activity.audioTrackDatas
                            .add(
                                    new DetailsRvItem(
                                            activity.getString(R.string.audio_track_fmt, activity.audioTrackDatas.size() + 1),
                                            String.valueOf(i),
                                            1,
                                            null
                                    )
                            );
                }
            }
        }
    }

    /**
     * Sets the decode mode on the view, saves the position if playing, stops the current player
     * and replays through message 41, so the new mode applies to a fresh player.
     */
    public void changeDec() {
        this.videoView.setDecodeMode((int) mDecode);

        // Saved before stopping, because after stopPlayback the player no longer reports as
        // playing and addRecordUrl would skip.
        addRecordUrl();

        if (videoView != null){
            MediaPlayerService.setMediaPlayer(null);
            videoView.stopPlayback();
        }

        // Message 41 restarts playback through VodManager.recordPlayedMovie, resuming from the
        // progress just saved.
        Utils.sendMsg(mHandler, 41);
    }

    /**
     * Routed through message 9 so the loader and speed-scan changes run on the main thread even
     * when called from player callbacks.
     */
    public static void showLoadingView(DetailActivity activity, boolean show) {
        Utils.sendMsg(activity.mHandler, Boolean.valueOf(show), 9);
    }

    /**
     * Fades the panel in and takes focus away from the video view, so D-pad keys drive the panel
     * instead of seeking.
     */
    public void showDetailFragment() {
        fragment_container.setVisibility(View.VISIBLE);
        Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        fragment_container.startAnimation(fadeIn);
        // The video view stops being focusable in touch mode first, so it does not pull focus back
        // from the panel.
        videoView.setFocusableInTouchMode(false);
        Utils.changeViewFocus(videoView, false, false);
    }
}
