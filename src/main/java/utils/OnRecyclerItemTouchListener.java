/*
 * Turns raw touches on a RecyclerView into item taps, item long presses and vertical flings, which
 * subclasses receive through four abstract callbacks. Each event the RecyclerView offers is fed to
 * a GestureHelper, whose listener (the nested class) finds the child view under the touch point or
 * measures the fling and calls back into the outer object. Both classes keep references to each
 * other and to the RecyclerView until release clears them.
 */
package utils;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rendara.utils.MLog;

import gesture.GestureHelper;

public abstract class OnRecyclerItemTouchListener implements
		RecyclerView.OnItemTouchListener {
	private static final String TAG = OnRecyclerItemTouchListener.class.getSimpleName();
	private GestureHelper gestureDetector;
	private ItemTouchHelperGestureListener itemTouchHelperGestureListener;
	private RecyclerView recyclerView;

	public OnRecyclerItemTouchListener(RecyclerView recyclerView) {
		this.recyclerView = recyclerView ;
		itemTouchHelperGestureListener = new ItemTouchHelperGestureListener(this, recyclerView);
		this.gestureDetector = new GestureHelper(recyclerView.getContext(),
				itemTouchHelperGestureListener);
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		MLog.d(TAG, "onRequestDisallowInterceptTouchEvent");
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv,
			MotionEvent e) {
		MLog.d(TAG, "onInterceptTouchEvent");
		gestureDetector.onTouchEvent(e);
    	// Returning false leaves the touch with RecyclerView, so its own scrolling and child
    	// handling go on while the detector only observes.
    	return false;
    }

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		MLog.d(TAG, "onInterceptTouchEvent");
		gestureDetector.onTouchEvent(e);
	}

	public abstract void onItemClick(View view);

	public abstract void onItemLongClick(View view);

	public abstract void onFlingUp();

	public abstract void onFlingDown();

	public static class ItemTouchHelperGestureListener extends
			GestureDetector.SimpleOnGestureListener {
		private OnRecyclerItemTouchListener hostCls;
		private RecyclerView recyclerView ;

		public ItemTouchHelperGestureListener(
				OnRecyclerItemTouchListener hostCls,
				RecyclerView recyclerView) {
			this.recyclerView = recyclerView ;
			this.hostCls = hostCls;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			if (hostCls == null) {
				return true;
			}
			// findChildViewUnder returns null when the touch falls between items or past the last
			// one; no click is reported then, yet the tap is still consumed.
			View child = recyclerView == null ? null : recyclerView.findChildViewUnder(e.getX(), e.getY());
			if (child != null) {
				hostCls.onItemClick(child);
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			if (hostCls == null) {
				return;
			}
			View child = recyclerView == null ? null : recyclerView.findChildViewUnder(e.getX(), e.getY());
			if (child != null) {
				hostCls.onItemLongClick(child);
			}
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (hostCls != null) {
				int direction = GestureEvent.getEventDirection(e1, e2);
				// directions 1, 2 and 8 point upwards, 4, 5 and 6 downwards
				switch (direction) {
					case 1:
					case 2:
					case 8:
						// The finger must rise by more than verticalMinistance at a speed over
						// minVelocity. A drag from y 400 to y 320 at velocityY -1200 gives 80 and
						// 1200, so onFlingUp fires, while a drag from y 400 to y 370 does not.
						if (e1.getY() - e2.getY() > EXVAL.verticalMinistance
								&& Math.abs(velocityY) > EXVAL.minVelocity) {
							hostCls.onFlingUp();
						}
						break;
					case 4:
					case 5:
					case 6:
						if (e2.getY() - e1.getY() > EXVAL.verticalMinistance
								&& Math.abs(velocityY) > EXVAL.minVelocity) {
							hostCls.onFlingDown();
						}
						break;
				
				}
			}
			return true;
		}

		/**
		 * With the host cleared, later taps, presses and flings reach no callback.
		 */
		public void release() {
			hostCls = null;
			recyclerView = null ;
		}
	}

	public void release() {
		if (itemTouchHelperGestureListener!=null){
			itemTouchHelperGestureListener.release();
			itemTouchHelperGestureListener = null;
		}
		gestureDetector = null;
		recyclerView = null ;
	}
}
