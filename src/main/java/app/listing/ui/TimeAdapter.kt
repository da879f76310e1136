package app.listing.ui

import com.live.cherrytv.R
import androidx.recyclerview.widget.RecyclerView
import app.listing.adapter.SingleLayoutAdapter
import app.ui.listeners.OnItemFocusChangeListener
import app.ui.listeners.OnItemKeyListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Time-line row per programme (epg.EpgEntry) of the time-shift bar; TimeLineDecoration draws the
 * titles and start times over the rows. The programme being played back is selectedPosition.
 */
class TimeAdapter(
    timeRv: RecyclerView,
) : SingleLayoutAdapter(R.layout.time_item) {

    var itemKeyListener: OnItemKeyListener? = null
    var itemFocusListener: OnItemFocusChangeListener? = null

    /** Programme being played back (-1: none). */
    @JvmField
    var selectedPosition = -1
    val recyclerView: RecyclerView = timeRv

    override fun convert(holder: BaseViewHolder, item: Any) {
        holder.itemView.isSelected = holder.absoluteAdapterPosition == selectedPosition
        holder.itemView.setOnKeyListener(PanelKeyListener(this, holder))
        holder.itemView.setOnFocusChangeListener(PanelFocusListener(this, holder))
    }

    fun setOnItemKeyListener(listener: OnItemKeyListener?) {
        this.itemKeyListener = listener
    }

    fun setOnItemFocusChangeListener(listener: OnItemFocusChangeListener?) {
        this.itemFocusListener = listener
    }
}
