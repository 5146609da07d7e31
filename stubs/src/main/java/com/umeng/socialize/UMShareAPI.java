// Stand-in for the Umeng share SDK: com.umeng.socialize.UMShareAPI (not served by any registry).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Third-party sign-in without the platform apps: getPlatformInfo answers at once with ids made
 * from the platform and its configured app id, and deleteOauth always succeeds.
 */
public class UMShareAPI {

    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String appId = PlatformConfig.getAppId(platform);
        if (appId == null) {
            listener.onError(platform, ACTION_GET_PROFILE, new IllegalStateException(platform + " has no app id"));
            return;
        }
        String id = platform.name().toLowerCase(Locale.ROOT) + "_" + Integer.toHexString(appId.hashCode());
        Map<String, String> data = new HashMap<>();
        // One user of a platform has one id, whether read as "uid" or as "openid".
        data.put("uid", id);
        data.put("openid", id);
        data.put("unionid", id + "_unionid");
        data.put("accessToken", id + "_token");
        listener.onComplete(platform, ACTION_GET_PROFILE, data);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, new HashMap<String, String>());
    }

    /**
     * No platform activity is ever started, so there is no result to handle.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
