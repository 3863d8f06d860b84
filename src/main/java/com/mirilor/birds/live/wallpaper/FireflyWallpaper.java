/*
 * Draws a live wallpaper of a background image stretched over the screen, with fifteen glowing
 * sprites that grow, shrink, fade and jump to random spots. Each new engine builds the sprite set
 * and puts it in the static AppConfig.tickList, which both the engine's drawing and
 * animateFireflies walk. main_draw renders one frame; while the engine is visible it then steps
 * the animation and re-posts itself every 40 ms on the engine's Handler. Two shared preferences
 * choose the background drawable by name and the per-frame growth step, and the service reloads
 * both when either changes.
 */
package com.mirilor.birds.live.wallpaper;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Random;

/**
 * The service itself is the preference listener, so a change reloads the background and speed
 * fields that every engine reads.
 */
public class FireflyWallpaper extends WallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener{
	public static String prefsName = "firefly_wallpaper";
	private SharedPreferences prefs;
	/**
	 * ARGB_4444 stores 2 bytes per pixel instead of the 4 of ARGB_8888; only the first-pass sprite
	 * decodes in the engine constructor use these options.
	 */
	BitmapFactory.Options decodeOptions;
	public static boolean enabled = false;
	/**
	 * Converts density-independent units to pixels when sprites are placed: on a 2.0 device,
	 * (int)(0.5 + 20.3333 * 2.0) = (int)41.17 = 41 px, where the added 0.5 rounds to the nearest
	 * pixel.
	 */
	public float density;
	int screenHeight;
	int screenWidth;
	/**
	 * Amount added to or taken from every sprite's scale on each frame; it comes from the
	 * "firefly_zaxix" preference, default 0.02.
	 */
	float speed;
	BirdSprite firefly1,firefly2,firefly3,firefly4,firefly5,firefly6,firefly7,firefly8,firefly9,firefly10,firefly11,firefly12,firefly13,firefly14,firefly15;

	/**
	 * Pixel start positions kept for sprites 1 to 14, computed with the same dp-to-px rounding as
	 * the first pass.
	 */
	int fireflyX1,fireflyY1,fireflyX2,fireflyY2,fireflyX3,fireflyY3,fireflyX4,fireflyY4,fireflyX5,fireflyY5,fireflyX6,fireflyY6,fireflyX7,fireflyY7,fireflyX8,fireflyY8,fireflyX9,fireflyY9,fireflyX10,fireflyY10,fireflyX11,fireflyY11,fireflyX12,fireflyY12,fireflyX13,fireflyY13,fireflyX14,fireflyY14,fireflyX15,fireflyY15;
	Bitmap spriteBitmap1, spriteBitmap2, spriteBitmap3, spriteBitmap4, spriteBitmap5, spriteBitmap6, spriteBitmap7, spriteBitmap8, spriteBitmap9, spriteBitmap10, spriteBitmap11, spriteBitmap12, spriteBitmap13, spriteBitmap14;

	String backgroundKey;
	String backgroundPref;
	Bitmap background;
	/**
	 * backgroundResId is set by the preference listener and selectedResId by the engine
	 * constructor; both hold a drawable id looked up by name.
	 */
	int backgroundResId,selectedResId;
	Random random;
	Matrix transform;
	double counter = 0.0;
	private final Handler mainHandler = new Handler();

	@Override 
	public void onCreate() { 
		super.onCreate(); 
		// Service onCreate runs before any engine is made, so density, random and decodeOptions
		// exist when the engine constructor uses them.
		density = getResources().getDisplayMetrics().density;
		random=new Random();
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
	}
	@Override 
	public Engine onCreateEngine() { 
		// Every engine's constructor replaces the shared tickList contents, so the newest engine's
		// sprites are the ones animated.
		return new firefly_engine(); 
	} 
	@Override 
	public void onDestroy() { 
		super.onDestroy(); 
	} 

	public class firefly_engine extends Engine { 
		/**
		 * A Handler made without a Looper binds to the constructing thread, so all frame posts and
		 * removals run on that one queue and removeCallbacks can cancel any pending frame.
		 */
		private final Handler handler = new Handler(); 
		private final Runnable drawTask = new Runnable() { 
			public void run() { 
				main_draw(); 
			} 
		}; 
		private final Paint firePaint = new Paint(); 
		private final Paint bitmapPaint = new Paint(); 
		private float offsetX; 
		private float offsetY; 
		private float touchX = -1; 
		private float touchY = -1; 
		/**
		 * Starts false, so frames drawn before the first visibility callback do not schedule
		 * further frames.
		 */
		private boolean visible; 
		Canvas canvas;
		SurfaceHolder surfaceHolder;
		Matrix matrix=new Matrix();
		boolean touched = false;
		public float pageX,pageY;
		
		public firefly_engine() { 
			firePaint.setTextSize(72); 
			firePaint.setAntiAlias(true); 
			firePaint.setFilterBitmap(true); 
			firePaint.setDither(true); 

			bitmapPaint.setAntiAlias(true); 
			bitmapPaint.setFilterBitmap(true); 
			bitmapPaint.setDither(true); 

			prefs = getSharedPreferences(prefsName,MODE_PRIVATE);
			prefs.registerOnSharedPreferenceChangeListener(FireflyWallpaper.this);
			// Calling the listener directly with a null key loads background and speed before the
			// first frame.
			onSharedPreferenceChanged(prefs, null);
			// Reads the same two preferences again into backgroundPref and selectedResId and
			// decodes the background once more; whichever load runs last sets background.
			backgroundPref = prefs.getString("firefly_bg", "wp1");
			speed = Float.valueOf(prefs.getString("firefly_zaxix", "0.02"));
			selectedResId = getResources().getIdentifier(backgroundPref,
					"drawable", getPackageName());
			background = BitmapFactory.decodeResource(getResources(),
					selectedResId);

			// First pass builds all fifteen sprites from bitmaps decoded with decodeOptions; each
			// also takes an x, a y and three further values for BirdSprite's constructor.
			firefly1 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.firea,decodeOptions),(int) (0.5 + 20.3333 * density),(int) (0.5+533.3333 * density),0.8f,1,50);
			firefly2 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.fireb,decodeOptions),(int) (0.5f + 100 * density),(int) (0.5+450.3333 * density),0.9f,57,120);
			firefly3 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.firec,decodeOptions),(int) (0.5f + 120 * density),(int) (0.5+500.3333 * density),0.5f,27,180);
			firefly4 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.fired,decodeOptions),(int) (0.5f + 200 * density),(int) (0.5+255.3333 * density),0.7f,95,220);
			firefly5 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.firee,decodeOptions),(int) (0.5f + 240 * density),(int) (0.5+150.3333 * density),0.4f,25,20);
			firefly6 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.firef,decodeOptions),(int) (0.5f + 280 * density),(int) (0.5+350.3333 * density),0.2f,95,255);
			firefly7 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.fireg,decodeOptions),(int) (0.5f + 35 * density),(int) (0.5+400.3333 * density),0.5f,120,25);
			firefly8 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.fireh,decodeOptions),(int) (0.5f + 175 * density),(int) (0.5+100.3333 * density),0.9f,2,200);
			firefly9 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.firei,decodeOptions),(int) (0.5f + 280 * density),(int) (0.5+300.3333 * density),0.7f,25,200);
			firefly10 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.firea,decodeOptions),(int) (0.5 + 50.3333 * density),(int) (0.5+533.3333 * density),0.5f,250,155);
			firefly11 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.fireb,decodeOptions),(int) (0.5 + 150.3333 * density),(int) (0.5+500.3333 * density),0.72f,200,24);
			firefly12 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.fireh,decodeOptions),(int) (0.5f + 300 * density),(int) (0.5+533.3333 * density),0.3f,2,255);
			firefly13 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.firei,decodeOptions),(int) (0.5f + 20 * density),(int) (0.5+250.3333 * density),0.1f,25,200);
			firefly14 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.firec,decodeOptions),(int) (0.5f + 180 * density),(int) (0.5+124.3333 * density),0.4f,85,200);
			firefly15 = new BirdSprite(BitmapFactory.decodeResource(getResources(), R.drawable.fired,decodeOptions),(int) (0.5f + 180 * density),(int) (0.5+124.3333 * density),0.4f,85,200);

			// Second pass rebuilds sprites 1 to 14 from bitmaps decoded with default options and
			// the same arguments, replacing the first-pass objects; firefly15 keeps its first-pass
			// bitmap.
			spriteBitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.firea);
			fireflyX1 = (int) (0.5 + 20.3333 * density);
			fireflyY1 = (int) (0.5+533.3333 * density);
			firefly1 = new BirdSprite(spriteBitmap1,fireflyX1,fireflyY1,0.8f,1,50);

			spriteBitmap2 = BitmapFactory.decodeResource(getResources(), R.drawable.fireb);
			fireflyX2 = (int) (0.5f + 100 * density);
			fireflyY2 = (int) (0.5+450.3333 * density);
			firefly2 = new BirdSprite(spriteBitmap2,fireflyX2,fireflyY2,0.9f,57,120);

			spriteBitmap3 = BitmapFactory.decodeResource(getResources(), R.drawable.firec);
			fireflyX3 = (int) (0.5f + 120 * density);
			fireflyY3 = (int) (0.5+500.3333 * density);
			firefly3 = new BirdSprite(spriteBitmap3,fireflyX3,fireflyY3,0.5f,27,180);

			spriteBitmap4 = BitmapFactory.decodeResource(getResources(), R.drawable.fired);
			fireflyX4 = (int) (0.5f + 200 * density);
			fireflyY4 = (int) (0.5+255.3333 * density);
			firefly4 = new BirdSprite(spriteBitmap4,fireflyX4,fireflyY4,0.7f,95,220);

			spriteBitmap5 = BitmapFactory.decodeResource(getResources(), R.drawable.firee);
			fireflyX5 = (int) (0.5f + 240 * density);
			fireflyY5 = (int) (0.5+150.3333 * density);
			firefly5 = new BirdSprite(spriteBitmap5,fireflyX5,fireflyY5,0.4f,25,20);

			spriteBitmap6 = BitmapFactory.decodeResource(getResources(), R.drawable.firef);
			fireflyX6 = (int) (0.5f + 280 * density);
			fireflyY6 = (int) (0.5+350.3333 * density);
			firefly6 = new BirdSprite(spriteBitmap6,fireflyX6,fireflyY6,0.2f,95,255);

			spriteBitmap7 = BitmapFactory.decodeResource(getResources(), R.drawable.fireg);
			fireflyX7 = (int) (0.5f + 35 * density);
			fireflyY7 = (int) (0.5+400.3333 * density);
			firefly7 = new BirdSprite(spriteBitmap7,fireflyX7,fireflyY7,0.5f,120,25);

			spriteBitmap8 = BitmapFactory.decodeResource(getResources(), R.drawable.fireh);
			fireflyX8 = (int) (0.5f + 175 * density);
			fireflyY8 = (int) (0.5+100.3333 * density);
			firefly8 = new BirdSprite(spriteBitmap8,fireflyX8,fireflyY8,0.9f,2,200);

			spriteBitmap9 = BitmapFactory.decodeResource(getResources(), R.drawable.firei);
			fireflyX9 = (int) (0.5f + 280 * density);
			fireflyY9 = (int) (0.5+300.3333 * density);
			firefly9 = new BirdSprite(spriteBitmap9,fireflyX9,fireflyY9,0.7f,25,200);

			spriteBitmap10 = BitmapFactory.decodeResource(getResources(), R.drawable.firea);
			fireflyX10 = (int) (0.5 + 50.3333 * density);
			fireflyY10 = (int) (0.5+533.3333 * density);
			firefly10 = new BirdSprite(spriteBitmap10,fireflyX10,fireflyY10,0.5f,250,155);

			spriteBitmap11 = BitmapFactory.decodeResource(getResources(), R.drawable.fireb);
			fireflyX11 = (int) (0.5 + 150.3333 * density);
			fireflyY11 = (int) (0.5+500.3333 * density);
			firefly11 = new BirdSprite(spriteBitmap11,fireflyX11,fireflyY11,0.72f,200,24);

			spriteBitmap12 = BitmapFactory.decodeResource(getResources(), R.drawable.fireh);
			fireflyX12 = (int) (0.5f + 300 * density);
			fireflyY12 = (int) (0.5+533.3333 * density);
			firefly12 = new BirdSprite(spriteBitmap12,fireflyX12,fireflyY12,0.3f,2,255);

			spriteBitmap13 = BitmapFactory.decodeResource(getResources(), R.drawable.firei);
			fireflyX13 = (int) (0.5f + 20 * density);
			fireflyY13 = (int) (0.5+250.3333 * density);
			firefly13 = new BirdSprite(spriteBitmap13,fireflyX13,fireflyY13,0.1f,25,200);

			spriteBitmap14 = BitmapFactory.decodeResource(getResources(), R.drawable.firec);
			fireflyX14 = (int) (0.5f + 180 * density);
			fireflyY14 = (int) (0.5+124.3333 * density);
			firefly14 = new BirdSprite(spriteBitmap14,fireflyX14,fireflyY14,0.4f,85,200);

			// The shared static AppConfig.tickList is emptied first, so however many engines the
			// host makes, every frame draws and animates one set of fifteen: the newest engine's.
			AppConfig.tickList.clear();
			AppConfig.tickList.add(firefly1);
			AppConfig.tickList.add(firefly2);
			AppConfig.tickList.add(firefly3);
			AppConfig.tickList.add(firefly4);
			AppConfig.tickList.add(firefly5);
			AppConfig.tickList.add(firefly6);
			AppConfig.tickList.add(firefly7);
			AppConfig.tickList.add(firefly8);
			AppConfig.tickList.add(firefly9);
			AppConfig.tickList.add(firefly10);
			AppConfig.tickList.add(firefly11);
			AppConfig.tickList.add(firefly12);
			AppConfig.tickList.add(firefly13);
			AppConfig.tickList.add(firefly14);
			AppConfig.tickList.add(firefly15);
			// This first post may run before a surface exists; lockCanvas then gives null, nothing
			// draws, and since visible is still false no next frame is queued.
			handler.post(drawTask); 
		} 

		@Override 
		public void onSurfaceCreated(SurfaceHolder holder) { 
			super.onSurfaceCreated(holder); 
			handler.post(drawTask); 
		} 

		@Override 
		public void onVisibilityChanged(boolean visible) { 
			// Hiding removes the pending frame, which stops the loop, because main_draw only
			// re-posts itself while visible is true.
			this.visible = visible;
			if (visible) { 
				handler.post(drawTask); 
			} else { 
				handler.removeCallbacks(drawTask); 
			} 
		} 

		@Override 
		public void onSurfaceDestroyed(SurfaceHolder holder) { 
			super.onSurfaceDestroyed(holder); 
			// Clearing visible as well as removing callbacks stops a frame already running from
			// queuing another on the lost surface.
			visible = false; 
			handler.removeCallbacks(drawTask); 
		} 

		@Override 
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) { 
			super.onSurfaceChanged(holder, format, width, height); 
			// offsetX and offsetY are only ever set to 0 in this code, so the translate in
			// final_draws leaves the origin in place.
			this.offsetX = 0; 
			this.offsetY = 0; 
			screenHeight = height;
			screenWidth = width;
			// screenWidth and screenHeight set here feed random.nextInt in animateFireflies, which
			// throws if either is 0.
			getSurfaceHolder();
			canvas = null; 
		} 

		void final_draws(Canvas c) {
			c.save();
			c.translate(offsetX, offsetY);
			// The black fill shows only through any transparent parts of the background, which is
			// then stretched from its full size onto the whole canvas.
			c.drawColor(Color.parseColor("#000000"));
			c.drawBitmap(
					background,
					new Rect(0, 0, background.getWidth(), background
							.getHeight()),
							new Rect(0, 0, c.getWidth(), c.getHeight()), bitmapPaint);
			for(int i=0;i<AppConfig.tickList.size();i++){			
				// Scaling and rotating happen about the bitmap's top-left corner before the
				// translate moves that corner to (x, y); e.g. scale 0.5, angle 90, x 100, y 200
				// maps the bitmap point (40, 0) to (20, 0), then to (0, 20), then to (100, 220).
				transform = new Matrix();
				transform.postScale(AppConfig.tickList.get(i).scale, AppConfig.tickList.get(i).scale);
				// The angle is in degrees, set in animateFireflies to 0 to 349.
				transform.postRotate(AppConfig.tickList.get(i).angle);
				transform.postTranslate(AppConfig.tickList.get(i).x, AppConfig.tickList.get(i).y);
				// The alpha is kept by animateFireflies between about 50 and 250, inside Paint's 0 to
				// 255 range.
				firePaint.setAlpha(AppConfig.tickList.get(i).alpha);
				c.drawBitmap(AppConfig.tickList.get(i).bitmap, transform, firePaint);	
			}
			c.restore();
		} 
		public void main_draw() {
			surfaceHolder = getSurfaceHolder();
			Canvas drawCanvas = null;
			try {
				// When a canvas is locked, the finally block always posts it back, even if drawing
				// throws, so the surface is not left locked.
				drawCanvas = surfaceHolder.lockCanvas();
				if(drawCanvas != null) 
					final_draws(drawCanvas); 
			} 
			finally { 
				if(drawCanvas != null) { 
					try { 
						surfaceHolder.unlockCanvasAndPost(drawCanvas); 
					}catch(Exception e) {
					} 
				} 
			} 
			// Clearing pending copies first keeps only one frame queued, even though drawTask is
			// posted from the constructor, onSurfaceCreated and onVisibilityChanged.
			handler.removeCallbacks(drawTask); 
			if(visible) {
				animateFireflies();
				// A 40 ms delay caps the loop at about 25 frames per second, less whatever time
				// drawing takes.
				handler.postDelayed(drawTask, 40); 

			} 
		}

		@Override 
		public void onCreate(SurfaceHolder surfaceHolder) { 
			super.onCreate(surfaceHolder); 
			setTouchEventsEnabled(true); 
		} 

		@Override 
		public void onOffsetsChanged(float xOffset, float yOffset, 
				float xOffsetStep, float yOffsetStep, 
				int xPixelOffset, int yPixelOffset) {
			// A home-screen scroll while the loop is stopped sets visible and draws at once, which
			// restarts the self-posting loop.
			if(!visible){
				visible = true;
				main_draw();
			}
		} 

		@Override 
		public void onTouchEvent(MotionEvent event) { 
			// A press restarts a stopped loop in the same way; any other action resets the touch
			// fields to -1.
			if(event.getAction() == MotionEvent.ACTION_DOWN) { 
				touchX = event.getX(); 
				touchY = event.getY(); 
				if(!visible){
					visible = true;
					main_draw();
				}
			} 
			else { 
				touched = false; 
				touchX = -1; 
				touchY = -1; 
			} 
			super.onTouchEvent(event); 
		} 
	} 

	// Pulses each firefly's scale and alpha; once it has shrunk away it gets a new rotation and a random position.
	public void animateFireflies() {
		// Scale moves by speed and alpha by 1 on each frame, with every sprite's direction flags
		// flipping at fixed limits.
		for (int i = 0; i < AppConfig.tickList.size(); i++) {
			if(AppConfig.tickList.get(i).shrinking){
				AppConfig.tickList.get(i).scale-=speed;
			}else{
				AppConfig.tickList.get(i).scale+=speed;
			}
			// With speed 0.02 a sprite climbs to 0.96, then shrinks for about 48 frames (about 1.9
			// s at 40 ms) until it reaches 0.01 and is moved.
			if(AppConfig.tickList.get(i).scale>=0.96){
				AppConfig.tickList.get(i).shrinking = true;
			}else if(AppConfig.tickList.get(i).scale<=0.01){
				// A new angle of 0 to 349 and a position with x from 0 to screenWidth - 1 and y
				// from 0 to screenHeight - 1; the sprite then grows again from that point.
				AppConfig.tickList.get(i).angle = random.nextInt(350);
				AppConfig.tickList.get(i).shrinking = false;
				AppConfig.tickList.get(i).x =  random.nextInt(screenWidth);
				AppConfig.tickList.get(i).y =  random.nextInt(screenHeight);
			}
			// Alpha climbs to 250, sets fading, then drops one step per frame to 50 and turns
			// back: 200 frames, about 8 s, each way.
			if(AppConfig.tickList.get(i).fading){
				AppConfig.tickList.get(i).alpha--;

			}else{
				AppConfig.tickList.get(i).alpha++;
			}
			if(AppConfig.tickList.get(i).alpha>=250){
				AppConfig.tickList.get(i).fading = true;
			}else if(AppConfig.tickList.get(i).alpha<=50){
				AppConfig.tickList.get(i).fading = false;
			}

		}
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		backgroundKey = prefs.getString("firefly_bg", "wp1");
		// Float.valueOf throws NumberFormatException if the stored text is not a number.
		speed = Float.valueOf(this.prefs.getString("firefly_zaxix", "0.02"));
		backgroundResId = getResources().getIdentifier(backgroundKey,
				"drawable", getPackageName());
		background = BitmapFactory.decodeResource(getResources(),
				backgroundResId);
	}

}
