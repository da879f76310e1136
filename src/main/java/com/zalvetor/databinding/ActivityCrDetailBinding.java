package com.zalvetor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.zalvetor.R;

/**
 * Binding of layout/activity_cr_detail.xml (root tag "layout/activity_cr_detail_0"), written in the generated
 * style: views found by id through mapBindings; no variables.
 */
public class ActivityCrDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.seek_bar, 2);
        sViewsWithIds.put(R.id.ctrl_layout, 3);
        sViewsWithIds.put(R.id.player_layout, 4);
        sViewsWithIds.put(R.id.loading_layout, 5);
        sViewsWithIds.put(R.id.details_layout, 6);
        sViewsWithIds.put(R.id.complete_layout, 7);
        sViewsWithIds.put(R.id.btn_play_pause, 8);
        sViewsWithIds.put(R.id.btn_play, 9);
        sViewsWithIds.put(R.id.btn_fav, 10);
        sViewsWithIds.put(R.id.btn_rewind, 11);
        sViewsWithIds.put(R.id.btn_previous, 12);
        sViewsWithIds.put(R.id.btn_next, 13);
        sViewsWithIds.put(R.id.btn_forward, 14);
        sViewsWithIds.put(R.id.op_view, 15);
        sViewsWithIds.put(R.id.iv_poster, 16);
        sViewsWithIds.put(R.id.tv_content, 17);
        sViewsWithIds.put(R.id.tv_play_title, 18);
        sViewsWithIds.put(R.id.tv_cur_time, 19);
        sViewsWithIds.put(R.id.tv_total_time, 20);
        sViewsWithIds.put(R.id.tv_title, 21);
        sViewsWithIds.put(R.id.tv_small_title, 22);
        sViewsWithIds.put(R.id.tv_net_speed, 23);
        sViewsWithIds.put(R.id.tv_year, 24);
        sViewsWithIds.put(R.id.tv_length, 25);
        sViewsWithIds.put(R.id.tv_language, 26);
        sViewsWithIds.put(R.id.tv_kind, 27);
        sViewsWithIds.put(R.id.tv_area, 28);
    }

    @NonNull
    public final com.live.media.IjkVideoView videoView;
    @NonNull
    public final android.widget.SeekBar seekBar;
    @NonNull
    public final android.widget.LinearLayout ctrlLayout;
    @NonNull
    public final android.widget.FrameLayout playerLayout;
    @NonNull
    public final android.widget.LinearLayout loadingLayout;
    @NonNull
    public final android.widget.LinearLayout detailsLayout;
    @NonNull
    public final android.widget.LinearLayout completeLayout;
    @NonNull
    public final android.widget.ImageView btnPlayPause;
    @NonNull
    public final android.widget.TextView btnPlay;
    @NonNull
    public final android.widget.TextView btnFav;
    @NonNull
    public final android.widget.ImageView btnRewind;
    @NonNull
    public final android.widget.ImageView btnPrevious;
    @NonNull
    public final android.widget.ImageView btnNext;
    @NonNull
    public final android.widget.ImageView btnForward;
    @NonNull
    public final android.widget.ImageView opView;
    @NonNull
    public final android.widget.ImageView ivPoster;
    @NonNull
    public final android.widget.TextView tvContent;
    @NonNull
    public final android.widget.TextView tvPlayTitle;
    @NonNull
    public final android.widget.TextView tvCurTime;
    @NonNull
    public final android.widget.TextView tvTotalTime;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final android.widget.TextView tvSmallTitle;
    @NonNull
    public final android.widget.TextView tvNetSpeed;
    @NonNull
    public final android.widget.TextView tvYear;
    @NonNull
    public final android.widget.TextView tvLength;
    @NonNull
    public final android.widget.TextView tvLanguage;
    @NonNull
    public final android.widget.TextView tvKind;
    @NonNull
    public final android.widget.TextView tvArea;

    private long mDirtyFlags = -1;

    public ActivityCrDetailBinding(@NonNull View root) {
        this(null, root);
    }

    public ActivityCrDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private ActivityCrDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.videoView = (com.live.media.IjkVideoView) bindings[1];
        this.seekBar = (android.widget.SeekBar) bindings[2];
        this.ctrlLayout = (android.widget.LinearLayout) bindings[3];
        this.playerLayout = (android.widget.FrameLayout) bindings[4];
        this.loadingLayout = (android.widget.LinearLayout) bindings[5];
        this.detailsLayout = (android.widget.LinearLayout) bindings[6];
        this.completeLayout = (android.widget.LinearLayout) bindings[7];
        this.btnPlayPause = (android.widget.ImageView) bindings[8];
        this.btnPlay = (android.widget.TextView) bindings[9];
        this.btnFav = (android.widget.TextView) bindings[10];
        this.btnRewind = (android.widget.ImageView) bindings[11];
        this.btnPrevious = (android.widget.ImageView) bindings[12];
        this.btnNext = (android.widget.ImageView) bindings[13];
        this.btnForward = (android.widget.ImageView) bindings[14];
        this.opView = (android.widget.ImageView) bindings[15];
        this.ivPoster = (android.widget.ImageView) bindings[16];
        this.tvContent = (android.widget.TextView) bindings[17];
        this.tvPlayTitle = (android.widget.TextView) bindings[18];
        this.tvCurTime = (android.widget.TextView) bindings[19];
        this.tvTotalTime = (android.widget.TextView) bindings[20];
        this.tvTitle = (android.widget.TextView) bindings[21];
        this.tvSmallTitle = (android.widget.TextView) bindings[22];
        this.tvNetSpeed = (android.widget.TextView) bindings[23];
        this.tvYear = (android.widget.TextView) bindings[24];
        this.tvLength = (android.widget.TextView) bindings[25];
        this.tvLanguage = (android.widget.TextView) bindings[26];
        this.tvKind = (android.widget.TextView) bindings[27];
        this.tvArea = (android.widget.TextView) bindings[28];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
