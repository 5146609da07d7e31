package com.torralor.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CornerImageView extends AppCompatImageView {

    private Paint paint = new Paint();

    public CornerImageView(Context context) {
        this(context, null);
    }

    public CornerImageView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public CornerImageView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        // Only BitmapDrawable is rounded. Other drawables are drawn by the superclass, with square
        // corners. The 10 px radius is in bitmap pixels, and the result is stretched
        // to the view regardless of scaleType: a 1000 px-wide bitmap in a 250 px view shows about
        // 2.5 px corners.
        if (d instanceof BitmapDrawable) {
            try {
                BitmapDrawable bd = (BitmapDrawable)d;
                Bitmap b = roundCorners(bd.getBitmap(),10);

                Rect rect = new Rect(0, 0, b.getWidth(), b.getHeight());
                Rect viewRect = new Rect(0, 0, getWidth(), getHeight());
                // Required because roundCorners leaves SRC_IN and a fill color on this shared
                // paint. Without the reset, the stretch would be composited with SRC_IN against
                // the canvas.
                paint.reset();
                canvas.drawBitmap(b, rect, viewRect, paint);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            super.onDraw(canvas);
        }
    }

    /**
     * Draws an opaque rounded-rect mask first, then SRC_IN keeps bitmap pixels only where the mask
     * was drawn; the mask color only needs full alpha. A new ARGB bitmap is allocated on every
     * call.
     */
    private Bitmap roundCorners(Bitmap bitmap, int roundPixels) {
        // 创建与bitmap相同大小的空位图
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
        Bitmap.Config.ARGB_8888);
        // 创建画布
        Canvas canvas = new Canvas(output);
        // 目标矩形区域
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        // 抗锯齿
        paint.setAntiAlias(true);
        // 填充透明色作为背景
        canvas.drawARGB(0, 0, 0, 0);
        // 填充颜色，应当不透明
        paint.setColor(0xff424242);
        // 绘制圆角矩形
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        // 只保留与圆角矩形重叠的部分
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 将bitmap画到目标矩形区域中
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

}
