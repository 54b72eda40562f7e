/*
 * Robolectric tests of TwitterActivity, with twitter4j pointed at the in-process TwitterServer.
 * They cover browser sign-in and its callback, the timeline and its paging, the hashtag tabs,
 * favourite, retweet and reply, and the offline case. AsyncTask work runs inline unless hold()
 * queues it. After hold(), runQueued runs a task's background part, and its result reaches the
 * list only on the next idle().
 */
package com.solsalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.shared.ApplicationConstants;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import twitter4j.Status;
import twitterserver.TwitterServer;

@RunWith(RobolectricTestRunner.class)
public class TwitterActivityTest {

	/**
	 * Static and created once, so its tweets, favourites and retweets carry over from test to
	 * test. A test that changes a tweet must undo the change or use a tweet no other test relies
	 * on.
	 */
	private static TwitterServer server;
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
	private ActivityController<TwitterActivity> controller;
	private TwitterActivity activity;
	private final List<Runnable> queued = new ArrayList<Runnable>();
	private ListView list;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = new TwitterServer();
			server.pointTwitter4jHere();
		}
		// Reset before every test, so a hold() left by the previous test does not queue this one's
		// tasks. With Runnable::run, doInBackground runs at once on the calling thread.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/**
	 * setup() takes the activity through create, start and resume. Idling then delivers the
	 * results the inline tasks posted to the main looper, before the list is looked up.
	 */
	private TwitterActivity open(Intent intent) {
		controller = Robolectric.buildActivity(TwitterActivity.class, intent).setup();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idle();
		list = (ListView) activity.findViewById(R.id.listaTwitter);
		return activity;
	}

	/** Signs in as a reader does: the browser follows the address to the callback. */
	private void signIn() throws Exception {
		open(null);
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		HttpURLConnection page = (HttpURLConnection) new URL(browser.getDataString()).openConnection();
		// Redirects are not followed so that the 302's Location can be read. It holds the app's
		// callback address with oauth_token and oauth_verifier, and is handed back as the VIEW
		// intent the browser would send.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		String callback = page.getHeaderField("Location");
		assertTrue(callback.startsWith(ApplicationConstants.TWITTER_CALLBACK_URL));
		open(new Intent(Intent.ACTION_VIEW, Uri.parse(callback)));
	}

	private View row(int position) {
		ListAdapter adapter = list.getAdapter();
		adapter.getItemViewType(position);
		return adapter.getView(position, null, list);
	}

	private String text(int position, int id) {
		return ((TextView) row(position).findViewById(id)).getText().toString();
	}

	private Status status(int position) {
		return (Status) list.getAdapter().getItem(position);
	}

	private void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** From here on tasks wait, as on a slow network, until runQueued runs them. */
	private void hold() {
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
	}

	private void runQueued() {
		while (!queued.isEmpty()) {
			queued.remove(0).run();
		}
	}

	@Test
	public void signInSavesTheLoginShowsTheTimelineAndIsReused() throws Exception {
		signIn();
		assertTrue(prefs.getBoolean(ApplicationConstants.PREF_KEY_TWITTER_LOGIN, false));
		assertFalse(prefs.getString(ApplicationConstants.PREF_KEY_OAUTH_TOKEN, "").isEmpty());
		assertFalse(prefs.getString(ApplicationConstants.PREF_KEY_OAUTH_SECRET, "").isEmpty());

		open(null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(activity.findViewById(R.id.muraOfficial).isSelected());
		assertEquals(20, list.getAdapter().getCount());
		assertEquals("Andrea Mura", text(0, R.id.real_name));
		assertEquals("@A_MuraOfficial", text(0, R.id.user_name));
		assertEquals("Diario di bordo 88 #solsalin", text(0, R.id.testo));
		// The server dates tweet k at (91 - k) * 7 minutes ago, so row 0, which is k = 88, is
		// about 21 minutes old. The pattern accepts any count and unit.
		assertTrue(text(0, R.id.data).matches("\\d+[smhd]"));
		ImageView avatar = (ImageView) row(0).findViewById(R.id.avatar_img);
		assertEquals(R.drawable.placeholder_image_photo, shadowOf(avatar.getDrawable()).getCreatedFromResId());
		// Rows follow the skipper's tweets newest first. Row 0 is k = 88; row 1 is k = 85, which
		// the server turned into a retweet of k = 84; row 2 is k = 82. A photo goes only on tweets
		// whose k is a multiple of 4, so only row 0 has one.
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.img_tweet).getVisibility());
		assertEquals(View.GONE, row(2).findViewById(R.id.img_tweet).getVisibility());
		// a retweet shows who wrote the original
		assertEquals("@VelaNews", text(1, R.id.user_name));
		assertEquals(activity.getString(R.string.load_more), ((TextView) row(19)).getText().toString());
	}

	@Test
	public void loadMoreAppendsThePageAndFavouritesStayOnTheirRows() throws Exception {
		signIn();
		shadowOf(list).performItemClick(19);
		idle();
		// Row 20 is the skipper's 21st newest tweet, k = 88 - 3 * 20 = 28. Row 22 is the one the
		// server marked favourite as index 22 of the timeline, so paging must keep each row at its
		// timeline index.
		assertEquals(30, list.getAdapter().getCount());
		assertEquals("Diario di bordo 28 #solsalin", text(20, R.id.testo));
		assertTrue(status(22).isFavorited());
		assertTrue(row(22).findViewById(R.id.fav).isSelected());
		assertFalse(row(21).findViewById(R.id.fav).isSelected());
	}

	@Test
	public void hashtagTabsSearchPageBackwardsAndRefreshFromTheStart() throws Exception {
		signIn();
		activity.findViewById(R.id.hashVento).performClick();
		idle();
		assertTrue(activity.findViewById(R.id.hashVento).isSelected());
		assertFalse(activity.findViewById(R.id.muraOfficial).isSelected());
		assertEquals(15, list.getAdapter().getCount());
		assertTrue(text(0, R.id.testo).contains("#solsalin"));

		activity.findViewById(R.id.hashRdR).performClick();
		idle();
		assertTrue(text(0, R.id.testo).contains("#RDR2014"));
		long oldestShown = status(14).getId();
		shadowOf(list).performItemClick(14);
		idle();
		// All 29 rows must hold different ids. The server's max_id bound is inclusive, so a page
		// started at an id already shown would repeat that tweet.
		assertEquals(29, list.getAdapter().getCount());
		assertTrue(status(15).getId() < oldestShown);
		Set<Long> ids = new HashSet<Long>();
		for (int i = 0; i < 29; i++) {
			assertTrue(ids.add(status(i).getId()));
		}
		// Row 20 is the RhumFan tweet the server marked favourite as index 20 of that account's
		// tweets, so a favourite must follow its tweet onto a search's second page too.
		assertTrue(row(20).findViewById(R.id.fav).isSelected());
		assertFalse(row(19).findViewById(R.id.fav).isSelected());

		activity.findViewById(R.id.buttonLeft).performClick();
		idle();
		assertTrue(activity.findViewById(R.id.hashRdR).isSelected());
		assertEquals(15, list.getAdapter().getCount());
	}

	@Test
	public void favouriteRetweetAndReplyActOnTheTweet() throws Exception {
		signIn();
		long id = status(0).getId();
		// Each click must send the opposite request, because the server answers a repeated create
		// or destroy with 403 and leaves the tweet unchanged.
		row(0).findViewById(R.id.fav).performClick();
		idle();
		assertTrue(server.isFavorited(id));
		assertTrue(row(0).findViewById(R.id.fav).isSelected());
		row(0).findViewById(R.id.fav).performClick();
		idle();
		assertFalse(server.isFavorited(id));
		assertFalse(row(0).findViewById(R.id.fav).isSelected());

		// No other test retweets status(2). With the shared server, a second retweet of it would
		// get 403 instead of raising the count.
		long retweeted = status(2).getId();
		row(2).findViewById(R.id.retweet).performClick();
		idle();
		assertEquals(1, server.retweetCount(retweeted));
		ImageView icon = (ImageView) row(2).findViewById(R.id.retweet);
		assertEquals(R.drawable.retweet_on, shadowOf(icon.getDrawable()).getCreatedFromResId());

		row(0).findViewById(R.id.reply).performClick();
		Intent reply = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://twitter.com/intent/tweet?in_reply_to=" + id, reply.getDataString());
	}

	@Test
	public void leavingTheSignInPageOpensItAgainOnlyOnATap() {
		open(null);
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		controller.pause().resume();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.buttonLeft).performClick();
		idle();
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aFailedSignInOpensTheSignInPageAgainOnce() {
		// The server never issued the token "old", so the access-token request gets 401 and no
		// login is saved.
		open(new Intent(Intent.ACTION_VIEW, Uri.parse(ApplicationConstants.TWITTER_CALLBACK_URL + "?oauth_token=old&oauth_verifier=used")));
		assertFalse(prefs.getBoolean(ApplicationConstants.PREF_KEY_TWITTER_LOGIN, false));
		assertNotNull(shadowOf(activity).getNextStartedActivity());
		controller.pause().resume();
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void nextPagesReachTheListOnlyOnceLoaded() throws Exception {
		signIn();
		hold();
		shadowOf(list).performItemClick(19);
		runQueued();
		// The fetch has run, but its result is still waiting on the main looper, so the list must
		// not change until idle().
		assertEquals(20, list.getAdapter().getCount());
		idle();
		assertEquals(30, list.getAdapter().getCount());

		activity.findViewById(R.id.hashRdR).performClick();
		runQueued();
		idle();
		shadowOf(list).performItemClick(14);
		runQueued();
		assertEquals(15, list.getAdapter().getCount());
		idle();
		assertEquals(29, list.getAdapter().getCount());
	}

	@Test
	public void quickFavouritesOnTwoRowsEachDoTheirOwn() throws Exception {
		signIn();
		long first = status(3).getId();
		long second = status(4).getId();
		// Row 4 becomes a favourite first. Both later clicks are made before either request runs,
		// so each queued task must carry its own tweet and direction: row 3 ends favourited and
		// row 4 not.
		row(4).findViewById(R.id.fav).performClick();
		idle();
		hold();
		row(3).findViewById(R.id.fav).performClick();
		row(4).findViewById(R.id.fav).performClick();
		runQueued();
		idle();
		assertTrue(server.isFavorited(first));
		assertFalse(server.isFavorited(second));
		assertTrue(row(3).findViewById(R.id.fav).isSelected());
		assertFalse(row(4).findViewById(R.id.fav).isSelected());
	}

	@Test
	public void aRefusedFavouriteIsPutBack() throws Exception {
		signIn();
		server.revoke(prefs.getString(ApplicationConstants.PREF_KEY_OAUTH_TOKEN, ""));
		row(0).findViewById(R.id.fav).performClick();
		idle();
		assertFalse(server.isFavorited(status(0).getId()));
		assertFalse(row(0).findViewById(R.id.fav).isSelected());
	}

	@Test
	public void withoutConnectionNothingIsAskedAndMenuAndBackWork() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		open(null);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(list.getAdapter());

		activity.findViewById(R.id.buttonRight).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ScreensTest.backGoesHome(activity);
	}
}
