/*
 * Draws a light grey speech bubble: a rounded rectangle with a small triangular arrow on its left
 * edge that points left, centred 14 dp from the top. The path, paint and rectangle are built once
 * in initPaint and refilled on each onDraw.
 */
package com.torralor.app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.torralor.cjh.util.AppUtil;

/**
 * 自定义气泡布局
 */

public class BubbleView extends View {
    private Paint paint;
    private Path path;
    //箭头宽度
    private int arrowWidth = AppUtil.dpToPxInt(6);
    private RectF rect;


    public BubbleView(Context context) {
        super(context);
        initPaint();
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * Every constructor calls this, so onDraw can reset and reuse these objects instead of
     * allocating them on each frame.
     */
    private void initPaint() {
        path = new Path();
        paint = new Paint();
        // 去锯齿
        paint.setAntiAlias(true);
        // 设置画笔的颜色为灰色
        paint.setColor(Color.parseColor("#F5F5F5"));
        // 设置样式为实心
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //画笔基准宽度
        int width = getWidth();
        //画笔基准高度
        int height = getHeight();
        //方形距离顶部的高度
        int mTopPadding = AppUtil.dpToPxInt(14);
        //箭头所指点A到Y轴的水平距离
        int addH = (int) (Math.tan(Math.PI / 3) * (arrowWidth / 2));
        //方形圆角半径
        int radius = AppUtil.dpToPx(8.0F);
        // addH is how far the arrow reaches sideways, half the arrow width times tan 60°. With
        // arrowWidth 12 px: 6 × 1.732 = 10.39, cast to 10. The box is inset by addH on both sides,
        // so the arrow fits in the left margin.
        rect.left = addH;
        rect.top = 0;
        rect.right = width - addH;
        rect.bottom = height;
        //箭头
        path.reset();
        // The tip sits on x = 0 at mTopPadding, and the two base points lie on the box's left
        // edge, arrowWidth apart.
        path.moveTo(0, mTopPadding);
        path.lineTo(addH, mTopPadding - arrowWidth / 2);
        path.lineTo(addH, mTopPadding + arrowWidth / 2);
        //方形
        canvas.drawRoundRect(rect, radius, radius, paint);
        path.close();
        canvas.drawPath(path, paint);
    }
}
