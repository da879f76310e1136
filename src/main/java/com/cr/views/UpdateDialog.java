/*
 * Shows an update prompt with a description and two buttons: one hands the stored APK file to an
 * install helper, the other ends the process. Callers must set the file and text through the
 * setters before the dialog is created, because onCreate reads them there. onStop then detaches
 * the listeners and drops every held reference.
 */
package com.cr.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rendara.utils.Utils;

import java.io.File;

public class UpdateDialog extends Dialog {
    private Context mCtx;
    private TextView desV;
    private String desStr;
    private File apkF;
    private Button okBtn, cancelBtn;

    private final static String TAG = "UpdateDialog";

    public UpdateDialog(Context context) {
        // A theme id of 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);

        okBtn = findViewById(R.id.ok_btn);
        cancelBtn = findViewById(R.id.cancel_btn);
        desV = findViewById(R.id.description);

        desV.setText(desStr);

        if (!TextUtils.isEmpty(desStr)) {
            desV.setText(desStr);
        }
        // If desStr was null or empty the view is still blank here, so the app's default update
        // description is shown instead.
        if (TextUtils.isEmpty(desV.getText())) {
            desV.setText(mCtx.getString(R.string.app_update_description));
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses apkF as set by setApkF when clicked; the provider authority must match one
                // declared for the app.
                Utils.installAPKF(mCtx, "com.dream.hqyc.new.fileprovider", apkF);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling terminates the whole process with status -1 instead of just
                // dismissing the dialog.
                System.exit(-1);
            }
        });
    }

    @Override
    public void onStop() {
        okBtn.setOnClickListener(null);
        cancelBtn.setOnClickListener(null);
        desV.setText(null);
        okBtn = null;
        cancelBtn = null;
        apkF = null;
        mCtx = null;
        desV = null;
        desStr = null;
        super.onStop();
    }

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        mCtx = context;
    }

    public void setApkF(File apkF) {
        this.apkF = apkF;
    }

    public void setDes(String desStr) {
        this.desStr = desStr;
    }
}
