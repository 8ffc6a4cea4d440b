package com.melvotia.rollingapp.launchercode;

import android.graphics.drawable.Drawable;

/**
 * One row of AllAppsCheckList: the app's icon, its label and whether it is visible.
 */
public class States {
	Drawable image;
	String name;
	boolean selected;

	public States(Drawable image, String name, boolean selected) {
		this.image = image;
		this.name = name;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}
}
