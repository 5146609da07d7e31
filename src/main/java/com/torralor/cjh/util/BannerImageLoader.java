/*
 * Adapts the banner widget's image loader so each slide is fetched with Glide into a plain
 * ImageView whose maximum width is set to 100 pixels.
 */
package com.torralor.cjh.util;

import android.content.Context;
import android.widget.ImageView;

public class BannerImageLoader extends com.youth.banner.loader.ImageLoader {
    /**
     * The application context is passed to Glide, so the load is tied to the app rather than to
     * the activity that hosts the banner.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        //Glide 加载图片
        com.bumptech.glide.Glide.with(context.getApplicationContext()).load(path).into(imageView);
    }

    //自定义ImageView的创建
    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setMaxWidth(100);
        return imageView;
    }
}
