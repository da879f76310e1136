/*
 * Runnable that VodListFragment.focusRows posts to finish moving focus into a filter row on a
 * later loop pass. It reopens the row's descendants and then restores the stored selection of one
 * adapter.
 */
package app.home;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ui.adapter.AreaAdapter;
import app.ui.adapter.ClassAdapter;
import app.ui.adapter.LabelAdapter;

public final class LayoutFocusRunnable implements Runnable {
    public final LinearLayout linearLayout;
    public final ClassAdapter classAdapter;
    public final LabelAdapter yearAdapter;
    public final AreaAdapter areaAdapter;

    @Override
    public final void run() {
        // Descendants are reopened first, so the setSelection below can place focus inside the
        // row.
        this.linearLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        ClassAdapter classAdapter;
        // Only the first non-null adapter is used, checked in class, year, area order; each caller
        // in focusRows passes a single one.
        if (this.classAdapter != null) {
            classAdapter = this.classAdapter;
            classAdapter.setSelection(classAdapter.selectedPosition);
        } else if (this.yearAdapter != null) {
            LabelAdapter labelAdapter = this.yearAdapter;
            labelAdapter.setSelection(labelAdapter.selectedPosition);
        } else if (this.areaAdapter != null) {
            AreaAdapter areaAdapter = this.areaAdapter;
            areaAdapter.setSelection(areaAdapter.selectedPosition);
        }

    }

    public LayoutFocusRunnable(LinearLayout linearLayout, ClassAdapter classAdapter, LabelAdapter labelAdapter, AreaAdapter areaAdapter) {
        this.linearLayout = linearLayout;
        this.classAdapter = classAdapter;
        this.yearAdapter = labelAdapter;
        this.areaAdapter = areaAdapter;
    }
}
