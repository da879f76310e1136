/*
 * Passes each key-down on a category row to the adapter's key listener and leaves key-ups
 * unconsumed. Right is consumed, and so is down on the last row, so those keys do not move focus.
 */
package app.listing.ui

import android.view.KeyEvent
import android.view.View
import app.ui.listeners.MainActivityEventRouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class KindKeyListener(
    private val adapter: KindAdapter2,
    private val holder: BaseViewHolder,
) : View.OnKeyListener {

    override fun onKey(
        v: View,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        if (event.action == KeyEvent.ACTION_UP)
            return false
        // The listener must be a MainActivityEventRouter or the cast throws.
        adapter.itemKeyListener?.let {
            (it as MainActivityEventRouter).dispatchKey(v, holder.layoutPosition, event, keyCode)
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return true
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (holder.adapterPosition == adapter.itemCount - 1)
                return true
        }
        return false
    }

}
