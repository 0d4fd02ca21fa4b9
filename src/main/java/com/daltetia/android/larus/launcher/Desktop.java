package com.daltetia.android.larus.launcher;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;

/**
 * The home screen's pages, shown over the wallpaper.
 */
public class Desktop extends SmoothPagedView {
	private boolean locked;

	public Desktop(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * A locked desktop does not page by touch.
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While locked, touches are neither intercepted nor consumed, so the pages never move.
		return !locked && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false on ACTION_DOWN also means no further events of that gesture arrive here.
		return !locked && super.onTouchEvent(ev);
	}

	/**
	 * Shows the wallpaper set now as the background, read from its file when the manager has no
	 * drawable at hand.
	 */
	public void refresh() {
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
		Drawable wallpaper = wallpaperManager.peekDrawable();
		// The file is read only when peekDrawable gave nothing. getWallpaperFile may return null,
		// and setBackground(null) then clears the background.
		final ParcelFileDescriptor file = wallpaper == null
				? wallpaperManager.getWallpaperFile(WallpaperManager.FLAG_SYSTEM) : null;
		if (file != null) {
			// AutoCloseInputStream closes the descriptor together with the stream.
			try (InputStream in = new ParcelFileDescriptor.AutoCloseInputStream(file)) {
				wallpaper = new BitmapDrawable(getResources(), BitmapFactory.decodeStream(in));
			} catch (IOException e) {
				// closing failed; the wallpaper read stays
			}
		}
		setBackground(wallpaper);
	}
}
