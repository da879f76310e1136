/*
 * Shows a non-cancelable dialog with a message and up to two buttons whose texts come from
 * setters. onCreate reads those texts once, so the setters must be called before the dialog is
 * first shown. A left-button click sends code 22 through Utils.sendMsg to the handler and
 * dismisses the dialog, but only when UsrInfo reports that pay is needed; otherwise it does
 * nothing. A right-button click dismisses the dialog and ends the process. An empty left text
 * hides the left button and clears the right button's margins.
 */
package com.cr.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.data.UsrInfo;
import com.rendara.utils.Utils;

import utils.EXUtils;

public class LoginMsgDialog extends Dialog {
    private Button leftV;
    private Button rightV;
    private TextView msgV;

    private String leftStr;
    private String rightStr;
    private String msgStr;

    private MOnClickListener mOnClickListener;
    private Context mCtx;
    private Handler handler;
    private boolean needPay;

    public LoginMsgDialog(Context context) {
        this(context, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.goto_login_dialog);
        // Not cancelable, so the back key does not close it and only the button paths shown below
        // do.
        setCancelable(false);

        msgV = findViewById(R.id.remove_history_message);
        leftV = findViewById(R.id.remove_history_cancel);
        rightV = findViewById(R.id.login_right);

        // The background is set on the message view's parent, which must be a ViewGroup for the
        // cast.
        ViewGroup parent = (ViewGroup) msgV.getParent();
        parent.setBackgroundResource(R.mipmap.confirm_bg);

        msgV.setText(msgStr);
        leftV.setText(leftStr);
        rightV.setText(rightStr);

        // The listener reaches this dialog through a field that onStop clears, after which clicks
        // do nothing.
        mOnClickListener = new MOnClickListener(this);
        leftV.setOnClickListener(mOnClickListener);
        rightV.setOnClickListener(mOnClickListener);

        if (TextUtils.isEmpty(leftStr)) {
            // The cast needs the right button to sit in a LinearLayout; clearing its margins lets
            // it take the freed space once the left button is gone.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rightV.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            rightV.setLayoutParams(lp);
            rightV.invalidate();

            leftV.setVisibility(View.GONE);
        } else {
            // Posted so that focus is requested after the button is attached and laid out.
            leftV.post(new Runnable() {
                @Override
                public void run() {
                    EXUtils.focusV(leftV, true, true);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // The release drops the listener's link back to this dialog, and mCtx is cleared with it.
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }

        mCtx = null;
    }

    public LoginMsgDialog(Context context, int themeResId) {
        super(context, themeResId);

        mCtx = context;
    }

    public LoginMsgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        mCtx = context;
    }

    public static class MOnClickListener implements View.OnClickListener {

        private LoginMsgDialog hostCls;

        public MOnClickListener(LoginMsgDialog hostCls) {
            this.hostCls = hostCls;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public void onClick(View view) {
            if (hostCls == null) {
                return;
            }

            switch (view.getId()) {
                case R.id.remove_history_cancel:
                    if (UsrInfo.Ins().isNeedPay()) {
                        // Send first, then dismiss, so the handler's owner gets the message before
                        // the dialog goes away.
                        Utils.sendMsg(hostCls.handler, 22);
                        hostCls.dismiss();
                    }
                    break;
                case R.id.login_right:
                    hostCls.dismiss();
                    // Dismissed first, then the whole process exits with status -1, so no code
                    // runs after this call.
                    System.exit(-1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Like setMsg and setRightStr, this only stores the text; onCreate applies it once.
     */
    public void setLeftStr(String leftStr) {
        this.leftStr = leftStr;
    }

    public void setMsg(String msg) {
        this.msgStr = msg;
    }

    public void setNeedPay(boolean needPay) {
        this.needPay = needPay;
    }

    public void setRightStr(String rightStr) {
        this.rightStr = rightStr;
    }
}
