package o5;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.cr.live.cherrytv.R;

/**
 * Program 2's binding of this layout (com.zalvetor.DataBinderMapperImpl); the same views as
 * bindings.CenterLoadLayoutBinding, which the merged mapper asks first.
 *
 *
 * Binding of layout/center_load_layout.xml (root tag "layout/center_load_layout_0"), written in the generated style: views
 * found by id through mapBindings; no variables.
 * Program 1 names the image loadingImage, program 2 loadImage: the same view.
 */
public class CenterLoadLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.loading_image, 1);
        sViewsWithIds.put(R.id.speed_text, 2);
    }

    @NonNull
    public final ImageView loadingImage;
    @NonNull
    public final ImageView loadImage;
    @NonNull
    public final TextView speedText;

    private long mDirtyFlags = -1;

    public CenterLoadLayoutBinding(@NonNull View root) {
        this(null, root);
    }

    public CenterLoadLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private CenterLoadLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.loadingImage = (ImageView) bindings[1];
        this.loadImage = (ImageView) bindings[1];
        this.speedText = (TextView) bindings[2];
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
