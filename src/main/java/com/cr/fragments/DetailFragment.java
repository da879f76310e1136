/*
 * Shows a movie or series detail page that can grow into a full-screen player driven by remote
 * keys and touch. Each nested static listener holds a back-reference to the fragment and reads or
 * changes its fields directly. MHandler is the hub: it fills in the details, starts each play URL,
 * refreshes the seek bar every second, applies delayed seeks, hides the controls and reloads the
 * URL after errors or long buffering. Key, touch and player callbacks mostly post or cancel
 * handler messages instead of acting at once. The play position is written back to the VODMovieUrl
 * and saved through DBMgr on URL changes, reloads and teardown. execExDestroy releases each helper
 * by nulling its back-reference.
 */
package com.cr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseFragment;
import listeners.RvItemListener;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.cr.adapters.JuJiCategoryAdapter;
import com.cr.adapters.JuJiItemAdapter;
import com.cr.exact.ExActer;
import com.data.db.cls.DBMgr;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;
import com.rendara.cls.ActCls;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.views.MarqueeView;
import com.views.UiSeeKBar;
import com.live.media.IjkVideoView;
import com.live.services.MediaPlayerService;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

import app.menu2.RightBottomSpacingDecoration;
import app.menu2.RightSpacingDecoration;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import utils.EXUtils;
import utils.FragmentObserver;

/**
 * All state lives in this fragment; the static helper classes reach it only through their hostCls
 * field, which release() clears so late callbacks return early.
 */
public class DetailFragment extends BaseFragment {
    private static final String TAG = DetailFragment.class.getSimpleName();

    /**
     * Modes for mScrollMode. The gesture code only moves between NONE and FF_REW; VOLUME and
     * BRIGHTNESS are declared for the IntDef but never set.
     */
    private static final int NONE = 0;
    private static final int VOLUME = 1;
    private static final int BRIGHTNESS = 2;
    private static final int FF_REW = 3;

    private DetailFragment.MActListener mActListener;
    private VODMovie vodMovie;
    private VODMovieDetail vodMovieDetail;
    private VODMovieUrl vodMovieUrl;
    private ViewGroup rootV;
    private FrameLayout videoRootV;
    private FrameLayout bottomRootV;
    private FrameLayout videoRtrlRootV;
    private TextView titleV, dyV, yyV, overviewV, speedV;
    private TextView seekBarTitleV, seekBarTotalTimeV, seekBarSpeedV;
    private UiSeeKBar seekBarV;
    private TextView playTipsV;
    private ImageView opV;
    private FrameLayout scrollRootV;
    private MarqueeView scrollV;
    private LinearLayout detailLoadRootV;
    private ImageView coverImgV, statusV;
    private RecyclerView upRvV;
    private RecyclerView downRvV;
    private Button playV, favV, fullScreenV, jujiV;
    private LinearLayout detailsOpRootV;
    private FrameLayout upRootV, downRootV;
    private LinearLayout detailsOverviewRootV, detailsRvRootV;
    private IjkVideoView videoView;
    private MediaPlayerPreparedListener mediaPlayerPreparedListener;
    private MediaPlayerInfoListener mediaPlayerInfoListener;
    private MediaPlayerErrorListener mediaPlayerErrorListener;
    private MediaPlayerCompletionListener mediaPlayerCompletionListener;
    private MHandler mHandler;
    private RvItemListener juJiCategoryRvListener;
    private RvItemListener juJiItemRvListener;
    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;
    private MOnFocusListener mOnFocusListener;
    private MOnTouchListener mOnTouchListener;
    private JuJiCategoryAdapter juJiCategoryAdapter;
    private JuJiItemAdapter juJiItemAdapter;
    private ExActer exActer;
    private Activity activity;
    private String host;
    /**
     * Size of one fast-forward or rewind key step in milliseconds, i.e. 30 seconds.
     */
    private int seekEach = 30000;
    /**
     * Cleared while buffering, on URL switch and on completion. onDown uses it to choose whether a
     * swipe starts from the live position or from the last swipe result.
     */
    private boolean isPlaying;
    /**
     * True from onPrepared until the next error, completion or URL switch. It gates full screen,
     * pause toggling, gestures, resuming in onResume and saving progress.
     */
    private boolean isParpared;
    /**
     * Last operation button that was focused or clicked. Focus returns here when moving up out of
     * the episode rows, and scaleV uses it to pick where focus lands.
     */
    private View selOpView;
    private View selView;
    /**
     * Horizontal swipe length that counts as a 100 % jump. It is set to the screen width, so a
     * swipe across the full screen spans the whole duration.
     */
    private int upDownMaxDistance;
    private int totalTime;    // 总时间，单位：毫秒
    /**
     * Duration in whole seconds. It stays 0 until onPrepared, and while it is 0 both seek-bar
     * update methods do nothing.
     */
    private int totalTimestamp;
    /**
     * Position in ms shown on the control bar. Keys and swipes move it first, and message 12 later
     * seeks the player to it.
     */
    private int curPlayPosition;
    /**
     * Number of pixels by which horizontal scroll must exceed vertical scroll before a swipe
     * starts seeking.
     */
    private int offsetX = 1;
    /**
     * Grid columns for episodes. The value equals the 10 episodes per page, so a full page is one
     * row and any position below this count is in the first row.
     */
    private int downRvSpanCount;
    /**
     * Progress percentage, from 0 to 100, taken at the start of the current swipe.
     */
    private int oldVProgress;
    private boolean mDragging;
    /**
     * Favourite state the user has toggled to. On destroy it is compared with the movie's own flag
     * to decide whether to save the change.
     */
    private boolean oldFavStatus;
    /**
     * Copy of the base class stop flag, taken in onStart. While it is set, the next token callback
     * reloads the play URL.
     */
    private boolean tmpStoped;
    /**
     * 滚动的模式
     */
    @DetailFragment.ScrollMode
    private int mScrollMode = NONE;

    public DetailFragment() {

    }

    /**
     * Stores the movie as a parcelable argument under the bundle_vod_movie string key; onCreate
     * reads it back with the same key.
     */
    public static DetailFragment newInstance(Context context, VODMovie vodMovie) {
        DetailFragment fragment = new DetailFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable(context.getString(R.string.bundle_vod_movie), vodMovie);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String str = TAG;
        MLog.d(str, "onCreate");

        // Prefix added to relative image and video URLs.
        host = getString(R.string.host);

        upDownMaxDistance = ScreenUtils.getScreenWidth();

        // Created before the view exists so onCreateView can post to it straight away.
        mHandler = new MHandler(this);

        mOnClickListener = new MOnClickListener(this);
        mOnFocusListener = new MOnFocusListener(this);
        mOnKeyListener = new MOnKeyListener(this);

        // Listeners and adapters are built once per fragment instance, not per view, because the
        // view tree is also cached.
        juJiCategoryRvListener = new JuJiCategoryRvItemListener(this);
        juJiItemRvListener = new JuJiItemRvItemListener(this);

        // vodMovie stays null without arguments; onCreateView then skips the detail scan.
        Bundle arguments = getArguments();
        if (arguments != null) {
            vodMovie = arguments.getParcelable(getString(R.string.bundle_vod_movie));
        }
        exActer = ExActer.Ins();

        juJiCategoryAdapter = new JuJiCategoryAdapter(getContext());
        juJiItemAdapter = new JuJiItemAdapter(getContext());

        juJiCategoryAdapter.addRvItemListener(juJiCategoryRvListener);
        juJiItemAdapter.addRvItemListener(juJiItemRvListener);

        // One instance per player callback, all attached to videoView in onCreateView.
        mediaPlayerPreparedListener = new MediaPlayerPreparedListener(this);
        mediaPlayerInfoListener = new MediaPlayerInfoListener(this);
        mediaPlayerErrorListener = new MediaPlayerErrorListener(this);
        mediaPlayerCompletionListener = new MediaPlayerCompletionListener(this);

        mOnTouchListener = new MOnTouchListener(this);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String str = TAG;
        MLog.d(str, "onActivityCreated");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String str = TAG;
        MLog.d(str, "onViewCreated");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String str = TAG;
        MLog.d(str, "onCreateView " + rootV);

        // The view tree is inflated once and cached in rootV, so later calls return the same
        // views. The detail scan and the marquee message therefore run only on first creation.
        if (rootV == null) {
            activity = getActivity();

            rootV = (ViewGroup) inflater.inflate(R.layout.fragment_detail, container, false);

            seekBarTitleV = rootV.findViewById(R.id.seekBarTitleV);
            seekBarV = rootV.findViewById(R.id.seekBarV);
            seekBarTotalTimeV = rootV.findViewById(R.id.seekBarTotalTimeV);
            seekBarSpeedV = rootV.findViewById(R.id.seekBarSpeedV);

            coverImgV = rootV.findViewById(R.id.coverImgV);
            statusV = rootV.findViewById(R.id.statusV);
            titleV = rootV.findViewById(R.id.titleV);
            dyV = rootV.findViewById(R.id.dyV);
            yyV = rootV.findViewById(R.id.yyV);
            overviewV = rootV.findViewById(R.id.overviewV);
            upRvV = rootV.findViewById(R.id.upRvV);
            downRvV = rootV.findViewById(R.id.downRvV);

            playV = rootV.findViewById(R.id.playV);
            favV = rootV.findViewById(R.id.favV);
            fullScreenV = rootV.findViewById(R.id.fullScreenV);
            jujiV = rootV.findViewById(R.id.jujiV);
            detailsOpRootV = rootV.findViewById(R.id.detailsOpRootV);

            videoRootV = rootV.findViewById(R.id.videoRootV);
            detailLoadRootV = rootV.findViewById(R.id.detailLoadRootV);

            bottomRootV = rootV.findViewById(R.id.bottomRootV);
            videoRtrlRootV = rootV.findViewById(R.id.videoRtrlRootV);
            speedV = rootV.findViewById(R.id.speedV);

            playTipsV = rootV.findViewById(R.id.playTipsV);
            opV = rootV.findViewById(R.id.opV);

            scrollRootV = rootV.findViewById(R.id.scrollRootV);
            scrollV = rootV.findViewById(R.id.scrollV);

            playV.setOnClickListener(mOnClickListener);
            jujiV.setOnClickListener(mOnClickListener);
            favV.setOnClickListener(mOnClickListener);
            fullScreenV.setOnClickListener(mOnClickListener);

            playV.setOnKeyListener(mOnKeyListener);
            jujiV.setOnKeyListener(mOnKeyListener);
            favV.setOnKeyListener(mOnKeyListener);
            fullScreenV.setOnKeyListener(mOnKeyListener);

            playV.setOnFocusChangeListener(mOnFocusListener);
            jujiV.setOnFocusChangeListener(mOnFocusListener);
            favV.setOnFocusChangeListener(mOnFocusListener);
            fullScreenV.setOnFocusChangeListener(mOnFocusListener);

            upRootV = rootV.findViewById(R.id.upRootV);
            downRootV = rootV.findViewById(R.id.downRootV);
            detailsOverviewRootV = rootV.findViewById(R.id.detailsOverviewRootV);
            detailsRvRootV = rootV.findViewById(R.id.detailsRvRootV);

            videoView = rootV.findViewById(R.id.videoView);
            videoView.setOnCompletionListener(mediaPlayerCompletionListener);    // 播放完毕的回调接口
            videoView.setOnPreparedListener(mediaPlayerPreparedListener);
            videoView.setOnInfoListener(mediaPlayerInfoListener);
            videoView.setOnErrorListener(mediaPlayerErrorListener);
            // The same key listener as the buttons, so back, seek, pause and episode-switch keys
            // on the player are handled in MOnKeyListener.
            videoView.setOnKeyListener(mOnKeyListener);
            videoView.setOnTouchListener(mOnTouchListener);

            upRvV.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            upRvV.setAdapter(juJiCategoryAdapter);
            upRvV.addItemDecoration(new RightSpacingDecoration(getContext()));

            // Ten columns, matching the ten-episode pages built by the category listener.
            downRvSpanCount = 10;
            downRvV.setLayoutManager(new GridLayoutManager(activity, downRvSpanCount));
            downRvV.setAdapter(juJiItemAdapter);
            downRvV.addItemDecoration(new RightBottomSpacingDecoration(getContext()));

            if (vodMovie != null)
            {
                // mHandler is handed to the scan so that results come back on this fragment's
                // handler.
                ExActer.Ins().scanMovieDetails(getContext(), vodMovie, mHandler);
            }

            // Message 19 fills the marquee from stored settings and schedules when it hides.
            Utils.sendMsg(mHandler, 19);

        }

        return rootV;
    }

    @Override
    public void onStart() {
        super.onStart();

        MLog.d(TAG, "onStart");

        // Records whether the base class marked this fragment stopped, so MActListener can tell a
        // restart apart from a first start.
        this.tmpStoped = super.execStoped;

        // The listener is reused across starts; execExStop removes it from exActer and this adds
        // it back.
        if (mActListener == null)
            mActListener = new MActListener(this);
        if (exActer != null)
            exActer.addActListener(mActListener);

        // 如果已在前台运行
        if (!this.tmpStoped)
            mActListener.onToken();
    }

    @Override
    public void onResume() {
        super.onResume();

        String str = TAG;
        MLog.d(str, "onResume");

        // Restarts the marquee that execExStop stopped, but only when it is shown.
        if (scrollRootV != null && (scrollRootV.isShown() || scrollRootV.getVisibility() == View.VISIBLE))
            if (scrollV != null)
                scrollV.startScroll();

        // After execExStop stopped playback, the player is prepared again from the same URL. A
        // relative URL gets the host prefix, and playback seeks to the progress that execExStop
        // stored.
        if (isParpared && !videoView.isPlaying())
        {
            String url = vodMovieUrl.getUrl();
            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = String.format("%s%s", host, url);
            videoView.setVideoPath(url);
            videoView.seekTo(vodMovieUrl.getPlayProgress());  // ms
            videoView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        String str = TAG;
        MLog.d(str, "onPause");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        String str = TAG;
        MLog.d(str, "onDestroyView");

    }

    @Override
    public void execExDestroy() {
        super.execExDestroy();

        String str = TAG;
        MLog.d(str, "execExDestroy");

        // Teardown order matters: pending saves read vodMovie and vodMovieUrl, so they run before
        // those fields are nulled further down.
        ExActer.Ins().stopScanSpeedTask();

        FragmentObserver.Ins().unRegFragment(this);

        // The button only toggles oldFavStatus. The change is persisted here, once, when it
        // differs from the movie's original flag.
        if (oldFavStatus != vodMovie.getIsFav())
            ExActer.Ins().handleFavHistoryDatasTask(getContext(), null, vodMovie, oldFavStatus, true, null);

        // Only unfinished episodes are saved. A progress equal to or past the total leaves the
        // stored record unchanged.
        if (vodMovieUrl != null && vodMovieUrl.getPlayProgress() < vodMovieUrl.getPlayTotalProgress())
            DBMgr.Ins().insertPlayedMovieUrl(vodMovieUrl);

        if (videoView != null)
        {
            videoView.destroy();
            videoView = null;
        }

        vodMovieUrl = null;
        vodMovie = null;

        if (mOnTouchListener != null)
        {
            mOnTouchListener.release();
            mOnTouchListener = null;
        }

        if (mHandler != null)
        {
            // Pending messages are dropped before release, so none of them runs against the nulled
            // fields below.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.release();
            mHandler = null;
        }

        if (mOnClickListener != null)
        {
            mOnClickListener.release();
            mOnClickListener = null;
        }

        if (mOnKeyListener != null)
        {
            mOnKeyListener.release();
            mOnKeyListener = null;
        }

        if (juJiCategoryAdapter != null)
        {
            // Listeners are detached from the adapters before each is released.
            juJiCategoryAdapter.delVodKindListener(juJiCategoryRvListener);
            juJiCategoryAdapter.release();
            juJiCategoryAdapter = null;
        }

        if (juJiItemAdapter != null)
        {
            juJiItemAdapter.delVodKindListener(juJiItemRvListener);
            juJiItemAdapter.release();
            juJiItemAdapter = null;
        }

        if (juJiCategoryRvListener != null)
        {
            juJiCategoryRvListener.release();
            juJiCategoryRvListener = null;
        }

        if (juJiItemRvListener != null)
        {
            juJiItemRvListener.release();
            juJiItemRvListener = null;
        }

    }

    @Override
    public void execExStop() {
        super.execExStop();

        MLog.d(TAG, "execExStop");

        // Stop sequence: stop token callbacks, keep the position, detach the player from the
        // service, then stop playback.
        ActCls acter = exActer;
        if (acter != null)
            acter.delActListener(mActListener);
        if (videoView != null)
        {
            if (vodMovieUrl != null)
            {
                // The position is stored only in the object here. onResume seeks back to it, and a
                // later save writes it to DBMgr.
                int curPos = videoView.getCurrentPosition();
                MLog.d(TAG, "curPos = " + curPos);

                vodMovieUrl.setPlayProgress(curPos);
            }

            MediaPlayerService.setMediaPlayer(null);
            videoView.stopPlayback();
        }

        if (scrollRootV != null && (scrollRootV.isShown() || scrollRootV.getVisibility() == View.VISIBLE))
            if (scrollV != null)
                scrollV.stopScroll();

    }

    /**
     * Saves progress only while a prepared video is actually playing; every guard below returns
     * without saving.
     */
    private void saveMovieUrlProgress() {
        String str = TAG;

        if (vodMovieUrl == null)
            return;

        if (!isParpared)
            return;

        if (videoView == null)
            return;

        if (!videoView.isPlaying())
            return;

        int curPos = videoView.getCurrentPosition();

        // A position outside 0 up to the total, such as the end of a finished episode, is stored
        // as 0 so the episode restarts next time.
        if (curPos < 0 || curPos >= vodMovieUrl.getPlayTotalProgress())
            curPos = 0;

        vodMovieUrl.setPlayProgress(curPos);

        MLog.d(str, "saveMovieUrlProgress " + vodMovieUrl);

        DBMgr.Ins().insertPlayedMovieUrl(vodMovieUrl);
    }

    /**
     * true makes the video fill the fragment and hides the details panel; false restores the fixed
     * height and moves focus back into the details.
     */
    private void scaleV(boolean isSmalltoBig) {
        MLog.d(TAG, "scaleV " + isSmalltoBig);

        // Captured before resizing because focus changes during the resize can overwrite selOpView
        // before the posted block runs.
        View selOpV = selOpView;

        ViewGroup.LayoutParams params = videoRootV.getLayoutParams();
        if (isSmalltoBig)
        {
            bottomRootV.setVisibility(View.GONE);
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            videoRootV.setLayoutParams(params);
        }
        else
        {
            bottomRootV.setVisibility(View.VISIBLE);
            // Restores the fixed small-player height from the detail_video_height dimension.
            float height = getResources().getDimension(R.dimen.detail_video_height);
            params.height = (int) height;
            videoRootV.setLayoutParams(params);
        }
        videoRootV.invalidate();

        // Focus changes are posted so they run after the layout pass caused by the new height.
        videoRootV.post(new Runnable() {
            @Override
            public void run() {

                if (isSmalltoBig)
                {
                    videoView.setFocusableInTouchMode(true);
                    Utils.changeViewFocus(videoView, true, true);
                }
                else
                {
                    // Brings the episode list back to the page of the playing episode. For
                    // example, playPos 23 is on page 2, reloaded here if the user had browsed to
                    // another page.
                    int truePos = vodMovie.getPlayPos();
                    int offset = truePos / 10;
                    if (juJiCategoryAdapter.getSrcSelIndex() != offset)
                    {
                        juJiCategoryAdapter.resumePlayedItem();
                        juJiCategoryAdapter.setSrcSelIndex(offset);
                        juJiCategoryAdapter.setSelIndex(-1);
                        juJiItemAdapter.resumePlayedItem();

                        if (juJiCategoryRvListener != null)
                        {
                            if (offset <= 0)
                                offset = 0;
                            juJiCategoryRvListener.onItemSelected(null, offset);
                        }
                    }

                    // Focus goes back to play or full screen if one of them was last used;
                    // otherwise it goes to the playing episode in the grid.
                    if (selOpV == playV || selOpV == fullScreenV)
                        EXUtils.focusV(selOpV, true, true);
                    else
                    {
                        if (downRootV.getDescendantFocusability() == ViewGroup.FOCUS_AFTER_DESCENDANTS)
                        {
                            downRootV.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Index within the page; for example, playPos 23 selects item
                                    // 3.
                                    int offset = vodMovie.getPlayPos() % 10;
                                    if (offset < 0)
                                        offset = 0;
                                    juJiItemAdapter.setSelection(offset);
                                    juJiItemAdapter.resumePlayedItem();
                                    juJiItemAdapter.setInitPos(truePos);
                                }
                            });
                        }
                    }
                    // The video view gives up touch focus so the detail buttons receive keys
                    // again.
                    videoView.setFocusableInTouchMode(false);
                    Utils.changeViewFocus(videoView, false, false);
                }
            }
        });
    }

    /**
     * Reads the live position and shows it as a whole percentage of the duration. For example, 90
     * 000 ms of a 600 s video gives 15.
     */
    private void upateVideoCtrlSeekBar() {
        curPlayPosition = videoView.getCurrentPosition();  // 返回值：ms

        float fCurPlayPositionSec = (float) curPlayPosition / 1000.0f;

        if (totalTimestamp != 0)
        {
            int curProgress = (int) (100.0f * fCurPlayPositionSec / totalTimestamp);
            MLog.d(TAG, "upateVideoCtrlSeekBar progress=" + curProgress);
            seekBarV.setProgress(curProgress);
            seekBarV.setCurProgress(curProgress);
            seekBarV.setNumText(EXUtils.secToTime((int) fCurPlayPositionSec));
        }
    }

    /**
     * drawableRes is applied even when hiding; callers pass 0 in that case.
     */
    private void showHideOpV(final boolean bShow, final int drawableRes) {
        if (opV != null)
        {
            opV.setVisibility(bShow ? View.VISIBLE : View.GONE);
            opV.setBackgroundResource(drawableRes);
        }
    }

    /**
     * Goes through message 9 so the loading view and the speed task are switched in one place.
     */
    private void showOrHideCenter(final boolean bShow) {
        Utils.sendMsg(mHandler, bShow, 9);
    }

    /**
     * Same as the method above but for a given position, used while seeking before the player has
     * moved.
     */
    private void upateVideoCtrlSeekBar(final int position) {
        float fCurPlayPositionSec = (float) position / 1000.0f;
        if (totalTimestamp != 0)
        {
            int curProgress = (int) (100.0f * fCurPlayPositionSec / totalTimestamp);
            seekBarV.setProgress(curProgress);
            seekBarV.setCurProgress(curProgress);
            seekBarV.setNumText(EXUtils.secToTime((int) fCurPlayPositionSec));
        }

    }

    /**
     * go is +1 or -1 relative to the current episode. The method needs vodMovieDetail, vodMovie
     * and vodMovieUrl to be loaded.
     */
    private void switchUrl(int go) {
        int totalUrl = vodMovieDetail.getPlayUrlNum();
        int selPos = vodMovie.getPlayPos() + go;

        Resources resources = getResources();

        String prompt;
        // With one URL or none there is nothing to switch to, so only a toast is shown.
        if (totalUrl <= 1)
        {

            if (go > 0)
                prompt = getString(R.string.prompt_video_forward_for_last);
            else
                prompt = getString(R.string.prompt_video_rewind_for_first);

            EXUtils.showToast(getActivity(), prompt, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                    (int) resources.getDimension(R.dimen.select_digit_font_size), (int) resources.getDimension(R.dimen.padding_top_v3));

            return;
        }

        isParpared = false;
        isPlaying = false;

        // Cancels the pending bar refresh and delayed seek so they cannot act on the outgoing
        // episode.
        Utils.removeMsg(mHandler, 11);
        Utils.removeMsg(mHandler, 12);

        vodMovieUrl.setPlayProgress(0);

        // Shows the bar as full for the episode being left.
        upateVideoCtrlSeekBar(totalTime);

        opV.setVisibility(View.GONE);

        // 超出范围时循环到首集或末集
        if (totalUrl <= selPos)
            selPos = 0;
        else if (selPos < 0)
            selPos = totalUrl - 1;

        vodMovie.setPlayPos(selPos);

        // Requests the new episode's URL with mHandler as the receiver.
        ExActer.Ins().scanVodMoviePlayUrl(getContext(), vodMovie, vodMovieDetail, mHandler);

        // The toast shows a 1-based episode number, e.g. selPos 0 is shown as 1.
        prompt = getString(R.string.prompt_video_switch_urlno, (selPos + 1));
        EXUtils.showToast(getActivity(), prompt, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                (int) resources.getDimension(R.dimen.select_digit_font_size), (int) resources.getDimension(R.dimen.padding_top_v3));
    }

    /**
     * Source-only IntDef so lint can check values assigned to mScrollMode.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DetailFragment.NONE, DetailFragment.VOLUME, DetailFragment.BRIGHTNESS, DetailFragment.FF_REW})
    public @interface ScrollMode {
    }

    /**
     * Dispatches every fragment message by what. It holds the fragment in hostCls and ignores
     * messages once release() has cleared it.
     */
    public static class MHandler extends Handler {
        /** ListenerReleaseTask kind 4: focus the play button. */
        public static void focusPlayV(MHandler handler) {
            handler.selectPlayV();
        }

        private DetailFragment hostCls;

        public MHandler(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        /**
         * Marks play as the current operation button and gives it focus.
         */
        private void selectPlayV() {
            hostCls.selOpView = hostCls.playV;
            hostCls.playV.setSelected(true);
            EXUtils.focusV(hostCls.playV, true, true);
        }

        @Override
        public void handleMessage(Message msg) {
            if (hostCls == null)
                return;

            switch (msg.what) {
                // Reads the marquee text and display time from AppAdapter settings under the
                // splash-screen keys.
                case 19: {
                    AppAdapter adapter = AppAdapter.Ins();
                    String jo_ad = adapter.getStr(hostCls.getString(R.string.key_splashscreen_advertisement));
                    // adStatus is a display time in seconds, or -1 to keep the marquee on screen.
                    // For example, 8 hides it after 8000 ms, and empty text sends message 20 with
                    // no delay.
                    long adStatus = adapter.getLong(hostCls.getString(R.string.key_splashscreen_adstatus));
                    boolean isEmpty = TextUtils.isEmpty(jo_ad);

                    if (!isEmpty)
                    {
                        hostCls.scrollV.setTextSize(hostCls.getResources().getDimension(R.dimen.splashscreen_name_size));
                        hostCls.scrollRootV.setVisibility(View.VISIBLE);
                        hostCls.scrollV.stopScroll();
                        hostCls.scrollV.setContent(jo_ad);
                    }

                    // adStatus 为 -1 时一直显示，否则按秒数延时隐藏
                    if (adStatus != -1 || isEmpty)
                        Utils.sendMsg(this, 20, isEmpty ? 0L : adStatus * 1000L);

                    break;
                }

                // Loads the detail from DBMgr into the text views, the cover and the button
                // states.
                case 7: {
                    // Snapshot of the starting favourite state, which the fav button then toggles.
                    if (hostCls.vodMovie != null)
                        hostCls.oldFavStatus = hostCls.vodMovie.getIsFav();
                    VODMovieDetail vodMovieDetail = DBMgr.Ins().queryVodMovieDetail();
                    if (vodMovieDetail != null)
                    {
                        String title = vodMovieDetail.getTitle();
                        if (!TextUtils.isEmpty(title))
                        {
                            Resources resources = hostCls.getResources();

                            // The first title.length() characters get the larger pos_font_size and
                            // the rest the smaller size. This relies on the video_name_details
                            // format beginning with the title.
                            int markLen = title.length();
                            String t = hostCls.getString(R.string.video_name_details, title, vodMovieDetail.getArea(), vodMovieDetail.getLanguage(), vodMovieDetail.getYear(), vodMovieDetail.getDuration());
                            SpannableString spannableString = new SpannableString(t);

                            AbsoluteSizeSpan head = new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.pos_font_size));  // 单位像素
                            spannableString.setSpan(head, 0, markLen, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            AbsoluteSizeSpan head2 = new AbsoluteSizeSpan((int) resources.getDimension(R.dimen.pos_font_v16_size));
                            spannableString.setSpan(head2, markLen, t.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                            hostCls.titleV.setText(spannableString);
                        }

                        hostCls.dyV.setText(hostCls.getString(R.string.video_director_details, vodMovieDetail.getDirector()));
                        hostCls.yyV.setText(hostCls.getString(R.string.video_actor_details, vodMovieDetail.getActor()));
                        hostCls.overviewV.setText(hostCls.getString(R.string.video_overview_details, vodMovieDetail.getContent()));

                        hostCls.favV.setText(hostCls.getString(hostCls.vodMovie.getIsFav() ? R.string.funcation_favs_delete : R.string.funcation_favs_add));

                        Activity act = hostCls.activity;
                        Glide.with(act).load(String.format("%s%s", hostCls.host, vodMovieDetail.getImgUrl())).placeholder(R.drawable.bg_solid).error(R.drawable.bg_solid).into(hostCls.coverImgV);

                        // Posted so play gets focus after the new texts and visibility changes are
                        // laid out.
                        hostCls.playV.post(this::selectPlayV);

                        // The episode button appears only for titles with more than one URL.
                        if (vodMovieDetail.getPlayUrlNum() > 1)
                            hostCls.jujiV.setVisibility(View.VISIBLE);
                        else
                            hostCls.jujiV.setVisibility(View.GONE);

                        // Assigned last; until this point, readers still see the previous or null
                        // detail.
                        hostCls.vodMovieDetail = vodMovieDetail;
                    }

                    break;
                }

                // Replaces the current URL with the one carried in the message and starts it from
                // its saved progress.
                case 8: {
                    hostCls.isPlaying = false;

                    hostCls.playTipsV.setVisibility(View.GONE);

                    // The outgoing episode's position is saved before the player is stopped and
                    // the field is replaced.
                    if (hostCls.vodMovieUrl != null)
                    {
                        hostCls.vodMovieUrl.setPlayProgress(hostCls.videoView.getCurrentPosition());
                        DBMgr.Ins().insertPlayedMovieUrl(hostCls.vodMovieUrl);
                    }

                    hostCls.videoView.stopPlayback();
                    // The new URL object comes from the message data under the load_datas key.
                    hostCls.vodMovieUrl = msg.getData().getParcelable(hostCls.getString(R.string.load_datas));
                    if (hostCls.vodMovieUrl != null)
                    {
                        // 设置电影或电视连续剧名称
                        int totalUrl = hostCls.vodMovieDetail.getPlayUrlNum();
                        String titleName = hostCls.vodMovieDetail.getTitle();
                        if (totalUrl > 1)
                        {
                            // For example, urlIndex 2 puts episode number 3 in the seek-bar title.
                            titleName = hostCls.getString(R.string.video_currentsite, titleName, (hostCls.vodMovieUrl.getUrlIndex() + 1));
                        }
                        hostCls.seekBarTitleV.setText(titleName);

                        String url = hostCls.vodMovieUrl.getUrl();
                        if (!url.startsWith("http://") && !url.startsWith("https://"))
                            url = String.format("%s%s", hostCls.host, url);
                        hostCls.videoView.setVideoPath(url);
                        // Resumes from the stored millisecond progress; a new episode has 0.
                        hostCls.videoView.seekTo(hostCls.vodMovieUrl.getPlayProgress());  // ms
                        hostCls.videoView.start();

                        // Shows the loading view; onPrepared hides it again.
                        hostCls.showOrHideCenter(true);
                    }

                    break;
                }

                case 9: {
                    // obj must be a Boolean; showOrHideCenter is the sender.
                    boolean bShow = (boolean) msg.obj;
                    if (hostCls.detailLoadRootV != null)
                        hostCls.detailLoadRootV.setVisibility(bShow ? View.VISIBLE : View.GONE);

                    if (bShow)  // 显示
                    {
                        // The speed task is only started or stopped while the control bar is
                        // hidden.
                        if (!hostCls.videoRtrlRootV.isShown())
                        {
                            ExActer.Ins().scanSpeedTask(this);
                        }
                    }
                    else
                    {
                        if (!hostCls.videoRtrlRootV.isShown())
                            ExActer.Ins().stopScanSpeedTask();
                    }
                    break;
                }

                case 10: {
                    // obj is a speed text, shown on whichever of the two labels is currently
                    // visible.
                    String speed = (String) msg.obj;
                    if (hostCls.detailLoadRootV.isShown())
                        hostCls.speedV.setText(speed);
                    if (hostCls.videoRtrlRootV.isShown())
                        hostCls.seekBarSpeedV.setText(speed);
                    break;
                }

                // Self-repeating refresh: each run posts itself again 1 s later. Messages 12, 13,
                // seek keys, touch, URL switch and completion remove it.
                case 11:
                    hostCls.upateVideoCtrlSeekBar();

                    Utils.sendMsg(this, 11, 1000L);    // send a message, delay 1s

                    break;

                case 12:
                    hostCls.showHideOpV(false, 0);

                    // The target position in ms arrives in arg1. A seek to exactly the end, e.g.
                    // 600 000 of 600 000, lands at 570 000 instead.
                    int msec = msg.arg1;

                    // 跳到结尾时回退30秒
                    if (msec == hostCls.totalTime)
                        msec -= 30000;

                    MLog.d(TAG, "EXEC_SEEK " + msec);

                    hostCls.videoView.seekTo(msec);

                    // The bar refresh restarts because seek keys and swipes removed it.
                    Utils.sendMsg(this, 11, 1000L);

                    // Ends the drag that onScroll or a seek key began.
                    hostCls.mDragging = false;

                    break;

                // Auto-hide for the control bar: stops the refresh and any pending seek, then
                // hides the bar.
                case 13:
                    Utils.removeMsg(this, 12);
                    Utils.removeMsg(this, 11);
                    hostCls.videoRtrlRootV.setVisibility(View.GONE);
                    break;

                case 20: {
                    // Hides the marquee; message 19 schedules this after the configured time.
                    hostCls.scrollV.stopScroll();
                    hostCls.scrollRootV.setVisibility(View.GONE);
                    break;
                }

                case 41: {
                    // Saves the current position first, then asks again for the play URL of the
                    // same episode.
                    hostCls.saveMovieUrlProgress();
                    ExActer.Ins().scanVodMoviePlayUrl(hostCls.activity, hostCls.vodMovie, hostCls.vodMovieDetail, this);
                    break;
                }

                case 48: {
                    // Runs the same reload as 41. Being a separate message lets buffering-end
                    // cancel a pending timeout without touching other reloads.
                    Utils.sendMsg(this, 41);
                    break;
                }

                default:
                    break;
            }
        }

        /**
         * Clears the fragment reference so queued messages are ignored after teardown.
         */
        public void release() {
            hostCls = null;
        }
    }

    /**
     * One click listener for the four detail buttons; every branch ends by updating which button
     * is marked selected.
     */
    public static class MOnClickListener implements View.OnClickListener {
        private DetailFragment hostCls;

        public MOnClickListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if (hostCls == null)
                return;

            int id = v.getId();
            switch (id) {

                case R.id.favV: {
                    // Toggling only changes the pending state and label; saving happens in
                    // execExDestroy.
                    if (hostCls.vodMovieDetail != null)
                    {
                        hostCls.oldFavStatus = !hostCls.oldFavStatus;
                        hostCls.favV.setText(hostCls.getString(hostCls.oldFavStatus ? R.string.funcation_favs_delete : R.string.funcation_favs_add));
                    }
                    break;
                }

                // 全屏播放
                case R.id.fullScreenV: {
                    // Full screen only makes sense once a video is prepared; otherwise the click
                    // does nothing here.
                    if (hostCls.isParpared)
                        hostCls.scaleV(true);
                    break;
                }

                case R.id.jujiV: {
                    // Replaces the overview panel with the episode panel.
                    if (hostCls.detailsOverviewRootV.isShown())
                        hostCls.detailsOverviewRootV.setVisibility(View.GONE);

                    if (!hostCls.detailsRvRootV.isShown())
                    {
                        int truePos = hostCls.vodMovie.getPlayPos();
                        // Page of the playing episode: playPos 23 gives page 2, and -1 (nothing
                        // played) leaves no source page and opens page 0.
                        int offset = truePos == -1 ? -1 : truePos / 10;
                        hostCls.juJiCategoryAdapter.setSrcSelIndex(offset);
                        hostCls.juJiCategoryAdapter.setSelIndex(-1);

                        hostCls.detailsRvRootV.setVisibility(View.VISIBLE);

                        // Fills the page row from the detail's page titles before the page is
                        // selected.
                        hostCls.juJiCategoryAdapter.loadDatas(hostCls.vodMovieDetail.getPageTitles());

                        if (hostCls.juJiCategoryRvListener != null)
                            hostCls.juJiCategoryRvListener.onItemSelected(null, (offset <= 0 ? 0 : offset));
                    }

                    break;
                }

                case R.id.playV: {
                    // Once prepared, play just expands the video; before that it requests the play
                    // URL with mHandler as receiver.
                    if (hostCls.isParpared)
                    {
                        hostCls.scaleV(true);
                    }
                    else
                    {
                        ExActer.Ins().scanVodMoviePlayUrl(hostCls.getContext(), hostCls.vodMovie, hostCls.vodMovieDetail, hostCls.mHandler);
                    }
                    break;
                }

                default:
                    break;
            }

            // Clicking the already selected button deselects it and drops its focus; clicking
            // another moves the selection to it.
            View lastOpView = hostCls.selOpView;
            boolean equ = lastOpView != null && lastOpView == v;
            if (equ)
            {
                hostCls.selOpView.setSelected(false);
                hostCls.selOpView.clearFocus();
            }

            if (!equ)
            {
                v.setSelected(true);
                hostCls.selOpView = v;
            }
        }

        public void release() {
            this.hostCls = null;
        }
    }

    /**
     * Focus on the episode button opens the episode panel, focus on play reopens the overview, and
     * losing focus unselects the button.
     */
    public static class MOnFocusListener implements View.OnFocusChangeListener {
        private DetailFragment hostCls;

        public MOnFocusListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hostCls == null)
                return;

            int id = v.getId();
            if (hasFocus)
            {
                // Every focused button becomes the remembered operation button.
                hostCls.selOpView = v;

                switch (id) {
                    case R.id.jujiV: {
                        // Same panel swap and page selection as clicking the episode button.
                        if (hostCls.detailsOverviewRootV.isShown())
                            hostCls.detailsOverviewRootV.setVisibility(View.GONE);

                        if (!hostCls.detailsRvRootV.isShown())
                        {
                            int truePos = hostCls.vodMovie.getPlayPos();
                            int offset = truePos == -1 ? -1 : truePos / 10;
                            hostCls.juJiCategoryAdapter.setSrcSelIndex(offset);
                            hostCls.juJiCategoryAdapter.setSelIndex(-1);

                            hostCls.detailsRvRootV.setVisibility(View.VISIBLE);

                            hostCls.juJiCategoryAdapter.loadDatas(hostCls.vodMovieDetail.getPageTitles());

                            if (hostCls.juJiCategoryRvListener != null)
                                hostCls.juJiCategoryRvListener.onItemSelected(null, (offset <= 0 ? 0 : offset));
                        }

                        break;
                    }

                    case R.id.playV: {
                        // Swaps the episode panel back for the overview.
                        if (hostCls.detailsRvRootV.isShown())
                            hostCls.detailsRvRootV.setVisibility(View.GONE);

                        if (!hostCls.detailsOverviewRootV.isShown())
                        {
                            hostCls.detailsOverviewRootV.setVisibility(View.VISIBLE);  // 显示详情

                            // Focus is posted back to play so it stays there after the overview
                            // becomes visible.
                            hostCls.playV.post(new Runnable() {
                                @Override
                                public void run() {
                                    EXUtils.focusV(hostCls.playV, true, true);
                                }
                            });
                        }
                        break;
                    }

                    default:
                        break;
                }
            }
            else
            {
                v.setSelected(false);
            }
        }

        public void release() {
            this.hostCls = null;
        }
    }

    /**
     * Handles keys for the detail buttons and the video view. It returns true only for back-key
     * cases it consumes, so every other key still reaches default handling.
     */
    public static class MOnKeyListener implements View.OnKeyListener {
        /** ListenerReleaseTask kind 5: focus back on the episode page row. */
        public static void restoreUpCategoryFocus(MOnKeyListener listener) {
            listener.restoreUpCategoryFocusState();
        }

        private DetailFragment hostCls;

        public MOnKeyListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        /**
         * Re-enables focus in the page row and selects its current page again.
         */
        private void restoreUpCategoryFocusState() {
            hostCls.upRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            hostCls.juJiCategoryAdapter.setSelection(hostCls.juJiCategoryAdapter.getSelIndex());
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are handled; key-up and released listeners pass through.
            if (event.getAction() == KeyEvent.ACTION_UP || hostCls == null)
            {
                return false;
            }

            int vid = v.getId();
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                // On the player, back first hides the control bar, then leaves full screen; only
                // when neither applies does it fall through to default handling.
                if (vid == R.id.videoView)
                {
                    if (hostCls.videoRtrlRootV.isShown())
                    {
                        Utils.sendMsg(hostCls.mHandler, 13);
                        return true;    // 不再向父类传递事件
                    }
                    else
                    {
                        if (!hostCls.bottomRootV.isShown())
                        {
                            hostCls.scaleV(false);

                            return true;    // 不再向父类传递事件
                        }
                    }
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {  // ffwd rwnd

                if (vid == R.id.videoView)
                {
                    // Auto-hide is cancelled now and re-armed for 5 s at the end, so each press
                    // keeps the bar on screen.
                    Utils.removeMsg(hostCls.mHandler, 13);
                    if (hostCls.videoRtrlRootV.isShown())
                    {
                        // Stops the periodic refresh while stepping so it doesn't overwrite the
                        // stepped position.
                        Utils.removeMsg(hostCls.mHandler, 12);
                        Utils.removeMsg(hostCls.mHandler, 11);

                        if (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                        {
                            hostCls.curPlayPosition = hostCls.curPlayPosition + hostCls.seekEach;   // 单位毫秒，快进30秒
                            // Clamps to the ends. For example, 590 000 + 30 000 with a 600 000 ms
                            // total becomes 600 000, which message 12 then pulls back 30 s.
                            if (hostCls.curPlayPosition > hostCls.totalTime)
                                hostCls.curPlayPosition = hostCls.totalTime;
                        }
                        else
                        {
                            hostCls.curPlayPosition = hostCls.curPlayPosition - hostCls.seekEach;   // 单位毫秒，快退30秒
                            if (hostCls.curPlayPosition < 0)
                                hostCls.curPlayPosition = 0;
                        }
                        hostCls.upateVideoCtrlSeekBar(hostCls.curPlayPosition);

                        // The seek is delayed 500 ms, and any earlier pending seek was removed
                        // above, so a burst of presses ends in a single seek.
                        Utils.sendMsgArg1(hostCls.mHandler, hostCls.curPlayPosition, 12, 500L);
                        hostCls.showHideOpV(true, (keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) ? R.drawable.video_qj : R.drawable.video_qt);
                    }
                    else
                    {
                        // The first press only shows the bar at the live position; later presses
                        // move it.
                        hostCls.videoRtrlRootV.setVisibility(View.VISIBLE);
                        hostCls.upateVideoCtrlSeekBar();
                        hostCls.curPlayPosition = hostCls.videoView.getCurrentPosition();
                        Utils.sendMsg(hostCls.mHandler, 11, 1000L);
                    }
                    Utils.sendMsg(hostCls.mHandler, 13, 5000L);
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
            {
                // Center and enter toggle pause on a prepared video and show the play icon while
                // paused.
                if (vid == R.id.videoView && hostCls.isParpared)
                {
                    if (hostCls.videoView.isPlaying())
                    {
                        hostCls.videoView.pause();
                        hostCls.showHideOpV(true, R.drawable.video_play);
                    }
                    else
                    {
                        hostCls.videoView.start();
                        hostCls.showHideOpV(false, 0);
                    }
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            {
                // Down only moves into the episode rows from full screen, episode or favourite;
                // from play or the video it is left to default handling.
                if (vid != R.id.fullScreenV && vid != R.id.jujiV && vid != R.id.favV)
                {
                    hostCls.bottomRootV.isShown();
                    return false;
                }

                // No pages loaded means nothing to move focus to.
                if (hostCls.juJiCategoryAdapter.getItemCount() <= 0)
                    return false;

                // Blocks focus in the button row so it cannot take focus back while focus moves
                // down to the page row.
                EXUtils.focusV(hostCls.detailsOpRootV, false, false);
                hostCls.detailsOpRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS); //阻止子View获取焦点
                EXUtils.focusV(hostCls.upRootV, true, false);
                EXUtils.focusV(hostCls.upRvV, true, true);

                int curIndex = hostCls.juJiCategoryAdapter.getSelIndex();
                // If no page is chosen yet, the playing episode's page is used. For example,
                // playPos 23 gives 2, and -1 gives 0 by integer division.
                if (curIndex == -1)
                    curIndex = hostCls.vodMovie.getPlayPos() / 10;
                hostCls.juJiCategoryAdapter.setSelIndex(curIndex);

                // Posted so the page row has become focusable before its item is selected.
                hostCls.upRvV.post(this::restoreUpCategoryFocusState);

                return false;
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS)
            {
                if (vid == R.id.videoView)
                {
                    // Previous and next media keys on the player switch episodes with wrap-around.
                    hostCls.switchUrl(-1);
                }
            }
            else if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT)
            {
                if (vid == R.id.videoView)
                {
                    hostCls.switchUrl(1);
                }
            }

            return false;

        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Page row listener. Choosing page N loads episodes N*10 up to N*10+10 into the grid, limited
     * to the URL count.
     */
    public static class JuJiCategoryRvItemListener implements RvItemListener {
        private DetailFragment hostCls;

        public JuJiCategoryRvItemListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onItemClick(View view, int position) {
            // Reloads the grid only when the page changes. For example, page 2 of 25 URLs loads 20
            // to 25.
            if (position != hostCls.juJiCategoryAdapter.getSelIndex())
            {
                hostCls.juJiCategoryAdapter.setSelIndex(position);
                int playPos = hostCls.vodMovie.getPlayPos();
                // 每页10集
                int start = position * 10;
                int end = start + 10;
                int totalUrl = hostCls.vodMovieDetail.getPlayUrlNum();
                if (end > totalUrl)
                    end = totalUrl;
                // The playing episode is marked only if it falls on this page; otherwise -1 is
                // passed.
                int playedPos = start > playPos || playPos >= end ? -1 : playPos;
                hostCls.juJiItemAdapter.loadDatas(start, end, playedPos, false);
            }
        }

        @Override
        public void onItemKey(View view, int position, KeyEvent event, int keyCode) {
            if (hostCls == null)
                return;

            // Up leaves the page row: it blocks its focus, reopens the button row and focuses the
            // remembered button, or the episode button if none.
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP)
            {
                EXUtils.focusV(hostCls.upRootV, false, false);
                EXUtils.focusV(hostCls.upRvV, false, false);
                hostCls.upRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                EXUtils.focusV(hostCls.detailsOpRootV, true, false);
                hostCls.detailsOpRootV.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hostCls.selOpView == null)
                            hostCls.selOpView = hostCls.jujiV;
                        hostCls.detailsOpRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        EXUtils.focusV(hostCls.selOpView, true, true);
                    }
                });
            }
            else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
            {
                EXUtils.focusV(hostCls.upRootV, false, false);
                EXUtils.focusV(hostCls.upRvV, false, false);
                hostCls.upRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                EXUtils.focusV(hostCls.downRootV, true, false);
                EXUtils.focusV(hostCls.downRvV, true, true);
                hostCls.downRvV.post(new Runnable() {
                    @Override
                    public void run() {
                        hostCls.downRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        hostCls.juJiItemAdapter.setSelection(hostCls.juJiItemAdapter.getSelIndex());
                    }
                });
            }
        }

        /**
         * Same paging as onItemClick, run when a page gains selection, and also called directly
         * with a null view from scaleV and the episode-button handlers.
         */
        @Override
        public void onItemSelected(View view, int position) {
            if (hostCls == null)
                return;

            if (position != hostCls.juJiCategoryAdapter.getSelIndex())
            {
                hostCls.juJiCategoryAdapter.setSelIndex(position);
                int playPos = hostCls.vodMovie.getPlayPos();
                // 每页10集
                int start = position * 10;
                int end = start + 10;
                int totalUrl = hostCls.vodMovieDetail.getPlayUrlNum();
                if (end > totalUrl)
                    end = totalUrl;
                int playedPos = start > playPos || playPos >= end ? -1 : playPos;
                hostCls.juJiItemAdapter.loadDatas(start, end, playedPos, false);
            }
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void release() {
            hostCls = null;
        }
    }

    /**
     * Episode grid listener: clicks play an episode and up from the first row returns to the page
     * row.
     */
    public static class JuJiItemRvItemListener implements RvItemListener {
        private DetailFragment hostCls;

        public JuJiItemRvItemListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onItemClick(View view, int position) {
            if (hostCls == null)
                return;

            // Converts the in-page position to a global episode index, e.g. start 20 plus position
            // 3 gives 23.
            int truePos = hostCls.juJiItemAdapter.getStart() + position;
            // Choosing the episode already prepared only expands it to full screen.
            if (truePos == hostCls.vodMovie.getPlayPos() && hostCls.isParpared)
            {
                hostCls.scaleV(true);
            }
            else
            {
                // Records the new episode and its page, clears the old played markers, and
                // requests the URL with mHandler as receiver.
                int offset = truePos / 10;
                hostCls.vodMovie.setPlayPos(truePos);
                if (hostCls.juJiCategoryAdapter.getSrcSelIndex() != offset)
                {
                    hostCls.juJiCategoryAdapter.resumePlayedItem();
                    hostCls.juJiCategoryAdapter.setSrcSelIndex(offset);
                }
                hostCls.juJiItemAdapter.resumePlayedItem();
                hostCls.juJiItemAdapter.setInitPos(truePos);
                ExActer.Ins().scanVodMoviePlayUrl(hostCls.getContext(), hostCls.vodMovie, hostCls.vodMovieDetail, hostCls.mHandler);
            }
        }

        @Override
        public void onItemKey(View view, int position, KeyEvent event, int keyCode) {
            if (hostCls == null)
                return;

            // 第一行按上键时回到分类列表
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && position < hostCls.downRvSpanCount)
            {
                // A position below downRvSpanCount is in the first grid row, so up moves focus to
                // the page row instead of the row above.
                EXUtils.focusV(hostCls.downRootV, false, false);
                EXUtils.focusV(hostCls.downRvV, false, false);
                hostCls.downRootV.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                EXUtils.focusV(hostCls.upRootV, true, false);
                EXUtils.focusV(hostCls.upRvV, true, true);
                hostCls.detailsOpRootV.post(new Runnable() {
                    @Override
                    public void run() {
                        hostCls.upRootV.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                        hostCls.juJiCategoryAdapter.setSelection(hostCls.juJiCategoryAdapter.getSelIndex());
                    }
                });
            }
        }

        @Override
        public void onItemSelected(View view, int position) {
            MLog.d(TAG, String.format("JuJi Item onItemSelected %d", position));

            if (hostCls == null)
                return;

            // Keeps the adapter's selected index in step with focus so the page row can return to
            // it.
            hostCls.juJiItemAdapter.setSelIndex(position);
        }

        @Override
        public void onItemLongClick(View view, int position) {
        }

        @Override
        public void release() {
            hostCls = null;
        }
    }

    /**
     * Feeds every touch on the video view into a gesture detector built with the fragment's
     * activity.
     */
    public static class MOnTouchListener implements View.OnTouchListener {

        private androidx.core.view.GestureDetectorCompat gestureDetector;

        private DetailFragment hostCls;

        public MOnTouchListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
            itemTouchHelperGestureListener = new ItemTouchHelperGestureListener(hostCls);
            gestureDetector = new androidx.core.view.GestureDetectorCompat(hostCls.getActivity(), itemTouchHelperGestureListener);
        }

        private ItemTouchHelperGestureListener itemTouchHelperGestureListener;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The touch is always consumed whatever the detector returns, so the view keeps
            // getting the rest of the gesture.
            boolean r = gestureDetector.onTouchEvent(event);
            String str = TAG;
            MLog.d(str, "onTouch " + r);
            return true;
        }

        /**
         * Releases the gesture listener first, then drops the detector and the fragment.
         */
        public void release() {
            if (itemTouchHelperGestureListener != null)
            {
                itemTouchHelperGestureListener.release();
                itemTouchHelperGestureListener = null;
            }
            gestureDetector = null;
            this.hostCls = null;
        }
    }

    /**
     * Token callback from exActer. It attaches request headers to the player and, after a stop,
     * restarts loading.
     */
    public static class MActListener extends OnSimpleActListener {
        private DetailFragment hostCls;

        public MActListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onToken() {
            if (hostCls == null || hostCls.exActer == null)
                return;

            Context context = hostCls.getContext();
            // A null map means no token yet, and nothing else happens.
            Map<String, String> headers = hostCls.exActer.reqInnerHeaders(context, true);
            if (headers == null)   // 无 token 处理
                return;

            // 有 token
            if (hostCls.videoView != null)
                hostCls.videoView.setHeaders(headers);

            // Reloads only after a stop and only when the detail is loaded. The flag is cleared
            // first so a repeated token does not reload twice.
            if (hostCls.tmpStoped)
            {
                if (hostCls.vodMovieDetail != null)
                {
                    hostCls.tmpStoped = false;

                    Utils.sendMsg(hostCls.mHandler, 41);
                }
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Swipe-to-seek and tap-to-pause on the video view. It only acts once the video is prepared.
     */
    public static class ItemTouchHelperGestureListener extends GestureDetector.SimpleOnGestureListener {
        private DetailFragment hostCls;

        public ItemTouchHelperGestureListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        /**
         * Result of the last swipe as a percentage. When paused, it is the starting point for the
         * next swipe.
         */
        private int newVProgress;

        //按下的时候调用
        @Override
        public boolean onDown(MotionEvent e) {
            // Start of a gesture: stop the refresh and pending seek, record the starting
            // percentage and reset the scroll mode.
            if (hostCls != null && hostCls.isParpared)
            {
                Utils.removeMsg(hostCls.mHandler, 12);
                Utils.removeMsg(hostCls.mHandler, 11);

                MLog.d(TAG, "onDown " + hostCls.oldVProgress + " old");
                if (hostCls.isPlaying)
                {
                    // Converts ms to a percentage; for example, 150 000 of 600 000 gives 25. The
                    // long multiply keeps long videos from overflowing int.
                    hostCls.oldVProgress = (int) ((hostCls.videoView.getCurrentPosition() * 100L) / hostCls.totalTime);
                }
                else
                {
                    hostCls.oldVProgress = newVProgress;
                }
                MLog.d(TAG, "onDown " + hostCls.oldVProgress + " new");

                hostCls.mScrollMode = NONE;

                // Restarts the refresh and re-arms auto-hide; a seek swipe cancels both again.
                Utils.sendMsg(hostCls.mHandler, 11, 1000L);
                Utils.sendMsg(hostCls.mHandler, 13, 5000L);
            }
            return false;
        }

        //滑动的时候调用
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            MLog.d(TAG, String.format("onScroll distanceX=%f distanceY=%f", distanceX, distanceY));

            if (hostCls != null && hostCls.isParpared)
            {
                switch (hostCls.mScrollMode) {
                    case NONE:   // play current position

                        // 防抖动：横向滑动距离明显大于纵向时才进入快进/快退
                        if (Math.abs(distanceX) - Math.abs(distanceY) > hostCls.offsetX)
                        {
                            // Once switched, the mode stays FF_REW until the next onDown resets
                            // it.
                            hostCls.mScrollMode = FF_REW;
                            hostCls.mDragging = true;

                            Utils.removeMsg(hostCls.mHandler, 13);
                            Utils.removeMsg(hostCls.mHandler, 12);
                            if (!hostCls.videoRtrlRootV.isShown())
                            {
                                hostCls.videoRtrlRootV.setVisibility(View.VISIBLE);
                                hostCls.upateVideoCtrlSeekBar();

                                Utils.sendMsg(hostCls.mHandler, 11, 1000L);
                            }
                            Utils.sendMsg(hostCls.mHandler, 13, 5000L);
                        }
                        break;
                    case FF_REW:     //right play next,left play last

                        hostCls.mDragging = true;

                        float diff = e2.getX() - e1.getX();   // 右滑 正，向前进；左滑 负，向后退

                        Utils.removeMsg(hostCls.mHandler, 13);
                        Utils.removeMsg(hostCls.mHandler, 12);
                        Utils.removeMsg(hostCls.mHandler, 11);

                        // diff counts from the gesture start, not from the last event. For
                        // example, oldVProgress 40 plus a 270 px swipe on a 1080 px screen gives
                        // 65.
                        float percent = hostCls.oldVProgress;
                        percent += (diff / hostCls.upDownMaxDistance) * 100;  // right+/left- 再转换百分比
                        newVProgress = (int) percent;
                        if (newVProgress > 100L)
                            newVProgress = 100;
                        else if (newVProgress < 0)
                            newVProgress = 0;

                        // Percentage back to ms; for example, 65 of 600 000 gives 390 000.
                        hostCls.curPlayPosition = (int) ((long) hostCls.totalTime * newVProgress / 100L);
                        hostCls.upateVideoCtrlSeekBar(hostCls.curPlayPosition);

                        // The seek is reposted 500 ms ahead on each scroll event after the old one
                        // was removed, so only the final finger position is applied.
                        Utils.sendMsgArg12(hostCls.mHandler, hostCls.curPlayPosition, newVProgress, 12, 500L);
                        hostCls.showHideOpV(true, (diff > 0 ? R.drawable.video_qj : R.drawable.video_qt));

                        Utils.sendMsg(hostCls.mHandler, 13, 5000L);
                        break;
                }
            }
            return true;
        }

        //单击的时候调用
        @Override
        public boolean onSingleTapUp(MotionEvent event) {
            //单击时暂停或继续播放

            if (hostCls == null)
                return true;

            // A tap on a prepared video toggles pause and shows the play icon while paused.
            if (hostCls.isParpared)
            {
                if (hostCls.videoView.isPlaying())
                {
                    hostCls.videoView.pause();
                    hostCls.showHideOpV(true, R.drawable.video_play);
                }
                else
                {
                    hostCls.videoView.start();
                    hostCls.showHideOpV(false, 0);
                }
            }

            return true;
        }

        //长按的时候调用
        @Override
        public void onLongPress(MotionEvent e) {
            // Long press has no action of its own.
            super.onLongPress(e);

        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Marks the video prepared and reads its duration into the seek-bar fields.
     */
    public static class MediaPlayerPreparedListener implements IMediaPlayer.OnPreparedListener {
        private DetailFragment hostCls;

        public MediaPlayerPreparedListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            if (hostCls == null)
                return;

            // From here on, gestures, full screen, resume and progress saving become active.
            hostCls.isParpared = true;
            hostCls.isPlaying = true;

            hostCls.showOrHideCenter(false);

            // The duration is kept in ms for seeking and in seconds for percentages and the total
            // label.
            hostCls.totalTime = hostCls.videoView.getDuration();  // 返回值：ms
            hostCls.totalTimestamp = hostCls.videoView.getDuration() / 1000;  // 单位：秒
            hostCls.seekBarTotalTimeV.setText(EXUtils.secToTime(hostCls.totalTimestamp));  // 设置总时间

            // Stores the total so the save checks can tell a finished episode from an unfinished
            // one.
            hostCls.vodMovieUrl.setPlayTotalProgress(hostCls.totalTime);   // 总时间，单位：毫秒
            hostCls.mDragging = false;

        }

        public void release() {
            this.hostCls = null;
        }
    }

    /**
     * Tracks buffering: it shows loading and arms a 30 s reload at start, then cancels the reload
     * and resumes playback at the end.
     */
    public static class MediaPlayerInfoListener implements IMediaPlayer.OnInfoListener {
        private DetailFragment hostCls;

        public MediaPlayerInfoListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            if (hostCls == null)
                return false;

            switch (what){
                // If buffering does not end within 30 s, message 48 reloads the URL from the saved
                // position.
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    hostCls.isPlaying = false;
                    hostCls.showOrHideCenter(true);
                    // 缓冲超过30秒则重新获取播放地址
                    Utils.sendMsg(hostCls.mHandler, 48, 30000L);
                    break;

                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // Cancels the pending reload and restarts playback if the player had stopped.
                    Utils.removeMsg(hostCls.mHandler, 48);
                    hostCls.isPlaying = true;
                    if (!hostCls.videoView.isPlaying())
                        hostCls.videoView.start();
                    hostCls.showOrHideCenter(false);
                    if (hostCls.playTipsV.isShown())
                        hostCls.playTipsV.setVisibility(View.GONE);
                    break;
            }

            return false;
        }

        public void release() {
            this.hostCls = null;
        }
    }

    /**
     * A player error reloads the URL at once through message 48.
     */
    public static class MediaPlayerErrorListener implements IMediaPlayer.OnErrorListener {
        private DetailFragment hostCls;

        public MediaPlayerErrorListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            if (hostCls == null)
                return false;

            // Cleared first, so saveMovieUrlProgress in message 41 returns early and saves no
            // position from the failed player.
            hostCls.isParpared = false;
            Utils.sendMsg(hostCls.mHandler, 48);

            return false;
        }

        public void release() {
            hostCls = null;
        }

    }

    /**
     * On completion it resets the episode's progress and either shows the end tip or moves to the
     * next episode.
     */
    public static class MediaPlayerCompletionListener implements IMediaPlayer.OnCompletionListener {
        private DetailFragment hostCls;

        public MediaPlayerCompletionListener(DetailFragment hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            if (hostCls == null)
                return;

            hostCls.isParpared = false;
            hostCls.isPlaying = false;

            Utils.removeMsg(hostCls.mHandler, 11);
            Utils.removeMsg(hostCls.mHandler, 12);

            // The finished episode restarts from 0 next time.
            hostCls.vodMovieUrl.setPlayProgress(0);

            hostCls.upateVideoCtrlSeekBar(hostCls.totalTime);
            hostCls.opV.setVisibility(View.GONE);

            // 最后一集播放完时显示提示，否则自动播放下一集
            int urlTotalNum = hostCls.vodMovieDetail.getPlayUrlNum();
            int nextSelPos = hostCls.vodMovie.getPlayPos() + 1;
            // The tip appears after the last index. For example, with 5 URLs and playPos 4, next
            // is 5, which equals the total.
            if (urlTotalNum == nextSelPos)
            {
                hostCls.playTipsV.setVisibility(View.VISIBLE);
            }
            else
            {
                // Otherwise, with several URLs, playback moves to the next index. For example,
                // playPos 2 becomes 3 and its URL is requested.
                if (urlTotalNum > 1)
                {
                    hostCls.vodMovie.setPlayPos(nextSelPos);
                    ExActer.Ins().scanVodMoviePlayUrl(hostCls.getContext(), hostCls.vodMovie, hostCls.vodMovieDetail, hostCls.mHandler);
                }
            }
        }

        public void release() {
            hostCls = null;
        }
    }

}
