package app.listing.ui

import app.model.Box
import app.model.IntBox
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Posted by ChanAdapter.setSelection after scrolling to a row that was not laid out: focuses the
 * row once it is there.
 */
class ChanSelectionRunnable(
    private val holder: Box<BaseViewHolder>,
    private val adapter: ChanAdapter,
    private val index: IntBox,
) : Runnable {

    override fun run() {
        holder.value =
            adapter.recyclerView.findViewHolderForAdapterPosition(index.value) as BaseViewHolder?
        holder.value?.itemView?.requestFocus()
    }
}
