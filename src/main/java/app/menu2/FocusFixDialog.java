/*
 * Dialog base with the dialogTheme style. Only on API level 28, it uses reflection before each key
 * event to set mHasWindowFocus to true on the attach info held by the decor view's parent. It then
 * dispatches the event normally.
 */
package app.menu2;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;
import android.view.ViewParent;

import com.zalvetor.R;

import java.lang.reflect.Field;

public class FocusFixDialog extends Dialog {

    public FocusFixDialog(Context context) {
        super(context, R.style.dialogTheme);
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // On any other API level the reflection is skipped and the event goes straight to the
        // default dispatch.
        if (Build.VERSION.SDK_INT != 28)
            return super.dispatchKeyEvent(event);
        try {
            // on API 28 the dialog window can lose its focus flag; force it back on
            final ViewParent parent = getWindow().getDecorView().getParent();
            final Field attachInfoField = parent.getClass().getDeclaredField("mAttachInfo");
            attachInfoField.setAccessible(true);
            final Object attachInfo = attachInfoField.get(parent);
            final Field focusField = attachInfo.getClass().getDeclaredField("mHasWindowFocus");
            focusField.setAccessible(true);
            focusField.set(attachInfo, true);
            final boolean hasWindowFocus = (Boolean)focusField.get(attachInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchKeyEvent(event);
    }
}
