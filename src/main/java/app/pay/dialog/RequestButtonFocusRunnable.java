/*
 * Runnable that focuses keyFocusView on the owner of an InfoPasswordDialog.InfoKeyListener holder,
 * and both switch branches do the same. holder.owner must still be set when it runs, or a
 * NullPointerException is thrown.
 */
package app.pay.dialog;

public final class RequestButtonFocusRunnable implements Runnable
{
    public RequestButtonFocusRunnable(InfoPasswordDialog.InfoKeyListener holder, int mode)
    {
        this.mode = mode;
        this.holder = holder;
    }

    public final int mode;
    public final InfoPasswordDialog.InfoKeyListener holder;

    @Override
    public final void run()
    {
        switch (this.mode)
        {
            case 0:
            {
                this.holder.owner.keyFocusView.requestFocus();
                return;
            }
            default:
            {
                this.holder.owner.keyFocusView.requestFocus();
                return;
            }
        }
    }
}
