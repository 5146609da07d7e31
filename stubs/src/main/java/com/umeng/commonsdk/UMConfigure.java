// Stand-in for the Umeng common SDK: com.umeng.commonsdk.UMConfigure (not served by any registry).
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Keeps the settings the app starts the analytics and share services with.
 */
public class UMConfigure {

    private static String appKey;
    private static String channel;
    private static int deviceType;
    private static String pushSecret;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        UMConfigure.appKey = appKey;
        UMConfigure.channel = channel;
        UMConfigure.deviceType = deviceType;
        UMConfigure.pushSecret = pushSecret;
    }
}
