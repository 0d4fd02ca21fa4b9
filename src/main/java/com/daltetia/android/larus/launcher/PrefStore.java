package com.daltetia.android.larus.launcher;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings in the default shared preferences, the store the settings screen writes.
 */
public final class PrefStore {
	private PrefStore() {
	}

	public static String getString(final Context context, final String key, final String defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
	}

	public static void putString(final Context context, final String key, final String value) {
		// commit writes synchronously, so a getString right after reads the value. Its result is
		// ignored.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).commit();
	}
}
