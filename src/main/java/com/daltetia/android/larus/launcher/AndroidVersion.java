package com.daltetia.android.larus.launcher;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The icon theme and the flag that marks changed settings.
 */
public final class AndroidVersion {
	private AndroidVersion() {
	}

	/**
	 * The stored icon pack, "none" when unset.
	 */
	public static String getIconPackPref(final Context context) {
		// Stored under "iconpack"; the tests store "kitkat", "lollipop" and "none".
		return PrefStore.getString(context, "iconpack", "none");
	}

	/**
	 * The theme IconCache's tables key on.
	 */
	public static String getCodename(final Context context) {
		// Returns the icon pack itself, so switching packs changes the key IconCache's tables use.
		return getIconPackPref(context);
	}

	public static void setDirty(final Context context, final boolean dirty) {
		// commit writes before returning, so isDirty right after reads the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("dirty", dirty).commit();
	}

	public static boolean isDirty(final Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("dirty", false);
	}
}
