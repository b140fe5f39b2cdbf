package com.caltevo.widgets;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view whose text shrinks, from the size its layout gives down to 8sp, until it fits the
 * view. AutoResizeChecker tests each size against the view's paint, width and line spacing.
 */
public class AutoResizeTextView extends TextView {

    final RectF mTextRect = new RectF();
    private final RectF mAvailableSpaceRect = new RectF();
    final TextPaint mPaint;
    int mWidthLimit;
    float mSpacingMult = 1.0f;
    float mSpacingAdd = 0.0f;

    private final float mMaxTextSize;
    private final float mMinTextSize;
    private final SizeTester mSizeTester;
    /** False while TextView's constructor sets the text, before these fields exist. */
    private boolean mInitialized;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A separate paint for measuring, so trial sizes do not change the one the view draws
        // with.
        mPaint = new TextPaint(getPaint());
        // The size from the style or layout at construction is the upper bound. It is read once,
        // so the sizes this class sets later never raise it.
        mMaxTextSize = getTextSize();
        // 8sp converted to pixels for this display, e.g. 16 px at a scaled density of 2.
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                getResources().getDisplayMetrics());
        mSizeTester = new AutoResizeChecker(this);
        mInitialized = true;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        // Kept so that AutoResizeChecker measures with the same spacing the view draws with.
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        adjustTextSize();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Only a real size change re-fits the text.
        if (width != oldWidth || height != oldHeight) {
            adjustTextSize();
        }
    }

    private void adjustTextSize() {
        if (!mInitialized) {
            return;
        }
        // The room left for text inside the padding and any compound drawables.
        mWidthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int heightLimit = getMeasuredHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // Not laid out yet: onSizeChanged comes back here once it is.
        if (mWidthLimit <= 0 || heightLimit <= 0) {
            return;
        }
        mAvailableSpaceRect.set(0, 0, mWidthLimit, heightLimit);
        // Both bounds are truncated to whole pixels, e.g. a 15.75 px minimum becomes 15, and the
        // result is applied in pixels.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, largestFittingSize((int) mMinTextSize, (int) mMaxTextSize));
    }

    /**
     * Binary search for the largest size from min to max that fits; min when none does.
     */
    private int largestFittingSize(int min, int max) {
        // min is kept even when it does not fit, so the text never goes below 8sp.
        int fitting = min;
        int low = min;
        int high = max;
        while (low <= high) {
            // The unsigned shift keeps the midpoint correct even if low + high overflows int.
            int size = (low + high) >>> 1;
            // A negative result means the size fits, so the search moves on to larger sizes.
            if (mSizeTester.testSize(size, mAvailableSpaceRect) < 0) {
                fitting = size;
                low = size + 1;
            } else {
                high = size - 1;
            }
        }
        return fitting;
    }
}
