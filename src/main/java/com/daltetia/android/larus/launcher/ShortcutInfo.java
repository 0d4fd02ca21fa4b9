package com.daltetia.android.larus.launcher;

import android.graphics.Bitmap;

/**
 * A shortcut's title and icon, as IconCache fills them.
 */
public final class ShortcutInfo {
	public CharSequence title;
	public boolean isDefaultIcon;
	/**
	 * Package-private. It is set through setIcon and read directly within the package.
	 */
	Bitmap icon;

	public void setIcon(final Bitmap icon) {
		this.icon = icon;
	}
}
