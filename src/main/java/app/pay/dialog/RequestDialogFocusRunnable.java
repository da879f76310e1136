/*
 * Runnable that moves focus to an InfoPasswordDialog's focusView, and every mode takes the same
 * path. The owner's focusView must be non-null when run executes.
 */
package app.pay.dialog;

public final class RequestDialogFocusRunnable implements Runnable
{
    public RequestDialogFocusRunnable(InfoPasswordDialog o, int mode)
    {
        this.mode = mode;
        this.owner = o;
    }

    public final int mode;
    public final InfoPasswordDialog owner;

    @Override
    public final void run()
    {
        switch (this.mode)
        {
            case 0:
            {
                this.owner.focusView.requestFocus();
                return;
            }
            default:
            {
                this.owner.focusView.requestFocus();
                return;
            }
        }
    }
}
