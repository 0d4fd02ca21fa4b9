/*
 * Shows every launchable, non-hidden app for the current user as a grid cell, and launches the app
 * whose cell is tapped. reload rebuilds the shared apps list from the package manager, fills in
 * titles and icons through the launcher's IconCache, sorts the list by title and notifies the
 * adapter. getView and onItemClick both read that same list by position, so the order shown and
 * the order launched always match.
 */
package com.daltetia.android.larus.launcher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.daltetia.android.larus.launcher.a.AppInfoResolver;
import com.daltetia.android.larus.launcher.a.LauncherActivityInfo;
import com.daltetia.android.larus.launcher.a.UserHandleWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * The grid of launchable apps, each its icon above its label. A tap starts the app.
 */
public class Drawer extends GridView implements AdapterView.OnItemClickListener {
	/**
	 * Backs the adapter directly and is changed in place, so the adapter must be notified after
	 * every change.
	 */
	private final List<AppInfo> apps = new ArrayList<AppInfo>();

	public Drawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new ArrayAdapter<AppInfo>(context, android.R.layout.simple_list_item_1, apps) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// The row layout's root is a TextView, so the cast holds; the adapter's default
				// text is then replaced by the title.
				final TextView cell = (TextView) super.getView(position, convertView, parent);
				final AppInfo app = getItem(position);
				cell.setText(app.title);
				cell.setGravity(Gravity.CENTER);
				cell.setCompoundDrawablesWithIntrinsicBounds(null,
						new BitmapDrawable(getResources(), app.icon), null, null);
				return cell;
			}
		});
		setOnItemClickListener(this);
	}

	/**
	 * Loads the apps again, with the icon cache cleared so that the icon pack set now applies.
	 * Hidden apps are left out.
	 */
	public void reload() {
		final IconCache iconCache = LauncherApp.get().getIconCache();
		iconCache.clear();
		final Set<String> hidden = HideAppsActivity.getHiddenApps(getContext());
		// Shared by every fillAppInfo call in this pass and dropped after it.
		final HashMap labelCache = new HashMap();
		apps.clear();
		for (final LauncherActivityInfo info : AppInfoResolver.getInstance(getContext())
				.getActivityList(UserHandleWrapper.getCurrentUser())) {
			if (!hidden.contains(info.getComponentName().flattenToString())) {
				final AppInfo app = new AppInfo(info.getComponentName());
				iconCache.fillAppInfo(app, info, labelCache);
				apps.add(app);
			}
		}
		// Case is ignored, so "Camera" sorts before "clock"; every title must already be set by
		// fillAppInfo.
		Collections.sort(apps, new Comparator<AppInfo>() {
			@Override
			public int compare(AppInfo a, AppInfo b) {
				return a.title.toString().compareToIgnoreCase(b.title.toString());
			}
		});
		((ArrayAdapter) getAdapter()).notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes apps, which the adapter shows in this same order.
		final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setComponent(apps.get(position).componentName)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(intent);
	}
}
