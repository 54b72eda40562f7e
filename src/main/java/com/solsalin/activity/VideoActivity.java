/*
 * Shows the channel's video feed as a list and opens the chosen video. onResume takes the shared
 * DataManager and, when networkErrorAvailable returns false, shows the loader and starts
 * FeedVideoTask. The task parses the XML feed off the main thread into videoList. Then, on the
 * main thread, it stores that list in DataManager, fills the ListView and makes each tap start
 * VideoViewActivity with the row's position. The activity and the task share videoList,
 * dataManager and ctx, and onResume sets dataManager before the task starts, so onPostExecute can
 * use it.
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
import com.solsalin.components.VideoAdapter;
import com.solsalin.shared.ApplicationConstants;
import com.solsalin.shared.Utility;
import com.solsalin.shared.VdSCommons;

import data.DataManager;
import data.VdSVideo;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Lists the channel's videos. The feed is fetched again on every resume while a connection is
 * present.
 */
public class VideoActivity extends GenericActivity {

	private ListView listViewVideo;
	private TextView titolo;
	private DataManager dataManager;
	/**
	 * A new list is made on every run of the task, so the adapter and DataManager get the latest
	 * fetch. After a network or parse error it holds only the entries finished before the failure.
	 */
	ArrayList<VdSVideo> videoList;

	Context ctx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		// Kept so the task and the click listener can use the activity as a Context.
		ctx = this;
		listViewVideo = (ListView) findViewById(R.id.listViewVideo);
		titolo = (TextView) findViewById(R.id.titolo_video);
		titolo.setTypeface(Utility.getLatoRegular(this));
		// The title is upper-cased in the app language from Utility.getLocale, not the device
		// default.
		titolo.setText(ctx.getResources().getString(R.string.titolo_video).toUpperCase(Utility.getLocale(ctx)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// VdSCommons builds the shared holder on first use, which also loads the crews, and
		// returns the same one afterwards.
		dataManager = VdSCommons.getCommons(ctx).getDataManager();

		// Without a connection the dialog is shown and nothing is fetched.
		if (!networkErrorAvailable()) {
			startLoader();
			// A new task is made on every resume, because one AsyncTask instance can be executed
			// only once.
			new FeedVideoTask().execute();
		}
	}

	private class FeedVideoTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// Assigned on the worker thread and read afterwards on the main thread by
			// onPostExecute.
			videoList = new ArrayList<VdSVideo>();
			try {
				URL url = new URL(ApplicationConstants.videoUrl);

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				// Tag names keep their prefix, e.g. "yt:videoId".
				factory.setNamespaceAware(false);
				XmlPullParser xpp = factory.newPullParser();
				// The stream is decoded as UTF-8, whatever the feed declares.
				xpp.setInput(url.openConnection().getInputStream(), "UTF-8");

				// Tags count only inside an entry, so the channel's own title and link are ignored.
				VdSVideo video = null;
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						String name = xpp.getName();
						// equalsIgnoreCase also lets "ENTRY" or "Yt:VideoId" match.
						if (name.equalsIgnoreCase("entry")) {
							video = new VdSVideo();
						} else if (video != null) {
							if (name.equalsIgnoreCase("yt:videoId")) {
								// nextText reads the text up to the matching end tag and leaves
								// the parser on that END_TAG, so the next() at the bottom moves
								// past it.
								video.setIdVideo(xpp.nextText());
							} else if (name.equalsIgnoreCase("title")) {
								video.setTitle(xpp.nextText());
							} else if (name.equalsIgnoreCase("published")) {
								video.setData(xpp.nextText());
							} else if (name.equalsIgnoreCase("media:description")) {
								video.setDescription(xpp.nextText());
							} else if (name.equalsIgnoreCase("media:thumbnail")) {
								// Thumbnail and link carry their values in attributes;
								// getAttributeValue gives null when the attribute is missing.
								video.setThumbnail(xpp.getAttributeValue(null, "url"));
							} else if (name.equalsIgnoreCase("link")) {
								// If an entry has several link tags, each overwrites the last, so
								// the final href is kept.
								video.setVideoURL(xpp.getAttributeValue(null, "href"));
							}
						}
					} else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("entry")) {
						// An entry is added only when its end tag is seen, so an entry cut short
						// by an error is dropped.
						videoList.add(video);
						video = null;
					}
					eventType = xpp.next();
				}
			} catch (IOException e) {
				// Errors are only logged. The loop stops, and onPostExecute still shows whatever
				// was parsed, possibly nothing.
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Stored in DataManager so VideoViewActivity shows the clicked position of this list.
			dataManager.setVideoList(videoList);
			VideoAdapter adapter = new VideoAdapter(ctx, videoList);
			listViewVideo.setAdapter(adapter);

			listViewVideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
					Intent i = new Intent(VideoActivity.this, VideoViewActivity.class);
					i.putExtra("currentPage", position);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}
			});

			// Reached after a failed fetch too, because doInBackground catches its errors, so the
			// loader is always hidden once the adapter is set.
			stopLoader();
		}
	}

	public void goToMenu(View v) {
		MenuDialog.createDialog(VideoActivity.this);
	}

	/**
	 * Back leaves this screen and opens TrackActivity with a right slide.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The parent's back handling runs first and TrackActivity is started after it. The
			// event, like any other key, still goes on to super.onKeyDown below.
			super.onBackPressed();
			Intent i = new Intent(this, TrackActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}

		return super.onKeyDown(keyCode, event);
	}
}
