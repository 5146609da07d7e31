package com.torralor.cjh;

@SuppressWarnings("ALL")
public final class AppConfig {
	
	public static final String applicationId = "com.torralor.cjh";
	public static final String buildType = "release";
	public static final boolean debug = false;
	public static final String flavor = "";
	public static final int versionCode = 100;
	public static final String versionName = "1.0.0";

	
}
