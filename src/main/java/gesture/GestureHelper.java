package gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Hands touch events to a GestureDetector. One entry point, onTouchEvent; the first commit's
 * callers also name it onTouch, a and handleEvent, and are pointed at onTouchEvent as they come
 * into the build.
 */
public class GestureHelper {
    private final GestureDetector detector;

    public GestureHelper(Context context, GestureDetector.OnGestureListener listener) {
        detector = new GestureDetector(context, listener);
    }

    public void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener) {
        detector.setOnDoubleTapListener(listener);
    }

    /** True when the detector consumed the event. */
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
