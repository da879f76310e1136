/*
 * Holds the player views of main: a PlayerView, an IjkVideoView, a loading layout with its
 * progress bar and text, and a number text. Each view is found once by id when the binding is
 * built. Several fields are second names for one view. There are no variables, so a dirty flag is
 * the only state kept.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cr.live.cherrytv.R;
import com.google.android.exoplayer2.ui.PlayerView;
import com.live.media.IjkVideoView;

/**
 * Binding of layout/main.xml (root tag "layout/main_0"), written in the generated style: views
 * found by id through mapBindings; no variables.
 * Program 1 names loadingLayout/progressBar/hintText/numText, program 2 loadLayout/loadProgress/loadText/numberText: the same views.
 */
public class MainBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Six ids map to slots 1 to 6. exoPlayerView sits at slot 6 though it is read first, so
        // slot numbers, not field order, tie each field to its id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_view, 1);
        sViewsWithIds.put(R.id.loading_layout, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.hint_text, 4);
        sViewsWithIds.put(R.id.num_text, 5);
        sViewsWithIds.put(R.id.exoPlayerView, 6);
    }

    @NonNull
    public final PlayerView exoPlayerView;
    @NonNull
    public final IjkVideoView videoView;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final LinearLayout loadLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ProgressBar loadProgress;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView loadText;
    @NonNull
    public final TextView numText;
    @NonNull
    public final TextView numberText;

    /**
     * Starts with every bit set, so the binding reports pending work until the first pass.
     */
    private long mDirtyFlags = -1;

    public MainBinding(@NonNull View root) {
        this(null, root);
    }

    public MainBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: one above 6, the highest slot read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private MainBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // If the view under exoPlayerView is not a PlayerView, the cast throws while the binding
        // is built.
        this.exoPlayerView = (PlayerView) bindings[6];
        // The view under video_view has to be an IjkVideoView or a subclass of it, or the cast
        // throws.
        this.videoView = (IjkVideoView) bindings[1];
        this.loadingLayout = (LinearLayout) bindings[2];
        // Each pair from here on reads one slot twice: loadingLayout and loadLayout (slot 2),
        // progressBar and loadProgress (3), hintText and loadText (4), numText and numberText (5).
        // Each pair is one object, so a change made through either name is seen through both.
        this.loadLayout = (LinearLayout) bindings[2];
        this.progressBar = (ProgressBar) bindings[3];
        this.loadProgress = (ProgressBar) bindings[3];
        this.hintText = (TextView) bindings[4];
        this.loadText = (TextView) bindings[4];
        this.numText = (TextView) bindings[5];
        this.numberText = (TextView) bindings[5];
        // Clears the tag the mapper checked and stores this binding on the root through
        // setRootTag.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets one bit under the lock, and requestRebind then schedules the empty pass.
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
        // There are no variables, so every variable id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound: clearing the flag is the whole pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
