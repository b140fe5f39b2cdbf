/*
 * A statistics row with a large value, a title, a subtitle, an optional variation indicator and a
 * collapsible list of keyed subitems. setup inflates the layout and caches its views, and
 * add_subitem creates or updates child rows. ExpandToggleListener reads and writes
 * btn_expand_collapse, lyt_subitems, separator and expanded to show or hide those rows. The two
 * set_variation overloads turn either a percentage or a pair of values into a colored icon and a
 * rounded text.
 */
package com.caltevo.tomatina.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caltevo.tomatina.R;
import com.caltevo.widgets.AutoResizeTextView;

import java.util.HashMap;
import java.util.Map;

public class StatsDataExpandable extends LinearLayout {
    
    String TAG = "StatsDataExpandable";
    ImageButton btn_expand_collapse;
    
    private TextView tv_title;
    private TextView tv_subtitle;
    private AutoResizeTextView tv_value;
    private Context ctx;
    /**
     * Subitems are keyed here, so adding the same key again updates the existing row instead of
     * adding a second one; the display order follows the order in which rows were added to
     * lyt_subitems, not this map.
     */
    private Map<String, StatsDataExpandableSubItem> subitems = new HashMap<String, StatsDataExpandableSubItem>() ;
    LinearLayout lyt_subitems;
    View separator;
    
    /**
     * This flag is shared with ExpandToggleListener; false means the subitems are treated as
     * collapsed.
     */
    Boolean expanded = false;
    
    public StatsDataExpandable(Context c) {
        super(c);
        this.setup(c);
    }

    public StatsDataExpandable(Context c, AttributeSet attrs) {
        super(c, attrs);
        this.setup(c);
    }
    
    /**
     * Factory for rows built in code; both constructors run setup, so the views exist before the
     * setters are called.
     */
    public static StatsDataExpandable create(Context context,
            String value, String title, String subtitle)
    {
        StatsDataExpandable sde = new StatsDataExpandable(context);
        sde.set_value(value);
        sde.set_title(title);
        sde.set_subtitle(subtitle);
        
        return sde;
    }

    private void setup(Context c) {
        ctx = c;
        LayoutInflater inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.expandable_stat_data_screen_item, this, true); 
        tv_value = (AutoResizeTextView) findViewById(R.id.tv_data_value);
        tv_title = (TextView) findViewById(R.id.tv_data_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_data_subtitle);
        lyt_subitems = (LinearLayout) findViewById(R.id.vyt_subitems);
        separator = findViewById(R.id.separator);
        
        btn_expand_collapse = (ImageButton)findViewById(R.id.btn_expand);
        // Each instance gets its own listener, which holds a reference back to this view.
        btn_expand_collapse.setOnClickListener( new ExpandToggleListener(this) );
    }
    
    public StatsDataExpandableSubItem add_subitem(String key, String value, String subtitle) {
        Log.d(TAG, "Adding sub item");
        StatsDataExpandableSubItem item;
        
        // The expand button is made visible when the first subitem arrives; a row without subitems
        // leaves it as the layout sets it.
        if (subitems.isEmpty()) {
            btn_expand_collapse.setVisibility(View.VISIBLE);
        }

        // For an existing key only the value changes and the subtitle argument is ignored; a new
        // key becomes the title of the new subitem.
        if (subitems.containsKey(key)) {
            item = subitems.get(key);
            item.set_value(value);
        } else {
            item = StatsDataExpandableSubItem.create(ctx, value, key, subtitle);
            lyt_subitems.addView(item);
            subitems.put(key, item);
        }
       
        return item;
    }
    
    public StatsDataExpandableSubItem get_subitem(String key)
    {
        return subitems.get(key);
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
                
        // Values within 0.1 of zero count as no change: 0.05 is gray with the equal icon, while
        // 0.2 is green with the up icon.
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
        // The text drops the sign, since the color and icon carry the direction: 12.7 shows "12%"
        // (truncated), 3.14 shows "3.1%", and anything above 500 shows ">500%". String.format uses
        // the default locale for the decimal separator.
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
        // The variation view is made visible only once a variation has been set.
        tv_var.setVisibility(View.VISIBLE);
    }
    
    public void set_variation(float actual_v, float base_v)
    {
        float var_percent; 
        if (base_v != 0 )
        {
            // A percentage: actual 15 with base 10 gives 50, which shows "50%".
            var_percent = 100 * (actual_v - base_v) / base_v;
        } else
        {
            // With a zero base the 501 goes past the 500 cap, so the row shows ">500%" in green;
            // both zero is no change.
            var_percent = (actual_v == 0) ? 0 : 501;
        }

        set_variation(var_percent);
    }
}
