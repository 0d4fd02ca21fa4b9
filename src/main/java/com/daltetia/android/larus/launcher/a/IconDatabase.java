/*
 * Applies the package manager's per-user badging to a label or an icon. Each getInstance call
 * builds a new instance bound to the context's package manager.
 */
package com.daltetia.android.larus.launcher.a;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Labels and icons badged for a user by the package manager.
 */
public final class IconDatabase {
	private final PackageManager packageManager;

	private IconDatabase(final Context context) {
		packageManager = context.getPackageManager();
	}

	public static IconDatabase getInstance(final Context context) {
		return new IconDatabase(context);
	}

	/**
	 * Returns the label as the package manager badges it for that user, for use as a content
	 * description.
	 */
	public CharSequence getContentDescription(final CharSequence label, final UserHandleWrapper user) {
		return packageManager.getUserBadgedLabel(label, user.getUser());
	}

	public Drawable getBadgedIcon(final Drawable icon, final UserHandleWrapper user) {
		return packageManager.getUserBadgedIcon(icon, user.getUser());
	}
}
