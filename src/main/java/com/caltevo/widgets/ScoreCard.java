/*
 * Draws a square score card: a top band shows the sum of all partial scores in large text, and
 * rows below list each partial score's title and value, coloured by sign. onMeasure fixes the card
 * side and derives every band, row height and text width from it, then fits text sizes by
 * shrinking from an oversized start. onDraw only paints those cached results after shifting by the
 * gravity insets. Titles, values and per-row text sizes live in parallel lists that
 * setPartialsSizes keeps in step, and colours, stroke, background bitmap and scores are carried
 * across state saves in a Bundle.
 */
package com.caltevo.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import java.util.ArrayList;

public class ScoreCard extends View {

    private static final String VIEW_INSTANCE_STATE = "sc_super_is";
    private static final String IS_TOTAL_SCORE_COLOR = "is_total_score_color";
    private static final String IS_TOTAL_SCORE_BKGND_COLOR = "is_total_score_bkgnd_color";
    private static final String IS_SCORE_CARD_STROKE_COLOR = "is_score_card_stroke_color";
    private static final String IS_SCORE_CARD_STROKE_WIDTH = "is_score_card_stroke_width";
    private static final String IS_SCORE_CARD_BKGND_BMP = "is_score_card_bkgnd_bmp";
    private static final String IS_PARTIAL_SCORE_TITLES = "is_partial_scores_titles";
    private static final String IS_PARTIAL_SCORE_VALUES = "is_partial_scores_values";
    private static final String IS_PARTIAL_POS_TITLE_COLOR = "is_partial_pos_title_col";
    private static final String IS_PARTIAL_POS_VALUE_COLOR = "is_partial_pos_value_col";
    private static final String IS_PARTIAL_NEG_TITLE_COLOR = "is_partial_neg_title_col";
    private static final String IS_PARTIAL_NEG_VALUE_COLOR = "is_partial_neg_value_col";
    /**
     * The card's square in its own coordinates, from the origin to mScoreCardSide; onDraw shifts
     * it by the insets.
     */
    private final RectF mScoreCardBound = new RectF();
    private final int mGravity;
    /**
     * Side of the square card, the smaller of measured width and height; every position and text
     * target in drawing is a fraction of it.
     */
    protected float mScoreCardSide;
    /**
     * Offsets of the card inside the view, set by computeInsets from the gravity and the space the
     * square leaves over.
     */
    private float mHorizontalInset;
    private float mVerticalInset;
    /* Score card background drawable parameters */
    private Bitmap mScoreCardBkgndBitmap;          /* Score card background bitmap */
    /**
     * Set only when a non-null bitmap is installed; it gates both drawing and saving the bitmap.
     */
    private boolean mScoreCardBkgndDrawableEn;     /* Enable background drawable */
    private Paint mScoreCardBkgndDrawablePaint;
    private Rect mScoreCardBkgndBmpRect;
    /* Score card stroke parameters */
    private Paint mScoreCardStrokePaint;
    private int mScoreCardStrokeColor;
    private float mScoreCardStrokeWidth;
    /**
     * The outline is drawn and saved only while this is set; the stroke paint alone does not make
     * it appear.
     */
    private boolean mScoreCardStrokeEn;            /* Set once a stroke color or width has been given */
    /**
     * Height given to each partial-score row's text, also used as the height target when fitting
     * that text.
     */
    private float mPartialScoreTextHeight;
    private float mPartialScoreTextTopPadding;
    /* Total Score parameters */
    private int mTotalScoreValue;
    /**
     * Top band that holds the total, 30% of the card's height.
     */
    private RectF mTotalScoreBound;
    private Paint mTotalScorePaint;
    private int mTotalScoreBkgndColor;
    private Paint mTotalScoreBkgndPaint;
    private int mTotalScoreColor;
    private String mTotalScoreString;
    /**
     * Baseline of the total score within its band, computed by setTotalScoreSizeAndPos.
     */
    private float mTotalScore_ypos;
    /**
     * Titles, values and the two size lists are indexed together: entry i of each describes row i.
     */
    private ArrayList<String> mPartialScoresTitles;
    private ArrayList<Integer> mPartialScoresValues;
    /**
     * Per-row fitted sizes, rebuilt whenever rows are added or the available widths change.
     */
    private ArrayList<Float> mPartialScoresTitleTextSize;
    private ArrayList<Float> mPartialScoresValueTextSize;
    private Paint mPartialScoreNegTitlePaint;
    private int mPartialScoreNegTitleColor;
    private Paint mPartialScoreNegValuePaint;
    private int mPartialScoreNegValueColor;
    private Paint mPartialScorePosTitlePaint;
    private int mPartialScorePosTitleColor;
    private Paint mPartialScorePosValuePaint;
    private int mPartialScorePosValueColor;
    /**
     * Widths a row's title and value may take, 60% and 30% of the side, set in onMeasure.
     */
    private float mPartialScoreTitleWidth;
    private float mPartialScoreValueWidth;
    private Context mCtx;
    /**
     * While true, setters update paints without calling invalidate; only the constructor sets it.
     */
    private boolean mIsInitializing;

    public ScoreCard(Context context) {
        this(context, null);
    }

    public ScoreCard(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.scoreCardStyle);
    }

    @SuppressWarnings("ResourceType")
    @SuppressLint("NewApi")
    public ScoreCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mIsInitializing = true;
        mScoreCardBkgndDrawableEn = false;
        mScoreCardStrokeEn = false;
        mTotalScoreValue = 0;
        mTotalScoreString = "0";
        mTotalScoreBound = new RectF();
        mTotalScore_ypos = 0;
        mPartialScoresTitles = new ArrayList<String>();
        mPartialScoresValues = new ArrayList<Integer>();
        mPartialScoresTitleTextSize = new ArrayList<Float>();
        mPartialScoresValueTextSize = new ArrayList<Float>();
        mHorizontalInset = 0;
        mVerticalInset = 0;
        this.mCtx = context;
        // The paints must exist before the styled attributes are applied, because each setter
        // below writes into one of them.
        setScoreCardStrokePaint();
        setTotalScorePaint();
        setTotalScoreBkgndPaint();
        setPartialScoresPaints();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scoreCard, defStyleAttr, 0);
        /* Set the total score text color - white by default */
        setTotalScoreColor(a.getColor(R.styleable.scoreCard_total_score_color, Color.WHITE));
        /* Set background color - dark gray by default */
        setTotalScoreBkgndColor(a.getColor(R.styleable.scoreCard_total_score_background_color, Color.DKGRAY));
        /* Set background drawable */
        if (a.hasValue(R.styleable.scoreCard_background_drawable)) {
            // Any drawable is turned into a bitmap so drawing and state saving can treat every
            // background the same way.
            setScoreCardBackgroundDrawable(a
                    .getDrawable(R.styleable.scoreCard_background_drawable));
        }
        /* Set stroke color */
        if (a.hasValue(R.styleable.scoreCard_stroke_color)) {
            setScoreCardStrokeColor(a.getColor(R.styleable.scoreCard_stroke_color, Color.DKGRAY));
        }
        /* Set stroke width */
        if (a.hasValue(R.styleable.scoreCard_stroke_width)) {
            setScoreCardStrokeWidth(a.getDimension(R.styleable.scoreCard_stroke_width, 0));
        }
        /* Set positive scores text color - dark gray by default */
        setPartialScorePosColor(a.getColor(R.styleable.scoreCard_partial_pos_color, Color.DKGRAY));
        /* Set negative scores text color - red by default */
        setPartialScoreNegColor(a.getColor(R.styleable.scoreCard_partial_neg_color, Color.RED));
        // Gravity places the square inside a non-square view and defaults to centering both ways.
        mGravity = a.getInt(R.styleable.scoreCard_android_gravity, Gravity.CENTER);
        a.recycle();
        /* From this point on, changes trigger a redraw */
        mIsInitializing = false;
    }

    @SuppressLint("NewApi")
    private void computeInsets(float dx, float dy) {
        // dx and dy are the spare width and height; for a 400x300 view the square is 300, dx is
        // 100, so centering gives a horizontal inset of 50 and RIGHT gives 100.
        int absoluteGravity = this.mGravity;
        // Resolving START and END against the layout direction needs API 17. Before that, the raw
        // gravity is used, and START or END fall to the centering default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int layoutDirection = getLayoutDirection();
            absoluteGravity = Gravity.getAbsoluteGravity(this.mGravity, layoutDirection);
        }
        switch (absoluteGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                mHorizontalInset = 0;
                break;
            case Gravity.RIGHT:
                mHorizontalInset = dx;
                break;
            case Gravity.CENTER_HORIZONTAL:
            default:
                mHorizontalInset = dx / 2;
                break;
        }
        switch (absoluteGravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                mVerticalInset = 0;
                break;
            case Gravity.BOTTOM:
                mVerticalInset = dy;
                break;
            case Gravity.CENTER_VERTICAL:
            default:
                mVerticalInset = dy / 2;
                break;
        }
    }

    /**
     * Return a bitmap from a drawable
     *
     * @param drawable Drawable to be converted
     * @return Bitmap converted from drawable passed as argument
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable's own bitmap is used directly, without rendering.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        // Non-bitmap drawables are rendered at their intrinsic size; one without it, such as a
        // plain colour (-1), is rendered on a single pixel that drawing stretches over the card.
        bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Finds a text size for a partial-score title or value by starting at 1.5 times the target
     * height and stepping down by one until the text's width fits targetWidth and the height of
     * "Ta" fits targetHeight. lo stays 0, so the search stops once hi reaches 5 even if the text
     * still overflows. For a 300 card the target height is 26.25, so trials start at 39.375.
     */
    private float getMaxTextSize(String text, float targetWidth, float targetHeight) {
        final float threshold = 5.0f;  // Smallest text size tried
        Rect bound = new Rect();
        float hi = (float) (1.5 * targetHeight);
        float lo = 0;
        final float originalTextSize = mPartialScoreNegTitlePaint.getTextSize();
        mPartialScoreNegTitlePaint.setTextSize(hi);
        // Measuring a fixed sample instead of the text keeps the height test the same for every
        // string, whatever its letters.
        mPartialScoreNegTitlePaint.getTextBounds("Ta", 0, 2, bound);
        while (targetWidth < mPartialScoreNegTitlePaint.measureText(text) || targetHeight < bound.height()) {
            if (hi - lo <= threshold) {
                break;
            }
            hi--;
            mPartialScoreNegTitlePaint.setTextSize(hi);
            mPartialScoreNegTitlePaint.getTextBounds("Ta", 0, 2, bound);
        }
        // The negative-title paint only serves as a measuring tool here, so its size is put back
        // afterward.
        mPartialScoreNegTitlePaint.setTextSize(originalTextSize);
        return hi;
    }

    /**
     * One colour covers both title and value of every row whose value is not positive.
     */
    private void setPartialScoreNegColor(int partialScoreColor) {
        mPartialScoreNegTitleColor = partialScoreColor;
        mPartialScoreNegTitlePaint.setColor(partialScoreColor);
        mPartialScoreNegValueColor = partialScoreColor;
        mPartialScoreNegValuePaint.setColor(partialScoreColor);
        if (!mIsInitializing) {
            invalidate();
        }
    }

    /**
     * One colour covers both title and value of every row whose value is above zero.
     */
    private void setPartialScorePosColor(int partialScoreColor) {
        mPartialScorePosTitleColor = partialScoreColor;
        mPartialScorePosTitlePaint.setColor(partialScoreColor);
        mPartialScorePosValueColor = partialScoreColor;
        mPartialScorePosValuePaint.setColor(partialScoreColor);
        if (!mIsInitializing) {
            invalidate();
        }
    }

    /**
     * Title paints are left-aligned and value paints right-aligned, so onDraw anchors titles at
     * the card's left margin and values at its right.
     */
    private void setPartialScoresPaints() {
        Typeface partialFont = Typeface.create("Droid Sans", Typeface.NORMAL);
        mPartialScoreNegTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mPartialScoreNegTitlePaint.setTextAlign(Paint.Align.LEFT);
        mPartialScoreNegTitlePaint.setTypeface(partialFont);
        mPartialScoreNegValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mPartialScoreNegValuePaint.setTextAlign(Paint.Align.RIGHT);
        mPartialScoreNegValuePaint.setTypeface(partialFont);
        mPartialScorePosTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mPartialScorePosTitlePaint.setTextAlign(Paint.Align.LEFT);
        mPartialScorePosTitlePaint.setTypeface(partialFont);
        mPartialScorePosValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mPartialScorePosValuePaint.setTextAlign(Paint.Align.RIGHT);
        mPartialScorePosValuePaint.setTypeface(partialFont);
        if (!mIsInitializing) {
            invalidate();
        }
    }

    /**
     * Rebuilds both size lists from scratch so their lengths always match the title list. Before
     * the first measure the target height is 0, so every size comes out as 0 until onMeasure runs
     * this again.
     */
    private void setPartialsSizes() {
        mPartialScoresTitleTextSize.clear();
        mPartialScoresValueTextSize.clear();
        for (int i = 0; i < mPartialScoresTitles.size(); i++) {
            mPartialScoresTitleTextSize.add(getMaxTextSize(mPartialScoresTitles.get(i), mPartialScoreTitleWidth, mPartialScoreTextHeight));
            mPartialScoresValueTextSize.add(getMaxTextSize(String.valueOf(mPartialScoresValues.get(i)), mPartialScoreValueWidth, mPartialScoreTextHeight));
        }
    }

    /**
     * Sets the score card background drawable from a bitmap
     *
     * @param scoreCardBkgndBitmap Score card background bitmap
     */
    private void setScoreCardBackgroundDrawable(Bitmap scoreCardBkgndBitmap) {
        mScoreCardBkgndBitmap = scoreCardBkgndBitmap;
        if (mScoreCardBkgndBitmap != null) {
            mScoreCardBkgndDrawablePaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The source rectangle spans the whole bitmap, so drawing scales all of it onto the
            // card square.
            mScoreCardBkgndBmpRect = new Rect(0, 0, mScoreCardBkgndBitmap.getWidth(), mScoreCardBkgndBitmap.getHeight());
            mScoreCardBkgndDrawableEn = true;
        }
    }

    /**
     * Set score card background drawable from a drawable
     *
     * @param scoreCardBkgndDrawable Score card background drawable
     */
    private void setScoreCardBackgroundDrawable(Drawable scoreCardBkgndDrawable) {
        // Both overloads end in the bitmap form, which handles enabling the background.
        mScoreCardBkgndBitmap = drawableToBitmap(scoreCardBkgndDrawable);
        setScoreCardBackgroundDrawable(mScoreCardBkgndBitmap);
    }

    /**
     * A colour alone enables the outline, drawn with the paint's current width.
     */
    private void setScoreCardStrokeColor(int color) {
        mScoreCardStrokeEn = true;
        mScoreCardStrokePaint.setColor(color);
        mScoreCardStrokeColor = color;
        if (!mIsInitializing) {
            invalidate();
        }
    }

    private void setScoreCardStrokePaint() {
        mScoreCardStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // STROKE style makes drawRect outline the card rather than fill it.
        mScoreCardStrokePaint.setStyle(Paint.Style.STROKE);
        if (!mIsInitializing) {
            invalidate();
        }
    }

    private void setScoreCardStrokeWidth(float width) {
        mScoreCardStrokeEn = true;
        mScoreCardStrokePaint.setStrokeWidth(width);
        mScoreCardStrokeWidth = width;
        if (!mIsInitializing) {
            invalidate();
        }

    }

    /**
     * Set the total score background paint
     */
    private void setTotalScoreBkgndPaint() {
        mTotalScoreBkgndPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // FILL style makes drawRect paint the whole top band.
        mTotalScoreBkgndPaint.setStyle(Paint.Style.FILL);
        if (!mIsInitializing) {
            invalidate();
        }
    }

    private void setTotalScorePaint() {
        mTotalScorePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        // Right alignment makes the x given in onDraw the total's right edge, so longer numbers
        // grow leftward.
        mTotalScorePaint.setTextAlign(Paint.Align.RIGHT);
        Typeface totalFont = Typeface.create("Droid Sans", Typeface.BOLD);
        mTotalScorePaint.setTypeface(totalFont);
        if (!mIsInitializing) {
            invalidate();
        }
    }

    /**
     * Set the total score text size so that it will always be maximum and occupy a large portion of the card
     */
    private void setTotalScoreSizeAndPos() {

        // Target of 0.9 the alloted space
        final float targetWidth = mTotalScoreBound.width() * 0.9f;
        // Target of 0.8 the alloted space
        final float targetHeight = mTotalScoreBound.height() * 0.8f;

        final float threshold = 5.0f;  // Smallest text size tried

        Rect bound = new Rect();

        // Steps down by one from 1.5 times the target height until both advance width and bound
        // height fit, stopping at 5 or below. With a 300 card the band is 300x90, the targets are
        // 270 and 72, and trials start at 108.
        float hi = (float) (1.5 * targetHeight);
        mTotalScorePaint.setTextSize(hi);
        mTotalScorePaint.getTextBounds(mTotalScoreString, 0, mTotalScoreString.length(), bound);
        while (((targetWidth < mTotalScorePaint.measureText(mTotalScoreString)) || (targetHeight < bound.height()))
                && hi > threshold) {
            hi--;
            mTotalScorePaint.setTextSize(hi);
            mTotalScorePaint.getTextBounds(mTotalScoreString, 0, mTotalScoreString.length(), bound);
        }
        // Centres the measured text height in the band; with a band 90 high and text 60 high the
        // baseline lands at 75, leaving 15 above.
        mTotalScore_ypos = mTotalScoreBound.height() - (mTotalScoreBound.height() - bound.height()) / 2;
    }

    /**
     * Appends a row and refits every row's text sizes; the total and its string change only when
     * updateTotalScore runs.
     */
    public void addPartialScore(String title, int value) {
        mPartialScoresTitles.add(title);
        mPartialScoresValues.add(value);
        setPartialsSizes();
    }

    /**
     * Empties both row lists, so the recomputed total becomes 0; onDraw loops over titles, so no
     * rows are drawn.
     */
    public void clearScores() {
        mPartialScoresTitles.clear();
        mPartialScoresValues.clear();
        updateTotalScore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All drawing below is in card coordinates; this translation places the card according to
        // gravity.
        canvas.translate(mHorizontalInset, mVerticalInset);
        if (mScoreCardBkgndDrawableEn) {
            canvas.drawBitmap(mScoreCardBkgndBitmap, mScoreCardBkgndBmpRect, mScoreCardBound, mScoreCardBkgndDrawablePaint);
        }
        if (mScoreCardStrokeEn) {
            canvas.drawRect(mScoreCardBound, mScoreCardStrokePaint);
        }
        canvas.drawRect(mTotalScoreBound, mTotalScoreBkgndPaint);
        // x at 95% of the side is the right edge of the right-aligned total.
        canvas.drawText(mTotalScoreString, 0.95f * mScoreCardSide, mTotalScore_ypos, mTotalScorePaint);
        for (int i = 0; i < mPartialScoresTitles.size(); i++) {
            Paint titlePaint;
            Paint valuePaint;
            // Only values above zero use the positive paints; zero and negative values share the
            // negative ones.
            if (mPartialScoresValues.get(i) > 0) {
                titlePaint = mPartialScorePosTitlePaint;
                valuePaint = mPartialScorePosValuePaint;
            } else {
                titlePaint = mPartialScoreNegTitlePaint;
                valuePaint = mPartialScoreNegValuePaint;
            }
            // Paints are shared by all rows, so each row's fitted sizes are applied just before
            // drawing it.
            titlePaint.setTextSize(mPartialScoresTitleTextSize.get(i));
            valuePaint.setTextSize(mPartialScoresValueTextSize.get(i));
            // Row i's baseline sits below the total band by i+1 steps of text height plus padding;
            // with a 300 card the step is 47.25, so row 0 is at 137.25 and row 1 at 184.5.
            canvas.drawText(mPartialScoresTitles.get(i),
                    0.04f * mScoreCardSide,
                    (mTotalScoreBound.height() + (i + 1) * (mPartialScoreTextHeight + mPartialScoreTextTopPadding)),
                    titlePaint);
            canvas.drawText(String.valueOf(mPartialScoresValues.get(i)),
                    0.96f * mScoreCardSide,
                    (mTotalScoreBound.height() + (i + 1) * (mPartialScoreTextHeight + mPartialScoreTextTopPadding)),
                    valuePaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minw = getSuggestedMinimumWidth();
        int w = getDefaultSize(minw, widthMeasureSpec);
        int minh = getSuggestedMinimumHeight();
        int h = getDefaultSize(minh, heightMeasureSpec);
        // The view takes the offered size and the card is kept square, using the smaller of the
        // two. computeInsets then places it within the leftover space.
        mScoreCardSide = Math.min(w, h);
        setMeasuredDimension(w, h);
        mScoreCardBound.set(0, 0, mScoreCardSide, mScoreCardSide);
        mTotalScoreBound.set(0, 0, mScoreCardSide, mScoreCardSide * 0.3f);
        // Row text height is 0.7 of the side over 8, with padding 4/5 of that; a 300 card gives
        // 26.25 and 21.
        mPartialScoreTextHeight = 0.7f * mScoreCardSide / 8f;
        mPartialScoreTextTopPadding = 4 * mPartialScoreTextHeight / 5f;
        mPartialScoreTitleWidth = 0.6f * mScoreCardSide;
        mPartialScoreValueWidth = 0.3f * mScoreCardSide;
        // Text fitting must follow the bound and width updates above, since it reads them.
        setTotalScoreSizeAndPos();
        setPartialsSizes();
        computeInsets(w - mScoreCardSide, h - mScoreCardSide);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle, as written by onSaveInstanceState, carries card state; anything else goes
        // straight to View.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setTotalScoreColor(bundle.getInt(IS_TOTAL_SCORE_COLOR));
            setTotalScoreBkgndColor(bundle.getInt(IS_TOTAL_SCORE_BKGND_COLOR));
            // Stroke and background are reapplied only when their keys exist, which matches saving
            // them only while enabled.
            if (bundle.containsKey(IS_SCORE_CARD_STROKE_COLOR)) {
                setScoreCardStrokeColor(bundle.getInt(IS_SCORE_CARD_STROKE_COLOR));
            }
            if (bundle.containsKey(IS_SCORE_CARD_STROKE_WIDTH)) {
                setScoreCardStrokeWidth(bundle.getFloat(IS_SCORE_CARD_STROKE_WIDTH));
            }
            if (bundle.containsKey(IS_SCORE_CARD_BKGND_BMP)) {
                Bitmap bitmap = bundle.getParcelable(IS_SCORE_CARD_BKGND_BMP);
                setScoreCardBackgroundDrawable(bitmap);
            }
            // The restored lists replace the current ones, then row sizes and the total are
            // rebuilt from them before View's own state is unwrapped from its key.
            mPartialScoresTitles = bundle
                    .getStringArrayList(IS_PARTIAL_SCORE_TITLES);
            mPartialScoresValues = bundle
                    .getIntegerArrayList(IS_PARTIAL_SCORE_VALUES);
            setPartialsSizes();
            updateTotalScore();
            Parcelable superState = bundle.getParcelable(VIEW_INSTANCE_STATE);
            super.onRestoreInstanceState(superState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(VIEW_INSTANCE_STATE, super.onSaveInstanceState());
        bundle.putInt(IS_TOTAL_SCORE_COLOR, mTotalScoreColor);
        bundle.putInt(IS_TOTAL_SCORE_BKGND_COLOR, mTotalScoreBkgndColor);
        if (mScoreCardStrokeEn) {
            bundle.putInt(IS_SCORE_CARD_STROKE_COLOR, mScoreCardStrokeColor);
            bundle.putFloat(IS_SCORE_CARD_STROKE_WIDTH, mScoreCardStrokeWidth);
        }
        if (mScoreCardBkgndDrawableEn) {
            bundle.putParcelable(IS_SCORE_CARD_BKGND_BMP, mScoreCardBkgndBitmap);
        }
        bundle.putStringArrayList(IS_PARTIAL_SCORE_TITLES, mPartialScoresTitles);
        bundle.putIntegerArrayList(IS_PARTIAL_SCORE_VALUES, mPartialScoresValues);
        return bundle;
    }

    /**
     * Sets the total score card's background color
     *
     * @param color New color
     */
    public void setTotalScoreBkgndColor(int color) {
        if (color != mTotalScoreColor) {
            mTotalScoreBkgndColor = color;
            mTotalScoreBkgndPaint.setColor(mTotalScoreBkgndColor);
            if (!mIsInitializing) {
                invalidate();
            }
        }
    }

    /**
     * Set the total score card's text color.
     *
     * @param color Text color
     */
    public void setTotalScoreColor(int color) {
        // An equal colour skips the paint update and the redraw.
        if (color != mTotalScoreColor) {
            mTotalScoreColor = color;
            mTotalScorePaint.setColor(mTotalScoreColor);
            if (!mIsInitializing) {
                invalidate();
            }
        }
    }

    /**
     * Update the total score amount
     */
    public void updateTotalScore() {
        // Sums the value list from zero and refits the total's text, since a longer number needs a
        // smaller size to fit the band.
        mTotalScoreValue = 0;
        for (Integer value : mPartialScoresValues) {
            mTotalScoreValue = value + mTotalScoreValue;
        }
        mTotalScoreString = String.valueOf(mTotalScoreValue);
        setTotalScoreSizeAndPos();
        if (!mIsInitializing){
            invalidate();
        }
    }
}
