/*
 * Robolectric tests of SettingsActivity's language list. Clicking the French row must retitle the
 * screen, move the check, save and apply "fr", and survive a rebuild. A code saved beforehand must
 * check its own row, or row 0 when no row has that code.
 */
package com.solsalin.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solsalin.R;
import com.solsalin.shared.ApplicationConstants;
import com.solsalin.shared.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

	/**
	 * Inflates a fresh view for each position through the adapter instead of reading the
	 * ListView's children, so layout need not have run. It returns the last index whose check_img
	 * is VISIBLE, or -1 when none is.
	 */
	private static int checkedRow(SettingsActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.listaLingue);
		int checked = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getView(i, null, list).findViewById(R.id.check_img).getVisibility() == View.VISIBLE) {
				checked = i;
			}
		}
		return checked;
	}

	@Test
	public void choosingALanguageRedrawsChecksSavesAndIsRestored() {
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.listaLingue);
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Français", ((TextView) row.findViewById(R.id.lingua)).getText().toString());
		assertEquals(0, checkedRow(activity));

		shadowOf(list).performItemClick(2);
		assertEquals("LANGUE", ((TextView) activity.findViewById(R.id.titolo_settings)).getText().toString());
		assertEquals(2, checkedRow(activity));
		assertEquals("fr", prefs.getString(ApplicationConstants.PREF_KEY_LINGUA, null));
		assertEquals("fr", Utility.getLocale(activity).getLanguage());

		assertEquals(2, checkedRow(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
	}

	@Test
	public void savedLanguagePicksItsRowAndAnyOtherPicksItalian() {
		String[] saved = {"it", "en", "fr", "de"};
		// Parallel to saved: "de" has no row, so like any other unlisted code it is expected on
		// row 0, the Italian one.
		int[] rows = {0, 1, 2, 0};
		for (int i = 0; i < saved.length; i++) {
			// commit writes at once, so the activity built on the next line already reads this
			// value.
			prefs.edit().putString(ApplicationConstants.PREF_KEY_LINGUA, saved[i]).commit();
			assertEquals(saved[i], rows[i], checkedRow(Robolectric.buildActivity(SettingsActivity.class).setup().get()));
		}
	}
}
