/*
 * Robolectric tests of the timer screen, reached as a user would: each test starts from a
 * one-minute pomodoro opened from Home, with the clock moved on to the first whole second. The
 * tests move the clock with advance, press the screen's buttons, and check the labels, the state
 * reported by sm(), the saved Session and the next screen started. The minutes, seconds and
 * messages the circular timer draws are private fields of the widget, so the helpers read them by
 * reflection from the view found in the timer field.
 */
package com.caltevo.tomatina;

import static com.caltevo.tomatina.Fixtures.MINUTE;
import static com.caltevo.tomatina.Fixtures.advance;
import static com.caltevo.tomatina.Fixtures.follow;
import static com.caltevo.tomatina.Fixtures.freshApp;
import static com.caltevo.tomatina.Fixtures.launch;
import static com.caltevo.tomatina.Fixtures.setPref;
import static com.caltevo.tomatina.Fixtures.sm;
import static com.caltevo.tomatina.Fixtures.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caltevo.tomatina.db.Session;
import com.caltevo.tomatina.statemachine.SMStateStatus;
import com.caltevo.widgets.CircularProgressBar;
import com.caltevo.widgets.CircularTimer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    /**
     * The screen opened by startPomodoro; every test and helper works on it.
     */
    private TimerActivity timer;

    /** A one-minute pomodoro, started from Home as a user would. */
    @Before
    public void startPomodoro() throws Exception {
        freshApp();
        // The preference is stored as a string; the first test asserts that "1" gives a current
        // length of MINUTE.
        setPref(R.string.pref_pomodoro_length_key, "1");
        HomeActivity home = launch(HomeActivity.class);
        home.findViewById(R.id.whatsToDoButton).performClick();
        timer = follow(home, TimerActivity.class);
        // Opening the screen takes a few milliseconds of the clock: go on to the first whole
        // second, so the seconds shown below are exact.
        advance(1000 - sm().elapsedMilisecs());
    }

    /**
     * getDeclaredField finds only fields declared on that exact class, so owner must be the class
     * that declares the field (CircularTimer or its parent CircularProgressBar), not simply the
     * view's class.
     */
    private Object field(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(timer.findViewById(R.id.timer_circular_timer));
    }

    /** The minutes and seconds the circular timer draws. */
    private String shown() throws Exception {
        // The seconds field already holds two digits and the minutes field does not, so one minute
        // fifty-nine seconds reads "0:59".
        return field(CircularTimer.class, "mProgressMinutes") + ":" + field(CircularTimer.class, "mProgressSeconds");
    }

    private String button(int id) {
        return ((Button) timer.findViewById(id)).getText().toString();
    }

    @Test
    public void theTimerCountsTheConfiguredLengthDownByItself() throws Exception {
        // Setup used the first 1000 ms of the 60 s length, leaving 59 s ("0:59"); 15 s more leaves
        // 44 s, and 1 s more leaves 43 s.
        assertEquals(MINUTE, sm().getCurrentLength());
        assertEquals("Pomodoro", timer.getTitle().toString());
        assertEquals("Stay focused!", ((TextView) timer.findViewById(R.id.timer_lbl_Message)).getText().toString());
        assertEquals("0:59", shown());
        advance(15000);
        assertEquals("0:44", shown());
        advance(1000);
        assertEquals("0:43", shown());
    }

    @Test
    public void pauseStopsTheCountAndShowsTheTotalPauseUntilResumed() throws Exception {
        // 1 s from setup plus 9 s makes 10 s used, so "0:50" must stay on screen through the whole
        // 125 s pause, which shows as 2 min 05 s.
        advance(9000);
        timer.findViewById(R.id.timer_btn_pause).performClick();
        assertEquals("Resume", button(R.id.timer_btn_pause));
        assertTrue(sm().isPaused());

        advance(125000);
        assertEquals("0:50", shown());
        assertEquals("Paused 2 min 05 s", field(CircularTimer.class, "mTextMessageString"));

        timer.findViewById(R.id.timer_btn_pause).performClick();
        assertEquals("Pause", button(R.id.timer_btn_pause));
        // After resuming, the count restarts from 50 s left, so 5 s more gives "0:45".
        advance(5000);
        assertEquals("0:45", shown());
    }

    @Test
    public void cancelInTheFirst30SecondsGoesHomeWithNoScore() throws Exception {
        // 1 s from setup plus 19 s is 20 s, still under the 30 s after which the button reads Done
        // instead of Cancel.
        advance(19000);
        assertEquals("Cancel", button(R.id.timer_btn_cancel));
        timer.findViewById(R.id.timer_btn_cancel).performClick();

        assertEquals(".HomeActivity", started(timer));
        assertTrue(timer.isFinishing());
        // Only the most recent service intent is checked, and it must carry the removeService
        // extra set to true.
        List<Intent> services = shadowOf(timer).getAllStartedServices();
        assertTrue(services.get(services.size() - 1).getBooleanExtra(NotificationService.removeService, false));
        Session canceled = Session.getLast(timer);
        assertEquals(SMStateStatus.CANCELED, canceled.getStatus());
        assertEquals(0, canceled.getCompleteScore());
    }

    @Test
    public void after30SecondsTheButtonReadsDoneAndFinishesTheScoredSession() throws Exception {
        // 1 s from setup plus 30 s puts the session at 31 s, past the 30 s mark.
        advance(30000);
        assertEquals("Done", button(R.id.timer_btn_cancel));
        timer.findViewById(R.id.timer_btn_cancel).performClick();

        advance(TimerUpdateRunnable.TICK_MILLISECS);   // a tick due before the screen pauses
        assertEquals(".WhatsNextActivity", started(timer));
        assertEquals(null, started(timer));
        Session finished = Session.getLast(timer);
        assertEquals(SMStateStatus.FINISHED, finished.getStatus());
        assertTrue(finished.getCompleteScore() > 0);
    }

    @Test
    public void pastItsLengthTheSessionTurnsExtendedAndCountsForward() throws Exception {
        // 1000 ms from setup plus 59500 ms is 60.5 s, past the 60 s length, so the status is
        // EXTENDED and the pause button is gone.
        advance(59500);
        assertEquals(SMStateStatus.EXTENDED, sm().getStatus());
        assertEquals(View.GONE, timer.findViewById(R.id.timer_btn_pause).getVisibility());
        assertEquals("Time is up: take a break!", ((TextView) timer.findViewById(R.id.timer_lbl_Message)).getText().toString());
        assertEquals("Extended time", field(CircularTimer.class, "mTextMessageString"));
        // The background paint is declared on CircularProgressBar, so that class is the owner
        // passed to the reflection helper.
        assertEquals(timer.getResources().getColor(R.color.circular_timer_extended_time_background_color),
                ((Paint) field(CircularProgressBar.class, "mCircleBkgndPaint")).getColor());

        // 30 s more puts the session 30.5 s over its length, which counts forward as "0:30"; a
        // further minute shows "1:30".
        advance(30000);
        assertEquals("0:30", shown());
        advance(MINUTE);
        assertEquals("1:30", shown());
    }
}
