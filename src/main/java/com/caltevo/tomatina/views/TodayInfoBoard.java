/*
 * Shows today's counts on a board of text views. The attribute constructor inflates the layout and
 * finds each field, the setters write either plain counts or "count of target" text, and the score
 * view is revealed on its first use.
 */
package com.caltevo.tomatina.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevo.tomatina.R;

public class TodayInfoBoard extends LinearLayout {
    private TextView message;
    private TextView pomodoris;
    private TextView breaks;
    private TextView longBreaks;
    private TextView chainedPomodoris;
    private TextView score;

    /**
     * Needed to read the count-of-target format string.
     */
    private Context ctx;

    /**
     * Records whether the score view has been made visible, so its visibility is changed only
     * once.
     */
    private boolean score_en = false;

    public TodayInfoBoard(Context c) {
        super(c); }

    /**
     * This constructor, the one used when inflating from XML, inflates the board and finds every
     * text view that the setters write to.
     */
    public TodayInfoBoard(Context c, AttributeSet attrs) {
        super(c, attrs);
        ctx = c;
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.today_info_board, this, true); 
        
        message = (TextView) findViewById(R.id.infoBoardMessage);
        pomodoris = (TextView) findViewById(R.id.infoBoardPomodoris);
        breaks = (TextView) findViewById(R.id.infoBoardBreak);
        longBreaks = (TextView) findViewById(R.id.infoBoardLongBreak);
        chainedPomodoris = (TextView) findViewById(R.id.infoBoardChained);
        score = (TextView) findViewById(R.id.infoBoardScore);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setPomodoris( int count) {
        pomodoris.setText(String.valueOf(count));
    }

    public void setBreaks( int count) {
        breaks.setText(String.valueOf(count));
    }

    public void setLongBreaks( int count) {
        longBreaks.setText(String.valueOf(count));
    }

    public void setChainedPomodoris( int count ) {
        chainedPomodoris.setText(String.valueOf(count));
    }
    
    public void setChainedPomodoris( int count, int target_count ) {
        // The resource format takes the count and then the target as its two arguments.
        chainedPomodoris.setText(String.format(ctx.getString(R.string.today_7of12), count, target_count));
    }

    public void setScore( int count ) {
        
        // Either overload shows the score view the first time a score is set.
        if( !score_en ) {
            score_en = true;
            score.setVisibility(View.VISIBLE);
        }
        score.setText(String.valueOf(count));
    }
    
    public void setScore( int count, int target_score ) {
               
        // Calling the one-argument overload first makes the score visible; its plain number is
        // then replaced by the count-of-target text.
        setScore(count);
        score.setText(String.format(ctx.getString(R.string.today_7of12), count, target_score));
    }
}
