/*
 * Packages one deferred UI step as a Runnable so it can be posted and run later, usually after a
 * RecyclerView has laid out the position it targets. The action code picks the step and fixes the
 * type the owner must have. Codes 0 and 2 and the default look up the view holder at position in
 * the owner adapter's RecyclerView and focus its item view. Code 1 runs a task, and code 3 sets a
 * view's visibility. If the owner is not of the expected type, the cast fails when the step runs.
 */
package app.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.live.cherrytv.MainActivity;
import com.rendara.utils.Utils;

import java.util.Objects;

import ui.list.adapters.FavAdapter2;
import app.list.ItemAdapter;

public final class DeferredAction
implements Runnable {
    public final int action;
    public final Object owner;
    public final int position;

    /**
     * Arguments arrive as owner, position, action, which is not the order the fields are declared
     * in; TitleAdapter posts new DeferredAction(this, n, 0) to focus row n.
     */
    public DeferredAction(Object object, int n, int n2) {
        this.action = n2;
        this.owner = object;
        this.position = n;
    }

    @Override
    public final void run() {
        int action = this.action;
        RecyclerView.ViewHolder holder = null;
        switch (action) {
            case 0: {
                TitleAdapter adapter = (TitleAdapter) this.owner;
                int position = this.position;
                RecyclerView recyclerView = adapter.recyclerView;
                // The lookup yields null when the position has no laid-out view, for example if
                // the row scrolled away before this ran, and then focus is left unchanged.
                if (recyclerView != null) {
                    holder = (TitleAdapter.TitleViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                }
                Objects.toString(holder);
                if (holder != null) {
                    Utils.changeViewFocus(holder.itemView, true, true);
                }
                return;
            }
            case 1:
                ((MainActivity.FavTask) this.owner).run();
                return;
            case 2: {
                FavAdapter2 adapter = (FavAdapter2) this.owner;
                int position = this.position;
                RecyclerView recyclerView = adapter.recyclerView;
                if (recyclerView != null) {
                    holder = (FavAdapter2.FavViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
                }
                if (holder != null) {
                    Utils.changeViewFocus(holder.itemView, true, true);
                }
                return;
            }
            case 3:
                // owner is a view, position carries the visibility value
                ((View) this.owner).setVisibility(this.position);
                return;
            default: {
                ItemAdapter adapter = (ItemAdapter) this.owner;
                int position = this.position;
                RecyclerView.ViewHolder itemHolder = (ItemAdapter.ItemViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(position);
                if (itemHolder != null) {
                    itemHolder.itemView.requestFocus();
                }
                return;
            }
        }
    }
}
