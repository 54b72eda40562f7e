/*
 * Robolectric tests of the video screens, fed from a local XML file. They check the list rows, the
 * parsed VdSVideo fields and the error dialog when there is no connection. A row tap must lead to
 * VideoViewActivity, whose share button leads to a chooser and whose play button leads to
 * PlayerViewActivity. @Before points videoUrl at the file and runs AsyncTask work inline; open()
 * then idles the main looper so the parsed feed is on screen before any assertion.
 */
package com.solsalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.shared.ApplicationConstants;
import com.solsalin.shared.VdSCommons;

import data.VdSVideo;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

	private VideoActivity activity;
	private ListView list;

	@Before
	public void openFeed() {
		// videoUrl is static, so it must be set before an activity is built, and it stays set for
		// the rest of the JVM. A file: URI relative to the working directory needs no server.
		ApplicationConstants.videoUrl = new File("stubs/feeds/videos.xml").toURI().toString();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void open() {
		activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
		idle();
		list = (ListView) activity.findViewById(R.id.listViewVideo);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsOneRowPerVideo() {
		open();
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("La partenza", text(row, R.id.testoVideo));
		// Dates are expected in Italian: the same entry shows 02 nov here and 02 novembre 2014 on
		// its detail page.
		assertEquals("02 nov", text(row, R.id.immagine_etichetta));
		ImageView thumbnail = (ImageView) row.findViewById(R.id.immagine);
		assertEquals(R.drawable.placeholder_video, shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void feedFieldsLandInTheirMembers() {
		open();
		// Read from the shared data manager rather than the screen, so each feed element is
		// checked against the member it fills; index 2 is the third entry.
		VdSVideo video = VdSCommons.getCommons(activity).getDataManager().getVideoList().get(2);
		assertEquals("vid00000003", video.getIdVideo());
		assertEquals("L'arrivo", video.getTitle());
		// The date is kept as the feed's text while the screens show it reformatted, and the
		// description keeps its b markup verbatim.
		assertEquals("2014-11-21T03:30:00+00:00", video.getData());
		assertEquals("L'arrivo in <b>Guadalupa</b>.", video.getDescription());
		assertEquals("http://video.solsalin.example/vi/vid00000003/hq.jpg", video.getThumbnail());
		assertEquals("http://video.solsalin.example/watch?v=vid00000003", video.getVideoURL());
	}

	@Test
	public void withoutConnectionTheErrorShowsAndNothingIsFetched() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		open();
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(error.isShowing());
		assertEquals(activity.getString(R.string.errore_connection), shadowOf(error).getMessage().toString());
		// No adapter is set, which is how the test sees that nothing was fetched.
		assertNull(list.getAdapter());
	}

	@Test
	public void tapOpensTheVideoPageWhichCuesSharesAndPlays() {
		open();
		shadowOf(list).performItemClick(1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(VideoViewActivity.class.getName(), opened.getComponent().getClassName());

		// The intent the tap started is handed to the new activity, as the system would hand it.
		VideoViewActivity page = Robolectric.buildActivity(VideoViewActivity.class, opened).setup().get();
		View screen = page.getWindow().getDecorView();
		assertEquals("LA PARTENZA", text(screen, R.id.titolo_video_detail));
		assertEquals("02 novembre 2014", text(screen, R.id.data_video_detail));
		assertEquals("Lo start da Saint-Malo.", text(screen, R.id.text_video_detail));
		// The player's text is read only after idling, so work the page posted during setup has
		// run.
		idle();
		ViewGroup player = (ViewGroup) page.findViewById(R.id.youtube_view);
		assertEquals("vid00000002 cued minimal", ((TextView) player.getChildAt(0)).getText().toString());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) page.findViewById(R.id.button_play).getBackground()).getColor());

		page.findViewById(R.id.buttonRight).performClick();
		// The share button is expected to start a chooser, and the send intent it wraps carries
		// the watch URL as plain text.
		Intent sent = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", sent.getType());
		assertEquals("http://video.solsalin.example/watch?v=vid00000002", sent.getStringExtra(Intent.EXTRA_TEXT));

		page.findViewById(R.id.button_play).performClick();
		Intent play = shadowOf(page).getNextStartedActivity();
		assertEquals("vid00000002", play.getStringExtra("idVideo"));
		PlayerViewActivity full = Robolectric.buildActivity(PlayerViewActivity.class, play).setup().get();
		idle();
		ViewGroup fullPlayer = (ViewGroup) full.findViewById(R.id.youtube_player);
		assertEquals("vid00000002 playing default", ((TextView) fullPlayer.getChildAt(0)).getText().toString());
	}

	@Test
	public void menuButtonOpensMenuAndBackReturnsHome() {
		open();
		activity.findViewById(R.id.buttonRight).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ScreensTest.backGoesHome(activity);
	}
}
