package com.vs.api;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in its SharedPreferences so that every activity sees them and they
 * survive a restart. Visibility is keyed by the app's label.
 */
public class AppSettings {
	SharedPreferences prefs;

	public AppSettings(Context context) {
		prefs = context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE);
	}

	public void setAppVisibility(String label, boolean visible) {
		prefs.edit().putBoolean(label, visible).apply();
	}

	// A label that was never set is visible, so every app shows until the user hides some.
	public boolean getAppVisibility(String label) {
		return prefs.getBoolean(label, true);
	}
}
