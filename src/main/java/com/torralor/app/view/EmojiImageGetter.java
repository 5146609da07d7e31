/*
 * An Html.ImageGetter that returns a wrapper drawable at once, showing a scaled placeholder. It
 * then loads the real image from the url with Glide and swaps it into the wrapper. Both the
 * placeholder and the loaded image go through scaleFor, which sets a width of defaultSize pixels,
 * or the view's width when scaleToView is set. After the swap the TextView's text is set again so
 * the new bounds are laid out.
 */
package com.torralor.app.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torralor.cjh.R;
import com.torralor.cjh.util.AppUtil;
import com.torralor.cjh.util.LogUtils;

import java.lang.ref.WeakReference;

public class EmojiImageGetter implements Html.ImageGetter {


    /**
     * When true, scaleFor stretches each image to the TextView's current width instead of to
     * defaultSize.
     */
    private boolean scaleToView = false;

    /**
     * When fixedSize is true, size is passed to Glide's override, which asks for a size × size
     * pixel result.
     */
    private boolean fixedSize = false;
    private int size = 50;
    /**
     * scaleFor reads the view through this reference and returns 1 once it has been cleared.
     */
    private final WeakReference viewRef;

    private TextView textView;

    public EmojiImageGetter(TextView textView) {
        this.textView = textView;
        // defaultSize holds the target width in pixels, here 20 dp converted.
        defaultSize = AppUtil.dpToPx(20.0F);
        viewRef = new WeakReference(textView);
    }

    public EmojiImageGetter(TextView view, int defaultSize) {
        this.textView = view;
        this.defaultSize = AppUtil.dpToPx(defaultSize);
        viewRef = new WeakReference(textView);
    }

    public EmojiImageGetter(TextView view, boolean scaleToView) {
        this.textView = view;
        defaultSize = AppUtil.dpToPx(20.0F);
        this.scaleToView = scaleToView;
        viewRef = new WeakReference(textView);
    }


    private int defaultSize;


    public void setSizing(boolean fixedSize) {
        setSizing(fixedSize, 50);
    }

    public void setSizing(boolean fixedSize, int size) {
        this.fixedSize = fixedSize;
        this.size = size;
    }

    @Override
    public Drawable getDrawable(final String url) {
        // This wrapper goes back to Html at once. The Glide callback later replaces its inner
        // image, so the same object in the text shows the loaded picture.
        final EmojiDrawable emoji = new EmojiDrawable();
        Drawable placeholder = textView.getResources().getDrawable(R.mipmap.emoji_0);
        if (placeholder != null) {
            // The same multiplier is applied to both sides, which keeps the aspect ratio. For
            // example, a 40 px wide placeholder with defaultSize 60 gets multiplier 1.5 and a
            // width of 60.
            placeholder.setBounds(0, 0, (int) (placeholder.getIntrinsicWidth() * scaleFor(placeholder)), (int) (placeholder.getIntrinsicHeight() * scaleFor(placeholder)));
            emoji.image = placeholder;
            // The wrapper takes the inner bounds because the text layout sizes the image span from
            // the wrapper.
            emoji.setBounds(placeholder.getBounds());
        }
        RequestOptions requestOptions = new RequestOptions().placeholder(R.mipmap.emoji_0)
                .error(R.mipmap.emoji_0);
        if (fixedSize)
            requestOptions.override(size);
        Glide.with(textView).asDrawable().apply(requestOptions).load(url).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                float multiplier = scaleFor(resource);
                resource.setBounds(0, 0, (int) (resource.getIntrinsicWidth() * multiplier), (int) (resource.getIntrinsicHeight() * multiplier));
                emoji.image = resource;
                emoji.setBounds(resource.getBounds());
                // Invalidating only redraws. Setting the text again makes the layout measure the
                // wrapper's new bounds.
                textView.invalidate();
                textView.setText(textView.getText());
                LogUtils.error("urlDrawable.invalidateSelf()");
            }
        });
        return emoji;
    }


    private float scaleFor(Bitmap image) {
        View view = (View) viewRef.get();
        if (view == null)
            return 1;
        if (!scaleToView)
            return defaultSize / ((float) image.getWidth());
        // For example, a view 300 px wide and an image 100 px wide give a multiplier of 3.
        return (float) view.getWidth() / image.getWidth();
    }

    private float scaleFor(Drawable image) {
        View view = (View) viewRef.get();
        if (view == null)
            return 1;
        if (!scaleToView)
            return defaultSize / ((float) image.getIntrinsicWidth());
        return (float) view.getWidth() / image.getIntrinsicWidth();

    }

    /**
     * A drawable whose content can be changed after it is placed in the text. It draws only the
     * inner image, and nothing while that is null.
     */
    public class EmojiDrawable extends BitmapDrawable {
        protected Drawable image;

        @Override
        public void draw(Canvas canvas) {
            // Below API 23 the canvas is shifted up 5 dp before the image is drawn.
            if (Build.VERSION.SDK_INT < 23)
                canvas.translate(0, AppUtil.dpToPxInt(-5));
            if (image != null) {
                image.draw(canvas);
            }
        }
    }
}
