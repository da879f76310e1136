package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

/**
 * Not a Glide class: the app's small static helpers, kept under the name the callers use.
 */
public final class e_2 {
    private e_2() {
    }

    /** dp to px with the system display density, rounded. */
    public static int B(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Short toast. */
    public static void K(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
