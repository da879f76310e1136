/*
 * Lists the display names from the set_language string array as focusable rows, and getLanguageTag
 * reads the set_language_tag array at the same index. Click, key and focus events on rows go
 * through three shared listener objects that resolve the adapter position and forward it to every
 * registered RvItemListener. Focus changes also point selMVHolder at the row whose focus last
 * changed. setSelection scrolls to and focuses a row and records it in selIndex, which starts at
 * -1.
 */
package com.cr.adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.coorchice.library.SuperTextView;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MVHolder> {
    /**
     * Set in onAttachedToRecyclerView; position lookups and setSelection depend on it.
     */
    private RecyclerView rv;
    /**
     * -1 means no row selected yet.
     */
    private int selIndex;
    private String[] languageArr;
    private String[] languageTagArr;
    /**
     * Length of the display array; it is both the item count and the bound for both getters.
     */
    private int languageNum;
    private MVHolder selMVHolder;
    /**
     * Shared by every row; it reports the clicked row's adapter position to each registered
     * listener and does nothing after release().
     */
    public static class MOnClickListener implements View.OnClickListener {
        private LanguageAdapter hostCls;
        public void release(){
            hostCls=null;
        }
        public MOnClickListener(LanguageAdapter hostCls){
            this.hostCls=hostCls;
        }
        @Override
        public void onClick(View view) {
            if (hostCls==null){
                return;
            }
            // An exception from a listener ends the loop and is swallowed, so later listeners miss
            // this click.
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
        private LanguageAdapter hostCls;
        public void release(){
            hostCls=null;
        }
        public MOnKeyListener(LanguageAdapter hostCls){
            this.hostCls=hostCls;
        }
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only non-UP actions reach listeners, so each press is reported on its down event.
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
            // Never consumes the key, leaving default focus navigation in place.
            return false;
        }
    }

    private MOnKeyListener mOnKeyListener;
    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private LanguageAdapter hostCls;
        public void release(){
            hostCls=null;
        }
        public MOnFocusChangeListener(LanguageAdapter hostCls){
            this.hostCls=hostCls;
        }

        @Override
        public void onFocusChange(View view, boolean b) {
            if (hostCls==null){
                return;
            }
            try {
                int position = hostCls.rv.getChildAdapterPosition(view);
                // Runs on both focus gain and loss, so selMVHolder follows the row that last
                // changed focus, while listeners hear only gains.
                hostCls.selMVHolder=(MVHolder)hostCls.rv.findViewHolderForAdapterPosition(position);
                if (b){
                    for (int i=0,cnt=hostCls.onRvItemListenerNum;i<cnt;i++){
                        RvItemListener onRvItemListener = hostCls.onRvItemListeners.get(i);
                        onRvItemListener.onItemSelected(view, position);
                    }
                }
            }catch (Exception e){}
        }
    }
    private MOnFocusChangeListener mOnFocusChangeListener;
    private List<RvItemListener> onRvItemListeners;
    private int onRvItemListenerNum;//注册的监听器数量
    /**
     * Both arrays come from the fragment's resources, so the fragment must be attached when the
     * adapter is built.
     */
    public LanguageAdapter(Fragment fragment){
        languageArr =fragment.getResources().getStringArray(R.array.set_language);
        languageTagArr =fragment.getResources().getStringArray(R.array.set_language_tag);
        languageNum = languageArr.length;
        initListener();
        onRvItemListeners=new ArrayList<>();
        // Starts with no selection.
        resetSelIndex();
    }
    private void initListener(){
        // Detaches any previous listener instances before creating new ones.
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
     * Skips null and entries already present, keeping the count equal to the list size.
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
     * Removes only a registered listener and decrements the count to match.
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
     * Returns null for an out-of-range position or after release.
     */
    public String getLanguage(int pos){
        if (pos>=0&&pos<languageNum&&languageArr !=null){
            return languageArr[pos];
        }
        return null;
    }
    /**
     * Bounded by the display array's length, so the tag array is read index for index alongside
     * it.
     */
    public String getLanguageTag(int pos){
        if (pos>=0&&pos<languageNum&&languageTagArr !=null){
            return languageTagArr[pos];
        }
        return null;
    }
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        rv=recyclerView;
    }
    public void release(){
        // Detached listener objects do nothing, so views still holding them stop reaching this
        // adapter.
        releaseListener();
        rv=null;
        selMVHolder=null;
        languageArr =null;
        languageTagArr =null;
        if (onRvItemListeners !=null){
            onRvItemListeners.clear();
            onRvItemListeners =null;
        }
    }
    public void setSelection(final int selection){
        // selection must be a valid row index; other values do nothing.
        if (selection>=0&&selection<languageNum){
            selMVHolder=(MVHolder) rv.findViewHolderForAdapterPosition(selection);
            if (selMVHolder ==null){
                // An off-screen row has no holder, so scroll first and look it up again after
                // layout; selIndex is set only when the holder is found.
                rv.scrollToPosition(selection);
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        selMVHolder=(MVHolder)rv.findViewHolderForAdapterPosition(selection);
                        if (selMVHolder!=null){
                            selIndex=selection;
                            selMVHolder.handleFocus(LanguageAdapter.this,true);
                        }
                    }
                });
            }else {
                selIndex=selection;
                selMVHolder.handleFocus(LanguageAdapter.this,true);
            }
        }
    }
    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, int position) {
        // The row text is the display name at the same index.
        holder.setText(languageArr[position]);
        holder.initListener(this);
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MVHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public int getItemCount() {
        return languageNum;
    }

    public int getSelIndex() {
        return selIndex;
    }

    public void resetSelIndex() {
        this.selIndex=-1;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    public static class MVHolder extends RecyclerView.ViewHolder{
        private SuperTextView superTextView;
        public MVHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain a SuperTextView with id stv.
            superTextView=itemView.findViewById(R.id.stv);
        }
        public void handleFocus(LanguageAdapter languageAdapter, boolean focus){
            EXUtils.focusV(itemView,focus,true);
        }
        public void initListener(LanguageAdapter languageAdapter){
            if (languageAdapter==null||itemView==null){
                return;
            }
            // Listeners go on the whole row view, so focus and keys apply to the row as a unit.
            itemView.setOnClickListener(languageAdapter.mOnClickListener);
            itemView.setOnFocusChangeListener(languageAdapter.mOnFocusChangeListener);
            itemView.setOnKeyListener(languageAdapter.mOnKeyListener);
        }
        public void setText(String text){
            superTextView.setText(text);
        }
    }
}
