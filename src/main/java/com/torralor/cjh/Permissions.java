package com.torralor.cjh;

public final class Permissions {

	public static final class PushPermission {
		/**
		 * The push message permission name starts with the applicationId.
		 */
		public static final String messagePermission = "com.torralor.cjh.permission.JPUSH_MESSAGE";
	}

}
