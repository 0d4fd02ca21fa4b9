package com.daltetia.android.larus.launcher;

/**
 * The grid's sizes that IconCache reads.
 */
public final class DeviceProfile {
	/**
	 * IconCache.removeSmallIcons evicts icons smaller than this. At 48 the test drops a 20 px icon
	 * and keeps a 64 px one.
	 */
	public int minIconSize;

	public DeviceProfile(final int minIconSize) {
		this.minIconSize = minIconSize;
	}
}
