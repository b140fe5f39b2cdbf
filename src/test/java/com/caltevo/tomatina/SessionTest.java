/*
 * Checks Session's timekeeping and scoring on sessions made directly through Session.newSession,
 * with the test clock moved by Fixtures.advance. Each score is compared as one string: time
 * points, chain bonus, punctuality bonus and pause penalty, followed by their total. A failing
 * case therefore shows which part changed.
 */
package com.caltevo.tomatina;

import static com.caltevo.tomatina.Fixtures.MINUTE;
import static com.caltevo.tomatina.Fixtures.advance;
import static com.caltevo.tomatina.Fixtures.context;
import static com.caltevo.tomatina.Fixtures.freshApp;
import static org.junit.Assert.assertEquals;

import com.caltevo.tomatina.db.Session;
import com.caltevo.tomatina.statemachine.SMStates;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    private static Session pomodoro(long length, int chainedSessions) {
        return Session.newSession(context(), SMStates.POMODORI, length, chainedSessions);
    }

    /** Runs a 10-minute pomodoro for the given time and returns it finished. */
    private static Session finishedAfter(long runMillis) {
        // The length is 10 minutes, so time points read as percentages: 10 minutes run give 100
        // and 5 minutes give 50.
        Session session = pomodoro(10 * MINUTE, 0);
        advance(runMillis);
        session.finish(true);
        return session;
    }

    private static String score(Session session) {
        return session.getScoreTimePoints() + " " + session.getScoreBonusChainPoints() + " "
                + session.getScoreBonusPunctPoints() + " " + session.getScoreMinusPausesPoints()
                + " = " + session.getCompleteScore();
    }

    @Test
    public void elapsedTimeLeavesOutPausesAndRemainingTimeIsWhatIsLeftOfTheLength() {
        Session session = pomodoro(25 * MINUTE, 0);
        advance(5 * MINUTE);
        session.pause();
        advance(2 * MINUTE);
        // The 2 paused minutes count only as paused time; elapsed time stays at the 5 minutes run
        // before the pause.
        assertEquals(5 * MINUTE, session.getElapsedMilisecs());
        assertEquals(2 * MINUTE, session.getPausedMilisecs());
        assertEquals(20 * MINUTE, session.getRemainingMilisecs());

        session.resume();
        advance(21 * MINUTE);
        assertEquals(26 * MINUTE, session.getElapsedMilisecs());
        assertEquals(2 * MINUTE, session.getPausedMilisecs());
        assertEquals(1, session.getPauses());
        // 26 elapsed minutes against a 25-minute length leave -1 minute, so the remaining time
        // goes negative instead of stopping at zero.
        assertEquals(-MINUTE, session.getRemainingMilisecs());
    }

    @Test
    public void punctualityEarnsOrCostsByDeviationFromTheLengthAndTimeIsCappedAt110Percent() {
        // On time earns 15 punctuality points and 12 minutes still earns 3, while 15, 20 and 25
        // minutes cost 36, 22 and 110. From 12 minutes on, time points stop at 110, and at 25
        // minutes the penalty brings the total to 0.
        assertEquals("100 0 15 0 = 115", score(finishedAfter(10 * MINUTE)));
        assertEquals("110 0 3 0 = 113", score(finishedAfter(12 * MINUTE)));
        assertEquals("110 0 -36 0 = 74", score(finishedAfter(15 * MINUTE)));
        assertEquals("110 0 -22 0 = 88", score(finishedAfter(20 * MINUTE)));
        assertEquals("110 0 -110 0 = 0", score(finishedAfter(25 * MINUTE)));
        assertEquals("50 0 -16 0 = 34", score(finishedAfter(5 * MINUTE)));
    }

    @Test
    public void pausesCostByTheirTimeAndCostMoreFromTheFourth() {
        Session session = pomodoro(10 * MINUTE, 0);
        // Two pauses of 90 seconds make 3 paused minutes and cost 6 points.
        for (int i = 0; i < 2; i++) {
            session.pause();
            advance(90 * 1000);
            session.resume();
        }
        // Run time leaves out pauses, so 10 more minutes make the session exactly punctual and it
        // keeps the 15-point bonus.
        advance(10 * MINUTE);
        session.finish(true);
        assertEquals("100 0 15 -6 = 109", score(session));

        session = pomodoro(10 * MINUTE, 0);
        // Four pauses of 45 seconds make the same 3 paused minutes but cost 12 points, double the
        // two-pause case.
        for (int i = 0; i < 4; i++) {
            session.pause();
            advance(45 * 1000);
            session.resume();
        }
        advance(10 * MINUTE);
        session.finish(true);
        assertEquals("100 0 15 -12 = 103", score(session));
    }

    @Test
    public void theChainAddsATenthPerChainedPomodoroAndACanceledSessionScoresNothing() {
        Session chained = pomodoro(10 * MINUTE, 2);
        advance(10 * MINUTE);
        chained.finish(true);
        // Two earlier links plus this finished session give 3, and the chain adds 20 points to the
        // 100 time points.
        assertEquals(3, chained.getChainedSessions());
        assertEquals("100 20 15 0 = 135", score(chained));

        Session canceled = pomodoro(10 * MINUTE, 2);
        advance(10 * MINUTE);
        canceled.cancel();
        // A canceled session scores 0 in every part, even after running its full length.
        assertEquals("0 0 0 0 = 0", score(canceled));
    }
}
