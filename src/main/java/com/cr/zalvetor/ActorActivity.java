package com.cr.zalvetor;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.leanback.widget.HorizontalGridView;

import com.base.PayLoginActPageEx;
import com.cr.adapters.ActorAdapter;
import com.cr.data.db.cls.DBMgr;
import com.cr.datas.ActorBean;
import com.cr.views.PSDialog;

import java.util.List;


/**
 * Program 1's actor page (started by the home screen's actor button with extra "data" = true):
 * the catalogue's actors in a row (layout activity_actor, HorizontalGridView + ActorAdapter); OK on
 * an actor shows com.cr.fragments.ActorFragment(bean) in the container 0x7f0a024b. ActorFragment
 * is started by class.
 */
public class ActorActivity extends PayLoginActPageEx {
    private static final String TAG = "ActorActivity";

    private HorizontalGridView actorRv;
    private ActorAdapter actorAdapter;
    private PSDialog psDialog;
    private int lastSelection;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actor);

        boolean simple = getIntent() != null && getIntent().getBooleanExtra("data", false);
        actorRv = findViewById(R.id.actor_rv);
        actorAdapter = new ActorAdapter(actorRv);
        actorAdapter.setOnItemFocusChangeListener((view, position, hasFocus) -> {
            if (hasFocus) lastSelection = position;
        });
        actorRv.setAdapter(actorAdapter);
        List<ActorBean> actors = DBMgr.Ins().queryActorBeansByCode(simple);
        actorAdapter.setList(actors);
        actorRv.setOnKeyListener(null);
        actorRv.setOnClickListener(null);
        actorRv.post(() -> actorAdapter.setSelection(0));
    }

    /** Opens the actor's movies (ActorFragment) for the focused row. */
    public void openActor(int position) {
        if (position < 0 || position >= actorAdapter.getItemCount()) return;
        ActorBean bean = actorAdapter.getData().get(position);
        changeFragment(new com.cr.fragments.ActorFragment(bean));
    }

    @Override
    public boolean dispatchKeyEvent(android.view.KeyEvent event) {
        if (event.getAction() == android.view.KeyEvent.ACTION_UP
                && (event.getKeyCode() == android.view.KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == android.view.KeyEvent.KEYCODE_ENTER)) {
            View focused = actorRv.findFocus();
            if (focused != null && actorRv.findContainingViewHolder(focused) != null) {
                openActor(actorRv.getChildAdapterPosition(actorRv.findContainingItemView(focused)));
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /** ActDismissListener kind 0: the password dialog is gone. */
    public static void clearPsDialog(ActorActivity activity, DialogInterface dialog) {
        activity.psDialog = null;
    }

    /** ActionRunnable kind 1: focus back on the actor chosen last. */
    public static void restoreListSelection(ActorActivity activity) {
        activity.actorAdapter.setSelection(activity.lastSelection);
    }
}
