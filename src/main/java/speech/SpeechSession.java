package speech;

import android.app.Activity;

/** The recogniser request in progress: the screen that started it and receives its result. */
public class SpeechSession {
    public Activity listener;

    public SpeechSession(Activity listener) {
        this.listener = listener;
    }
}
