/*
 * Tests the app list screen AllAppsCheckList under Robolectric against visibility stored through
 * AppSettings. setUp installs two launchable apps and one without a launcher activity. Each test
 * builds the activity, finds rows by their label text and reads each row's check box, covering the
 * starting states, a tap on a row and the select-all button.
 */
package com.melvotia.rollingapp.launchercode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.melvotia.rollingapp.launcher.free.R;
import com.vs.api.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AllAppsCheckListTest {
	AppSettings settings;

	@Before
	public void setUp() {
		Apps.install("org.example.maps", "Maps", true, Color.RED);
		Apps.install("org.example.mail", "Mail", true, Color.GREEN);
		Apps.install("org.example.service", "Service", false, Color.BLUE);
		// Uses the application's preferences file, so a value set here before the activity is
		// built, and a value the activity writes, are seen by both sides.
		settings = new AppSettings(RuntimeEnvironment.getApplication());
	}

	// The row that shows the label, or null.
	private View row(AllAppsCheckList activity, String label) {
		// Only rows the ListView has laid out as children are searched, so a label scrolled out of
		// view also gives null.
		ListView list = activity.findViewById(R.id.listView1);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.code)).getText().toString().equals(label))
				return row;
		}
		return null;
	}

	private boolean checked(AllAppsCheckList activity, String label) {
		// A label with no row throws NullPointerException here, so absence is tested with row()
		// instead.
		return ((CheckBox) row(activity, label).findViewById(R.id.checkBox1)).isChecked();
	}

	@Test
	public void listsLaunchableAppsWithStoredVisibility() {
		// Maps is never set, so it reads as visible by default, while Mail starts unchecked.
		settings.setAppVisibility("Mail", false);
		AllAppsCheckList activity = Robolectric.buildActivity(AllAppsCheckList.class).setup().get();
		assertTrue(checked(activity, "Maps"));
		assertFalse(checked(activity, "Mail"));
		assertNull(row(activity, "Service"));
	}

	@Test
	public void tappingARowStoresTheFlippedValue() {
		AllAppsCheckList activity = Robolectric.buildActivity(AllAppsCheckList.class).setup().get();
		// Clicks the row, not the check box, and expects the whole row to flip Maps from visible
		// to hidden.
		row(activity, "Maps").performClick();
		assertFalse(checked(activity, "Maps"));
		assertFalse(new AppSettings(RuntimeEnvironment.getApplication()).getAppVisibility("Maps"));
		// A fresh activity must read the stored false, not only the one that was clicked.
		activity = Robolectric.buildActivity(AllAppsCheckList.class).setup().get();
		assertFalse(checked(activity, "Maps"));
	}

	@Test
	public void selectAllShowsEveryApp() {
		settings.setAppVisibility("Mail", false);
		AllAppsCheckList activity = Robolectric.buildActivity(AllAppsCheckList.class).setup().get();
		View button = activity.findViewById(R.id.selectall);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(View.INVISIBLE, button.getVisibility());
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(View.VISIBLE, button.getVisibility());
		// Runs the work queued on the main looper, so the checks below see what the release did.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.getAppVisibility("Mail"));
		assertTrue(checked(activity, "Mail"));
		assertTrue(checked(activity, "Maps"));
	}
}
