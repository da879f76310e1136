/*
 * A four-box code-entry dialog. One shared watcher appends each entered character to a buffer,
 * counts entries in inputLen and moves focus to the next box. On the fourth entry the buffer is
 * compared with the code read from preferences. A match tells a MainActivity host and dismisses
 * the dialog; a mismatch clears all boxes after 500 ms and shows the error view. The back key ends
 * the whole process, and onStop drops every view reference, so the helpers here only work between
 * onCreate and onStop.
 */
package com.cr.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Process;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.cr.zalvetor.MainActivity;
import com.cr.zalvetor.R;

import java.lang.ref.WeakReference;
import java.util.Objects;

public class PSDialog extends Dialog {
    private static final String TAG = "PSDialog";

    private EditText[] editTexts;
    private MTextWatcher mTextWatcher;
    private TextView errV;
    private StringBuilder strBuilder;
    private int inputLen;
    /**
     * Overwritten in onCreate by the value stored under SP_PASSWORD.
     */
    private String psStr = "1888";
    private Activity activity;

    public PSDialog(@NonNull Context context) {
        this(context, 0);
    }

    public PSDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (Activity) context;
    }

    /** DialogTask's other action: focus the first box. */
    public static void focusFirstInput(PSDialog dialog) {
        // The box array exists only between onCreate and onStop.
        dialog.focusV(dialog.editTexts[0]);
    }

    private void focusV(View view){
        // The view is made focusable in touch mode too, so requestFocus succeeds on touch input as
        // well as keys.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_psdialog);

        // One watcher serves all four boxes; it cannot tell which box changed and relies on
        // inputLen for the position.
        mTextWatcher = new MTextWatcher(this);
        editTexts = new EditText[4];
        editTexts[0] = findViewById(R.id.activity_ps_inputV001);
        editTexts[1] = findViewById(R.id.activity_ps_inputV002);
        editTexts[2] = findViewById(R.id.activity_ps_inputV003);
        editTexts[3] = findViewById(R.id.activity_ps_inputV004);
        editTexts[0].addTextChangedListener(mTextWatcher);
        editTexts[1].addTextChangedListener(mTextWatcher);
        editTexts[2].addTextChangedListener(mTextWatcher);
        editTexts[3].addTextChangedListener(mTextWatcher);
        errV = findViewById(R.id.activity_ps_wrongV);

        strBuilder = new StringBuilder();
        inputLen = 0;

        psStr = SPUtils.getInstance().getString("SP_PASSWORD", "1234");

        // Posted so the focus request runs once the views are laid out.
        errV.post(() -> focusV(editTexts[0]));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back ends the process instead of closing the dialog, so the dialog cannot be skipped
        // that way.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            int myPid = Process.myPid();
            Process.killProcess(myPid);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        strBuilder.setLength(0);
        strBuilder = null;
        editTexts[0] = null;
        editTexts[1] = null;
        editTexts[2] = null;
        editTexts[3] = null;
        editTexts = null;
        mTextWatcher = null;
        errV = null;
    }

    @Override
    public void show() {
        // The listener reapplies the immersive flags each time system UI visibility changes, for
        // example when the bars reappear.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                getWindow().getDecorView().
                        setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        });
        super.show();
    }

    public static class MTextWatcher implements TextWatcher {
        /** DialogTask action 0: start the entry over. */
        public static void resetInput(PSDialog dialog) {
            clearInput(dialog);
        }

        /**
         * Held weakly so the watcher does not keep the dialog alive.
         */
        public WeakReference<PSDialog> reference;
        public MTextWatcher(PSDialog dialog){
            reference = new WeakReference<>(dialog);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * Each setText("") below fires afterTextChanged with empty text, but inputLen is already
         * 0, so nothing is removed again. errV is made visible to show the error.
         */
        private static void clearInput(PSDialog dialog) {
            dialog.strBuilder.setLength(0);
            dialog.inputLen = 0;
            dialog.errV.setVisibility(View.VISIBLE);
            dialog.editTexts[0].setText("");
            dialog.editTexts[1].setText("");
            dialog.editTexts[2].setText("");
            dialog.editTexts[3].setText("");
            dialog.focusV(dialog.editTexts[0]);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Objects.toString(s);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text means a box was cleared; the last buffered character is dropped when 1 to
            // 3 entries exist. Example: after entries 1 and 2, clearing any box leaves inputLen 1
            // and the buffer holding only the first entry. At 4 entries, deletions are ignored
            // until a reset.
            if(TextUtils.isEmpty(s)) {
                PSDialog d = reference.get();
                if(d != null && d.inputLen > 0 && d.inputLen < 4) {
                    d.inputLen--;
                    d.strBuilder.setLength(d.strBuilder.length() - 1);
                }
                return;
            }

            PSDialog dialog = reference.get();
            if(dialog != null){
                // Input after the fourth entry is ignored until a reset.
                if(dialog.inputLen >= 4)
                    return;
                if(dialog.errV.isShown())
                    dialog.errV.setVisibility(View.INVISIBLE);

                // After the increment, inputLen is the index of the next empty box: after the
                // first entry, focus moves to editTexts[1].
                dialog.inputLen++;
                dialog.strBuilder.append(s);
                if(dialog.inputLen == 4){
                    // On a mismatch the clear is delayed 500 ms, so the fourth entry is visible
                    // before the error appears.
                    if(dialog.strBuilder.toString().equals(dialog.psStr)){
                        // Only a MainActivity host is told about the match; any other host just
                        // sees the dialog close.
                        if(dialog.activity != null && dialog.activity instanceof MainActivity)
                            ((MainActivity)dialog.activity).handlePs(true);
                        dialog.dismiss();
                    }
                    else
                        dialog.errV.postDelayed(() -> clearInput(dialog), 500);
                }
                else
                    dialog.focusV(dialog.editTexts[dialog.inputLen]);
            }
        }
    }
}
