/*
 * A dialog that offers two actions: install an APK file, or cancel and end the app. Only the
 * constructor that takes a theme and tips sets the layout, finds both buttons and attaches one
 * shared listener to them. Callers pass the file to install through setApkF before the install
 * button is pressed. onStop detaches the listener and drops the view and context references.
 */
package com.cr.live.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cr.live.R;
import com.rendara.utils.Utils;

import java.io.File;
import java.lang.ref.WeakReference;

import utils.AppMain;

public class DownloadDialog extends Dialog {
    private static final String TAG = "DownloadDialog";
    private Context ctx;
    private TextView tipsView;
    private Button downBtn;
    private Button cancelBtn;
    private File apkF;
    private MOnClickListener mOnClickListener;

    public DownloadDialog(Context context) {
        super(context);
        ctx = context;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears listeners and fields so that stopped views no longer point back at this dialog.
        mOnClickListener = null;
        downBtn.setOnClickListener(null);
        cancelBtn.setOnClickListener(null);
        downBtn = cancelBtn = null;
        tipsView = null;
        ctx = null;
    }

    public DownloadDialog(Context ctx, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(ctx, cancelable, cancelListener);
        this.ctx = ctx;
    }

    public DownloadDialog(Context ctx, int themeResId, String tips) {
        super(ctx, themeResId);
        setContentView(R.layout.dialog_layout);
        this.ctx = ctx;
        mOnClickListener = new MOnClickListener(this);
        // The tips view is looked up and filled only for non-empty tips, so tipsView stays null
        // otherwise.
        if (!TextUtils.isEmpty(tips)) {
            tipsView = findViewById(R.id.tips_view);
            tipsView.setText(tips);
        }
        downBtn = findViewById(R.id.down_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        downBtn.setOnClickListener(mOnClickListener);
        cancelBtn.setOnClickListener(mOnClickListener);
    }

    public void setApkF(File apkF) {
        this.apkF = apkF;
    }

    /**
     * A static nested class holds no implicit outer reference, and the weak reference lets the
     * dialog be collected while its buttons still hold this listener.
     */
    public static class MOnClickListener implements View.OnClickListener {
        private final WeakReference<DownloadDialog> ref;

        public MOnClickListener(DownloadDialog dialog) {
            ref = new WeakReference<>(dialog);
        }

        @Override
        public void onClick(View v) {
            DownloadDialog dialog = ref.get();
            // Clicks that arrive after the dialog has been collected are ignored.
            if (dialog == null) return;
            switch (v.getId()) {
                case R.id.down_btn:
                    String authority = "com.dream.hqyc.new.fileprovider";
                    // Passes the file set by setApkF, so it is null if that setter was never
                    // called.
                    Utils.installAPKF(AppMain.ctx(), authority, dialog.apkF);
                    break;
                case R.id.cancel_btn:
                    dialog.dismiss();
                    // Cancel dismisses the dialog and then ends the whole process.
                    System.exit(0);
                    break;
            }
        }
    }
}
