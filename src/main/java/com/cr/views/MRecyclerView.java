/*
 * A RecyclerView that takes over D-pad down presses when no focusable view lies below the focused
 * child. In that case it keeps focus where it is and reports to each registered listener the
 * adapter position one row lower: the current position plus spanCount, pulled back to the last
 * item. spanCount is read whenever a GridLayoutManager is set. Listeners are kept in a list
 * together with an atomic count that add and delete keep in step.
 */
package com.cr.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class MRecyclerView extends RecyclerView {
    private static final String TAG = "MRecyclerView";

    private List<ChangeItemFocusListener> changeItemFocusListenerArr;
    /**
     * The notify loop is bounded by this count, not by the list size, so every add or remove on
     * the list must also update this count.
     */
    private AtomicInteger                 changeItemFocusListenerNum = new AtomicInteger();

    /**
     * Stays 0 until a GridLayoutManager is set; with 0 the reported position equals the current
     * one.
     */
    private int spanCount;

    public MRecyclerView(@NonNull Context context) {
        super(context);
    }


    public MRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangeItemFocusListener(ChangeItemFocusListener changeItemFocusListener) {
        if(changeItemFocusListener == null)
            return;

        if(changeItemFocusListenerArr == null)
            changeItemFocusListenerArr = new ArrayList<>();

        // indexOf uses equals, so registering the same listener twice adds it once and it is
        // notified once.
        if(changeItemFocusListenerArr.indexOf(changeItemFocusListener) < 0){
            changeItemFocusListenerArr.add(changeItemFocusListener);
            changeItemFocusListenerNum.incrementAndGet();
        }
    }

    public void delChangeItemFocusListener(ChangeItemFocusListener changeItemFocusListener) {
        if(changeItemFocusListener == null || changeItemFocusListenerArr == null)
            return;

        int changeItemFocusIndex = changeItemFocusListenerArr.indexOf(changeItemFocusListener);
        if(changeItemFocusIndex >= 0){
            changeItemFocusListenerArr.remove(changeItemFocusIndex);
            changeItemFocusListenerNum.decrementAndGet();
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
            View currentFocusView = getFocusedChild();
            View findNextFocusView = null;

            try{
                // Any exception from the search is treated the same as finding no view below.
                findNextFocusView = FocusFinder.getInstance().findNextFocus(this, currentFocusView, View.FOCUS_DOWN);
            }catch (Exception ignored){}

            if(findNextFocusView == null){
                // Example with spanCount 4 and 10 items: position 5 gives 9, which is reported;
                // position 6 gives 10, which equals the count and is pulled back to 9; position 7
                // gives 11, which is not reported.
                int currentPos = getChildAdapterPosition(currentFocusView);
                int nextPos = currentPos + spanCount;
                int totalCount = 0;

                Adapter _adapter = getAdapter();
                if(_adapter != null)
                    totalCount = _adapter.getItemCount();

                if(currentFocusView != null)
                    currentFocusView.requestFocus();

                if(nextPos == totalCount)
                    nextPos--;
                
                if(nextPos < totalCount)
                    notifyChangeItemFocusListener(nextPos);

                // The press is passed to the focused child itself. Returning true below consumes
                // it, so the default handling never moves focus out of the list.
                if(currentFocusView != null)
                    currentFocusView.dispatchKeyEvent(event);

                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Listeners are called in the order they were added; with none registered the count is 0 and
     * the list is never touched.
     */
    public void notifyChangeItemFocusListener(int nextPos) {
        for(int i = 0; i < changeItemFocusListenerNum.get(); i++){
            changeItemFocusListenerArr.get(i).changeItemFocus(nextPos);
        }
    }

    @Override
    public void setLayoutManager(@Nullable LayoutManager layout) {
        super.setLayoutManager(layout);
        // Other layout managers leave the previous spanCount in place.
        if(layout instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
            spanCount = gridLayoutManager.getSpanCount();
        }
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rect, boolean immediate) {
        return super.requestChildRectangleOnScreen(child, rect, immediate);
    }

    /**
     * Receives the adapter position the list wants focus to move to.
     */
    public static interface ChangeItemFocusListener {
        public void changeItemFocus(int newPos);
    }
}
