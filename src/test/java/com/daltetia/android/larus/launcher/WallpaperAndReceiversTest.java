/*
 * Robolectric tests of the wallpaper picker and of the receivers and activities the manifest
 * declares. One test resolves ACTION_SET_WALLPAPER to WallpaperPickerActivity, hands it a PNG as a
 * picked result and reads the system wallpaper back. Another test sets a bitmap and checks that
 * the wallpaper-changed broadcast puts it on the Desktop background. The last two send the boot
 * and user-initialize broadcasts and check that the declared components resolve. broadcast() idles
 * the main looper so the receivers have run before any assertion.
 */
package com.daltetia.android.larus.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.WindowInsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperAndReceiversTest {
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	private void broadcast(String action) {
		app.sendBroadcast(new Intent(action));
		// Runs the receivers for the broadcast that was just sent before the test continues.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickedImageBecomesTheWallpaperAndInsetReachesThePicker() throws IOException {
		final Intent setWallpaper = new Intent(Intent.ACTION_SET_WALLPAPER);
		final ResolveInfo resolved = app.getPackageManager().resolveActivity(setWallpaper, 0);
		assertEquals(WallpaperPickerActivity.class.getName(), resolved.activityInfo.name);
		final WallpaperPickerActivity picker = Robolectric.buildActivity(WallpaperPickerActivity.class,
				setWallpaper).setup().get();

		// Dispatches a 48 px bottom system inset. The picker must pass it on as the bottom padding
		// of the pick_image view.
		picker.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
				.setSystemWindowInsets(Insets.of(0, 0, 0, 48)).build());
		assertEquals(48, picker.findViewById(R.id.pick_image).getPaddingBottom());

		picker.findViewById(R.id.pick_image).performClick();
		// The picker asks for a result, and the recorded request is kept so the reply below can be
		// matched to it.
		final Intent request = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
		assertEquals("image/*", request.getType());

		// A 40 px width makes the picked image easy to recognise in the saved wallpaper.
		final File image = new File(app.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Replies RESULT_OK with a file URI, as a gallery would. The picker then sets the
		// wallpaper and finishes.
		shadowOf(picker).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

		assertTrue(picker.isFinishing());
		// AutoCloseInputStream closes the file descriptor when the stream closes.
		try (InputStream file = new ParcelFileDescriptor.AutoCloseInputStream(
				WallpaperManager.getInstance(app).getWallpaperFile(WallpaperManager.FLAG_SYSTEM))) {
			assertEquals(40, BitmapFactory.decodeStream(file).getWidth());
		}
	}

	@Test
	public void wallpaperChangeShowsOnTheDesktop() throws IOException {
		// A change broadcast with no wallpaper set, sent before the launcher starts, leaves the
		// desktop with no background.
		broadcast(Intent.ACTION_WALLPAPER_CHANGED);

		final Desktop desktop = (Desktop) LauncherTest.startHome().findViewById(R.id.desktop);
		assertNull(desktop.getBackground());
		WallpaperManager.getInstance(app).setBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
		broadcast(Intent.ACTION_WALLPAPER_CHANGED);
		// After setBitmap and a second broadcast, the background is a BitmapDrawable 40 px wide.
		assertEquals(40, ((BitmapDrawable) desktop.getBackground()).getBitmap().getWidth());
	}

	@Test
	public void bootLeavesStickySystemReady() {
		broadcast(Intent.ACTION_BOOT_COMPLETED);
		// A null receiver only returns the current sticky intent for the filter, so a non-null
		// result shows the boot receiver sent SYSTEM_READY as sticky.
		assertNotNull(app.registerReceiver(null,
				new IntentFilter("com.daltetia.android.larus.launcher.SYSTEM_READY")));
	}

	@Test
	public void userInitializeReceiverAndToggleWeightWatcherAreDeclared() {
		final List<ResolveInfo> receivers = app.getPackageManager()
				.queryBroadcastReceivers(new Intent(Intent.ACTION_USER_INITIALIZE), 0);
		// UserInitializeReceiver is the first receiver found for ACTION_USER_INITIALIZE. The
		// broadcast that follows then runs it.
		assertEquals(UserInitializeReceiver.class.getName(), receivers.get(0).activityInfo.name);
		broadcast(Intent.ACTION_USER_INITIALIZE);

		final Intent toggle = new Intent().setComponent(new ComponentName(app, ToggleWeightWatcher.class));
		assertNotNull(app.getPackageManager().resolveActivity(toggle, 0));
		// ToggleWeightWatcher resolves by explicit component and is not finishing after setup.
		assertFalse(Robolectric.buildActivity(ToggleWeightWatcher.class, toggle).setup().get().isFinishing());
	}
}
