package o5;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.cr.live.cherrytv.R;
import com.live.views.TimeShiftView;

/**
 * Program 2's binding of this layout (com.zalvetor.DataBinderMapperImpl); the same views as
 * bindings.TimeLayoutBinding, which the merged mapper asks first.
 *
 *
 * Binding of layout/time_layout.xml (root tag "layout/time_layout_0"), program 2's time-shift
 * popup, written in the generated style: views found by id through mapBindings; no variables.
 */
public class TimeLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.timeList, 1);
        sViewsWithIds.put(R.id.timeShiftView, 2);
        sViewsWithIds.put(R.id.timeLoading, 3);
        sViewsWithIds.put(R.id.emptyText, 4);
        sViewsWithIds.put(R.id.timeInfo, 5);
        sViewsWithIds.put(R.id.chalNameText, 6);
    }

    @NonNull
    public final RecyclerView timeList;
    @NonNull
    public final TimeShiftView timeShiftView;
    @NonNull
    public final ProgressBar timeLoading;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final View timeInfo;
    @NonNull
    public final TextView chalNameText;

    private long mDirtyFlags = -1;

    public TimeLayoutBinding(@NonNull View root) {
        this(null, root);
    }

    public TimeLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private TimeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.timeList = (RecyclerView) bindings[1];
        this.timeShiftView = (TimeShiftView) bindings[2];
        this.timeLoading = (ProgressBar) bindings[3];
        this.emptyText = (TextView) bindings[4];
        this.timeInfo = (View) bindings[5];
        this.chalNameText = (TextView) bindings[6];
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
