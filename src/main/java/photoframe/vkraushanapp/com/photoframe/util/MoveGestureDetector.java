/*
 * Tracks the centroid of all touching pointers and reports its movement to the listener on each
 * ACTION_MOVE. The same PointF is reused, so a delta read in one callback is overwritten on the
 * next move.
 */
package photoframe.vkraushanapp.com.photoframe.util;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

/**
 * Follows the mean point of the pointers on the screen. On each move, getFocusDelta() is how far
 * it went since the last event; a finger put down or lifted moves it without a delta.
 */
public class MoveGestureDetector {

    public static class SimpleOnMoveGestureListener {
        public boolean onMove(MoveGestureDetector detector) {
            return false;
        }
    }

    private final SimpleOnMoveGestureListener mListener;
    private final PointF mFocusDelta = new PointF();
    private float mLastFocusX, mLastFocusY;

    public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
        mListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        // A pointer going up no longer counts towards the mean point.
        int lifted = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0, sumY = 0;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != lifted) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float focusX = sumX / count;
        float focusY = sumY / count;
        // Only moves report a delta; down and up events just reset the reference point.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mFocusDelta.set(focusX - mLastFocusX, focusY - mLastFocusY);
            mListener.onMove(this);
        }
        mLastFocusX = focusX;
        mLastFocusY = focusY;
        return true;
    }

    public PointF getFocusDelta() {
        return mFocusDelta;
    }
}
