/*
 * Builds a down, move and up sequence of touch events that starts at (200, 300) and lasts 20 ms,
 * and dispatches it to the view so the view's touch listener sees a fling.
 */
package com.solsalin;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sends a quick finger stroke to a view, as a user's swipe.
 */
public class Swipe {

	public static void on(View view, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		// Example: with dx -400 the finger ends at (-200, 300) after 20 ms, far past
		// OnSwipeTouchListener's 100 px distance and 100 px/s speed thresholds, which makes a left
		// swipe.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 200 + dx / 2, 300 + dy / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 200 + dx, 300 + dy, 0));
	}
}
