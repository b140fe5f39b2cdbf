package com.caltevo.tomatina;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.caltevo.tomatina.statemachine.SMStates;
import com.caltevo.widgets.ScoreCard;

/**
 * Shown after a finished session: its score breakdown, the suggested next state as the main
 * button, the other two states as alternatives, and stop tracking. When the session ran into
 * extended time, the user chooses whether that time counts.
 */
public class WhatsNextActivity extends TomatinaBaseActivity {

    /**
     * The order of the alternatives: with BREAK suggested, wnButton2 gets POMODORI and wnButton3
     * gets LONGBREAK.
     */
    private static final SMStates[] NEXT_STATES = {SMStates.POMODORI, SMStates.BREAK, SMStates.LONGBREAK};

    @Override
    protected String getActivityMenuGroup() {
        return "Pomodori.WhatsNext";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_whats_next);

        // Same order as getScoreBreakdown: time, chain, punctuality, pauses.
        int[] breakDown = sm.getScoreBreakdown();
        ScoreCard card = (ScoreCard) findViewById(R.id.wn_score_card);
        // Cleared first, so the card shows only this session's four parts.
        card.clearScores();
        card.addPartialScore(getString(R.string.score_time_points), breakDown[0]);
        card.addPartialScore(getString(R.string.score_chain_points), breakDown[1]);
        card.addPartialScore(getString(R.string.score_accuracy_points), breakDown[2]);
        card.addPartialScore(getString(R.string.score_pauses_penalty_points), breakDown[3]);
        // Totalled only after all four parts are added.
        card.updateTotalScore();

        // The suggested state takes the main button; the other two follow in NEXT_STATES order.
        SMStates suggested = sm.suggestNextState();
        setStateButton(R.id.wnMainButton, suggested);
        // suggested must be one of NEXT_STATES. Otherwise three states pass the check and the
        // third overruns these two ids.
        int[] alternatives = {R.id.wnButton2, R.id.wnButton3};
        int next = 0;
        for (SMStates state : NEXT_STATES) {
            if (state != suggested) {
                setStateButton(alternatives[next++], state);
            }
        }

        findViewById(R.id.wnStopTracking).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tracking ends before going home, and finish keeps back from returning here.
                sm.stopTracking(true);
                startHomeActivity();
                finish();
            }
        });

        CheckBox trackExtendedTime = (CheckBox) findViewById(R.id.wn_message);
        if (sm.extendedMilisecs() > 0) {
            // Whole minutes rounded up, so any extended time reads at least 1 min.
            trackExtendedTime.setText(String.format(getString(R.string.wn_extended_time), (sm.extendedMilisecs() + 59999) / 60000));
            // The box starts from the stored choice. The listener is attached afterwards, so this
            // setChecked does not fire it.
            trackExtendedTime.setChecked(sm.getTrackExtendedTime());
            trackExtendedTime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                    sm.setTrackExtendedTime(isChecked);
                }
            });
        } else {
            // With no extended time there is nothing to choose, so the box is hidden.
            trackExtendedTime.setVisibility(View.GONE);
        }
    }

    /**
     * Labels the button for state and makes it start that state. Any state other than the two
     * breaks reads as a pomodoro.
     */
    private void setStateButton(int buttonId, final SMStates state) {
        Button button = (Button) findViewById(buttonId);
        switch (state) {
        case BREAK:
            button.setText(R.string.wn_take_break);
            break;
        case LONGBREAK:
            button.setText(R.string.wn_take_long_break);
            break;
        default:
            button.setText(R.string.wn_pomodori);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startState(state);
            }
        });
    }
}
