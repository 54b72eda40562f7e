/*
 * Static helpers used by the screens: cached Lato typefaces, the locale saved in the "MyPref"
 * preferences, a press animation, the crews CSV reader, and converters that turn feed dates and
 * ages into short localized labels. The date helpers return the raw input when it doesn't parse,
 * so callers always get a string they can show. getLocale reads the preference on every call, so a
 * newly saved language is used by the next label.
 */
package com.solsalin.shared;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.animation.AlphaAnimation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Fonts, the app language, date labels and the crews file, shared by the screens.
 */
public class Utility {

	/**
	 * Keyed by asset path and filled only by getFont, whose lock guards the map.
	 */
	private static HashMap<String, Typeface> fonts = new HashMap<String, Typeface>();

	public static Typeface getLatoRegular(Context ctx) {
		return getFont(ctx, "fonts/Lato-Regular.ttf");
	}

	public static Typeface getLatoLight(Context ctx) {
		return getFont(ctx, "fonts/Lato-Light.ttf");
	}

	public static Typeface getLatoBold(Context ctx) {
		return getFont(ctx, "fonts/Lato-Bold.ttf");
	}

	// Each font is read from the assets once.
	private static synchronized Typeface getFont(Context ctx, String path) {
		Typeface font = fonts.get(path);
		if (font == null) {
			// Only the first call for a path loads the font; later calls return the same Typeface.
			font = Typeface.createFromAsset(ctx.getAssets(), path);
			fonts.put(path, font);
		}
		return font;
	}

	/**
	 * The language chosen in SettingsActivity, Italian until one is saved.
	 */
	public static Locale getLocale(Context ctx) {
		// The saved value is used as a language code with no country, e.g. "en" gives
		// Locale("en").
		return new Locale(ctx.getSharedPreferences("MyPref", Context.MODE_PRIVATE)
				.getString(ApplicationConstants.PREF_KEY_LINGUA, "it"));
	}

	/**
	 * Dims the view and brings it back, as a sign that the press was taken.
	 */
	public static void buttonEffect(View button) {
		AlphaAnimation effect = new AlphaAnimation(0.3f, 1.0f);
		effect.setDuration(200);
		button.startAnimation(effect);
	}

	/**
	 * Reads assets/imbarcazioni.csv: a header line of names, then one boat a line, fields split by
	 * ";". Each line becomes a map from the header's names to its fields.
	 */
	public static ArrayList<HashMap<String, String>> loadImbarcazioni(Context ctx) throws IOException {
		ArrayList<HashMap<String, String>> imbarcazioni = new ArrayList<HashMap<String, String>>();
		// Opening the asset throws IOException if it is missing; once the reader exists, the
		// finally below closes it.
		BufferedReader reader = new BufferedReader(new InputStreamReader(ctx.getAssets().open("imbarcazioni.csv"), "UTF-8"));
		try {
			String[] header = reader.readLine().split(";");
			String line;
			while ((line = reader.readLine()) != null) {
				// Blank lines are skipped so they don't add empty maps.
				if (line.trim().length() == 0) {
					continue;
				}
				// split drops trailing empty fields, e.g. "a;b;;" gives two fields, so such
				// columns are left out of the map rather than stored empty.
				String[] fields = line.split(";");
				HashMap<String, String> imbarcazione = new HashMap<String, String>();
				// The loop stops at the shorter of header and line: extra fields are dropped, and
				// a short line leaves the remaining keys out.
				for (int i = 0; i < header.length && i < fields.length; i++) {
					imbarcazione.put(header[i].trim(), fields[i].trim());
				}
				imbarcazioni.add(imbarcazione);
			}
		} finally {
			reader.close();
		}
		return imbarcazioni;
	}

	/**
	 * An RSS date such as "Sun, 02 Nov 2014 13:00:00 +0100" as weekday, day, month and year in the
	 * given language.
	 */
	public static String dateformatWithDay(Context ctx, String pubDate, Locale locale) {
		return formatRssDate(pubDate, "EEEE dd MMMM yyyy", locale);
	}

	/**
	 * An RSS date as "dd MMM yy" in the given language.
	 */
	public static String dateformatDDMMMyy(Context ctx, String pubDate, Locale locale) {
		return formatRssDate(pubDate, "dd MMM yy", locale);
	}

	private static String formatRssDate(String pubDate, String pattern, Locale locale) {
		try {
			// Parsed in English because RSS day and month names are English, whatever the display
			// language.
			Date date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH).parse(pubDate);
			return new SimpleDateFormat(pattern, locale).format(date);
		} catch (ParseException e) {
			// Input that doesn't parse is returned unchanged.
			return pubDate;
		}
	}

	/**
	 * A video feed date such as "2014-11-02T13:00:00+00:00" as day and short month, in the app
	 * language.
	 */
	public static String showMonthAndDay(Context ctx, String published) {
		return formatVideoDate(ctx, published, "dd MMM");
	}

	public static String showMonthAndDayAndYear(Context ctx, String published) {
		return formatVideoDate(ctx, published, "dd MMMM yyyy");
	}

	// Only the leading calendar date is read, so the day does not move with the time zone.
	private static String formatVideoDate(Context ctx, String published, String pattern) {
		try {
			// parse reads only what the pattern needs, so "2014-11-02T13:00:00+00:00" gives 2 Nov
			// 2014 at midnight in the device's zone, which "dd MMM" then formats as day and short
			// month.
			Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(published);
			return new SimpleDateFormat(pattern, getLocale(ctx)).format(date);
		} catch (ParseException e) {
			return published;
		}
	}

	public static Date dateForTweet(long millis) {
		return new Date(millis);
	}

	/**
	 * How long ago the date was: "45s", "12m", "3h" or "2d".
	 */
	public static String createLabelTimePost(Date date) {
		// Whole seconds, rounded down: 5400 s gives 5400/3600 = "1h", and 200000 s gives "2d". A
		// date in the future gives a negative count and takes the first branch, e.g. "-30s".
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (seconds < 60) {
			return seconds + "s";
		}
		if (seconds < 3600) {
			return seconds / 60 + "m";
		}
		if (seconds < 86400) {
			return seconds / 3600 + "h";
		}
		return seconds / 86400 + "d";
	}

	public static int getPxDensity(int dp, Context ctx) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 1.5 is 15.0
		// + 0.5, giving 15; at density 1.33 it is 13.3 + 0.5, giving 13.
		return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
	}
}
