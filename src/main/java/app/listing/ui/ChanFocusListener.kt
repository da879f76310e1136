/*
 * Forwards focus changes on a channel row to the adapter's itemFocusListener with the row's layout
 * position, and does nothing when no listener is set.
 */
package app.listing.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ChanFocusListener(
    private val adapter: ChanAdapter,
    private val holder: BaseViewHolder,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        adapter.itemFocusListener?.onItemFocusChange(v, holder.layoutPosition, hasFocus)
    }

}
