/*
 * Binds ActorBean items into a leanback HorizontalGridView and loads each actor image with Glide
 * from the current VOD host plus the item's image path. A card scales up when it gains focus and
 * back down when it loses it. The focus listener set in convert records the focused position in
 * selIndex, forwards every change to an optional OnItemFocusChangeListener, and shows or hides the
 * info block. setSelection moves focus from code, scrolling first when the target row has no bound
 * holder yet.
 */
package com.cr.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.listeners.OnItemFocusChangeListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cr.datas.ActorBean;
import com.rendara.utils.HostUtil;

import baseadapter.SingleLayoutAdapter;

public class ActorAdapter extends SingleLayoutAdapter<ActorBean, BaseViewHolder> {
    /**
     * Used by setSelection to find bound holders and to scroll to rows that are not laid out.
     */
    private HorizontalGridView rv;
    /**
     * Last focused position. It is set by the focus listener and by the direct path of
     * setSelection; the deferred path relies on the focus listener firing after requestFocus.
     */
    private int selIndex;
    private OnItemFocusChangeListener onItemFocusChangeListener;

    public ActorAdapter(HorizontalGridView rv) {
        super(R.layout.item_actor);
        this.rv = rv;
    }

    private void focusIn(View focusView) {
        // Grows 8% wide and 13% tall over 200 ms; focusOut animates back from these same values,
        // so the two methods must change together.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(focusView, "scaleX", 1f, 1.08f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(focusView, "scaleY", 1f, 1.13f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }

    private void focusOut(View outFocusView) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(outFocusView, "scaleX", 1.08f, 1f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(outFocusView, "scaleY", 1.13f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(200);
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();
    }

    public void setSelection(final int position) {
        // Positions outside 0 to getItemCount()-1 are ignored.
        if (position >= 0 && position < getItemCount()) {
            final RecyclerView.ViewHolder baseViewHolder = rv.findViewHolderForAdapterPosition(position);
            if (baseViewHolder == null) {
                // The holder is null until the row is laid out, so the lookup is posted to run
                // after the scroll has taken effect.
                rv.scrollToPosition(position);
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        // the holder only exists once the scroll has laid it out
                        RecyclerView.ViewHolder scrolledHolder = rv.findViewHolderForAdapterPosition(position);
                        if (scrolledHolder != null) {
                            scrolledHolder.itemView.requestFocus();
                        }
                    }
                });
            } else {
                selIndex = position;
                baseViewHolder.itemView.requestFocus();
            }
        }
    }


    @Override
    public void convert(final BaseViewHolder holder, final ActorBean actorBean) {
        ImageView iv = holder.getView(R.id.iv);
        TextView tvName = holder.getView(R.id.tv_name);
        TextView tvYear = holder.getView(R.id.tv_year);
        TextView tvHeight = holder.getView(R.id.tv_height);
        tvName.setText(actorBean.getName());
        // Label text and raw value are joined with no separator added here.
        tvYear.setText(getContext().getString(R.string.year) + actorBean.getYear());
        tvHeight.setText(getContext().getString(R.string.height) + actorBean.getHeight());
        Glide
                .with(getContext())
                .load(HostUtil.Ins().getCurVodHost() + actorBean.getImg())
                .placeholder(R.drawable.img_placeholder)
                .error(R.drawable.img_placeholder)
                .into(iv);

        // Set again on every bind. The position is looked up from the bean when the event fires,
        // not taken from the bind-time position.
        holder.getView(R.id.fl_root).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (onItemFocusChangeListener != null) {
                    onItemFocusChangeListener.onItemFocusChange(v, getItemPosition(actorBean), hasFocus);
                }
                if (hasFocus) {
                    focusIn(v);
                    selIndex = getItemPosition(actorBean);
                    v.findViewById(R.id.tv_name).setSelected(true);
                    v.findViewById(R.id.ll_info).setVisibility(View.VISIBLE);
                } else {
                    focusOut(v);
                    // The selected state of the name and the visibility of the info block follow
                    // focus, so only the focused card shows its details.
                    v.findViewById(R.id.tv_name).setSelected(false);
                    v.findViewById(R.id.ll_info).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Returns the last position recorded by focus or setSelection; 0 before any focus.
     */
    public int getSelIndex() {
        return selIndex;
    }

    public void setOnItemFocusChangeListener(OnItemFocusChangeListener onItemFocusChangeListener) {
        this.onItemFocusChangeListener = onItemFocusChangeListener;
    }
}
