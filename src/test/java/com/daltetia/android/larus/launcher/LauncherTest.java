/*
 * Robolectric tests of the home screen, plus helpers that SettingsTest and
 * WallpaperAndReceiversTest also call. startHome resolves the HOME intent and builds the Launcher
 * fully set up. drag feeds the Desktop a synthetic touch gesture and then lets it settle, while
 * findApp and tapApp look up and tap entries in the Drawer's adapter. The tests check the page
 * count, that the drawer opens and closes, that paging snaps and respects the lock, and that
 * tapping a drawer entry starts its activity.
 */
package com.daltetia.android.larus.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/** Starts the activity that the HOME intent resolves to, as the system does. */
	static Launcher startHome() {
		final Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		final ResolveInfo resolved = RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(home, 0);
		// Fails unless the manifest makes Launcher the activity that answers ACTION_MAIN with
		// CATEGORY_HOME.
		assertEquals(Launcher.class.getName(), resolved.activityInfo.name);
		// setup() takes the activity through create, start, resume and visible, so its views are
		// laid out and have a size before any test reads them.
		return Robolectric.buildActivity(Launcher.class, home).setup().get();
	}

	/**
	 * Scans the adapter by component class name and returns the first match, or null when no entry
	 * has that class.
	 */
	static AppInfo findApp(Drawer drawer, String className) {
		final ListAdapter adapter = drawer.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			final AppInfo app = (AppInfo) adapter.getItem(i);
			if (app.componentName.getClassName().equals(className)) {
				return app;
			}
		}
		return null;
	}

	/** A sideways drag by dx pixels, from the middle of the desktop, then its settling. */
	static void drag(Desktop desktop, int dx) {
		// The same t serves as downTime and as the base of every event time, so all the events
		// form one gesture.
		final long t = SystemClock.uptimeMillis();
		final float x = desktop.getWidth() / 2f, y = desktop.getHeight() / 2f;
		desktop.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves, each a tenth of dx further and 100 ms later. For example, dx = -300 moves to
		// x-30, x-60 … x-300 between t+100 and t+1000, and the UP comes at t+1100 at x+dx.
		for (int step = 1; step <= 10; step++) {
			desktop.dispatchTouchEvent(MotionEvent.obtain(t, t + 100 * step, MotionEvent.ACTION_MOVE,
					x + dx * step / 10f, y, 0));
		}
		desktop.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x + dx, y, 0));
		// Advances the main looper clock by one second, so the snap after the release has finished
		// before the test reads the page and the scroll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void homeShowsDesktopAndDrawerListsLaunchableApps() {
		final Launcher launcher = startHome();
		final Desktop desktop = (Desktop) launcher.findViewById(R.id.desktop);
		final Drawer drawer = (Drawer) launcher.findViewById(R.id.drawer);
		assertEquals(3, desktop.getChildCount());
		assertEquals(View.GONE, drawer.getVisibility());

		launcher.findViewById(R.id.apps_button).performClick();
		assertEquals(View.VISIBLE, drawer.getVisibility());
		final AppInfo settings = findApp(drawer, SettingsActivity.class.getName());
		assertEquals("Launcher Settings", settings.title.toString());
		assertNotNull(settings.icon);

		launcher.onBackPressed();
		assertEquals(View.GONE, drawer.getVisibility());
	}

	@Test
	public void dragPagesTheDesktopUnlessLocked() {
		final Desktop desktop = (Desktop) startHome().findViewById(R.id.desktop);
		final int width = desktop.getWidth();
		assertTrue(width > 0);

		// A leftward drag of two thirds of a page moves from page 0 to page 1, and the scroll
		// settles on exactly one page width.
		drag(desktop, -width * 2 / 3);
		assertEquals(1, desktop.getCurrentPage());
		assertEquals(width, desktop.getScrollX());

		// While the desktop is locked, the same drag leaves both the page and the scroll where
		// they were.
		desktop.setLocked(true);
		drag(desktop, -width * 2 / 3);
		assertEquals(1, desktop.getCurrentPage());
		assertEquals(width, desktop.getScrollX());
	}

	@Test
	public void pagingSnapsWithinTheEndsAndShortDragsGoBack() {
		final Desktop desktop = (Desktop) startHome().findViewById(R.id.desktop);
		final int width = desktop.getWidth();

		// A rightward drag on page 0 has no page to reach, so the desktop snaps back to 0.
		drag(desktop, width / 2 + 10);
		assertEquals(0, desktop.getCurrentPage());
		assertEquals(0, desktop.getScrollX());

		// A quarter-width drag is too short to change page.
		drag(desktop, -width / 4);
		assertEquals(0, desktop.getCurrentPage());
		assertEquals(0, desktop.getScrollX());

		// Three long drags go from page 0 to page 1 and then to page 2. The third drag stays on 2,
		// the last of the three pages.
		drag(desktop, -width * 2 / 3);
		drag(desktop, -width * 2 / 3);
		drag(desktop, -width * 2 / 3);
		assertEquals(2, desktop.getCurrentPage());
		assertEquals(2 * width, desktop.getScrollX());
	}

	/** Opens the drawer, taps the app and returns the intent that the tap started. */
	static Intent tapApp(Launcher launcher, String className) {
		final Drawer drawer = (Drawer) launcher.findViewById(R.id.drawer);
		launcher.findViewById(R.id.apps_button).performClick();
		final AppInfo app = findApp(drawer, className);
		int position = 0;
		// The click needs an adapter position, so the loop finds the entry that is the very object
		// findApp returned.
		while (drawer.getAdapter().getItem(position) != app) {
			position++;
		}
		drawer.performItemClick(null, position, 0);
		// Reads the intent the tap recorded. Robolectric records it and does not start the
		// activity.
		return shadowOf(launcher).getNextStartedActivity();
	}

	@Test
	public void tapOnDrawerAppStartsIt() {
		final Launcher launcher = startHome();
		assertEquals(new ComponentName(launcher, SettingsActivity.class),
				tapApp(launcher, SettingsActivity.class.getName()).getComponent());
	}
}
