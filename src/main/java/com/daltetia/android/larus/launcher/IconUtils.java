/*
 * Renders any drawable as a square bitmap at the system's launcher icon size.
 */
package com.daltetia.android.larus.launcher;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public final class IconUtils {
	private IconUtils() {
	}

	/**
	 * Draws the drawable into a new bitmap at the launcher's icon size.
	 */
	public static Bitmap drawableToBitmap(final Drawable drawable, final Context context) {
		final int size = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.getLauncherLargeIconSize();
		final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		// The drawable is stretched to fill the square, and its bounds stay changed after the
		// call.
		drawable.setBounds(0, 0, size, size);
		drawable.draw(canvas);
		// Detaches the bitmap from the canvas before returning it.
		canvas.setBitmap(null);
		return bitmap;
	}
}
