/*
 * Pinch zoom is handled by a ScaleGestureDetector fed from onTouchEvent, which consumes every
 * touch. The listener keeps the total scale in the field and applies only the clamped change to
 * the image matrix.
 */
package com.community.activities;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/** An image on the image viewer that zooms with a pinch (1x to 4x) and shows whole again below 1x. */
public class ZoomImageView extends AppCompatImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector detector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Example of the clamp: with scale 3.5 and a pinch factor of 1.5, 5.25 becomes 4.
                // The matrix then gets 4 / 3.5 ≈ 1.14, and the tracked scale stays in step with
                // it.
                float next = Math.max(1f, Math.min(4f, scale * d.getScaleFactor()));
                float factor = next / scale;
                scale = next;
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                    zoom.reset();
                } else {
                    // On the first zoom the fit-center matrix is copied, so scaling starts from
                    // the image as displayed; the pinch focus stays fixed on screen.
                    if (getScaleType() != ScaleType.MATRIX) {
                        zoom.set(getImageMatrix());
                        setScaleType(ScaleType.MATRIX);
                    }
                    zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                    setImageMatrix(zoom);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        return true;
    }
}
