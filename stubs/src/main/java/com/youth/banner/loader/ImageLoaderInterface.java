// Stand-in for Banner 1.x: com.youth.banner.loader.ImageLoaderInterface (not served by any registry).
package com.youth.banner.loader;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and draws an image into it.
 */
public interface ImageLoaderInterface<T extends View> {

    void displayImage(Context context, Object path, T imageView);

    T createImageView(Context context);
}
