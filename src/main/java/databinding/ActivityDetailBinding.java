/*
 * Collects the 28 id-bearing views of the activity_cr_detail layout into public final fields:
 * buttons, seek bar, video view, text fields, poster, and the detail, player, control, loading and
 * completion containers. The id table assigns each id a slot from 1 to 28, mapBindings fills a
 * 29-slot array from the root, and the private constructor casts every slot into its field. It
 * then clears the root's layout tag, tags the root with this binding and schedules a rebind. That
 * rebind only clears the dirty flag, since nothing is bound from data.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cr.zalvetor.R;
import com.live.media.IjkVideoView;
import com.views.UiSeeKBar;

/**
 * Binding of layout/activity_cr_detail.xml (root tag "layout/activity_cr_detail_0"), written in the generated style: views
 * found by id through mapBindings; no variables.
 */
public class ActivityDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each put pairs an id with the bindings index its field is read from. Adding a view means
        // adding a new slot here, raising the count passed to mapBindings and adding a matching
        // cast in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_fav, 1);
        sViewsWithIds.put(R.id.btn_play, 2);
        sViewsWithIds.put(R.id.btn_play_pause, 3);
        sViewsWithIds.put(R.id.btn_rewind, 4);
        sViewsWithIds.put(R.id.btn_forward, 5);
        sViewsWithIds.put(R.id.btn_previous, 6);
        sViewsWithIds.put(R.id.btn_next, 7);
        sViewsWithIds.put(R.id.seek_bar, 8);
        sViewsWithIds.put(R.id.video_view, 9);
        sViewsWithIds.put(R.id.tv_content, 10);
        sViewsWithIds.put(R.id.tv_title, 11);
        sViewsWithIds.put(R.id.tv_small_title, 12);
        sViewsWithIds.put(R.id.tv_kind, 13);
        sViewsWithIds.put(R.id.tv_length, 14);
        sViewsWithIds.put(R.id.tv_year, 15);
        sViewsWithIds.put(R.id.tv_area, 16);
        sViewsWithIds.put(R.id.tv_language, 17);
        sViewsWithIds.put(R.id.tv_cur_time, 18);
        sViewsWithIds.put(R.id.tv_total_time, 19);
        sViewsWithIds.put(R.id.tv_net_speed, 20);
        sViewsWithIds.put(R.id.tv_play_title, 21);
        sViewsWithIds.put(R.id.iv_poster, 22);
        sViewsWithIds.put(R.id.op_view, 23);
        sViewsWithIds.put(R.id.details_layout, 24);
        sViewsWithIds.put(R.id.player_layout, 25);
        sViewsWithIds.put(R.id.ctrl_layout, 26);
        sViewsWithIds.put(R.id.loading_layout, 27);
        sViewsWithIds.put(R.id.complete_layout, 28);
    }

    @NonNull
    public final TextView btnFav;
    @NonNull
    public final ImageView btnPlay;
    @NonNull
    public final ImageView btnPlayPause;
    @NonNull
    public final View btnRewind;
    @NonNull
    public final View btnForward;
    @NonNull
    public final View btnPrevious;
    @NonNull
    public final View btnNext;
    @NonNull
    public final UiSeeKBar seekBar;
    @NonNull
    public final IjkVideoView videoView;
    @NonNull
    public final TextView tvContent;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvSmallTitle;
    @NonNull
    public final TextView tvKind;
    @NonNull
    public final TextView tvLength;
    @NonNull
    public final TextView tvYear;
    @NonNull
    public final TextView tvArea;
    @NonNull
    public final TextView tvLanguage;
    @NonNull
    public final TextView tvCurTime;
    @NonNull
    public final TextView tvTotalTime;
    @NonNull
    public final TextView tvNetSpeed;
    @NonNull
    public final TextView tvPlayTitle;
    @NonNull
    public final ImageView ivPoster;
    @NonNull
    public final View opView;
    @NonNull
    public final View detailsLayout;
    @NonNull
    public final View playerLayout;
    @NonNull
    public final View ctrlLayout;
    @NonNull
    public final View loadingLayout;
    @NonNull
    public final View completeLayout;

    /**
     * All bits are set at first, so hasPendingBindings is true until a rebind runs.
     */
    private long mDirtyFlags = -1;

    public ActivityDetailBinding(@NonNull View root) {
        this(null, root);
    }

    public ActivityDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 29 slots cover index 0, taken by the root through its _0 tag, plus slots 1 to 28.
        // Any slot whose id is not in the inflated layout stays null even though its field is
        // @NonNull.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }

    private ActivityDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // btnFav is a TextView, btnPlay and btnPlayPause are ImageView, and the other buttons are
        // plain View, so only the typed fields offer widget methods without a further cast.
        this.btnFav = (TextView) bindings[1];
        this.btnPlay = (ImageView) bindings[2];
        this.btnPlayPause = (ImageView) bindings[3];
        this.btnRewind = (View) bindings[4];
        this.btnForward = (View) bindings[5];
        this.btnPrevious = (View) bindings[6];
        this.btnNext = (View) bindings[7];
        // The UiSeeKBar and IjkVideoView casts need the views at seek_bar and video_view to be
        // those classes or subclasses; otherwise construction fails with ClassCastException.
        this.seekBar = (UiSeeKBar) bindings[8];
        this.videoView = (IjkVideoView) bindings[9];
        this.tvContent = (TextView) bindings[10];
        this.tvTitle = (TextView) bindings[11];
        this.tvSmallTitle = (TextView) bindings[12];
        this.tvKind = (TextView) bindings[13];
        this.tvLength = (TextView) bindings[14];
        this.tvYear = (TextView) bindings[15];
        this.tvArea = (TextView) bindings[16];
        this.tvLanguage = (TextView) bindings[17];
        this.tvCurTime = (TextView) bindings[18];
        this.tvTotalTime = (TextView) bindings[19];
        this.tvNetSpeed = (TextView) bindings[20];
        this.tvPlayTitle = (TextView) bindings[21];
        this.ivPoster = (ImageView) bindings[22];
        this.opView = (View) bindings[23];
        this.detailsLayout = (View) bindings[24];
        this.playerLayout = (View) bindings[25];
        this.ctrlLayout = (View) bindings[26];
        this.loadingLayout = (View) bindings[27];
        this.completeLayout = (View) bindings[28];
        // The plain tag holding the layout marker is only needed while mapBindings runs, so it is
        // cleared. setRootTag then stores this binding on the root under a keyed tag, which is
        // what lets the binding be fetched back from the view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock on this guards mDirtyFlags, which invalidateAll may set from any thread while
        // executeBindings clears it during the rebind.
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
        // No observable fields are registered, since the base gets 0 local fields, so no change
        // can trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
