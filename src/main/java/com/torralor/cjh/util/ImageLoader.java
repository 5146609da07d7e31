/*
 * Glide wrappers for the app's two image styles. Avatars are circle-cropped and show the default
 * avatar placeholder while loading. Other images get rounded corners, or square ones when the
 * radius is zero or less, and show a flat color drawable if the load fails.
 */
package com.torralor.cjh.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.torralor.cjh.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class ImageLoader {

	public static final void loadAvatar(@NotNull ImageView imageView, @NotNull Context context, @Nullable String url) {
		Glide.with(context).load(url).placeholder(R.mipmap.default_avatar)
				.apply(RequestOptions.bitmapTransform(new CircleCrop())).into(imageView);
	}

	public static final void loadRounded(@NotNull ImageView imageView,
									@NotNull Context context, @Nullable String url, int radius) {
		// radius is in dp and is converted to pixels by AppUtil.dpToPxInt. The transformation's
		// margin is 0.
		if (radius > 0) {
			Glide.with(context).load(url).error(
					AppUtil.getDrawable(R.color.f9)).apply(RequestOptions
							.bitmapTransform(new RoundedCornersTransformation(AppUtil
									.dpToPxInt(radius),
									0))).into(imageView);
		} else {
			Glide.with(context).load(url).error(
					AppUtil.getDrawable(R.color.f9)).into(imageView);
		}

	}

}
