/*
 * Keeps the angle of the line from pointer 0 to pointer 1 between events. Once a previous angle
 * exists, it reports the change to the listener on every move with two or more fingers. mHasAngle
 * gates the first report, so a fresh pair never produces a jump.
 */
package photoframe.vkraushanapp.com.photoframe.util;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Follows the angle of the line through the first two pointers. On each move while two fingers
 * are down, getRotationDegreesDelta() is the previous angle less the current one, in degrees: a
 * clockwise turn of the fingers gives a negative delta.
 */
public class RotateGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnRotateGestureListener mListener;
    private float mPrevAngle, mRotationDegreesDelta;
    private boolean mHasAngle = false;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && event.getPointerCount() >= 2) {
            float angle = angle(event);
            if (mHasAngle) {
                // Example: a previous angle of 10 and a current one of 40 give -30. Pointers
                // beyond the second are ignored.
                mRotationDegreesDelta = mPrevAngle - angle;
                mListener.onRotate(this);
            }
            mPrevAngle = angle;
            mHasAngle = true;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN && event.getPointerCount() == 2) {
            mPrevAngle = angle(event);
            mHasAngle = true;
        } else {
            // Any other finger put down or lifted changes the pair: start again at the next move.
            mHasAngle = false;
        }
        return true;
    }

    public float getRotationDegreesDelta() {
        return mRotationDegreesDelta;
    }

    private static float angle(MotionEvent event) {
        // atan2 runs on screen coordinates with y pointing down, so the angle grows as the line
        // turns clockwise on screen.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
