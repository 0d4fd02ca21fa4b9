/*
 * Pairs one activity's package-manager record with a user and with the package manager needed to
 * load its label.
 */
package com.daltetia.android.larus.launcher.a;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * One launchable activity for one user.
 */
public final class LauncherActivityInfo {
	private final PackageManager packageManager;
	private final ActivityInfo activityInfo;
	private final UserHandleWrapper user;

	public LauncherActivityInfo(final PackageManager packageManager, final ActivityInfo activityInfo,
			final UserHandleWrapper user) {
		this.packageManager = packageManager;
		this.activityInfo = activityInfo;
		this.user = user;
	}

	public ComponentName getComponentName() {
		// Builds a new ComponentName on each call from the activity's package and class name.
		return new ComponentName(activityInfo.packageName, activityInfo.name);
	}

	public CharSequence getLabel() {
		// Loads the label from the package manager on every call rather than keeping it.
		return activityInfo.loadLabel(packageManager);
	}

	public ApplicationInfo getApplicationInfo() {
		return activityInfo.applicationInfo;
	}

	public UserHandleWrapper getUser() {
		return user;
	}
}
