/*
 * Stand-in for Twitter's REST v1.1 and OAuth 1.0a server, which cannot be had here. A JDK HTTP
 * server on 127.0.0.1 serves the endpoints that twitter4j 4.0.7 calls for this app and keeps its
 * tweets, favourites and retweets in memory. Its sign-in page approves at once, and it checks
 * tokens but not signatures. Runs point twitter4j at it with the twitter4j.* system properties.
 */
package twitterserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterServer {

	/** The account that signs in through this server. */
	public static final String READER = "solsalin_fan";

	private final HttpServer server;
	/** Newest first. */
	private final List<Tweet> tweets = new ArrayList<Tweet>();
	private final Map<String, String> users = new HashMap<String, String>();
	private final Map<String, String[]> requestTokens = new HashMap<String, String[]>();
	private final Map<String, String> accessTokens = new HashMap<String, String>();
	private long nextId = 1000;

	private static class Tweet {
		long id;
		String author;
		String text;
		Date createdAt;
		String media;
		Tweet retweetOf;
		/**
		 * There is one favorited flag and one retweeted flag per tweet, shared by every token. On
		 * Twitter these fields are relative to the authenticating account.
		 */
		boolean favorited;
		boolean retweeted;
		int retweetCount;
	}

	public TwitterServer() throws IOException {
		users.put("A_MuraOfficial", "Andrea Mura");
		users.put("VelaNews", "Vela News");
		users.put("RhumFan", "Rhum Fan");
		users.put(READER, "Solsalin Fan");
		long now = System.currentTimeMillis();
		// 90 tweets, oldest first: the skipper's, the #solsalin news and the #RDR2014 fans take
		// turns; every fourth carries a photo.
		for (int k = 1; k <= 90; k++) {
			String[] kinds = {"VelaNews:Aggiornamento %d #solsalin", "A_MuraOfficial:Diario di bordo %d #solsalin", "RhumFan:Che regata! %d #RDR2014"};
			String[] kind = kinds[k % 3].split(":");
			Tweet tweet = post(kind[0], String.format(kind[1], k), new Date(now - (91 - k) * 7 * 60000L));
			if (k % 4 == 0) {
				tweet.media = "http://media.solsalin.example/" + tweet.id + ".jpg";
			}
		}
		// the skipper's newest tweet but one is a retweet of the news before it
		Tweet news = find(nextId - 7);
		Tweet retweet = find(nextId - 6);
		retweet.retweetOf = news;
		retweet.text = "RT @" + news.author + ": " + news.text;
		// older tweets, on the second page of the skipper's timeline and of the #RDR2014 search, are
		// already favourites
		timeline("A_MuraOfficial").get(22).favorited = true;
		timeline("RhumFan").get(20).favorited = true;

		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					serve(exchange);
				} catch (JSONException e) {
					throw new IOException(e);
				}
			}
		});
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** Points twitter4j at this server. */
	public void pointTwitter4jHere() {
		System.setProperty("twitter4j.restBaseURL", baseUrl() + "1.1/");
		System.setProperty("twitter4j.oauth.requestTokenURL", baseUrl() + "oauth/request_token");
		System.setProperty("twitter4j.oauth.accessTokenURL", baseUrl() + "oauth/access_token");
		System.setProperty("twitter4j.oauth.authorizationURL", baseUrl() + "oauth/authorize");
		System.setProperty("twitter4j.oauth.authenticationURL", baseUrl() + "oauth/authenticate");
	}

	public synchronized boolean isFavorited(long id) {
		return find(id).favorited;
	}

	/** As when the reader takes the app's access away: the token is refused from now on. */
	public synchronized void revoke(String token) {
		accessTokens.remove(token);
	}

	public synchronized int retweetCount(long id) {
		return find(id).retweetCount;
	}

	private Tweet post(String author, String text, Date createdAt) {
		Tweet tweet = new Tweet();
		tweet.id = nextId++;
		tweet.author = author;
		tweet.text = text;
		tweet.createdAt = createdAt;
		tweets.add(0, tweet);
		return tweet;
	}

	private Tweet find(long id) {
		for (Tweet tweet : tweets) {
			if (tweet.id == id) {
				return tweet;
			}
		}
		return null;
	}

	private List<Tweet> timeline(String screenName) {
		List<Tweet> found = new ArrayList<Tweet>();
		for (Tweet tweet : tweets) {
			if (tweet.author.equalsIgnoreCase(screenName)) {
				found.add(tweet);
			}
		}
		return found;
	}

	private synchronized void serve(HttpExchange exchange) throws IOException, JSONException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> params = params(exchange);
		if (path.equals("/oauth/request_token")) {
			String token = UUID.randomUUID().toString();
			requestTokens.put(token, new String[] {params.get("oauth_callback"), UUID.randomUUID().toString()});
			answer(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
					+ "&oauth_callback_confirmed=true");
		} else if (path.equals("/oauth/authenticate") || path.equals("/oauth/authorize")) {
			String[] request = requestTokens.get(params.get("oauth_token"));
			if (request == null) {
				answer(exchange, 401, "text/plain", "Invalid request token");
				return;
			}
			// The reader approves at once: back to the app with a verifier.
			exchange.getResponseHeaders().set("Location", request[0] + "?oauth_token=" + params.get("oauth_token")
					+ "&oauth_verifier=" + request[1]);
			answer(exchange, 302, "text/plain", "");
		} else if (path.equals("/oauth/access_token")) {
			String[] request = requestTokens.get(params.get("oauth_token"));
			if (request == null || !request[1].equals(params.get("oauth_verifier"))) {
				answer(exchange, 401, "text/plain", "Invalid request token or verifier");
				return;
			}
			requestTokens.remove(params.get("oauth_token"));
			String token = UUID.randomUUID().toString();
			accessTokens.put(token, READER);
			// user_id is fixed at 1 and the screen name is always READER, whichever request token
			// was approved. Twitter returns the id and name of the account that approved.
			answer(exchange, 200, "text/plain", "oauth_token=" + token + "&oauth_token_secret=" + UUID.randomUUID()
					+ "&user_id=1&screen_name=" + READER);
		} else if (!accessTokens.containsKey(params.get("oauth_token"))) {
			error(exchange, 401, 89, "Invalid or expired token.");
		} else {
			api(exchange, path.replaceFirst("^/1\\.1/", ""), params);
		}
	}

	private void api(HttpExchange exchange, String path, Map<String, String> params) throws IOException, JSONException {
		if (path.equals("statuses/user_timeline.json")) {
			int count = number(params.get("count"), 20);
			int page = number(params.get("page"), 1);
			List<Tweet> all = timeline(params.get("screen_name"));
			JSONArray statuses = new JSONArray();
			for (int i = (page - 1) * count; i < Math.min(all.size(), page * count); i++) {
				statuses.put(json(all.get(i)));
			}
			answer(exchange, 200, "application/json", statuses.toString());
		} else if (path.equals("search/tweets.json")) {
			String query = params.get("q");
			int count = number(params.get("count"), 15);
			long maxId = params.containsKey("max_id") ? Long.parseLong(params.get("max_id")) : Long.MAX_VALUE;
			JSONArray statuses = new JSONArray();
			long lowest = 0;
			for (Tweet tweet : tweets) {
				if (statuses.length() < count && tweet.id <= maxId
						&& tweet.text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT))) {
					statuses.put(json(tweet));
					lowest = tweet.id;
				}
			}
			String q = URLEncoder.encode(query, "UTF-8");
			// next_results is sent even when nothing matched, so a client can always ask for
			// another page. Twitter leaves this field out when no more results exist.
			JSONObject metadata = new JSONObject().put("completed_in", 0.001).put("count", count).put("query", q)
					.put("max_id", statuses.length() > 0 ? statuses.getJSONObject(0).getLong("id") : 0).put("since_id", 0)
					.put("refresh_url", "?q=" + q).put("next_results", "?max_id=" + (lowest - 1) + "&q=" + q);
			answer(exchange, 200, "application/json", new JSONObject().put("statuses", statuses)
					.put("search_metadata", metadata).toString());
		} else if (path.equals("favorites/create.json") || path.equals("favorites/destroy.json")) {
			Tweet tweet = find(Long.parseLong(params.get("id")));
			boolean create = path.startsWith("favorites/create");
			if (tweet == null) {
				error(exchange, 404, 144, "No status found with that ID.");
			} else if (tweet.favorited == create) {
				error(exchange, 403, 139, create ? "You have already favorited this status." : "Not a favourite.");
			} else {
				tweet.favorited = create;
				answer(exchange, 200, "application/json", json(tweet).toString());
			}
		} else if (path.matches("statuses/retweet/\\d+\\.json")) {
			Tweet original = find(Long.parseLong(path.replaceAll("\\D", "")));
			if (original == null) {
				error(exchange, 404, 144, "No status found with that ID.");
			} else if (original.retweeted) {
				error(exchange, 403, 327, "You have already retweeted this Tweet.");
			} else {
				original.retweeted = true;
				original.retweetCount++;
				Tweet retweet = post(READER, "RT @" + original.author + ": " + original.text, new Date());
				retweet.retweetOf = original;
				answer(exchange, 200, "application/json", json(retweet).toString());
			}
		} else {
			error(exchange, 404, 34, "Sorry, that page does not exist.");
		}
	}

	private JSONObject json(Tweet tweet) throws JSONException {
		SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		JSONObject user = new JSONObject().put("id", Math.abs(tweet.author.hashCode())).put("screen_name", tweet.author)
				.put("name", users.get(tweet.author))
				.put("profile_image_url", "http://media.solsalin.example/avatar/" + tweet.author + ".png");
		Tweet shown = tweet.retweetOf != null ? tweet.retweetOf : tweet;
		JSONObject json = new JSONObject().put("id", tweet.id).put("text", tweet.text).put("user", user)
				.put("created_at", format.format(tweet.createdAt)).put("favorited", shown.favorited)
				.put("retweeted", shown.retweeted).put("retweet_count", shown.retweetCount);
		if (tweet.media != null) {
			JSONObject media = new JSONObject().put("id", tweet.id).put("type", "photo").put("indices", new JSONArray("[0,1]"))
					.put("media_url", tweet.media).put("media_url_https", tweet.media.replace("http:", "https:"))
					.put("url", tweet.media).put("expanded_url", tweet.media).put("display_url", tweet.media)
					.put("sizes", new JSONObject());
			json.put("entities", new JSONObject().put("media", new JSONArray().put(media)));
		}
		if (tweet.retweetOf != null) {
			json.put("retweeted_status", json(tweet.retweetOf));
		}
		return json;
	}

	/** Query, form body and OAuth header parameters together. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		decode(exchange.getRequestURI().getRawQuery(), params);
		InputStream body = exchange.getRequestBody();
		decode(new String(body.readAllBytes(), StandardCharsets.UTF_8), params);
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization != null) {
			Matcher m = Pattern.compile("(oauth_\\w+)=\"([^\"]*)\"").matcher(authorization);
			while (m.find()) {
				params.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
			}
		}
		return params;
	}

	private static void decode(String encoded, Map<String, String> params) throws IOException {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
	}

	private static int number(String value, int otherwise) {
		return value == null ? otherwise : Integer.parseInt(value);
	}

	private static void error(HttpExchange exchange, int status, int code, String message) throws IOException {
		answer(exchange, status, "application/json", "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}");
	}

	private static void answer(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + ";charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
