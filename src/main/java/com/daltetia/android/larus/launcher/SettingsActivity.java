/*
 * Shows the launcher's preference screen and reacts to edits. onCreate loads the preference XML,
 * looks up each preference by its string key and registers this activity as change and click
 * listener, and onResume rebuilds the list summaries from stored values. Visual changes set a
 * shared dirty flag through AndroidVersion, and onBackPressed checks that flag to unlock and
 * refresh the desktop and restart the Launcher activity. The icon pack item opens a single-choice
 * dialog whose positions match iconPackEntries, so the stored values none, kitkat, lollipop or a
 * package name map to and from list indices.
 */
package com.daltetia.android.larus.launcher;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends PreferenceActivity implements
		Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

	/**
	 * A label and icon pair shown as one row of the icon pack dialog; toString returns the label,
	 * which is the text ArrayAdapter puts into text1.
	 */
	public static final class IconPackItem {
		public final String label;
		public final Drawable icon;

		public IconPackItem(final String theLabel, final Drawable theIcon) {
			this.label = theLabel;
			this.icon = theIcon;
		}

		@Override
		public final String toString() {
			return label;
		}
	}
	
	/**
	 * Handles filled in onCreate by key lookup; the listener methods match the incoming preference
	 * against them with equals.
	 */
	Preference allowRotationPref,
		showSearchBarPref,
		showAssistPopupPref,
		resizeWidgetPref,
		wallpaperScrollingPref,
		desktopTransitionPref,
		desktopEffectPref,
		drawerTransitionPref,
		drawerAnimationPref,
		hideAppsPref,
		swipeDownPref,
		swipeUpPref,
		pinchInPref,
		pinchOutPref,
		doubleTapPref,
		iconPackPref,
		aboutVersionPref,
		restoreDefaultPref,
		setAsDefaultPref;

	PackageManager packageManager;
	/**
	 * Built in onCreate with three entries whose order fixes the indices used elsewhere: 0 is
	 * none, 1 is kitkat, 2 is lollipop.
	 */
	List iconPackEntries;

	/**
	 * Set to this in onCreate so the anonymous dialog listeners have a Context to pass to
	 * PrefStore, AndroidVersion and the preference manager.
	 */
	PreferenceActivity activity;

	/**
	 * Builds the version label followed by a space and the package's versionName; if the package
	 * lookup fails the caught exception leaves the result as an empty string.
	 */
	private String getVersionText() {
		String version = "";
		try {
			String versionName = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
			version = getString(R.string.pref_about_version) + " "
					+ versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	/**
	 * Copies each entry's label and icon in order, so position i in the dialog is entry i in
	 * iconPackEntries.
	 */
	private static ArrayList toIconItems(List list) {
		final ArrayList iconItems = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			IconPackEntries.IconPackEntry entry = (IconPackEntries.IconPackEntry) list
					.get(i);
			iconItems.add(new IconPackItem(entry.label, entry.icon));
		}
		return iconItems;
	}

	/**
	 * Only marks the settings as dirty; the actual reload happens when onBackPressed sees the
	 * flag.
	 */
	public static void applySettings(Context context) {
		AndroidVersion.setDirty(context, true);
	}
	
	/**
	 * Maps the stored icon pack value to a dialog position, for example "kitkat" gives 1 and a
	 * package name equal to entry i's package gives i. Values that match nothing keep the default
	 * of 2, and an exception on any entry ends the search with the index as it was.
	 */
	private int getIconPackIndex() {
		int index = 0;
		String iconpack = AndroidVersion.getIconPackPref(activity);
		if (iconpack.compareTo("none") == 0) {
			index = 0;
		} else if (iconpack.compareTo("kitkat") == 0) {
			index = 1;
		} else if (iconpack.compareTo("lollipop") == 0) {
			index = 2;
		} else {
			// falls back to the third entry when no matching package is found
			index = 2;
			for (int i = 0; i < iconPackEntries.size(); i++) {
				try {
					IconPackEntries.IconPackEntry entry = (IconPackEntries.IconPackEntry) iconPackEntries.get(i);
					if (entry.appInfo.packageName.equals(iconpack)) {
						index = i;
						break;
					}
				} catch (Exception e) {
					break;
				}
			}
		}
		
		return index;
	}

    /**
     * When settings are dirty, unlocks and refreshes the desktop and starts the Launcher with
     * NEW_TASK, CLEAR_TASK and CLEAR_TOP so a fresh launcher task replaces the current one; finish
     * is attempted, then the normal back handling runs in every case.
     */
    @Override
    public void onBackPressed() {
    	if (AndroidVersion.isDirty(this)) {
	    	LauncherApp.get().getDesktop().setLocked(false);
	    	LauncherApp.get().getDesktop().refresh();
	    	
			Intent i = new Intent(this, Launcher.class);
			i.setAction(Intent.ACTION_MAIN);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			
			try {
				finish();
			} catch (Exception e) {
				// ignore
			}    		
    	}
    	
		super.onBackPressed();
    }
    
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The preferences must be loaded here before any findPreference call below, which would
		// otherwise return null.
		addPreferencesFromResource(R.xml.preference);
		setContentView(R.layout.settings);

		activity = this;

		allowRotationPref = findPreference(getString(R.string.pref_general_allow_rotation_key));
		
		resizeWidgetPref = findPreference(getString(R.string.pref_desktop_resize_widget_key));
		showAssistPopupPref = findPreference(getString(R.string.pref_desktop_show_assist_popup_key));
		showSearchBarPref = findPreference(getString(R.string.pref_desktop_show_search_bar_key));
		desktopTransitionPref = findPreference(getString(R.string.pref_desktop_transition_effect_key));
		wallpaperScrollingPref = findPreference(getString(R.string.pref_desktop_wallpaper_scolling_key));
		
		drawerTransitionPref = findPreference(getString(R.string.pref_drawer_transition_effect_key));
		drawerAnimationPref = findPreference(getString(R.string.pref_drawer_animation_key));
		hideAppsPref = findPreference(getString(R.string.pref_drawer_hide_apps_key));
		
		swipeDownPref = findPreference(getString(R.string.pref_gesture_swipe_down_key));
		swipeUpPref = findPreference(getString(R.string.pref_gesture_swipe_up_key));
		pinchInPref = findPreference(getString(R.string.pref_gesture_pinch_in_key));
		pinchOutPref = findPreference(getString(R.string.pref_gesture_pinch_out_key));
		doubleTapPref = findPreference(getString(R.string.pref_gesture_double_tap_key));

		iconPackPref = findPreference(getString(R.string.pref_theme_icon_pack_key));
		
		aboutVersionPref = findPreference(getString(R.string.pref_about_version_key));
		
		setAsDefaultPref = findPreference(getString(R.string.pref_set_as_default_key));
		restoreDefaultPref = findPreference(getString(R.string.pref_restore_default_key));
		
		// Change listeners handle the values, while click listeners on hide apps, the gestures and
		// the icon pack let onPreferenceClick open other screens or dialogs.
		allowRotationPref.setOnPreferenceChangeListener(this);
		
		showSearchBarPref.setOnPreferenceChangeListener(this);
		desktopTransitionPref.setOnPreferenceChangeListener(this);
		wallpaperScrollingPref.setOnPreferenceChangeListener(this);
		
		drawerTransitionPref.setOnPreferenceChangeListener(this);
		hideAppsPref.setOnPreferenceClickListener(this);
		hideAppsPref.setOnPreferenceChangeListener(this);
		
		swipeDownPref.setOnPreferenceClickListener(this);
		swipeDownPref.setOnPreferenceChangeListener(this);
		swipeUpPref.setOnPreferenceClickListener(this);
		swipeUpPref.setOnPreferenceChangeListener(this);
		pinchInPref.setOnPreferenceClickListener(this);
		pinchInPref.setOnPreferenceChangeListener(this);
		pinchOutPref.setOnPreferenceClickListener(this);
		pinchOutPref.setOnPreferenceChangeListener(this);
		doubleTapPref.setOnPreferenceClickListener(this);
		doubleTapPref.setOnPreferenceChangeListener(this);

		iconPackPref.setOnPreferenceClickListener(this);
		iconPackPref.setOnPreferenceChangeListener(this);
		
		// The title carries the version text, or an empty string if the package lookup failed.
		aboutVersionPref.setTitle(getVersionText());
		aboutVersionPref.setSummary(getString(R.string.pref_about_version_summary));
		
		restoreDefaultPref.setOnPreferenceClickListener(this);
		
		// The three built-in entries are added in a fixed order: none with no app info or icon,
		// then kitkat and lollipop, which both use this app's own info and icon.
		Context context = activity;
		PackageManager pm = context.getPackageManager();
		List entries = new ArrayList();

		entries.add(new IconPackEntries.IconPackEntry(null, 0, null,	context.getString(R.string.icon_theme_none)));
		entries.add(new IconPackEntries.IconPackEntry( context.getApplicationInfo(), 1, (BitmapDrawable) pm.getApplicationIcon(context.getApplicationInfo()), context.getString(R.string.icon_theme_kitkat)));
		entries.add(new IconPackEntries.IconPackEntry( context.getApplicationInfo(), 2, (BitmapDrawable) pm.getApplicationIcon(context.getApplicationInfo()), context.getString(R.string.icon_theme_lollipop)));
		
		iconPackEntries = entries;
 	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Returning true lets the framework store the new value; unmatched preferences return false,
	 * so their value is not saved.
	 */
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean ret = true;
		int index;

		if (preference.equals(allowRotationPref)) {
			AndroidVersion.setDirty(activity, true);
		} else if (preference.equals(showSearchBarPref)) {
			AndroidVersion.setDirty(activity, true);
		} else if (preference.equals(desktopEffectPref)) {
			AndroidVersion.setDirty(activity, true);
		} else if (preference.equals(wallpaperScrollingPref)) {
			AndroidVersion.setDirty(activity, true);
		} else if (preference.equals(drawerAnimationPref)) {
			AndroidVersion.setDirty(activity, true);
		} else if (preference.equals(drawerTransitionPref)) {
			AndroidVersion.setDirty(activity, true);
			// findIndexOfValue gives the position of the new value in the list's entryValues,
			// which picks the matching label from the entries array for the summary.
			index = ((ListPreference) preference)
					.findIndexOfValue((String) newValue);
			drawerTransitionPref.setSummary(getResources().getStringArray(
					R.array.pref_drawer_transition_effect_entries)[index]);
		} else if (preference.equals(desktopTransitionPref)) {
			AndroidVersion.setDirty(activity, true);
			index = ((ListPreference) preference)
					.findIndexOfValue((String) newValue);
			desktopTransitionPref.setSummary(getResources().getStringArray(
					R.array.pref_desktop_transition_effect_entries)[index]);
		} else if (preference.equals(swipeDownPref)) {
			// For launch_app the picker activity is told which two keys to write the chosen
			// component and app name under; the summary is left alone here because onResume
			// rebuilds it from the stored app name when this screen returns.
			if (newValue.equals("launch_app")) {
				Intent intent = new Intent(this, SelectLauncherAppActivity.class);
				intent.putExtra("key", "gestureSwipeDownComponentName");
				intent.putExtra("appNameKey", "gestureSwipeDownAppName");
				startActivity(intent);				
			} else {
				index = ((ListPreference) preference)
						.findIndexOfValue((String) newValue);
				swipeDownPref.setSummary(getResources().getStringArray(
						R.array.pref_gesture_entries)[index]);
			}
		} else if (preference.equals(swipeUpPref)) {
			if (newValue.equals("launch_app")) {
				Intent intent = new Intent(this, SelectLauncherAppActivity.class);
				intent.putExtra("key", "gestureSwipeUpComponentName");
				intent.putExtra("appNameKey", "gestureSwipeUpAppName");
				startActivity(intent);				
			} else {
				index = ((ListPreference) preference)
						.findIndexOfValue((String) newValue);
				swipeUpPref.setSummary(getResources().getStringArray(
						R.array.pref_gesture_entries)[index]);
			}
		} else if (preference.equals(pinchInPref)) {
			if (newValue.equals("launch_app")) {
				Intent intent = new Intent(this, SelectLauncherAppActivity.class);
				intent.putExtra("key", "gesturePinchInComponentName");
				intent.putExtra("appNameKey", "gesturePinchInAppName");
				startActivity(intent);				
			} else {
				index = ((ListPreference) preference)
						.findIndexOfValue((String) newValue);
				pinchInPref.setSummary(getResources().getStringArray(
						R.array.pref_gesture_entries)[index]);
			}
		} else if (preference.equals(pinchOutPref)) {
			if (newValue.equals("launch_app")) {
				Intent intent = new Intent(this, SelectLauncherAppActivity.class);
				intent.putExtra("key", "gesturePinchOutComponentName");
				intent.putExtra("appNameKey", "gesturePinchOutAppName");
				startActivity(intent);				
			} else {
				index = ((ListPreference) preference)
						.findIndexOfValue((String) newValue);
				pinchOutPref.setSummary(getResources().getStringArray(
						R.array.pref_gesture_entries)[index]);
			}
		} else if (preference.equals(doubleTapPref)) {
			if (newValue.equals("launch_app")) {
				Intent intent = new Intent(this, SelectLauncherAppActivity.class);
				intent.putExtra("key", "gestureDoubleTapComponentName");
				intent.putExtra("appNameKey", "gestureDoubleTapAppName");
				startActivity(intent);				
			} else {
				index = ((ListPreference) preference)
						.findIndexOfValue((String) newValue);
				doubleTapPref.setSummary(getResources().getStringArray(
						R.array.pref_gesture_entries)[index]);
			}
		} else {
			ret = false;
		}
		return ret;
	}

	/**
	 * Returning true marks the click as handled; preferences not matched here return false and
	 * keep their default click behavior.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference) {
		boolean ret = false;

		// Asks for confirmation; the positive button clears every value in the default shared
		// preferences, then marks the settings dirty.
		if (preference.equals(restoreDefaultPref)) {
			Context context = activity;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(getString(R.string.pref_restore_default))
					.setMessage(getString(R.string.dialog_restore_default_msg))
					.setPositiveButton(getString(R.string.pref_set_default_summary),
							new DialogInterface.OnClickListener() {
								public final void onClick(DialogInterface dialog,
										int whichButton) {
									PreferenceManager
											.getDefaultSharedPreferences(
													activity).edit()
											.clear().commit();
									applySettings(activity);
								}
							})
					.setNegativeButton(getString(R.string.btn_cancel), null)
					.create();
			builder.show();
			ret = true;
			
		} else if (preference.equals(hideAppsPref)) {
			startActivity(new Intent(SettingsActivity.this, HideAppsActivity.class));
			ret = true;
		} else if (preference.equals(iconPackPref)) {
			// Builds a single-choice list from the entries, overriding getView to add each entry's
			// icon to the left of its label.
			final ArrayList iconItems = toIconItems(iconPackEntries);
			final ArrayAdapter adapter = new ArrayAdapter(this,
					android.R.layout.select_dialog_singlechoice,
					android.R.id.text1, iconItems) {

				@Override
				public final View getView(final int position,
						final View convertView, final ViewGroup parent) {
					final View theView = super.getView(position, convertView,
							parent);
					final TextView textView = (TextView) theView
							.findViewById(android.R.id.text1);
					final IconPackItem item = (IconPackItem) iconItems
							.get(position);
					textView.setCompoundDrawablesWithIntrinsicBounds(item.icon,
							null, null, null);
					// Converts 5 dp to pixels with rounding, for example density 2.0 gives 0.5 +
					// 10 = 10.5, truncated to 10.
					final float dens = getResources().getDisplayMetrics().density;
					textView.setCompoundDrawablePadding((int) (0.5f + 5 * dens));
					return theView;
				}
			};

			// A stored index beyond the list size becomes -1, which the dialog treats as no item
			// checked.
			final int index = getIconPackIndex();

			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.pref_theme_icon_pack))
					.setSingleChoiceItems(adapter,
							(index >= iconItems.size() ? -1 : index),
							new DialogInterface.OnClickListener() {
								public final void onClick(
										final DialogInterface dialog,
										final int idx) {
									// Positions 0 to 2 store the fixed names none, kitkat and
									// lollipop; any other position stores that entry's package
									// name. Each branch marks settings dirty, reloads the drawer
									// and dismisses the dialog.
									if (idx == 0) {
										PrefStore.putString(activity, "iconpack", "none");
										applySettings(activity);
										LauncherApp.get().getDrawer().reload();
										dialog.dismiss();
									} else if (idx == 1) {
										PrefStore.putString(activity, "iconpack", "kitkat");
										applySettings(activity);
										LauncherApp.get().getDrawer().reload();
										dialog.dismiss();
									} else if (idx == 2) {
										PrefStore.putString(activity, "iconpack", "lollipop");
										applySettings(activity);
										LauncherApp.get().getDrawer().reload();
										dialog.dismiss();
									} else {
										applySettings(activity);
										LauncherApp.get().getDrawer().reload();
										dialog.dismiss();
										PrefStore.putString(activity, "iconpack", ((IconPackEntries.IconPackEntry) iconPackEntries .get(idx)).appInfo.packageName);
									}
								}
							}).create().show();
			ret = true;
		}
		return ret;
	}

	/**
	 * Runs on every return to this screen, including after SelectLauncherAppActivity, so summaries
	 * always show the stored choice.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		showSearchBarPref.setEnabled(true);
		hideAppsPref.setEnabled(true);
		
		// The casts assume these keys are ListPreference entries in the preference XML; getEntry
		// returns the label of the currently stored value.
		ListPreference desktopTransitionList = (ListPreference) desktopTransitionPref;
		ListPreference drawerTransitionList = (ListPreference) drawerTransitionPref;
		ListPreference swipeDownList = (ListPreference) swipeDownPref;
		ListPreference swipeUpList = (ListPreference) swipeUpPref;
		ListPreference pinchInList = (ListPreference) pinchInPref;
		ListPreference pinchOutList = (ListPreference) pinchOutPref;
		ListPreference doubleTapList = (ListPreference) doubleTapPref;
		
		desktopTransitionPref.setSummary(desktopTransitionList.getEntry());
		drawerTransitionPref.setSummary(drawerTransitionList.getEntry());
		
		if (swipeDownList.getValue().equals("launch_app")) {
			// For launch_app the summary shows the app name the picker stored, or just the prefix
			// if none has been stored yet.
			swipeDownPref.setSummary("Launch App : " + PrefStore.getString(activity, "gestureSwipeDownAppName", ""));
		} else {
			swipeDownPref.setSummary(swipeDownList.getEntry());
		}
		if (swipeUpList.getValue().equals("launch_app")) {
			swipeUpPref.setSummary("Launch App : " + PrefStore.getString(activity, "gestureSwipeUpAppName", ""));
		} else {
			swipeUpPref.setSummary(swipeUpList.getEntry());
		}
		if (pinchInList.getValue().equals("launch_app")) {
			pinchInPref.setSummary("Launch App : " + PrefStore.getString(activity, "gesturePinchInAppName", ""));
		} else {
			pinchInPref.setSummary(pinchInList.getEntry());
		}
		if (pinchOutList.getValue().equals("launch_app")) {
			pinchOutPref.setSummary("Launch App : " + PrefStore.getString(activity, "gesturePinchOutAppName", ""));
		} else {
			pinchOutPref.setSummary(pinchOutList.getEntry());
		}
		if (doubleTapList.getValue().equals("launch_app")) {
			doubleTapPref.setSummary("Launch App : " + PrefStore.getString(activity, "gestureDoubleTapAppName", ""));
		} else {
			doubleTapPref.setSummary(doubleTapList.getEntry());
		}
		
		packageManager = activity.getPackageManager();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
