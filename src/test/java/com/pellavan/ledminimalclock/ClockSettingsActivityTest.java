/*
 * Uses ClockSettingsActivity through its preference list as a user would. It then reads back the
 * default SharedPreferences, started intents, dialogs and toasts through Robolectric shadows. The
 * tests fix how preference keys map to the short keys the renderer reads: the switches go to xx1
 * to xx4 in order, the colours to zz1 to zz6, the date layout to xx101 and the clock size to xx91.
 */
package com.pellavan.ledminimalclock;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClockSettingsActivityTest {

	/**
	 * setupActivity runs create, start and resume, so the list and any banner exist before each
	 * test.
	 */
	private ClockSettingsActivity activity = Robolectric.setupActivity(ClockSettingsActivity.class);
	private SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

	/** Clicks a preference through the real list, as a user's tap does. */
	private void click(String key) {
		Preference preference = activity.findPreference(key);
		ListAdapter adapter = activity.getListView().getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The match is by identity, because the adapter returns the Preference objects
			// themselves; a key with no row is silently left unclicked.
			if (adapter.getItem(i) == preference)
				activity.getListView().performItemClick(null, i, adapter.getItemId(i));
		}
		// Idling runs whatever the click posted to the main looper, so dialogs and started
		// activities are in place before the assertions.
		shadowOf(getMainLooper()).idle();
	}

	private static int banners(ClockSettingsActivity activity) {
		// Only direct children of mainLayout1 are counted, so a banner nested deeper would not be
		// counted.
		RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.mainLayout1);
		int banners = 0;
		for (int i = 0; i < layout.getChildCount(); i++) {
			if (layout.getChildAt(i) instanceof AdView)
				banners++;
		}
		return banners;
	}

	@Test
	public void opensWithPreferencesAndBannerOnlyWhileNetworkIsUp() {
		// Every preference on the screen must have exactly one row in the list.
		assertEquals(activity.getPreferenceScreen().getPreferenceCount(), activity.getListView().getCount());
		assertEquals(1, banners(activity));

		Context app = RuntimeEnvironment.getApplication();
		// The active network is cleared before a second activity is built, which shows the banner
		// is decided once, at creation.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals(0, banners(Robolectric.setupActivity(ClockSettingsActivity.class)));
	}

	@Test
	public void switchesAreCopiedToShortKeys() {
		String[] keys = { ClockSettingsActivity.GLOW_SHOW_OR_NOT, ClockSettingsActivity.USE_DAY_NAME_OR_NOT,
				ClockSettingsActivity.USE_FULL_FORMAT_OR_NOT, ClockSettingsActivity.USE_DATE_OR_NOT };
		for (int i = 0; i < keys.length; i++) {
			click(keys[i]);
			// One click must turn the switch off, so each switch starts checked. The value is read
			// with a default of true, so a missing xx key also fails.
			assertFalse(keys[i], prefs.getBoolean("xx" + (i + 1), true));
			assertFalse(keys[i], ((CheckBoxPreference) activity.findPreference(keys[i])).isChecked());
		}
	}

	@Test
	public void colourOkStoresUnderItsKeyAndCancelStoresNothing() {
		String[][] colours = { { ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_SECOND_DIGIT, "zz1" },
				{ ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_SECOND_FILL, "zz2" },
				{ ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_SECOND, "zz3" },
				{ ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_BORDER, "zz4" },
				{ ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_BGCOLOR, "zz5" },
				{ ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_SECOND_DIGIT_CLOCK, "zz6" } };
		for (String[] colour : colours) {
			click(colour[0]);
			// Cancel comes first and must write nothing. After that, OK must store the dialog's
			// colour.
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(getMainLooper()).idle();
			assertFalse(colour[1], prefs.contains(colour[1]));

			click(colour[0]);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(getMainLooper()).idle();
			// The colour the dialog offers when left untouched must be Color.GREEN. The default of
			// 0 makes a missing key fail.
			assertEquals(colour[1], Color.GREEN, prefs.getInt(colour[1], 0));
		}
	}

	@Test
	public void shareSendsAppNameAndStoreLink() {
		click(ClockSettingsActivity.SHARE_APP);
		// Share opens a chooser that wraps the ACTION_SEND intent, so the send intent is taken
		// from EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String text = send.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains(activity.getString(R.string.app_name)));
		assertTrue(text, text.contains("id=com.pellavan.ledminimalclock"));
	}

	@Test
	public void storeLinksOpenTheStoreOrToastWithoutOne() {
		String[][] links = { { ClockSettingsActivity.RATE_APP, "market://details?id=com.pellavan.ledminimalclock" },
				{ ClockSettingsActivity.MORE_APP, "market://search?q=pub:Sample+Studio" } };
		for (String[] link : links) {
			click(link[0]);
			// getNextStartedActivity consumes the intent it returns, so each link is checked
			// against its own.
			assertEquals(link[1], shadowOf(activity).getNextStartedActivity().getDataString());
		}
		// From here on, an intent that no activity resolves makes startActivity throw. The
		// activity must handle that by showing the toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (String[] link : links) {
			// The reset makes sure the toast read below comes from this click.
			ShadowToast.reset();
			click(link[0]);
			assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void dateLayoutIsStoredAsInt() {
		click(ClockSettingsActivity.DATE_FORMAT);
		// Items are zero-based, so the tenth item, index 9, must be stored as layout 10.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(9);
		shadowOf(getMainLooper()).idle();
		assertEquals(10, prefs.getInt("xx101", 0));
	}

	@Test
	public void clockSizeBarStoresAndShowsItsValue() {
		// This key is written out here rather than taken from a constant, and it opens
		// ClockSizeActivity instead of a dialog.
		click("clocksize");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ClockSizeActivity.class.getName(), intent.getComponent().getClassName());
		// Building from the captured intent starts the activity just as the click would have
		// started it.
		ClockSizeActivity size = Robolectric.buildActivity(ClockSizeActivity.class, intent).setup().get();
		SeekBar bar = (SeekBar) size.findViewById(R.id.clock_size_seek_bar);
		TextView digit = (TextView) size.findViewById(R.id.clock_size_last_digit);
		assertEquals(30, bar.getProgress());
		// A change made from code still reaches the bar's listener, which must store the value and
		// update the label straight away.
		bar.setProgress(12);
		assertEquals(12, prefs.getInt("xx91", 30));
		assertEquals("12", digit.getText().toString());
	}
}
