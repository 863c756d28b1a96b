/*
 * Full-screen settings screen whose seek bar sets preference xx91 (0-30, default 30);
 * ClockRenderer adds 40 to it to size its text. Each progress change is committed at once and
 * echoed in a TextView. A banner ad is added to mainLayout1 only when Global.isNetworkConnected
 * reports a connection. An interstitial is requested when the user lifts off the seek bar, presses
 * back, or returns to the screen.
 */
package com.pellavan.ledminimalclock;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ClockSizeActivity extends Activity {
	
	SharedPreferences prefs;
	SeekBar clock_size_seek_bar;
	TextView clock_size_last_digit;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.yr4);
		
		interstitialAds = new InterstitialAd(ClockSizeActivity.this);
		interstitialAds.setAdUnitId(Global.interstitial);
		adRequest = new AdRequest.Builder().build();
		
		// Any failure while building or adding the banner is caught here, and the rest of the
		// screen still works.
		try {
			if (Global.isNetworkConnected(getApplicationContext())) {
				AdView mAdView = new AdView(getApplicationContext());  //initializing admob object
				mAdView.setAdUnitId(Global.banner1);
				mAdView.setAdSize(AdSize.BANNER);
				RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.mainLayout1);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				layout.addView(mAdView, params);
				AdRequest adRequest = new AdRequest.Builder().build();
				mAdView.loadAd(adRequest);
			}
		}catch(Exception e) {}
		
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		
		clock_size_last_digit = (TextView)findViewById(R.id.clock_size_last_digit);
		
		clock_size_seek_bar = (SeekBar)findViewById(R.id.clock_size_seek_bar);		
		// The max is set before the stored value, so setProgress clamps it against 30 rather than
		// the default maximum.
		clock_size_seek_bar.setMax(30);
		clock_size_seek_bar.setProgress(prefs.getInt("xx91", 30));
		clock_size_last_digit.setText(""+prefs.getInt("xx91", 30));
		
		// The listener is attached after the saved value is restored, so restoring it does not
		// rewrite the preference.
		clock_size_seek_bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				loadAds();
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// commit writes synchronously on every step of the drag, so ClockRenderer sees the
				// new size on its next frame.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("xx91", progress);
				editor.commit();
				
				clock_size_last_digit.setText(""+progress);
			}
		});

	}
	
	public void onBackPressed() {
		super.onBackPressed();
		loadAds();
	}
	
	/**
	 * loadAd starts an asynchronous request, so the isLoaded check right after it shows an
	 * interstitial only if one is already loaded, such as from an earlier call.
	 */
	public void loadAds() {
		interstitialAds.loadAd(adRequest);	
		if (interstitialAds.isLoaded()) {interstitialAds.show();}
	}
	
	/**
	 * Both are created in onCreate, which must run before loadAds is used.
	 */
	InterstitialAd interstitialAds;
	AdRequest adRequest;
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
		loadAds();
	};

}
