/*
 * Turns an array of key labels into a RecyclerView keyboard whose cells use one of two layouts,
 * chosen by the mode flag passed to loadDatas. Every bound cell shares the same three listener
 * objects. They look up the cell's adapter position and pass clicks, focus gains and key-down
 * events to each registered RvItemListener. The adapter keeps a selected index that setSelection
 * highlights and getCurSelObjectItem reads back as a label. Until loadDatas runs, the item count
 * is zero, so nothing is bound.
 */
package com.cr.adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.coorchice.library.SuperTextView;
import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

public class VodSearchFullKeyAdapter extends RecyclerView.Adapter<VodSearchFullKeyAdapter.MVHolder> {

	private LayoutInflater layoutInflater;

	public int getSelIndex() {
		return selIndex;
	}

	/**
	 * Index into keyVals of the selected key. setSelIndex stores it with no range check and no
	 * highlight, while setSelection checks it against size first.
	 */
	private int selIndex = 0;

	private RecyclerView rv;

	private String[] keyVals;

	private MVHolder selMVHolder;
	private boolean fullKeyMode;

	private List<RvItemListener> onRvItemListeners;

	/**
	 * Any earlier listener objects are released before new ones are made, so a cell still holding
	 * an old one gets a null host and its callbacks return early.
	 */
	private void initListener() {
		releaseListener();
		mOnClickListener = new MOnClickListener(this);
		mOnKeyListener = new MOnKeyListener(this);
		mOnFocusChangeListener = new MOnFocusChangeListener(this);
	}

	private void releaseListener() {
		if (mOnClickListener != null) {
			mOnClickListener.release();
			mOnClickListener = null;
		}
		if (mOnKeyListener != null) {
			mOnKeyListener.release();
			mOnKeyListener = null;
		}
		if (mOnFocusChangeListener != null) {
			mOnFocusChangeListener.release();
			mOnFocusChangeListener = null;
		}
	}

	/**
	 * Null and duplicate listeners are ignored. onRvItemListenerNum rises together with the list
	 * because every dispatch loop uses that count as its bound.
	 */
	public void addRvItemListener(RvItemListener rvItemListener) {
		if (rvItemListener != null) {
			if (onRvItemListeners != null) {
				int index = onRvItemListeners.indexOf(rvItemListener);
				if (index < 0) {
					onRvItemListeners.add(rvItemListener);
					onRvItemListenerNum++;
				}
			}
		}
	}

	/**
	 * A listener is removed only if it is registered, which keeps onRvItemListenerNum equal to the
	 * list size.
	 */
	public void delVodKindListener(RvItemListener rvItemListener) {
		if (rvItemListener != null) {
			if (onRvItemListeners != null) {
				int index = onRvItemListeners.indexOf(rvItemListener);
				if (index >= 0) {
					onRvItemListeners.remove(rvItemListener);
					onRvItemListenerNum--;
				}
			}
		}
	}


	private int onRvItemListenerNum;

	private int size;

	/**
	 * The view type is the layout resource id of the key item.
	 */
	@Override
	public int getItemViewType(int position) {
		if (fullKeyMode) {
			return R.layout.item_full_key;
		} else {
			return R.layout.item_key;
		}
	}


	/**
	 * The listener objects exist before any cell binds, so onBindViewHolder never attaches null
	 * listeners.
	 */
	public VodSearchFullKeyAdapter(RecyclerView rv) {
		this.rv = rv;
		this.layoutInflater = LayoutInflater.from(rv.getContext());
		initListener();
		onRvItemListeners = new ArrayList<>();
	}

	@Override
	public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is the layout id returned by getItemViewType, so it can be inflated directly.
		return new MVHolder(layoutInflater.inflate(viewType, parent, false));
	}

	private MOnClickListener mOnClickListener;

	private MOnKeyListener mOnKeyListener;

	private MOnFocusChangeListener mOnFocusChangeListener;


	@Override
	public int getItemCount() {
		return size;
	}


	@Override
	public void onBindViewHolder(MVHolder mVHolder, int position) {
		mVHolder.setText(keyVals[position]);
		mVHolder.initListener(this);
	}

	public void loadDatas(String[] resultData, boolean fullKeyMode) {
		this.keyVals = resultData;
		this.fullKeyMode = fullKeyMode;
		// A null array gives zero items, so onBindViewHolder never indexes into a null keyVals.
		this.size = resultData == null ? 0 : resultData.length;
		this.notifyDataSetChanged();
	}

	/**
	 * Out-of-range selections are ignored. If the cell has a holder, the index and highlight
	 * change at once. Otherwise the list scrolls to the cell and retries after layout; if that
	 * retry still finds no holder, selIndex keeps its old value.
	 */
	public void setSelection(int selection) {
		if (selection >= 0 && selection < size) {
			selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(selection);
			if (selMVHolder == null) {
				// Item not laid out yet: scroll to it and retry after layout
				rv.scrollToPosition(selection);
				rv.post(new Runnable() {
					@Override
					public void run() {
						selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(selection);
						if (selMVHolder != null) {
							selIndex = selection;
							selMVHolder.handleFocus(true);
						}

					}
				});
			} else {
				selIndex = selection;
				selMVHolder.handleFocus(true);
			}

		}
	}

	public void setSelIndex(int index) {
		selIndex = index;
	}

	public static class MVHolder extends RecyclerView.ViewHolder {
		public MVHolder(View itemView) {
			super(itemView);
		}

		public void initListener(VodSearchFullKeyAdapter vodSearchFullKeyAdapter) {
			itemView.setOnClickListener(vodSearchFullKeyAdapter.mOnClickListener);
			itemView.setOnFocusChangeListener(vodSearchFullKeyAdapter.mOnFocusChangeListener);
			itemView.setOnKeyListener(vodSearchFullKeyAdapter.mOnKeyListener);
		}

		/**
		 * The cast needs each inflated item root to be a SuperTextView. The labels "del", "empty"
		 * and "ok" switch to a drawable state, and any other label is shown as text.
		 */
		public void setText(String key) {
			SuperTextView tv = (SuperTextView) itemView;
			if (key.equals("del")) {
				tv.setShowState(true);
				tv.setDrawable(R.drawable.key_del);
			} else if (key.equals("empty")) {
				tv.setShowState(true);
				tv.setDrawable(R.drawable.key_empty);
			} else if (key.equals("ok")) {
				tv.setShowState(true);
				tv.setDrawable(R.drawable.key_ok);
			} else {
				tv.setShowState(false);
				tv.setText(key);
			}
		}

		public void handleFocus(boolean hasFocus) {
			EXUtils.focusV(itemView, hasFocus, hasFocus);
		}
	}


	/**
	 * Returns an empty string when keyVals is null or selIndex is outside the array, because the
	 * exception is caught.
	 */
	public String getCurSelObjectItem() {
		String retStr = "";
		try {
			retStr = keyVals[selIndex];
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e("", "");
		}
		return retStr;
	}

	public String getSelObjectItem(int index) {
		String retStr = "";
		try {
			retStr = keyVals[index];
		} catch (Exception e) {
			e.printStackTrace();
			MLog.e("", "");
		}
		return retStr;
	}

	public static class MOnKeyListener implements View.OnKeyListener {
		private VodSearchFullKeyAdapter hostCls;

		public MOnKeyListener(VodSearchFullKeyAdapter hostCls) {
			this.hostCls = hostCls;
		}

		@Override
		public boolean onKey(View view, int i, KeyEvent keyEvent) {
			// Key-up events go straight back to the view unhandled, so listeners see each press
			// only once, on its non-up events.
			if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
				return false;
			}
			if (hostCls != null) {
				try {
					// A view that is not an adapter child gives -1. Since -1 % 8 is -1 in Java,
					// the left-edge check below does not block it.
					int pos = hostCls.rv.getChildAdapterPosition(view);
					int size = hostCls.onRvItemListenerNum;
					for (int j = 0; j < size; j++) {
						hostCls.onRvItemListeners.get(j).onItemKey(view, pos, keyEvent, i);
					}
					// Keep focus inside the keyboard grid (8 keys per row)
					if (pos % 8 == 0 && i == KeyEvent.KEYCODE_DPAD_LEFT) {
						// Listeners have already been told about the key. Example: pressing left
						// at position 16 gives 16 % 8 == 0, so the event is consumed and focus
						// stays put. Pressing down at position 32 or later is consumed as well.
						return true;
					} else if (pos > 31 && i == KeyEvent.KEYCODE_DPAD_DOWN) {
						return true;
					}
				} catch (Exception e) {

				}
			}
			// Keys that are not consumed return false, so the default focus search moves between
			// cells.
			return false;
		}

		public void release() {
			this.hostCls = null;
		}
	}

	public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
		private VodSearchFullKeyAdapter hostCls;

		public MOnFocusChangeListener(VodSearchFullKeyAdapter hostCls) {
			this.hostCls = hostCls;
		}

		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			if (hostCls == null) {
				return;
			}
			// Only focus gains are reported, and losing focus notifies no listener.
			if (hasFocus) {
				try {
					int pos = hostCls.rv.getChildAdapterPosition(view);
					int size = hostCls.onRvItemListenerNum;
					for (int j = 0; j < size; j++) {
						hostCls.onRvItemListeners.get(j).onItemSelected(view, pos);
					}
				} catch (Exception e) {

				}

			}
		}

		/**
		 * With the host cleared, this listener does nothing, which is why initListener releases it
		 * before replacing it.
		 */
		public void release() {
			this.hostCls = null;
		}
	}

	public static class MOnClickListener implements View.OnClickListener {
		private VodSearchFullKeyAdapter hostCls;

		public MOnClickListener(VodSearchFullKeyAdapter hostCls) {
			this.hostCls = hostCls;
		}

		@Override
		public void onClick(View view) {
			if (hostCls == null) {
				return;
			}
			try {
				int pos = hostCls.rv.getChildAdapterPosition(view);
				int size = hostCls.onRvItemListenerNum;
				for (int i = 0; i < size; i++) {
					hostCls.onRvItemListeners.get(i).onItemClick(view, pos);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void release() {
			this.hostCls = null;
		}
	}

}
