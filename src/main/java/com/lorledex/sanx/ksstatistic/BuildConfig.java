package com.lorledex.sanx.ksstatistic;

// Don't modify this file manually!
public final class BuildConfig {
	public final static boolean DEBUG = Boolean.parseBoolean("true");
}
