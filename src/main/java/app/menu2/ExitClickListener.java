/*
 * A single shared click listener whose click ends the whole process at once through
 * System.exit(-1).
 */
package app.menu2;

import android.view.View;

public final class ExitClickListener implements View.OnClickListener {
    public static final ExitClickListener INSTANCE = new ExitClickListener();

    @Override
    public void onClick(View view) {
        int result = MessageDialog.DEFAULT_RESULT;
        System.exit(-1);
    }
}
