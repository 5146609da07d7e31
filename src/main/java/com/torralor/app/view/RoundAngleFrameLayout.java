/*
 * A FrameLayout that rounds its own corners, with a separate radius for each corner set from XML.
 * dispatchDraw renders the children into an offscreen layer. It then paints one corner wedge per
 * non-zero radius with DST_OUT, which erases the layer's pixels under the wedge. restore puts the
 * trimmed layer back onto the canvas.
 */
package com.torralor.app.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torralor.cjh.R;

public class RoundAngleFrameLayout extends FrameLayout {
    private Paint cornerPaint;
    private Paint layerPaint;

    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;

    public RoundAngleFrameLayout(Context context) {
        this(context, null);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundAngleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            // Each per-corner attribute defaults to rafl_cornerRadius, which itself defaults to 0.
            // Setting only cornerRadius rounds all four corners. Without attributes every radius
            // stays 0 and nothing is clipped.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleFrameLayout);
            float cornerRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_rafl_cornerRadius, 0f);
            topLeftRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_rafl_topLeftRadius, cornerRadius);
            topRightRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_rafl_topRightRadius, cornerRadius);
            bottomLeftRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_rafl_bottomLeftRadius, cornerRadius);
            bottomRightRadius = a.getDimension(R.styleable.RoundAngleFrameLayout_rafl_bottomRightRadius, cornerRadius);
            a.recycle();
        }

        cornerPaint = new Paint();
        // Under DST_OUT only the source alpha matters: the destination is multiplied by 1 − alpha.
        // This opaque colour therefore clears the covered pixels fully, and the red never shows.
        cornerPaint.setColor(0xFFFF0000);
        cornerPaint.setAntiAlias(true);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        // With no xfermode the layer is blended normally when restore draws it back.
        layerPaint.setXfermode(null);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer makes DST_OUT erase only what this view draws. Drawn straight onto the canvas,
        // the wedges would also wipe out whatever lies beneath the view.
        canvas.saveLayer(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), layerPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        // Corners come after the children so the erasing reaches the children's pixels.
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }

    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            // With radius 10: start at (0,10), go to the corner (0,0), then to (10,0). The arc on
            // oval (0,0,20,20) runs from −90° (the top point) by −90° to 180° (the left point),
            // and close seals it. What is left is the area outside the quarter circle.
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2), -90, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            // The arc starts at 0°, the point (width, r) where the previous line ended, and sweeps
            // back to the top point (width − r, 0).
            path.arcTo(new RectF(width - topRightRadius * 2, 0, width, topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            // Android angles run clockwise because y points down. 90° is the oval's bottom point
            // (r, height), and the sweep goes to 180°, (0, height − r).
            path.arcTo(new RectF(0, height - bottomLeftRadius * 2, bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }

    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            // The arc starts at (width, height − r), 0°, and sweeps +90° to the bottom point
            // (width − r, height), tracing the inner boundary of the wedge.
            path.arcTo(new RectF(width - bottomRightRadius * 2, height - bottomRightRadius * 2, width, height), 0, 90);
            path.close();
            canvas.drawPath(path, cornerPaint);
        }
    }
}
