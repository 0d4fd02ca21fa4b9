/*
 * Answers any broadcast it receives by sending a sticky SYSTEM_READY broadcast, which later
 * registered receivers still receive.
 */
package com.daltetia.android.larus.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		context.sendStickyBroadcast(new Intent(
				"com.daltetia.android.larus.launcher.SYSTEM_READY"));
	}
}
