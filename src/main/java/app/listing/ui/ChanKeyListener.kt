/*
 * Handles key-downs on a channel row. Each one goes to the adapter's key listener, left and right
 * are swallowed, and focus wraps around the ends of the list through ChanAdapter.setSelection.
 */
package app.listing.ui

import android.view.KeyEvent
import android.view.View
import app.ui.listeners.MainActivityEventRouter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class ChanKeyListener(
    private val adapter: ChanAdapter,
    private val holder: BaseViewHolder,
) : View.OnKeyListener {

    override fun onKey(
        v: View,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // Key-ups are not consumed; only key-downs go further.
        if (event.action == KeyEvent.ACTION_UP)
            return false
        // The listener must be a MainActivityEventRouter or the cast throws; it sees every
        // key-down, including the ones consumed below.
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
            // On a list of 10 rows, down on position 9 moves focus to 0 and up on 0 moves it to 9.
            if (holder.absoluteAdapterPosition == adapter.itemCount - 1) {
                adapter.setSelection(0)
                return true
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP &&
            holder.absoluteAdapterPosition == 0
        ) {
            adapter.setSelection(adapter.itemCount - 1)
            return true
        }
        return false
    }

}
