/*
 * Forwards focus changes on a day row to the EpgAdapter's itemFocusListener with the row's layout
 * position, if a listener is set.
 */
package app.listing.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EpgFocusListener(
    private val adapter: EpgAdapter,
    private val holder: BaseViewHolder,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        adapter.itemFocusListener?.onItemFocusChange(v, holder.layoutPosition, hasFocus)
    }

}
