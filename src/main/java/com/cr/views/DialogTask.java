/*
 * Wraps one of two operations on a PSDialog as a Runnable, so the chosen operation runs only when
 * some caller later invokes run.
 */
package com.cr.views;

public final class DialogTask implements Runnable {
    public final int action;
    public final PSDialog dialog;

    public DialogTask(PSDialog dialog, int action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // action 0 resets the input, any other value requests focus
        switch (action) {
            case 0:
                PSDialog.MTextWatcher.resetInput(dialog);
                return;
            // Every nonzero action, negative or positive, lands here.
            default:
                PSDialog.focusFirstInput(dialog);
                return;
        }
    }
}
