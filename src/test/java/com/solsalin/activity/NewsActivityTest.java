/*
 * Drives NewsActivity and NewsViewActivity under Robolectric against a local feed file. Before
 * each test, feedsUrl points at a file URI and AsyncTasks run on the thread that calls them. open
 * then builds the activity through setup and idles the main looper, so the fetch and the result it
 * posts back finish before any assertion. VdSCommons keeps one DataManager, so the tests read the
 * parsed articles from it. The feed URL and the language preference are set before open because
 * the activity reads them when it resumes.
 */
package com.solsalin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.shared.ApplicationConstants;
import com.solsalin.shared.VdSCommons;

import data.FeedMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

	private ActivityController<NewsActivity> controller;
	private NewsActivity activity;
	private ListView list;

	@Before
	public void openFeed() {
		// A relative path, resolved against the directory the tests run from; this feed holds
		// three articles.
		ApplicationConstants.feedsUrl = new File("stubs/feeds/news.xml").toURI().toString();
		// Runnable::run runs each task at once on the thread that calls execute, so doInBackground
		// finishes during setup.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private void open() {
		controller = Robolectric.buildActivity(NewsActivity.class).setup();
		// Runs what was posted back to the main thread, such as the step that fills the list.
		shadowOf(Looper.getMainLooper()).idle();
		activity = controller.get();
		list = (ListView) activity.findViewById(R.id.listview);
	}

	private String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listShowsOneRowPerArticleWithItalianDates() {
		open();
		ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		View row = adapter.getView(0, null, list);
		assertEquals("Pronti alla partenza", text(row, R.id.firstLine));
		// The default language is Italian, so Sat, 01 Nov 2014 reads "sabato 01 novembre 2014".
		assertEquals("sabato 01 novembre 2014", text(row, R.id.secondLine));
		ImageView image = (ImageView) row.findViewById(R.id.icon);
		// At this point the row's icon is the placeholder drawable.
		assertEquals(R.drawable.placeholder_image_photo, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertEquals("Arrivo ai Caraibi", text(adapter.getView(2, null, list), R.id.firstLine));
		// The same articles are kept in the shared DataManager, where NewsPagerAdapter reads its
		// page count.
		assertEquals(3, VdSCommons.getCommons(activity).getDataManager().getFeedList().size());
	}

	@Test
	public void datesFollowTheAppLanguage() {
		// commit writes synchronously, so the preference is saved before open and
		// Utility.getLocale reads "en".
		RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString(ApplicationConstants.PREF_KEY_LINGUA, "en").commit();
		open();
		// Article 1 is dated 3 Nov 2014, a Monday, formatted with the English names of the pattern
		// "EEEE dd MMMM yyyy".
		assertEquals("Monday 03 November 2014", text(list.getAdapter().getView(1, null, list), R.id.secondLine));
	}

	@Test
	public void articleKeepsItsTextAndLosesTheImageLink() {
		open();
		FeedMessage first = VdSCommons.getCommons(activity).getDataManager().getFeedList().get(0);
		assertEquals("http://www.solsalin.example/img/partenza.jpg", first.getImage());
		// The expected text keeps the paragraph markup but drops the img element and the start of
		// its link.
		assertEquals("<p></p><p></a>La barca è pronta a Saint-Malo.</p><p>Domani si parte.</p>", first.getData());
		assertEquals("http://www.solsalin.example/2014/10/pronti-alla-partenza/", first.getLink());
		assertEquals("Sat, 01 Nov 2014 09:30:00 +0100", first.getPubDate());
	}

	@Test
	public void articlesWithoutImageOrTextTakeNoneFromTheOneBefore() throws Exception {
		// A temporary feed with three items: one whose text starts with a linked image, one with
		// text only, and one with no content at all.
		File feed = File.createTempFile("news", ".xml");
		String item = "<item><title>%s</title><pubDate>Sat, 01 Nov 2014 09:30:00 +0100</pubDate>%s</item>";
		// The content prefix is declared so the document is well-formed with namespaces; the CDATA
		// keeps the HTML as plain text.
		Files.write(feed.toPath(), ("<rss xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
				+ String.format(item, "Foto", "<content:encoded><![CDATA[<p><a href=\"http://x/a.jpg\"><img/></a>Uno</p>]]></content:encoded>")
				+ String.format(item, "Testo", "<content:encoded><![CDATA[<p>Solo testo.</p>]]></content:encoded>")
				+ String.format(item, "Vuoto", "") + "</channel></rss>").getBytes(StandardCharsets.UTF_8));
		ApplicationConstants.feedsUrl = feed.toURI().toString();
		open();
		List<FeedMessage> feedList = VdSCommons.getCommons(activity).getDataManager().getFeedList();
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("http://x/a.jpg", feedList.get(0).getImage());
		assertNull(feedList.get(1).getImage());
		assertEquals("<p></p><p>Solo testo.</p>", feedList.get(1).getData());
		assertNull(feedList.get(2).getImage());
		// An item with no content:encoded gets an empty string as data, not null.
		assertEquals("", feedList.get(2).getData());
	}

	@Test
	public void anUnreachableFeedShowsAnEmptyList() {
		// A file URI that doesn't exist makes the fetch fail, and the list is shown empty.
		ApplicationConstants.feedsUrl = "file:/missing.xml";
		open();
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void withoutConnectionNothingIsFetchedAndTheListStays() {
		open();
		ListAdapter loaded = list.getAdapter();
		// If a fetch ran, this missing file would empty the list, so an unchanged list proves that
		// no fetch ran.
		ApplicationConstants.feedsUrl = "file:/missing.xml";
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, getActiveNetworkInfo returns null, which
		// ConnectionDetector.isConnectingToInternet reports as false.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Pausing and resuming runs onResume again, which is where the feed would be fetched.
		controller.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// assertSame shows the adapter was not replaced, not merely that the count matches.
		assertSame(loaded, list.getAdapter());
		assertEquals(3, list.getAdapter().getCount());
	}

	@Test
	public void tapOpensThatArticleWhichSwipesAndShares() {
		open();
		// Clicks the second row; the started intent must carry that position to the detail screen.
		shadowOf(list).performItemClick(1);
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(NewsViewActivity.class.getName(), opened.getComponent().getClassName());

		// The captured intent is replayed into a real NewsViewActivity, which must open on the
		// same position.
		NewsViewActivity view = Robolectric.buildActivity(NewsViewActivity.class, opened).setup().get();
		ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
		assertEquals(1, pager.getCurrentItem());
		// page searches the pager's attached children by title, because a ViewPager keeps
		// neighbouring pages attached and their child order need not follow position. Titles are
		// shown in upper case on the detail page.
		View page = page(pager, "PRIMA NOTTE IN MARE");
		// The detail date uses the short form "dd MMM yy", here "03 Nov 14".
		assertEquals("03 Nov 14", text(page, R.id.data_news_detail));
		assertEquals("Vento forte nel Golfo di Biscaglia.", text(page, R.id.text_news_detail).trim());

		// Idling after moving to page 2 lets the pager attach that page before the search.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		page(pager, "ARRIVO AI CARAIBI");
		// On the detail screen, buttonRight shares the current article.
		view.findViewById(R.id.buttonRight).performClick();
		Intent chooser = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("text/plain", sent.getType());
		// The shared text is page 2's link, which shows the share follows the current page and not
		// the one first opened.
		assertEquals("http://www.solsalin.example/2014/11/arrivo/", sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theArticleShowsAgainAfterRotation() {
		open();
		Intent intent = new Intent(activity, NewsViewActivity.class).putExtra("currentPage", 2);
		ActivityController<NewsViewActivity> view = Robolectric.buildActivity(NewsViewActivity.class, intent).setup();
		// recreate destroys and rebuilds the activity as a rotation does, and page 2 must still be
		// shown afterwards.
		view.recreate();
		page((ViewPager) view.get().findViewById(R.id.pager), "ARRIVO AI CARAIBI");
	}

	/**
	 * Fails the test with the title that wasn't found, instead of returning null.
	 */
	private View page(ViewPager pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (title.equals(text(page, R.id.titolo_news_detail))) {
				return page;
			}
		}
		throw new AssertionError("no page titled " + title);
	}

	@Test
	public void menuButtonOpensMenuAndBackReturnsHome() {
		open();
		// On the list screen, the same buttonRight id opens the menu dialog.
		activity.findViewById(R.id.buttonRight).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ScreensTest.backGoesHome(activity);
	}
}
