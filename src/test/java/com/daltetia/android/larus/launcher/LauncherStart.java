package com.daltetia.android.larus.launcher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start: runs the Launcher in its host, Robolectric, from the HOME intent, prints what
 * the screen shows and saves a screenshot of the desktop and of the drawer to target/.
 * Run with: mvn -B test -Dtest=LauncherStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {

	@Test
	public void start() throws IOException {
		final Launcher launcher = LauncherTest.startHome();
		final Desktop desktop = (Desktop) launcher.findViewById(R.id.desktop);
		// getCurrentPage is zero-based, so the printout adds 1 to count pages from 1.
		System.out.println("Desktop: " + desktop.getChildCount() + " pages, on page "
				+ (desktop.getCurrentPage() + 1));
		screenshot(launcher, "target/desktop.png");

		launcher.findViewById(R.id.apps_button).performClick();
		// Runs what the click posted to the main looper, so the drawer is shown and filled before
		// its adapter is read.
		shadowOf(Looper.getMainLooper()).idle();
		final ListAdapter apps = ((Drawer) launcher.findViewById(R.id.drawer)).getAdapter();
		System.out.println("Drawer: " + apps.getCount() + " apps");
		for (int i = 0; i < apps.getCount(); i++) {
			System.out.println("  " + ((AppInfo) apps.getItem(i)).title);
		}
		screenshot(launcher, "target/drawer.png");
	}

	private static void screenshot(Launcher launcher, String path) throws IOException {
		final View screen = launcher.getWindow().getDecorView();
		// The decor view must already be laid out; a width or height of 0 makes createBitmap
		// throw.
		final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + path);
	}
}
