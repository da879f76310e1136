/*
 * Renders a window [start, end) of a larger numbered range as text items labelled from one,
 * coloring the item whose absolute index equals initPos with a marker color and every other item
 * white. Three listener objects are built per adapter and shared by every bound holder. They turn
 * click, key and focus-gain events into adapter positions and forward them to each registered
 * RvItemListener. loadDatas, setSelection, setInitPos and the mark methods all query the
 * RecyclerView saved in onAttachedToRecyclerView, so the adapter must be attached before they run.
 */
package com.cr.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

public class JuJiItemAdapter extends RecyclerView.Adapter<JuJiItemAdapter.MVHolder> {
    private final static String TAG = JuJiItemAdapter.class.getSimpleName();
    private RecyclerView rv;
    /**
     * Number of items shown, end minus start, and the value getItemCount returns.
     */
    private int size;
    /**
     * Inclusive lower bound of the window; adapter position p shows absolute index start+p.
     */
    private int start;
    /**
     * Exclusive upper bound of the window, used by playPosInCurRv.
     */
    private int end;
    /**
     * Absolute index rather than an adapter position; onBindViewHolder compares it with
     * start+position.
     */
    private int initPos;//当前应该播放的位置
    /**
     * Adapter position of the selected item, read by resumeCurItem and marketCurItem.
     */
    private int selIndex;
    /**
     * Holds the resolved color value from getColor, not a resource id, so setTextColor can use it
     * directly.
     */
    private int marketColorResId;
    /**
     * One instance is shared by all item views; it resolves the clicked view's adapter position
     * and calls every registered listener in registration order, and does nothing after release().
     */
    public static class MOnClickListener implements View.OnClickListener {
        private JuJiItemAdapter hostCls;
        public void release(){
            hostCls=null;
        }
        public MOnClickListener(JuJiItemAdapter hostCls){
            this.hostCls=hostCls;
        }
        @Override
        public void onClick(View view) {
            if (hostCls==null){
                return;
            }
            // An exception from a listener ends the loop and is swallowed, so listeners after the
            // failing one miss this event.
            try {
                int position = hostCls.rv.getChildAdapterPosition(view);
                for (int i=0,cnt=hostCls.onRvItemListenerNum;i<cnt;i++){
                    hostCls.onRvItemListeners.get(i).onItemClick(view, position);
                }
            }catch (Exception e){}
        }
    }
    private MOnClickListener mOnClickListener;
    public static class MOnKeyListener implements View.OnKeyListener {
        private JuJiItemAdapter hostCls;
        public void release(){
            hostCls=null;
        }
        public MOnKeyListener(JuJiItemAdapter hostCls){
            this.hostCls=hostCls;
        }
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only non-UP actions reach the listeners, so each press, and each repeat of a held
            // key, is reported once on its down event.
            if (keyEvent.getAction()== KeyEvent.ACTION_UP){
                return false;
            }
            if (hostCls==null){
                return false;
            }
            try {
                int position = hostCls.rv.getChildAdapterPosition(view);
                for (int i=0,cnt=hostCls.onRvItemListenerNum;i<cnt;i++){
                    hostCls.onRvItemListeners.get(i)
                            .onItemKey(view, position,keyEvent,keyCode);
                }
            }catch (Exception e){}
            // Never consumes the event, so default focus navigation still runs after the
            // listeners.
            return false;
        }
    }

    private MOnKeyListener mOnKeyListener;
    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private JuJiItemAdapter hostCls;
        public void release(){
            hostCls=null;
        }
        public MOnFocusChangeListener(JuJiItemAdapter hostCls){
            this.hostCls=hostCls;
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            if (hostCls==null){
                return;
            }
            // Only focus gain is forwarded; losing focus is ignored.
            if (b){
                try {
                    int position = hostCls.rv.getChildAdapterPosition(view);
                    for (int i=0,cnt=hostCls.onRvItemListenerNum;i<cnt;i++){
                        RvItemListener onRvItemListener = hostCls.onRvItemListeners.get(i);
                        onRvItemListener.onItemSelected(view, position);
                    }
                }catch (Exception e){}

            }
        }
    }
    private MOnFocusChangeListener mOnFocusChangeListener;
    /**
     * Kept in step with onRvItemListenerNum by add and delete so the dispatch loops index within
     * bounds.
     */
    private List<RvItemListener> onRvItemListeners;
    private int onRvItemListenerNum;//注册的监听器数量
    public JuJiItemAdapter(Context ctx){
        // The listener objects must exist before any holder binds, because MVHolder.initListener
        // reads these fields.
        initListener();
        onRvItemListeners=new ArrayList<>();
        marketColorResId=ctx.getResources().getColor(R.color.cl_FFDC27);
    }
    private void initListener(){
        // Detaches any earlier listener instances from this adapter before they are replaced.
        releaseListener();
        mOnClickListener=new MOnClickListener(this);
        mOnKeyListener=new MOnKeyListener(this);
        mOnFocusChangeListener=new MOnFocusChangeListener(this);
    }
    private void releaseListener(){
        if (mOnClickListener!=null){
            mOnClickListener.release();
            mOnClickListener=null;
        }
        if (mOnKeyListener!=null){
            mOnKeyListener.release();
            mOnKeyListener=null;
        }
        if (mOnFocusChangeListener!=null){
            mOnFocusChangeListener.release();
            mOnFocusChangeListener=null;
        }
    }
    /**
     * Ignores null and entries already present (by equals), so the count stays equal to the list
     * size.
     */
    public void addRvItemListener(RvItemListener onItemListener){
        if (onItemListener!=null
                &&onRvItemListeners!=null
                &&onRvItemListeners.indexOf(onItemListener)<0){
            onRvItemListeners.add(onItemListener);
            onRvItemListenerNum++;
        }
    }
    /**
     * Removes only a registered listener, decrementing the count to match.
     */
    public void delVodKindListener(RvItemListener onVodKindVItemListener){
        if (onVodKindVItemListener!=null
                &&onRvItemListeners!=null
                &&onRvItemListeners.indexOf(onVodKindVItemListener)>=0){
            onRvItemListeners.remove(onVodKindVItemListener);
            onRvItemListenerNum--;
        }
    }
    /**
     * @param start 开始
     * @param end 结束 不包含
     * @param initPos 要播放的位置
     */
    public void loadDatas(int start, int end, final int initPos, final boolean reqFocus){
        MLog.d(TAG,String.format("loadDatas start=%d end=%d initPos=%d reqFocus=%b",start,end,initPos,reqFocus));
        // Cached holders from the old range are dropped because notifyDataSetChanged rebinds every
        // view; onBindViewHolder sets playedMVHolder again if initPos falls in the new range.
        selMVHolder=null;
        playedMVHolder=null;
        this.start=start;
        this.end=end;
        // E.g. start 10, end 20 gives 10 items labelled 11 to 20.
        size=end-start;
        // Selection becomes initPos modulo 10, or 0 when initPos is -1; initPos 23 gives selIndex
        // 3.
        selIndex=initPos!=-1?initPos%10:0;
        this.initPos=initPos;
        notifyDataSetChanged();
        // Posting waits until after the relayout from notifyDataSetChanged, when holders exist
        // again.
        rv.post(new Runnable() {
            @Override
            public void run() {
                if (reqFocus){
                    setSelection(initPos);
                }
            }
        });
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv=recyclerView;
    }
    public void release(){
        rv=null;
        if (onRvItemListeners !=null){
            onRvItemListeners.clear();
            onRvItemListeners =null;
        }
    }
    @Override
    public MVHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return new MVHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ju_ji_,parent,false));
    }
    //market是否标识当前是播放的节
    public void setInitPos(int initPos){
        // Stores the new index and, when it lies in [start, end), colors the holder at adapter
        // position initPos % 10; the previously marked item keeps its color until resumePlayedItem
        // resets it.
        this.initPos=initPos;
        if (playPosInCurRv(initPos)){
            playedMVHolder=(MVHolder)rv.findViewHolderForAdapterPosition(initPos%10);
            if (playedMVHolder!=null){
                playedMVHolder.market(this,true);
            }
        }
    }
    private MVHolder selMVHolder;
    private MVHolder playedMVHolder;//当前播放holder
    public void setSelection(final int selection){
        MLog.d(TAG,String.format("setSelection %d",selection));
        // selection is an adapter position in 0..size-1; other values do nothing.
        if (selection>=0&&selection< size){
            selMVHolder=(MVHolder) rv.findViewHolderForAdapterPosition(selection);
            if (selMVHolder ==null){
                // An off-screen item has no holder yet, so scroll first and look it up again after
                // the next layout; selIndex changes only once a holder is found.
                rv.scrollToPosition(selection);
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        selMVHolder=(MVHolder)rv.findViewHolderForAdapterPosition(selection);
                        if (selMVHolder!=null){
                            selIndex=selection;
                            selMVHolder.handleFocus(true);
                        }
                    }
                });
            }else {
                selIndex=selection;
                selMVHolder.handleFocus(true);
            }
        }
    }
    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, final int position) {
        // E.g. start 20, position 3 gives subPosition 23, label "24", and a mark when initPos is
        // 23.
        final int subPosition=start+position;
        holder.setText(String.valueOf(subPosition+1));
        boolean market=subPosition==initPos;
        if (market){
            playedMVHolder =holder;
        }
        // Color is set on every bind because a recycled holder may still carry the marker color.
        holder.market(this,market);
        holder.initListener(this);
    }
    public boolean playPosInCurRv(int initPos){
        // Half-open test: true for start up to end minus one.
        return initPos>=start&&initPos<end;
    }
    public int getInitPos() {
        return initPos;
    }
    public void resumeCurItem(){
        // Returns the selected item to white; does nothing if its holder is off screen.
        selMVHolder=(MVHolder)rv.findViewHolderForAdapterPosition(selIndex);
        if (selMVHolder!=null){
            selMVHolder.market(this,false);
        }
    }
    public void marketCurItem(){
        // Applies the marker color to the selected item if its holder is on screen.
        selMVHolder=(MVHolder)rv.findViewHolderForAdapterPosition(selIndex);
        if (selMVHolder!=null){
            selMVHolder.market(this,true);
        }
    }
    public void resumePlayedItem(){
        // Clears the mark from the holder last recorded as playing, if any.
        if (playedMVHolder!=null){
            playedMVHolder.market(this,false);
        }
    }
    @Override
    public int getItemCount() {
        return size;
    }

    public int getSelIndex() {
        return selIndex;
    }

    public int getStart() {
        return start;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    public static class MVHolder extends RecyclerView.ViewHolder{
        private TextView textView;
        public MVHolder(@NonNull View itemView) {
            super(itemView);
            // The item layout's root view is cast, so it must be a TextView.
            textView=(TextView) itemView;
        }
        public void market(JuJiItemAdapter jujiItemAdapter,boolean market){
            textView.setTextColor(market?jujiItemAdapter.marketColorResId:Color.WHITE);
        }
        public void handleFocus(boolean focus){
            EXUtils.focusV(itemView,focus,true);
        }
        public void initListener(JuJiItemAdapter jujiItemAdapter){
            if (jujiItemAdapter==null||textView==null){
                return;
            }
            // Attaches the adapter's shared listener instances, so each bind points the view at
            // the current ones.
            textView.setOnClickListener(jujiItemAdapter.mOnClickListener);
            textView.setOnFocusChangeListener(jujiItemAdapter.mOnFocusChangeListener);
            textView.setOnKeyListener(jujiItemAdapter.mOnKeyListener);
        }
        public void setText(String text){
            textView.setText(text);
        }
    }
}
