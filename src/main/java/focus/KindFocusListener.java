/*
 * Keeps a kind row's text selected exactly while the row holds focus.
 */
package focus;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.listeners.OnItemFocusChangeListener;

/** Kind column rows of the live screen: the focused row's name scrolls (selected text). */
public final class KindFocusListener implements OnItemFocusChangeListener {
    /**
     * The listener holds no state, so one shared instance serves every row.
     */
    public static final KindFocusListener INSTANCE = new KindFocusListener();

    private KindFocusListener() {
    }

    @Override
    public void onItemFocusChange(View view, int position, boolean hasFocus) {
        // Only direct TextView children are touched; a row that is itself a TextView, or text
        // nested deeper, is left alone.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) group.getChildAt(i).setSelected(hasFocus);
            }
        }
    }
}
