/*
 * Handles keys on guide rows. Key-ups are consumed at once. Each key-down goes first to the
 * adapter's key listener, which must be a MainActivityEventRouter. Left is consumed. Enter or
 * centre toggles a day row and is consumed on both row types. Down is consumed on the last row.
 */
package app.listing.ui

import android.view.KeyEvent
import android.view.View
import app.ui.listeners.MainActivityEventRouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.exact.datas.SamedayEpgBean

class EpgKeyListener(
    private val adapter: EpgAdapter,
    private val holder: BaseViewHolder,
    private val bean: SamedayEpgBean,
) : View.OnKeyListener {

    override fun onKey(
        v: View,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // Unlike the other key listeners here, key-ups return true, so they are marked as handled.
        if (event.action == KeyEvent.ACTION_UP)
            return true
        adapter.itemKeyListener?.let {
            (it as MainActivityEventRouter).dispatchKey(v, holder.layoutPosition, event, keyCode)
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            return true
        }
        if ((keyCode == KeyEvent.KEYCODE_ENTER ||
                    keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
        ) {
            if (bean.itemType == 0) {
                adapter.toggleExpand(bean, holder)
            }
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (holder.absoluteAdapterPosition == adapter.itemCount - 1)
                return true
        }
        return false
    }

}
