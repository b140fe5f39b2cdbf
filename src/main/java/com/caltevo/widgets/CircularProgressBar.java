/*
 * The constructor reads the styled attributes once into final flags and three paints. onMeasure
 * then derives the centre, inner radius and ring bounds that onDraw uses after translating the
 * canvas. The setters change a paint or the progress and invalidate to redraw. onDraw relies on
 * onMeasure having run first.
 */
package com.caltevo.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Square view drawing a filled circle, a ring around it and, over the ring, an arc that runs
 * clockwise from twelve o'clock for the progress (0 to 1). onDraw leaves the canvas translated to
 * the circle's centre, so subclasses draw around it.
 */
public class CircularProgressBar extends View {

    /** Radius of the circle inside the ring. */
    protected float mInnerRadius;

    /**
     * Not clamped: above 1 the sweep passes a full turn, and a negative value sweeps
     * anticlockwise.
     */
    private float mProgress;
    /**
     * Half the measured side, set by onMeasure and zero until then.
     */
    private float mCentre;
    /**
     * Oval of the ring centred on the origin, because onDraw translates to the centre before
     * drawing.
     */
    private final RectF mRingBound = new RectF();

    private final boolean mProgressBarEnable;
    private final float mProgressBarWidth;
    private final Paint mProgressBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final boolean mProgressBarBkgndEnable;
    private final float mProgressBarBkgndWidth;
    private final Paint mProgressBarBkgndPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final boolean mCircleBkgndEnable;
    private final Paint mCircleBkgndPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularProgressBar(final Context context) {
        this(context, null);
    }

    public CircularProgressBar(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.circularProgressBarStyle);
    }

    public CircularProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.CircularProgressBar, defStyleAttr, 0);

        mProgressBarEnable = a.getBoolean(R.styleable.CircularProgressBar_progress_bar_enable, true);
        // getDimension gives pixels, defaulting to 10 when the attribute is absent.
        mProgressBarWidth = a.getDimension(R.styleable.CircularProgressBar_progress_bar_width, 10.0f);
        mProgressBarPaint.setStyle(Paint.Style.STROKE);
        mProgressBarPaint.setStrokeWidth(mProgressBarWidth);
        mProgressBarPaint.setColor(a.getColor(R.styleable.CircularProgressBar_progress_bar_color, Color.RED));

        mProgressBarBkgndEnable = a.getBoolean(R.styleable.CircularProgressBar_progress_bar_background_enable, true);
        // Defaults to the progress ring's width, so the two strokes coincide unless styled apart.
        mProgressBarBkgndWidth = a.getDimension(R.styleable.CircularProgressBar_progress_bar_background_width, mProgressBarWidth);
        mProgressBarBkgndPaint.setStyle(Paint.Style.STROKE);
        mProgressBarBkgndPaint.setStrokeWidth(mProgressBarBkgndWidth);
        mProgressBarBkgndPaint.setColor(a.getColor(R.styleable.CircularProgressBar_progress_bar_background_color, Color.LTGRAY));

        // Off by default, unlike both rings.
        mCircleBkgndEnable = a.getBoolean(R.styleable.CircularProgressBar_circle_background_enable, false);
        mCircleBkgndPaint.setColor(a.getColor(R.styleable.CircularProgressBar_circle_background_color, Color.WHITE));

        mProgress = a.getFloat(R.styleable.CircularProgressBar_progress, 0.0f);
        // Every attribute is read before recycling, since the TypedArray must not be used
        // afterwards.
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Makes (0,0) the centre for all three draws, and stays in effect for a subclass drawing
        // after super.onDraw.
        canvas.translate(mCentre, mCentre);
        if (mCircleBkgndEnable) {
            canvas.drawCircle(0.0f, 0.0f, mInnerRadius, mCircleBkgndPaint);
        }
        if (mProgressBarBkgndEnable) {
            canvas.drawOval(mRingBound, mProgressBarBkgndPaint);
        }
        if (mProgressBarEnable) {
            // -90 degrees is twelve o'clock and a positive sweep runs clockwise: progress 0.25
            // sweeps 90 degrees, ending at three o'clock.
            canvas.drawArc(mRingBound, -90.0f, 360.0f * mProgress, false, mProgressBarPaint);
        }
    }

    /**
     * The view is a square as wide as the smaller of the two offered sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int side = Math.min(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        setMeasuredDimension(side, side);

        // The ring takes the wider of the enabled strokes so neither is clipped; with both off,
        // the inner circle fills the square.
        final float ringWidth = Math.max(mProgressBarEnable ? mProgressBarWidth : 0.0f,
                mProgressBarBkgndEnable ? mProgressBarBkgndWidth : 0.0f);
        mCentre = side / 2.0f;
        mInnerRadius = mCentre - ringWidth;
        // A stroke is centred on its path, so the path sits half a ring width in from the edge.
        // For side 200 and width 10: centre 100, inner radius 90, ring radius 95, stroke spanning
        // 90 to 100.
        final float ringRadius = mCentre - ringWidth / 2.0f;
        mRingBound.set(-ringRadius, -ringRadius, ringRadius, ringRadius);
    }

    public void setCircleBkgndColor(int color) {
        mCircleBkgndPaint.setColor(color);
        invalidate();
    }

    /**
     * @param progress share of the circle the arc covers, 0 to 1
     */
    public void setProgress(float progress) {
        mProgress = progress;
        // invalidate schedules onDraw, which redraws the arc with the new sweep.
        invalidate();
    }

    public void setProgressBarBkgndPaintShader(Shader shader) {
        // A shader on the background paint replaces its flat colour when the ring is drawn.
        mProgressBarBkgndPaint.setShader(shader);
        invalidate();
    }
}
