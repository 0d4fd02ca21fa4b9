package com.daltetia.android.larus.launcher;

import android.content.Context;

/**
 * The launcher's shared state: the application context, the one IconCache, and the desktop and
 * drawer of the running Launcher.
 */
public final class LauncherApp {
	private static LauncherApp instance;
	private static Context appContext;

	private IconCache iconCache;
	private Desktop desktop;
	private Drawer drawer;

	private LauncherApp() {
	}

	/**
	 * Keeps the application context. Another context starts a fresh instance.
	 */
	public static void init(Context context) {
		// Compared by identity. The same context again keeps the instance and its IconCache.
		if (appContext != context) {
			appContext = context;
			instance = null;
		}
	}

	public static LauncherApp get() {
		if (instance == null) {
			instance = new LauncherApp();
		}
		return instance;
	}

	public IconCache getIconCache() {
		if (iconCache == null) {
			// Created on first use from the context passed to init, so init must have run first.
			iconCache = new IconCache(appContext);
		}
		return iconCache;
	}

	void setViews(Desktop desktop, Drawer drawer) {
		this.desktop = desktop;
		this.drawer = drawer;
	}

	public Desktop getDesktop() {
		return desktop;
	}

	public Drawer getDrawer() {
		return drawer;
	}

	/**
	 * Shows the wallpaper set now on the desktop; nothing while no Launcher has handed one over.
	 */
	public void refreshWallpaper() {
		if (desktop != null) {
			desktop.refresh();
		}
	}
}
