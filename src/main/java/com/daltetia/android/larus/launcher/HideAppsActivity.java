/*
 * Lets the user choose which launchable apps the drawer leaves out, stored as one semicolon-joined
 * string of flattened component names. onCreate lists the apps through listApps and checks the
 * rows already stored. Each tap rewrites the whole stored string from every row's checked state,
 * then applies the settings.
 */
package com.daltetia.android.larus.launcher;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.daltetia.android.larus.launcher.a.LauncherActivityInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A checked list of the launchable apps; checked apps are left out of the drawer.
 */
public class HideAppsActivity extends ListActivity {
	private static final String HIDDEN_APPS_KEY = "hiddenApps";

	private List<LauncherActivityInfo> apps;

	/**
	 * The flattened component names of the hidden apps.
	 */
	public static Set<String> getHiddenApps(Context context) {
		final String stored = PrefStore.getString(context, HIDDEN_APPS_KEY, "");
		// An empty stored string splits to no names, giving an empty set; "a/.A;b/.B" gives two
		// names.
		return new HashSet<String>(Arrays.asList(TextUtils.split(stored, ";")));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apps = SelectLauncherAppActivity.listApps(this, android.R.layout.simple_list_item_multiple_choice);
		getListView().setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		final Set<String> hidden = getHiddenApps(this);
		// Row i shows apps.get(i), because listApps builds the labels in the list's order.
		for (int i = 0; i < apps.size(); i++) {
			getListView().setItemChecked(i, hidden.contains(apps.get(i).getComponentName().flattenToString()));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final List<String> hidden = new ArrayList<String>();
		// Only listed rows are written, so a stored name whose app no longer resolves is dropped
		// at the next tap.
		for (int i = 0; i < apps.size(); i++) {
			if (l.isItemChecked(i)) {
				hidden.add(apps.get(i).getComponentName().flattenToString());
			}
		}
		PrefStore.putString(this, HIDDEN_APPS_KEY, TextUtils.join(";", hidden));
		SettingsActivity.applySettings(this);
	}
}
