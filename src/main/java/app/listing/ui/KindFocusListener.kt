/*
 * Forwards focus changes on a category row to the adapter's itemFocusListener with the row's
 * layout position, if a listener is set.
 */
package app.listing.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class KindFocusListener(
    private val adapter: KindAdapter2,
    private val holder: BaseViewHolder,
) : View.OnFocusChangeListener {

    override fun onFocusChange(v: View, hasFocus: Boolean) {
        adapter.itemFocusListener?.onItemFocusChange(v, holder.layoutPosition, hasFocus)
    }

}
