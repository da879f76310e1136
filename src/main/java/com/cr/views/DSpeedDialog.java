/*
 * Bottom-right, full-height playback settings panel that reports a choice through OnResultListener
 * as a float value plus a category code, then closes. A top menu under set_root_v opens sub-panels
 * for speed, aspect ratio, decoding, fast-forward step and audio track, while the subtitle entries
 * report at once. onCreate builds audio-track rows from the constructor's list and wires the
 * shared click and focus listeners. It also highlights the option whose numeric tag equals the
 * current speed, ratio, decode mode or stored forward time. Option values live in the layout's
 * view tags, not in this class.
 */
package com.cr.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.cr.zalvetor.R;
import com.datas.DetailsRvItem;

import java.util.ArrayList;
import java.util.List;

public class DSpeedDialog extends Dialog {
    /**
     * Views bound in onCreate; the option views among them carry numeric string tags that are
     * parsed as the values they report.
     */
    private TextView ds_title_text_v, sub_set_text_v, decode_title_text_v, hard_decode_text_v,
            soft_decode_text_v, sub_title_text_v, rp_16_9, rp_4_3, rp_21_9, rp_title_text_v,
            audio_set_text_v, fast_forward_speed_text_v, forward5s, forward10s, forward30s;
    /**
     * The five speed choices, filled from ds_0_0_v to ds_4_0_v in onCreate; index 0 is the one
     * that gets focus when the speed panel opens.
     */
    private TextView[] dsTextViews;
    /**
     * Audio track entries whose keys become the row labels; a row reports its position in this
     * list.
     */
    private List<DetailsRvItem> audioTrackDatas;
    /**
     * Containers: set_root_v is the top menu, and the others are sub-panels shown in its place.
     */
    private LinearLayout speed_root_v, set_root_v, rp_root_v, decode_root_v, audio_root_v,
            forward_root_v;

    /**
     * Current values, used only for highlighting; mForwardTime is read from preferences in
     * onCreate rather than passed to the constructor.
     */
    private float mSpeed, mResolution, mForwardTime, mDecode;
    private OnResultListener onResultListener;
    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnClickListener mOnClickListener;
    /**
     * Kept so the inner focus listener and the audio rows can resolve colors.
     */
    private Context context;

    /**
     * sp, rp and decode are the active values to highlight. A null audioTrack leaves an empty
     * list, so no rows are built; otherwise the caller's list itself is kept by reference.
     */
    public DSpeedDialog(@NonNull Context context, int themeResId, float sp, float rp,
                        float decode, List<DetailsRvItem> audioTrack) {
        super(context, themeResId);
        this.context = context;
        dsTextViews = new TextView[5];
        audioTrackDatas = new ArrayList<>();
        mSpeed = sp;
        mResolution = rp;
        mDecode = decode;
        if (audioTrack != null) {
            audioTrackDatas = audioTrack;
        }
    }

    @Override
    @SuppressLint("MissingInflatedId")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_setting_layout);

        // The listeners are built before any view is wired, because the wiring below gives these
        // same two instances to many views.
        mOnFocusChangeListener = new MOnFocusChangeListener(this);
        mOnClickListener = new MOnClickListener(this);
        ds_title_text_v = findViewById(R.id.ds_title_text_v);
        rp_title_text_v = findViewById(R.id.rp_title_text_v);
        decode_title_text_v = findViewById(R.id.decode_title_text_v);
        speed_root_v = findViewById(R.id.speed_root_v);
        set_root_v = findViewById(R.id.set_root_v);
        rp_root_v = findViewById(R.id.rp_root_v);
        rp_16_9 = findViewById(R.id.rp_16_9);
        rp_4_3 = findViewById(R.id.rp_4_3);
        rp_21_9 = findViewById(R.id.rp_21_9);
        decode_root_v = findViewById(R.id.decode_root_v);
        soft_decode_text_v = findViewById(R.id.soft_decode_text_v);
        hard_decode_text_v = findViewById(R.id.hard_decode_text_v);
        sub_title_text_v = findViewById(R.id.sub_title_text_v);
        sub_set_text_v = findViewById(R.id.set_sub_v);
        audio_set_text_v = findViewById(R.id.audio_set_text_v);
        audio_root_v = findViewById(R.id.audio_root_v);
        forward_root_v = findViewById(R.id.forward_root_v);
        fast_forward_speed_text_v = findViewById(R.id.fast_forward_speed_text_v);
        forward5s = findViewById(R.id.forward5s);
        forward10s = findViewById(R.id.forward10s);
        forward30s = findViewById(R.id.forward30s);
        dsTextViews[0] = findViewById(R.id.ds_0_0_v);
        dsTextViews[1] = findViewById(R.id.ds_1_0_v);
        dsTextViews[2] = findViewById(R.id.ds_2_0_v);
        dsTextViews[3] = findViewById(R.id.ds_3_0_v);
        dsTextViews[4] = findViewById(R.id.ds_4_0_v);
        // Labels are collected first, then one row per label is added to audio_root_v.
        ArrayList<String> sources = new ArrayList<>();
        for (int i = 0; i < audioTrackDatas.size(); i++) {
            sources.add(audioTrackDatas.get(i).getKey());
        }
        for (int i = 0; i < sources.size(); i++) {
            String s = sources.get(i);
            // Rows are styled with R.style.text_focus but get no view id, so the id-based shared
            // listeners would not match them; each row therefore carries its own click and focus
            // listener.
            TextView textView = new TextView(getContext(), null, 0, R.style.text_focus);
            // The tag holds the row index as text, so choosing the third row sends onResult(2.0f,
            // 6).
            textView.setTag(String.valueOf(i));
            textView.setText(s);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onResultListener != null) {
                        if (v.getTag() != null) {
                            onResultListener.onResult(Float.parseFloat((String) v.getTag()), 6);
                        }
                    }
                    // Closes the dialog even when no listener is set.
                    dismiss();
                }
            });
            textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        v.setBackgroundColor(context.getColor(R.color.theme_color));
                    } else {
                        v.setBackgroundColor(context.getColor(android.R.color.transparent));
                    }
                }
            });
            audio_root_v.addView(textView);
        }
        ds_title_text_v.setOnFocusChangeListener(mOnFocusChangeListener);
        rp_title_text_v.setOnFocusChangeListener(mOnFocusChangeListener);
        decode_title_text_v.setOnFocusChangeListener(mOnFocusChangeListener);
        rp_4_3.setOnFocusChangeListener(mOnFocusChangeListener);
        rp_16_9.setOnFocusChangeListener(mOnFocusChangeListener);
        rp_21_9.setOnFocusChangeListener(mOnFocusChangeListener);
        soft_decode_text_v.setOnFocusChangeListener(mOnFocusChangeListener);
        hard_decode_text_v.setOnFocusChangeListener(mOnFocusChangeListener);
        sub_title_text_v.setOnFocusChangeListener(mOnFocusChangeListener);
        sub_set_text_v.setOnFocusChangeListener(mOnFocusChangeListener);
        audio_set_text_v.setOnFocusChangeListener(mOnFocusChangeListener);
        fast_forward_speed_text_v.setOnFocusChangeListener(mOnFocusChangeListener);
        forward5s.setOnFocusChangeListener(mOnFocusChangeListener);
        forward10s.setOnFocusChangeListener(mOnFocusChangeListener);
        forward30s.setOnFocusChangeListener(mOnFocusChangeListener);

        ds_title_text_v.setOnClickListener(mOnClickListener);
        rp_title_text_v.setOnClickListener(mOnClickListener);
        decode_title_text_v.setOnClickListener(mOnClickListener);
        rp_16_9.setOnClickListener(mOnClickListener);
        rp_4_3.setOnClickListener(mOnClickListener);
        rp_21_9.setOnClickListener(mOnClickListener);
        soft_decode_text_v.setOnClickListener(mOnClickListener);
        hard_decode_text_v.setOnClickListener(mOnClickListener);
        sub_title_text_v.setOnClickListener(mOnClickListener);
        sub_set_text_v.setOnClickListener(mOnClickListener);
        audio_set_text_v.setOnClickListener(mOnClickListener);
        fast_forward_speed_text_v.setOnClickListener(mOnClickListener);
        forward5s.setOnClickListener(mOnClickListener);
        forward10s.setOnClickListener(mOnClickListener);
        forward30s.setOnClickListener(mOnClickListener);

        // Tags are compared with exact float equality: a speed of 1.5f highlights a view tagged
        // "1.5", and others turn white. Every view checked here needs a numeric string tag, or
        // parseFloat throws.
        for (int i = 0; i < dsTextViews.length; i++) {
            dsTextViews[i].setOnClickListener(mOnClickListener);
            dsTextViews[i].setOnFocusChangeListener(mOnFocusChangeListener);
            if (mSpeed == Float.parseFloat((String) dsTextViews[i].getTag())) {
                dsTextViews[i].setTextColor(context.getColor(R.color.text_focus_color));
            } else {
                dsTextViews[i].setTextColor(context.getColor(android.R.color.white));
            }
        }
        // The same tag match applies to the three aspect-ratio options; if none equals
        // mResolution, all of them stay white.
        if (mResolution == Float.parseFloat((String) rp_16_9.getTag())) {
            rp_16_9.setTextColor(context.getColor(R.color.text_focus_color));
        } else {
            rp_16_9.setTextColor(context.getColor(android.R.color.white));
        }
        if (mResolution == Float.parseFloat((String) rp_4_3.getTag())) {
            rp_4_3.setTextColor(context.getColor(R.color.text_focus_color));
        } else {
            rp_4_3.setTextColor(context.getColor(android.R.color.white));
        }
        if (mResolution == Float.parseFloat((String) rp_21_9.getTag())) {
            rp_21_9.setTextColor(context.getColor(R.color.text_focus_color));
        } else {
            rp_21_9.setTextColor(context.getColor(android.R.color.white));
        }

        // The decode mode is matched against the hard and soft options' tags in the same way.
        if (mDecode == Float.parseFloat((String) hard_decode_text_v.getTag())) {
            hard_decode_text_v.setTextColor(context.getColor(R.color.text_focus_color));
        } else {
            hard_decode_text_v.setTextColor(context.getColor(android.R.color.white));
        }
        if (mDecode == Float.parseFloat((String) soft_decode_text_v.getTag())) {
            soft_decode_text_v.setTextColor(context.getColor(R.color.text_focus_color));
        } else {
            soft_decode_text_v.setTextColor(context.getColor(android.R.color.white));
        }

        // Falls back to 10 when no forward time is stored, so a view tagged "10" or "10.0" is
        // highlighted by default.
        mForwardTime = SPUtils.getInstance().getFloat("SP_FORWARD_TIME", 10f);
        if (mForwardTime == Float.parseFloat((String) forward5s.getTag())) {
            forward5s.setTextColor(context.getColor(R.color.text_focus_color));
        } else {
            forward5s.setTextColor(context.getColor(android.R.color.white));
        }
        if (mForwardTime == Float.parseFloat((String) forward10s.getTag())) {
            forward10s.setTextColor(context.getColor(R.color.text_focus_color));
        } else {
            forward10s.setTextColor(context.getColor(android.R.color.white));
        }
        if (mForwardTime == Float.parseFloat((String) forward30s.getTag())) {
            forward30s.setTextColor(context.getColor(R.color.text_focus_color));
        } else {
            forward30s.setTextColor(context.getColor(android.R.color.white));
        }
    }

    @Override
    public void show() {
        // The window settings below run after super.show(), on the window and decor view of the
        // dialog being shown.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Anchors the window to the bottom-right at full height; width is left as the window
        // already had it.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // Hides the status and navigation bars in sticky immersive mode while the panel is open.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // Writes the changed gravity and height back to the window so they take effect.
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Static, so it reaches the dialog's private fields only through hostCls; release() clears it,
     * and later clicks return early.
     */
    public static class MOnClickListener implements View.OnClickListener {
        private DSpeedDialog hostCls;

        public MOnClickListener(DSpeedDialog hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if (hostCls == null) return;
            // Option clicks report a value and close. Title clicks swap set_root_v for a sub-panel
            // and move focus to that panel's first option, so key navigation starts inside it.
            switch (v.getId()) {
                case R.id.ds_0_0_v:
                case R.id.ds_1_0_v:
                case R.id.ds_2_0_v:
                case R.id.ds_3_0_v:
                case R.id.ds_4_0_v:
                    // Speed choice, code 0; a view without a tag closes the dialog without
                    // reporting.
                    if (hostCls.onResultListener != null) {
                        if (v.getTag() != null) {
                            hostCls.onResultListener.onResult(Float.parseFloat((String) v.getTag()), 0);
                        }
                    }
                    hostCls.dismiss();
                    break;
                case R.id.ds_title_text_v:
                    hostCls.set_root_v.setVisibility(View.GONE);
                    hostCls.speed_root_v.setVisibility(View.VISIBLE);
                    hostCls.dsTextViews[0].requestFocus();
                    break;
                // Forward-step choice, code 7.
                case R.id.forward5s:
                case R.id.forward10s:
                case R.id.forward30s:
                    if (hostCls.onResultListener != null) {
                        if (v.getTag() != null) {
                            hostCls.onResultListener.onResult(Float.parseFloat((String) v.getTag()), 7);
                        }
                    }
                    hostCls.dismiss();
                    break;
                case R.id.rp_title_text_v:
                    hostCls.set_root_v.setVisibility(View.GONE);
                    hostCls.rp_root_v.setVisibility(View.VISIBLE);
                    hostCls.rp_16_9.requestFocus();
                    break;
                case R.id.fast_forward_speed_text_v:
                    hostCls.set_root_v.setVisibility(View.GONE);
                    hostCls.forward_root_v.setVisibility(View.VISIBLE);
                    hostCls.forward5s.requestFocus();
                    break;
                // Aspect-ratio choice, code 1.
                case R.id.rp_16_9:
                case R.id.rp_4_3:
                case R.id.rp_21_9:
                    if (hostCls.onResultListener != null) {
                        if (v.getTag() != null) {
                            hostCls.onResultListener.onResult(Float.parseFloat((String) v.getTag()), 1);
                        }
                    }
                    hostCls.dismiss();
                    break;
                case R.id.audio_set_text_v:
                    hostCls.set_root_v.setVisibility(View.GONE);
                    hostCls.audio_root_v.setVisibility(View.VISIBLE);
                    // With no audio tracks the panel has no children, and focus stays where it
                    // was.
                    View childAt = hostCls.audio_root_v.getChildAt(0);
                    if (childAt != null) childAt.requestFocus();
                    break;
                // set_sub_v is the view held in sub_set_text_v; it reports -1 with code 5 and
                // reads no tag.
                case R.id.set_sub_v:
                    if (hostCls.onResultListener != null) {
                        hostCls.onResultListener.onResult(-1, 5);
                    }
                    hostCls.dismiss();
                    break;
                case R.id.decode_title_text_v:
                    hostCls.set_root_v.setVisibility(View.GONE);
                    hostCls.decode_root_v.setVisibility(View.VISIBLE);
                    hostCls.hard_decode_text_v.requestFocus();
                    break;
                // Reports -1 with code 4 and reads no tag.
                case R.id.sub_title_text_v:
                    if (hostCls.onResultListener != null) {
                        hostCls.onResultListener.onResult(-1, 4);
                    }
                    hostCls.dismiss();
                    break;
                // Decode choice, code 3.
                case R.id.hard_decode_text_v:
                case R.id.soft_decode_text_v:
                    if (hostCls.onResultListener != null) {
                        if (v.getTag() != null) {
                            hostCls.onResultListener.onResult(Float.parseFloat((String) v.getTag()), 3);
                        }
                    }
                    hostCls.dismiss();
                    break;
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * Inner class, so it reads the outer dialog's context field to resolve colors.
     */
    public class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private DSpeedDialog dSpeedDialog;

        public MOnFocusChangeListener(DSpeedDialog dSpeedDialog) {
            this.dSpeedDialog = dSpeedDialog;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Each view wired to this listener is listed here. A focused item gets the theme_color
            // background and goes back to transparent when it loses focus; any other id is left
            // unchanged.
            switch (v.getId()) {
                case R.id.ds_0_0_v:
                case R.id.ds_1_0_v:
                case R.id.ds_2_0_v:
                case R.id.ds_3_0_v:
                case R.id.ds_4_0_v:
                case R.id.ds_title_text_v:
                case R.id.rp_title_text_v:
                case R.id.rp_16_9:
                case R.id.rp_4_3:
                case R.id.rp_21_9:
                case R.id.decode_title_text_v:
                case R.id.sub_title_text_v:
                case R.id.set_sub_v:
                case R.id.audio_set_text_v:
                case R.id.hard_decode_text_v:
                case R.id.soft_decode_text_v:
                case R.id.fast_forward_speed_text_v:
                case R.id.forward5s:
                case R.id.forward10s:
                case R.id.forward30s:
                    if (hasFocus) {
                        v.setBackgroundColor(context.getColor(R.color.theme_color));
                    } else {
                        v.setBackgroundColor(context.getColor(android.R.color.transparent));
                    }
                    break;
            }
        }
    }

    /**
     * Holds only one listener, so a later call replaces it. With null, clicks still close the
     * dialog but report nothing.
     */
    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    public interface OnResultListener {
        /**
         * @param result value parsed from the chosen view's tag, or -1
         * @param code   0 = speed, 1 = resolution player, 3 = decode mode, 4 = open sub,
         *               5 = turn subtitles，6 = audio track data callback
         *               7 = forward time callback
         */
        void onResult(float result, int code);
    }
}
