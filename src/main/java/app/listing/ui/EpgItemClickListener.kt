/*
 * Sends a click on a programme row to the adapter's itemClickListener, which must be a
 * MainActivityEventRouter. The position counts day rows and programme rows together.
 */
package app.listing.ui

import android.view.View
import app.ui.listeners.MainActivityEventRouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EpgItemClickListener(
    private val adapter: EpgAdapter,
    private val holder: BaseViewHolder,
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.itemClickListener?.let {
            (it as MainActivityEventRouter).dispatchClick(v, holder.absoluteAdapterPosition)
        }
    }

}
