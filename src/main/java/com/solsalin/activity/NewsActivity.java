/*
 * Loads the news RSS feed and lists its articles. Each onResume starts with a fresh list and, only
 * when online, shows the loader and runs FeedNewsTask. The task fetches and parses the feed off
 * the UI thread, turning each item element into a FeedMessage built from the parse fields below.
 * onPostExecute stores the list in the shared DataManager, binds it to the list view and hides the
 * loader. A tap opens NewsViewActivity at the tapped position, which reads that same DataManager
 * list by index. Offline, nothing is fetched and any previous adapter stays in place.
 */
package com.solsalin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.components.MenuDialog;
import com.solsalin.components.NewsAdapter;
import com.solsalin.shared.ApplicationConstants;
import com.solsalin.shared.ConnectionDetector;
import com.solsalin.shared.Utility;
import com.solsalin.shared.VdSCommons;

import data.DataManager;
import data.FeedMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class NewsActivity extends GenericActivity {

	private ListView listview;
	private TextView titolo;
	private ConnectionDetector cd;
	/**
	 * Shared holder for the feed list; NewsViewActivity reads articles back from it by position.
	 */
	private DataManager dataManager;

	/**
	 * Parse state is kept in fields. Only the article text and image are reset at each item, so a
	 * missing title, link, description or date keeps the previous item's value.
	 */
	String description = "";
	String title = "";
	String link = "";
	String language = "";
	String copyright = "";
	String author = "";
	String pubdate = "";
	String guid = "";
	/**
	 * Set per item from content:encoded, after changeArticleData has reworked it; an item without
	 * that tag keeps the empty string set at its start.
	 */
	String articleData;
	/**
	 * Null for an item unless changeArticleData finds a non-empty image link.
	 */
	String articleImage;
	ArrayList<FeedMessage> feedList;

	Context ctx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_news);
	    ctx = this;
	    listview = (ListView) findViewById(R.id.listview);
	    titolo = (TextView) findViewById(R.id.titolo_news);
	    titolo.setTypeface(Utility.getLatoRegular(this));
	    titolo.setText(ctx.getResources().getString(R.string.titolo_news).toUpperCase(Utility.getLocale(ctx)));
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ctx = this;
		// Replaced on each resume so a reload does not append to the articles already parsed.
		feedList = new ArrayList<FeedMessage>();
		dataManager = VdSCommons.getCommons(ctx).getDataManager();
		cd = new ConnectionDetector(getApplicationContext());
		
		// Offline, no task runs and no loader is shown, so the screen keeps whatever adapter it
		// had.
		if(cd.isConnectingToInternet()){	
			startLoader();
			new FeedNewsTask().execute();
		}
	}
	
	private class FeedNewsTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				URL url = new URL(ApplicationConstants.feedsUrl);
				
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				// With namespaces off, the prefixed tag name content:encoded is matched below as a
				// literal string.
				factory.setNamespaceAware(false);
				XmlPullParser xpp = factory.newPullParser();
				
				InputStream in = getInputStream(url);
				// An unreachable feed leaves the list empty.
				if (in == null)
					return null;
				xpp.setInput(in, "UTF-8");
				// Title, link and other tags outside an item, such as the channel's own title, are
				// ignored while this is false.
				boolean insideItem = false;
				
				// Returns the type of current event: START_TAG, END_TAG, etc..
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {

						if (xpp.getName().equalsIgnoreCase("item")) {
							// Reaching a new item resets only these two fields; the others keep
							// the previous item's values.
							insideItem = true;
							articleData = "";
							articleImage = null;
						} else if (xpp.getName().equalsIgnoreCase("title")) {
							if (insideItem)
								title = xpp.nextText();
						} else if (xpp.getName().equalsIgnoreCase("description")) {
							if (insideItem)
								description = xpp.nextText();
						} else if (xpp.getName().equalsIgnoreCase("pubDate")) {
							if (insideItem)
								pubdate = xpp.nextText();
						} else if (xpp.getName().equalsIgnoreCase("link")) {
							if (insideItem)
								link = xpp.nextText();
						} else if (xpp.getName().equalsIgnoreCase("content:encoded")) {
							if (insideItem){
								articleData = xpp.nextText();
								changeArticleData(articleData);
							}
						} 
					} else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("item")) {
						insideItem = false;
						
							FeedMessage mess = new FeedMessage();

							mess.setDescription(description);

							// An empty or null date is not set, leaving the message's own default.
							if (pubdate != null && !"".equals(pubdate))
								mess.setPubDate(pubdate);

							mess.setLink(link);
							mess.setTitle(title);
							mess.setData(articleData);
							mess.setImage(articleImage);
							feedList.add(mess);
					}
					eventType = xpp.next();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		/**
		 * Pulls the image link out of the article HTML and strips it from the text. Without the
		 * markers <a href=" and "><img there is no image, and without <p> and </a> nothing is
		 * stripped. Example: for <p><a href="x.jpg"><img/></a>Hi</p> the image is "x.jpg" (9 is the
		 * length of <a href="), and the stored text becomes <p></p><p></a>Hi</p>.
		 */
		private void changeArticleData(String nextText) {
			byte[] ptext = nextText.getBytes();
			
			String value;
			try {
				value = new String(ptext, "UTF-8");
				String image = "";
				
				int hrefIndex = value.indexOf("<a href=\"");
				int imgIndex = value.indexOf("\"><img");
				
				image = hrefIndex >= 0 && imgIndex >= hrefIndex+9 ? value.substring(hrefIndex+9, imgIndex) : "";
				
				int paragraphIndex = value.indexOf("<p>");
				int anchorEndIndex = value.indexOf("</a>");
				String textToDelete = paragraphIndex >= 0 && anchorEndIndex >= paragraphIndex+3 ? value.substring(paragraphIndex+3, anchorEndIndex) : "";
				
				if(textToDelete != null && !textToDelete.equals("")){
					value = value.replace(textToDelete, "");
				}
				
				StringBuffer sbData = new StringBuffer("<p></p>");
				sbData.append(value);
				articleData = sbData.toString();
				// An empty link leaves articleImage unset.
				if(image != null && !image.equals("")){
					articleImage = image;
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
		}

		@Override
		protected void onPostExecute(Void result) {
			
			// Must be stored before any tap, because NewsViewActivity looks articles up in this
			// list.
			dataManager.setFeedList(feedList);
			NewsAdapter adapter = new NewsAdapter(ctx, feedList);
			listview.setAdapter(adapter);

			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View v,
										int position, long id) {
					
						Intent i = new Intent(NewsActivity.this, NewsViewActivity.class);
						// The list index is passed so the pager opens on the same article.
						i.putExtra("currentPage", position);
						startActivity(i);
						overridePendingTransition(R.anim.slide_in_left,
								R.anim.slide_out_left);
						
					
				}

			});
			
			stopLoader();
		}
	}
	
	/**
	 * Returns null rather than throwing when the connection fails; the task treats null as an
	 * empty feed.
	 */
	public InputStream getInputStream(URL url) {
		try {
			return url.openConnection().getInputStream();
		} catch (IOException e) {
			return null;
		}
	}
	
	/**
	 * Click handler that opens the shared menu dialog.
	 */
	public void goToMenu(View v){
		MenuDialog.createDialog(NewsActivity.this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes this screen and then explicitly starts TrackActivity with a right-slide
		// animation.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			super.onBackPressed();
			Intent i = new Intent(this, TrackActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
	    }
		
		return super.onKeyDown(keyCode, event);
	}
}
