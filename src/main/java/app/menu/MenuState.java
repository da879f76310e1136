package app.menu;

import com.live.cherrytv.MainActivity;

// Shared state of the menu listeners: the owning activity and the menu flag they toggle
public final class MenuState {

    public static final int DEFAULT_MODE = 0;
    public final MainActivity activity;
    public boolean menuExpanded;

    public MenuState(MainActivity activity) {
        this.activity = activity;
        // Starts true, so the first focus loss hides the list.
        this.menuExpanded = true;
    }

}
