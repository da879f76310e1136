/*
 * Maps three layout resource ids to their binding classes. getDataBinder turns a layout id into a
 * local number 1 to 3, checks that the root's tag names that same layout, and then builds the
 * binding. getLayoutId does the reverse lookup, from a tag to a layout id. Both tables are filled
 * once by put in the static block.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cr.zalvetor.R;

import java.util.HashMap;

/**
 * Program 1's VOD screens' mapper (generated style): activity_cr_main -> binding.ActivityMainBinding,
 * activity_cr_detail -> databinding.ActivityDetailBinding, dialog_set -> databinding.SetDialogBinding,
 * checked against the root's tag "layout/<name>_0". Other layouts give null.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Layout id to local number. SparseIntArray returns 0 for a missing key, which getDataBinder
     * treats as an unknown layout.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);
    private static final HashMap<String, Integer> TAG_TO_LAYOUT = new HashMap<>(3);

    static {
        put(R.layout.activity_cr_main, 1, "layout/activity_cr_main_0");
        put(R.layout.activity_cr_detail, 2, "layout/activity_cr_detail_0");
        put(R.layout.dialog_set, 3, "layout/dialog_set_0");
    }

    private static void put(int layoutId, int localId, String tag) {
        INTERNAL_LAYOUT_ID_LOOKUP.put(layoutId, localId);
        TAG_TO_LAYOUT.put(tag, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For a layout this mapper doesn't know, it returns null instead of throwing, so another
        // mapper can be asked.
        if (localizedLayoutId <= 0) return null;
        Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        // The stored Integer is unboxed for this compare. Example: binding activity_cr_detail on a
        // root tagged layout/activity_cr_main_0 looks up the main layout's id, which differs, so
        // this throws.
        if (TAG_TO_LAYOUT.get(tag) == null || TAG_TO_LAYOUT.get(tag) != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        switch (localizedLayoutId) {
            case 1: return new ActivityMainBinding(component, view);
            case 2: return new databinding.ActivityDetailBinding(component, view);
            // Apart from 1 and 2, the lookup holds only 3, so the default branch builds
            // SetDialogBinding.
            default: return new databinding.SetDialogBinding(component, view);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No layout here has several roots, so the multi-view form always returns null.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        Integer id = tag == null ? null : TAG_TO_LAYOUT.get(tag);
        // A null tag or an unknown tag gives 0.
        return id == null ? 0 : id;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for every id, whereas the other mapper returns "_all" for id 0.
        return null;
    }
}
