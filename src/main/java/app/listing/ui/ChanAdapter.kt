/*
 * Binds Channel items into rows of one layout. A row is marked when its channel equals
 * AppMain.curChal, and favourite channels show the lock icon. Each logo is loaded with Glide from
 * the current data host plus the channel's epgId. Each bind attaches a ChanKeyListener and a
 * ChanFocusListener that read itemKeyListener and itemFocusListener back from this adapter when
 * they fire, so listeners set later still reach rows already bound. setSelection focuses a row
 * directly, or scrolls and hands off to a posted ChanSelectionRunnable when the row has no view
 * holder yet.
 */
package app.listing.ui

import com.live.cherrytv.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.Channel
import app.listing.adapter.SingleLayoutAdapter
import app.model.Box
import app.model.IntBox
import app.ui.listeners.OnItemFocusChangeListener
import app.ui.listeners.OnItemKeyListener
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.rendara.utils.HostUtil
import utils.AppMain

class ChanAdapter(
    chanRv: RecyclerView,
) : SingleLayoutAdapter(R.layout.step_panel_item) {

    var itemKeyListener: OnItemKeyListener? = null
    var itemFocusListener: OnItemFocusChangeListener? = null

    @JvmField var focusIndex = 0

    @JvmField val recyclerView: RecyclerView

    init {
        this.recyclerView = chanRv
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val chal = item as Channel
        val logoTv = holder.getView<TextView>(R.id.logoNameTv)
        val logoIv = holder.getView<ImageView>(R.id.logoIv)
        val selectIv = holder.getView<ImageView>(R.id.selectIv)
        val lockIv = holder.getView<ImageView>(R.id.lockIv)
        // The label joins order and logoUrl with a dot, so order 5 gives "5.<logoUrl>".
        logoTv.text = "${chal.order}.${chal.logoUrl}"
        // Kotlin == calls equals, so Channel's equality, not identity, decides which row gets the
        // marker.
        if (AppMain.curChal != null && AppMain.curChal == chal) {
            selectIv.visibility = View.VISIBLE
        } else {
            selectIv.visibility = View.GONE
        }
        if (chal.favorite) {
            lockIv.visibility = View.VISIBLE
        } else {
            lockIv.visibility = View.GONE
        }
        // The same default_logo shows while the image loads and stays if the load fails.
        val url = HostUtil.Ins().getCurDataHost() + chal.epgId
        Glide.with(holder.itemView.context)
            .load(url)
            .error(R.drawable.default_logo)
            .placeholder(R.drawable.default_logo)
            .into(logoIv)

        // New listeners are made on each bind, so they hold the holder that now shows this item.
        holder.itemView.setOnKeyListener(ChanKeyListener(this, holder))
        holder.itemView.setOnFocusChangeListener(ChanFocusListener(this, holder))
    }

    /**
     * Out-of-range positions fall back to 0, so both setSelection(-1) and setSelection(itemCount)
     * focus the first row.
     */
    fun setSelection(position: Int) {
        var index = IntBox()
        index.value = position
        if (position < 0 || position >= itemCount) {
            index.value = 0
        }
        val holder = Box<BaseViewHolder>()
        holder.value =
            recyclerView.findViewHolderForAdapterPosition(index.value) as BaseViewHolder?
        if (holder.value != null) {
            println("itemView.requestFocus")
            holder.value!!.itemView.requestFocus()
        } else {
            // The scroll comes first so the row can get a view holder; the posted runnable then
            // runs later on the UI thread with the same two boxes.
            recyclerView.scrollToPosition(index.value)
            recyclerView.post(ChanSelectionRunnable(holder, this, index))
        }
    }

    fun setOnItemFocusChangeListener(listener: OnItemFocusChangeListener?) {
        this.itemFocusListener = listener
    }

    fun setOnItemKeyListener(listener: OnItemKeyListener?) {
        this.itemKeyListener = listener
    }

}
