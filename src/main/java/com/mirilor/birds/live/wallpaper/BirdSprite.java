package com.mirilor.birds.live.wallpaper;

import android.graphics.Bitmap;

/**
 * One firefly: its bitmap, top-left position, scale, rotation angle and alpha, with the
 * directions of its scale and alpha pulses.
 */
public class BirdSprite {
	public Bitmap bitmap;
	public int x, y;
	public float scale;
	public int angle;
	public int alpha;
	/**
	 * Left false by the constructor, so a new sprite grows and brightens first.
	 */
	public boolean shrinking;
	public boolean fading;

	public BirdSprite(Bitmap bitmap, int x, int y, float scale, int angle, int alpha) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.angle = angle;
		this.alpha = alpha;
	}
}
