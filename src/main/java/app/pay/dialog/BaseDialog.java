/*
 * Base dialog that keeps a list of DialogListener observers and routes view clicks to an
 * overridable onButtonClick. onCreate creates the listener list and the shared
 * ButtonClickListener, and onStop clears and nulls both. regListener, notifyResult, notifyMessage
 * and setClickListeners therefore only work between those two calls. The notify methods
 * dereference the list directly, so calling them outside that window throws NullPointerException.
 */
package app.pay.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import listener.DialogListener;

public class BaseDialog extends Dialog
{
    public BaseDialog(Context context, int themeResId)
    {
        super(context, themeResId);
    }

    public ArrayList listeners;
    /**
     * Matches digit strings with no leading zero and at least eight digits.
     */
    public final Pattern longNumberPattern = Pattern.compile("^[1-9][0-9]{7,}$");
    /**
     * Matches strings of six to nine digits with no leading zero.
     */
    public final Pattern shortNumberPattern = Pattern.compile("^[1-9][0-9]{5,8}$");

    /**
     * Each listener receives getClass(), which is the concrete subclass rather than BaseDialog.
     */
    public final void notifyResult(String method, String result)
    {
        Iterator i = this.listeners.iterator();
        while (i.hasNext())
        {
            ((DialogListener) i.next()).onResult(getClass(), method, result);
        }
    }

    public final void notifyMessage(String message)
    {
        Iterator i = this.listeners.iterator();
        while (i.hasNext())
        {
            ((DialogListener) i.next()).onMessage(getClass(), message);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.listeners = new ArrayList();
        this.clickListener = new ButtonClickListener(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if (this.listeners != null)
        {
            this.listeners.clear();
            this.listeners = null;
        }
        if (this.clickListener != null)
        {
            // Clearing owner turns any click that still reaches the detached listener into a no-op
            // and drops its reference to the dialog.
            this.clickListener.owner = null;
            this.clickListener = null;
        }
    }

    public void regListener(DialogListener listener)
    {
        // Null and duplicate listeners are ignored, and registration before onCreate or after
        // onStop is silently dropped.
        if ((this.listeners != null) && (listener != null) && (!this.listeners.contains(listener)))
        {
            this.listeners.add(listener);
        }
    }

    public void unregListener(DialogListener listener)
    {
        if ((this.listeners != null) && (listener != null))
        {
            this.listeners.remove(listener);
        }
    }

    //----------------------------------------------------------
    public ButtonClickListener clickListener;

    public static final class ButtonClickListener implements View.OnClickListener
    {
        public ButtonClickListener(BaseDialog o)
        {
            this.owner = o;
        }

        @Override
        public final void onClick(View v)
        {
            final BaseDialog o = this.owner; // record a local var
            if (o != null)
            {
                Context ctx = o.getContext();
                // A dialog context is often a ContextThemeWrapper; one level of unwrapping is
                // done, and the cast then requires the result to be an Activity.
                if (ctx instanceof ContextThemeWrapper)
                {
                    ctx = ((ContextThemeWrapper) ctx).getBaseContext();
                }
                o.onButtonClick((Activity) ctx, v);
            }
        }

        public BaseDialog owner;
    }


    /**
     * The default does nothing; subclasses branch on the clicked view's id.
     */
    public void onButtonClick(Activity activity, View v)
    {
    }

    public final void setClickListeners(View v)
    {
        // Must run after super.onCreate, because clickListener is null before it and after onStop.
        v.setOnClickListener(this.clickListener);
    }
}
