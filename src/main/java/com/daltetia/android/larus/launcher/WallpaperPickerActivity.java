/*
 * Shows one button that opens a content picker for any image, then streams the chosen image into
 * the system wallpaper and closes.
 */
package com.daltetia.android.larus.launcher;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * Asks for an image and sets it as the wallpaper. Laid out in WallpaperRootView, which hands over
 * the bottom window inset.
 */
public class WallpaperPickerActivity extends Activity {
	private static final int REQUEST_PICK_IMAGE = 1;

	private View pickButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_picker);
		pickButton = findViewById(R.id.pick_image);
		pickButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
						REQUEST_PICK_IMAGE);
			}
		});
	}

	/**
	 * Keeps the control above the navigation bar.
	 */
	public void setBottomInset(int bottomInset) {
		// Only the bottom padding changes; the other sides keep what the layout set.
		pickButton.setPadding(pickButton.getPaddingLeft(), pickButton.getPaddingTop(),
				pickButton.getPaddingRight(), bottomInset);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other requests, a cancelled pick, or a result without a content URI are ignored, and the
		// picker stays open.
		if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null
				&& data.getData() != null) {
			// try-with-resources closes the stream; a failure to open or write it is logged and
			// the activity stays open.
			try (InputStream image = getContentResolver().openInputStream(data.getData())) {
				WallpaperManager.getInstance(this).setStream(image);
				finish();
			} catch (IOException e) {
				Log.w("Launcher.Wallpaper", "failed to set wallpaper from " + data.getData(), e);
			}
		}
	}
}
