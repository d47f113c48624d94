/*
 * Turns flings into left or right swipe callbacks. The GestureDetector built in the constructor
 * reports gestures to the inner FlingListener. For a mostly horizontal fling, FlingListener calls
 * onSwipeLeft or onSwipeRight. Both do nothing here, so subclasses override the ones they need.
 */
package in.zenmezo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public abstract class SwipeGestureListener implements View.OnTouchListener {
    protected final GestureDetector gestureDetector;

    public SwipeGestureListener(Context context) {
        gestureDetector = new GestureDetector(context, new FlingListener());
    }

    public void onSwipeLeft() {}
    public void onSwipeRight() {}

    final class FlingListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                final float deltaY = e2.getY() - e1.getY();
                final float deltaX = e2.getX() - e1.getX();
                // A fling counts only when it moves further across than up or down. For example,
                // deltaX -150 and deltaY 40 at velocityX -300 pass every check and call
                // onSwipeLeft.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // Only horizontal flings past both the distance and the speed threshold count as swipes
                    if (Math.abs(deltaX) > 100 && Math.abs(velocityX) > 100) {
                        if (deltaX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false reports the fling as not consumed, even after a swipe callback ran.
            return false;
        }
    }
}
