/*
 * Robolectric tests for the home screen, each starting from a fresh first-day install with the
 * tutorial marked seen. They cover the tutorial on first run, the three session buttons, the today
 * board built from stored and live sessions, and where Home forwards the user for each saved
 * session state. Fixtures.restart between steps drops the state machine singleton, so Home sees
 * state reloaded from the database.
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
import android.widget.TextView;

import com.caltevo.tomatina.statemachine.SMStates;
import com.caltevo.tomatina.statemachine.StateMachine;
import com.caltevo.tomatina.views.TodayInfoBoard;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void firstLaunchOpensTheTutorialAndHomeShowsQuoteBoardAndButtons() {
        // Undoes freshApp's tutorial flag so this launch counts as the first.
        setPref(R.string.tutorial_already_seen_key, false);
        HomeActivity home = launch(HomeActivity.class);

        assertEquals(".tutorial.TutorialActivity", started(home));
        assertTrue(Arrays.asList(home.getResources().getStringArray(R.array.motivational_quotes))
                .contains(text(home, R.id.motivationalMessage)));
        assertEquals("0", text(home, R.id.infoBoardPomodoris));
        assertEquals("0 of 4", text(home, R.id.infoBoardChained));
        assertEquals("Pomodoro", text(home, R.id.whatsToDoButton));
        assertEquals("Break", text(home, R.id.shortBreakButton));
        assertEquals("Long break", text(home, R.id.longBreakButton));
    }

    @Test
    public void eachButtonStartsItsSessionWithItsConfiguredLengthAndOpensTheTimer() throws Exception {
        // Minute lengths are stored as strings and differ per button, so each session shows which
        // preference it read: button i gets i + 1 minutes.
        setPref(R.string.pref_pomodoro_length_key, "1");
        setPref(R.string.pref_small_break_length_key, "2");
        setPref(R.string.pref_long_break_length_key, "3");
        int[] buttons = {R.id.whatsToDoButton, R.id.shortBreakButton, R.id.longBreakButton};
        SMStates[] states = {SMStates.POMODORI, SMStates.BREAK, SMStates.LONGBREAK};
        for (int i = 0; i < buttons.length; i++) {
            HomeActivity home = launch(HomeActivity.class);
            home.findViewById(buttons[i]).performClick();

            assertEquals(".TimerActivity", started(home));
            assertEquals(states[i], sm().getState());
            assertEquals((i + 1) * MINUTE, sm().getCurrentLength());
            // Ends the session so the next pass's Home launch isn't forwarded to the timer by a
            // still-active one.
            sm().resetState();
        }
    }

    @Test
    public void boardCountsTodaysFinishedSessionsTheChainAndTheScore() throws Exception {
        // Finished a day ago, so it must stay out of today's counts.
        Fixtures.storeFinished(SMStates.POMODORI, Fixtures.now() - 24 * 60 * MINUTE, 25 * MINUTE);
        StateMachine sm = sm();
        sm.startPomodori(true);
        advance(25 * MINUTE);
        sm.finishState(true);
        sm.startBreak(true);
        advance(5 * MINUTE);
        sm.finishState(true);
        // The expected board score is the current total plus every part of the breakdown.
        int score = sm.getCurrentTotalScore();
        for (int part : sm.getScoreBreakdown()) {
            score += part;
        }
        sm.startPomodori(true);
        sm.resetState();
        Fixtures.restart();     // the canceled pomodoro is the last session

        HomeActivity home = launch(HomeActivity.class);
        assertEquals(null, started(home));
        assertEquals("1", text(home, R.id.infoBoardPomodoris));
        assertEquals("1", text(home, R.id.infoBoardBreak));
        assertEquals("0", text(home, R.id.infoBoardLongBreak));
        assertEquals("1 of 4", text(home, R.id.infoBoardChained));
        assertEquals(String.valueOf(score), text(home, R.id.infoBoardScore));

        TodayInfoBoard board = new TodayInfoBoard(home, null);     // a score against a target shows too
        board.setScore(3, 12);
        assertEquals(View.VISIBLE, board.findViewById(R.id.infoBoardScore).getVisibility());
        assertEquals("3 of 12", ((TextView) board.findViewById(R.id.infoBoardScore)).getText().toString());
    }

    @Test
    public void homeSendsAnActiveSessionToTheTimerAndAFinishedOneToWhatsNext() throws Exception {
        sm().startPomodori(true);
        Fixtures.restart();
        HomeActivity home = launch(HomeActivity.class);
        assertEquals(".TimerActivity", started(home));
        assertTrue(home.isFinishing());

        sm().pauseState();
        Fixtures.restart();
        assertEquals(".TimerActivity", started(launch(HomeActivity.class)));

        // The 25 minutes pass while paused, so resuming leaves the session still inside its
        // length.
        advance(25 * MINUTE);
        sm().resumeState();
        sm().calc_next();     // past its length: extended
        Fixtures.restart();
        assertEquals(".TimerActivity", started(launch(HomeActivity.class)));

        sm().finishState(true);
        Fixtures.restart();
        home = launch(HomeActivity.class);
        assertEquals(".WhatsNextActivity", started(home));

        // Once expired (the longer of a pomodoro and a long break after finishing), Home stays.
        advance(26 * MINUTE);
        Fixtures.restart();
        home = launch(HomeActivity.class);
        // Once expired, Home neither forwards nor finishes, and the state machine is back at
        // RESET.
        assertEquals(null, started(home));
        assertFalse(home.isFinishing());
        assertEquals(SMStates.RESET, sm().getState());
    }
}
