// Stand-in for the Umeng share SDK: com.umeng.socialize.ShareAction (not served by any registry).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares a web page to one platform. No platform app is called: a share with a platform and
 * a page set reports onStart and then onResult, one without reports onError.
 */
public class ShareAction {

    private final Activity activity;
    private UMWeb web;
    private UMShareListener callback;
    private SHARE_MEDIA platform;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        if (platform == null || web == null) {
            callback.onError(platform, new IllegalStateException("share needs a platform and media"));
            return;
        }
        callback.onStart(platform);
        callback.onResult(platform);
    }
}
