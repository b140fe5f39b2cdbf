/*
 * Robolectric tests of the custom widgets, run with native graphics so that draw fills real
 * pixels. CircularTimer is checked for its time and percent strings, the size of its minutes text,
 * what a restore keeps, and the colours it draws from the timer layout. ScoreCard is checked for
 * layout, total and background, and AutoResizeTextView for shrinking and regrowing its text.
 * Private widget state is read by reflection, and views are laid out at exact sizes before drawing
 * or measuring.
 */
package com.caltevo.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcelable;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The owner must be the class that declares the field, since getDeclaredField ignores
     * inherited fields.
     */
    private static Object field(Object view, Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(view);
    }

    private static String strings(CircularTimer timer) throws Exception {
        return field(timer, CircularTimer.class, "mProgressMinutes") + ":"
                + field(timer, CircularTimer.class, "mProgressSeconds") + " "
                + field(timer, CircularTimer.class, "mProgressPercentUnit");
    }

    /** Gives the second view the state the first saves, as a screen turn does. */
    private static <T extends View> T restore(View saved, T into) {
        SparseArray<Parcelable> state = new SparseArray<Parcelable>();
        saved.setId(1);
        saved.saveHierarchyState(state);
        into.setId(1);
        into.restoreHierarchyState(state);
        return into;
    }

    /**
     * EXACTLY specs force the given size whatever the view asks for, so later pixel positions are
     * predictable.
     */
    private static void layOut(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void theTimersStringsCountForwardOrBackward() throws Exception {
        CircularTimer timer = new CircularTimer(context);
        assertEquals("0:00 100.0%", strings(timer));

        // 90500 ms counted forward is 1:30; the percent left is 100 − 90500/1500000·100 ≈ 94.0.
        timer.setProgress(90500, 25 * 60 * 1000);
        assertEquals("1:30 94.0%", strings(timer));
        // Counting backward shows 1500000 − 90500 = 1409500 ms, or 23 min 29.5 s, as "23:29", and
        // the percent done forward as 6.0.
        timer.setProgressTimeForward(false);
        timer.setProgressPercentForward(true);
        assertEquals("23:29 6.0%", strings(timer));
    }

    @Test
    public void theTimersMinutesFitTheCircleAndARestoreKeepsItsMessageOff() throws Exception {
        CircularTimer timer = new CircularTimer(context);
        timer.setProgressTimeForward(false);
        // A 125-minute length puts three digits in the minutes text, which must fit within the
        // inner circle once laid out at 300 by 300.
        timer.setProgress(0, 125 * 60 * 1000);
        layOut(timer, 300, 300);
        float diameter = 2 * (Float) field(timer, CircularProgressBar.class, "mInnerRadius");
        assertTrue(((Paint) field(timer, CircularTimer.class, "mTextMinutesPaint")).measureText("125") < diameter);

        CircularTimer restored = restore(timer, new CircularTimer(context));
        assertEquals(false, field(restored, CircularTimer.class, "mTextMessageEnable"));
    }

    @Test
    public void theTimerDrawsItsCircleRingAndArcInItsLayoutsColours() throws Exception {
        // Inflating the real screen layout gives the timer the colours set in that layout, not its
        // defaults.
        ViewGroup screen = (ViewGroup) LayoutInflater.from(context).inflate(
                com.caltevo.tomatina.R.layout.activity_timer, null);
        CircularTimer timer = (CircularTimer) screen.findViewById(com.caltevo.tomatina.R.id.timer_circular_timer);
        assertEquals(Color.parseColor("#333333"), field(timer, CircularTimer.class, "mTextMinutesColor"));
        // A quarter of the 25-minute length, so the arc covers the first quarter of the circle.
        timer.setProgress(25 * 60 * 1000 / 4, 25 * 60 * 1000);
        layOut(timer, 300, 300);

        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        timer.draw(new Canvas(bitmap));
        // The ring's middle, at 45 degrees: the arc covers the first quarter from twelve o'clock.
        float ring = 150 - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics()) / 2;
        // The point on the ring's middle at 45 degrees: its offset from the centre on each axis is
        // ring · sin 45°.
        int diagonal = (int) (ring * Math.sqrt(0.5));
        assertEquals(Color.parseColor("#E5392B"), bitmap.getPixel(150 + diagonal, 150 - diagonal));
        // The opposite point, at 225 degrees, is outside the arc and shows the ring's plain grey,
        // and (60, 150) inside the ring shows the white inner circle.
        assertEquals(Color.LTGRAY, bitmap.getPixel(150 - diagonal, 150 + diagonal));
        assertEquals(Color.WHITE, bitmap.getPixel(60, 150));
    }

    @Test
    public void theScoreCardSitsWholeInAWiderViewKeepsItsTotalOnRestoreAndTakesAColourBackground() throws Exception {
        // The background attribute names a colour, not a drawable, and the card is expected to
        // paint it.
        ScoreCard card = new ScoreCard(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.background_drawable, "@color/Green").build());
        card.addPartialScore("Time", 250);
        card.addPartialScore("Chain", 25);
        // The two parts, 250 + 25, make the total 275 that the restore must keep.
        card.updateTotalScore();
        FrameLayout frame = new FrameLayout(context);
        frame.addView(card, new FrameLayout.LayoutParams(400, 300));
        layOut(frame, 400, 300);
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        frame.draw(new Canvas(bitmap));
        // Centred: the card's total band reaches x = 350, and its coloured ground shows below it.
        assertEquals(Color.DKGRAY, bitmap.getPixel(340, 10));
        assertEquals(Color.parseColor("#2E9D3A"), bitmap.getPixel(60, 290));

        ScoreCard restored = restore(card, new ScoreCard(context));
        assertEquals("275", field(restored, ScoreCard.class, "mTotalScoreString"));
    }

    @Test
    public void autoResizedTextShrinksToFitItsBoxAndGrowsBack() {
        // At 40 px on one line, the 13-digit text cannot fit a 100 px wide box, so the view has to
        // shrink it.
        AutoResizeTextView value = new AutoResizeTextView(context, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textSize, "40px").addAttribute(android.R.attr.maxLines, "1")
                .addAttribute(android.R.attr.text, "1").build());
        value.setLayoutParams(new ViewGroup.LayoutParams(100, 60));
        layOut(value, 100, 60);
        value.setText("1234567890123");
        assertTrue(value.getTextSize() < 40);
        assertTrue(value.getPaint().measureText("1234567890123") <= 100);

        value.setText("12");
        // The short text fits again, so the size returns exactly to the 40 px it started with.
        assertEquals(40.0f, value.getTextSize(), 0.0f);
    }
}
