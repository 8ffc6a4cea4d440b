/*
 * Registers a package in Robolectric's ShadowPackageManager with a label and a 48 by 48 icon of
 * one colour, so tests can find an app's pixels by that colour. Only a launchable package also
 * gets a .Main activity with a MAIN and LAUNCHER intent filter.
 */
package com.melvotia.rollingapp.launchercode;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Installs test apps in Robolectric's package manager, each with a one-colour bitmap icon. */
class Apps {
	static void install(String pkg, String label, boolean launchable, int colour) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// ApplicationInfo.loadLabel returns nonLocalizedLabel when it is set, so this is the label
		// shown and the key the tests use with AppSettings.
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		Bitmap bitmap = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		BitmapDrawable icon = new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
		pm.setUnbadgedApplicationIcon(pkg, icon);
		// Without the filter the package stays installed, but a query for launcher activities does
		// not return it.
		if (launchable) {
			ComponentName main = new ComponentName(pkg, pkg + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}
}
