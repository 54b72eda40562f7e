/*
 * Robolectric test of TrackActivity as the launcher screen. The package's launch intent must
 * resolve to it, and its title and WebView address are checked. The left button must reload the
 * page once, and back must not finish the activity.
 */
package com.solsalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.shared.ApplicationConstants;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityTest {

	@Test
	public void launcherOpensTrackingPageThatRefreshesAndStaysOnBack() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solsalin");
		assertEquals(TrackActivity.class.getName(), launch.getComponent().getClassName());
		TrackActivity activity = Robolectric.buildActivity(TrackActivity.class, launch).setup().get();

		TextView title = (TextView) activity.findViewById(R.id.titolo_track);
		// toUpperCase is locale-sensitive, so a fixed Italian locale keeps the expected title
		// independent of the JVM's default.
		assertEquals(activity.getString(R.string.titolo_VDS).toUpperCase(new Locale("it")), title.getText().toString());
		WebView page = (WebView) activity.findViewById(R.id.webview_track);
		String locale = activity.getResources().getConfiguration().locale.toString();
		// The page address is oceanMasterUrl with the configuration locale's toString appended, so
		// it follows the device language.
		assertEquals(ApplicationConstants.oceanMasterUrl + locale, shadowOf(page).getLastLoadedUrl());

		activity.findViewById(R.id.buttonLeft).performClick();
		assertEquals(1, shadowOf(page).getReloadInvocations());

		activity.onBackPressed();
		assertFalse(activity.isFinishing());
	}
}
