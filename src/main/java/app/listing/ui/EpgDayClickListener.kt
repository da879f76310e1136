/*
 * Expands or collapses a day when its row is clicked, by passing the bound day and its holder to
 * EpgAdapter.toggleExpand.
 */
package app.listing.ui

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.live.exact.datas.SamedayEpgBean

class EpgDayClickListener(
    private val adapter: EpgAdapter,
    private val bean: SamedayEpgBean,
    private val holder: BaseViewHolder,
) : View.OnClickListener {

    override fun onClick(v: View) {
        adapter.toggleExpand(bean, holder)
    }

}
