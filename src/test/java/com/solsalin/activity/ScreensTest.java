/*
 * Checks the simpler screens under Robolectric. Each screen is built through setup, and its title,
 * text and images are compared with their string and drawable resources. backGoesHome sends a back
 * key to onKeyDown and checks that TrackActivity is started next; NewsActivityTest uses it too.
 * Swipes go through Swipe.on as real touch events, and the menu test dismisses each dialog so that
 * the latest dialog always belongs to the screen under test.
 */
package com.solsalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.Swipe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Back on a screen other than home leaves it for TrackActivity. */
	static void backGoesHome(Activity activity) {
		// Calls onKeyDown directly instead of dispatching the event, so only the activity's own
		// key handling runs.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// getNextStartedActivity takes the oldest started intent not yet read, so any intent
		// started earlier must be read before this check.
		assertEquals(TrackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void routeShowsTheRaceAndLeftSwipeOpensCrews() {
		RouteActivity activity = Robolectric.buildActivity(RouteActivity.class).setup().get();
		// The title shows its string resource in upper case.
		assertEquals(activity.getString(R.string.titolo_route).toUpperCase(), text(activity, R.id.titolo_route));
		assertEquals(activity.getString(R.string.route_du_rhum_description), text(activity, R.id.txtRoute));
		ImageView image = (ImageView) activity.findViewById(R.id.imageViewRoute);
		assertEquals(R.drawable.route_du_rhum, shadowOf(image.getDrawable()).getCreatedFromResId());
		// A 400 px move to the left on the scroll view is a left swipe, and it must start
		// TeamActivity.
		Swipe.on(activity.findViewById(R.id.scrollView1), -400, 0);
		assertEquals(TeamActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		backGoesHome(activity);
	}

	@Test
	public void skipperShowsTitleAndDescription() {
		MuraActivity activity = Robolectric.buildActivity(MuraActivity.class).setup().get();
		assertEquals(activity.getString(R.string.titolo_andrea_mura).toUpperCase(), text(activity, R.id.titolo_andream));
		assertEquals(activity.getString(R.string.andreaMura_description), text(activity, R.id.muraDescr));
		backGoesHome(activity);
	}

	@Test
	public void aboutOpensOnItsLayout() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		// The about layout reuses the webview_track id.
		assertNotNull(activity.findViewById(R.id.webview_track));
	}

	@Test
	public void sponsorsListFiftyFourLogosAndOpenTheirLinks() {
		SponsorActivity activity = Robolectric.buildActivity(SponsorActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listview);
		// There are 54 sponsor rows; the last, at index 53, is Enervit.
		assertEquals(54, list.getAdapter().getCount());
		View last = list.getAdapter().getView(53, null, list);
		assertEquals("Enervit", ((TextView) last.findViewById(R.id.txt)).getText().toString());
		ImageView logo = (ImageView) last.findViewById(R.id.img);
		assertEquals(R.drawable.enervit, shadowOf(logo.getDrawable()).getCreatedFromResId());
		// Tapping row 5 must start ACTION_VIEW with that sponsor's site as data.
		shadowOf(list).performItemClick(5);
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://akran.it/", link.getDataString());
		backGoesHome(activity);
	}

	@Test
	public void eachScreensMenuButtonOpensTheMenu() {
		Class<?>[] screens = {TeamActivity.class, RouteActivity.class, MuraActivity.class, SponsorActivity.class,
				SettingsActivity.class};
		// The same button id opens the menu on every listed screen. Each dialog is dismissed so
		// that getLatestDialog refers to the next screen's.
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			activity.findViewById(R.id.buttonRight).performClick();
			// The screen's simple name is the failure message, so a failure names the screen.
			assertTrue(screen.getSimpleName(), ShadowDialog.getLatestDialog().isShowing());
			ShadowDialog.getLatestDialog().dismiss();
		}
	}
}
