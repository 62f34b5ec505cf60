/*
 * Spawns floating images from the bottom centre of a RelativeLayout. Each addBubble call adds an
 * ImageView with a random drawable, fades and scales it in, then moves it along a random cubic
 * Bezier curve to the top edge while it fades out, and removes it at the end. setDrawables must
 * run first, because it fixes the shared size and layout rules. The view must also have been
 * measured, because the start point, control points and end point come from the cached width and
 * height. One Random instance picks the drawable, the path and the interpolator.
 */
package com.yd.android.common.widget.wave;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yd.android.common.util.DisplayUtils;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {

    /**
     * 随机显示的图片
     */
    private Drawable[] drawables;

    /**
     * view 的 LayoutParams
     */
    private LayoutParams layoutParams;

    /**
     * view 的height
     */
    private int drawableHeight;

    /**
     * view 的 width
     */
    private int drawableWidth;

    /**
     * 动画 插值器
     */
    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    /**
     * Filled by initInterpolators in every constructor; createAnimator indexes it with
     * random.nextInt(4), so its length must stay four or that bound must change with it.
     */
    private Interpolator[] interpolators;

    /**
     * 随机数对象
     */
    private Random random = new Random(System.currentTimeMillis());

    /**
     * Cached in onMeasure and zero before the first measure pass; calling addBubble before layout
     * makes randomPoint call nextInt with a negative bound, which throws.
     */
    private int width;
    private int height;

    public PeriscopeLayout(Context context) {
        super(context);
        initInterpolators();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInterpolators();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initInterpolators();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initInterpolators();
    }

    private void initInterpolators() {
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    /**
     * Every bubble is sized from the first drawable's intrinsic size, so an empty array throws
     * here. All bubbles share this one LayoutParams, centred horizontally and aligned to the
     * bottom.
     */
    public void setDrawables(Drawable[] drawables) {
        this.drawables = drawables;
        drawableHeight = drawables[0].getIntrinsicHeight();
        drawableWidth = drawables[0].getIntrinsicWidth();
        layoutParams = new LayoutParams(drawableWidth, drawableHeight);
        layoutParams.addRule(CENTER_HORIZONTAL, TRUE);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
    }

    public void addBubble() {
        // 首先创建一个ImageView
        ImageView imageView = new ImageView(getContext());
        // 随机获取一个Drawable资源，并为ImageView设置这个资源
        imageView.setImageDrawable(drawables[random.nextInt(drawables.length)]);
        // 此子控件的布局属性
        imageView.setLayoutParams(layoutParams);
        // 将ImageView添加到ViewGroup容器中
        addView(imageView);
        Animator animator = createAnimator(imageView);
        // Removes the ImageView when the whole sequence ends, so finished bubbles do not pile up
        // as children of this layout.
        animator.addListener(new RemoveViewListener(imageView));
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    private Animator createAnimator(View target) {
        AnimatorSet animatorSet = createFadeScaleSet(target);

        ValueAnimator bezierValueAnimator = createPathAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(animatorSet);
        // The 500 ms fade-and-scale set plays first and the 3000 ms path follows it, so each
        // bubble lives about 3.5 seconds.
        finalSet.playSequentially(animatorSet, bezierValueAnimator);
        // One of the four interpolators is chosen at random for each bubble, so bubbles differ in
        // pacing.
        finalSet.setInterpolator(interpolators[random.nextInt(4)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    private AnimatorSet createFadeScaleSet(View target) {
        // Alpha and both scales rise together from 0.2 to 1, so the bubble grows in from a fifth
        // of its size.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    private ValueAnimator createPathAnimator(View target) {
        // 控制点先于起点和终点随机生成
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(randomPoint(2),
                        randomPoint(1)), new PointF((width - drawableWidth) / 2, height - drawableHeight),
                new PointF(random.nextInt(getWidth()), 0));
        valueAnimator.addUpdateListener(new PathUpdateListener(target));
        valueAnimator.setTarget(target);
        valueAnimator.setDuration(3000);
        return valueAnimator;
    }

    private class PathUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public PathUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF currentPoint = (PointF) animation.getAnimatedValue();
            // setX and setY place the view's top-left corner, which is why the start point
            // subtracts the drawable size.
            target.setX(currentPoint.x);
            target.setY(currentPoint.y);
            // Alpha falls from 1 to 0 as the path advances, so the bubble has faded out by the
            // time it reaches the top.
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }

    /**
     * @param baseKoefficient 基本系数
     * @return 在控件范围内随机一个点
     */
    private PointF randomPoint(int baseKoefficient) {
        PointF pointF = new PointF();
        pointF.x = random.nextInt(width - DisplayUtils.dipToPx(4));
        // Integer division by the coefficient limits y: if 4 dp is 8 px and height is 800,
        // nextInt(792) might return 600, and a coefficient of 2 gives 300. A width or height of 4
        // dp or less makes nextInt throw.
        pointF.y = random.nextInt(height - DisplayUtils.dipToPx(4)) / baseKoefficient;
        return pointF;
    }

    private class RemoveViewListener extends AnimatorListenerAdapter {

        private View target;

        public RemoveViewListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);
        }
    }
}
