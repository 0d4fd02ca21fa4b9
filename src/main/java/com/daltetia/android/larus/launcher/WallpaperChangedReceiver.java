/*
 * On any broadcast, initializes LauncherApp with the application context and then asks it to
 * refresh the wallpaper.
 */
package com.daltetia.android.larus.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class WallpaperChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		LauncherApp.init(context.getApplicationContext());
		LauncherApp.get().refreshWallpaper();
	}
}
