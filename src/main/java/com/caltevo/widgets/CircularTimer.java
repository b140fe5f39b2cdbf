/*
 * Draws a count-up or countdown timer inside the circular progress bar it extends: the bar's fill,
 * a percent figure, a large minutes figure, a two-digit seconds figure, and an optional message
 * curved along the top of the inner circle. setProgress feeds elapsed and total milliseconds both
 * to the parent's fractional progress and, through setProgressStrings, to cached strings. Those
 * strings trigger a redraw only when a shown value changes. setTextsHeights splits the inner
 * diameter into stacked bands from the bottom (seconds, minutes, percent). Each SizeAndPos method
 * then shrinks its font until the text fits the circle's width and computes the baseline that
 * onDraw uses. Layout is redone on every measure pass and whenever a setter changes sizes, padding
 * or typefaces, and instance state round-trips through a Bundle that wraps the parent's state.
 */
package com.caltevo.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;

/**
 * Texts are drawn at x = 0 with centre alignment, and the message arc is built around (0, 0), so
 * drawing treats the canvas origin as the circle centre. Band limits (the Top and Bottom fields)
 * are instead heights measured upward from the lowest point of the inner circle, from 0 to 2 *
 * mInnerRadius.
 */
public class CircularTimer extends CircularProgressBar {

    /**
     * Bundle keys shared by onSaveInstanceState and onRestoreInstanceState. The parent's own state
     * is nested under VIEW_INSTANCE_STATE.
     */
    private static final String VIEW_INSTANCE_STATE = "circular_timer_super_instance_state";
    private static final String INSTANCE_STATE_ELAPSED_MILLISECS = "is_elapsed_millisecs";
    private static final String INSTANCE_STATE_TIMER_DURATION_MILLISECS = "is_timer_duration_millisecs";
    private static final String INSTANCE_STATE_TEXTS_PADDING = "is_texts_padding";
    private static final String INSTANCE_STATE_TEXT_PERCENT_ENABLE = "is_text_percent_en";
    private static final String INSTANCE_STATE_TEXT_PERCENT_COLOR = "is_text_percent_color";
    private static final String INSTANCE_STATE_TEXT_PERCENT_REL_HEIGHT = "is_text_percent_rel_height";
    private static final String INSTANCE_STATE_TEXT_MINUTES_ENABLE = "is_text_minutes_en";
    private static final String INSTANCE_STATE_TEXT_MINUTES_COLOR = "is_text_minutes_color";
    private static final String INSTANCE_STATE_TEXT_MINUTES_REL_HEIGHT = "is_text_minutes_rel_height";
    private static final String INSTANCE_STATE_TEXT_SECONDS_ENABLE = "is_text_seconds_en";
    private static final String INSTANCE_STATE_TEXT_SECONDS_COLOR = "is_text_seconds_color";
    private static final String INSTANCE_STATE_TEXT_SECONDS_REL_HEIGHT = "is_text_seconds_rel_height";
    private static final String INSTANCE_STATE_TEXT_MESSAGE_ENABLE = "is_text_message_en";
    private static final String INSTANCE_STATE_TEXT_MESSAGE_STRING = "is_text_message_value";
    private static final String INSTANCE_STATE_TEXT_MESSAGE_COLOR = "is_text_message_color";
    private static final String INSTANCE_STATE_TEXT_MESSAGE_REL_HEIGHT = "is_text_message_rel_height";

    /**
     * One paint per text, so each keeps its own colour, typeface and fitted size. The size of the
     * three number paints is rewritten on every layout pass.
     */
    private Paint mTextPercentPaint;
    private Paint mTextMinutesPaint;
    private Paint mTextSecondsPaint;
    private Paint mTextMessagePaint;

    /**
     * Upper half of the inner circle, traced left to right, along which the message is drawn. It
     * is rebuilt together with mTextMessageBound.
     */
    private Path mTextMessagePath;

    /**
     * Cached display strings. setProgressStrings reformats them only when the value they show
     * changes, and onDraw and the fitting methods read them as they stand.
     */
    private String mProgressPercentUnit;
    private String mProgressMinutes;
    private String mProgressSeconds;
    private String mTextMessageString;

    private RectF mTextMessageBound;

    /**
     * Relative weights, not pixels: each band gets its weight divided by the sum of weights, times
     * the inner height left after padding.
     */
    private float mTextPercentRelHeight;
    private float mTextMinutesRelHeight;
    private float mTextSecondsRelHeight;
    private float mTextMessageRelHeight;
    /**
     * Message text size in pixels, set only while the message is enabled.
     */
    private float mTextMessageSize;
    /**
     * Last shown minute at index 0 and second at index 1, compared with new values to skip
     * reformatting and redraws.
     */
    private int[] mPreviousTimeValues;
    /**
     * Last formatted percent; the percent string is rebuilt only after the value moves by more
     * than 0.1.
     */
    private float mPreviousPercentValue;

    /**
     * True only while the constructor runs. Setters check it to skip invalidate and, for most of
     * them, the layout pass, which the constructor's final setTextsRelativeHeights call performs.
     */
    private boolean mIsInitializing = true;
    /**
     * When false, setProgress moves only the bar, and the strings change only through
     * overwriteTimeStrings.
     */
    private boolean mStringsUpdateOnProgress;

    /**
     * Timer length and elapsed time in milliseconds. Both feed the bar fraction and the strings,
     * and both are saved with instance state.
     */
    private long mTimerDurationMillisecs;
    private long mElapsedMillisecs;

    /**
     * Direction of each display: forward shows elapsed time, otherwise remaining time (duration
     * minus elapsed). Each flag is set on its own, so the bar can fill while the clock counts
     * down. None of these flags is saved with instance state.
     */
    private boolean mProgressBarForward;
    private boolean mProgressPercentForward;
    private boolean mProgressTimeForward;

    /**
     * Pixel gap below the lowest band, plus one before each enabled text band; setTextsHeights
     * also removes one for the top.
     */
    private float mTextsPadding;

    private boolean mTextPercentEnable;
    private int mTextPercentColor;
    /**
     * Band edges as heights above the lowest point of the inner circle, written by setTextsHeights
     * and read by the matching SizeAndPos method.
     */
    private float mTextPercentTop;
    private float mTextPercentBottom;
    /**
     * Text baselines as canvas y values around the circle centre, positive downward, computed by
     * the SizeAndPos methods and used by onDraw.
     */
    private float mTextMinutesY;
    private float mTextPercentY;

    private boolean mTextMinutesEnable;
    private int mTextMinutesColor;
    private float mTextMinutesTop;
    private float mTextMinutesBottom;
    private float mTextSecondsY;

    private boolean mTextSecondsEnable;
    private int mTextSecondsColor;
    private float mTextSecondsTop;
    private float mTextSecondsBottom;

    private boolean mTextMessageEnable;
    private int mTextMessageColor;

    public CircularTimer(final Context context) {
        this(context, null);
    }

    public CircularTimer(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.circularTimerStyle);
    }

    /**
     * Builds the paints first so the attribute setters can set colours on them, then applies XML
     * attributes while mIsInitializing holds, so setters store values without redrawing. Defaults:
     * bar forward, percent showing remaining time, clock forward, a 25-minute timer, minutes and
     * seconds shown, percent and message hidden, and weights 20/100/30/10 for
     * seconds/minutes/percent/message.
     */
    public CircularTimer(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextPercentRelHeight = 0.0f;
        mTextMinutesRelHeight = 0.0f;
        mTextSecondsRelHeight = 0.0f;
        mTextMessageRelHeight = 0.0f;
        // -1 is no percent, minute or second value, so the first progress formats all three
        // strings; drawing and sizing a string that was never formatted would fail.
        mPreviousPercentValue = -1.0f;
        mPreviousTimeValues = new int[] {-1, -1};
        mElapsedMillisecs = 0;
        // 25 minutes is 1,500,000 ms, the same value as the attribute default below.
        mTimerDurationMillisecs = 25 * 60 * 1000;
        mTextMessageString = "";
        mStringsUpdateOnProgress = true;
        
        setTextPercentPaint();
        setTextMinutesPaint();
        setTextSecondsPaint();
        setTextMessagePaint();
        setTextMessageBound();
        
        // Load attributes
        final TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.circularTimer, defStyleAttr, 0);

        // Each direction setter calls setProgress(mElapsedMillisecs), so the strings are first
        // formatted from 0 elapsed over the default duration, before the attribute progress below
        // replaces them.
        setProgressBarForward(a.getBoolean(R.styleable.circularTimer_progress_bar_forward, true));
        setProgressPercentForward(a.getBoolean(R.styleable.circularTimer_progress_percent_forward, false));
        setProgressTimeForward(a.getBoolean(R.styleable.circularTimer_progress_time_forward, true));

        setProgress(a.getInteger(R.styleable.circularTimer_elapsed_time_miliseconds, 0), a.getInteger(
                R.styleable.circularTimer_timer_duration_miliseconds, 25 * 60 * 1000));
                
        setTextPadding(a.getDimension(R.styleable.circularTimer_texts_padding, 0.0f));

        setTextPercentEnable(a.getBoolean(R.styleable.circularTimer_text_percent_enable, false));
        setTextPercentColor(a.getColor(R.styleable.circularTimer_text_percent_color, 0));
                
        setTextMinutesEnable(a.getBoolean(R.styleable.circularTimer_text_minutes_enable, true));
        setTextMinutesColor(a.getColor(R.styleable.circularTimer_text_minutes_color, 0));
        
        setTextSecondsEnable(a.getBoolean(R.styleable.circularTimer_text_seconds_enable, true));
        setTextSecondsColor(a.getColor(R.styleable.circularTimer_text_seconds_color, 0));

        // Enabling the message runs setTextsHeights immediately, unlike the other enable setters
        // during construction.
        setTextMessageEnable(a.getBoolean(R.styleable.circularTimer_text_message_enable, false));
        setTextMessageColor(a.getColor(R.styleable.circularTimer_text_message_color, 0));
        
        // Arguments run seconds, minutes, percent, message. This call performs the layout that the
        // earlier setters deferred.
        setTextsRelativeHeights(
                a.getFloat(R.styleable.circularTimer_text_seconds_rel_height, 20.0f),
                a.getFloat(R.styleable.circularTimer_text_minutes_rel_height, 100.0f),
                a.getFloat(R.styleable.circularTimer_text_percent_rel_height, 30.0f),
                a.getFloat(R.styleable.circularTimer_text_message_rel_height, 10.0f));

        a.recycle();
        
        // From here on, setters redraw and re-lay out immediately.
        mIsInitializing = false;
    }

    /**
     * Returns the narrowest horizontal width of the inner circle across the band between heights
     * bottom and top, measured up from the circle's lowest point. The circle is widest at its
     * centre line, so a band's narrowest point lies at one of its edges, and the smaller edge
     * chord is taken. Example with mInnerRadius 100 and band 10..30: the chord at 10 is 2 *
     * sqrt(10000 - 8100) ≈ 87.2, and at 30 it is ≈ 142.8, so the result is ≈ 87.2.
     */
    private float maxWidthFromCircle(float bottom, float top) {
        // A chord at height h is 2 * sqrt(r^2 - d^2), where d = h - r is its distance from the
        // centre line, in either half.
        float topWidth = (float)(2.0 * Math.sqrt(Math.pow(mInnerRadius, 2) -
                Math.pow(bottom - mInnerRadius, 2)));
        float bottomWidth = (float)(2.0 * Math.sqrt(Math.pow(mInnerRadius, 2) -
                Math.pow(top - mInnerRadius, 2)));

        return Math.min(topWidth, bottomWidth);
    }

    /**
     * Formats the percent, minute and second strings from a progress and a duration in
     * milliseconds, each following its own direction flag. Example: 90,000 of 1,500,000 gives 6.0%
     * forward or 94.0% remaining. A forward clock gives "1" and "30". Backward, it uses the
     * 1,410,000 ms left and gives "23" and "30".
     */
    private void setProgressStrings(long progress, long timerDuration) {
        float percentValue;
        if(mProgressPercentForward) {
            percentValue = (progress * 100.0f)/timerDuration;
        } else {
            percentValue = ((timerDuration - progress) * 100.0f)/timerDuration;
        }
        
        // Redrawing screen if progression expressed as percent has changed for more than 0.1%
        boolean screenRedrawRequired = false;
        // Compares against the last formatted value, not the last computed one, so small steps
        // still update once they add up past 0.1.
        if(Math.abs(percentValue - mPreviousPercentValue) > 0.1f) {
             mProgressPercentUnit = String.format("%.1f%%", percentValue);
             mPreviousPercentValue = percentValue;
             screenRedrawRequired = true;
        }

        // Redrawing screen if progression expressed as time of timer (going forward or backwards)
        // has changed
        int minuteValue;
        int secondValue;
        if(mProgressTimeForward) {
            minuteValue = (int)((progress)/(60 * 1000));
            // Whole seconds left after removing full minutes. Integer division truncates, so
            // 59,999 ms shows as 0 minutes and 59 seconds.
            secondValue = (int)(((progress)/(1000)) - minuteValue * 60);
        } else {
            minuteValue = (int)((timerDuration - progress)/(60 * 1000));
            secondValue = (int)(((timerDuration - progress)/(1000)) - minuteValue * 60);
        }
        
        if(minuteValue != mPreviousTimeValues[0]) {
            // Minutes are unpadded and are not capped at 59, so a 90-minute duration shows "90".
            mProgressMinutes = String.format("%d", minuteValue);
            mPreviousTimeValues[0] = minuteValue;
            screenRedrawRequired = true;
        }
        
        if(secondValue != mPreviousTimeValues[1]) {
            // Two digits, so 5 seconds shows as "05".
            mProgressSeconds = String.format("%02d", secondValue);
            mPreviousTimeValues[1] = secondValue;
            screenRedrawRequired = true;
        }

        // Redraws only after construction and only when at least one string changed.
        if(!mIsInitializing && screenRedrawRequired) {
            invalidate();
        }
    }

    /**
     * The oval spans the inner circle around the origin. Starting at -180 degrees (the left end)
     * and sweeping 180 degrees clockwise traces the upper half from left to right, giving the
     * message a left-to-right baseline along the top rim.
     */
    private void setTextMessageBound() {
        mTextMessageBound = new RectF(-mInnerRadius, -mInnerRadius, mInnerRadius, mInnerRadius);
        mTextMessagePath = new Path();
        mTextMessagePath.addArc(mTextMessageBound, -180.0f, 180.0f);
    }

    private void setTextMessagePaint() {
        mTextMessagePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mTextMessagePaint.setTextAlign(Paint.Align.CENTER);
        mTextMessagePaint.setTypeface(Typeface.create("Droid Sans", Typeface.NORMAL));
    }

    private void setTextMinutesPaint() {
        mTextMinutesPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mTextMinutesPaint.setTextAlign(Paint.Align.CENTER);
        mTextMinutesPaint.setTypeface(Typeface.create("Droid Sans", Typeface.BOLD));
    }

    /**
     * Fits the minutes text to its band. The font size starts equal to the band height. While the
     * text is wider than the band's narrowest chord, the band shrinks by 0.1 px on each side (0.2
     * px off the font size per step) and the chord is recomputed. This stops when the text fits or
     * the size is 5 px or less, so a 120 px band steps through 119.8, 119.6 and so on.
     */
    private void setTextMinutesSizeAndPos() {
        float inf = mTextMinutesBottom;
        float sup = mTextMinutesTop;
        float chordLength = maxWidthFromCircle(inf, sup);
        float fontSize = sup - inf;
        float currentTextWidth = 0.0f;
        mTextMinutesPaint.setTextSize(fontSize);
        currentTextWidth = mTextMinutesPaint.measureText(mProgressMinutes);
        // The 5 px floor ends the loop even when the text can never fit, for example in a band
        // near the top or bottom of the circle.
        while(currentTextWidth > chordLength && fontSize > 5.0f) {
            // The interval [inf,sup] is reduced by 0.1 pixel on each side by iteration
            inf += 0.1;
            sup -= 0.1;
            chordLength = maxWidthFromCircle(inf, sup);
            fontSize = sup - inf;
            mTextMinutesPaint.setTextSize(fontSize);
            currentTextWidth = mTextMinutesPaint.measureText(mProgressMinutes);
        }
        Rect minutesTextRect = new Rect();
        // Height of the first character only, used to centre the text vertically.
        mTextMinutesPaint.getTextBounds(mProgressMinutes, 0, 1, minutesTextRect);
        // Converts a height above the circle bottom to a canvas y (y = mInnerRadius - height). The
        // baseline sits at inf plus half the gap between the original band height and the glyph
        // height. Example: radius 100, band 34..154 unchanged, glyph 86 px tall gives y = 100 -
        // (120 - 86) / 2 - 34 = 49.
        mTextMinutesY = mInnerRadius - ((mTextMinutesTop - mTextMinutesBottom) -
                minutesTextRect.height()) / 2.0f - inf;
    }

    private void setTextPercentPaint() {
        mTextPercentPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mTextPercentPaint.setTextAlign(Paint.Align.CENTER);
        mTextPercentPaint.setTypeface(Typeface.create("Droid Sans", Typeface.NORMAL));
    }

    /**
     * Same fitting loop as setTextMinutesSizeAndPos, applied to the percent string and band.
     */
    private void setTextPercentSizeAndPos() {
        float inf = mTextPercentBottom;
        float sup = mTextPercentTop;
        float chordLength = maxWidthFromCircle(inf, sup);
        float fontSize = sup - inf;
        float currentTextWidth = 0.0f;
        mTextPercentPaint.setTextSize(fontSize);
        currentTextWidth = mTextPercentPaint.measureText(mProgressPercentUnit);
        while(currentTextWidth > chordLength && fontSize > 5.0f) {
            // The interval [inf,sup] is reduced by 0.1 pixel on each side by iteration
            inf += 0.1;
            sup -= 0.1;
            chordLength = maxWidthFromCircle(inf, sup);
            fontSize = sup - inf;
            mTextPercentPaint.setTextSize(fontSize);
            currentTextWidth = mTextPercentPaint.measureText(mProgressPercentUnit);
        }
        Rect pctTextRect = new Rect();
        mTextPercentPaint.getTextBounds(mProgressMinutes, 0, 1, pctTextRect);
        // Baseline from the original band height, the measured glyph height and the shrunken lower
        // edge, as for minutes.
        mTextPercentY = mInnerRadius - (mTextPercentTop - mTextPercentBottom -
                pctTextRect.height()) / 2.0f - inf;
    }

    private void setTextSecondsPaint() {
        mTextSecondsPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mTextSecondsPaint.setTextAlign(Paint.Align.CENTER);
        mTextSecondsPaint.setTypeface(Typeface.create("Droid Sans", Typeface.NORMAL));
    }

    /**
     * Same fitting loop and baseline formula as for minutes, applied to the seconds string in the
     * lowest band.
     */
    private void setTextSecondsSizeAndPos() {
        float inf = mTextSecondsBottom;
        float sup = mTextSecondsTop;
        float chordLength = maxWidthFromCircle(inf, sup);
        float fontSize = sup - inf;
        float currentTextWidth = 0.0f;
        Rect secondsTextRect = new Rect();

        mTextSecondsPaint.setTextSize(fontSize);
        currentTextWidth = mTextSecondsPaint.measureText(mProgressSeconds);
        while(currentTextWidth > chordLength && fontSize > 5.0f) {
            // The interval [inf,sup] is reduced by 0.1 pixel on each side by iteration
            inf += 0.1;
            sup -= 0.1;
            chordLength = maxWidthFromCircle(inf, sup);
            fontSize = sup - inf;
            mTextSecondsPaint.setTextSize(fontSize);
            currentTextWidth = mTextSecondsPaint.measureText(mProgressSeconds);
        }
        mTextSecondsPaint.getTextBounds(mProgressMinutes, 0, 1, secondsTextRect);
        mTextSecondsY = mInnerRadius - ((mTextSecondsTop - mTextSecondsBottom) -
                secondsTextRect.height()) / 2.0f - inf;
    }

    /**
     * Stacks bands upward from the bottom (seconds, minutes, percent), sizes each by its weight,
     * then refits all three texts. All three weights always count, so a hidden percent text still
     * reserves its band; the message weight counts only when enabled and sets only its font size.
     * Example: radius 100, padding 5, weights 20/100/30, minutes and seconds enabled: seconds
     * 5..29, minutes 34..154, percent 154..190.
     */
    private void setTextsHeights() {
        float totalRelHeight = mTextPercentRelHeight + mTextMinutesRelHeight +
                mTextSecondsRelHeight;

        if(mTextMessageEnable) {
            totalRelHeight += mTextMessageRelHeight;
        }
        
        float innerSpace = 0.0f;
        // Padding removed from the diameter before sharing it out: two outer gaps plus one for
        // each enabled text.
        innerSpace += 2 * mTextsPadding +
                (mTextPercentEnable ? mTextsPadding : 0.0f) +
                (mTextMinutesEnable ? mTextsPadding : 0.0f) +
                (mTextSecondsEnable ? mTextsPadding : 0.0f);
        
        if(mTextMessageEnable) {
            innerSpace +=  mTextsPadding;
        }

        // Pixels left for the bands; each band gets weight * verticalSpace / totalRelHeight.
        float verticalSpace = 2 * mInnerRadius - innerSpace;
        mTextSecondsBottom = mTextsPadding;
        mTextSecondsTop = mTextSecondsBottom + (mTextSecondsRelHeight * verticalSpace)/totalRelHeight;
        mTextMinutesBottom = mTextSecondsTop + (mTextMinutesEnable ? mTextsPadding : 0.0f);
        mTextMinutesTop = mTextMinutesBottom + (mTextMinutesRelHeight * verticalSpace)/totalRelHeight;
        mTextPercentBottom = mTextMinutesTop + (mTextPercentEnable ? mTextsPadding : 0.0f);
        mTextPercentTop = mTextPercentBottom + (mTextPercentRelHeight * verticalSpace)/totalRelHeight;
        if(mTextMessageEnable) {
            mTextMessageSize = (mTextMessageRelHeight * verticalSpace)/totalRelHeight;
            mTextMessagePaint.setTextSize(mTextMessageSize);
        }
        
        // Run last, because each fit reads the band edges set just above.
        setTextPercentSizeAndPos();
        setTextMinutesSizeAndPos();
        setTextSecondsSizeAndPos();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mTextMessageEnable) {
            // A vertical offset equal to the text size puts the message below the left-to-right
            // arc, which is inside the rim.
            canvas.drawTextOnPath(mTextMessageString, mTextMessagePath, 0.0f, mTextMessageSize,
                    mTextMessagePaint);
        }
        
        if(mTextPercentEnable) {
            // x = 0 with centre alignment centres each text on the vertical line through the
            // origin.
            canvas.drawText(mProgressPercentUnit, 0.0f, mTextPercentY, mTextPercentPaint);
        }

        if(mTextMinutesEnable) {
            canvas.drawText(mProgressMinutes, 0.0f, mTextMinutesY, mTextMinutesPaint);
        }

        if(mTextSecondsEnable) {
            canvas.drawText(mProgressSeconds, 0.0f, mTextSecondsY, mTextSecondsPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setTextsHeights();
        setTextMessageBound();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle instantState = (Bundle)state;

            // Progress is restored first, using the current direction flags.
            setProgress(instantState.getLong(INSTANCE_STATE_ELAPSED_MILLISECS),
                    instantState.getLong(INSTANCE_STATE_TIMER_DURATION_MILLISECS));

            setTextPadding(instantState.getFloat(INSTANCE_STATE_TEXTS_PADDING));

            setTextPercentEnable(instantState.getBoolean(INSTANCE_STATE_TEXT_PERCENT_ENABLE));
            setTextPercentColor(instantState.getInt(INSTANCE_STATE_TEXT_PERCENT_COLOR));

            setTextMinutesEnable(instantState.getBoolean(INSTANCE_STATE_TEXT_MINUTES_ENABLE));
            setTextMinutesColor(instantState.getInt(INSTANCE_STATE_TEXT_MINUTES_COLOR));

            setTextSecondsEnable(instantState.getBoolean(INSTANCE_STATE_TEXT_SECONDS_ENABLE));
            setTextSecondsColor(instantState.getInt(INSTANCE_STATE_TEXT_SECONDS_COLOR));

            // setMessage enables the message, so the saved flag is applied after it.
            setMessage(instantState.getString(INSTANCE_STATE_TEXT_MESSAGE_STRING));
            setTextMessageEnable(instantState.getBoolean(INSTANCE_STATE_TEXT_MESSAGE_ENABLE));
            setTextMessageColor(instantState.getInt(INSTANCE_STATE_TEXT_MESSAGE_COLOR));

            setTextsRelativeHeights(
                    instantState.getFloat(INSTANCE_STATE_TEXT_SECONDS_REL_HEIGHT),
                    instantState.getFloat(INSTANCE_STATE_TEXT_MINUTES_REL_HEIGHT),
                    instantState.getFloat(INSTANCE_STATE_TEXT_PERCENT_REL_HEIGHT),
                    instantState.getFloat(INSTANCE_STATE_TEXT_MESSAGE_REL_HEIGHT));

            final Parcelable superState = instantState.getParcelable(VIEW_INSTANCE_STATE);
            super.onRestoreInstanceState(superState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle instantState = new Bundle();
        final Parcelable superState = super.onSaveInstanceState();

        instantState.putParcelable(VIEW_INSTANCE_STATE, superState);
        
        instantState.putLong(INSTANCE_STATE_ELAPSED_MILLISECS, mElapsedMillisecs);
        instantState.putLong(INSTANCE_STATE_TIMER_DURATION_MILLISECS, mTimerDurationMillisecs);
        instantState.putFloat(INSTANCE_STATE_TEXTS_PADDING, mTextsPadding);

        instantState.putBoolean(INSTANCE_STATE_TEXT_PERCENT_ENABLE, mTextPercentEnable);
        instantState.putInt(INSTANCE_STATE_TEXT_PERCENT_COLOR, mTextPercentColor);
        instantState.putFloat(INSTANCE_STATE_TEXT_PERCENT_REL_HEIGHT, mTextPercentRelHeight);

        instantState.putBoolean(INSTANCE_STATE_TEXT_MINUTES_ENABLE, mTextMinutesEnable);
        instantState.putInt(INSTANCE_STATE_TEXT_MINUTES_COLOR, mTextMinutesColor);
        instantState.putFloat(INSTANCE_STATE_TEXT_MINUTES_REL_HEIGHT, mTextMinutesRelHeight);
        
        instantState.putBoolean(INSTANCE_STATE_TEXT_SECONDS_ENABLE, mTextSecondsEnable);
        instantState.putInt(INSTANCE_STATE_TEXT_SECONDS_COLOR, mTextSecondsColor);
        instantState.putFloat(INSTANCE_STATE_TEXT_SECONDS_REL_HEIGHT, mTextSecondsRelHeight);

        instantState.putBoolean(INSTANCE_STATE_TEXT_MESSAGE_ENABLE, mTextMessageEnable);
        instantState.putString(INSTANCE_STATE_TEXT_MESSAGE_STRING, mTextMessageString);
        instantState.putInt(INSTANCE_STATE_TEXT_MESSAGE_COLOR, mTextMessageColor);
        instantState.putFloat(INSTANCE_STATE_TEXT_MESSAGE_REL_HEIGHT, mTextMessageRelHeight);
        
        return instantState;
    }

    /**
     * Updates the strings from the given values without touching the bar or the stored elapsed
     * time and duration, then always redraws. With setStringsUpdateOnProgress(false), this is the
     * only path that changes the strings, so the texts can show a different time from the bar.
     */
    public void overwriteTimeStrings(long millisecondsTime, long millisecondTimerDuration) {
        setProgressStrings(millisecondsTime, millisecondTimerDuration);
        invalidate();
    }

    /**
     * Enabling the message first re-lays out the texts to make room for it, so setting any message
     * also makes it visible.
     */
    public void setMessage(String message) {
        if(!mTextMessageEnable) {
            setTextMessageEnable(true);
        }
        if(mTextMessageString != message) {
            mTextMessageString = message;
        }
        if(!mIsInitializing) {
            invalidate();
        }
    }

    /**
     * Keeps the current duration.
     */
    public void setProgress(final long millisecondsTime) {
        setProgress(millisecondsTime, mTimerDurationMillisecs);
    }

    /**
     * Stores both values, then gives the parent a fraction: elapsed / duration when the bar runs
     * forward, remaining / duration otherwise. Example: 90,000 of 1,500,000 ms gives 0.06 forward
     * or 0.94 backward.
     */
    public void setProgress(final long millisecondsTime, final long millisecondsTimerDuration) {
        mTimerDurationMillisecs = millisecondsTimerDuration;
        mElapsedMillisecs = millisecondsTime;
        super.setProgress((mProgressBarForward ? ((float)mElapsedMillisecs / mTimerDurationMillisecs) : (float)(mTimerDurationMillisecs - mElapsedMillisecs) / mTimerDurationMillisecs));

        if(mStringsUpdateOnProgress) {
            setProgressStrings(millisecondsTime, millisecondsTimerDuration);
        }
    }

    /**
     * Re-applies the stored progress so the bar and strings follow the new direction at once.
     */
    public void setProgressBarForward(boolean forward) {
        mProgressBarForward = forward;
        setProgress(mElapsedMillisecs);
        if(!mIsInitializing) {
            invalidate();
        }
    }

    /**
     * Re-applies the stored progress so the percent string follows the new direction.
     */
    public void setProgressPercentForward(boolean forward) {
        mProgressPercentForward = forward;
        setProgress(mElapsedMillisecs);
        if(!mIsInitializing) {
            invalidate();
        }
    }

    /**
     * Re-applies the stored progress so the minute and second strings follow the new direction.
     */
    public void setProgressTimeForward(boolean forward) {
        mProgressTimeForward = forward;
        setProgress(mElapsedMillisecs);
        if(!mIsInitializing) {
            invalidate();
        }
    }

    /**
     * Takes effect from the next setProgress; the current strings stay as they are.
     */
    public void setStringsUpdateOnProgress(boolean stringsUpdateOnProgress) {
        mStringsUpdateOnProgress = stringsUpdateOnProgress;
    }

    /**
     * Stored as well as set on the paint, so it can be saved with instance state.
     */
    public void setTextMessageColor (final int color) {
        mTextMessageColor = color;
        mTextMessagePaint.setColor(color);
    }

    /**
     * Re-lays out even during construction, since the message weight joins the total only while
     * enabled.
     */
    public void setTextMessageEnable(boolean enabled) {
        mTextMessageEnable = enabled;
        setTextsHeights();
        if(!mIsInitializing) {
            invalidate();
        }
    }
    
    public void setTextMinutesColor(final int color) {
        mTextMinutesColor = color;
        mTextMinutesPaint.setColor(color);
        if(!mIsInitializing) {
            invalidate();
        } 
    }

    /**
     * During construction only the flag is stored; layout waits for the constructor's
     * setTextsRelativeHeights call.
     */
    public void setTextMinutesEnable(boolean enabled) {
        mTextMinutesEnable = enabled;
        if(!mIsInitializing) {
            setTextsHeights();
            invalidate();
        }
    }

    /**
     * Re-lays out at once without a redraw; the new sizes show on the next draw.
     */
    public void setTextMinutesRelHeight(final float relHeight) {
        mTextMinutesRelHeight = relHeight;
        
        setTextsHeights();
    }

    /**
     * A new typeface changes text widths, so the fitted font sizes are recomputed after
     * construction.
     */
    public void setTextMinutesTypeFace(Typeface typeFace) {
        mTextMinutesPaint.setTypeface(typeFace);
        if(!mIsInitializing) {
            setTextsHeights();
        }
    }

    /**
     * Padding shifts every band edge, so layout is rerun after construction.
     */
    public void setTextPadding(float padding) {
        mTextsPadding = padding;
        if(!mIsInitializing) {
            setTextsHeights();
            invalidate();
        }
    }

    public void setTextPercentColor(final int color) {
        mTextPercentColor = color;
        mTextPercentPaint.setColor(color);
        if(!mIsInitializing) {
            invalidate();
        }
    }

    public void setTextPercentEnable(final boolean enabled) {
        mTextPercentEnable = enabled;
        if(!mIsInitializing) {
            setTextsHeights();
            invalidate();
        }
    }

    public void setTextPercentRelHeight(final float relHeight) {
        mTextPercentRelHeight = relHeight;
        
        setTextsHeights();
    }

    public void setTextPercentTypeFace(Typeface typeFace) {
        mTextPercentPaint.setTypeface(typeFace);
        if(!mIsInitializing) {
            setTextsHeights();
        }
    }
   
    public void setTextSecondsColor(final int color) {
        mTextSecondsColor = color;
        mTextSecondsPaint.setColor(color);
        if(!mIsInitializing) {
            invalidate();
        } 
    }

    public void setTextSecondsEnable(boolean enabled) {
        mTextSecondsEnable = enabled;
        if(!mIsInitializing) {
            setTextsHeights();
            invalidate();
        }
    }

    public void setTextSecondsRelHeight(final float relHeight) {
        mTextSecondsRelHeight = relHeight;

        setTextsHeights();
    }

    public void setTextSecondsTypeFace(Typeface typeFace) {
        mTextSecondsPaint.setTypeface(typeFace);
        if(!mIsInitializing) {
            setTextsHeights();
        }
    }
    
    /**
     * Replaces all four weights, then re-lays out without a redraw.
     */
    public void setTextsRelativeHeights(float secondsTextRelHeight, float minutesTextRelHeight,
            float percentTextRelHeight, float messageTextRelHeight) {
        mTextPercentRelHeight = percentTextRelHeight;
        mTextMinutesRelHeight = minutesTextRelHeight;
        mTextSecondsRelHeight = secondsTextRelHeight;
        mTextMessageRelHeight = messageTextRelHeight;

        setTextsHeights();
    }
}
