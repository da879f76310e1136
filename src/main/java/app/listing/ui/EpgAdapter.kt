/*
 * Shows a programme guide as one list. Day rows are type 0; under one expanded day at a time come
 * that day's programme rows, type 1. toggleExpand inserts or removes programme rows and records
 * the expanded range in expandedStart and expandedEnd, the day in expandedItem and its holder in
 * expandedHolder. These fields must change together, because collapsing removes exactly that
 * range. convert wires the rows: a click on a day row calls toggleExpand, a click on a programme
 * row goes to itemClickListener, and keys on both go through EpgKeyListener.
 */
package app.listing.ui

import com.live.cherrytv.R
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listing.adapter.MultiLayoutAdapter
import app.ui.listeners.OnItemClickListener
import app.ui.listeners.OnItemFocusChangeListener
import app.ui.listeners.OnItemKeyListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.exact.datas.SamedayEpgBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EpgAdapter(
    epgRv: RecyclerView,
) : MultiLayoutAdapter() {

    var itemKeyListener: OnItemKeyListener? = null
    var itemFocusListener: OnItemFocusChangeListener? = null
    var itemClickListener: OnItemClickListener? = null

    /**
     * Non-null only while a day is expanded; toggleExpand checks it first to choose its branch.
     */
    @JvmField var expandedHolder: BaseViewHolder? = null
    private var expandedItem: SamedayEpgBean? = null
    /**
     * Adapter positions of the first and last inserted programme rows; a day at position 2 with 3
     * programmes gives 3 and 5.
     */
    private var expandedStart: Int = 0
    private var expandedEnd: Int = 0
    /**
     * Formats in the device's default time zone, giving ranges such as "20:00-21:30".
     */
    private var timeFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)

    init {
        getLayoutTypes().put(0, R.layout.epg_panel_logo)
        getLayoutTypes().put(1, R.layout.epg_panel_time)
    }

    // Expands the programmes of a day below its row, collapsing any other expanded day first;
    // the first programme that has not ended yet gets the go-watch label.
    fun toggleExpand(
        item: SamedayEpgBean,
        holder: BaseViewHolder,
    ) {
        println("onClick $itemCount")
        val imageView = holder.getView<ImageView>(R.id.dateIv)
        // Kept in seconds to match playTimestamp and endTimestamp, which are multiplied by 1000
        // only when turned into a Date.
        val curTime = System.currentTimeMillis() / 1000L
        if (expandedHolder == null) {
            imageView.setImageDrawable(context.resources.getDrawable(R.drawable.epg_up_icon, null));
            val data = ArrayList<SamedayEpgBean>()
            for (index in 0..<item.epgList.size) {
                val bean = SamedayEpgBean()
                bean.itemType = 1
                bean.title = item.epgList[index].title
                // Each programme row carries the whole day's list, not just its own entry.
                bean.epgList = item.epgList
                bean.timeRange =
                    timeFormat.format(Date(item.epgList[index].playTimestamp * 1000L)) + "-" + timeFormat.format(
                        Date(item.epgList[index].endTimestamp * 1000L)
                    )
                data.add(bean)
            }
            // Only the first programme that ends after now gets the go-watch suffix. With end
            // times 1000 and 2000 and now at 1500, it is the second one; if every programme has
            // ended, none gets it.
            for (index in 0..<data.size) {
                val bean = data[index]
                if (curTime < item.epgList[index].endTimestamp) {
                    bean.timeRange =
                        timeFormat.format(Date(item.epgList[index].playTimestamp * 1000L)) + "-" + timeFormat.format(
                            Date(item.epgList[index].endTimestamp * 1000L)
                        ) + context.resources.getString(R.string.go_watch)
                    break
                }
            }
            // Rows go right below the day row. With an empty epgList nothing is inserted and
            // expandedEnd ends one below expandedStart.
            addData(holder.absoluteAdapterPosition + 1, data)
            expandedStart = holder.absoluteAdapterPosition + 1
            expandedEnd = holder.absoluteAdapterPosition + data.size
            println("onClick $itemCount")
            expandedHolder = holder
            expandedItem = item
        } else if (expandedItem === item) {
            imageView.setImageDrawable(context.resources.getDrawable(R.drawable.epg_down_icon, null))
            // Removing at expandedStart again and again drops the whole range, because each
            // removal shifts the next row up. The loop runs expandedEnd - expandedStart + 1 times,
            // so an empty range removes nothing.
            for (index in expandedStart..expandedEnd) {
                removeAt(expandedStart)
            }
            // expandedItem keeps its old value; only expandedHolder marks the collapsed state.
            expandedHolder = null
        } else if (expandedItem !== item) {
            // The old day's rows are cut before the new ones go in, so the stored range still
            // matches the list when it is removed.
            expandedHolder!!.getView<ImageView>(R.id.dateIv)
                .setImageDrawable(context.resources.getDrawable(R.drawable.epg_down_icon, null));
            for (index in expandedStart..expandedEnd) {
                removeAt(expandedStart)
            }
            imageView.setImageDrawable(context.resources.getDrawable(R.drawable.epg_up_icon, null));
            val data = ArrayList<SamedayEpgBean>()
            for (index in 0..<item.epgList.size) {
                val bean = SamedayEpgBean()
                bean.itemType = 1
                bean.title = item.epgList[index].title
                bean.epgList = item.epgList
                bean.timeRange =
                    timeFormat.format(Date(item.epgList[index].playTimestamp * 1000L)) + "-" + timeFormat.format(
                        Date(item.epgList[index].endTimestamp * 1000L)
                    )
                data.add(bean)
            }

            for (index in 0..<data.size) {
                val bean = data[index]
                if (curTime < item.epgList[index].endTimestamp) {
                    bean.timeRange =
                        timeFormat.format(Date(item.epgList[index].playTimestamp * 1000L)) + "-" + timeFormat.format(
                            Date(item.epgList[index].endTimestamp * 1000L)
                        ) + context.resources.getString(R.string.go_watch)
                    break
                }
            }
            addData(holder.absoluteAdapterPosition + 1, data)
            expandedStart = holder.absoluteAdapterPosition + 1
            expandedEnd = holder.absoluteAdapterPosition + data.size
            expandedHolder = holder
            expandedItem = item
        }
    }


    override fun convert(holder: BaseViewHolder, item: Any) {
        val bean = item as SamedayEpgBean
        // The holder is stored as the view's tag, so code that has only the view can reach it.
        holder.itemView.tag = holder
        when (bean.itemType) {
            // day row
            0 -> {
                val dateTv = holder.getView<TextView>(R.id.dateTv)
                dateTv.text = bean.date
                holder.itemView.setOnClickListener(EpgDayClickListener(this, bean, holder))
                // Only day rows report focus changes; programme rows get no focus listener.
                holder.itemView.setOnFocusChangeListener(EpgFocusListener(this, holder))
            }

            // programme row
            1 -> {
                val timeTv = holder.getView<TextView>(R.id.timeTv)
                val titleTv = holder.getView<TextView>(R.id.titleTv)
                timeTv.text = bean.timeRange
                titleTv.text = bean.title
                holder.itemView.setOnClickListener(EpgItemClickListener(this, holder))
            }
        }
        holder.itemView.setOnKeyListener(EpgKeyListener(this, holder, bean))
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
