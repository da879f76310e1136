/*
 * Routes a view click by kind: 0 casts the host to DetailActivity and any other value casts it to
 * MainActivity, then calls that activity's onClick. A host of the wrong type throws
 * ClassCastException on click.
 */
package com.cr.zalvetor;

import android.view.View;

import com.dream.paylogin.acts.BaseActivity;

public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final BaseActivity host;

    public ClickRouter(BaseActivity activity, int kind) {
        this.kind = kind;
        host = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ((DetailActivity) host).onClick(view);
                return;
            default:
                ((MainActivity) host).onClick(view);
                return;
        }
    }
}
