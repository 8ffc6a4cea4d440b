/*
 * Lists each installed package that has a launch intent as a row with its icon, label and a
 * checkbox, and stores each box's state as that app's visibility in AppSettings, keyed by its
 * label. displayListView builds the rows once from onCreate. getView reads the stored visibility
 * every time it draws a row, so the boxes show what AppSettings holds, not what the row objects
 * hold. The select-all button writes true for every row, then reloads the adapter so the shown
 * rows are redrawn with the new values.
 */
package com.melvotia.rollingapp.launchercode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvotia.rollingapp.launcher.free.R;
import com.vs.api.AppSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AllAppsCheckList extends Activity {
	/**
	 * Set in displayListView, which onCreate calls before the select-all listener is attached, so
	 * the click handler can reach it.
	 */
	MyCustomAdapter dataAdapter = null;
	PackageManager packageManager;
	Button selectall;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.Theme2);
		setContentView(R.layout.checklist);
		TextView t = findViewById(R.id.tabname);
		t.setText("ALL APPS");
		displayListView();

		selectall = findViewById(R.id.selectall);
		selectall.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This is the adapter's private copy, so clear() below does not empty it and
				// addAll can put every row back.
				ArrayList<States> stateList = dataAdapter.stateList;
				for (int i = 0; i < stateList.size(); i++) {
					AppSettings aps = new AppSettings(AllAppsCheckList.this);
					States state = stateList.get(i);
					aps.setAppVisibility(state.getName(), true);
				}

				// clear and addAll notify the ListView, which calls getView again, and getView
				// picks up the visibility values just written.
				dataAdapter.clear();
				dataAdapter.addAll(stateList);

			}
		});
		selectall.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The button hides while pressed and returns on release as press feedback;
				// returning false lets the click listener still receive the tap.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					selectall.setVisibility(View.INVISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					selectall.setVisibility(View.VISIBLE);
				}

				return false;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void displayListView() {
		ArrayList<States> stateList = new ArrayList<States>();

		packageManager = getPackageManager();
		final List<PackageInfo> apps = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);
		List<PackageInfo> packages = packageManager.getInstalledPackages(0);

		try {
			packages.clear();
			// Only packages with a launch intent get a row, so packages with no activity to start
			// are left out.
			for (int i = 0; i < apps.size(); i++) {
				PackageInfo p = apps.get(i);
				Intent launchIntent = getPackageManager().getLaunchIntentForPackage(apps.get(i).packageName);

				if (launchIntent != null) {

					// If loading the icon or label throws NullPointerException, only that package
					// is dropped and the loop goes on.
					try {
						States state = new States(p.applicationInfo.loadIcon(getPackageManager()), p.applicationInfo.loadLabel(getPackageManager()).toString(), false);

						stateList.add(state);
						packages.add(apps.get(i));
						Collections.sort(packages, new Comparator<PackageInfo>() {
							@Override
							public int compare(PackageInfo o1, PackageInfo o2) {
								return o1.applicationInfo.loadLabel(getPackageManager()).toString().compareToIgnoreCase(o2.applicationInfo.loadLabel(getPackageManager()).toString());
							}
						});
					} catch (NullPointerException nullex) {
						nullex.printStackTrace();
					}
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		dataAdapter = new MyCustomAdapter(this, R.layout.state_info, stateList);

		ListView listView = findViewById(R.id.listView1);

		listView.setAdapter(dataAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				States state = (States) parent.getItemAtPosition(position);

			}
		});

	}

	private class MyCustomAdapter extends ArrayAdapter<States> {

		/**
		 * A separate copy, so getView can index rows by position while select-all clears and
		 * refills the adapter's own list.
		 */
		private ArrayList<States> stateList = new ArrayList<States>();

		public MyCustomAdapter(Context context, int textViewResourceId, ArrayList<States> stateList) {
			super(context, textViewResourceId, stateList);
			this.stateList.addAll(stateList);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));

			final States state = stateList.get(position);

			// A recycled row is reused; the listeners below are replaced on every call, so a
			// reused row acts on the app now at its position.
			if (convertView == null) {

				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = vi.inflate(R.layout.state_info, null);
			}

			TextView label = convertView.findViewById(R.id.code);

			final CheckBox checkBox = convertView.findViewById(R.id.checkBox1);

			ImageView iconview = convertView.findViewById(R.id.imageView1);

			// A tap on the row first stores the inverted check state, then flips the box; the flip
			// also fires the change listener below, which stores the same value again.
			convertView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					AppSettings aps = new AppSettings(AllAppsCheckList.this);
					aps.setAppVisibility(state.getName(), !checkBox.isChecked());
					checkBox.setChecked(!checkBox.isChecked());
				}
			});

			checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton arg0, boolean ischeck) {
					AppSettings aps = new AppSettings(AllAppsCheckList.this);
					aps.setAppVisibility(state.getName(), checkBox.isChecked());
				}
			});

			// If setChecked below fires the listener attached above, it writes back the value just
			// read, so drawing a row leaves the stored visibility as it was.
			boolean checkval = new AppSettings(AllAppsCheckList.this).getAppVisibility(state.getName());

			label.setText(state.getName());

			iconview.setBackgroundDrawable(state.image);

			checkBox.setChecked(checkval);

			// Keeps the row object's selected flag in step with the stored value.
			state.selected = checkval;

			return convertView;

		}

	}

}
