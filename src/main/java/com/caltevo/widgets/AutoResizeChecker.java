/*
 * Measures the text of an AutoResizeTextView at a candidate size and reports whether it fits a
 * given rectangle, returning -1 for a fit and 1 otherwise, as SizeTester asks. It writes into the
 * view's shared paint and text rectangle, so each call leaves the paint at the tested size and
 * mTextRect holding the measured extent.
 */
package com.caltevo.widgets;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;

/**
 * Tests whether the text of a text view fits at a given size
 */
class AutoResizeChecker implements SizeTester {

    final AutoResizeTextView textView;

    AutoResizeChecker(AutoResizeTextView textView) {
        this.textView = textView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public int testSize(int size, RectF availableSpace) {
        // The view's own paint is changed, so later measuring and drawing use whatever size was
        // tested last.
        this.textView.mPaint.setTextSize(size);
        String text = this.textView.getText().toString();
        boolean singleline = this.textView.getMaxLines() == 1;
        if (!singleline) {
            StaticLayout layout = new StaticLayout(text, this.textView.mPaint, this.textView.mWidthLimit, Layout.Alignment.ALIGN_NORMAL, this.textView.mSpacingMult, this.textView.mSpacingAdd, true);
            // A max-line value of -1 means no limit, so only a real limit can reject the size
            // before its extent is measured.
            if (this.textView.getMaxLines() != -1 && layout.getLineCount() > this.textView.getMaxLines()) {
                return 1;
            }
            this.textView.mTextRect.bottom = layout.getHeight();
            int maxWidth = -1;
            // Taking the widest line, rather than the layout width mWidthLimit, judges the text by
            // how far it actually reaches.
            for (int i = 0; i < layout.getLineCount(); i++) {
                if (maxWidth < layout.getLineWidth(i)) {
                    maxWidth = (int) layout.getLineWidth(i);
                }
            }
            this.textView.mTextRect.right = maxWidth;
        } else {
            this.textView.mTextRect.bottom = this.textView.mPaint.getFontSpacing();
            this.textView.mTextRect.right = this.textView.mPaint.measureText(text);
        }
        // Anchoring at the origin makes the containment check compare the text's width and height
        // against availableSpace's edges measured from 0,0.
        this.textView.mTextRect.offsetTo(0f, 0f);
        if (availableSpace.contains(this.textView.mTextRect)) {
            return -1;
        }
        return 1;
    }
}
