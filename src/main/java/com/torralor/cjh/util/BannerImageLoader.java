package com.torralor.cjh.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class BannerImageLoader extends com.youth.banner.b.a_2 {
    @Override
    public View b(Context context) {
        // View creation stays in a(Context).
        return a(context);
    }

    @Override
    public void a(Context context, Object path, ImageView imageView) {
        //Glide 加载图片
        com.bumptech.glide.d_2.c(context.getApplicationContext()).b(path).a(imageView);
    }

    //自定义ImageView的创建
    @Override
    public ImageView a(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setMaxWidth(100);
        return imageView;
    }
}
