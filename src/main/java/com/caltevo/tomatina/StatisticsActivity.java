/*
 * Shows pomodoro, break and long-break statistics for a chosen date range and, for some ranges,
 * compares them with an earlier range. Picking a period in the spinner runs one of the set_* or
 * get_last_custom methods, which fill from_cal/to_cal, and for comparisons from_cal_vs/to_cal_vs,
 * set compare_stats, and then call show_stats. show_stats calls calculate_data_from_period to
 * query the data source with those fields, then redraws the score header and three expandable
 * sections. The calendar fields and compare_stats are shared state, so they must be set before
 * show_stats runs. The listener then writes the formatted range into the spinner's displayed item.
 */
package com.caltevo.tomatina;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.SubMenu;
import com.caltevo.tomatina.db.SessionsSetStats;
import com.caltevo.tomatina.db.TomatinaDataSource;
import com.caltevo.tomatina.views.StatsDataExpandable;
import com.caltevo.tomatina.views.StatsDataExpandableSubItem;
import com.caltevo.widgets.AutoResizeTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Builds on TomatinaBaseActivity, which supplies the subMenu field, the menu group hook and loadAd
 * used below.
 */
public class StatisticsActivity extends TomatinaBaseActivity {
	private static final String TAG = "Statistics";
	Spinner periodSpinner;
	ArrayAdapter periodSpinnerAdapter;
	/**
	 * Figures for the main range; onCreate sets an empty instance and each
	 * calculate_data_from_period call replaces it.
	 */
	SessionsSetStats stats;
	/**
	 * Figures for the comparison range, refreshed only while compare_stats is true, so they may
	 * belong to an earlier selection when it is false.
	 */
	SessionsSetStats stats_vs;
	/**
	 * Inclusive bounds of the main range: from_cal is set to 00:00:00 of its day and to_cal to
	 * 23:59:59. Both stay null until a set_* method runs.
	 */
	Calendar from_cal;
	Calendar to_cal;
	Calendar from_cal_vs;
	Calendar to_cal_vs;
	/**
	 * These start at the current time, so get_last_custom gives today's range until
	 * set_last_custom stores a custom one.
	 */
	Calendar from_cal_custom = Calendar.getInstance();
	Calendar to_cal_custom = Calendar.getInstance();
	/**
	 * Only set_today and set_this_week set this to true; it decides whether stats_vs is fetched
	 * and whether variations are drawn.
	 */
	boolean compare_stats = false;
	periodType period_type;

	
	/**
	 * Opens a fresh data source for each call and closes it after one or two queries, so no
	 * connection outlives a refresh.
	 */
	private void calculate_data_from_period() {
        TomatinaDataSource ds = new TomatinaDataSource(this);
        ds.open();
        stats = ds.getStats(from_cal, to_cal);
        if (compare_stats)
        	stats_vs = ds.getStats(from_cal_vs, to_cal_vs);
        ds.close();
	}
	
	/**
	 * Copies the stored custom dates into the existing to_cal/from_cal objects instead of
	 * replacing them. If these still alias the custom fields, each is simply set to its own date.
	 */
	final void get_last_custom() {
		to_cal.set(to_cal_custom.get(Calendar.YEAR), to_cal_custom.get(Calendar.MONTH), to_cal_custom.get(Calendar.DAY_OF_MONTH),
        		23, 59, 59);
		from_cal.set(from_cal_custom.get(Calendar.YEAR), from_cal_custom.get(Calendar.MONTH), from_cal_custom.get(Calendar.DAY_OF_MONTH),
        		0, 0, 0);
		compare_stats = false;
		show_stats(periodType.CUSTOM);
	}
	
	/**
	 * Stores references, not copies. The custom range survives because every other set_* method
	 * assigns new Calendar instances to from_cal/to_cal rather than changing the old ones. This
	 * runs no query and shows nothing.
	 */
	final void set_last_custom() {
		to_cal_custom = to_cal;
		from_cal_custom = from_cal;
		compare_stats = false;
	}
	
	/**
	 * Covers the first day of the current month through the end of today, with no comparison
	 * range.
	 */
	final void set_this_month() {
		to_cal = Calendar.getInstance();
        to_cal.set(to_cal.get(Calendar.YEAR), to_cal.get(Calendar.MONTH), to_cal.get(Calendar.DAY_OF_MONTH),
        		23, 59, 59);
        from_cal = Calendar.getInstance();
        // On the 17th this moves from_cal to the 1st of the same month; the time fields are zeroed
        // next.
        from_cal.set(Calendar.DAY_OF_MONTH, 1);
        from_cal.set(Calendar.HOUR_OF_DAY, 0);
        from_cal.set(Calendar.MINUTE, 0);
        from_cal.set(Calendar.SECOND, 0);
        compare_stats = false;
        show_stats(periodType.THIS_MONTH);
	}

	/**
	 * Sets the begin and end of the current week to current stats and begin and end of the previous week to stats_vs
	 */
	final void set_this_week() {
	    to_cal = Calendar.getInstance();
        to_cal.set(to_cal.get(Calendar.YEAR), to_cal.get(Calendar.MONTH), to_cal.get(Calendar.DAY_OF_MONTH),
        		23, 59, 59);

        from_cal = Calendar.getInstance();
        // clear() drops every field, milliseconds included, before the date is set. Example: on a
        // Thursday (DAY_OF_WEEK 5) with a Sunday-first locale (1), the offset is (7+5-1)%7 = 4
        // days back to Sunday. A Monday-first locale (2) gives (7+5-2)%7 = 3 days back to Monday.
        // On the first day itself the offset is 0.
        from_cal.clear();

        // The week starts on the default locale's first day of the week that holds to_cal, going
        // back as many days as to_cal is past it (into the previous month or year if need be).
        from_cal.set(to_cal.get(Calendar.YEAR), to_cal.get(Calendar.MONTH), to_cal.get(Calendar.DAY_OF_MONTH)
        		- (7 + to_cal.get(Calendar.DAY_OF_WEEK) - to_cal.getFirstDayOfWeek()) % 7);
        from_cal.set(Calendar.HOUR_OF_DAY, 0);
        from_cal.set(Calendar.MINUTE, 0);
        from_cal.set(Calendar.SECOND, 0);

        // The current week-to-date is compared with the matching span of the previous week.
        compare_stats = true;

        // to_cal_vs ends on the same weekday one week earlier, not at the end of that week. Both
        // ranges therefore cover the same number of days, for example Monday through Thursday
        // each.
        to_cal_vs = Calendar.getInstance();
        // Moving back 7 days lands in the previous week, whose start is found the same way.
        to_cal_vs.add(Calendar.DAY_OF_YEAR, -7);
        to_cal_vs.set(to_cal_vs.get(Calendar.YEAR), to_cal_vs.get(Calendar.MONTH), to_cal_vs.get(Calendar.DAY_OF_MONTH),
        		23, 59, 59);

        from_cal_vs = Calendar.getInstance();
        from_cal_vs.clear();

        from_cal_vs.set(to_cal_vs.get(Calendar.YEAR), to_cal_vs.get(Calendar.MONTH), to_cal_vs.get(Calendar.DAY_OF_MONTH)
        		- (7 + to_cal_vs.get(Calendar.DAY_OF_WEEK) - to_cal_vs.getFirstDayOfWeek()) % 7);
		from_cal_vs.set(Calendar.HOUR_OF_DAY, 0);
		from_cal_vs.set(Calendar.MINUTE, 0);
		from_cal_vs.set(Calendar.SECOND, 0);
		
		// Reached only after every bound and compare_stats are set, because show_stats queries
		// them at once.
		show_stats(periodType.THIS_WEEK);
	}
	
	/**
	 * Sets today events to stats, and yesterday to stats_vs
	 */
	final void set_today() {
		// Compares the whole of today, through 23:59:59, with the whole of yesterday.
		Log.d(TAG, "Setting period to today");
        from_cal = Calendar.getInstance();

        from_cal.set(from_cal.get(Calendar.YEAR), from_cal.get(Calendar.MONTH), from_cal.get(Calendar.DAY_OF_MONTH),
        		0, 0, 0);
        
        to_cal = Calendar.getInstance();
        to_cal.set(to_cal.get(Calendar.YEAR), to_cal.get(Calendar.MONTH), to_cal.get(Calendar.DAY_OF_MONTH),
        		23, 59, 59);
        
        compare_stats = true;
        from_cal_vs = Calendar.getInstance();
        // add() on DAY_OF_YEAR carries into the month and year, so on January 1 this lands on
        // December 31 of the previous year.
        from_cal_vs.add(Calendar.DAY_OF_YEAR, -1);
        from_cal_vs.set(from_cal_vs.get(Calendar.YEAR), from_cal_vs.get(Calendar.MONTH), from_cal_vs.get(Calendar.DAY_OF_MONTH),
        		0, 0, 0);
        
        to_cal_vs = Calendar.getInstance();
        to_cal_vs.add(Calendar.DAY_OF_YEAR, -1);
        to_cal_vs.set(to_cal_vs.get(Calendar.YEAR), to_cal_vs.get(Calendar.MONTH), to_cal_vs.get(Calendar.DAY_OF_MONTH),
        		23, 59, 59);
        
        show_stats(periodType.TODAY);
	}

	/**
	 * Covers all of yesterday, from 00:00:00 to 23:59:59, with no comparison range.
	 */
	final void set_yesterday() {
		Log.d(TAG, "Setting period to yesterday");
        from_cal = Calendar.getInstance();
		
        from_cal.add(Calendar.DAY_OF_YEAR, -1);
		from_cal.set(from_cal.get(Calendar.YEAR), from_cal.get(Calendar.MONTH), from_cal.get(Calendar.DAY_OF_MONTH),
        		0, 0, 0);
        
        to_cal = Calendar.getInstance();
        to_cal.add(Calendar.DAY_OF_YEAR, -1);
        to_cal.set(to_cal.get(Calendar.YEAR), to_cal.get(Calendar.MONTH), to_cal.get(Calendar.DAY_OF_MONTH),
        		23, 59, 59);
        
        compare_stats = false;
        show_stats(periodType.YESTERDAY);
	}
	
	/**
	 * Returns the percent change from value_vs to value. Example: 15 against 10 gives 100*(5/10) =
	 * 50.0, and 5 against 10 gives -50.0. Equal inputs, including both zero, give 0. A nonzero
	 * value against zero gives the marker 501, which set_points_variation shows as ">500%".
	 */
	public float calc_variation(double value, double value_vs) {
		float variation;
		if (value_vs == value)
			variation = 0.0f;
		else
			if (value_vs == 0)
				variation = 501.0f;
			else
				variation = 100.0f * (float)((value - value_vs)/value_vs);
		Log.d(TAG, "Current: "+String.valueOf(value)+" - Previous: "+String.valueOf(value_vs)+" - variation: "+String.valueOf(variation));
		return variation;
	}
	
	/**
	 * Widens to double so that long counts and times follow the same rules.
	 */
	public float calc_variation(long value, long value_vs) {
		return calc_variation((double)value, (double)value_vs);
	}
	
	public float calc_variation(float value, float value_vs) {
		return calc_variation((double)value,(double)value_vs);
	}
	
	/**
	 * Records the period type, fetches the data, updates the score header and then rebuilds the
	 * section list. The stats query must come first because every view below reads stats and
	 * stats_vs.
	 */
	final void show_stats(periodType type)
	{
		period_type = type;
		calculate_data_from_period();
		
		TextView points_variation = (TextView) findViewById(R.id.text_total_points_variation);
		TextView points_variation_period = (TextView) findViewById(R.id.text_total_points_variation_period);
		Resources r = getResources();
		Log.d(TAG, "Current stats: "+stats.get_stats_string());
		// The percentage and its period label appear only for comparison periods with a non-NaN
		// total-score change; every other path hides both.
		if (compare_stats) {
			Log.d(TAG, "Previous stats: "+stats_vs.get_stats_string());
			float var = calc_variation(stats.get_total_score(), stats_vs.get_total_score());
			if (!Double.isNaN(var)) {
				points_variation_period.setVisibility(View.VISIBLE);
				set_points_variation(var);
				
				// Each comparison period gets its own label; any other period type hides both the
				// label and the percentage.
				switch (period_type) {
				case TODAY:
					points_variation_period.setText(r.getString(R.string.stats_stratus_today));
					break;
				case THIS_MONTH:
					points_variation_period.setText(r.getString(R.string.stats_stratus_month));
					break;
				case THIS_WEEK:
					points_variation_period.setText(r.getString(R.string.stats_stratus_week));
					break;
				default:
					points_variation_period.setVisibility(View.GONE);
					points_variation.setVisibility(View.GONE);
					break;
				}
			}
			else {
				points_variation_period.setVisibility(View.GONE);
				points_variation.setVisibility(View.GONE);
			}
		}
		else {
			points_variation_period.setVisibility(View.GONE);
			points_variation.setVisibility(View.GONE);
		}
		
        AutoResizeTextView total_score = (AutoResizeTextView) findViewById(R.id.text_total_points);
        // The total score is shown for every period, compared or not.
        total_score.setText(String.valueOf(stats.get_total_score()));
		
		LinearLayout ll = ((LinearLayout) findViewById(R.id.stats_layout));
		// Clearing first means repeated selections replace the sections instead of adding more
		// below them.
		ll.removeAllViews();

		// The header shows the session count, the name and the total time in minutes, with
		// milliseconds divided by 60000; for example, 1,500,000 ms shows as 25.0.
		StatsDataExpandable pomodori_stats = StatsDataExpandable.create(this, String.valueOf(stats.get_pomodori_sessions()), r.getString(R.string.stats_name_pomodoris),
				String.format(getResources().getString(R.string.stats_pomodoris_total_time),(float)stats.get_pomodoris_time()/60000.0f));
		if (compare_stats)
			pomodori_stats.set_variation(calc_variation(stats.get_pomodoris_time(), stats_vs.get_pomodoris_time()));
		
		// Sub-items are added only when at least one session exists, which also keeps the paused
		// percentage below from dividing by zero.
		if (stats.get_pomodori_sessions() > 0) {
			StatsDataExpandableSubItem se = pomodori_stats.add_subitem(r.getString(R.string.stats_pomodori_points_total), String.format("%d", stats.get_pomodoris_score()), r.getString(R.string.stats_score_suffix_points));
			if (compare_stats)
				se.set_variation(calc_variation(stats.get_pomodoris_score(), stats_vs.get_pomodoris_score()));
			
			se = pomodori_stats.add_subitem(r.getString(R.string.stats_pomodori_points_avg), String.format("%.1f", stats.get_pomodoris_score_avg()), r.getString(R.string.stats_score_suffix_points));
			if (compare_stats)
				se.set_variation(calc_variation(stats.get_pomodoris_score_avg(), stats_vs.get_pomodoris_score_avg()));
			
			se = pomodori_stats.add_subitem(r.getString(R.string.stats_pomodori_length_avg), String.format("%.1f", (float)stats.get_pomodori_length_avg()/60000.0f), r.getString(R.string.stats_score_suffix_minutes));
			if (compare_stats)
				se.set_variation(calc_variation(stats.get_pomodori_length_avg(), stats_vs.get_pomodori_length_avg()));
			
			if (stats.get_paused_pomodoris() > 0) {
				// The paused share is paused sessions over all sessions; for example, 3 of 12
				// gives "25.0%". No variation is attached to it.
				pomodori_stats.add_subitem(r.getString(R.string.stats_paused), String.format("%.1f%%",(float)stats.get_paused_pomodoris() * 100.0 / stats.get_pomodori_sessions()), "");

				// The float cast happens before the division, so 90,000 ms gives 1.5 minutes
				// rather than a truncated 1.
				se = pomodori_stats.add_subitem(r.getString(R.string.stats_average_pause), String.format("%.1f",(float)stats.get_pomodori_pause_average_length() / 60000), r.getString(R.string.stats_score_suffix_minutes));
				if (compare_stats)
					se.set_variation(calc_variation(stats.get_pomodori_pause_average_length(), stats_vs.get_pomodori_pause_average_length()));
			}
		}
		ll.addView(pomodori_stats);
		
		// Breaks use the same layout and rules as the pomodoro section: a header with total time,
		// then score, average and pause items only when sessions exist.
		StatsDataExpandable breaks_stats = StatsDataExpandable.create(this, String.valueOf(stats.get_break_sessions()), r.getString(R.string.stats_name_breaks),
				String.format(getResources().getString(R.string.stats_pomodoris_total_time),(float)stats.get_breaks_time()/60000.0f));
		if (compare_stats)
			breaks_stats.set_variation(calc_variation(stats.get_breaks_time(), stats_vs.get_breaks_time()));
		
		if (stats.get_break_sessions() > 0) {
			StatsDataExpandableSubItem se = breaks_stats.add_subitem(r.getString(R.string.stats_pomodori_points_total), String.format("%d", stats.get_breaks_score()), r.getString(R.string.stats_score_suffix_points));
			if (compare_stats)
				se.set_variation(calc_variation(stats.get_breaks_score(), stats_vs.get_breaks_score()));
			
			se = breaks_stats.add_subitem(r.getString(R.string.stats_pomodori_points_avg), String.format("%.1f", stats.get_breaks_score_avg()), r.getString(R.string.stats_score_suffix_points));
			if (compare_stats)
				se.set_variation(calc_variation(stats.get_breaks_score_avg(), stats_vs.get_breaks_score_avg()));
			
			se = breaks_stats.add_subitem(r.getString(R.string.stats_pomodori_length_avg), String.format("%.1f", (float)stats.get_break_length_avg()/60000.0f), r.getString(R.string.stats_score_suffix_minutes));
			if (compare_stats)
				se.set_variation(calc_variation(stats.get_break_length_avg(), stats_vs.get_break_length_avg()));

			if (stats.get_paused_breaks() > 0) {
				breaks_stats.add_subitem(r.getString(R.string.stats_paused), String.format("%.1f%%",(float)stats.get_paused_breaks() * 100.0 / stats.get_break_sessions()), "");

				se = breaks_stats.add_subitem(r.getString(R.string.stats_average_pause), String.format("%.1f",(float)stats.get_break_pause_average_length() / 60000), r.getString(R.string.stats_score_suffix_minutes));
				if (compare_stats)
					se.set_variation(calc_variation(stats.get_break_pause_average_length(), stats_vs.get_break_pause_average_length()));
			}
		}
		ll.addView(breaks_stats);

		// Long breaks repeat that structure with their own counters.
		StatsDataExpandable long_breaks_stats = StatsDataExpandable.create(this, String.valueOf(stats.get_longbreak_sessions()), r.getString(R.string.stats_name_longbreaks),
				String.format(getResources().getString(R.string.stats_pomodoris_total_time),(float)stats.get_longbreaks_time()/60000.0f));
		if (compare_stats)
			long_breaks_stats.set_variation(calc_variation(stats.get_longbreaks_time(), stats_vs.get_longbreaks_time()));
		
		if (stats.get_longbreak_sessions() > 0) {
			StatsDataExpandableSubItem se = long_breaks_stats.add_subitem(r.getString(R.string.stats_pomodori_points_total), String.format("%d", stats.get_longbreaks_score()), r.getString(R.string.stats_score_suffix_points));
			if (compare_stats)
				se.set_variation(calc_variation(stats.get_longbreaks_score(), stats_vs.get_longbreaks_score()));
			
			se = long_breaks_stats.add_subitem(r.getString(R.string.stats_pomodori_points_avg), String.format("%.1f", stats.get_longbreaks_score_avg()), r.getString(R.string.stats_score_suffix_points));
			if (compare_stats)
				se.set_variation(calc_variation(stats.get_longbreaks_score_avg(), stats_vs.get_longbreaks_score_avg()));
			
			se = long_breaks_stats.add_subitem(r.getString(R.string.stats_pomodori_length_avg), String.format("%.1f", (float)stats.get_longbreak_length_avg()/60000.0f), r.getString(R.string.stats_score_suffix_minutes));
			if (compare_stats)
				se.set_variation(calc_variation(stats.get_longbreak_length_avg(), stats_vs.get_longbreak_length_avg()));

			if (stats.get_paused_longbreaks() > 0) {
				long_breaks_stats.add_subitem(r.getString(R.string.stats_paused), String.format("%.1f%%",(float)stats.get_paused_longbreaks() * 100.0 / stats.get_longbreak_sessions()), "");
				
				se = long_breaks_stats.add_subitem(r.getString(R.string.stats_average_pause), String.format("%.1f",(float)stats.get_longbreak_pause_average_length() / 60000), r.getString(R.string.stats_score_suffix_minutes));
				if (compare_stats)
					se.set_variation(calc_variation(stats.get_longbreak_pause_average_length(), stats_vs.get_longbreak_pause_average_length()));
			}
		}
		ll.addView(long_breaks_stats);
	}

	/**
	 * Replaces the contents of the base class's submenu, when it exists, with the statistics menu;
	 * clear() first stops items from doubling on repeated calls.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		
		if (subMenu != null) {
			SubMenu m = subMenu.getSubMenu();
			m.clear();
	    	this.getSupportMenuInflater().inflate(R.menu.menu_stats, m);
		}
		return true;
	}

	@Override
	protected String getActivityMenuGroup() {
		// The key the base class uses to group this activity's menu entries.
		return "Statistics.Home";
	}

	/**
	 * Colour and arrow show the sign, and the text shows only the magnitude. Changes within ±0.1
	 * count as no change. Example: -12.7 shows "12%" in the negative colour, 3.4 shows "3.4%" in
	 * the positive colour, and 501 shows ">500%".
	 */
	public void set_points_variation(float value) {
		if (Double.isNaN(value))
			return;
		
		TextView pv = (TextView) findViewById(R.id.text_total_points_variation);
    	Resources r = getResources();

    	if (value > 0.1) {
			pv.setTextColor(r.getColor(R.color.variation_positive));
			pv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.positive_variation, 0);
    	}
    	else
    		if (value < -0.1) {
    			pv.setTextColor(r.getColor(R.color.variation_negative));
    			pv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.negative_variation, 0);
    		}
    		else {
    			pv.setTextColor(r.getColor(R.color.variation_zero));
    			pv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.zero_variation, 0);
    		}
    	
    	float abs_value = Math.abs(value);
    	// Above 9 the value is truncated to a whole number; at or below 9 it keeps one decimal.
    	if (abs_value > 500)
    		pv.setText(">500%");
    	else {
    		if (abs_value > 9)
    			pv.setText(String.format("%d%%", (int)abs_value));
    		else
    			pv.setText(String.format("%.1f%%", abs_value));
    	}
    	pv.setVisibility(View.VISIBLE);
	}

    /**
     * Spinner positions follow the order of stats_period_array, and PeriodSelectedListener maps
     * those positions by index, so both must change together.
     */
    protected void setupUI() {
    	periodSpinner = (Spinner) findViewById(R.id.spinner_stat_period);

    	List<String> periodsList = new ArrayList<String>();
    	String[] periods = getResources().getStringArray(R.array.stats_period_array);
    	for (String period : periods)
    		periodsList.add(period);

    	periodSpinnerAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, periodsList);
    	periodSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    	periodSpinner.setAdapter(periodSpinnerAdapter);
    	
    	periodSpinner.setOnItemSelectedListener(new PeriodSelectedListener(this));

    	// loadAd comes from the base activity.
    	loadAd();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.stats_main);
    	// Gives show_stats-free code an empty stats object before the first period selection runs
    	// a query.
    	stats = new SessionsSetStats();
    	setupUI();
    }
    
    /**
     * Pre-fills both pickers from from_cal/to_cal, so a period must already be set. Only a
     * positive button is set; dismissing the dialog any other way runs no code here.
     */
    public void showDatePicker() {
    	View dialogview = getLayoutInflater().inflate(R.layout.stats_date_dialog, null);
        DatePicker fromPicker = (DatePicker) dialogview.findViewById(R.id.stats_dialog_date_from);
        
        fromPicker.updateDate(from_cal.get(Calendar.YEAR), from_cal.get(Calendar.MONTH), from_cal.get(Calendar.DAY_OF_MONTH));
        DatePicker toPicker = (DatePicker) dialogview.findViewById(R.id.stats_dialog_date_to);
        toPicker.updateDate(to_cal.get(Calendar.YEAR), to_cal.get(Calendar.MONTH), to_cal.get(Calendar.DAY_OF_MONTH));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(dialogview);
		builder.setTitle(getResources().getString(R.string.stats_dialog_title));
		
		builder.setPositiveButton(getResources().getString(R.string.dialog_ok),new CustomDateRangeListener(this, fromPicker, toPicker));
		
		AlertDialog dialog = builder.create();
		dialog.show();
    }
    
    /**
     * Returns one date when both bounds fall on the same calendar day, and "from - to" otherwise,
     * in the device's short date format. The caller shows the text; this method changes nothing.
     */
    final String update_date_range_text() {
    	java.text.DateFormat df = android.text.format.DateFormat.getDateFormat(this);
		
		String date_range;
		if ((from_cal.get(Calendar.YEAR) == to_cal.get(Calendar.YEAR)) &&
			(from_cal.get(Calendar.MONTH) == to_cal.get(Calendar.MONTH)) &&
			(from_cal.get(Calendar.DAY_OF_MONTH) == to_cal.get(Calendar.DAY_OF_MONTH)))
			date_range = df.format(from_cal.getTime());
		else
			date_range = df.format(from_cal.getTime())+" - "+df.format(to_cal.getTime());

		return date_range;
    }

	public static class PeriodSelectedListener implements
			AdapterView.OnItemSelectedListener {
		/**
		 * Holds the activity so that selections can call its period methods and read its calendar
		 * fields.
		 */
		final StatisticsActivity statisticsActivity;
		
		public PeriodSelectedListener(StatisticsActivity s) {
			statisticsActivity = s;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			// Indexes follow the string-array order set in setupUI: today, yesterday, this week,
			// this month, custom picker, last custom.
			switch (pos) {
			case 0:
				statisticsActivity.set_today();
				break;
			case 1:
				statisticsActivity.set_yesterday();
				break;
			case 2:
				statisticsActivity.set_this_week();
				break;
			case 3:
				statisticsActivity.set_this_month();
				break;
			case 4:
				// Only opens the dialog, which is not modal, so the logging and range text below
				// still use the previously selected range.
				statisticsActivity.showDatePicker();
				break;
			case 5:
				statisticsActivity.get_last_custom();
				break;
			}
	        // After logging the bounds, the code replaces the text of the spinner's displayed item
	        // (child 0) with the date range.
	        Log.d(TAG, "Stats date From: "+ statisticsActivity.from_cal.getTime().toString());
	        Log.d(TAG, "Stats date To: "+ statisticsActivity.to_cal.getTime().toString());
	        if (statisticsActivity.compare_stats) {
	            Log.d(TAG, "Stats vs date From: "+ statisticsActivity.from_cal_vs.getTime().toString());
	            Log.d(TAG, "Stats vs date To: "+ statisticsActivity.to_cal_vs.getTime().toString());
	        }
			((TextView)parent.getChildAt(0)).setText(statisticsActivity.update_date_range_text());
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			Log.d(TAG, "Nothing selected");
		}
	}

	/**
	 * show_stats stores one of these values to pick the comparison label.
	 */
	public enum periodType {TODAY, YESTERDAY, THIS_WEEK, THIS_MONTH, CUSTOM}
    
}
