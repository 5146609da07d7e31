// Stand-in for the Umeng share SDK: com.umeng.socialize.media.UMImage (not served by any registry).
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share: either a web address or a drawable resource of the app.
 */
public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
