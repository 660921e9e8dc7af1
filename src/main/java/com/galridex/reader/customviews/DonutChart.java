/*
 * Draws an assessment donut in the smaller side of the view: a gray full ring first, then the
 * correct arc and the incorrect arc on top of it, both running clockwise from the top.
 */
package com.galridex.reader.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Donut of an assessment result: the correct arc (green), then the incorrect arc (red), the rest of
 * the circle (skipped) in gray. Arcs are given in degrees out of 360.
 */
public class DonutChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int correctDegrees;
    private int incorrectDegrees;

    public DonutChart(Context context) {
        this(context, null);
    }

    public DonutChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setDonutChartIndexes(int correctDegrees, int incorrectDegrees) {
        this.correctDegrees = correctDegrees;
        this.incorrectDegrees = incorrectDegrees;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 8f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x2e, 0xb8, 0x5c));
        // With 180 correct and 90 incorrect degrees, green runs from the top to the bottom, red
        // continues from the bottom to the left, and the remaining quarter stays gray.
        canvas.drawArc(bounds, -90, correctDegrees, false, paint);
        paint.setColor(Color.rgb(0xe5, 0x39, 0x35));
        // The incorrect arc starts where the correct arc ends, so a sum above 360 wraps past the
        // top and paints over the green.
        canvas.drawArc(bounds, -90 + correctDegrees, incorrectDegrees, false, paint);
    }
}
