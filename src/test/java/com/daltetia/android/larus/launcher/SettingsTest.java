/*
 * Robolectric tests of the settings screen, reached the way a user reaches it. setUp installs a
 * Phone app, starts the home Launcher, taps the settings entry in the drawer and builds
 * SettingsActivity from the intent that tap recorded. click and choose tap a preference row, and
 * then a row of the dialog it opens, by the preference's key resource, idling the main looper
 * after each tap so posted work runs. The tests check summaries, the dirty flag read through
 * AndroidVersion, the launcher restart on leaving, icon pack reloading, restoring defaults, the
 * gesture app picker and hidden apps. They share state through PrefStore and through the desktop
 * and drawer that LauncherApp.get() returns.
 */
package com.daltetia.android.larus.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
	private Application app;
	private Launcher launcher;
	/**
	 * Kept so that resume() can pause and resume the same settings activity.
	 */
	private ActivityController<SettingsActivity> controller;
	private SettingsActivity settings;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The host's package manager gives a default adaptive icon for every app; a device gives
		// the manifest's PNG icon, as a BitmapDrawable.
		shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(),
				app.getResources().getDrawable(R.mipmap.ic_launcher, null));
		// Gives the drawer, the icon pack, the gesture picker and the hide-apps tests one known
		// app, labelled "Phone", with the DIALER component.
		IconCacheTest.install(IconCacheTest.DIALER.getPackageName(), IconCacheTest.DIALER.getClassName(), "Phone");
		// The Launcher is started first because the tests later reach its desktop and drawer
		// through LauncherApp.get().
		launcher = LauncherTest.startHome();
		controller = Robolectric.buildActivity(SettingsActivity.class,
				LauncherTest.tapApp(launcher, SettingsActivity.class.getName())).setup();
		settings = controller.get();
		// Runs any work that setup posted before a test reads the preferences.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Preference pref(int keyId) {
		// Looks up the preference by the string resource of its key, so the key in the preference
		// screen must equal that string.
		return settings.findPreference(settings.getString(keyId));
	}

	/** Taps the preference's row in the settings list. */
	private void click(int keyId) {
		final ListView list = settings.getListView();
		final ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Matches the row by identity with the Preference object, then taps that row as the
			// user would.
			if (adapter.getItem(i) == pref(keyId)) {
				list.performItemClick(null, i, 0);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// Reached when the key has no row in this list.
		throw new AssertionError("no row for " + settings.getString(keyId));
	}

	/** Taps the preference's row, then the given row of the dialog that it opens. */
	private void choose(int keyId, int item) {
		click(keyId);
		// The latest alert dialog is the one the row tap just opened, and item is its row index.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void resume() {
		// Runs onPause and then onResume. The summary check that follows expects a value stored by
		// another activity to show after this.
		controller.pause().resume();
	}

	@Test
	public void opensWithSummariesAndBackWhileDirtyRestartsLauncher() {
		// These are the values a fresh store shows.
		assertEquals("Version 1.0", pref(R.string.pref_about_version_key).getTitle().toString());
		assertEquals("Standard", pref(R.string.pref_desktop_transition_effect_key).getSummary().toString());
		assertEquals("None", pref(R.string.pref_gesture_swipe_down_key).getSummary().toString());
		assertFalse(AndroidVersion.isDirty(app));

		click(R.string.pref_general_allow_rotation_key);
		assertTrue(AndroidVersion.isDirty(app));

		final Desktop desktop = LauncherApp.get().getDesktop();
		// The desktop is locked before Back. The drag afterwards reaching page 1 shows that
		// leaving settings unlocked it.
		desktop.setLocked(true);
		settings.onBackPressed();
		assertTrue(settings.isFinishing());
		LauncherTest.drag(desktop, -desktop.getWidth() * 2 / 3);
		assertEquals(1, desktop.getCurrentPage());

		final Intent restart = shadowOf(settings).getNextStartedActivity();
		assertEquals(new ComponentName(app, Launcher.class), restart.getComponent());
		// Masking with the two flags checks that both are set and ignores any others.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
				restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
		// Starting a Launcher from the restart intent clears the dirty flag.
		Robolectric.buildActivity(Launcher.class, restart).setup();
		assertFalse(AndroidVersion.isDirty(app));
	}

	@Test
	public void iconPackChoiceReloadsDrawerWithThemeIcons() {
		final Drawer drawer = LauncherApp.get().getDrawer();
		final String dialer = IconCacheTest.DIALER.getClassName();
		assertNotEquals(IconCacheTest.PHONE_GREEN, IconCacheTest.centre(LauncherTest.findApp(drawer, dialer).icon));

		click(R.string.pref_theme_icon_pack_key);
		final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Three packs are listed, row 1 is "KitKat", and the check on row 0 matches the default.
		assertEquals(3, dialog.getListView().getCount());
		assertEquals("KitKat", dialog.getListView().getItemAtPosition(1).toString());
		assertEquals(0, dialog.getListView().getCheckedItemPosition());
		shadowOf(dialog).clickOnItem(1);

		assertEquals("kitkat", AndroidVersion.getIconPackPref(app));
		assertTrue(AndroidVersion.isDirty(app));
		// The drawer shows the pack's icon right after the choice, without an explicit reload.
		assertEquals(IconCacheTest.PHONE_GREEN, IconCacheTest.centre(LauncherTest.findApp(drawer, dialer).icon));

		// Choosing row 0 again takes the themed icon away.
		choose(R.string.pref_theme_icon_pack_key, 0);
		assertNotEquals(IconCacheTest.PHONE_GREEN, IconCacheTest.centre(LauncherTest.findApp(drawer, dialer).icon));
	}

	@Test
	public void restoreDefaultClearsEverySetting() {
		// Seeds two stored values so the test can see that the positive button of the restore
		// dialog clears them.
		PrefStore.putString(app, "iconpack", "lollipop");
		PrefStore.putString(app, "gestureSwipeUpAppName", "Phone");
		click(R.string.pref_restore_default_key);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("none", AndroidVersion.getIconPackPref(app));
		assertNull(PrefStore.getString(app, "gestureSwipeUpAppName", null));
		assertTrue(AndroidVersion.isDirty(app));
	}

	@Test
	public void launchAppGesturePicksAndStoresAnApp() {
		// Row 2 of the swipe-down dialog does not store a value here. It starts
		// SelectLauncherAppActivity, and the picked app is stored later.
		choose(R.string.pref_gesture_swipe_down_key, 2);
		final Intent pick = shadowOf(settings).getNextStartedActivity();
		assertEquals(new ComponentName(app, SelectLauncherAppActivity.class), pick.getComponent());

		final SelectLauncherAppActivity picker = Robolectric.buildActivity(SelectLauncherAppActivity.class, pick)
				.setup().get();
		final ListView apps = picker.getListView();
		int position = 0;
		while (!"Phone".equals(apps.getItemAtPosition(position).toString())) {
			position++;
		}
		apps.performItemClick(null, position, 0);
		assertTrue(picker.isFinishing());
		// The gesture stores the picked app as its flattened component string.
		assertEquals(IconCacheTest.DIALER.flattenToString(),
				PrefStore.getString(app, "gestureSwipeDownComponentName", null));

		resume();
		assertEquals("Launch App : Phone", pref(R.string.pref_gesture_swipe_down_key).getSummary().toString());
	}

	@Test
	public void hiddenAppsLeaveTheDrawer() {
		click(R.string.pref_drawer_hide_apps_key);
		final Intent hide = shadowOf(settings).getNextStartedActivity();
		final HideAppsActivity hideApps = Robolectric.buildActivity(HideAppsActivity.class, hide).setup().get();
		final ListView apps = hideApps.getListView();
		int position = 0;
		while (!"Phone".equals(apps.getItemAtPosition(position).toString())) {
			position++;
		}
		assertFalse(apps.isItemChecked(position));
		// The real child view is passed so that the tap toggles the row's checked state.
		apps.performItemClick(apps.getChildAt(position), position, 0);
		assertTrue(apps.isItemChecked(position));
		assertTrue(AndroidVersion.isDirty(app));

		final Drawer drawer = LauncherApp.get().getDrawer();
		// The drawer is reloaded before the check, and after that the dialer is no longer listed.
		drawer.reload();
		assertNull(LauncherTest.findApp(drawer, IconCacheTest.DIALER.getClassName()));
		// A new HideAppsActivity built from the same intent shows the row still checked, so the
		// choice was stored and not only held by the list.
		assertTrue(Robolectric.buildActivity(HideAppsActivity.class, hide).setup().get()
				.getListView().isItemChecked(position));
	}

	@Test
	public void summariesAndIconPackIndexFollowStoredValues() {
		// Row 1 of the pinch-in dialog stores "Open app drawer" and starts no activity, unlike the
		// launch-app row.
		choose(R.string.pref_gesture_pinch_in_key, 1);
		assertEquals("Open app drawer", pref(R.string.pref_gesture_pinch_in_key).getSummary().toString());
		assertNull(shadowOf(settings).getNextStartedActivity());
		choose(R.string.pref_desktop_transition_effect_key, 2);
		assertEquals("Zoom", pref(R.string.pref_desktop_transition_effect_key).getSummary().toString());

		// The value is written before the dialog opens, and the checked row follows it: "lollipop"
		// checks 2 and "kitkat" checks 1.
		PrefStore.putString(app, "iconpack", "lollipop");
		click(R.string.pref_theme_icon_pack_key);
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
		PrefStore.putString(app, "iconpack", "kitkat");
		click(R.string.pref_theme_icon_pack_key);
		assertEquals(1, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}
}
