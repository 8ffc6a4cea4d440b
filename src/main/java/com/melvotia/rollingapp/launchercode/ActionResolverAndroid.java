package com.melvotia.rollingapp.launchercode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;

/**
 * Runs the Android actions that the libGDX render thread asks for on the UI thread.
 */
public class ActionResolverAndroid {
	Handler handler;
	Context context;

	public ActionResolverAndroid(Context context) {
		handler = new Handler();
		this.context = context;
	}

	// Starts the launcher activity of the app at index i of CircularMain.listofapps.
	public void startApp(final int i) {
		handler.post(new Runnable() {
			public void run() {
				ActivityInfo info = CircularMain.listofapps.get(i).activityInfo;
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setClassName(info.packageName, info.name);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
	}
}
