/*
 * Reads and writes the one notifications switch in a private preferences file, and it reads as
 * true until false is stored. apply() updates the in-memory value at once and writes to disk in
 * the background, so a read right after a set already sees the new value.
 */
package com.free.bitcoin.maker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Notifications are on until the user clears the check box on MainActivity.
 */
public class AppPreferences {
	
	private static SharedPreferences getPreferences(Context context) {
		
		return context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
	}
	
	public static boolean isNotificationEnabled(Context context) {
		
		return getPreferences(context).getBoolean("notifications", true);
	}
	
	public static void setNotificationEnabled(Context context, boolean enabled) {
		
		getPreferences(context).edit().putBoolean("notifications", enabled).apply();
	}
}
