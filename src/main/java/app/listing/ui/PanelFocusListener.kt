/*
 * Forwards focus changes on a row bound by TimeAdapter to that adapter's itemFocusListener with
 * the row's layout position, if a listener is set.
 */
package app.listing.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PanelFocusListener(
    private val adapter: TimeAdapter,
    private val holder: BaseViewHolder,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        adapter.itemFocusListener?.onItemFocusChange(v, holder.layoutPosition, hasFocus)
    }

}
