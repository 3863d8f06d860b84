// Stand-in for the ad SDK's interstitial: it contacts no server and shows no ad. loadAd makes it
// loaded; show() ends it at once, as when the user closes it, and tells the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Loads with no unit id; the SDK throws.
	 */
	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public void show() {
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
