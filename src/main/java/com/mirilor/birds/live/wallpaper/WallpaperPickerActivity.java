/*
 * Shows a full-screen picker of nine backgrounds plus a photo option, and stores the chosen
 * background in shared preferences under "firefly_bg" as "wp1" to "wp9". onCreate builds the
 * interstitial ad, requests it, loads the banner only when a network is reported, and wires every
 * label to onClick. onClick writes the choice, shows a toast and, on the first pick only, tries
 * the interstitial. Interstitial loading is retried at creation, after each close and whenever a
 * show finds no ad ready. The photo label instead opens a dialog that can launch the store app.
 */
package com.mirilor.birds.live.wallpaper;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Lets the user pick the live wallpaper background.
 */
public class WallpaperPickerActivity extends Activity implements OnClickListener{

	/**
	 * Opened at the end of onCreate; the single editor is reused by every click, and commit writes
	 * each choice before the toast appears.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	TextView txt_setphoto;
	
	private AdView mAdView;
	
   private InterstitialAd mInterstitialAd;
	
	/**
	 * Each label matches one stored value, so label N stores "wpN".
	 */
	TextView bgLabel1, bgLabel2, bgLabel3, bgLabel4, bgLabel5, bgLabel6, bgLabel7, bgLabel8, bgLabel9;

	/** Called with the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.q11);
		
		// Must be created before the first Ads_Get call, because Ads_Get uses mInterstitialAd
		// without a null check.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.ad_unit_id));
		// Requesting a new ad once one is closed means a later showInterstitial can find an ad
		// ready.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Ads_Get();
			}
		});
		
		Ads_Get();
		
		boolean isNetwork = AppConfig.isNetworkConnected(getApplicationContext());
		
                // With no network the banner is never looked up or loaded, so mAdView stays null.
                if(isNetwork)
                {
        		mAdView = findViewById(R.id.banner);
        		AdRequest adRequest = new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
        		mAdView.loadAd(adRequest);
                }

		txt_setphoto = findViewById(R.id.txt_setphoto);

		bgLabel1 = findViewById(R.id.txt_bg1);
		bgLabel2 = findViewById(R.id.txt_bg2);
		bgLabel3 = findViewById(R.id.txt_bg3);
		bgLabel4 = findViewById(R.id.txt_bg4);
		bgLabel5 = findViewById(R.id.txt_bg5);
		bgLabel6 = findViewById(R.id.txt_bg6);
		bgLabel7 = findViewById(R.id.txt_bg7);
		bgLabel8 = findViewById(R.id.txt_bg8);
		bgLabel9 = findViewById(R.id.txt_bg9);
		
		txt_setphoto.setOnClickListener(this);

		bgLabel1.setOnClickListener(this);
		bgLabel2.setOnClickListener(this);
		bgLabel3.setOnClickListener(this);
		bgLabel4.setOnClickListener(this);
		bgLabel5.setOnClickListener(this);
		bgLabel6.setOnClickListener(this);
		bgLabel7.setOnClickListener(this);
		bgLabel8.setOnClickListener(this);
		bgLabel9.setOnClickListener(this);

		// Set up last, but clicks cannot arrive before onCreate returns, so onClick always sees a
		// non-null editor.
		prefs = getApplicationContext().getSharedPreferences(FireflyWallpaper.prefsName, MODE_PRIVATE);
		prefsEditor = prefs.edit();
	}

/**
 * Cleared after the first background pick in this activity instance. Later picks never try an ad,
 * even if that first try found none loaded.
 */
boolean showInterstitialNext = true;
	@Override
	public void onClick(View v) {

		// Matched by view id; a view with any other id falls through and does nothing.
		if(v.getId() == R.id.txt_setphoto)
		{
			showDialog(this);
		}
		else if (v.getId() == R.id.txt_bg9) {
			// Example: tapping txt_bg9 stores "wp9", shows "Backgroung : 9" and, if it is the
			// first pick, tries the interstitial.
			prefsEditor.putString("firefly_bg", "wp9");
			prefsEditor.commit();
			Toast.makeText(getApplicationContext(), "Backgroung : 9", Toast.LENGTH_SHORT).show();
			if (showInterstitialNext) {
			showInterstitial();
			showInterstitialNext = false;
			}
		} else if (v.getId() == R.id.txt_bg8) {
			prefsEditor.putString("firefly_bg", "wp8");
			prefsEditor.commit();
			Toast.makeText(getApplicationContext(), "Backgroung : 8", Toast.LENGTH_SHORT).show();
			if (showInterstitialNext) {
			showInterstitial();
			showInterstitialNext = false;
			}
		} else if (v.getId() == R.id.txt_bg7) {
			prefsEditor.putString("firefly_bg", "wp7");
			prefsEditor.commit();
			Toast.makeText(getApplicationContext(), "Backgroung : 7", Toast.LENGTH_SHORT).show();
			if (showInterstitialNext) {
			showInterstitial();
			showInterstitialNext = false;
			}
		} else if (v.getId() == R.id.txt_bg6) {
			prefsEditor.putString("firefly_bg", "wp6");
			prefsEditor.commit();
			Toast.makeText(getApplicationContext(), "Backgroung : 6", Toast.LENGTH_SHORT).show();
			if (showInterstitialNext) {
			showInterstitial();
			showInterstitialNext = false;
			}
		} else if (v.getId() == R.id.txt_bg5) {
			prefsEditor.putString("firefly_bg", "wp5");
			prefsEditor.commit();
			Toast.makeText(getApplicationContext(), "Backgroung : 5", Toast.LENGTH_SHORT).show();
			if (showInterstitialNext) {
			showInterstitial();
			showInterstitialNext = false;
			}
		} else if (v.getId() == R.id.txt_bg4) {
			prefsEditor.putString("firefly_bg", "wp4");
			prefsEditor.commit();
			Toast.makeText(getApplicationContext(), "Backgroung : 4", Toast.LENGTH_SHORT).show();
			if (showInterstitialNext) {
			showInterstitial();
			showInterstitialNext = false;
			}
		} else if (v.getId() == R.id.txt_bg3) {
			prefsEditor.putString("firefly_bg", "wp3");
			prefsEditor.commit();
			Toast.makeText(getApplicationContext(), "Backgroung : 3", Toast.LENGTH_SHORT).show();
			if (showInterstitialNext) {
			showInterstitial();
			showInterstitialNext = false;
			}
		} else if (v.getId() == R.id.txt_bg2) {
			prefsEditor.putString("firefly_bg", "wp2");
			prefsEditor.commit();
			Toast.makeText(getApplicationContext(), "Backgroung : 2", Toast.LENGTH_SHORT).show();
			if (showInterstitialNext) {
			showInterstitial();
			showInterstitialNext = false;
			}
		} else if (v.getId() == R.id.txt_bg1) {
			prefsEditor.putString("firefly_bg", "wp1");
			prefsEditor.commit();
			Toast.makeText(getApplicationContext(), "Backgroung : 1", Toast.LENGTH_SHORT).show();
			if (showInterstitialNext) {
			showInterstitial();
			showInterstitialNext = false;
			}
		}

	}
	
	
		/**
		 * The dialog cannot be cancelled by back or an outside tap, so only the yes or no label
		 * closes it.
		 */
		public void showDialog(Activity activity) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.q15);
		
		// The yes label dismisses the dialog first, then opens the store listing with a market
		// URI, and catches the case where no app can handle that URI.
		TextView txtyes = dialog.findViewById(R.id.txtyes);
		txtyes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissed before the store intent starts so the dialog does not outlive the
				// activity's window. If no app handles the market scheme, a toast says so.
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.example.photowallpaper"));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "No app can open the store", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The no label only closes the dialog, and no preference is changed.
		TextView txtno = dialog.findViewById(R.id.txtno);
		txtno.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				
			}
		});
		
		dialog.show();
	}
		
		/**
		 * When no ad is ready, this tap shows nothing and only requests a load. Because onClick
		 * has already cleared its flag, that loaded ad is then shown by no later pick.
		 */
		private void showInterstitial() {
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
				} else {
					Ads_Get();
			}
		}

		/**
		 * Skips the request when an ad is already loaded, so an ad that is ready is not replaced.
		 */
		private void Ads_Get(){
			if (!mInterstitialAd.isLoaded()) {
			    AdRequest adRequest = new AdRequest.Builder().build();
			    mInterstitialAd.loadAd(adRequest);
			}
		}
		

	
}
