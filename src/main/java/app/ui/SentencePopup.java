/*
 * Shows a popup with a vertical list of titles that closes itself after a stretch without
 * interaction. Clicking an item copies its text and text type into the parser and passes both to
 * TaskManager on the given handler. Every item event cancels the pending dismiss task and posts it
 * again, so the popup stays open while the user keeps acting. The parser field is not set here, so
 * a caller must assign it before any item is clicked.
 */
package app.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.TaskManager;
import com.rendara.listeners.OnAdapterItemListener;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;
import ui.list.adapters.TitleAdapter;

public final class SentencePopup {

    public Activity activity;

    public TitleAdapter adapter;

    public DismissTask dismissTask;

    public Handler handler;

    public RecyclerView recyclerView;

    public SentenceItemListener listener;

    public PopupWindow popup;

    public MeanParser parser;

    public SentencePopup(Activity activity, Handler handler) {
        super();

        final LayoutInflater inflater = LayoutInflater.from(activity);

        final View layout = inflater.inflate(R.layout.scroll_composite_view3, null);

        this.activity = activity;

        this.recyclerView = layout.findViewById(R.id.recycerView_title);

        this.recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        this.recyclerView.addItemDecoration(new SpacingDecoration(activity));

        this.recyclerView.setAdapter(this.adapter = new TitleAdapter());
        this.adapter.addAdapterItemListener(this.listener = new SentenceItemListener(this));

        final Resources resources = activity.getResources();

        this.popup = new PopupWindow(
                layout,
                (int) resources.getDimension(R.dimen.image_title_box_popup_width),
                (int) resources.getDimension(R.dimen.image_title_box_popup_height)
        );

        this.popup.setAnimationStyle(R.style.GrowFromTopAnimation);

        this.popup.setBackgroundDrawable(new BitmapDrawable(resources));
        this.popup.setTouchable(true);
        this.popup.setFocusable(true);

        this.handler = handler;

        this.dismissTask = new DismissTask(this);
    }

    /**
     * Removing the callbacks first keeps only one countdown chain queued; calling scheduleDismiss
     * alone would add a second chain next to the old one.
     */
    public static void onUserInteraction(SentencePopup popup) {
        if (popup.handler != null && popup.dismissTask != null) {
            popup.handler.removeCallbacks(popup.dismissTask);
        }
    }

    /**
     * Cancels any pending countdown before closing, so a later tick cannot call dismiss again.
     */
    public final void dismiss() {
        if (handler != null && dismissTask != null) {
            handler.removeCallbacks(dismissTask);
        }

        if (popup != null) {
            popup.dismiss();
        }
    }

    /**
     * Does nothing without a handler, which also guarantees DismissTask always has a handler to
     * repost on.
     */
    public final void scheduleDismiss() {
        if (handler == null) {
            return;
        }

        if (dismissTask == null) {
            dismissTask = new DismissTask(this);
        }

        final long delayInMillis = 1000;

        // Resetting ticks restarts the full countdown even if the task had already run some ticks.
        dismissTask.ticks = 0;
        handler.postDelayed(dismissTask, delayInMillis);
    }

    public static final class DismissTask implements Runnable {

        public SentencePopup owner;

        /**
         * Counts runs since the last scheduleDismiss; the popup closes on the run that brings it
         * to ten.
         */
        public int ticks;

        public DismissTask(SentencePopup parent) {
            owner = parent;
        }

        @Override
        public void run() {
            if (owner != null) {
                final long delayInMillis = 1000;
                final int count = 10;
    
                // Posted at 0 ms, the first run makes ticks 1 and reposts; the tenth run, about
                // 10000 ms after scheduleDismiss, reaches 10 and dismisses.
                ticks++;

                if (ticks < count) {
                    owner.handler.postDelayed(this, delayInMillis);
                } else {
                    owner.dismiss();
                }
            }
        }
    }

    public static final class SentenceItemListener implements OnAdapterItemListener {

        public SentencePopup owner;

        public SentenceItemListener(SentencePopup parent) {
            owner = parent;
        }

        @Override
        public void onItemClick(View v, int position) {
            if (owner == null) {
                return;
            }

            if (owner.adapter != null) {
                final TitleData data;

                // Out-of-range positions, negatives included, give no data, so nothing is sent but
                // the countdown still restarts.
                if (position >= 0 && owner.adapter.getItemCount() > position) {
                    data = owner.adapter.items.get(position);
                } else {
                    data = null;   
                }
                if (data != null) {
                    // Fills the parser with this item's text and type before handing it on, so
                    // TaskManager receives both together.
                    owner.parser.title = data.getSrcText();
                    owner.parser.titleTextTypeName = data.getTextType();

                    TaskManager.getInstance().handleSpeechResult(owner.handler, owner.parser, data);
                }

                onUserInteraction(owner);
                owner.scheduleDismiss();
            }
        }

        /**
         * Long clicks, selection changes and key presses only count as activity and restart the
         * countdown.
         */
        @Override
        public void onItemLongClick(View v, int position) {
            if (owner == null) {
                return;
            }

            onUserInteraction(owner);
            owner.scheduleDismiss();
        }

        @Override
        public void onItemSelected(View v, int position) {
            if (owner == null) {
                return;
            }

            onUserInteraction(owner);
            owner.scheduleDismiss();
        }

        @Override
        public void onItemKeyCode(View v, int keyCode, KeyEvent event, int position) {
            if (owner == null) {
                return;
            }

            onUserInteraction(owner);
            owner.scheduleDismiss();

            // Only the search key gets extra handling: it is forwarded to the activity's onKeyDown
            // and then the popup closes, which also cancels its countdown.
            switch (keyCode) {
                case KeyEvent.KEYCODE_SEARCH: {
                    if (owner.activity != null) {
                        owner.activity.onKeyDown(keyCode, event);
                    }
                    owner.dismiss();
                    break;
                }
            }
        }
    }
}
