/*
 * Maps eight layout resource ids to their binding classes. getDataBinder turns a layout id into
 * one of the LAYOUT_ numbers, checks that the root's tag names the same layout, and then builds
 * the binding. getLayoutId does the reverse lookup, from a tag to a layout id. Both tables are
 * filled once in the static block, and lookups only read them.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cr.live.cherrytv.R;

import java.util.HashMap;

/**
 * The live screens' mapper (generated style): layout id -> bindings.* class, checked against the
 * root's tag "layout/<name>_0". Layouts it does not know give null, so the merged mapper asks the
 * next one.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local numbers 1 to 8. Only the switch in getDataBinder reads them, and SparseIntArray's 0
     * for a missing key stays free to mean an unknown layout.
     */
    private static final int LAYOUT_BOTTOMLAYOUT = 1;
    private static final int LAYOUT_CENTERLOADLAYOUT = 2;
    private static final int LAYOUT_LISTLAYOUT = 3;
    private static final int LAYOUT_LOGINLAYOUT = 4;
    private static final int LAYOUT_MAIN = 5;
    private static final int LAYOUT_MENULAYOUT = 6;
    private static final int LAYOUT_SCROLLTEXT = 7;
    private static final int LAYOUT_TIMELAYOUT = 8;

    /**
     * The 7 is only an initial capacity: both collections grow to hold all eight entries put
     * below.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);
    private static final HashMap<String, Integer> TAG_TO_LAYOUT = new HashMap<>(7);

    static {
        put(R.layout.bottom_layout, LAYOUT_BOTTOMLAYOUT, "layout/bottom_layout_0");
        put(R.layout.center_load_layout, LAYOUT_CENTERLOADLAYOUT, "layout/center_load_layout_0");
        put(R.layout.list_layout, LAYOUT_LISTLAYOUT, "layout/list_layout_0");
        put(R.layout.login_layout, LAYOUT_LOGINLAYOUT, "layout/login_layout_0");
        put(R.layout.main, LAYOUT_MAIN, "layout/main_0");
        put(R.layout.menu_layout, LAYOUT_MENULAYOUT, "layout/menu_layout_0");
        put(R.layout.scroll_text, LAYOUT_SCROLLTEXT, "layout/scroll_text_0");
        put(R.layout.time_layout, LAYOUT_TIMELAYOUT, "layout/time_layout_0");
    }

    private static void put(int layoutId, int localId, String tag) {
        INTERNAL_LAYOUT_ID_LOOKUP.put(layoutId, localId);
        TAG_TO_LAYOUT.put(tag, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For a layout outside these eight, it returns null instead of throwing, so the next
        // mapper can handle it.
        if (localizedLayoutId <= 0) return null;
        Object tag = view.getTag();
        if (tag == null) throw new RuntimeException("view must have a tag");
        // The Integer is unboxed for the compare. Example: asking for R.layout.main on a root
        // tagged layout/menu_layout_0 looks up the menu layout's id, which differs from main's, so
        // this throws.
        if (TAG_TO_LAYOUT.get(tag) == null || TAG_TO_LAYOUT.get(tag) != layoutId) {
            throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
        }
        // The switch cases don't follow the numbering: LAYOUT_SCROLLTEXT, 7, is the one value that
        // reaches default.
        switch (localizedLayoutId) {
            case LAYOUT_BOTTOMLAYOUT: return new BottomLayoutBinding(component, view);
            case LAYOUT_CENTERLOADLAYOUT: return new CenterLoadLayoutBinding(component, view);
            case LAYOUT_LISTLAYOUT: return new ListLayoutBinding(component, view);
            case LAYOUT_LOGINLAYOUT: return new LoginLayoutBinding(component, view);
            case LAYOUT_MAIN: return new MainBinding(component, view);
            case LAYOUT_MENULAYOUT: return new MenuLayoutBinding(component, view);
            case LAYOUT_TIMELAYOUT: return new TimeLayoutBinding(component, view);
            default: return new ScrollTextBinding(component, view);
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
        // Only id 0 has a name, "_all"; every other id gives null.
        return localId == 0 ? "_all" : null;
    }
}
