package app.listing.ui

import app.model.Box
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Posted by KindAdapter2.setSelection after scrolling to a row that was not laid out: makes it the
 * selected kind and focuses it once it is there.
 */
class KindSelectionRunnable(
    private val holder: Box<BaseViewHolder>,
    private val adapter: KindAdapter2,
    private val position: Int,
) : Runnable {

    override fun run() {
        holder.value =
            adapter.recyclerView.findViewHolderForAdapterPosition(position) as BaseViewHolder?
        if (holder.value != null) {
            adapter.selectedPosition = position
            holder.value!!.itemView.requestFocus()
        }
    }
}
