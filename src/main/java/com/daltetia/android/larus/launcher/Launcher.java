package com.daltetia.android.larus.launcher;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen: the desktop's pages, and an "Apps" button that opens the app drawer.
 */
public class Launcher extends Activity {
	private Desktop desktop;
	private Drawer drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// init must run before LauncherApp.get so that the instance belongs to the application
		// context.
		LauncherApp.init(getApplicationContext());
		setContentView(R.layout.launcher);
		desktop = (Desktop) findViewById(R.id.desktop);
		drawer = (Drawer) findViewById(R.id.drawer);
		// Handed over before refresh and reload, so refreshWallpaper reaches this desktop.
		LauncherApp.get().setViews(desktop, drawer);
		desktop.refresh();
		drawer.reload();
		// A new Launcher has applied the settings.
		AndroidVersion.setDirty(this, false);
		findViewById(R.id.apps_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setDrawerOpen(true);
			}
		});
	}

	private void setDrawerOpen(boolean open) {
		drawer.setVisibility(open ? View.VISIBLE : View.GONE);
		findViewById(R.id.apps_button).setVisibility(open ? View.GONE : View.VISIBLE);
		// The pages are locked while the drawer is open, so a swipe in the drawer does not page
		// the desktop.
		desktop.setLocked(open);
	}

	/**
	 * Closes the drawer. The home screen itself stays.
	 */
	@Override
	public void onBackPressed() {
		// super is not called, so back never leaves the home screen.
		setDrawerOpen(false);
	}
}
