package listeners;

import app.home.AnimationHostFragment;
import app.menu2.ServiceDialog;
import com.zalvetor.MainActivity;
import handler.BackHandler;

/**
 * Program 2's main screen listener (one class for listener., listeners., nav. and
 * navigation.BackListener). The kind says who calls it:
 * 0 exit dialog (ServiceDialog reads {@link #activity}), 1 home screen left edge, 2 side menu item
 * click, 3 side menu opened/closed, 4 filter screen left edge, 5 account screen back,
 * 6 settings screen left edge. Edges and backs open the side menu.
 */
public final class BackListener implements EdgeListener, ServiceDialog.ActionListener, BackHandler,
        AnimationHostFragment.ItemClickListener, AnimationHostFragment.StateListener {
    public MainActivity activity;
    public final int kind;

    public BackListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    /** Left edge of the home or settings screen. */
    public void onEdgeReached() {
        if (activity != null) activity.navMenuToggle(true);
    }

    /** Left edge of the filter screen. */
    public void onLeftEdge() {
        if (activity != null) activity.navMenuToggle(true);
    }

    @Override
    public void onBack() {
        if (activity != null) activity.navMenuToggle(true);
    }

    @Override
    public void onItemClick(String tag) {
        if (activity == null) return;
        activity.navMenuToggle(false);
        activity.selectFragment(tag);
    }

    @Override
    public void onStateChanged(Boolean isOpen, String tag) {
        if (activity != null) activity.onStateChanged(isOpen, tag);
    }
}
