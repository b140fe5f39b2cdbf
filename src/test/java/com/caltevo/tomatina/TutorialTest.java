/*
 * Robolectric tests of the tutorial screen, opened on a fresh app whose "tutorial already seen"
 * preference is false. Helpers read the tab strip, the pager's current page, the skip button's
 * text and, by reflection, the score card's private example values. The tests check the three
 * tabs, that the button reads Continue only on the last page, that the scores example survives a
 * screen rotation, and that the button closes the tutorial.
 */
package com.caltevo.tomatina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.caltevo.tomatina.tutorial.TutorialActivity;
import com.caltevo.widgets.ScoreCard;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

    private TutorialActivity tutorial;

    @Before
    public void open() throws Exception {
        Fixtures.freshApp();
        Fixtures.setPref(R.string.tutorial_already_seen_key, false);
        tutorial = Fixtures.launch(TutorialActivity.class);
    }

    private ViewGroup tabs() {
        // The tab views are children of the indicator's first child, not of the indicator itself.
        return (ViewGroup) ((ViewGroup) tutorial.findViewById(R.id.tutorialIndicator)).getChildAt(0);
    }

    private int page() {
        return ((ViewPager) tutorial.findViewById(R.id.tutorialPager)).getCurrentItem();
    }

    private String button() {
        return ((Button) tutorial.findViewById(R.id.tutorialSkipButton)).getText().toString();
    }

    private Object card(String field) throws Exception {
        Field cardField = ScoreCard.class.getDeclaredField(field);
        cardField.setAccessible(true);
        return cardField.get(tutorial.findViewById(R.id.tutorialScoringCard));
    }

    @Test
    public void threeTabbedPagesWhoseSkipButtonReadsContinueOnTheLast() throws Exception {
        assertEquals(3, tabs().getChildCount());
        assertEquals("Technique", ((TextView) tabs().getChildAt(0)).getText().toString());
        assertEquals("Interface", ((TextView) tabs().getChildAt(1)).getText().toString());
        assertEquals("Scores", ((TextView) tabs().getChildAt(2)).getText().toString());
        assertEquals("Skip", button());

        tabs().getChildAt(2).performClick();
        // Runs the tasks pending on the main looper, so the tab click's effects are in place
        // before the page and button are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page());
        assertEquals("Continue", button());
        // The example's four parts, 300 + 30 + 30 − 30, add up to the total of 330 checked next.
        assertEquals(Arrays.asList(300, 30, 30, -30), card("mPartialScoresValues"));
        assertEquals(330, card("mTotalScoreValue"));

        ((ViewPager) tutorial.findViewById(R.id.tutorialPager)).setCurrentItem(1);
        assertEquals("Skip", button());
    }

    @Test
    public void theScoresPageKeepsItsExampleAfterTheScreenTurns() throws Exception {
        // A separate controller is built here because configurationChange needs one; the activity
        // from open is not used.
        ActivityController<TutorialActivity> controller =
                Robolectric.buildActivity(TutorialActivity.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.tutorialPager)).setCurrentItem(2);
        // Adds the landscape qualifier, so the next configuration change acts as a turn of the
        // screen.
        RuntimeEnvironment.setQualifiers("+land");
        // The activity returned after the change replaces tutorial, so page() and card() read the
        // new screen.
        tutorial = controller.configurationChange().get();

        assertEquals(2, page());
        assertEquals(Arrays.asList(300, 30, 30, -30), card("mPartialScoresValues"));
        assertEquals(330, card("mTotalScoreValue"));
    }

    @Test
    public void theButtonClosesTheTutorialWhichHomeThenNoLongerOpens() {
        assertFalse(tutorial.isFinishing());
        tutorial.findViewById(R.id.tutorialSkipButton).performClick();
        assertTrue(tutorial.isFinishing());
        // A freshly launched Home must start nothing, which shows the tutorial is not opened again
        // after it has been closed.
        assertEquals(null, Fixtures.started(Fixtures.launch(HomeActivity.class)));
    }
}
