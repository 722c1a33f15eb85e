/*
 * Animated score ring: draws a background ring, a round-capped progress arc that starts at the top
 * and sweeps clockwise, and a centred integer score followed by "分". Sizes and colors come from
 * RoundView styleable attributes read once in the constructor; init then builds the paints from
 * them. setAngle starts BarAnimation, which interpolates mSweepAngle from the previous target
 * toward the new one and posts a redraw each frame. onDraw turns mOldAngle + mSweepAngle into both
 * the arc length and the score, with 360 degrees reading as 100.
 */
package com.tx.txczsy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

import com.dh.commonlibrary.utils.Utils;
import com.tx.txczsy.R;

/**
 * Acts as the listener of its own BarAnimation, registered in init.
 */
public class RoundView extends View implements Animation.AnimationListener {
    private Paint mRingPaint;//圆环画笔
    private Paint mCirclePaint;//里面圆点

    private Paint mProgressRingPaint;//用来显示 旋转角度的画笔
    private Paint mTextPaint;//分数
    private Paint mTitleTextPaint;//分
    /**
     * Animation progress in degrees, relative to mOldAngle; it starts at 1, so a view before any
     * setAngle shows a 1-degree arc and a score of 0.
     */
    private float mSweepAngle = 1f;//移动的角度
    /**
     * changeAngle shifts mNewAngle into mOldAngle; the arc then animates from the old value to the
     * new one.
     */
    private float mOldAngle = 0;//上一次停止的角度
    private float mNewAngle = 0;//即将停止的角度
    /**
     * 0 means onDraw derives it as one fifth of the radius.
     */
    private float mRingWidth = 0;//环的宽度
    private int mRingColor = 0;//环的颜色

    /**
     * 0 means use the ring width.
     */
    private float mProgressRingWidth = 0;//进度环的宽度
    private int mProgressRingStartColor = 0;//progressring 颜色起点
    private int mProgressRingEndColor = 0;//progressring 颜色终点
    private Shader mProgressRingShader;
    /**
     * 0 means use half the smaller view side.
     */
    private float mRadius = 0;//半径

    private float mInnerCircleRadius = 0;// 里面小圆点的半径
    private int arrowSize = 0;//滑块的大小， 三角形
    private int[] arcColors = new int[]{};//颜色数组

    /**
     * Set true by onAnimationStart and false by onAnimationEnd.
     */
    private boolean isAnimation = false;//是否正在旋转
    private String mTitle = "";//星座名字
    private int mTextColor;
    private int mTitleTextColor;
    private int mXingzuoTextColor;//星座名字颜色
    private float mTextSize;
    private float mTitleTextSize;
    private float mXingzuoTextSize;//星座名字大小


    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read only when attrs is given; a view built from code alone keeps every
        // width, radius, color and text size at 0.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                    .RoundView);

            mRingWidth = typedArray.getDimension(R.styleable.RoundView_ring_with, 0);
            mRingColor = typedArray.getColor(R.styleable.RoundView_ring_color, Color.parseColor
                    ("#dadbdb"));


            mProgressRingWidth = typedArray.getDimension(R.styleable.RoundView_progress_ring_width, 0);
            mProgressRingStartColor = typedArray.getColor(R.styleable.RoundView_progress_ring_color_start,
                    Color.parseColor("#f90aa9"));
            mProgressRingEndColor = typedArray.getColor(R.styleable.RoundView_progress_ring_color_end, Color
                    .parseColor("#931c80"));


            mRadius = typedArray.getDimension(R.styleable.RoundView_radius, 0);
            mInnerCircleRadius = typedArray.getDimension(R.styleable.RoundView_inner_circle_radius, 0);

            mTextColor = typedArray.getColor(R.styleable.RoundView_text_color, Color.parseColor("#e4b449"));
            mTitleTextColor = typedArray.getColor(R.styleable.RoundView_title_text_color, Color.parseColor("#e4b449"));
            mXingzuoTextColor = typedArray.getColor(R.styleable.RoundView_xingzuo_text_color, Color.parseColor("#e4b449"));

            // Text sizes default to 40dp converted to whole pixels.
            mTextSize = typedArray.getDimension(R.styleable.RoundView_text_size, dp2px(context, 40));
            mTitleTextSize = typedArray.getDimension(R.styleable.RoundView_title_text_size, dp2px(context, 40));
            mXingzuoTextSize = typedArray.getDimension(R.styleable.RoundView_xingzuo_text_size, dp2px
                    (context, 40));

            arrowSize = dp2px(context, 7);

            typedArray.recycle();
        }
        // Runs after attribute parsing because every paint takes its color and size from those
        // fields.
        init();
    }


    private void init() {
        //初始化环画笔
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setColor(mRingColor);

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setColor(mRingColor);


        arcColors = new int[]{mProgressRingStartColor, mProgressRingEndColor};


        mProgressRingPaint = new Paint();
        mProgressRingPaint.setAntiAlias(true);
        mProgressRingPaint.setStyle(Paint.Style.STROKE);
        mProgressRingPaint.setStrokeCap(Paint.Cap.ROUND);
        // Starting width only; onDraw resets it each frame to the effective progress width.
        mProgressRingPaint.setStrokeWidth(mProgressRingWidth);
        mProgressRingPaint.setColor(Color.parseColor("#b17d00"));
        // 分数字体
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        // Measured once here; onDraw uses half of it to centre the score vertically, so changing
        // the text size later would need re-measuring.
        mScoreHeight = Utils.getFontHeight("1", mTextPaint);

        //title 字体
        mTitleTextPaint = new Paint();
        mTitleTextPaint.setAntiAlias(true);
        mTitleTextPaint.setStyle(Paint.Style.FILL);
        mTitleTextPaint.setTextAlign(Paint.Align.CENTER);
        mTitleTextPaint.setColor(mTitleTextColor);
        mTitleTextPaint.setTextSize(mTitleTextSize);
        mHeightScoreTitle = Utils.getFontHeight("分", mTitleTextPaint);
        mWidthScoreTitle = Utils.getTextWidth("分", mTitleTextPaint);


        // One animation instance is reused by every setAngle call.
        barAnimation = new BarAnimation();
        barAnimation.setAnimationListener(this);
    }

    /**
     * Animates the arc to newAngle degrees, where 360 displays a score of 100.
     */
    public void setAngle(float newAngle) {
        setAngle(newAngle, true);
    }

    /**
     * The isScale flag does not change behaviour; both overloads end in changeAngle.
     */
    public void setAngle(float newAngle, boolean isScale) {
        changeAngle(newAngle);
    }


    /**
     * The previous target becomes the start point, and the duration is 5 ms per degree of change,
     * e.g. 0 to 180 takes 900 ms; an unchanged angle gives duration 0.
     */
    private void changeAngle(float newAngle) {
        //更新上一次角度
        mOldAngle = mNewAngle;
        mNewAngle = newAngle;
        int duration = (int) (5 * Math.abs(mNewAngle - mOldAngle));

        barAnimation.setDuration(duration);
        barAnimation.setInterpolator(new DecelerateInterpolator());
        // The shared instance restarts, so a call during a running animation starts from the
        // earlier target, not from the angle currently shown.
        startAnimation(barAnimation);
    }

    private BarAnimation barAnimation;

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        // Integer halves of the view size, so centre coordinates are whole pixels.
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        //画环

        //判断获取半径值
        float maxRadius = mRadius == 0 ? Math.min(getWidth() / 2, getHeight() / 2) : mRadius;
        //判断获取环宽宽度默认为圆环半径的5分之一
        float ringWidth = mRingWidth == 0 ? maxRadius / 5 : mRingWidth;

        // Pulls the stroke centre in by half the ring width so the ring stays inside maxRadius,
        // e.g. a 200x200 view with no attributes gives maxRadius 100, ring width 20 and radius 90.
        float radius = maxRadius - ringWidth / 2;
        //设置画笔宽度
        mRingPaint.setStrokeWidth(ringWidth);
        //画环
        canvas.drawCircle(centerX, centerY, radius, mRingPaint);

        // Despite the name, this is the progress stroke width, defaulting to the ring width.
        float circleRadius = mProgressRingWidth == 0 ? ringWidth : mProgressRingWidth;
        mProgressRingPaint.setStrokeWidth(circleRadius);

        float startX = centerX - radius;
        float startY = centerY - radius;
        float endX = centerX + radius;
        float endY = centerY + radius;
        // Start offset from radianToAngle, e.g. a progress width of 20 on radius 90 gives about
        // 6.4 degrees.
        double angle = radianToAngle(radius);
        double angle90 = 90;
        // Equals -(90 + angle) degrees. Rotating by it and then starting the arc at angle puts the
        // net start at -90, the top of the circle, whatever the offset.
        double rotateAngle = Math.toDegrees(-Math.PI / 180 * (angle90 + angle));
        // save/restore keeps the rotation off the text drawn below.
        canvas.save();
        canvas.rotate((float) rotateAngle, centerX, centerY);

        RectF oval = new RectF(startX, startY, endX, endY);// 设置个新的长方形
        // Sweeps the total angle reached so far; while animating toward a lower target the sweep
        // shrinks, shortening the arc.
        canvas.drawArc(oval, (float) angle, mSweepAngle + mOldAngle, false, mProgressRingPaint);//绘制
        canvas.restore();
        // Truncated percentage of a full turn, e.g. 180 degrees gives 50 and 359 gives 99.
        int score = (int) ((mOldAngle + mSweepAngle) / 360 * 100);
        float width = Utils.getTextWidth(String.valueOf(score), mTextPaint);
        // The score is centred a quarter of its width left of centre, and "分" follows half the
        // score width to the right; both share the baseline centerY plus half the digit height.
        // Width is measured on the signed value, while the drawn text uses its absolute value.
        canvas.drawText("" + Math.abs(score), centerX - width / 4, centerY +
                mScoreHeight / 2, mTextPaint);
        //分
        canvas.drawText("分", centerX + width / 2 , centerY +
                mScoreHeight / 2, mTitleTextPaint);


        super.onDraw(canvas);
    }

    private float mScoreHeight;
    private float mHeightScoreTitle;
    private float mWidthScoreTitle;

    /**
     * @param radios 圆环中间线的半径
     * @return 绘图的时候为了计算绘图开始点所需要的角度
     * sin = 对边/斜边
     */
    private double radianToAngle(float radios) {
        // Half the progress attribute width over the radius is the sine of the angle spanned by
        // half a round cap. With the attribute at 0 the result is 0, and a ratio above 1 makes
        // Math.asin return NaN.
        double aa = mProgressRingWidth / 2 / radios;
        double asin = Math.asin(aa);
        double radian = Math.toDegrees(asin);
        return radian;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        isAnimation = true;
    }

    /**
     * Per-frame driver: as interpolatedTime goes from 0 to 1, mSweepAngle goes from 0 to mNewAngle
     * - mOldAngle, whether the angle grows or shrinks.
     */
    public class BarAnimation extends Animation {
        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);

            //增长
            if (mNewAngle - mOldAngle >= 0) {
                mSweepAngle = (mNewAngle - mOldAngle) * interpolatedTime;
            } else {
                mSweepAngle = (mNewAngle - mOldAngle) * interpolatedTime;
            }
            // postInvalidate schedules onDraw, which reads the updated sweep.
            postInvalidate();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isAnimation = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }


    /**
     * Pulse about the view centre: the scale goes 1 → 1.1 → 1 → 0.9 → 1 over four equal quarters,
     * and each piece ends where the next begins.
     */
    public class ScaleAnimation extends Animation {

        private int centerX, centerY;

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
            // The pivot is taken from the animated view's size when the animation is initialized.
            centerY = height / 2;
            centerX = width / 2;
        }


        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            if (interpolatedTime < .25f) {
                float ss = 1.0f + 0.4f * (interpolatedTime);
                Matrix matrix = t.getMatrix();
                matrix.setScale(ss, ss, centerX, centerY);
            } else if (interpolatedTime >= 0.25f && interpolatedTime < 0.5f) {
                float ss = 1.0f + 0.4f * (0.5f - interpolatedTime);
                Matrix matrix = t.getMatrix();
                matrix.setScale(ss, ss, centerX, centerY);
            } else if (interpolatedTime >= 0.5f && interpolatedTime < 0.75f) {
                // Runs from 1.0 at t 0.5 down to 0.9 at t 0.75, where the last piece picks up.
                float ss = 0.9f + 0.4f * (0.75f - interpolatedTime);
                Matrix matrix = t.getMatrix();
                matrix.setScale(ss, ss, centerX, centerY);
            } else if (interpolatedTime >= 0.75f && interpolatedTime <= 1.0f) {
                float ss = 0.6f + 0.4f * interpolatedTime;
                Matrix matrix = t.getMatrix();
                matrix.setScale(ss, ss, centerX, centerY);
            }
        }
    }

    //dp转px
    private int dp2px(Context context, float dpVal) {
        // The result is truncated to an int, e.g. 7dp at density 2.625 gives 18.375, stored as 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, context.getResources().getDisplayMetrics());
    }
}
