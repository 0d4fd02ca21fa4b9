package com.daltetia.android.larus.launcher;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

public final class IconPackEntries {
	private IconPackEntries() {
	}

	/**
	 * One icon pack: the application that provides it (null for none), its position, its icon
	 * and its label.
	 */
	public static final class IconPackEntry {
		/**
		 * Null for the "none" entry; check it before reading package fields.
		 */
		public final ApplicationInfo appInfo;
		public final int index;
		public final Drawable icon;
		public final String label;

		public IconPackEntry(final ApplicationInfo appInfo, final int index, final Drawable icon,
				final String label) {
			this.appInfo = appInfo;
			this.index = index;
			this.icon = icon;
			this.label = label;
		}
	}
}
