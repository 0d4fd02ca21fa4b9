package com.daltetia.android.larus.launcher;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.daltetia.android.larus.launcher.a.AppInfoResolver;
import com.daltetia.android.larus.launcher.a.LauncherActivityInfo;
import com.daltetia.android.larus.launcher.a.UserHandleWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the launchable apps for a gesture. The picked app's component is stored under the extra
 * "key", its label under the extra "appNameKey".
 */
public class SelectLauncherAppActivity extends ListActivity {
	private List<LauncherActivityInfo> apps;

	/**
	 * Shows the launchable apps' labels in rows of the given layout, and returns the apps.
	 */
	static List<LauncherActivityInfo> listApps(ListActivity activity, int rowLayout) {
		// A fresh query on each call, so the list shows the apps installed now.
		final List<LauncherActivityInfo> apps = AppInfoResolver.getInstance(activity)
				.getActivityList(UserHandleWrapper.getCurrentUser());
		final List<CharSequence> labels = new ArrayList<CharSequence>();
		for (final LauncherActivityInfo app : apps) {
			labels.add(app.getLabel());
		}
		// Labels are added in the order of apps, so a row's position indexes apps.
		activity.setListAdapter(new ArrayAdapter<CharSequence>(activity, rowLayout, labels));
		return apps;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		apps = listApps(this, android.R.layout.simple_list_item_1);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		final LauncherActivityInfo app = apps.get(position);
		// The extras name the preference keys, and the caller must set both.
		PrefStore.putString(this, getIntent().getStringExtra("key"),
				app.getComponentName().flattenToString());
		PrefStore.putString(this, getIntent().getStringExtra("appNameKey"), app.getLabel().toString());
		finish();
	}
}
