package com.mirilor.birds.live.wallpaper;

import android.graphics.Bitmap;

/**
 * One firefly: its bitmap, top-left position, scale, rotation angle (speed) and alpha (frame),
 * with the directions of its scale (finished) and alpha (flipped) pulses.
 */
public class BirdSprite {
	public Bitmap bitmap;
	public int x, y;
	public float scale;
	public int speed;
	public int frame;
	public boolean finished;
	public boolean flipped;

	public BirdSprite(Bitmap bitmap, int x, int y, float scale, int speed, int frame) {
		this.bitmap = bitmap;
		this.x = x;
		this.y = y;
		this.scale = scale;
		this.speed = speed;
		this.frame = frame;
	}
}
