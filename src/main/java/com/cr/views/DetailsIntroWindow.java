/*
 * Builds, at construction, a full-screen focusable PopupWindow holding a scrollable white TextView
 * of the given text over a dark translucent background. show centres it on the given root or, when
 * that is null, on the anchor; hide dismisses it; release dismisses it and drops the window and
 * anchor, after which show and hide do nothing.
 */
package com.cr.views;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cr.interfaces.MWindow;

/**
 * Program 1's detail page: the whole introduction of a movie in a popup over the page (opened
 * from the short text on the detail screen); back or a touch outside closes it.
 */
public class DetailsIntroWindow implements MWindow {
    private PopupWindow window;
    private View anchor;

    public DetailsIntroWindow(Context context, View anchor, String text) {
        this.anchor = anchor;
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(20f);
        // Converts 24 dp to pixels; at density 2.0 the padding is 48 px on every side.
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(textView);
        // The last argument makes the popup focusable, so key events such as back go to it rather
        // than to the page below.
        window = new PopupWindow(scroll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(0xE0202020));
        // With outside touches enabled, a touch beyond the popup's content dismisses it.
        window.setOutsideTouchable(true);
    }

    @Override
    public void show(View root) {
        if (window != null) window.showAtLocation(root == null ? anchor : root, Gravity.CENTER, 0, 0);
    }

    @Override
    public void hide() {
        if (window != null) window.dismiss();
    }

    public boolean isShowing() {
        // False after release, since the window is then null.
        return window != null && window.isShowing();
    }

    @Override
    public void release() {
        hide();
        window = null;
        anchor = null;
    }
}
