/*
 * Checks IconCache with Robolectric and native graphics: the title and icon it gives for themed,
 * installed, file-backed, package-only and unknown components, and how its entries are replaced,
 * evicted and deleted. Fake packages go in through the shadow package manager, icon files are
 * written to the app's private files, and icons are judged by single pixels.
 */
package com.daltetia.android.larus.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.UserHandle;

import com.daltetia.android.larus.launcher.a.AppInfoResolver;
import com.daltetia.android.larus.launcher.a.UserHandleWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IconCacheTest {
	/**
	 * The colour the tests expect at the dialer icon under the kitkat and lollipop themes.
	 */
	static final int PHONE_GREEN = Color.rgb(0x2e, 0x9d, 0x3a);
	static final ComponentName DIALER = new ComponentName("com.android.dialer",
			"com.android.dialer.DialtactsActivity");
	/**
	 * No package is installed for this component, so it resolves only through a written icon file
	 * or a cached entry.
	 */
	static final ComponentName GONE = new ComponentName("com.example.gone", "com.example.gone.Main");

	private Application app;
	private IconCache cache;
	private UserHandleWrapper user;

	/** Installs a package with one launchable activity, or with none when className is null. */
	static void install(String packageName, String className, String label) {
		final Application app = RuntimeEnvironment.getApplication();
		final PackageInfo pkg = new PackageInfo();
		pkg.packageName = packageName;
		pkg.applicationInfo = new ApplicationInfo();
		pkg.applicationInfo.packageName = packageName;
		pkg.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(pkg);
		if (className != null) {
			final ActivityInfo activity = new ActivityInfo();
			activity.packageName = packageName;
			activity.name = className;
			activity.nonLocalizedLabel = label;
			activity.applicationInfo = pkg.applicationInfo;
			// Exported and given a MAIN/LAUNCHER filter below, so the shadow package manager
			// resolves it like a launchable activity.
			activity.exported = true;
			shadowOf(app.getPackageManager()).addOrUpdateActivity(activity);
			final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			shadowOf(app.getPackageManager()).addIntentFilterForActivity(
					new ComponentName(packageName, className), filter);
		}
	}

	static int centre(Bitmap icon) {
		return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
	}

	/** A pixel an eighth in from the corner: inside the kitkat square, outside the lollipop circle. */
	static int nearCorner(Bitmap icon) {
		// For a 48-pixel icon this reads pixel (6, 6).
		return icon.getPixel(icon.getWidth() / 8, icon.getHeight() / 8);
	}

	private void writeIconFile(ComponentName component, int size) throws IOException {
		// For DIALER the short form is "com.android.dialer/.DialtactsActivity", so the file is
		// "icon_com.android.dialer_.DialtactsActivity".
		final String name = "icon_" + component.flattenToShortString().replace('/', '_');
		try (FileOutputStream out = app.openFileOutput(name, 0)) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private Bitmap iconOf(ComponentName component) {
		return cache.getIcon(new Intent().setComponent(component), user);
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// init starts a fresh LauncherApp whenever the application object differs, so this cache
		// is tied to this test's application.
		LauncherApp.init(app);
		cache = LauncherApp.get().getIconCache();
		user = UserHandleWrapper.getCurrentUser();
	}

	private AppInfo fill(ComponentName component) {
		final AppInfo appInfo = new AppInfo(component);
		cache.fillAppInfo(appInfo, AppInfoResolver.getInstance(app)
				.resolveActivity(new Intent().setComponent(component), user), null);
		return appInfo;
	}

	@Test
	public void fillAppInfoTakesBundledIconsForThemeAndOwnIconOtherwise() {
		install(DIALER.getPackageName(), DIALER.getClassName(), "Phone");

		// The theme is read from the iconpack preference, so it is set before each fill, and the
		// cache is cleared between themes.
		PrefStore.putString(app, "iconpack", "kitkat");
		AppInfo dialer = fill(DIALER);
		assertEquals("Phone", dialer.title.toString());
		// The installed dialer has no icon of its own, so this green comes from the theme.
		assertEquals(PHONE_GREEN, centre(dialer.icon));
		assertEquals(PHONE_GREEN, nearCorner(dialer.icon));

		cache.clear();
		PrefStore.putString(app, "iconpack", "lollipop");
		dialer = fill(DIALER);
		assertEquals(PHONE_GREEN, centre(dialer.icon));
		assertEquals(Color.TRANSPARENT, nearCorner(dialer.icon));

		cache.clear();
		PrefStore.putString(app, "iconpack", "none");
		// With no theme, the launcher's own settings activity keeps its own label and icon.
		final AppInfo settings = fill(new ComponentName(app, SettingsActivity.class));
		assertEquals("Launcher Settings", settings.title.toString());
		assertEquals(Color.rgb(0x4a, 0x90, 0xe2), centre(settings.icon));
		assertEquals(Color.TRANSPARENT, nearCorner(settings.icon));
	}

	@Test
	public void intentWithoutComponentGetsTheDefaultIcon() {
		final ShortcutInfo shortcut = new ShortcutInfo();
		shortcut.title = "old";
		cache.fillItemIcon(shortcut, new Intent(Intent.ACTION_VIEW), user);
		// An intent with no component empties the title and marks the icon as default, and getIcon
		// returns that same default bitmap.
		assertEquals("", shortcut.title);
		assertTrue(shortcut.isDefaultIcon);
		assertSame(cache.getDefaultIcon(user), cache.getIcon(new Intent(Intent.ACTION_VIEW), user));
	}

	@Test
	public void unresolvedComponentFallsBackToFileThenPackageThenDefault() throws IOException {
		writeIconFile(GONE, 20);
		// The uninstalled component is served from its 20-pixel icon file.
		assertEquals(20, iconOf(GONE).getWidth());

		install("com.example.pkgonly", null, "Package Only");
		final ShortcutInfo shortcut = new ShortcutInfo();
		cache.fillItemIcon(shortcut, new Intent().setComponent(
				new ComponentName("com.example.pkgonly", "com.example.pkgonly.Missing")), user);
		// A package with no matching activity supplies its own label and a non-default icon.
		assertEquals("Package Only", shortcut.title.toString());
		assertFalse(shortcut.isDefaultIcon);

		final Bitmap fallback = iconOf(new ComponentName("com.example.none", "com.example.none.Main"));
		assertSame(cache.getDefaultIcon(user), fallback);
		assertTrue(cache.isDefaultIcon(fallback, user));
		// Default icons are kept per user: user 10 gets a different bitmap, and this user's
		// default does not count as default for user 10.
		final UserHandleWrapper other = new UserHandleWrapper(UserHandle.of(10));
		assertNotSame(fallback, cache.getDefaultIcon(other));
		assertFalse(cache.isDefaultIcon(fallback, other));
	}

	@Test
	public void updateIconReplacesThePackageEntry() {
		final Bitmap image = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		// The entry is stored under the package, so any component in that package, here GONE,
		// picks up the new title and the red image.
		cache.updateIcon(GONE.getPackageName(), user, image, "Updated");
		final ShortcutInfo shortcut = new ShortcutInfo();
		cache.fillItemIcon(shortcut, new Intent().setComponent(GONE), user);
		assertEquals("Updated", shortcut.title.toString());
		assertEquals(Color.RED, centre(shortcut.icon));
	}

	@Test
	public void removeAndDeleteDropCachedEntries() throws IOException {
		// The first lookup caches the default icon; the file written next is ignored until
		// removePackageEntries drops that entry.
		assertTrue(cache.isDefaultIcon(iconOf(GONE), user));
		writeIconFile(GONE, 20);
		assertTrue(cache.isDefaultIcon(iconOf(GONE), user));
		cache.removePackageEntries(GONE.getPackageName(), user);
		assertEquals(20, iconOf(GONE).getWidth());

		// Deleting for user 10 reports false; deleting for this user reports true the first time
		// and false the second, and in between the lookup gives the default icon.
		assertFalse(cache.deleteIcon(GONE, new UserHandleWrapper(UserHandle.of(10))));
		assertTrue(cache.deleteIcon(GONE, user));
		assertTrue(cache.isDefaultIcon(iconOf(GONE), user));
		assertFalse(cache.deleteIcon(GONE, user));
	}

	@Test
	public void removeSmallIconsEvictsOnlyIconsBelowTheMinimum() throws IOException {
		final ComponentName small = new ComponentName("com.example.small", "com.example.small.Main");
		writeIconFile(small, 20);
		writeIconFile(GONE, 64);
		iconOf(small);
		iconOf(GONE);
		// With the files gone, any later 64-pixel result must come from the cache itself.
		app.deleteFile("icon_" + small.flattenToShortString().replace('/', '_'));
		app.deleteFile("icon_" + GONE.flattenToShortString().replace('/', '_'));

		// With a minimum of 48, the 20-pixel entry is evicted and falls back to the default, while
		// the 64-pixel entry stays.
		cache.removeSmallIcons(new DeviceProfile(48));
		assertTrue(cache.isDefaultIcon(iconOf(small), user));
		assertEquals(64, iconOf(GONE).getWidth());
	}
}
