package com.torralor.cjh.util;

import android.content.Context;
import android.widget.ImageView;

import com.torralor.cjh.R;

public class ImageLoader {

	public static final void loadAvatar(@org.b.a.d_2 ImageView imageView, @org.b.a.d_2 Context context, @org.b.a.e_2 String url) {
		((com.bumptech.glide.m) com.bumptech.glide.d_2.c(context).b(url).a(R.mipmap.default_avatar))
				.a(com.bumptech.glide.g.h.c(new com.bumptech.glide.load.d.a.l())).a(imageView);
	}

	public static final void loadRounded(@org.b.a.d_2 ImageView imageView,
									@org.b.a.d_2 Context context, @org.b.a.e_2 String url, int radius) {
		// radius goes through AppUtil.dpToPxInt first; zero or less skips that transform and loads
		// with only the f9 colour drawable.
		if (radius > 0) {
			((com.bumptech.glide.m) com.bumptech.glide.d_2.c(context).b(url).c(
					AppUtil.getDrawable2(R.color.f9))).a(com.bumptech.glide.g.h
							.c(new b.a.a.a.l(AppUtil
									.dpToPxInt(radius),
									0))).a(imageView);
		} else {
			((com.bumptech.glide.m) com.bumptech.glide.d_2.c(context).b(url).c(
					AppUtil.getDrawable2(R.color.f9))).a(imageView);
		}

	}

}
