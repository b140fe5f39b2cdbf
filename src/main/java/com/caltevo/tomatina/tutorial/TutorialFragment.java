/*
 * One tutorial page as a fragment: newInstance picks which of three layouts to show, onCreate
 * restores that choice after recreation, and onCreateView inflates the layout, filling the scores
 * page with sample rows.
 */
package com.caltevo.tomatina.tutorial;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.caltevo.tomatina.R;
import com.caltevo.widgets.ScoreCard;

public final class TutorialFragment extends Fragment {
    private static final String KEY_CONTENT = "TutorialFragment:Content";
    /**
     * Set by newInstance; a fragment recreated by the system takes its activity in onCreate.
     */
    private Context ctx;

    /**
     * These are the page kinds; the adapter maps positions 0, 1 and 2 to these values.
     */
    public static final int PomodoroTechnique = 1;
    public static final int UserInterface = 2;
    public static final int Scores = 3;

    /**
     * Defaults to the first page when neither newInstance nor a saved state sets it.
     */
    private int mContent = PomodoroTechnique;

    public static TutorialFragment newInstance(
            int what_content,
            Context ctx
            ) {

        TutorialFragment fragment = new TutorialFragment();
        fragment.ctx = ctx;
        fragment.mContent = what_content;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment rebuilt by the system comes from the no-argument constructor, so the page
        // kind set by newInstance is recovered only from the bundle written in
        // onSaveInstanceState.
        if ((savedInstanceState != null) && savedInstanceState.containsKey(KEY_CONTENT)) {
            mContent = savedInstanceState.getInt(KEY_CONTENT);
        }
        if (ctx == null) {
            ctx = getActivity();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = null;
        switch(mContent) {
        case PomodoroTechnique:
            // Inflating with a null parent means the root layout parameters of the layout are not
            // applied.
            layout = inflater.inflate(R.layout.fragment_tutorial_1, null);
            break;
        case UserInterface:
            layout = inflater.inflate(R.layout.fragment_tutorial_2, null);
            break;
        case Scores:
            layout = inflater.inflate(R.layout.fragment_tutorial_3, null);
            ScoreCard card = (ScoreCard) layout.findViewById(R.id.tutorialScoringCard);
            if ( card != null ) {
                // The card is cleared first so it shows only the example rows 300, 30, 30 and -30;
                // without a context no rows are added, and updateTotalScore still runs on the
                // empty card.
                card.clearScores();
                if ( ctx != null ){
                    card.addPartialScore(ctx.getString(R.string.tutorialPomodoroCompleted), 300);
                    card.addPartialScore(ctx.getString(R.string.tutorialPomodoroInterrupted), 30);
                    card.addPartialScore(ctx.getString(R.string.tutorialAutobreak), 30);
                    card.addPartialScore(ctx.getString(R.string.tutorialBreakInterrupted), -30);
                }
                card.updateTotalScore();
            }
            break;
        default:
            // Any other value, such as 0 from an out-of-range adapter position, gets an empty
            // layout.
            layout = new LinearLayout(getActivity());
            break;
        }
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTENT, mContent);
    }
}
