/*
 * Exercises the app's state machine, reached through Fixtures.sm(), against a test clock. The
 * tests cover persistence across restarts, extension of overdue sessions, expiry of a finished
 * session, the next-state suggestion and the pomodoro chain. Expected times follow the
 * fresh-install lengths of 25, 5 and 15 minutes for pomodoro, break and long break, unless a test
 * first changes one with setPref.
 */
package com.caltevo.tomatina;

import static com.caltevo.tomatina.Fixtures.MINUTE;
import static com.caltevo.tomatina.Fixtures.advance;
import static com.caltevo.tomatina.Fixtures.freshApp;
import static com.caltevo.tomatina.Fixtures.restart;
import static com.caltevo.tomatina.Fixtures.setPref;
import static com.caltevo.tomatina.Fixtures.sm;
import static org.junit.Assert.assertEquals;

import com.caltevo.tomatina.statemachine.SMStateStatus;
import com.caltevo.tomatina.statemachine.SMStates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StateMachineTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    /** A 25-minute pomodoro, run in full and finished. */
    private static void pomodoro() {
        sm().startPomodori(true);
        advance(25 * MINUTE);
        sm().finishState(true);
    }

    @Test
    public void afterARestartTheLastSessionResumesWhereItWas() throws Exception {
        sm().startPomodori(true);
        advance(5 * MINUTE);
        sm().pauseState();
        advance(MINUTE);
        // restart() brings the app back, and the paused pomodoro must come back from storage with
        // its 5 minutes; the paused minute is not counted as elapsed.
        restart();

        assertEquals(SMStates.POMODORI, sm().getState());
        assertEquals(SMStateStatus.PAUSED, sm().getStatus());
        assertEquals(5 * MINUTE, sm().elapsedMilisecs());
        sm().resumeState();
        advance(MINUTE);
        restart();
        assertEquals(SMStateStatus.RUNNING, sm().getStatus());
        // 5 minutes before the pause plus 1 after resuming give 6, and the paused minute carries
        // over the second restart.
        assertEquals(6 * MINUTE, sm().elapsedMilisecs());
        assertEquals(MINUTE, sm().pausedMilisecs());
    }

    @Test
    public void aRunningSessionPastItsLengthIsExtendedButAPausedOneIsNot() {
        sm().startBreak(true);
        // One millisecond past the 5-minute break makes it overdue, but the status changes only
        // when calc_next evaluates it.
        advance(5 * MINUTE + 1);
        sm().calc_next();
        assertEquals(SMStateStatus.EXTENDED, sm().getStatus());
        advance(2 * MINUTE);
        // Extended time counts from that calc_next call, not from the end of the length: 1 ms past
        // the end plus 2 minutes reads as exactly 2 minutes.
        assertEquals(2 * MINUTE, sm().extendedMilisecs());

        sm().startBreak(true);
        // A paused break stays paused however long it overruns.
        sm().pauseState();
        advance(10 * MINUTE);
        sm().calc_next();
        assertEquals(SMStateStatus.PAUSED, sm().getStatus());
    }

    @Test
    public void aFinishedSessionExpiresAfterTheLongerOfAPomodoroAndALongBreak() {
        // A 30-minute long break is longer than the 25-minute pomodoro, so it sets the expiry. At
        // 30 minutes after finishing, the pomodoro is still current; 1 ms later the machine
        // resets.
        setPref(R.string.pref_long_break_length_key, "30");
        pomodoro();
        advance(30 * MINUTE);
        sm().calc_next();
        assertEquals(SMStates.POMODORI, sm().getState());

        advance(1);
        sm().calc_next();
        assertEquals(SMStates.RESET, sm().getState());
    }

    @Test
    public void theSuggestionFollowsThePomodoroChainAndTheTimeSinceTheLastSession() {
        // With a long break every 2 pomodori, the first pomodoro suggests a break and the second a
        // long break. Once more than that break's length has passed, the suggestion returns to a
        // pomodoro.
        setPref(R.string.pref_long_break_iteration_key, "2");
        pomodoro();
        assertEquals(SMStates.BREAK, sm().suggestNextState());
        advance(5 * MINUTE + 1);
        assertEquals(SMStates.POMODORI, sm().suggestNextState());

        pomodoro();
        // The chain now holds 2 pomodori, which reaches the iteration setting.
        assertEquals(2, sm().getCurrentChainLink());
        assertEquals(SMStates.LONGBREAK, sm().suggestNextState());
        advance(15 * MINUTE + 1);
        assertEquals(SMStates.POMODORI, sm().suggestNextState());

        sm().startLongBreak(true);
        // While a long break runs, the suggestion is already a pomodoro.
        assertEquals(SMStates.POMODORI, sm().suggestNextState());
    }

    @Test
    public void afterStopTrackingTheSuggestionLooksAtTheLastStoredSession() {
        pomodoro();
        sm().stopTracking(true);
        assertEquals(SMStates.RESET, sm().getState());
        // stopTracking resets the machine, but the suggestion still comes from the stored pomodoro
        // and its finish time.
        assertEquals(SMStates.BREAK, sm().suggestNextState());
        advance(5 * MINUTE + 1);
        assertEquals(SMStates.POMODORI, sm().suggestNextState());
    }

    @Test
    public void theChainHoldsWithinALongBreakOfTheLastPomodoroAndDropsAfter() {
        pomodoro();
        sm().startBreak(true);
        assertEquals(1, sm().getCurrentChainLink());
        advance(15 * MINUTE);
        sm().startPomodori(true);
        // 15 minutes, the default long break, still keeps the chain at 1.
        assertEquals(1, sm().getCurrentChainLink());

        sm().resetState();
        advance(15 * MINUTE + 1);
        sm().startPomodori(true);
        // Another 15 minutes plus 1 ms, after a pomodoro that was reset and never finished, drops
        // the chain to 0.
        assertEquals(0, sm().getCurrentChainLink());
    }
}
