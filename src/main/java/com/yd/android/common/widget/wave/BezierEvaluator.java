package com.yd.android.common.widget.wave;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Cubic Bezier evaluator: the animator's start and end values are the end points, and the two
 * control points are fixed for the evaluator's lifetime.
 */
public class BezierEvaluator implements TypeEvaluator {

    private PointF startControl;
    private PointF endControl;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (PointF) startValue, (PointF) endValue);
    }

    public BezierEvaluator(PointF startControl, PointF endControl) {
        this.startControl = startControl;
        this.endControl = endControl;
    }

    /*
     * B(t) = P0 *（1 - t）^ 3 + 3 * P1 * t *（1-t）^ 2 +3 * P2 * t ^ 2 *（1 - t）+ P3 * t ^ 3
	 * {x = x0 *（1-t）^ 3 + 3 * x1 * t *（1 - t）^ 2 + 3 * x2 * t ^ 2 *（1-t）+ x3 * t ^ 3
	 * {y = y0 *（1-t）^ 3 + 3 * y1 * t *（1-t）^ 2 + 3 * y2 * t ^ 2 *（1-t）+ y3 * t ^ 3
	 * <p>
	 * ================================================ =
	 * <p>
	 * Bezier curves formula
	 * B（t）= P0 *（1-t）^ 3 + 3 * P1 *（1-t）^ 2 * t + 3 * P2 *（1-t）* t ^ 2 + P3 * t ^ 3
	 * , {x（t）= x0 *（1-t）^ 3 + 3 * x1 *（1-t）^ 2 * t + 3 * x2 *（1-t）* t ^ 2 + x3 * t ^ 3
     *
	 * ,{y（t）= y0 *（1-t）^ 3 + 3 * y1 *（1-t）^ 2 * t + 3 * y2 *（1-t）* t ^ 2 + y3 * t ^ 3
     */
    public PointF interpolate(float t, PointF startValue, PointF endValue) {
        final float f = 1 - t;
        PointF point = new PointF();
        point.x = f * f * f * startValue.x                              // 第一个点X坐标
                + 3 * f * f * t * startControl.x                        // 第二个点X坐标
                + 3 * f * t * t * endControl.x                          // 第三个点X坐标
                + t * t * t * endValue.x;                               // 第四个点X坐标
        point.y = f * f * f * startValue.y + 3 * f * f * t * startControl.y + 3 * f * t * t * endControl.y + t * t * t * endValue.y;
        return point;
    }
}
