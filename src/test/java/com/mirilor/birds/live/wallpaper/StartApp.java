/*
 * A single test writes two screenshots so the picker and a running wallpaper frame can be
 * inspected without a device, and it prints each path to the run log.
 */
package com.mirilor.birds.live.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.View;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app with Robolectric as its host, doing the phone's part: the launcher opens the
 * picker (target/picker.png), the wallpaper chooser runs the wallpaper on a 480x800 surface
 * (target/wallpaper.png). Run with: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup runs create, start and resume and makes the window visible, so the decor view is
		// laid out; createBitmap would throw on a zero width or height.
		Activity picker = Robolectric.buildActivity(WallpaperPickerActivity.class, launch).setup().get();
		View screen = picker.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		write(shot, "target/picker.png");

		FireflyWallpaper service = Robolectric.buildService(FireflyWallpaper.class).create().get();
		FireflyWallpaper.firefly_engine engine = (FireflyWallpaper.firefly_engine) service.onCreateEngine();
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 800);
		engine.onVisibilityChanged(true);
		// Two seconds of main-looper time let many animation ticks run before the frame is
		// captured.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		engine.final_draws(new Canvas(frame));
		write(frame, "target/wallpaper.png");
	}

	private static void write(Bitmap bitmap, String path) throws Exception {
		// FileOutputStream creates no directories, so the target folder must already exist, as it
		// does after a Maven build.
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("wrote " + path);
	}
}
