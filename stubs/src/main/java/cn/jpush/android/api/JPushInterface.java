// Stand-in for the JPush Android SDK: cn.jpush.android.api.JPushInterface (the Android SDK is not
// served by any registry; io.github.jpush:jiguang-sdk is the server-side REST client without this class).
package cn.jpush.android.api;

import android.content.Context;

/**
 * No push connection is made: this keeps the alias the app registers and whether push is stopped.
 */
public class JPushInterface {

    private static String alias;
    private static boolean stopped;

    public static void init(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static boolean isPushStopped(Context context) {
        return stopped;
    }

    /** The alias set last, or null after deleteAlias; only tests read it. */
    public static String getAliasForTest() {
        return alias;
    }
}
