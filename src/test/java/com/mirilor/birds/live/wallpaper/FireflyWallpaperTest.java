/*
 * Robolectric tests for the firefly wallpaper engine, driven as a host would drive it: a service
 * is built, its engine is sized to 480x800, and frames are rendered into bitmaps through
 * final_draws. Animation ticks run on the main looper, so tests advance Robolectric's looper clock
 * to make ticks happen. Sprites are preset and read through the static AppConfig.tickList.
 */
package com.mirilor.birds.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FireflyWallpaperTest {

	/**
	 * Expected ARGB background pixels: WP1 with no preference stored, WP3 and WP5 for the stored
	 * keys wp3 and wp5.
	 */
	static final int WP1 = 0xFF1B2A49, WP3 = 0xFF4A1942, WP5 = 0xFF0E4D4D;

	/** The wallpaper as the host starts it: service, engine, a 480x800 surface. */
	static FireflyWallpaper.firefly_engine runningEngine() {
		FireflyWallpaper service = Robolectric.buildService(FireflyWallpaper.class).create().get();
		FireflyWallpaper.firefly_engine engine = (FireflyWallpaper.firefly_engine) service.onCreateEngine();
		// The surface size must match the 480x800 bitmaps made in frame and the bounds checked on
		// respawned sprites.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
		return engine;
	}

	static Bitmap frame(FireflyWallpaper.firefly_engine engine) {
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		engine.final_draws(new Canvas(frame));
		return frame;
	}

	@Test
	public void drawsTheDefaultBackgroundOverTheWholeFrameWithFireflies() {
		Bitmap frame = frame(runningEngine());
		assertEquals(WP1, frame.getPixel(0, 0));
		assertEquals(WP1, frame.getPixel(479, 799));
		int fireflyPixels = 0;
		for (int y = 0; y < 800; y++)
			for (int x = 0; x < 480; x++)
				if (frame.getPixel(x, y) != WP1) fireflyPixels++;
		assertTrue(fireflyPixels > 0);
	}

	@Test
	public void firefliesPulseWhileVisibleAndFreezeWhenHidden() {
		FireflyWallpaper.firefly_engine engine = runningEngine();
		BirdSprite growing = AppConfig.tickList.get(2);
		BirdSprite topping = AppConfig.tickList.get(3);
		BirdSprite shrunk = AppConfig.tickList.get(4);
		// Presets chosen so one tick covers three cases: 0.5 grows by one step, 0.95 reaches the
		// top and flips to shrinking and fading with alpha at 250, and 0.02 while shrinking is
		// respawned with a fresh angle and position.
		growing.scale = 0.5f;
		topping.scale = 0.95f;
		topping.alpha = 249;
		shrunk.scale = 0.02f;
		shrunk.shrinking = true;
		shrunk.angle = 999;
		shrunk.x = -1;
		shrunk.y = -1;

		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper();
		assertEquals(0.52f, growing.scale, 1e-4);
		assertTrue(topping.shrinking);
		assertTrue(topping.fading);
		assertEquals(250, topping.alpha);
		assertFalse(shrunk.shrinking);
		assertTrue(shrunk.angle >= 0 && shrunk.angle < 350);
		assertTrue(shrunk.x >= 0 && shrunk.x < 480);
		assertTrue(shrunk.y >= 0 && shrunk.y < 800);

		// Further ticks reverse topping's pulse, bringing it back to scale 0.95 and alpha 249.
		ShadowLooper.idleMainLooper(40, TimeUnit.MILLISECONDS);
		assertEquals(0.95f, topping.scale, 1e-4);
		assertEquals(249, topping.alpha);

		engine.onVisibilityChanged(false);
		// A whole second with the engine hidden must leave the sprites untouched, so ticks must
		// stop rather than slow down.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(0.95f, topping.scale, 1e-4);
		assertEquals(249, topping.alpha);
	}

	@Test
	public void followsBackgroundAndSpeedPreferences() {
		FireflyWallpaper.firefly_engine engine = runningEngine();
		RuntimeEnvironment.getApplication().getSharedPreferences(FireflyWallpaper.prefsName, Context.MODE_PRIVATE)
				.edit().putString("firefly_bg", "wp5").putString("firefly_zaxix", "0.1").commit();
		BirdSprite sprite = AppConfig.tickList.get(0);
		sprite.scale = 0.5f;
		sprite.shrinking = false;

		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper();
		assertEquals(0.6f, sprite.scale, 1e-4);
		assertEquals(WP5, frame(engine).getPixel(0, 0));
	}

	@Test
	public void aSecondEngineStillShowsOneSetOfFifteen() {
		runningEngine();
		// Both engines share the static list, so the second one must not append another fifteen
		// sprites.
		runningEngine();
		assertEquals(15, AppConfig.tickList.size());
	}
}
