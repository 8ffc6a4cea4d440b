package com.melvotia.rollingapp.launchercode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AllAppsCheckListTest {
	AppSettings settings;

	@Before
	public void setUp() {
		Apps.install("org.example.maps", "Maps", true, Color.RED);
		Apps.install("org.example.mail", "Mail", true, Color.GREEN);
		Apps.install("org.example.service", "Service", false, Color.BLUE);
		settings = new AppSettings(RuntimeEnvironment.getApplication());
	}

	// Each row's label and whether its box is checked, as the list shows them.
	private Map<String, Boolean> rows(AllAppsCheckList activity) {
		ListView list = activity.findViewById(R.id.listView1);
		Map<String, Boolean> rows = new HashMap<String, Boolean>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			rows.put(((TextView) row.findViewById(R.id.code)).getText().toString(), ((CheckBox) row.findViewById(R.id.checkBox1)).isChecked());
		}
		return rows;
	}

	private View row(AllAppsCheckList activity, String label) {
		ListView list = activity.findViewById(R.id.listView1);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (((TextView) row.findViewById(R.id.code)).getText().toString().equals(label))
				return row;
		}
		throw new AssertionError("no row " + label);
	}

	@Test
	public void listsLaunchableAppsWithStoredVisibility() {
		settings.setAppVisibility("Mail", false);
		AllAppsCheckList activity = Robolectric.buildActivity(AllAppsCheckList.class).setup().get();
		Map<String, Boolean> rows = rows(activity);
		assertEquals(Boolean.TRUE, rows.get("Maps"));
		assertEquals(Boolean.FALSE, rows.get("Mail"));
		assertFalse(rows.containsKey("Service"));
	}

	@Test
	public void tappingARowStoresTheFlippedValue() {
		AllAppsCheckList activity = Robolectric.buildActivity(AllAppsCheckList.class).setup().get();
		row(activity, "Maps").performClick();
		assertFalse(((CheckBox) row(activity, "Maps").findViewById(R.id.checkBox1)).isChecked());
		assertFalse(new AppSettings(RuntimeEnvironment.getApplication()).getAppVisibility("Maps"));
		activity = Robolectric.buildActivity(AllAppsCheckList.class).setup().get();
		assertEquals(Boolean.FALSE, rows(activity).get("Maps"));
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
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.getAppVisibility("Mail"));
		assertEquals(Boolean.TRUE, rows(activity).get("Mail"));
		assertEquals(Boolean.TRUE, rows(activity).get("Maps"));
	}
}
