/*
 * A dialog with four image buttons. Every click passes the clicked view to one optional callback
 * and then dismisses the dialog. After the window is shown, show() pins it to the left edge at
 * full height with no padding and switches on immersive full-screen flags.
 */
package com.cr.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.cr.zalvetor.R;

public class MenuDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    private ImageView homeImgV;
    private ImageView hisImgV;
    private ImageView favImgV;
    private ImageView setImgV;

    public MenuDialog(@NonNull Context context) {
        // A theme id of 0 makes Dialog use its default theme.
        this(context, 0);
    }

    public MenuDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The context must be an Activity, or this cast throws.
        this.activity = (Activity) context;
    }

    private OnMenuSelectCallBack onMenuSelectCallBack;
    public interface OnMenuSelectCallBack{
        /**
         * Gets the clicked view, so the receiver can tell the four buttons apart by id.
         */
        void OnMenuSelectCb(View v);
    }
    public void setOnMenuSelectCallBack(OnMenuSelectCallBack onMenuSelectCallBack) {
        this.onMenuSelectCallBack = onMenuSelectCallBack;
    }

    @Override
    public void onClick(View v) {
        if(onMenuSelectCallBack != null)
            onMenuSelectCallBack.OnMenuSelectCb(v);
        // The dialog closes even when no callback is set.
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_main_menu_menu_2_0_1);
        // These views exist only once onCreate runs, which Dialog does on first show.
        homeImgV = findViewById(R.id.f_main_menu_menu_2_0_1_homeImgV);
        hisImgV = findViewById(R.id.f_main_menu_menu_2_0_1_hisImgV);
        favImgV = findViewById(R.id.f_main_menu_menu_2_0_1_favImgV);
        setImgV = findViewById(R.id.f_main_menu_menu_2_0_1_setImgV);
        homeImgV.setOnClickListener(this);
        hisImgV.setOnClickListener(this);
        favImgV.setOnClickListener(this);
        setImgV.setOnClickListener(this);
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show() and applied again with
        // setAttributes below.
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Removing the decor padding lets the content reach the window edges.
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().getDecorView().
                setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setAttributes(layoutParams);
    }
}
