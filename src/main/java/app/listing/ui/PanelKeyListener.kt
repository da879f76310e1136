/*
 * Passes each key-down on a TimeAdapter row to the adapter's key listener, which must be a
 * MainActivityEventRouter, and leaves key-ups unconsumed. Left and right are always consumed, and
 * down is consumed on the last row. Unlike ChanKeyListener, it does not wrap to the first row.
 */
package app.listing.ui

import android.view.KeyEvent
import android.view.View
import app.ui.listeners.MainActivityEventRouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class PanelKeyListener(
    private val adapter: TimeAdapter,
    private val holder: BaseViewHolder,
) : View.OnKeyListener {

    override fun onKey(
        v: View,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        if (event.action == KeyEvent.ACTION_UP)
            return false
        adapter.itemKeyListener?.let {
            (it as MainActivityEventRouter).dispatchKey(v, holder.layoutPosition, event, keyCode)
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT
        ) {
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            println("ChanAdapter KEYCODE_DPAD_DOWN adapterPosition" + holder.adapterPosition)
            println("ChanAdapter KEYCODE_DPAD_DOWN itemCount ${adapter.itemCount}")
            // On a list of 10 rows, down at position 9 is swallowed and focus stays where it is.
            if (holder.adapterPosition == adapter.itemCount - 1) {
                return true
            }
        }
        return false
    }

}
