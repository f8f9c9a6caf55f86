package com.sn.nh;

/**
 * Build flags of the core, as the Android build would generate them for a release build.
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
}
