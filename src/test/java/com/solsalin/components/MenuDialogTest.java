/*
 * Robolectric tests of the menu dialog that TrackActivity's right button opens. Each entry must
 * start its screen and dismiss the menu. The about entry only hides and shows the crews and route
 * entries. The entry of the screen on show must use the getLatoBold typeface.
 */
package com.solsalin.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.solsalin.R;
import com.solsalin.activity.MuraActivity;
import com.solsalin.activity.NewsActivity;
import com.solsalin.activity.RouteActivity;
import com.solsalin.activity.SettingsActivity;
import com.solsalin.activity.SponsorActivity;
import com.solsalin.activity.TeamActivity;
import com.solsalin.activity.TrackActivity;
import com.solsalin.activity.TwitterActivity;
import com.solsalin.activity.VideoActivity;
import com.solsalin.shared.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuDialogTest {

	private final TrackActivity activity = Robolectric.buildActivity(TrackActivity.class).setup().get();

	/**
	 * Clicks the right button and returns the dialog ShadowDialog saw last, failing unless that
	 * dialog is showing.
	 */
	private Dialog openMenu() {
		activity.findViewById(R.id.buttonRight).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		return menu;
	}

	@Test
	public void eachEntryOpensItsScreen() {
		// entries and screens are parallel: entries[i] must start screens[i], and this includes
		// TrackActivity itself for the track entry.
		int[] entries = {R.id.btn_track, R.id.btn_video, R.id.btn_twitter, R.id.btn_news, R.id.btn_settings,
				R.id.btn_andrea_mura, R.id.btn_sponsors, R.id.btn_equipaggi, R.id.btn_route_du_rhum};
		Class<?>[] screens = {TrackActivity.class, VideoActivity.class, TwitterActivity.class, NewsActivity.class,
				SettingsActivity.class, MuraActivity.class, SponsorActivity.class, TeamActivity.class, RouteActivity.class};
		for (int i = 0; i < entries.length; i++) {
			// A new menu is opened on each pass because a click is expected to dismiss the last
			// one. getNextStartedActivity pops one intent, so each pass checks only its own.
			Dialog menu = openMenu();
			menu.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			assertFalse(menu.isShowing());
		}
	}

	@Test
	public void aboutTogglesCrewsAndRouteInsteadOfOpeningAScreen() {
		Dialog menu = openMenu();
		// Looked up once, before the toggles, so the same views are checked after each click.
		View crews = menu.findViewById(R.id.btn_equipaggi);
		View route = menu.findViewById(R.id.btn_route_du_rhum);
		menu.findViewById(R.id.btn_about).performClick();
		assertEquals(View.GONE, crews.getVisibility());
		assertEquals(View.GONE, route.getVisibility());
		menu.findViewById(R.id.btn_about).performClick();
		assertEquals(View.VISIBLE, crews.getVisibility());
		assertEquals(View.VISIBLE, route.getVisibility());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(menu.isShowing());
	}

	@Test
	public void currentScreenIsBoldAndCloseDismisses() {
		Dialog menu = openMenu();
		// assertSame expects getLatoBold to return one shared Typeface instance on every call, not
		// merely an equal one.
		assertSame(Utility.getLatoBold(activity), ((Button) menu.findViewById(R.id.btn_track)).getTypeface());
		assertNotSame(Utility.getLatoBold(activity), ((Button) menu.findViewById(R.id.btn_news)).getTypeface());
		menu.findViewById(R.id.chiudi).performClick();
		assertFalse(menu.isShowing());
	}
}
