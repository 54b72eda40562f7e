/*
 * Robolectric tests of TeamActivity, with a fresh activity from the field initializers for each
 * test. The screen is expected to open on the Rhum class with four crews. A spinner selection must
 * replace both the list and the button label, and the button must open a dialog. A rightward swipe
 * on the photo or on the list must start RouteActivity.
 */
package com.solsalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.Swipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TeamActivityTest {

	private final TeamActivity activity = Robolectric.buildActivity(TeamActivity.class).setup().get();
	private final ListView list = (ListView) activity.findViewById(R.id.listview);
	private final Button button = (Button) activity.findViewById(R.id.btnTeams);

	private String row(int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Idles the main looper after setSelection, so whatever the selection posts there has run
	 * before the test reads the list.
	 */
	private void choose(int position) {
		((Spinner) activity.findViewById(R.id.spinnerTeams)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensOnRhumAndTheButtonOpensTheClasses() {
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Class Rhum", button.getText().toString());
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("Andrea Mura", row(0, R.id.txtVelista));
		assertEquals("Multicoque Rhum", row(3, R.id.txtBarca));
		button.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void choosingAClassListsItsCrews() {
		String[] labels = {"Ultimes", "Multi50", "Imoca", "Class40"};
		String[] sailors = {"Marc Leclerc", "Erwan Tanguy", "Paul Guivarch", "Giulia Serra"};
		for (int i = 0; i < labels.length; i++) {
			// Spinner position i + 1 holds labels[i]; position 0 is the Rhum class the screen
			// opens on.
			choose(i + 1);
			assertEquals(labels[i], button.getText().toString());
			assertEquals(2, list.getAdapter().getCount());
			assertEquals(sailors[i], row(0, R.id.txtVelista));
		}
	}

	@Test
	public void rightSwipeOnPhotoOrListOpensRoute() {
		// Each pass pops one started intent, so the list's swipe is checked against its own
		// intent, not the photo's.
		for (View view : new View[] {activity.findViewById(R.id.imageViewFotoEquipaggi), list}) {
			Swipe.on(view, 400, 0);
			assertEquals(RouteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
