/*
 * Draws its drawable as a circle or a rounded rectangle by filling that shape with a BitmapShader,
 * with an optional stroke border on top. The constructor reads corner radius, border width, border
 * color and type from styled attributes. In circle mode onMeasure squares the view and stores size
 * and radius. onSizeChanged stores the full-view rect used by round-rect mode. onDraw rebuilds the
 * shader on every frame through updateShader, which scales the bitmap to cover the shape. Type and
 * corner radius are saved in a Bundle that wraps the superclass state.
 */
package com.torralor.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.torralor.cjh.R;

/**
 * 圆形相框
 */

public class RoundImageView extends AppCompatImageView {

    /**
     * Reused by updateShader on every draw; setScale overwrites the whole matrix each time.
     */
    private Matrix matrix;

    private Paint bitmapPaint;
    /**
     * Replaced on every onDraw with a shader over the current drawable's bitmap.
     */
    private BitmapShader shader;

    private final Paint borderPaint;
    private final int borderWidth;

    private static final float DEFAULT_SCALE = 1.0f;

    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_ROUND_RECT = 1;
    private static final int DEFAULT_MODE = TYPE_CIRCLE;
    /**
     * In dp; the constructor converts it to px, e.g. 4 dp at density 2.0 gives 8 px.
     */
    private static final int DEFAULT_BORDER_RADIUS = 4; // DP

    /**
     * Only set by onMeasure in circle mode, so both stay 0 until a circle-mode measure pass runs.
     */
    private int size;
    private int radius;

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState; they must match.
     */
    private static final String STATE_INSTANCE = "state_instance";
    private static final String STATE_TYPE = "state_type";
    private static final String STATE_BORDER_RADIUS = "state_border_radius";

    private int type;
    private RectF rect;

    private int borderRadius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        matrix = new Matrix();
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        // The TypedArray must be recycled (done below) once every attribute has been read.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);

        borderRadius = array.getDimensionPixelSize(R.styleable.RoundImageView_riv_cornerRadius, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_BORDER_RADIUS, getResources().getDisplayMetrics()));

        borderWidth = array.getDimensionPixelSize(R.styleable.RoundImageView_riv_borderWidth, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));

        // The default color is transparent while the default width is 1 dp, so by default a border
        // is stroked but cannot be seen.
        int  borderColor = array.getColor(R.styleable.RoundImageView_riv_borderColor, Color.TRANSPARENT);



        // Without the attribute the type is round rect; DEFAULT_MODE (circle) is only used by
        // setType for unknown values.
        type = array.getInt(R.styleable.RoundImageView_riv_type, TYPE_ROUND_RECT);


        array.recycle();

        // A stroke is centred on the outline, so half of borderWidth lies outside the shape.
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setColor(borderColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Example: measured 300 x 200 gives size 200, radius 100, and the view is remeasured as
        // 200 x 200.
        if (type == TYPE_CIRCLE) {
            size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = size / 2;
            setMeasuredDimension(size, size);
        }

    }

    private void updateShader() {
        Drawable d = getDrawable();

        if (null == d) {
            return;
        }

        Bitmap bitmap = toBitmap(d);

        // CLAMP repeats the edge pixels wherever the scaled bitmap does not reach the shape.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);


        float scale = DEFAULT_SCALE;


        // Circle: bitmap 400 x 300 with size 200 gives bSize 300 and scale 0.667, so the bitmap
        // becomes 267 x 200. The scale is taken about the origin, so the circle shows its left
        // part.
        if (type == TYPE_CIRCLE) {
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = size * DEFAULT_SCALE / bSize;
        } else if (type == TYPE_ROUND_RECT) {
            // Round rect: view 200 x 100 with bitmap 400 x 400 gives scaleX 0.5 and scaleY 0.25.
            // The max, 0.5, makes it 200 x 200, which covers the view and crops the bottom.
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                float scaleX = getWidth() * DEFAULT_SCALE / bitmap.getWidth();
                float scaleY = getHeight() * DEFAULT_SCALE / bitmap.getHeight();

                scale = Math.max(scaleX, scaleY);
            }
        }


        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        bitmapPaint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no drawable, neither the image nor the border is drawn.
        if (getDrawable() == null) {
            return;
        }
        // 初始化着色器
        updateShader();

        if (type == TYPE_ROUND_RECT) {
            // rect is assigned in onSizeChanged, whatever the type was then.
            canvas.drawRoundRect(rect, borderRadius, borderRadius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawRoundRect(rect, borderRadius, borderRadius, borderPaint);
            }

        } else {
            // In circle mode the view is square, so (radius, radius) is its centre.
            canvas.drawCircle(radius, radius, radius, bitmapPaint);
            if (borderWidth > 0) {
                canvas.drawCircle(radius, radius, radius, borderPaint);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // 圆角矩形

        // Bounds cover the whole view, so the corner radius is measured from the view edges. Kept
        // in every mode, since setType may switch to round rect without a size change.
        rect = new RectF(0, 0, w, h);

    }

    /**
     * A BitmapDrawable hands back its own bitmap. Other drawables are drawn at intrinsic size (the
     * view's size when they have none, as a color has) into a new bitmap on each call, using 16-bit
     * RGB_565 when opaque instead of 32-bit ARGB_8888.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }


        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);

        // This sets the bounds of the drawable object itself, and they remain w x h after the
        // call.
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);

        return bitmap;
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        bundle.putParcelable(STATE_INSTANCE, super.onSaveInstanceState());
        bundle.putInt(STATE_TYPE, type);
        bundle.putInt(STATE_BORDER_RADIUS, borderRadius);


        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any state that is not a Bundle was not written by onSaveInstanceState and goes straight
        // to the superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            super.onRestoreInstanceState(bundle.getParcelable(STATE_INSTANCE));

            this.type = bundle.getInt(STATE_TYPE);
            this.borderRadius = bundle.getInt(STATE_BORDER_RADIUS);

        } else {
            super.onRestoreInstanceState(state);
        }
    }


    /**
     * 设置圆角大小,单位是dp
     */
    public void setBorderRadius(int borderRadius) {
        // The value is compared in px, so a dp value that maps to the current radius does not
        // redraw. A redraw alone is enough because the view size does not change.
        int pxVal = dpToPx(borderRadius);
        if (this.borderRadius != pxVal) {
            this.borderRadius = pxVal;
            invalidate();
        }
    }


    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // Any value other than the two constants becomes circle.
            if (this.type != TYPE_ROUND_RECT && this.type != TYPE_CIRCLE) {
                this.type = DEFAULT_MODE;
            }
            // A layout pass is needed because circle mode changes the measured size in onMeasure.
            requestLayout();
        }
    }


    /**
     * The cast truncates, e.g. 3 dp at density 1.5 gives 4.5, which becomes 4 px.
     */
    public int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
