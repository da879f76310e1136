package com.cr.live.listenevents;

import android.graphics.Color;
import android.view.View;

import com.cr.live.cherrytv.R;

/**
 * Focus highlight of the menu entries of both live screens: selected state plus the focus
 * background, transparent when focus leaves (what MenuListen's dispatchHard/SoftDecodeFocus do;
 * done here so program 2's screen does not need program 1's MenuListen).
 */
public enum FocusListeners implements View.OnFocusChangeListener {
    HARD_DECODE, SOFT_DECODE, SWITCH_FOCUS, DECODE_FOCUS, CHOICE_FOCUS, OPTION_FOCUS, EXTRA_FOCUS;

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        v.setSelected(hasFocus);
        if (hasFocus) v.setBackgroundResource(R.drawable.menu_focus_bg);
        else v.setBackgroundColor(Color.TRANSPARENT);
    }
}
