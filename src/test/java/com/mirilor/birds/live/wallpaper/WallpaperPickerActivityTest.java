/*
 * Robolectric tests of the picker activity: a background choice reaching shared preferences and
 * the running engine's next frame, the photo-wallpaper dialog's two buttons and its store link,
 * and the network check with and without an active network. Views are clicked by id, and the
 * results are read through Robolectric shadows for toasts, dialogs and started activities.
 */
package com.mirilor.birds.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperPickerActivityTest {

	@Test
	public void pickingABackgroundStoresItForTheRunningWallpaper() {
		// The engine exists before the click, so the test shows that a running wallpaper picks up
		// the new background without being recreated.
		FireflyWallpaper.firefly_engine engine = FireflyWallpaperTest.runningEngine();
		WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class).setup().get();

		picker.findViewById(R.id.txt_bg3).performClick();
		assertEquals("wp3", RuntimeEnvironment.getApplication()
				.getSharedPreferences(FireflyWallpaper.prefsName, Context.MODE_PRIVATE).getString("firefly_bg", null));
		assertEquals("Backgroung : 3", ShadowToast.getTextOfLatestToast());
		assertEquals(FireflyWallpaperTest.WP3, FireflyWallpaperTest.frame(engine).getPixel(0, 0));
		// Choosing a background must not set the interstitial flag.
		assertFalse(picker.showInterstitialNext);
	}

	@Test
	public void photoWallpaperOfferOpensTheStoreOnYesOnly() {
		WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class).setup().get();

		picker.findViewById(R.id.txt_setphoto).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.txtno).performClick();
		assertFalse(dialog.isShowing());
		// Answering no only closes the dialog and starts no activity.
		assertNull(shadowOf(picker).getNextStartedActivity());

		picker.findViewById(R.id.txt_setphoto).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.txtyes).performClick();
		assertFalse(dialog.isShowing());
		Intent store = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.photowallpaper", store.getDataString());

		// From here on, Robolectric throws ActivityNotFoundException for intents that no installed
		// activity resolves, so the store link fails and the picker is expected to catch the
		// exception and show a toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		picker.findViewById(R.id.txt_setphoto).performClick();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.txtyes).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("No app can open the store", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void networkCheckFollowsTheActiveNetwork() {
		Context app = RuntimeEnvironment.getApplication();
		// Robolectric's default active network reports connected.
		assertTrue(AppConfig.isNetworkConnected(app));

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(AppConfig.isNetworkConnected(app));
		// Setting up the picker with no network only has to complete without throwing; nothing
		// else is asserted.
		Robolectric.buildActivity(WallpaperPickerActivity.class).setup();
	}
}
