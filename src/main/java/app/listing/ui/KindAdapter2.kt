/*
 * Binds KindKey items into category rows. The row at selectedPosition gets the selected background
 * and every other row the normal one, and two special names also get an icon. Each bind attaches
 * click, key and focus listeners that read the adapter's listener fields when they fire.
 * marketFocusV and resumeFocusV repaint only the row at selectedPosition. setSelection changes
 * selectedPosition and focus directly when that row is laid out; otherwise it scrolls and hands
 * off to a posted KindSelectionRunnable.
 */
package app.listing.ui

import com.live.cherrytv.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.KindKey
import app.listing.adapter.SingleLayoutAdapter
import app.model.Box
import app.ui.listeners.OnItemClickListener
import app.ui.listeners.OnItemFocusChangeListener
import app.ui.listeners.OnItemKeyListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class KindAdapter2(
    kindRv: RecyclerView,
) : SingleLayoutAdapter(R.layout.kind_panel_item) {

    var itemKeyListener: OnItemKeyListener? = null
    var itemFocusListener: OnItemFocusChangeListener? = null
    var itemClickListener: OnItemClickListener? = null

    /**
     * Index of the highlighted category; read on every bind and by marketFocusV and resumeFocusV.
     */
    @JvmField var selectedPosition = 0
    @JvmField val recyclerView: RecyclerView

    init {
        this.recyclerView = kindRv
    }

    fun setOnItemFocusChange(listener: OnItemFocusChangeListener?) {
        this.itemFocusListener = listener
    }

    fun setOnItemKey(listener: OnItemKeyListener?) {
        this.itemKeyListener = listener
    }

    override fun convert(holder: BaseViewHolder, item: Any) {
        val kindInfo = item as KindKey
        val kindNameTv = holder.getView<TextView>(R.id.kindNameTv)
        val kindIconIv = holder.getView<ImageView>(R.id.kindIconIv)
        // The highlight follows the holder's current position, so rebinding after selectedPosition
        // changes moves it.
        if (holder.absoluteAdapterPosition != selectedPosition) {
            holder.itemView.background = context.getDrawable(R.drawable.shape_kind_normal)
        } else {
            holder.itemView.background = context.getDrawable(R.drawable.shape_kind_selected)
        }
        val kindName = kindInfo.showName
        println("kindName = $kindName")
        kindNameTv.text = kindName

        // Checked against the sc_tv string resource; the second special name is checked against a
        // fixed literal.
        if (kindName == context.resources.getString(R.string.sc_tv)) {
            kindIconIv.visibility = View.VISIBLE
            kindIconIv.setImageDrawable(
                context.resources.getDrawable(
                    R.drawable.collect_star_icon,
                    null
                )
            )
        } else if (kindName == "全部") {
            kindIconIv.visibility = View.VISIBLE
            kindIconIv.setImageDrawable(
                context.resources.getDrawable(
                    R.drawable.all_chal_icon,
                    null
                )
            )
        } else {
            kindIconIv.visibility = View.GONE
        }

        holder.itemView.setOnClickListener(KindClickListener(this, holder))
        holder.itemView.setOnKeyListener(KindKeyListener(this, holder))
        holder.itemView.setOnFocusChangeListener(KindFocusListener(this, holder))
    }

    fun marketFocusV() {
        // Does nothing when the selected row has no view holder, for example when it is off
        // screen; convert applies the highlight once the row is bound again.
        val holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition) as BaseViewHolder?
        if (holder != null) {
            holder.itemView.background =
                context.getDrawable(R.drawable.shape_kind_selected)
        }
    }

    fun resumeFocusV() {
        // Same lookup as marketFocusV; a row that is off screen keeps the background convert last
        // gave it.
        val holder = recyclerView.findViewHolderForAdapterPosition(selectedPosition) as BaseViewHolder?
        if (holder != null) {
            holder.itemView.background =
                context.getDrawable(R.drawable.shape_kind_normal)
        }
    }

    fun setSelection(position: Int) {
        // Unlike ChanAdapter.setSelection, an out-of-range position is ignored and
        // selectedPosition keeps its value.
        if (position < 0 || position >= itemCount) {
            return
        }
        val holder = Box<BaseViewHolder>()
        holder.value =
            recyclerView.findViewHolderForAdapterPosition(position) as BaseViewHolder?
        if (holder.value != null) {
            // selectedPosition is set here only when the row is laid out; the scrolling branch
            // below leaves it unchanged.
            selectedPosition = position
            holder.value!!.itemView.requestFocus()
        } else {
            recyclerView.scrollToPosition(position)
            recyclerView.post(KindSelectionRunnable(holder, this, position))
        }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        this.itemClickListener = listener
    }

    fun setOnItemFocusChangeListener(listener: OnItemFocusChangeListener?) {
        this.itemFocusListener = listener
    }

    fun setOnItemKeyListener(listener: OnItemKeyListener?) {
        this.itemKeyListener = listener
    }

}
