/*
 * Holds one drawer entry: the component to launch, plus the title, icon and content description
 * that IconCache fills in.
 */
package com.daltetia.android.larus.launcher;

import android.content.ComponentName;
import android.graphics.Bitmap;

/**
 * One app in the drawer.
 */
public final class AppInfo {
	public ComponentName componentName;
	public CharSequence title;
	public Bitmap icon;
	public CharSequence contentDescription;

	public AppInfo(final ComponentName componentName) {
		this.componentName = componentName;
	}
}
