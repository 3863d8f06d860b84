package com.mirilor.birds.live.wallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;

/**
 * tickList is static, so every engine in the process shares one list.
 */
public class AppConfig {

	/** The fireflies that the wallpaper engine draws and animates. */
	public static ArrayList<BirdSprite> tickList = new ArrayList<BirdSprite>();

	/** True only when the device has an active, connected network. */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
