/*
 * Provides the clock's settings screen. It inflates the preference XML and attaches listeners that
 * copy each choice into extra short keys in the default SharedPreferences. Colour preferences open
 * a picker dialog whose result goes to a "zz" key, while the toggles and the date format go
 * through one change listener that writes "xx" keys. Every write is committed and then followed by
 * loadAds(), which back press and restart also call, so the interstitial reuses the one AdRequest
 * built in onCreate. sharedPrefs must be assigned in onCreate before any listener fires.
 */
package com.pellavan.ledminimalclock;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import yuku.ambilwarna.AmbilWarnaDialog;

public class ClockSettingsActivity extends PreferenceActivity {
	public static final String GLOW_SHOW_OR_NOT = "useglowornot";
	public static final String USE_DAY_NAME_OR_NOT = "usedaynameornot";
	public static final String USE_FULL_FORMAT_OR_NOT = "usefullformatornot";
	public static final String USE_DATE_OR_NOT = "usedateornot";
	public static final String COLOR_OF_MAIN_CLOCK_SECOND_DIGIT_CLOCK = "colorofmainclockseconddigitclock";
	public static final String COLOR_OF_MAIN_CLOCK_BGCOLOR = "colorofmainclockbgcolor";
	public static final String COLOR_OF_MAIN_CLOCK_SECOND_DIGIT = "colorofmainclockseconddigit";
	public static final String COLOR_OF_MAIN_CLOCK_SECOND_FILL = "colorofmainclocksecondfill";
	public static final String COLOR_OF_MAIN_CLOCK_BORDER = "colorofmainclockborder";
	public static final String COLOR_OF_MAIN_CLOCK_SECOND = "colorofmainclocksecond";
	public static final String MORE_APP = "moreapp";
	public static final String RATE_APP = "rateapp";
	public static final String SHARE_APP = "shareapp";
	public static final String DATE_FORMAT = "dateformat";
	/**
	 * Built once in onCreate and reused by every loadAds() call.
	 */
	AdRequest adRequest1;
	Preference p_day_name, p_glow, p_full_format, p_date, shareapp, moreapp,
			rateapp;
	/**
	 * Default SharedPreferences, assigned in onCreate; every listener and dialog callback writes
	 * through it.
	 */
	SharedPreferences sharedPrefs;
	/**
	 * Interstitial created in onCreate with Global.interstitial; loadAds() both requests and shows
	 * it.
	 */
	InterstitialAd interstitialAds;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// findPreference below only finds keys declared in R.xml.prefs; a missing key returns null
		// and the listener call that follows it would throw.
		addPreferencesFromResource(R.xml.prefs);
		setContentView(R.layout.activity_settings);

		interstitialAds = new InterstitialAd(
				ClockSettingsActivity.this);
		interstitialAds.setAdUnitId(Global.interstitial);
		adRequest1 = new AdRequest.Builder().build();

		// The banner is added only when Global.isNetworkConnected reports a connection, and any
		// exception while building or attaching it is caught and ignored so the rest of onCreate
		// still runs.
		try {
			if (Global.isNetworkConnected(getApplicationContext())) {
				AdView mAdView = new AdView(getApplicationContext());
				mAdView.setAdUnitId(Global.banner1);
				mAdView.setAdSize(AdSize.BANNER);
				RelativeLayout v = (RelativeLayout) findViewById(R.id.mainLayout1);

				// Full width and its own height; no alignment rule is set, so the banner takes
				// RelativeLayout's default top-left position.
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);

				v.addView(mAdView, rlp);

				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);

			}
		} catch (Exception ex) {
		}

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Load the value from sharedPrefs
		Global.enabledFlag = sharedPrefs.getBoolean("xx3", true);

		// Each of the six colour preferences is kept in a static Global field and opens its own
		// picker on click; returning false leaves the click to the framework's default handling.
		Global.firstPreference = findPreference(ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_SECOND_DIGIT_CLOCK);
		Global.firstPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						color_of_watch();

						return false;
					}
				});

		Global.secondPreference = findPreference(ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_BGCOLOR);
		Global.secondPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						color_of_bg();

						return false;
					}
				});

		Global.thirdPreference = findPreference(ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_BORDER);
		Global.thirdPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						color_of_watch_border();

						return false;
					}
				});

		Global.fourthPreference = findPreference(ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_SECOND);
		Global.fourthPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						color_of_second_border_colors();

						return false;
					}
				});

		Global.fifthPreference = findPreference(ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_SECOND_FILL);
		Global.fifthPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {

						color_of_second_fill();

						return false;
					}
				});

		Global.sixthPreference = findPreference(ClockSettingsActivity.COLOR_OF_MAIN_CLOCK_SECOND_DIGIT);
		Global.sixthPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
					public boolean onPreferenceClick(Preference preference) {
						color_of_watch_digits();
						return false;
					}
				});

		// The toggles and the date-format list share prefChangeListener, which is already non-null
		// here because instance field initialisers run before onCreate.
		p_day_name = findPreference(ClockSettingsActivity.USE_DAY_NAME_OR_NOT);
		p_day_name.setOnPreferenceChangeListener(prefChangeListener);
		p_glow = findPreference(ClockSettingsActivity.GLOW_SHOW_OR_NOT);
		p_glow.setOnPreferenceChangeListener(prefChangeListener);
		p_full_format = findPreference(ClockSettingsActivity.USE_FULL_FORMAT_OR_NOT);
		p_full_format.setOnPreferenceChangeListener(prefChangeListener);
		p_date = findPreference(ClockSettingsActivity.USE_DATE_OR_NOT);
		p_date.setOnPreferenceChangeListener(prefChangeListener);
		findPreference(ClockSettingsActivity.DATE_FORMAT).setOnPreferenceChangeListener(prefChangeListener);

		shareapp = findPreference(SHARE_APP);
		shareapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// The ACTION_SEND text is a dash, the app name, then the store listing address for
				// this package on a new line, offered through a chooser titled with the app name.
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, "-"
						+ getApplicationContext().getResources().getString(
								R.string.app_name)
						+ "\n(https://play.google.com/store/apps/details?id="
						+ getPackageName() + ")");
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent,
						getApplicationContext().getResources().getString(
								R.string.app_name)));

				return false;

			}
		});
		moreapp = findPreference(MORE_APP);
		moreapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// A market: URI needs an app that handles it; without one startActivity throws
				// ActivityNotFoundException, which the catch turns into a long toast instead of a
				// crash.
				Uri uri = Uri.parse("market://search?q=pub:Sample+Studio");
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ClockSettingsActivity.this,
							"You don't have Google Play installed",
							Toast.LENGTH_LONG).show();
				}
				return false;

			}
		});
		rateapp = findPreference(RATE_APP);
		rateapp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference preference) {
				// Opens this package's own store page, with the same toast fallback when no app
				// handles the URI.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(myAppLinkToMarket);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ClockSettingsActivity.this,
							"You don't have Google Play installed",
							Toast.LENGTH_LONG).show();
				}
				return false;

			}
		});

	}

	/**
	 * The picker starts at Color.GREEN, not at the stored colour; OK saves the chosen int under
	 * "zz1", and the SECOND_DIGIT preference leads here. Both OK and cancel end in loadAds().
	 */
	protected void color_of_watch_digits() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(
				ClockSettingsActivity.this, Color.GREEN,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {
						SharedPreferences.Editor editor = sharedPrefs.edit();

						editor.putInt("zz1", color); // value to store
						// commit() writes synchronously, so the value is stored before loadAds()
						// runs.
						editor.commit();
						loadAds();

					}

					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
						loadAds();
					}

				});

		dialog.show();

	}

	/**
	 * Works like the digit picker but stores under "zz2"; reached from the SECOND_FILL preference.
	 */
	protected void color_of_second_fill() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(
				ClockSettingsActivity.this, Color.GREEN,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {
						SharedPreferences.Editor editor = sharedPrefs.edit();

						editor.putInt("zz2", color); // value to store
						editor.commit();
						loadAds();
					}

					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
						loadAds();
					}

				});

		dialog.show();

	}

	/**
	 * Works like the digit picker but stores under "zz3"; reached from the SECOND preference.
	 */
	protected void color_of_second_border_colors() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(
				ClockSettingsActivity.this, Color.GREEN,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {

						SharedPreferences.Editor editor = sharedPrefs.edit();

						editor.putInt("zz3", color); // value to store
						editor.commit();
						loadAds();

					}

					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
						loadAds();
					}

				});

		dialog.show();

	}

	/**
	 * Works like the digit picker but stores under "zz4"; reached from the BORDER preference.
	 */
	protected void color_of_watch_border() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(
				ClockSettingsActivity.this, Color.GREEN,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {
						SharedPreferences.Editor editor = sharedPrefs.edit();

						editor.putInt("zz4", color); // value to store
						editor.commit();
						loadAds();

					}

					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
						loadAds();
					}

				});

		dialog.show();

	}

	/**
	 * Works like the digit picker but stores under "zz5"; reached from the BGCOLOR preference.
	 */
	protected void color_of_bg() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(
				ClockSettingsActivity.this, Color.GREEN,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {
						SharedPreferences.Editor editor = sharedPrefs.edit();

						editor.putInt("zz5", color); // value to store
						editor.commit();
						loadAds();

					}

					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
						loadAds();
					}

				});

		dialog.show();

	}

	/**
	 * Works like the digit picker but stores under "zz6"; reached from the SECOND_DIGIT_CLOCK
	 * preference.
	 */
	protected void color_of_watch() {
		AmbilWarnaDialog dialog = new AmbilWarnaDialog(
				ClockSettingsActivity.this, Color.GREEN,
				new AmbilWarnaDialog.OnAmbilWarnaListener() {
					public void onOk(AmbilWarnaDialog dialog, int color) {
						SharedPreferences.Editor editor = sharedPrefs.edit();

						editor.putInt("zz6", color); // value to store
						editor.commit();
						loadAds();

					}

					public void onCancel(AmbilWarnaDialog dialog) {
						// cancel was selected by the user
						loadAds();
					}

				});

		dialog.show();

	}

	/**
	 * Returns true for the five keys it handles, so the framework also saves newValue under the
	 * preference's own key; for any other key it returns false and the change is rejected.
	 */
	private Preference.OnPreferenceChangeListener prefChangeListener = new Preference.OnPreferenceChangeListener() {

		public boolean onPreferenceChange(Preference preference,
				Object newValue) {
			boolean flag = false;
			if (GLOW_SHOW_OR_NOT.equals(preference.getKey())) {

				// The cast assumes newValue is a Boolean; any other type throws ClassCastException
				// before anything is written.
				boolean bv = ((Boolean) newValue).booleanValue();
				SharedPreferences.Editor editor = sharedPrefs.edit();

				editor.putBoolean("xx1", bv); // value to store
				editor.commit();
				loadAds();

				// Each branch copies the new boolean to its short key: glow to "xx1", day name to
				// "xx2", full format to "xx3", date to "xx4"; the date layout goes to "xx101" as an int.
				flag = true;
			} 
			else if (USE_DAY_NAME_OR_NOT.equals(preference
					.getKey())) {

				boolean bv = ((Boolean) newValue).booleanValue();
				SharedPreferences.Editor editor = sharedPrefs.edit();

				editor.putBoolean("xx2", bv); // value to store
				editor.commit();
				loadAds();
				flag = true;
			} 
			else if (USE_FULL_FORMAT_OR_NOT.equals(preference
					.getKey())) {

				boolean bv = ((Boolean) newValue).booleanValue();
				SharedPreferences.Editor editor = sharedPrefs.edit();

				editor.putBoolean("xx3", bv); // value to store
				editor.commit();
				loadAds();
				flag = true;
			} 
			else if (USE_DATE_OR_NOT.equals(preference
					.getKey())) {

				boolean bv = ((Boolean) newValue).booleanValue();
				SharedPreferences.Editor editor = sharedPrefs.edit();

				editor.putBoolean("xx4", bv); // value to store
				editor.commit();
				loadAds();
				flag = true;
			}
			else if (DATE_FORMAT.equals(preference.getKey())) {
				SharedPreferences.Editor editor = sharedPrefs.edit();
				// The list value arrives as a String and is parsed to an int, e.g. "2" is stored
				// as 2; a non-numeric entry throws NumberFormatException before the commit.
				editor.putInt("xx101", Integer.parseInt((String) newValue)); // value to store
				editor.commit();
				loadAds();
				flag = true;
			}
			return flag;
		}
	};

	@Override
	public void onBackPressed() {

		// loadAds() runs after super.onBackPressed(), so the activity's finish has already been
		// requested when the ad is requested.
		super.onBackPressed();
		loadAds();
	}

	/**
	 * Each call issues loadAd with the shared request and then checks isLoaded() at once; the
	 * interstitial is shown only if it is reported loaded at that moment, otherwise the call
	 * returns without showing anything.
	 */
	public void loadAds() {

		interstitialAds.loadAd(adRequest1);
		if (interstitialAds.isLoaded()) {
			interstitialAds.show();

		}
	}

	@Override
	protected void onRestart() {

		// Runs when the activity comes back after being stopped, such as on return from the store
		// or the share chooser, so those returns also call loadAds().
		super.onRestart();
		loadAds();
	}
}
