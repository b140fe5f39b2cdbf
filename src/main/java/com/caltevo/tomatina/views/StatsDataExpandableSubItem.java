/*
 * One child row of a StatsDataExpandable, with a value, a title, a subtitle and an optional
 * variation indicator; it uses the same variation thresholds and formatting as the parent row.
 */
package com.caltevo.tomatina.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevo.tomatina.R;
import com.caltevo.widgets.AutoResizeTextView;

public class StatsDataExpandableSubItem extends LinearLayout {
    
    private TextView tv_title;
    private TextView tv_subtitle;
    private AutoResizeTextView tv_value;
    
    public StatsDataExpandableSubItem(Context c) {
        super(c);
        this.setup(c);
    }

    public StatsDataExpandableSubItem(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.setup(c);
    }
    
    /**
     * StatsDataExpandable.add_subitem uses this factory and passes the subitem key as the title.
     */
    public static StatsDataExpandableSubItem create(Context context,
            String value, String title, String subtitle)
    {
        // The setters run right after construction, so setup has already found the three text
        // views.
        StatsDataExpandableSubItem sdsi = new StatsDataExpandableSubItem(context);
        sdsi.set_value(value);
        sdsi.set_title(title);
        sdsi.set_subtitle(subtitle);
        
        return sdsi;
    }

    /**
     * Unlike the parent, this keeps no context and wires no click listener; it only inflates the
     * subitem layout and finds its text views.
     */
    private void setup(Context c) {
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.expandable_stat_data_screen_subitem, this, true); 
        tv_value = (AutoResizeTextView) findViewById(R.id.tv_data_value);
        tv_title = (TextView) findViewById(R.id.tv_data_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_data_subtitle);
    }
    
    
    /**
     * Set the subtitle (small text below the title)
     * 
     * @param _subtitle
     */
    public void set_subtitle(String _subtitle) {
        tv_subtitle.setText(_subtitle);
    }
    
    /**
     * Set the main title
     * 
     * @param _title
     */
    public void set_title(String _title) {
        tv_title.setText(_title);
    }
    
    /**
     * Set the main value (the bold text that is displayed in the control)
     * @param _value
     */
    public void set_value(String _value) {
        tv_value.setText(_value);
    }
    
    /**
     * Set the variation percent in relation with the reference
     */
    public void set_variation( float var_percent ) {
        TextView tv_var = (TextView) findViewById(R.id.tv_data_variation);
                
        // Thresholds of plus or minus 0.1 separate change from no change: -0.3 is red with the
        // down icon, while 0.1 itself is gray.
        if (var_percent > 0.1)
        {
            tv_var.setTextColor(getResources().getColor(R.color.Green));
            tv_var.setCompoundDrawablesWithIntrinsicBounds(R.drawable.average_up, 0, 0, 0);
        } else if (var_percent < -0.1)
        {
            tv_var.setTextColor(getResources().getColor(R.color.Red));
            tv_var.setCompoundDrawablesWithIntrinsicBounds(R.drawable.average_down, 0, 0, 0);
        } else {
            tv_var.setTextColor(getResources().getColor(R.color.Gray));
            tv_var.setCompoundDrawablesWithIntrinsicBounds(R.drawable.average_equal, 0, 0, 0);
        }
        // Only the magnitude is printed: -20 shows "20%" in red, -600 shows ">500%", and 9 shows
        // "9.0%", since only values above 9 drop the decimal.
        float var_abs = Math.abs(var_percent);
        if ( var_abs > 500 )
        {
            tv_var.setText(">500%");
        } else if ( var_abs > 9 )
        {
            tv_var.setText(String.format("%d%%", (int)var_abs));
        } else
        {
            tv_var.setText(String.format("%.1f%%", var_abs));
        }
        // The variation view appears only after set_variation has run.
        tv_var.setVisibility(View.VISIBLE);
    }
    
    /**
     * Converts two raw values into a percentage and reuses the float overload for the color, icon
     * and text.
     */
    public void set_variation(float actual_v, float base_v)
    {
        float var_percent; 
        if (base_v != 0 )
        {
            // Gives a percentage, e.g. actual 8 and base 10 give -20, which shows "20%" in red.
            var_percent = 100 * (actual_v - base_v) / base_v;
        } else
        {
            // A zero base is forced past the 500 cap so ">500%" is shown; both zero is no change.
            var_percent = (actual_v == 0) ? 0 : 501;
        }

        set_variation(var_percent);
    }
}
