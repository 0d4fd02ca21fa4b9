package com.daltetia.android.larus.launcher.a;

import android.os.Process;
import android.os.UserHandle;

/**
 * Wraps an Android user handle. Equal and hashed as the handle is, so it can key a map.
 */
public final class UserHandleWrapper {
	private final UserHandle user;

	public UserHandleWrapper(final UserHandle user) {
		this.user = user;
	}

	/**
	 * The user this process runs as.
	 */
	public static UserHandleWrapper getCurrentUser() {
		return new UserHandleWrapper(Process.myUserHandle());
	}

	public UserHandle getUser() {
		return user;
	}

	@Override
	public boolean equals(final Object o) {
		// user must not be null, since both equals and hashCode call it. Handles for the same user
		// are equal.
		return (o instanceof UserHandleWrapper) && user.equals(((UserHandleWrapper) o).user);
	}

	@Override
	public int hashCode() {
		return user.hashCode();
	}
}
