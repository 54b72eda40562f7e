/*
 * Launches the app under Robolectric the way a launcher would. It asks the package manager for the
 * launch intent of the app's package, loads the activity class that intent names, and runs it
 * through setup. It then prints the home screen's title and the last URL its web view loaded, so
 * it reports what it finds and asserts nothing.
 */
package com.solsalin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host, Robolectric, as a launcher would: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.solsalin");
		// The home class comes from the manifest's launcher entry rather than being named here, so
		// it follows whichever activity the manifest marks.
		Class<? extends Activity> home = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup runs create, start and resume, so the views looked up below already exist.
		Activity activity = Robolectric.buildActivity(home, launch).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.titolo_track);
		WebView page = (WebView) activity.findViewById(R.id.webview_track);
		System.out.println(home.getSimpleName() + ": " + title.getText());
		System.out.println("web view: " + shadowOf(page).getLastLoadedUrl());
	}
}
