/*
 * Holds the addresses of the feed, tracking and video sources, the YouTube and Twitter
 * credentials, the names used in the Twitter OAuth callback, and the preference keys. The URLs are
 * read when a screen fetches, so a value changed before the next load is used by it, as
 * NewsActivityTest does with feedsUrl.
 */
package com.solsalin.shared;

/**
 * Addresses, keys and preference names shared by the screens. The three URLs are not final so
 * that a run can point them at another host.
 */
public class ApplicationConstants {

	public static String feedsUrl = "http://www.solsalin.example/feed/";
	// The locale string, e.g. "it_IT", is appended to this address.
	public static String oceanMasterUrl = "http://tracking.solsalin.example/?lang=";
	public static String videoUrl = "http://video.solsalin.example/feeds/videos.xml";

	// The app's own registrations replace these values.
	public static final String YouTubeAPIKey = "SOLSALIN_YOUTUBE_API_KEY";
	public static final String TWITTER_CONSUMER_KEY = "SOLSALIN_CONSUMER_KEY";
	public static final String TWITTER_CONSUMER_SECRET = "SOLSALIN_CONSUMER_SECRET";

	// The manifest routes this address to TwitterActivity.
	public static final String TWITTER_CALLBACK_URL = "oauth://solsalin";
	/**
	 * The name of the callback query parameter that carries the OAuth verifier.
	 */
	public static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";

	// Keys in the "MyPref" shared preferences
	public static final String PREF_KEY_TWITTER_LOGIN = "isTwitterLoggedIn";
	public static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
	public static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
	/**
	 * Holds a language code such as "it" or "en", which Utility.getLocale reads.
	 */
	public static final String PREF_KEY_LINGUA = "lingua";
}
