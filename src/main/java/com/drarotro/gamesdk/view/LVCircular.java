/*
 * Draws a loading indicator: a translucent white ring with an orange 100-degree arc over it, both
 * stroked 8px wide and sized to the smaller side of the view. start replaces any current animator
 * with a new 1000 ms linear ValueAnimator from 0 to 1 that repeats forever, and the
 * package-visible startAngle, arcRect and animator fields are what its listener classes can read
 * and change. onDraw uses startAngle as the arc's start, so changing it and redrawing moves the
 * arc.
 */
package com.drarotro.gamesdk.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LVCircular extends View {
    private Context context;
    private Paint paint;
    /**
     * Set in onMeasure; stays 0 until the first measure pass.
     */
    private float diameter = 0;
    private float inset = 0;
    float startAngle = 0;
    RectF arcRect = new RectF();
    ValueAnimator animator;

    public LVCircular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public LVCircular(Context context) {
        this(context, null);
        this.context = context;
    }

    public LVCircular(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the smaller side so the circle fits; a 200x120 view gets a diameter of 120.
        if (getMeasuredWidth() > getMeasuredHeight()) {
            diameter = getMeasuredHeight();
        } else {
            diameter = getMeasuredWidth();
        }
        // A 5px inset keeps the 8px stroke, centred on the path with 4px each side, inside the
        // view's bounds.
        inset = 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.argb(100, 255, 255, 255));
        // The centre is diameter / 2 on both axes, so in a 200x120 view the ring sits at (60, 60)
        // with radius 55, in the left-hand square.
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - inset, paint);
        paint.setColor(Color.parseColor("#fd8619"));
        // Bounds match the ring; the arc starts at startAngle degrees, measured clockwise from the
        // 3 o'clock position, and spans 100 degrees.
        arcRect = new RectF(inset, inset, diameter - inset, diameter - inset);
        canvas.drawArc(arcRect, startAngle, 100, false, paint);
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#fd8619"));
        paint.setStrokeWidth(8);
    }

    public void start() {
        // Stopping first means only one animator drives the view even if start is called
        // repeatedly.
        stop();
        startAnimator(0, 1, 1000);
    }

    /**
     * Before the first start the animator is null and this does nothing.
     */
    public void stop() {
        if (animator != null) {
            clearAnimation();
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
        }
    }

    private ValueAnimator startAnimator(float start, float end, long duration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(new CircularAnimatorUpdateListener(this));
        animator.addListener(new CircularAnimatorListener(this));
        if (!animator.isRunning()) {
            animator.start();
        }
        return animator;
    }
}
