package com.daltetia.android.larus.launcher.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds activities through the package manager: the one an intent names, and every launchable
 * one.
 */
public final class AppInfoResolver {
	private final PackageManager packageManager;

	private AppInfoResolver(final Context context) {
		packageManager = context.getPackageManager();
	}

	public static AppInfoResolver getInstance(final Context context) {
		// Returns a new resolver on each call; nothing is cached.
		return new AppInfoResolver(context);
	}

	/**
	 * Null when nothing resolves the intent.
	 */
	public LauncherActivityInfo resolveActivity(final Intent intent, final UserHandleWrapper user) {
		// Uses flags 0. user is only carried into the result; the query runs as the package
		// manager's own user.
		final ResolveInfo info = packageManager.resolveActivity(intent, 0);
		return info == null ? null : new LauncherActivityInfo(packageManager, info.activityInfo, user);
	}

	/**
	 * Every activity that shows in a launcher: MAIN with the LAUNCHER category.
	 */
	public List<LauncherActivityInfo> getActivityList(final UserHandleWrapper user) {
		final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final List<LauncherActivityInfo> list = new ArrayList<LauncherActivityInfo>();
		// Kept in the package manager's order; Drawer sorts by title itself.
		for (final ResolveInfo info : packageManager.queryIntentActivities(main, 0)) {
			list.add(new LauncherActivityInfo(packageManager, info.activityInfo, user));
		}
		return list;
	}
}
