/*
 * Sends a click on a category row to the adapter's itemClickListener, which must be a
 * MainActivityEventRouter, with the row's absolute adapter position. Nothing happens when no
 * listener is set.
 */
package app.listing.ui

import android.view.View
import app.ui.listeners.MainActivityEventRouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class KindClickListener(
    private val adapter: KindAdapter2,
    private val holder: BaseViewHolder,
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.itemClickListener?.let {
            (it as MainActivityEventRouter).dispatchClick(v, holder.absoluteAdapterPosition)
        }
    }

}
