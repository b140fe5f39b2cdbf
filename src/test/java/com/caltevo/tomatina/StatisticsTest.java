/*
 * Checks StatisticsActivity and TomatinaDataSource.getStats on sessions written directly with
 * Fixtures.storeSession and storeFinished at fixed hours relative to today. The UI tests open the
 * activity, pick a period by spinner index and let the main looper run. They then read the total
 * points and each type's row with its details through the view tree, turning each row into one
 * string so a whole row is compared at once. The last two tests call getStats directly on the data
 * source to check which sessions a range holds and how its sums and averages come out.
 */
package com.caltevo.tomatina;

import static com.caltevo.tomatina.Fixtures.MINUTE;
import static com.caltevo.tomatina.Fixtures.context;
import static com.caltevo.tomatina.Fixtures.freshApp;
import static com.caltevo.tomatina.Fixtures.launch;
import static com.caltevo.tomatina.Fixtures.storeFinished;
import static com.caltevo.tomatina.Fixtures.storeSession;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.caltevo.tomatina.db.SessionsSetStats;
import com.caltevo.tomatina.db.TomatinaDataSource;
import com.caltevo.tomatina.statemachine.SMStateStatus;
import com.caltevo.tomatina.statemachine.SMStates;
import com.caltevo.tomatina.views.StatsDataExpandable;
import com.caltevo.tomatina.views.StatsDataExpandableSubItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /** Today (or days before it) at the given hour. */
    private static Calendar day(int daysAgo, int hour) {
        Calendar day = Calendar.getInstance();
        // Calendar.add moves across month and year ends, so days before the 1st land in the
        // previous month.
        day.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // Fields below the hour are zeroed, so stored starts are exact and bounds such as at(0, 8)
        // match to the millisecond.
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static long at(int daysAgo, int hour) {
        return day(daysAgo, hour).getTimeInMillis();
    }

    private static StatisticsActivity select(StatisticsActivity stats, int period) {
        ((Spinner) stats.findViewById(R.id.spinner_stat_period)).setSelection(period);
        // setSelection only queues the change; idling the main looper runs the selection listener
        // and the reload it triggers before the views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return stats;
    }

    private static StatisticsActivity open() {
        StatisticsActivity stats = launch(StatisticsActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return stats;
    }

    private static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        // Hidden fields read as empty, so a hidden variation or subtitle simply drops out of a row
        // string.
        return view.isShown() ? view.getText().toString() : "";
    }

    /** Each type's row: value, title, subtitle, variation, then its details as title=value. */
    private static List<String> rows(StatisticsActivity stats) {
        List<String> rows = new ArrayList<String>();
        ViewGroup layout = (ViewGroup) stats.findViewById(R.id.stats_layout);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View row = layout.getChildAt(i);
            // Details count as not shown, and would read as empty, until the row is expanded, so
            // expand is clicked first.
            row.findViewById(R.id.btn_expand).performClick();
            String line = text(row, R.id.tv_data_value) + " " + text(row, R.id.tv_data_title) + ", "
                    + text(row, R.id.tv_data_subtitle) + " " + text(row, R.id.tv_data_variation) + ":";
            ViewGroup details = (ViewGroup) row.findViewById(R.id.vyt_subitems);
            for (int j = 0; j < details.getChildCount(); j++) {
                View detail = details.getChildAt(j);
                line += " " + text(detail, R.id.tv_data_title) + "=" + text(detail, R.id.tv_data_value)
                        + text(detail, R.id.tv_data_subtitle) + " " + text(detail, R.id.tv_data_variation);
            }
            rows.add(line);
        }
        return rows;
    }

    @Test
    public void todayShowsEachTypeAndAVariationAgainstYesterday() {
        // Today holds a 27-minute pomodoro with 2 minutes paused, a full pomodoro at 10:00 and a
        // break. The canceled pomodoro at 8:00 must not count, and yesterday's pomodoro is the
        // comparison.
        storeSession(SMStates.POMODORI, SMStateStatus.FINISHED, at(0, 9), 25 * MINUTE, at(0, 9) + 27 * MINUTE, 2 * MINUTE, 1, 1);
        storeFinished(SMStates.POMODORI, at(0, 10), 25 * MINUTE);
        storeFinished(SMStates.BREAK, at(0, 11), 5 * MINUTE);
        storeSession(SMStates.POMODORI, SMStateStatus.CANCELED, at(0, 8), 25 * MINUTE, at(0, 8) + MINUTE, 0, 0, 0);
        storeFinished(SMStates.POMODORI, at(1, 10), 25 * MINUTE);
        StatisticsActivity stats = open();

        // The total of 589 is the pomodori's 572 plus the break's 17; against yesterday's 287 that
        // is a rise of about 105%.
        assertEquals("589", text(stats.getWindow().getDecorView(), R.id.text_total_points));
        assertEquals("105%", text(stats.getWindow().getDecorView(), R.id.text_total_points_variation));
        assertEquals("vs yesterday", text(stats.getWindow().getDecorView(), R.id.text_total_points_variation_period));
        List<String> rows = rows(stats);
        // The paused pomodoro still averages 25 minutes because paused time is left out, and 1 of
        // 2 pomodori paused gives 50.0%. A value with nothing to compare against shows >500%, and
        // 286 against 287 shows an unsigned 0.3%.
        assertEquals("2 Pomodori, 50.0 min in total 100%: Points=572points 99% Average points=286.0points 0.3%"
                + " Average length=25.0min 0.0% Paused=50.0%  Average pause=2.0min >500%", rows.get(0));
        assertEquals("1 Breaks, 5.0 min in total >500%: Points=17points >500% Average points=17.0points >500%"
                + " Average length=5.0min >500%", rows.get(1));
        // A type with no sessions on either day shows 0.0% and no details.
        assertEquals("0 Long breaks, 0.0 min in total 0.0%:", rows.get(2));

        // Index 1 holds only yesterday's pomodoro, worth 287, and hides the variation.
        select(stats, 1);
        assertEquals("287", text(stats.getWindow().getDecorView(), R.id.text_total_points));
        assertEquals("", text(stats.getWindow().getDecorView(), R.id.text_total_points_variation));
        assertEquals("1 Pomodori, 25.0 min in total : Points=287points  Average points=287.0points "
                + " Average length=25.0min ", rows(stats).get(0));
    }

    @Test
    public void thisWeekComparesWithLastWeekAndThisMonthStandsAlone() {
        storeFinished(SMStates.POMODORI, at(0, 10), 25 * MINUTE);
        // The break seven days ago falls in the previous week, and the pomodoro 40 days ago falls
        // in neither period shown.
        storeFinished(SMStates.BREAK, at(7, 10), 5 * MINUTE);
        storeFinished(SMStates.POMODORI, at(40, 10), 25 * MINUTE);
        StatisticsActivity stats = select(open(), 2);

        assertEquals("287", text(stats.getWindow().getDecorView(), R.id.text_total_points));
        // 287 against the previous week's break points runs past the cap, so >500% is shown.
        assertEquals(">500%", text(stats.getWindow().getDecorView(), R.id.text_total_points_variation));
        assertEquals("vs last week", text(stats.getWindow().getDecorView(), R.id.text_total_points_variation_period));
        assertTrue(rows(stats).get(1).startsWith("0 Breaks"));

        // Index 3 counts only today's pomodoro and shows no comparison.
        select(stats, 3);
        assertTrue(rows(stats).get(0).startsWith("1 Pomodori"));
        assertEquals("", text(stats.getWindow().getDecorView(), R.id.text_total_points_variation));
    }

    @Test
    public void aPickedRangeShowsItsStatisticsAndLabelAndStaysAsTheLastCustomRange() {
        storeFinished(SMStates.LONGBREAK, at(2, 10), 15 * MINUTE);
        StatisticsActivity stats = select(open(), 4);
        // Index 4 opens a dialog for a custom range; the newest dialog is taken from the shadow.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Calendar twoDaysAgo = day(2, 10);
        // Both pickers are set to the same day two days back, so the range covers that one day.
        for (int picker : new int[] {R.id.stats_dialog_date_from, R.id.stats_dialog_date_to}) {
            ((DatePicker) dialog.findViewById(picker)).updateDate(twoDaysAgo.get(Calendar.YEAR),
                    twoDaysAgo.get(Calendar.MONTH), twoDaysAgo.get(Calendar.DAY_OF_MONTH));
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A one-day range is labeled with its date in the device's date format, shown as the
        // spinner's selected view.
        String label = android.text.format.DateFormat.getDateFormat(context()).format(twoDaysAgo.getTime());
        Spinner spinner = (Spinner) stats.findViewById(R.id.spinner_stat_period);
        assertEquals(label, ((TextView) spinner.getChildAt(0)).getText().toString());
        assertTrue(rows(stats).get(2).startsWith("1 Long breaks, 15.0 min in total"));

        select(stats, 0);
        assertTrue(rows(stats).get(2).startsWith("0 Long breaks"));
        // Index 5 brings back the picked range without the dialog, so its long break shows again.
        select(stats, 5);
        assertTrue(rows(stats).get(2).startsWith("1 Long breaks"));
    }

    @Test
    public void theExpandButtonShowsAndHidesARowsDetails() {
        storeFinished(SMStates.POMODORI, at(0, 10), 25 * MINUTE);
        View row = ((ViewGroup) open().findViewById(R.id.stats_layout)).getChildAt(0);
        View details = row.findViewById(R.id.vyt_subitems);
        // Details start hidden.
        assertEquals(View.GONE, details.getVisibility());

        row.findViewById(R.id.btn_expand).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        // Expanding also shows the separator.
        assertEquals(View.VISIBLE, row.findViewById(R.id.separator).getVisibility());
        row.findViewById(R.id.btn_expand).performClick();
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void aRowAndItsDetailsShowTheChangeBetweenTwoValuesAsAPercentage() {
        storeFinished(SMStates.POMODORI, at(0, 10), 25 * MINUTE);
        StatsDataExpandable row = (StatsDataExpandable) ((ViewGroup) open().findViewById(R.id.stats_layout)).getChildAt(0);
        StatsDataExpandableSubItem detail = (StatsDataExpandableSubItem) ((ViewGroup) row.findViewById(R.id.vyt_subitems)).getChildAt(0);
        // Variation is the change relative to the second value: 15 against 10 gives 50%, and 8
        // against 10 gives 20%, drawn in red as a drop.
        row.set_variation(15, 10);
        detail.set_variation(8, 10);
        assertEquals("50%", text(row, R.id.tv_data_variation));
        assertEquals("20%", ((TextView) detail.findViewById(R.id.tv_data_variation)).getText().toString());
        assertEquals(row.getResources().getColor(R.color.Red),
                ((TextView) detail.findViewById(R.id.tv_data_variation)).getCurrentTextColor());
    }

    @Test
    public void aPeriodWithoutSessionsShowsZeros() {
        StatisticsActivity stats = open();
        assertEquals("0", text(stats.getWindow().getDecorView(), R.id.text_total_points));
        // With nothing on either side, the total's variation is 0.0%.
        assertEquals("0.0%", text(stats.getWindow().getDecorView(), R.id.text_total_points_variation));
        View row = ((ViewGroup) stats.findViewById(R.id.stats_layout)).getChildAt(0);
        // With no sessions the expand button is INVISIBLE, so it keeps its space in the row.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btn_expand).getVisibility());
        assertEquals("0 Pomodori, 0.0 min in total 0.0%:", rows(stats).get(0));
    }

    @Test
    public void aPeriodHoldsTheFinishedSessionsStartedStrictlyInsideIt() {
        // The bounds are 8:00 and 16:00. Sessions starting exactly on either bound are left out,
        // those 1 ms inside are counted, and the running and canceled ones are ignored, giving 2.
        storeSession(SMStates.POMODORI, SMStateStatus.FINISHED, at(0, 8), 25 * MINUTE, at(0, 9), 0, 0, 0);
        storeSession(SMStates.POMODORI, SMStateStatus.FINISHED, at(0, 8) + 1, 25 * MINUTE, at(0, 9), 0, 0, 0);
        storeSession(SMStates.POMODORI, SMStateStatus.FINISHED, at(0, 16) - 1, 25 * MINUTE, at(0, 17), 0, 0, 0);
        storeSession(SMStates.POMODORI, SMStateStatus.FINISHED, at(0, 16), 25 * MINUTE, at(0, 17), 0, 0, 0);
        storeSession(SMStates.POMODORI, SMStateStatus.RUNNING, at(0, 10), 25 * MINUTE, 0, 0, 0, 0);
        storeSession(SMStates.POMODORI, SMStateStatus.CANCELED, at(0, 11), 25 * MINUTE, at(0, 11) + MINUTE, 0, 0, 0);

        TomatinaDataSource ds = new TomatinaDataSource(context());
        ds.open();
        SessionsSetStats stats = ds.getStats(day(0, 8), day(0, 16));
        ds.close();
        assertEquals(2, stats.get_pomodori_sessions());
    }

    @Test
    public void setStatsSumAndAverageEachTypeAndItsPauses() {
        // Break time is end minus start minus paused time: 9 - 3 = 6 and 8 - 3 = 5 minutes, plus
        // the plain 5-minute break, make 16.
        storeSession(SMStates.BREAK, SMStateStatus.FINISHED, at(0, 9), 5 * MINUTE, at(0, 9) + 9 * MINUTE, 3 * MINUTE, 2, 0);
        storeSession(SMStates.BREAK, SMStateStatus.FINISHED, at(0, 10), 5 * MINUTE, at(0, 10) + 8 * MINUTE, 3 * MINUTE, 4, 0);
        storeFinished(SMStates.BREAK, at(0, 11), 5 * MINUTE);
        TomatinaDataSource ds = new TomatinaDataSource(context());
        ds.open();
        SessionsSetStats stats = ds.getStats(day(0, 0), day(0, 23));
        ds.close();

        assertEquals(3, stats.get_break_sessions());
        assertEquals(16 * MINUTE, stats.get_breaks_time());
        // The 1 ms tolerance allows for 16 minutes not dividing evenly by 3.
        assertEquals(16 * MINUTE / 3.0, stats.get_break_length_avg(), 1.0);
        // Two breaks were paused; 6 paused minutes over 2 + 4 = 6 pauses give a 1-minute average
        // pause.
        assertEquals(2, stats.get_paused_breaks());
        assertEquals(6 * MINUTE, stats.get_breaks_total_paused_time());
        assertEquals(MINUTE, stats.get_break_pause_average_length(), 0.001);
        // Only breaks are stored, so their score is the whole total.
        assertEquals(stats.get_breaks_score(), stats.get_total_score());
        assertEquals(stats.get_breaks_score() / 3.0f, stats.get_breaks_score_avg(), 0.001f);
        assertEquals(0, stats.get_pomodori_sessions());
        // With no pomodori the average length reads 0.0, not NaN.
        assertEquals(0.0, stats.get_pomodori_length_avg(), 0.0);
    }
}
