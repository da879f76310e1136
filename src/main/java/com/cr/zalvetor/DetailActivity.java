/*
 * Shows one movie's details and plays it full screen in an IjkVideoView, driven mostly by
 * remote-control keys. onCreate reads the MovieBean from the intent and its saved play record from
 * DBMgr; after that the MHandler message loop drives the screen: message 7 fills the details, 41
 * and 48 start a play-url lookup through ExActer, 8 starts playback from the saved position, and
 * 11, 12 and 13 refresh, seek and hide the on-screen controls. Player listeners and key and click
 * handlers post to that handler and share curPlayPosition, totalTimestamp, seekEach and
 * isParpared. stopPlay saves progress back to DBMgr, and onDestroy cuts the back-references held
 * by the nested listener classes.
 */
package com.cr.zalvetor;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.VodManager;
import app.menu2.DetailsDialog;
import databinding.ActivityDetailBinding;
import helper.StringHelper;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.cr.data.db.cls.DBMgr;
import com.cr.datas.FavHisBean;
import com.cr.datas.KindBean;
import com.cr.datas.MovieBean;
import com.cr.exact.ExActer;
import com.cr.views.DetailsIntroWindow;
import com.cr.views.PSDialog;
import com.datas.DetailsRvItem;
import com.dream.paylogin.acts.BaseActivity;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.rendara.utils.Utils;
import com.views.medias.AspectRatioRenderer;
import com.live.media.IjkVideoView;
import com.live.services.MediaPlayerService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import utils.EXUtils;

public class DetailActivity
  extends BaseActivity
  implements View.OnClickListener, View.OnKeyListener, View.OnFocusChangeListener
{
  private static final String TAG = "DetailActivity";
  private ActivityDetailBinding activityDetailBinding;
  /**
   * Playback position in milliseconds as the controls see it; seeks and key presses change it
   * first, and message 12 applies it to the player later.
   */
  private int curPlayPosition;
  private DetailsDialog dSpeedDialog;
  /**
   * Saved play record for this movie and url; it holds the stream url and the resume position, and
   * message 8 replaces it with the record carried in its Bundle.
   */
  private FavHisBean favHisBean;
  private DetailActivity.HomeReceiver homeReceiver;
  private String host;
  /**
   * True only between onPrepared and the next stop, completion or error; seeking, showing the
   * controls and saving progress all check it.
   */
  private boolean isParpared;
  private DetailActivity.MActListener mActListener;
  private DetailActivity.MHandler mHandler;
  private DetailActivity.MediaPlayerCompletionListener mediaPlayerCompletionListener;
  private DetailActivity.MediaPlayerErrorListener mediaPlayerErrorListener;
  private DetailActivity.MediaPlayerInfoListener mediaPlayerInfoListener;
  private DetailActivity.MediaPlayerPreparedListener mediaPlayerPreparedListener;
  private PSDialog psDialog;
  /**
   * Set in onStop and cleared in onStart; MActListener.onToken reads it together with favHisBean
   * to decide whether to post message 41.
   */
  private boolean tmpStoped;
  /**
   * Stream duration in ms, set in onPrepared; it stays 0 before that, which makes both seek bar
   * updates skip their work.
   */
  private int totalTimestamp;
  private MovieBean vodMovie;
  /**
   * Seek step in ms; onCreate reloads it from SP_FORWARD_TIME seconds, so a stored 10 gives 10000.
   */
  private int seekEach = 10000;

  /**
   * Default SPUtils store; onPrepared reads the speed label from it under the key speed.
   */
  public SPUtils spUtils = SPUtils.getInstance();
  /**
   * Current speed, aspect and decode choices handed to DetailsDialog; onDetailsResult writes the
   * user's picks back here.
   */
  private float mSpeed = 1.0F;
  private float mResolution = 0.0F;
  private float mDecode = 0.0F;
  private List<DetailsRvItem> audioTrackDatas = new ArrayList<>();
  /**
   * Set by HomeReceiver on a home-key broadcast and consumed by the next onResume.
   */
  private boolean isReturningFromHome = false;

  /**
   * Turns a stored speed label into a multiplier by dropping the X, so "1.5X" gives 1.5; a label
   * without a number makes parseFloat throw NumberFormatException.
   */
  private float formatSpeed(String speedText)
  {
    return Float.parseFloat(speedText.replace("X", ""));
  }

  /**
   * When handleKeyDownImpl does not claim the key, the hardware scan code picks the action: scan
   * code 64 passes a fixed package name to Utils.startApp, scan code 582 starts a web-search
   * activity, and every other scan code is ignored.
   */
  private void handleKeyDown(int keyCode, KeyEvent event)
  {
    if (!handleKeyDownImpl(keyCode))
    {
      int scanCode = event.getScanCode();
      if (scanCode != 64)
      {
        if (scanCode != 582)
          return;
        // If no activity handles the web-search intent, startActivityForResult throws; the catch
        // swallows it, so the key press simply does nothing.
        try
        {
          Intent intent = new Intent("android.speech.action.WEB_SEARCH");
          intent.putExtra("calling_package", getPackageName());
          startActivityForResult(intent, 110);
          return;
        }
        catch (Exception e)
        {
          return;
        }
      }
      Utils.startApp(this, "com.google.android.youtube.tv");
    }
  }

  /**
   * Returns false for every key, so handleKeyDown always goes on to the scan-code checks.
   */
  private boolean handleKeyDownImpl(int keyCode)
  {
    return false;
  }

  /**
   * Binds the click targets on the details page and the four player callbacks; the listener
   * objects must already exist, which is why onCreate builds them first.
   */
  private void initListener()
  {
    this.activityDetailBinding.tvContent.setOnClickListener(this);
    this.activityDetailBinding.btnFav.setOnClickListener(this);
    this.activityDetailBinding.btnPlay.setOnClickListener(this);
    this.activityDetailBinding.videoView.setOnCompletionListener(this.mediaPlayerCompletionListener);
    this.activityDetailBinding.videoView.setOnPreparedListener(this.mediaPlayerPreparedListener);
    this.activityDetailBinding.videoView.setOnInfoListener(this.mediaPlayerInfoListener);
    this.activityDetailBinding.videoView.setOnErrorListener(this.mediaPlayerErrorListener);
    this.activityDetailBinding.videoView.setOnKeyListener(this);
  }

  /**
   * Applies one choice from DetailsDialog, chosen by kind: 0 is speed, 1 is aspect ratio, 3 is
   * decode mode and 7 is seek step in seconds; any other kind is ignored.
   */
  private void onDetailsResult(float value, int kind)
  {
    if (kind == 0)
    {
      this.mSpeed = value;
      this.activityDetailBinding.videoView.setSpeed(value);
    }
    else if (kind == 1)
    {
      this.mResolution = value;
      changePlayerResolution((int)value);
    }
    else if (kind == 3)
    {
      this.mDecode = value;
      changeDec();
    }
    else if (kind == 7)
    {
      // Stored as seconds; the cast runs before the multiply, so 2.5 becomes 2 and then a 2000 ms
      // step.
      SPUtils.getInstance().put("SP_FORWARD_TIME", value);
      this.seekEach = ((int)value * 1000);
    }
  }

  /**
   * Swaps the details page and the player layout, so exactly one of the two is visible after this
   * runs.
   */
  private void scaleV(boolean showPlayer)
  {
    if (showPlayer)
    {
      this.activityDetailBinding.detailsLayout.setVisibility(View.GONE);
      this.activityDetailBinding.playerLayout.setVisibility(View.VISIBLE);
    }
    else
    {
      this.activityDetailBinding.detailsLayout.setVisibility(View.VISIBLE);
      this.activityDetailBinding.playerLayout.setVisibility(View.GONE);
    }
    // Posted so the focus request runs after the visibility change has been applied; a gone video
    // view could not take focus.
    this.activityDetailBinding.playerLayout.post(new Runnable(){
      public void run()
      {
        if (showPlayer)
        {
          DetailActivity.this.activityDetailBinding.videoView.setFocusableInTouchMode(true);
          Utils.changeViewFocus(DetailActivity.this.activityDetailBinding.videoView, true, true);
        }

      }
    });
  }

  /**
   * An open dialog is dismissed first so only one exists; the result listener is attached after
   * show and routes each pick to onDetailsResult.
   */
  private void showDspeedDialog()
  {
    if (this.dSpeedDialog != null)
    {
      this.dSpeedDialog.dismiss();
      this.dSpeedDialog = null;
    }
    this.dSpeedDialog = new DetailsDialog(this, this.mSpeed, this.mResolution, this.mDecode, this.audioTrackDatas);
    this.dSpeedDialog.show();
    this.dSpeedDialog.setOnResultListener((value, kind) -> onDetailsResult(value, kind));
  }

  /**
   * Message 12 calls this with false and 0 to hide the overlay once a seek is applied.
   */
  private void showHideOpV(boolean show, int resId)
  {
    this.activityDetailBinding.opView.setVisibility(show ? View.VISIBLE : View.GONE);
    this.activityDetailBinding.opView.setBackgroundResource(resId);
  }

  /**
   * Goes through message 9 instead of touching the loading layout directly, so the change runs on
   * the handler's queue in posting order.
   */
  private void showOrHideCenter(boolean show)
  {
    Utils.sendMsg(this.mHandler, Boolean.valueOf(show), 9);
  }

  /**
   * Rebuilds the full-screen dialog on each call; setCancelable(false) makes the back key ignore
   * it, and setLayout(-1, -1) stretches the window to match parent both ways once it is shown.
   */
  private void showPsDialog()
  {
    Dialog localDialog = this.psDialog;
    if (localDialog != null) {
      localDialog.dismiss();
    }
    this.psDialog = new PSDialog(this, R.style.crFullScreenDialog);
    this.psDialog.setCancelable(false);
    // Clears the field on dismiss, so the next call has no old dialog to dismiss.
    this.psDialog.setOnDismissListener(paramDialog -> this.psDialog = null);
    this.psDialog.show();
    this.psDialog.getWindow().setLayout(-1, -1);
  }

  /**
   * Reads the live player position, stores it in curPlayPosition and maps it to a 0..100 percent;
   * for example 30000 of 120000 ms gives 25.
   */
  private void upateVideoCtrlSeekBar()
  {
    this.curPlayPosition = this.activityDetailBinding.videoView.getCurrentPosition();
    float pos = this.curPlayPosition;
    int total = this.totalTimestamp;
    // totalTimestamp is 0 until onPrepared, so the bar is left alone until the duration is known
    // instead of dividing by zero.
    if (total != 0)
    {
      int percent = (int)(pos * 100.0F / total);
      this.activityDetailBinding.seekBar.setProgress(percent);
      this.activityDetailBinding.seekBar.setCurProgress(percent);
      this.activityDetailBinding.seekBar.setNumText(EXUtils.secToTime((int)pos));
      this.activityDetailBinding.tvCurTime.setText(EXUtils.secToTime2((int)pos) + "/");
    }
  }

  /**
   * Same mapping, but for a position not yet sent to the player, so the bar previews a pending
   * seek; for example 48000 of 120000 ms shows 40.
   */
  private void upateVideoCtrlSeekBar(int position)
  {
    float pos = position;
    int total = this.totalTimestamp;
    if (total != 0)
    {
      int percent = (int)(pos * 100.0F / total);
      this.activityDetailBinding.seekBar.setProgress(percent);
      this.activityDetailBinding.seekBar.setCurProgress(percent);
      this.activityDetailBinding.seekBar.setNumText(EXUtils.secToTime2((int)pos));
      this.activityDetailBinding.tvCurTime.setText(EXUtils.secToTime2((int)pos) + "/");
    }
  }

  /**
   * The decode mode is set on the view, then playback is stopped (saving progress) and message 41
   * runs the url lookup again, so playback starts over.
   */
  public void changeDec()
  {
    this.activityDetailBinding.videoView.setDecodeMode((int)this.mDecode);
    stopPlay();
    Utils.sendMsg(this.mHandler, 41);
  }

  /**
   * Only 4, 5 and 6 are accepted; any other value, for example 2, falls back to 4. The renderer is
   * touched only when the ratio changes, but the value is saved on every call.
   */
  public void changePlayerResolution(int aspectRatio)
  {
    if ((aspectRatio != 5) && (aspectRatio != 4) && (aspectRatio != 6))
    {
      aspectRatio = 4;
    }
    IjkVideoView videoView = this.activityDetailBinding.videoView;
    if (videoView.currentAspectRatio != aspectRatio)
    {
      videoView.currentAspectRatio = aspectRatio;
      AspectRatioRenderer renderView = videoView.renderView;
      if (renderView != null) {
        renderView.setAspectRatio(aspectRatio);
      }
    }
    AppAdapter.Ins().saveInt(getString(R.string.app_resolution), aspectRatio);
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    // Rewind steps curPlayPosition back by seekEach and clamps at 0, so 5000 with a 10000 step
    // ends at 0. Pending refresh, seek and hide messages are dropped first, so quick repeated
    // presses keep moving one position and only the last one is sought, 500 ms after the final
    // press.
    case R.id.btn_rewind:
      Utils.removeMsg(this.mHandler, 13);
      Utils.removeMsg(this.mHandler, 12);
      Utils.removeMsg(this.mHandler, 11);
      this.curPlayPosition -= this.seekEach;
      if (this.curPlayPosition < 0) {
        this.curPlayPosition = 0;
      }
      upateVideoCtrlSeekBar(this.curPlayPosition);
      Utils.sendMsg(this.mHandler, 12, 500L);
      Utils.sendMsg(this.mHandler, 13, 8000L);
      return;
    // Forward mirrors rewind but clamps at totalTimestamp; message 12 later steps back from the
    // very end.
    case R.id.btn_forward:
      Utils.removeMsg(this.mHandler, 13);
      Utils.removeMsg(this.mHandler, 12);
      Utils.removeMsg(this.mHandler, 11);
      this.curPlayPosition += this.seekEach;
      if (this.curPlayPosition > this.totalTimestamp)
      {
        this.curPlayPosition = this.totalTimestamp;
      }
      upateVideoCtrlSeekBar(this.curPlayPosition);
      Utils.sendMsg(this.mHandler, 12, 500L);
      Utils.sendMsg(this.mHandler, 13, 8000L);
      return;
    case R.id.btn_previous:
      Toast.makeText(this, getString(R.string.no_previous_episode), Toast.LENGTH_SHORT).show();
      return;
    // The current button text decides the toggle: fav means the movie is not yet a favourite, so
    // it is stored and the text flips to unfav, and the other way round.
    case R.id.btn_fav:
      if (this.activityDetailBinding.btnFav.getText().equals(getString(R.string.fav)))
      {
        DBMgr.Ins().insertFavMovieById(this.vodMovie.getId(), true);
        this.activityDetailBinding.btnFav.setText(getString(R.string.unfav));
        return;
      }
      DBMgr.Ins().insertFavMovieById(this.vodMovie.getId(), false);
      this.activityDetailBinding.btnFav.setText(getString(R.string.fav));
      return;
    // When the content holds ###, the intro window shows only the piece after the first marker, up
    // to any second one.
    case R.id.tv_content:
      if (this.vodMovie.getContent().contains("###"))
      {
        new DetailsIntroWindow(this, this.activityDetailBinding.tvContent, this.vodMovie.getContent().split("###")[1]).show(this.activityDetailBinding.tvContent);
        return;
      }
      new DetailsIntroWindow(this, this.activityDetailBinding.tvContent, this.vodMovie.getContent()).show(this.activityDetailBinding.tvContent);
      return;
    case R.id.btn_next:
      Toast.makeText(this, getString(R.string.no_next_episode), Toast.LENGTH_SHORT).show();
      return;
    // Message 41 starts the url lookup while scaleV shows the player; playback itself starts
    // later, in message 8.
    case R.id.btn_play:
      Utils.sendMsg(this.mHandler, 41);
      scaleV(true);
      return;
    // Does nothing until the player is prepared. Pausing leaves the hide message removed, so the
    // controls stay up while paused; resuming schedules the 8-second hide again.
    case R.id.btn_play_pause:
      Utils.removeMsg(this.mHandler, 13);
      if (this.isParpared)
      {
        if (this.activityDetailBinding.videoView.isPlaying())
        {
          this.activityDetailBinding.videoView.pause();
          this.activityDetailBinding.btnPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.cr_play));
          return;
        }
        this.activityDetailBinding.videoView.start();
        this.activityDetailBinding.btnPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.cr_pause));
        Utils.sendMsg(this.mHandler, 13, 8000L);
      }
      return;
    default:
      return;
    }
  }

  /**
   * Order matters here: the handler and player listeners are built before initListener attaches
   * them, and message 7 is posted last so the details are filled after every binding exists.
   */
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.activityDetailBinding = ((ActivityDetailBinding)DataBindingUtil.setContentView(this, R.layout.activity_cr_detail));
    this.host = HostUtil.Ins().getCurVodHost();
    this.vodMovie = ((MovieBean)getIntent().getParcelableExtra("data"));
    if (this.vodMovie == null)
      return;
    // Saved record looked up by movie id and url; its play progress is the resume point that
    // message 8 seeks to.
    this.favHisBean = DBMgr.Ins().queryFavHisBeanById(this.vodMovie.getId(), this.vodMovie.getUrl());
    this.vodMovie.toString();
    this.favHisBean.toString();
    this.mHandler = new DetailActivity.MHandler(this);
    this.mediaPlayerPreparedListener = new DetailActivity.MediaPlayerPreparedListener(this);
    this.mediaPlayerErrorListener = new DetailActivity.MediaPlayerErrorListener(this);
    this.mediaPlayerInfoListener = new DetailActivity.MediaPlayerInfoListener(this);
    this.mediaPlayerCompletionListener = new DetailActivity.MediaPlayerCompletionListener(this);
    initListener();
    // Posted so focus lands on the play button after the first layout pass.
    this.activityDetailBinding.btnPlay.post(new Runnable(){
      public void run()
      {
        DetailActivity.this.activityDetailBinding.btnPlay.requestFocus();
      }
    });
    // The button text starts as unfav for a stored favourite and fav otherwise; onClick later
    // reads this text to decide the toggle.
    boolean isFav = DBMgr.Ins().queryFavMoviesById(this.vodMovie.getId());
    int favTextId;
    if (isFav) {
      favTextId = R.string.unfav;
    } else {
      favTextId = R.string.fav;
    }
    this.activityDetailBinding.btnFav.setText(getString(favTextId));
    this.activityDetailBinding.btnPlayPause.setOnFocusChangeListener(this);
    this.activityDetailBinding.btnRewind.setOnFocusChangeListener(this);
    this.activityDetailBinding.btnForward.setOnFocusChangeListener(this);
    this.activityDetailBinding.btnPrevious.setOnFocusChangeListener(this);
    this.activityDetailBinding.btnNext.setOnFocusChangeListener(this);
    // Play/pause is routed through ClickRouter with index 0, while the other four control buttons
    // use onClick directly.
    this.activityDetailBinding.btnPlayPause.setOnClickListener(new ClickRouter(this, 0));
    this.activityDetailBinding.btnRewind.setOnClickListener(this);
    this.activityDetailBinding.btnForward.setOnClickListener(this);
    this.activityDetailBinding.btnPrevious.setOnClickListener(this);
    this.activityDetailBinding.btnNext.setOnClickListener(this);
    this.activityDetailBinding.btnPlayPause.setOnKeyListener(this);
    this.activityDetailBinding.btnRewind.setOnKeyListener(this);
    this.activityDetailBinding.btnForward.setOnKeyListener(this);
    this.activityDetailBinding.btnPrevious.setOnKeyListener(this);
    this.activityDetailBinding.btnNext.setOnKeyListener(this);
    this.activityDetailBinding.seekBar.setOnKeyListener(this);
    // Seek step restored from SP_FORWARD_TIME seconds, 10 when unset, giving 10000 ms; the int
    // cast drops any fraction before the multiply.
    this.seekEach = ((int)SPUtils.getInstance().getFloat("SP_FORWARD_TIME", 10.0F) * 1000);
    // A click on the player area does the same as Enter on the video view: show the controls,
    // focus play/pause, start the one-second refresh and schedule the hide.
    this.activityDetailBinding.playerLayout.setOnClickListener(new View.OnClickListener(){
      public void onClick(View view)
      {
        if (DetailActivity.this.isParpared)
        {
          Utils.removeMsg(DetailActivity.this.mHandler, 13);
          DetailActivity.this.activityDetailBinding.ctrlLayout.setVisibility(View.VISIBLE);
          EXUtils.focusV(DetailActivity.this.activityDetailBinding.btnPlayPause, true, true);
          DetailActivity.this.activityDetailBinding.tvPlayTitle.setVisibility(View.VISIBLE);
          DetailActivity.this.upateVideoCtrlSeekBar();
          DetailActivity.this.curPlayPosition = DetailActivity.this.activityDetailBinding.videoView.getCurrentPosition();
          Utils.sendMsg(DetailActivity.this.mHandler, 11, 1000L);
          Utils.sendMsg(DetailActivity.this.mHandler, 13, 8000L);
        }
      }
    });
    this.activityDetailBinding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
      {
        // Only user drags seek; progress set by upateVideoCtrlSeekBar arrives with fromUser false
        // and is ignored here, so the refresh loop never triggers a seek.
        if (fromUser)
        {
          Utils.removeMsg(DetailActivity.this.mHandler, 13);
          Utils.removeMsg(DetailActivity.this.mHandler, 12);
          Utils.removeMsg(DetailActivity.this.mHandler, 11);
          // Percent back to ms: progress 40 of a 120000 ms stream gives 48000. The 200 ms delay on
          // message 12, removed and re-sent on each change, means a run of changes seeks only
          // once.
          DetailActivity.this.curPlayPosition = (int)(seekBar.getProgress() / 100.0F * DetailActivity.this.totalTimestamp);
          Utils.sendMsg(DetailActivity.this.mHandler, 12, 200L);
          Utils.sendMsg(DetailActivity.this.mHandler, 11, 1000L);
          Utils.sendMsg(DetailActivity.this.mHandler, 13, 8000L);
        }
      }

      // Stops the auto-hide and the refresh loop while dragging, so neither moves the bar under
      // the finger.
      public void onStartTrackingTouch(SeekBar seekBar)
      {
        Utils.removeMsg(DetailActivity.this.mHandler, 13);
        Utils.removeMsg(DetailActivity.this.mHandler, 11);
      }

      public void onStopTrackingTouch(SeekBar seekBar)
      {
        DetailActivity.this.curPlayPosition = (int)(seekBar.getProgress() / 100.0F * DetailActivity.this.totalTimestamp);
        DetailActivity.this.upateVideoCtrlSeekBar(DetailActivity.this.curPlayPosition);
        Utils.sendMsg(DetailActivity.this.mHandler, 12, 200L);
        Utils.sendMsg(DetailActivity.this.mHandler, 11, 1000L);
        Utils.sendMsg(DetailActivity.this.mHandler, 13, 8000L);
      }
    });
    // Message 7 fills in the text fields and the poster.
    Utils.sendMsg(this.mHandler, 7);
  }

  /**
   * Releases the player, then cuts the back-references held by the handler, the VodManager
   * listener and the home receiver. The handler queue is emptied before its host is cleared, so no
   * queued message reaches a released handler.
   */
  public void onDestroy()
  {
    super.onDestroy();
    if (this.activityDetailBinding.videoView != null) {
      this.activityDetailBinding.videoView.releasePlayer();
    }
    VodManager.getInstance().delActListener(this.mActListener);
    this.favHisBean = null;
    this.vodMovie = null;
    if (this.mHandler != null)
    {
      this.mHandler.removeCallbacksAndMessages(null);
      this.mHandler.release();
      this.mHandler = null;
    }
    if (this.mActListener != null)
    {
      this.mActListener.release();
      this.mActListener = null;
    }
    if (this.homeReceiver != null)
    {
      unregisterReceiver(this.homeReceiver);
      this.homeReceiver.release();
      this.homeReceiver = null;
    }
  }

  /**
   * Any control gaining focus restarts the 8-second hide timer, so the controls stay up while the
   * user moves between them.
   */
  public void onFocusChange(View view, boolean hasFocus)
  {
    if (hasFocus)
    {
      Utils.removeMsg(this.mHandler, 13);
      Utils.sendMsg(this.mHandler, 13, 8000L);
    }
  }

  /**
   * Handles keys on the player views; only key-down and repeat events get past the first check.
   * Apart from the two Back cases that return true, every branch returns false and lets the event
   * continue to default handling.
   */
  public boolean onKey(View view, int keyCode, KeyEvent event)
  {
    if (event.getAction() == KeyEvent.ACTION_UP) {
      return false;
    }
    int viewId = view.getId();
    // back key: hide the controls first, then leave full screen
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      // Only the player's own views take part; Back from any other view returns false and is left
      // to the activity.
      if ((viewId == R.id.video_view) || (viewId == R.id.btn_play_pause) || (viewId == R.id.btn_previous) || (viewId == R.id.btn_rewind) || (viewId == R.id.btn_forward)
        || (viewId == R.id.btn_next) || (viewId == R.id.seek_bar))
      {
        if (this.activityDetailBinding.ctrlLayout.isShown())
        {
          // Message 13 sent at once hides the controls and gives focus back to the video view;
          // returning true keeps the activity open.
          Utils.sendMsg(this.mHandler, 13);
          return true;
        }
        if (this.activityDetailBinding.playerLayout.getVisibility() == View.VISIBLE)
        {
          // With the controls hidden, Back ends playback (stopPlay saves progress) and returns to
          // the details page.
          this.activityDetailBinding.btnPlayPause.setImageDrawable(getResources().getDrawable(R.drawable.cr_pause));
          stopPlay();
          scaleV(false);
          return true;
        }
      }
      return false;
    }
    // enter / dpad center
    if ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))
    {
      if (viewId == R.id.video_view)
      {
        if (this.isParpared)
        {
          Utils.removeMsg(this.mHandler, 13);
          this.activityDetailBinding.ctrlLayout.setVisibility(View.VISIBLE);
          EXUtils.focusV(this.activityDetailBinding.btnPlayPause, true, true);
          this.activityDetailBinding.tvPlayTitle.setVisibility(View.VISIBLE);
          upateVideoCtrlSeekBar();
          this.curPlayPosition = this.activityDetailBinding.videoView.getCurrentPosition();
          Utils.sendMsg(this.mHandler, 11, 1000L);
          Utils.sendMsg(this.mHandler, 13, 8000L);
        }
      }
      else if (viewId == R.id.seek_bar)
      {
        // Enter on the seek bar acts as a click on play/pause, through that button's own listener.
        this.activityDetailBinding.btnPlayPause.performClick();
      }
      return false;
    }
    // menu key
    if (keyCode == KeyEvent.KEYCODE_MENU)
    {
      // Menu opens the speed, aspect, decode and step dialog from any view that has this listener.
      showDspeedDialog();
      return false;
    }
    // media rewind / dpad left
    if ((keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT))
    {
      // On the video view, the first press only shows the controls and focuses the seek bar; later
      // presses while the controls are up step back by seekEach and seek 500 ms after the last
      // press.
      if (viewId == R.id.video_view)
      {
        Utils.removeMsg(this.mHandler, 13);
        if (this.activityDetailBinding.ctrlLayout.isShown())
        {
          Utils.removeMsg(this.mHandler, 12);
          Utils.removeMsg(this.mHandler, 11);
          this.curPlayPosition -= this.seekEach;
          if (this.curPlayPosition < 0) {
            this.curPlayPosition = 0;
          }
          upateVideoCtrlSeekBar(this.curPlayPosition);
          Utils.sendMsg(this.mHandler, 12, 500L);
        }
        else
        {
          this.activityDetailBinding.ctrlLayout.setVisibility(View.VISIBLE);
          EXUtils.focusV(this.activityDetailBinding.seekBar, true, true);
          this.activityDetailBinding.tvPlayTitle.setVisibility(View.VISIBLE);
          upateVideoCtrlSeekBar();
          this.curPlayPosition = this.activityDetailBinding.videoView.getCurrentPosition();
          Utils.sendMsg(this.mHandler, 11, 1000L);
        }
        // Every press, either way, pushes the hide back to 8 seconds from now.
        Utils.sendMsg(this.mHandler, 13, 8000L);
      }
      return false;
    }
    // media fast forward / dpad right
    if ((keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT))
    {
      // Mirrors the rewind branch, stepping forward and clamping at totalTimestamp.
      if (viewId == R.id.video_view)
      {
        Utils.removeMsg(this.mHandler, 13);
        if (this.activityDetailBinding.ctrlLayout.isShown())
        {
          Utils.removeMsg(this.mHandler, 12);
          Utils.removeMsg(this.mHandler, 11);
          this.curPlayPosition += this.seekEach;
          if (this.curPlayPosition > this.totalTimestamp) {
            this.curPlayPosition = this.totalTimestamp;
          }
          upateVideoCtrlSeekBar(this.curPlayPosition);
          Utils.sendMsg(this.mHandler, 12, 500L);
        }
        else
        {
          this.activityDetailBinding.ctrlLayout.setVisibility(View.VISIBLE);
          this.activityDetailBinding.tvPlayTitle.setVisibility(View.VISIBLE);
          EXUtils.focusV(this.activityDetailBinding.seekBar, true, true);
          upateVideoCtrlSeekBar();
          this.curPlayPosition = this.activityDetailBinding.videoView.getCurrentPosition();
          Utils.sendMsg(this.mHandler, 11, 1000L);
        }
        Utils.sendMsg(this.mHandler, 13, 8000L);
      }
      return false;
    }
    return false;
  }

  /**
   * Activity-level keys run handleKeyDown and then still reach the default handling as well.
   */
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    handleKeyDown(keyCode, event);
    return super.onKeyDown(keyCode, event);
  }

  /**
   * After a home-key broadcast, the next resume shows the full-screen PSDialog once; the flag is
   * cleared so later resumes do not show it.
   */
  public void onResume()
  {
    super.onResume();
    if (this.isReturningFromHome)
    {
      showPsDialog();
      this.isReturningFromHome = false;
    }
  }

  /**
   * Creates the VodManager listener once, registers it on each start, asks it for request headers
   * through onToken, and registers the home receiver.
   */
  public void onStart()
  {
    super.onStart();
    this.tmpStoped = false;
    if (this.mActListener == null) {
      this.mActListener = new DetailActivity.MActListener(this);
    }
    VodManager.getInstance().addActListener(this.mActListener);
    if (!this.tmpStoped) {
      // tmpStoped was cleared two lines above, so onToken runs on every start.
      this.mActListener.onToken();
    }
    regReceiverHome();
  }

  /**
   * Leaving the screen saves progress through stopPlay, returns to the details page and marks the
   * stop for onToken.
   */
  public void onStop()
  {
    super.onStop();
    stopPlay();
    scaleV(false);
    this.tmpStoped = true;
  }

  /**
   * Listens for CLOSE_SYSTEM_DIALOGS, whose reason extra identifies a home press; the same
   * receiver object is reused, and onDestroy unregisters it.
   */
  public void regReceiverHome()
  {
    if (this.homeReceiver == null) {
      this.homeReceiver = new DetailActivity.HomeReceiver(this);
    }
    IntentFilter localIntentFilter = new IntentFilter();
    localIntentFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    registerReceiver(this.homeReceiver, localIntentFilter);
  }

  /**
   * Progress is saved only when the player is prepared and the position is short of the recorded
   * total; for example 45000 of 120000 ms is written to DBMgr, while a position equal to the total
   * is not.
   */
  public void stopPlay()
  {
    if ((this.favHisBean != null) && (this.isParpared))
    {
      int position = this.activityDetailBinding.videoView.getCurrentPosition();
      this.favHisBean.setPlayProgress(position);
      if (this.favHisBean.getPlayProgress() < this.favHisBean.getPlayTotalProgress())
      {
        String.valueOf(position);
        DBMgr.Ins().insertPlayedMovieUrl(this.favHisBean);
      }
    }
    // Then the service's player reference is cleared, playback is stopped, the prepared flag is
    // dropped and the loading layout is hidden, whether or not anything was saved.
    MediaPlayerService.setMediaPlayer(null);
    this.activityDetailBinding.videoView.stopPlayback();
    this.isParpared = false;
    showOrHideCenter(false);
  }

  /**
   * Watches the broadcast sent when system dialogs close and, for the home-key reason, flags the
   * activity so its next onResume shows PSDialog.
   */
  public static class HomeReceiver
    extends BroadcastReceiver
  {
    /**
     * Only a reason equal to SYSTEM_HOME_KEY sets the flag; the other values are compared but
     * trigger nothing.
     */
    public String SYSTEM_REASON = "reason";
    public String SYSTEM_HOME_KEY = "homekey";
    public String SYSTEM_HOME_KEY_LONG = "recentapps";
    private DetailActivity mainActivity;

    public HomeReceiver(DetailActivity paramDetailActivity)
    {
      this.mainActivity = paramDetailActivity;
    }

    public void onReceive(Context paramContext, Intent paramIntent)
    {
      if (paramIntent.getAction().equals("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
      {
        String str = paramIntent.getStringExtra(this.SYSTEM_REASON);
        // TextUtils.equals accepts a null reason, so a broadcast without the extra just matches
        // nothing.
        if (TextUtils.equals(str, this.SYSTEM_HOME_KEY))
        {
          this.mainActivity.isReturningFromHome = true;
          return;
        }
        TextUtils.equals(str, this.SYSTEM_HOME_KEY_LONG);
      }
    }

    /**
     * Called from onDestroy so the receiver no longer points at the activity.
     */
    public void release()
    {
      this.mainActivity = null;
    }
  }

  /**
   * Callback registered with VodManager in onStart; when a token arrives, it fetches request
   * headers and puts them on the video view.
   */
  public static class MActListener
    extends OnSimpleActListener
  {
    private DetailActivity hostCls;

    public MActListener(DetailActivity paramDetailActivity)
    {
      this.hostCls = paramDetailActivity;
    }

    /**
     * Does nothing once released or when VodManager returns no headers. Headers are set on the
     * video view before any restart, and message 41 is posted only when the activity was stopped
     * and a play record exists.
     */
    public void onToken()
    {
      DetailActivity localDetailActivity = this.hostCls;
      if (localDetailActivity == null)
        return;
      Map<String, String> map = VodManager.getInstance().reqInnerHeaders(localDetailActivity, true);
      if (map == null)
        return;
      if (this.hostCls.activityDetailBinding.videoView != null) {
        this.hostCls.activityDetailBinding.videoView.setHeaders(map);
      }
      if ((this.hostCls.tmpStoped) && (this.hostCls.favHisBean != null))
      {
        this.hostCls.tmpStoped = false;
        Utils.sendMsg(this.hostCls.mHandler, 41);
      }
    }

    public void release()
    {
      this.hostCls = null;
    }
  }

  /**
   * Main-thread message loop for the activity, with message numbers acting as commands; 11 keeps
   * reposting itself every second until 13 or completion removes it.
   */
  public static class MHandler extends Handler
  {
    private DetailActivity hostCls;

    public MHandler(DetailActivity hostCls)
    {
      this.hostCls = hostCls;
    }

    // 41: look up the play url, 7: fill in the details, 8: start playback, 9: show or hide loading,
    // 10: speed text, 11: refresh the seek bar, 12: seek, 13: hide the controls
    public void handleMessage(Message msg)
    {
      // 41 and 48 share one path, the play-url lookup below; every other number goes through the
      // switch.
      int what = msg.what;
      if (what != 41 && what != 48) {
        switch (what) {
        default:
          return;
        // Cancels the pending seek and refresh, hides the controls and title, and gives focus back
        // to the video view so dpad keys reach onKey again.
        case 13:
          Utils.removeMsg(this, 12);
          Utils.removeMsg(this, 11);
          this.hostCls.activityDetailBinding.ctrlLayout.setVisibility(View.GONE);
          this.hostCls.activityDetailBinding.tvPlayTitle.setVisibility(View.GONE);
          this.hostCls.activityDetailBinding.videoView.requestFocus();
          return;
        // Applies curPlayPosition to the player. A position exactly at the end moves back one
        // step, so 120000 with a 10000 step seeks to 110000; then playback starts and the refresh
        // loop restarts.
        case 12:
          this.hostCls.showHideOpV(false, 0);
          String.valueOf(this.hostCls.curPlayPosition);
          String.valueOf(this.hostCls.totalTimestamp);
          if (this.hostCls.curPlayPosition == this.hostCls.totalTimestamp)
          {
            this.hostCls.curPlayPosition -= this.hostCls.seekEach;
          }
          this.hostCls.activityDetailBinding.videoView.seekTo(this.hostCls.curPlayPosition);
          this.hostCls.activityDetailBinding.videoView.start();
          Utils.sendMsg(this, 11, 1000L);
          return;
        // Refresh tick: updates the bar from the live position and posts itself again one second
        // later.
        case 11:
          this.hostCls.upateVideoCtrlSeekBar();
          Utils.sendMsg(this, 11, 1000L);
          return;
        // obj carries the speed text, which is shown only while the loading layout is visible; on
        // any exception the speed scan is stopped.
        case 10:
          String speedText = (String)msg.obj;
          try
          {
            if (this.hostCls.activityDetailBinding.loadingLayout.isShown()) {
              this.hostCls.activityDetailBinding.tvNetSpeed.setText(speedText);
            }
            return;
          }
          catch (Exception e)
          {
            e.printStackTrace();
            ExActer.Ins().stopScanSpeedTask();
            return;
          }
        // obj carries a Boolean, and 0 and 8 are View.VISIBLE and View.GONE. The speed scan, which
        // is given this handler, is started or stopped only while the controls are hidden.
        case 9:
          boolean show = ((Boolean)msg.obj).booleanValue();
          int visibility;
          if (show) {
            visibility = 0;
          } else {
            visibility = 8;
          }
          this.hostCls.activityDetailBinding.loadingLayout.setVisibility(visibility);
          if (show)
          {
            if (!this.hostCls.activityDetailBinding.ctrlLayout.isShown()) {
              ExActer.Ins().scanSpeedTask(this);
            }
          }
          else if (!this.hostCls.activityDetailBinding.ctrlLayout.isShown()) {
            ExActer.Ins().stopScanSpeedTask();
          }
          return;
        case 8:
          this.hostCls.activityDetailBinding.videoView.stopPlayback();

          this.hostCls.activityDetailBinding.completeLayout.setVisibility(View.GONE);
          this.hostCls.favHisBean = ((FavHisBean)msg.getData().getParcelable(this.hostCls.getString(R.string.load_datas)));
          if (this.hostCls.favHisBean != null)
          {
            String url = this.hostCls.favHisBean.getUrl();
            String host = this.hostCls.host;
            if ((!url.startsWith("http://")) && (!url.startsWith("https://"))) {
              url = String.format("%s%s", new Object[] { host, url });
            }
            this.hostCls.activityDetailBinding.videoView.setVideoPath(url);
            String.valueOf(this.hostCls.favHisBean.getPlayProgress());
            this.hostCls.activityDetailBinding.videoView.seekTo(this.hostCls.favHisBean.getPlayProgress());
            this.hostCls.activityDetailBinding.videoView.start();
            this.hostCls.showOrHideCenter(true);
          }
          return;
        // Fills the details page from vodMovie. Each field is label, newline, value, and the span
        // colours only the label, from index 0 up to the newline.
        case 7:
          if (this.hostCls.vodMovie != null)
          {
            this.hostCls.vodMovie.toString();
            this.hostCls.favHisBean.toString();
            this.hostCls.activityDetailBinding.tvTitle.setText(this.hostCls.vodMovie.getTitle());
            this.hostCls.activityDetailBinding.tvSmallTitle.setText(this.hostCls.vodMovie.getTitle());

            // The type name comes from the kind table, looked up by the movie's cid.
            KindBean kindBean = DBMgr.Ins().queryKindBean(this.hostCls.vodMovie.getCid());
            String kindText = this.hostCls.getString(R.string.type) + "\n" + kindBean.getName();
            SpannableString kindSpan = new SpannableString(kindText);
            ForegroundColorSpan labelSpan = new ForegroundColorSpan(-1);
            kindSpan.setSpan(labelSpan, 0, kindText.indexOf("\n"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.hostCls.activityDetailBinding.tvKind.setText(kindSpan);

            String lengthText = this.hostCls.getString(R.string.duration) + "\n" + this.hostCls.vodMovie.getLength();
            SpannableString lengthSpan = new SpannableString(lengthText);
            lengthSpan.setSpan(labelSpan, 0, lengthText.indexOf("\n"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.hostCls.activityDetailBinding.tvLength.setText(lengthSpan);

            String yearText = this.hostCls.getString(R.string.year_head) + "\n" + this.hostCls.vodMovie.getYear();
            SpannableString yearSpan = new SpannableString(yearText);
            yearSpan.setSpan(labelSpan, 0, yearText.indexOf("\n"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.hostCls.activityDetailBinding.tvYear.setText(yearSpan);

            String areaText = this.hostCls.getString(R.string.area_head) + "\n" + this.hostCls.vodMovie.getArea();
            SpannableString areaSpan = new SpannableString(areaText);
            areaSpan.setSpan(labelSpan, 0, areaText.indexOf("\n"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.hostCls.activityDetailBinding.tvArea.setText(areaSpan);

            String languageText = this.hostCls.getString(R.string.lang) + "\n" + this.hostCls.vodMovie.getLanguage();
            SpannableString languageSpan = new SpannableString(languageText);
            languageSpan.setSpan(labelSpan, 0, languageText.indexOf("\n"), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            this.hostCls.activityDetailBinding.tvLanguage.setText(languageSpan);
            // The text after a ### marker is appended; "abc###" splits into one element because
            // split drops trailing empty strings, so parts[1] throws and the catch shows no_data
            // instead.
            if (this.hostCls.vodMovie.getContent().contains("###"))
            {
              String[] parts = this.hostCls.vodMovie.getContent().split("###");
              try
              {
                this.hostCls.activityDetailBinding.tvContent.append("\n" + parts[1]);
              }
              catch (Exception e)
              {
                e.printStackTrace();
                this.hostCls.activityDetailBinding.tvContent.setText(this.hostCls.getString(R.string.no_data));
              }
            }
            else
            {
              this.hostCls.activityDetailBinding.tvContent.append(StringHelper.newBuilder("\n")
                .append(this.hostCls.vodMovie.getContent()).toString());
            }
            // The poster url is host followed by the image path; default_poster shows while
            // loading and on failure.
            Glide.with(this.hostCls).
              load(String.format("%s%s", new Object[] { this.hostCls.host, this.hostCls.vodMovie.getImg() })).

              placeholder(R.drawable.default_poster).
              error(R.drawable.default_poster).
              into(this.hostCls.activityDetailBinding.ivPoster);
          }
          break;
        }
      }
      else
      {
        // The handler is passed to the lookup, which gives it a way to post back here; the 48 sent
        // from the error and buffering paths reruns this same lookup.
        ExActer.Ins().scanFavHisBeanPlayUrl(this.hostCls, this.hostCls.vodMovie, this);
      }
    }

    public void release()
    {
      this.hostCls = null;
    }
  }

  /**
   * Player callback that switches the screen to its finished state.
   */
  public static class MediaPlayerCompletionListener
    implements IMediaPlayer.OnCompletionListener
  {
    private DetailActivity hostCls;

    public MediaPlayerCompletionListener(DetailActivity hostCls)
    {
      this.hostCls = hostCls;
    }

    /**
     * Clears the prepared flag, stops the refresh and any pending seek, resets the record's
     * progress to 0 in memory, and shows the complete layout in place of the overlay.
     */
    public void onCompletion(IMediaPlayer mp)
    {
      if (this.hostCls == null) {
        return;
      }
      this.hostCls.isParpared = false;
      Utils.removeMsg(this.hostCls.mHandler, 11);
      Utils.removeMsg(this.hostCls.mHandler, 12);
      this.hostCls.favHisBean.setPlayProgress(0);
      // Passing the total fills the bar to exactly 100 percent.
      this.hostCls.upateVideoCtrlSeekBar(this.hostCls.totalTimestamp);
      this.hostCls.activityDetailBinding.opView.setVisibility(View.GONE);
      this.hostCls.activityDetailBinding.completeLayout.setVisibility(View.VISIBLE);
    }

    public void release()
    {
      this.hostCls = null;
    }
  }

  public static class MediaPlayerErrorListener
    implements IMediaPlayer.OnErrorListener
  {
    private DetailActivity hostCls;

    public MediaPlayerErrorListener(DetailActivity hostCls)
    {
      this.hostCls = hostCls;
    }

    /**
     * Marks the player unprepared and posts 48 at once, which reruns the play-url lookup.
     */
    public boolean onError(IMediaPlayer mp, int what, int extra)
    {
      if (this.hostCls == null) {
        return false;
      }
      this.hostCls.isParpared = false;
      Utils.sendMsg(this.hostCls.mHandler, 48);

      return false;
    }

    public void release()
    {
      this.hostCls = null;
    }
  }

  public static class MediaPlayerInfoListener
    implements IMediaPlayer.OnInfoListener
  {
    private DetailActivity hostCls;

    public MediaPlayerInfoListener(DetailActivity hostCls)
    {
      this.hostCls = hostCls;
    }

    /**
     * A buffering start shows the loading layout and schedules 48 for 30 seconds later, so if
     * buffering has not ended by then the url lookup runs again. A buffering end cancels that,
     * starts the player if it is not playing and hides the loading layout.
     */
    public boolean onInfo(IMediaPlayer mp, int what, int extra)
    {
      if (this.hostCls == null) {
        return false;
      }
      // 701: buffering started, 702: buffering ended
      if (what != IMediaPlayer.MEDIA_INFO_BUFFERING_START)
      {
        if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END)
        {
          Utils.removeMsg(this.hostCls.mHandler, 48);
          if (!this.hostCls.activityDetailBinding.videoView.isPlaying()) {
            this.hostCls.activityDetailBinding.videoView.start();
          }
          this.hostCls.showOrHideCenter(false);
        }
      }
      else
      {
        this.hostCls.showOrHideCenter(true);
        Utils.sendMsg(this.hostCls.mHandler, 48, 30000L);
      }
      return false;
    }

    public void release()
    {
      this.hostCls = null;
    }
  }

  public static class MediaPlayerPreparedListener
    implements IMediaPlayer.OnPreparedListener
  {
    private DetailActivity hostCls;

    public MediaPlayerPreparedListener(DetailActivity hostCls)
    {
      this.hostCls = hostCls;
    }

    /**
     * Cancels any pending 48 and records the duration as both totalTimestamp and the record's
     * total, which stopPlay compares against. Then it applies the saved speed label, default 1.0X,
     * and shows the controls with focus on the seek bar.
     */
    public void onPrepared(IMediaPlayer mp)
    {
      if (this.hostCls == null) {
        return;
      }
      Utils.removeMsg(this.hostCls.mHandler, 48);
      this.hostCls.isParpared = true;
      this.hostCls.showOrHideCenter(false);
      this.hostCls.totalTimestamp = this.hostCls.activityDetailBinding.videoView.getDuration();
      this.hostCls.activityDetailBinding.tvTotalTime.setText(EXUtils.secToTime2(this.hostCls.totalTimestamp));
      this.hostCls.favHisBean.setPlayTotalProgress(this.hostCls.activityDetailBinding.videoView.getDuration());
      String title = this.hostCls.vodMovie.getTitle();
      this.hostCls.activityDetailBinding.videoView.setSpeed(this.hostCls.formatSpeed(this.hostCls.spUtils.getString("speed", "1.0X")));
      this.hostCls.activityDetailBinding.tvPlayTitle.setText(title);
      this.hostCls.activityDetailBinding.tvPlayTitle.setVisibility(View.VISIBLE);
      this.hostCls.activityDetailBinding.ctrlLayout.setVisibility(View.VISIBLE);
      EXUtils.focusV(this.hostCls.activityDetailBinding.seekBar, true, true);
      // Removing 11 before sending it keeps one refresh loop running instead of two.
      Utils.removeMsg(this.hostCls.mHandler, 11);
      Utils.sendMsg(this.hostCls.mHandler, 11);
      // The controls hide by themselves after 8 seconds unless a key, focus change or click pushes
      // the hide back.
      Utils.sendMsg(this.hostCls.mHandler, 13, 8000L);
    }

    public void release()
    {
      this.hostCls = null;
    }
  }

  /** ActDismissListener kind 1: the password dialog is gone. */
  public static void onPsDialogDismissed(DetailActivity activity, DialogInterface dialog) {
    // Clearing the field matches what showPsDialog's own dismiss listener does, so the next call
    // builds a new dialog.
    activity.psDialog = null;
  }
}
