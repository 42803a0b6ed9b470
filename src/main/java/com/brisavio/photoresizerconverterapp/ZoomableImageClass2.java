package com.brisavio.photoresizerconverterapp;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose image zooms on pinch, between its fitted size and five times that, around the
 * pinch focus.
 */
public class ZoomableImageClass2 extends ImageView {
    private final Matrix fitted = new Matrix();
    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;

    public ZoomableImageClass2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomableImageClass2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The first pinch starts from the matrix the layout's scale type drew with.
                if (getScaleType() != ScaleType.MATRIX) {
                    fitted.set(getImageMatrix());
                    matrix.set(fitted);
                    setScaleType(ScaleType.MATRIX);
                }
                float target = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f));
                matrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                scale = target;
                // Back at the fitted size, the image sits where it started.
                if (scale == 1f) matrix.set(fitted);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
