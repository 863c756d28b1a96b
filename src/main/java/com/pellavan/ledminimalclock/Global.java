package com.pellavan.ledminimalclock;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.Preference;

/**
 * Application subclass holding process-wide static state that lives as long as the process and is
 * shared by every component. It holds the hand angles ClockRenderer writes in updateHands and
 * reads back in draw, the ad unit IDs ClockSizeActivity gives its AdView and InterstitialAd, and a
 * connectivity check.
 */
public class Global extends Application{
	/**
	 * secondsAngle is the current second times 6 degrees (0-354); handAngle is the same plus 90,
	 * used for the dot position.
	 */
	public static 	float secondsAngle;
	public static float handAngle;
	
	public static String banner1 = "YOUR_BANNER_AD_UNIT_ID";
	public static String interstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	
	public static Boolean enabledFlag;
	
	public static String ExitURL = "http://ads.example/Grass/exit.xml";
	public static String HelptodeveloperURL = "http://ads.example/Grass/helptodev.xml";
	public static String TicktostartURL = "http://ads.example/Grass/ticktostart.xml";
	public static String TicktostartURL2 = "http://ads.example/Grass/ticktostart2.xml";
	public static String HoriZontal_URL = "http://ads.example/Grass/horizontalads.xml";
	public static String GIFT_URL = "http://ads.example/Grass/gifturl.xml";
	
	//GLOBAL HORIZONTAL APPS SETUP
		public static String appspackage = "";
		public static String appsname = "";
		public static String appslink = "";
		public static String appsicon = "";
		
		/**
		 * getActiveNetworkInfo is null when no network is active, giving false; a connection still
		 * being set up counts as connected.
		 */
		public static boolean isNetworkConnected(Context c) {  
	        ConnectivityManager cm =(ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);           
	        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();   
	    }
		
		public static Preference firstPreference;
		public static Preference secondPreference;
		public static Preference thirdPreference;
		public static Preference fourthPreference;
		public static Preference fifthPreference;
		public static Preference sixthPreference;

}
