/*
 * Robolectric tests of the screen shown after a session ends: the score card, the suggested next
 * session, the buttons that start it, stop tracking, and the choice of whether extended time
 * counts. Sessions are run through sm() with the clock moved by advance, and the screen is then
 * launched directly. Score card values are private fields, read by reflection, and are compared
 * with sm()'s breakdown and with the Session records saved in the database.
 */
package com.caltevo.tomatina;

import static com.caltevo.tomatina.Fixtures.MINUTE;
import static com.caltevo.tomatina.Fixtures.advance;
import static com.caltevo.tomatina.Fixtures.freshApp;
import static com.caltevo.tomatina.Fixtures.launch;
import static com.caltevo.tomatina.Fixtures.setPref;
import static com.caltevo.tomatina.Fixtures.sm;
import static com.caltevo.tomatina.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caltevo.tomatina.db.Session;
import com.caltevo.tomatina.statemachine.SMStates;
import com.caltevo.widgets.ScoreCard;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WhatsNextTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /** Runs a session of the given type for the given time, finishes it, and opens what's next. */
    private static WhatsNextActivity finish(SMStates type, long runMillis) {
        if (type == SMStates.POMODORI) {
            sm().startPomodori(true);
        } else {
            sm().startBreak(true);
        }
        advance(runMillis);
        sm().finishState(true);
        return launch(WhatsNextActivity.class);
    }

    private static String label(WhatsNextActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Object card(WhatsNextActivity screen, String field) throws Exception {
        Field cardField = ScoreCard.class.getDeclaredField(field);
        cardField.setAccessible(true);
        return cardField.get(screen.findViewById(R.id.wn_score_card));
    }

    @Test
    public void afterAPomodoroTheCardShowsTheFourPartsAndTheSessionsPoints() throws Exception {
        // A full 25-minute pomodoro, which matches the default pomodoro length asserted later in
        // this file.
        WhatsNextActivity screen = finish(SMStates.POMODORI, 25 * MINUTE);

        assertEquals(Arrays.asList("Time", "Chain", "Punctuality", "Pauses"), card(screen, "mPartialScoresTitles"));
        List<?> values = (List<?>) card(screen, "mPartialScoresValues");
        int[] breakDown = sm().getScoreBreakdown();
        // Each int from the breakdown is boxed to an Integer, so it compares equal to the list's
        // elements in the same order.
        for (int i = 0; i < 4; i++) {
            assertEquals(breakDown[i], values.get(i));
        }
        int points = Session.getLast(screen).getCompleteScore();
        assertEquals(287, points);
        assertEquals(points, card(screen, "mTotalScoreValue"));
        // The extended-time checkbox stays hidden because this session ended right at its length.
        assertEquals(View.GONE, screen.findViewById(R.id.wn_message).getVisibility());
    }

    @Test
    public void pastTheLongBreakIterationTheChainCountsAsTheIterationBeforeAndAfterARestart() throws Exception {
        // With a long break every 2 pomodoros, the third pomodoro in the chain goes past that
        // iteration.
        setPref(R.string.pref_long_break_iteration_key, "2");
        for (int chain = 1; chain <= 3; chain++) {
            WhatsNextActivity screen = finish(SMStates.POMODORI, 25 * MINUTE);
            Object parts = card(screen, "mPartialScoresValues");
            Object total = card(screen, "mTotalScoreValue");
            // The card's total must equal what this session added: the current total score minus
            // the total before it.
            assertEquals(Session.getCurrentTotalScore(screen) - Session.getLast(screen).getPrevTotalScore(), total);

            Fixtures.restart();
            // After the restart the card is rebuilt without any new session, so it must show the
            // same parts and total as before.
            WhatsNextActivity restarted = launch(WhatsNextActivity.class);
            assertEquals(parts, card(restarted, "mPartialScoresValues"));
            assertEquals(total, card(restarted, "mTotalScoreValue"));
        }
        // The last pomodoro's parts, as read after all three rounds.
        assertEquals(Arrays.asList(250, 25, 37, 0), card(launch(WhatsNextActivity.class), "mPartialScoresValues"));
    }

    @Test
    public void theSuggestionIsTheMainButtonAndTheOtherStatesTheAlternatives() {
        // With an iteration of 2, the first pomodoro suggests a short break and the second a long
        // break; after a break, a pomodoro is suggested.
        setPref(R.string.pref_long_break_iteration_key, "2");
        WhatsNextActivity screen = finish(SMStates.POMODORI, 25 * MINUTE);
        assertEquals("Take a break", label(screen, R.id.wnMainButton));
        assertEquals("Start a pomodoro", label(screen, R.id.wnButton2));
        assertEquals("Take a long break", label(screen, R.id.wnButton3));

        screen = finish(SMStates.POMODORI, 25 * MINUTE);
        assertEquals("Take a long break", label(screen, R.id.wnMainButton));
        assertEquals("Start a pomodoro", label(screen, R.id.wnButton2));
        assertEquals("Take a break", label(screen, R.id.wnButton3));

        screen = finish(SMStates.BREAK, 5 * MINUTE);
        assertEquals("Start a pomodoro", label(screen, R.id.wnMainButton));
    }

    @Test
    public void eachButtonStartsItsSessionWithItsLengthAndOpensTheTimer() {
        // Only the break lengths are changed; the pomodoro keeps 25 minutes, as the lengths array
        // expects.
        setPref(R.string.pref_small_break_length_key, "4");
        setPref(R.string.pref_long_break_length_key, "20");
        int[] buttons = {R.id.wnMainButton, R.id.wnButton2, R.id.wnButton3};
        SMStates[] states = {SMStates.BREAK, SMStates.POMODORI, SMStates.LONGBREAK};
        long[] lengths = {4 * MINUTE, 25 * MINUTE, 20 * MINUTE};
        for (int i = 0; i < buttons.length; i++) {
            WhatsNextActivity screen = finish(SMStates.POMODORI, 25 * MINUTE);
            screen.findViewById(buttons[i]).performClick();

            assertEquals(".TimerActivity", started(screen));
            assertEquals(states[i], sm().getState());
            assertEquals(lengths[i], sm().getCurrentLength());
            // Stops the session that the button started, so the next round's finish can begin a
            // fresh pomodoro.
            sm().stopTracking(true);
            advance(60 * MINUTE);   // out of the chain, so each round suggests a break
        }
    }

    @Test
    public void stopTrackingReturnsHomeWithNoSessionRunning() {
        WhatsNextActivity screen = finish(SMStates.POMODORI, 25 * MINUTE);
        screen.findViewById(R.id.wnStopTracking).performClick();

        assertEquals(".HomeActivity", started(screen));
        assertTrue(screen.isFinishing());
        // Stop tracking leaves the state at RESET, and launching Home afterwards starts no other
        // screen.
        assertEquals(SMStates.RESET, sm().getState());
        assertEquals(null, started(launch(HomeActivity.class)));
    }

    @Test
    public void theUserChoosesWhetherExtendedTimeCounts() {
        sm().startPomodori(true);
        // One millisecond past the 25-minute length; calc_next then moves the session on, and the
        // 7 minutes after that are the extended time the checkbox offers.
        advance(25 * MINUTE + 1);
        sm().calc_next();
        advance(7 * MINUTE);
        sm().finishState(true);
        WhatsNextActivity screen = launch(WhatsNextActivity.class);

        CheckBox counts = (CheckBox) screen.findViewById(R.id.wn_message);
        assertTrue(counts.isShown());
        assertEquals("Count the 7 min of extended time", counts.getText().toString());
        assertTrue(counts.isChecked());
        // Unchecking the box saves the session without its extended time, leaving only the 25
        // minutes and 1 ms.
        counts.performClick();
        assertFalse(Session.getLast(screen).getTrackExtendedTime());
        assertEquals(25 * MINUTE + 1, Session.getLast(screen).getTotalTimeMilisecs());
    }
}
