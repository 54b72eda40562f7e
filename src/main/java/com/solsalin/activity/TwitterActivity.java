/*
 * Shows tweets in a list under three tabs, one account's timeline and two hashtag searches, and
 * signs the user in through the browser with OAuth when no login is stored. onResume picks the
 * path. With a stored login flag, LoginTwitterTask rebuilds the shared twitter client from the
 * saved token and then loads the timeline tab. Otherwise a callback intent goes to
 * OAuthAccessTokenTask, which saves the token and loads the timeline, and without a callback
 * TwitterOAuthTask opens the browser sign-in. Each tab method resets paging and runs a task that
 * fetches off the main thread and rebuilds the adapter in onPostExecute.
 */
package com.solsalin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.components.MenuDialog;
import com.solsalin.components.TweetHashTagAdapter;
import com.solsalin.components.TweetMuraAdapter;
import com.solsalin.shared.ApplicationConstants;
import com.solsalin.shared.ConnectionDetector;
import com.solsalin.shared.Utility;
import com.solsalin.shared.VDSLog;

import java.util.ArrayList;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterActivity extends GenericActivity {

	ImageButton buttonRight;
	TextView titoloTwitter;
	Context mContext;
	Button tabButtonMura, tabButtonVento, tabButtonRdR;
	ListView listaTwitter;
	TweetMuraAdapter adapterMura;
	TweetHashTagAdapter adapterHash;
	String hashTag;
	

	/**
	 * Hashtag search results loaded so far across pages; the id of the last element bounds the
	 * search for the next page.
	 */
	private List<twitter4j.Status> tweets;
	/**
	 * Timeline statuses loaded so far; each later page is joined after these.
	 */
	private ResponseList<twitter4j.Status> statuses;
	
	/**
	 * Static, so the client built before the browser sign-in is still there when the callback
	 * recreates the activity, as long as the process lives.
	 */
	private static Twitter twitter;
	/**
	 * Request token from TwitterOAuthTask; OAuthAccessTokenTask needs it to exchange the verifier.
	 * It is static for the same reason as twitter.
	 */
	private static RequestToken requestToken;
	private static SharedPreferences mSharedPreferences;
	private ConnectionDetector cd;

	private AccessToken accessToken;
	private Uri uri;
	private QueryResult queryResult;
	/**
	 * Row positions of favorited tweets, counted over the whole loaded list, not over one page;
	 * handed to the adapters.
	 */
	private ArrayList<Integer> favCliccati;
	/**
	 * Row positions retweeted on this screen. The refreshRetweet methods add to it, and tab
	 * changes and page loads clear it.
	 */
	private ArrayList<Integer> retweetCliccati;
	/**
	 * Page number starting at 1: page 1 replaces the list, higher pages append to it.
	 */
	int paging = 1;
	String TYPE_TWITTER_DATA = "time_line";
	/**
	 * Row the list scrolls to after each adapter rebuild.
	 */
	int mostraItem = 0;
	boolean reload = false;
	/**
	 * Set once the browser sign-in has been opened, so that coming back from it does not open it
	 * again. A tab or refresh opens it again.
	 */
	private boolean loginAperto = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_twitter);
		mContext = this;
		titoloTwitter = (TextView) findViewById(R.id.titolo_twitter);
		titoloTwitter.setTypeface(Utility.getLatoRegular(mContext));
		titoloTwitter.setText(titoloTwitter.getText().toString().toUpperCase());
		buttonRight = (ImageButton) findViewById(R.id.buttonRight);
		tabButtonMura = (Button) findViewById(R.id.muraOfficial);
		tabButtonVento = (Button) findViewById(R.id.hashVento);
		tabButtonRdR = (Button) findViewById(R.id.hashRdR);
		listaTwitter = (ListView) findViewById(R.id.listaTwitter);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		mContext = this;
		
		// New lists on every resume, so markers from before a pause are dropped.
		favCliccati = new ArrayList<Integer>();
		retweetCliccati = new ArrayList<Integer>();
		
		// Must be set before isTwitterLoggedInAlready, which reads it.
		mSharedPreferences = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		
		if(!isTwitterLoggedInAlready()) {
			
			cd = new ConnectionDetector(getApplicationContext());

			// Check if Internet present
			if (!cd.isConnectingToInternet()) {
				return;
			}

			// Check if twitter keys are set
			if (ApplicationConstants.TWITTER_CONSUMER_KEY.trim().length() == 0 || ApplicationConstants.TWITTER_CONSUMER_SECRET.trim().length() == 0) {
				VDSLog.i("errore", "mancano i codici twitter");
				return;
			}

			uri = getIntent().getData();

			// Only an intent whose data starts with the callback URL is the browser sign-in
			// returning with a verifier.
			if (uri != null && uri.toString().startsWith(ApplicationConstants.TWITTER_CALLBACK_URL)){
				try {
					new OAuthAccessTokenTask().execute(uri.toString());
				} catch (Exception ex) {
					VDSLog.d("Twitter Login Error", "> " + ex.getMessage());
				}
			} else if (!loginAperto) {
				loginAperto = true;
				new TwitterOAuthTask().execute();
			}
		} else {
			VDSLog.i("TWITTER", "sono già loggato con TWITTER...");
			VDSLog.i("TWITTER", "devo recuperare i dati");
			startLoader();
			new LoginTwitterTask().execute();
		}
		// refresh checks this tab first, so after a resume it reloads the timeline even if another
		// tab is still marked.
		tabButtonMura.setSelected(true);
	}

	/**
	 * Resets paging, the scroll row and the marker lists before fetching page 1, so switching tabs
	 * starts fresh. Without an enabled authorization it starts the browser sign-in instead.
	 */
	public void loadMura(View v) {
		startLoader();
		favCliccati.clear();
		retweetCliccati.clear();
		paging = 1;
		mostraItem = 0;
		TYPE_TWITTER_DATA = "timeLine";
		unselectButtonTab();
		tabButtonMura.setSelected(true);
		if(twitter != null && twitter.getAuthorization().isEnabled()) {
			new TwitterAndreaMuraTask().execute();
		}
		else {
			new TwitterOAuthTask().execute();
		}	
	}
	
	/**
	 * Works like loadMura but runs a search. hashTag must be set before TwitterHashTagTask reads
	 * it in the background.
	 */
	public void loadVento(View v) {
		startLoader();
		favCliccati.clear();
		retweetCliccati.clear();
		paging = 1;
		mostraItem = 0;
		TYPE_TWITTER_DATA = "hashTag";
		hashTag = "#solsalin";
		unselectButtonTab();
		tabButtonVento.setSelected(true);
		if(twitter != null && twitter.getAuthorization().isEnabled()) {
			new TwitterHashTagTask().execute();
		}
		else {
			new TwitterOAuthTask().execute();
		}
	}
	
	/**
	 * Same as loadVento with the other hashtag and tab.
	 */
	public void loadRdR(View v) {
		startLoader();
		favCliccati.clear();
		retweetCliccati.clear();
		paging = 1;
		mostraItem = 0;
		TYPE_TWITTER_DATA = "hashTag";
		hashTag = "#RDR2014";
		unselectButtonTab();
		tabButtonRdR.setSelected(true);
		if(twitter != null && twitter.getAuthorization().isEnabled()) {
			new TwitterHashTagTask().execute();
		}
		else {
			new TwitterOAuthTask().execute();
		}
	}

	
	public void unselectButtonTab() {
		tabButtonMura.setSelected(false);
		tabButtonVento.setSelected(false);
		tabButtonRdR.setSelected(false);
	}
	
	public void goToMenu(View v) {
		Utility.buttonEffect(buttonRight);
		MenuDialog.createDialog(this);
	}
	
	/**
	 * Reloads whichever tab is marked selected; if none is, it does nothing.
	 */
	public void refresh(View v) {
		if(tabButtonMura.isSelected()) {
			loadMura(null);
		} else if(tabButtonVento.isSelected()) {
			loadVento(null);
		} else if(tabButtonRdR.isSelected()) {
			loadRdR(null);
		}
	}

	/**
	 * False until OAuthAccessTokenTask has stored a token, because the default is false.
	 */
	private boolean isTwitterLoggedInAlready() {
		return mSharedPreferences.getBoolean(ApplicationConstants.PREF_KEY_TWITTER_LOGIN, false);
	}

	/**
	 * Fetches a request token off the main thread, then opens its authentication URL in the
	 * browser. If no token was obtained, no URL is opened.
	 */
	private class TwitterOAuthTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... args) {

			// A token from an earlier attempt must not be opened if this one fails.
			requestToken = null;
			try {
				ConfigurationBuilder builder = new ConfigurationBuilder();
				builder.setOAuthConsumerKey(ApplicationConstants.TWITTER_CONSUMER_KEY);
				builder.setOAuthConsumerSecret(ApplicationConstants.TWITTER_CONSUMER_SECRET);

				Configuration configuration = builder.build();

				TwitterFactory factory = new TwitterFactory(configuration);
				// Replaces the shared client, so a later callback is exchanged by the client that
				// issued this request token.
				twitter = factory.getInstance();
				VDSLog.i("Twitter", "Twitter = " + twitter);

				requestToken = twitter.getOAuthRequestToken(ApplicationConstants.TWITTER_CALLBACK_URL);
			} catch (TwitterException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void v) {
			// Runs before the browser opens, so the loader started by a tab method ends even when
			// no URL is opened.
			stopLoader();
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestToken.getAuthenticationURL())));
			} catch(Throwable t) {}	
		}
	}

	/**
	 * Rebuilds the shared client from the saved access token and secret without any network call,
	 * then loads the timeline tab. Missing preferences give empty strings.
	 */
	private class LoginTwitterTask extends AsyncTask<String, Void, Void> {

		protected Void doInBackground(String... args) {
			
			String consumerKey = ApplicationConstants.TWITTER_CONSUMER_KEY;
			String consumerSecret = ApplicationConstants.TWITTER_CONSUMER_SECRET;
			String twitterToken = mSharedPreferences.getString(ApplicationConstants.PREF_KEY_OAUTH_TOKEN, "");
			String twitterSecret = mSharedPreferences.getString(ApplicationConstants.PREF_KEY_OAUTH_SECRET, "");
			
			TwitterFactory factory = new TwitterFactory();
			twitter = factory.getInstance();
			twitter.setOAuthConsumer(consumerKey, consumerSecret);
			AccessToken accessToken = new AccessToken(twitterToken, twitterSecret);
			twitter.setOAuthAccessToken(accessToken);
			
			return null;
		}

		protected void onPostExecute(Void vo) {
			// Runs on the main thread, so loadMura can touch the views.
			loadMura(null);
		}
	}
	
	/**
	 * Exchanges the callback's oauth verifier for an access token, using the static request token.
	 * If the exchange fails, accessToken stays unset, saving throws inside the try, no login flag
	 * is stored, and the browser sign-in opens again.
	 */
	private class OAuthAccessTokenTask extends AsyncTask<String, Void, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				// Reads the uri field set in onResume, not the string passed to execute.
				String oauthVerifier = uri.getQueryParameter(ApplicationConstants.URL_TWITTER_OAUTH_VERIFIER);

				// twitter is null when the system ended the app while the browser was open.
				if(oauthVerifier != null && twitter != null) {
					VDSLog.i("TWITTER", "twitter " + twitter);
					accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);
					
					VDSLog.i("TWITTER", "access token verificato");
				}
			} catch (TwitterException e) {}
			return null;
		}

		@Override
		protected void onPostExecute(Void vo) {
			stopLoader();
			try {
				SharedPreferences.Editor e = mSharedPreferences.edit();
				e.putString(ApplicationConstants.PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
				e.putString(ApplicationConstants.PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
				e.putBoolean(ApplicationConstants.PREF_KEY_TWITTER_LOGIN, true);
				e.commit();
				VDSLog.i("Twitter OAuth Token", "> token salvato");
				
				// Loads the first timeline page with the newly authorized client.
				new TwitterAndreaMuraTask().execute();
			}
			catch(Throwable t) {
				// The callback is used up, so later resumes must not exchange it again.
				getIntent().setData(null);
				loginAperto = true;
				new TwitterOAuthTask().execute();
			}
		}
	}

	/**
	 * Stores the tapped row as the scroll row and redraws; favCliccati is not changed here.
	 */
	public void refreshFavMura(int item) {
		mostraItem = item;
		adapterMura.notifyDataSetChanged();
	}
	
	/**
	 * Adds the row to retweetCliccati, the list passed to the adapter, then redraws.
	 */
	public void refreshRetweetMura(int item) {
		mostraItem = item;
		retweetCliccati.add(item);
		adapterMura.notifyDataSetChanged();
	}
	
	public void refreshFavHashTag(int item) {
		mostraItem = item;
		adapterHash.notifyDataSetChanged();
	}
	
	public void refreshRetweetHashTag(int item) {
		mostraItem = item;
		retweetCliccati.add(item);
		adapterHash.notifyDataSetChanged();
	}
	
	/**
	 * Fetches one page of 20 statuses from a fixed account's timeline and records which rows are
	 * favorited. paging is read in the constructor, so the page is fixed before the task runs.
	 */
	private class TwitterAndreaMuraTask extends AsyncTask<Void, Void, Void> {

		Paging p;

		TwitterAndreaMuraTask() {
			// Page size 20: for example, paging 3 asks for statuses 41 to 60.
			p = new Paging(paging, 20);
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				ResponseList<twitter4j.Status> s;
				// A new marker list, so the adapter on screen keeps its own until onPostExecute.
				favCliccati = new ArrayList<Integer>(favCliccati);
				
				if (paging == 1) {
					// Page 1 replaces the list, and its markers count from 0.
					s = twitter.getUserTimeline("A_MuraOfficial", p);
					for (int i = 0; i < s.size(); i++) {
						if (s.get(i).isFavorited()) {
							favCliccati.add(i);
						}
					}

					statuses = s;
				} else {

					s = twitter.getUserTimeline("A_MuraOfficial", p);
					for (int i = 0; i < s.size(); i++) {
						if (s.get(i).isFavorited()) {
							// Offset by the rows already loaded: with 20 shown, favorite i of page
							// 2 is row 20 + i.
							favCliccati.add(statuses.size() + i);
						}
					}
					
					// Later pages are appended, so the adapter gets the whole list loaded so far. They
					// go into the new list, as the list on screen must not change under its adapter.
					s.addAll(0, statuses);
					statuses = s;
				}

			} catch (TwitterException e) {}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			try {
				// A new adapter each time with the full list, then the stored row is scrolled to.
				adapterMura = new TweetMuraAdapter(mContext, statuses, favCliccati, twitter, retweetCliccati);
				listaTwitter.setAdapter(adapterMura);
				listaTwitter.setSelectionFromTop(mostraItem, 0);
				
				listaTwitter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
						// the last row loads the next page
						if (adapterView.getCount() - 1 == position) {
							startLoader();
							retweetCliccati.clear();
							paging++;
							// The tapped row is the last one: with 20 rows it is 19, and the list
							// reopens at row 18.
							mostraItem = position - 1;
							new TwitterAndreaMuraTask().execute();
						}

					}
				});
			} catch(Throwable t) {}
			stopLoader();
		}
	}

	/**
	 * Searches hashTag. Later pages ask for tweets up to the id of the oldest one loaded, and
	 * favorited rows are counted over the whole list, as in the timeline task.
	 */
	private class TwitterHashTagTask extends AsyncTask<Void, Void, Void> {

		TwitterHashTagTask() {
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {

				Query q = new Query(hashTag);
				favCliccati = new ArrayList<Integer>(favCliccati);

				if (paging == 1) {
					List<twitter4j.Status> t = twitter.search(q).getTweets();
					for (int i = 0; i < t.size(); i++) {
						if (t.get(i).isFavorited()) {
							favCliccati.add(i);
						}
					}
					tweets = t;
				} else {

					// Later pages continue from the oldest loaded tweet, the last one in tweets.
					q.setMaxId(tweets.get(tweets.size() - 1).getId());
					queryResult = twitter.search(q);
					// the first result is the last tweet already shown, unless nothing came back
					if (!queryResult.getTweets().isEmpty())
						queryResult.getTweets().remove(0);
					List<twitter4j.Status> t = queryResult.getTweets();
					for (int i = 0; i < t.size(); i++) {
						if (t.get(i).isFavorited()) {
							favCliccati.add(tweets.size() + i);
						}
					}
					// Loaded tweets go first, so positions match the offsets stored in
					// favCliccati.
					t.addAll(0, tweets);
					tweets = t;
				}

			} catch (TwitterException e) {}

			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			try {
				// Argument order differs from the timeline adapter: twitter comes before the
				// marker lists.
				adapterHash = new TweetHashTagAdapter(mContext, tweets, twitter, favCliccati, retweetCliccati);
				
				listaTwitter.setAdapter(adapterHash);
				listaTwitter.setSelectionFromTop(mostraItem, 0);
				listaTwitter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg) {
						if (adapterView.getCount() - 1 == position) {
							startLoader();
							retweetCliccati.clear();
							paging++;
							mostraItem = position - 1;
							new TwitterHashTagTask().execute();
						}

					}
				});
			} catch(Throwable t) {}
			stopLoader();
		}
	}
	
	/**
	 * Back finishes this screen through onBackPressed, then starts the track screen with a
	 * right-slide animation. The key event is still passed on to the superclass.
	 */
	public boolean onKeyDown(int keyCode,   KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onBackPressed();
			Intent i = new Intent(mContext,TrackActivity.class);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		}
		return super.onKeyDown(keyCode, event);
	}
}
