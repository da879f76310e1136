/*
 * A Dialog subclass whose only member is a constructor that passes a null context.
 */
package app.menu2;

import android.app.Dialog;

public final class BlankDialog extends Dialog {
    protected BlankDialog() {
        super(null);
    }
}
