/*
 * Accepts broadcasts but does nothing with them, since its onReceive body is empty.
 */
package com.daltetia.android.larus.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UserInitializeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(final Context context, final Intent intent) {
	}

}
