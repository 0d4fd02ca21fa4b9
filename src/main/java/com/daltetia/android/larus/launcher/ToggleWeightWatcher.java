/*
 * An Activity subclass with no members, so all behavior is Activity's own.
 */
package com.daltetia.android.larus.launcher;

import android.app.Activity;

public class ToggleWeightWatcher extends Activity {
}
