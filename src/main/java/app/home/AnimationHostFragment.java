package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import utils.Constants;

/**
 * Program 2's side menu (layout nav_menu): home, search, filter, account and settings. Opening it
 * shows the entries one after another (AnimationStepRunnable: the home entry, then
 * firstView..fourthView, each {@link #stepDelay} ms later); a click reports the entry's tag
 * (utils.Constants) to {@link #itemClickListener}; opening and closing go to {@link #stateListener}.
 */
public final class AnimationHostFragment extends Fragment {
    public View rootView, homeView, firstView, secondView, thirdView, fourthView;
    public long stepDelay = 0L;
    public ItemClickListener itemClickListener;
    public StateListener stateListener;
    public String selectedTag = Constants.HOME;
    public boolean open;

    public interface ItemClickListener {
        void onItemClick(String tag);
    }

    public interface StateListener {
        void onStateChanged(Boolean isOpen, String tag);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.nav_menu, container, false);
        homeView = bind(R.id.nav_home, Constants.HOME);
        firstView = bind(R.id.nav_search, Constants.SEARCH);
        secondView = bind(R.id.nav_filter, Constants.FILTER);
        thirdView = bind(R.id.nav_account, Constants.ACCOUNT);
        fourthView = bind(R.id.nav_settings, Constants.SETTINGS);
        return rootView;
    }

    private View bind(int id, final String tag) {
        View v = rootView.findViewById(id);
        v.setTag(tag);
        v.setOnClickListener(view -> {
            selectedTag = tag;
            if (itemClickListener != null) itemClickListener.onItemClick(tag);
        });
        return v;
    }

    /** Runs one step of the opening/closing chain on the given entry after stepDelay. */
    public void doAnimationStep(View view, int visibility, int step) {
        if (view == null) return;
        view.postDelayed(new AnimationStepRunnable(this, view, visibility, step), stepDelay);
    }

    public void openMenu() {
        open = true;
        stepDelay = 0L;
        doAnimationStep(homeView, View.VISIBLE, 1);
        View selected = rootView == null ? null : rootView.findViewWithTag(selectedTag);
        if (selected != null) selected.requestFocus();
        if (stateListener != null) stateListener.onStateChanged(true, selectedTag);
    }

    public void closeMenu() {
        boolean wasOpen = open;
        open = false;
        if (wasOpen && stateListener != null) stateListener.onStateChanged(false, selectedTag);
    }
}
