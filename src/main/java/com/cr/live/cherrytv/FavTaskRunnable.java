/*
 * Runnable that carries a MainActivity.FavTask and a kind number, and on run calls the static
 * FavTask handler chosen by that number. Kinds 0 to 5 each map to their own handler, and any other
 * value, including a negative one, goes to runFavKind6. Both fields are final, so an instance
 * always runs the same handler.
 */
package com.cr.live.cherrytv;

// Activity.FavTask Runnable
public final class FavTaskRunnable implements Runnable {
    public final int kind;
    public final MainActivity.FavTask task;

    public FavTaskRunnable(MainActivity.FavTask task, int kind) {
        this.kind = kind;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.FavTask.runFavKind0(task);
                return ;

            case 1:
                MainActivity.FavTask.runFavKind1(task);
                return ;

            case 2:
                MainActivity.FavTask.runFavKind2(task);
                return ;

            case 3:
                MainActivity.FavTask.runFavKind3(task);
                return ;

            case 4:
                MainActivity.FavTask.runFavKind4(task);
                return ;

            case 5:
                MainActivity.FavTask.runFavKind5(task);
                return ;

            default:
                MainActivity.FavTask.runFavKind6(task);
                return ;
        }
    }
}
