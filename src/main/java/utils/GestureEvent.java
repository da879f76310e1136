package utils;

import android.view.MotionEvent;

/**
 * Direction of a gesture from its first to its last event, in eight 45-degree sectors numbered
 * clockwise from up: 1 up, 2 up-right, 3 right, 4 down-right, 5 down, 6 down-left, 7 left,
 * 8 up-left (so 1, 2, 8 point upwards and 4, 5, 6 downwards). 0 when the two points coincide.
 */
public final class GestureEvent {
    public static final int NONE = 0;

    private GestureEvent() {
    }

    public static int getEventDirection(MotionEvent e1, MotionEvent e2) {
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        if (dx == 0f && dy == 0f) {
            return NONE;
        }
        // Screen y grows downwards: the angle is measured clockwise from straight up.
        double angle = Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) {
            angle += 360;
        }
        return (int) ((angle + 22.5) / 45) % 8 + 1;
    }
}
