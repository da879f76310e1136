/*
 * Base dialog for payment screens that holds a list of data listeners and one shared click
 * listener, both created in onCreate and torn down in onStop. Subclasses route views through
 * attachOnClickListener. Clicks reach the overridable onClick hook with the dialog's unwrapped
 * context cast to Activity, and notifyData calls onDataChanged on every registered listener.
 */
package com.cr.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import paydata.PayDataListener;

public class AbsPayDialog extends Dialog {
    private List<PayDataListener> listeners;
    private MOnClickListener mOnClickListener;

    //设备ID  8位及以上数字
    public final Pattern cardIdPattern = Pattern.compile("^[1-9][0-9]{7,}$");
    //支付密码 6到9位数字
    public final Pattern cardPsPattern = Pattern.compile("^[1-9][0-9]{5,8}$");

    public AbsPayDialog(Context context) {
        super(context);
    }

    public AbsPayDialog(Context context, int theme) {
        super(context, theme);
    }

    public AbsPayDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Unwraps one ContextThemeWrapper layer when the dialog's context is such a wrapper;
     * MOnClickListener casts the result to Activity.
     */
    public Context getDialogContext() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            context = ((ContextThemeWrapper) context).getBaseContext();
        }
        return context;
    }

    /**
     * Call only between onCreate and onStop, while the listener list exists.
     */
    public void notifyData(String mPsw, String mPstv) {
        for (PayDataListener lis : listeners) {
            lis.onDataChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listeners = new ArrayList<>();
        mOnClickListener = new MOnClickListener(this);
    }

    @Override
    public void onStop() {
        // Clearing the listeners and releasing the click listener drops the references between
        // this dialog and its callers once it stops. A click that arrives later reaches a listener
        // whose host is null and does nothing.
        super.onStop();
        if (listeners != null) {
            listeners.clear();
            listeners = null;
        }
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
    }

    /**
     * Ignored before onCreate, after onStop, for null and for a listener already in the list, so
     * each listener is notified at most once per notifyData.
     */
    public void regListener(PayDataListener lis) {
        if (listeners != null && lis != null && !listeners.contains(lis)) {
            listeners.add(lis);
        }
    }

    public void unregListener(PayDataListener lis) {
        if (listeners != null && lis != null) {
            listeners.remove(lis);
        }
    }

    /**
     * Must run after onCreate, because the shared click listener is created there.
     */
    public void attachOnClickListener(View view) {
        view.setOnClickListener(mOnClickListener);
    }

    /**
     * Empty hook for subclasses; it receives the unwrapped dialog context and the clicked view.
     */
    public void onClick(Activity context, View v) {
    }

    /**
     * Static, so it reaches the dialog only through hostCls, which release() clears.
     */
    public static class MOnClickListener implements View.OnClickListener {
        private AbsPayDialog hostCls;

        public MOnClickListener(AbsPayDialog hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if (hostCls != null)
                hostCls.onClick((Activity) hostCls.getDialogContext(), v);
        }

        public void release() {
            hostCls = null;
        }
    }
}
