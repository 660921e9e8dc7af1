/*
 * Draws a circular progress indicator sized to the smaller side of the view: a full rim circle, a
 * bar arc from the top sweeping clockwise in proportion to value/maxValue, and centered text. The
 * value and text setters redraw at once. The color setters only store the color until setupPaints
 * copies it into the paints.
 */
package com.galridex.reader.customviews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress (goal progress): a rim, a bar for value/maxValue and a centered text.
 */
public class CircleProgressView extends View {

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int barColor = 0xFF009688;
    private int rimColor = 0x33009688;
    private int unitColor = 0xFF009688;
    private float maxValue = 100;
    private float value;
    private String text = "";

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupPaints();
    }

    /**
     * Takes effect at the next setupPaints call, as do the rim and unit colors.
     */
    public void setBarColor(int color) { barColor = color; }

    public void setRimColor(int color) { rimColor = color; }

    public void setUnitColor(int color) { unitColor = color; }

    public void setMaxValue(float maxValue) { this.maxValue = maxValue; invalidate(); }

    public void setValue(float value) { this.value = value; invalidate(); }

    public float getValue() { return value; }

    /**
     * Animates from the current value to target with the animator's default duration, redrawing on
     * every frame through setValue.
     */
    public void setValueAnimated(float target) {
        ValueAnimator animator = ValueAnimator.ofFloat(value, target);
        animator.addUpdateListener(a -> setValue((Float) a.getAnimatedValue()));
        animator.start();
    }

    public void setText(String text) { this.text = text == null ? "" : text; invalidate(); }

    /** Applies the colors set so far to the paints. */
    public void setupPaints() {
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setColor(barColor);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setColor(rimColor);
        textPaint.setColor(unitColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Stroke and text size scale with the view: a 200 px view gets a 20 px stroke, 50 px text
        // and arc bounds from 10 to 190, so the stroke stays inside.
        float stroke = size / 10f;
        barPaint.setStrokeWidth(stroke);
        rimPaint.setStrokeWidth(stroke);
        textPaint.setTextSize(size / 4f);
        bounds.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        canvas.drawArc(bounds, 0, 360, false, rimPaint);
        // A value of 30 out of 100 sweeps 108 degrees from the top; a maxValue of zero or less
        // draws no bar instead of dividing by zero.
        canvas.drawArc(bounds, -90, maxValue > 0 ? 360f * value / maxValue : 0, false, barPaint);
        // Offsetting the baseline by half of ascent plus descent centers the text vertically.
        canvas.drawText(text, size / 2, size / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
