/*
 * Root layout of the wallpaper picker that passes the bottom system window inset to its activity
 * instead of applying it as padding.
 */
package com.daltetia.android.larus.launcher;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class WallpaperRootView extends RelativeLayout {
    private final WallpaperPickerActivity pickerActivity;

    public WallpaperRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires the view to be inflated with a WallpaperPickerActivity as its context;
        // any other context throws ClassCastException.
        pickerActivity = (WallpaperPickerActivity) context;
    }

    public WallpaperRootView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pickerActivity = (WallpaperPickerActivity) context;
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Hands the bottom window inset to the picker activity.
        pickerActivity.setBottomInset(insets.bottom);
        // Returning true reports the insets as consumed, so they are not passed on to the
        // children.
        return true;
    }
}
