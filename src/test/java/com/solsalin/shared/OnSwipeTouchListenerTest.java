/*
 * Robolectric test of how OnSwipeTouchListener chooses a direction. An anonymous subclass records
 * its callbacks in order. Five Swipe.on calls on a plain View must give right, left, top and
 * bottom, and the shortest swipe must give none.
 */
package com.solsalin.shared;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.solsalin.Swipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnSwipeTouchListenerTest {

	private final StringBuilder swipes = new StringBuilder();

	@Test
	public void flingSwipesAlongItsLongerAxisOnlyPastTheThreshold() {
		View view = new View(RuntimeEnvironment.getApplication());
		OnSwipeTouchListener listener = new OnSwipeTouchListener(RuntimeEnvironment.getApplication()) {
			public void onSwipeRight() { swipes.append("right "); }
			public void onSwipeLeft() { swipes.append("left "); }
			public void onSwipeTop() { swipes.append("top "); }
			// diffY is read from the listener itself; the expected 300.0 is the vertical distance
			// of that swipe.
			public void onSwipeBottom() { swipes.append("bottom " + diffY + " "); }
		};
		view.setOnTouchListener(listener);
		Swipe.on(view, 300, 40);
		Swipe.on(view, -300, -40);
		Swipe.on(view, 40, -300);
		Swipe.on(view, -40, 300);
		Swipe.on(view, 60, 20);
		assertEquals("right left top bottom 300.0 ", swipes.toString());
	}
}
