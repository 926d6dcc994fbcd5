/*
 * Turns the touch stream of a view into calls to empty hook methods that a subclass overrides for
 * the gestures it cares about. onTouch hands each event to a GestureDetector, whose inner listener
 * decides which gesture finished and calls the matching hook. The detector's answer is ignored, so
 * whatever the hooks do, the view still gets to handle the same events.
 */
package com.belvorix.cristianoronaldo;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches on a view into taps, double taps, long presses and swipes. Every event still
 * goes on to the view itself, so a ViewPager keeps turning its pages.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    /**
     * Holds the gesture state between events, such as whether a tap could still become a double
     * tap; it is fed only from onTouch.
     */
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureListener());
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public void onClick() {
    }

    public void onDoubleClick() {
    }

    public void onLongClick() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeRight() {
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The detector calls this only once the double-tap timeout has passed with no second
            // tap, so a double tap reaches onDoubleClick alone and never also onClick.
            onClick();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleClick();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            onLongClick();
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The gesture's direction comes from its start and end points, not from the fling
            // velocities.
            float dx = e2.getX() - e1.getX();
            float dy = e2.getY() - e1.getY();
            // The larger movement picks the axis. Example: dx -150, dy 10 gives onSwipeLeft. On a
            // tie the vertical branch wins, so dx 30, dy -30 gives onSwipeUp.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (dx < 0) {
                    onSwipeLeft();
                }
                else {
                    onSwipeRight();
                }
            }
            else if (dy < 0) {
                onSwipeUp();
            }
            else {
                // Reached both for a downward move and when dy is exactly zero on the vertical
                // branch.
                onSwipeDown();
            }
            return true;
        }
    }
}
