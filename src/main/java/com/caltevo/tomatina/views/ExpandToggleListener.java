/*
 * Toggles a StatsDataExpandable between collapsed and expanded when its button is clicked, writing
 * the package-private fields of that view directly.
 */
package com.caltevo.tomatina.views;

import android.view.View;

import com.caltevo.tomatina.R;

class ExpandToggleListener implements View.OnClickListener {
    final StatsDataExpandable expandable;
    
    ExpandToggleListener(StatsDataExpandable expand)
    {
        expandable = expand;
    }
    
    @Override
    public void onClick(View v) {
        // The expanded flag starts false, so the first click expands the view. GONE is used so
        // hidden subitems take no space. The flag must change together with the views to stay in
        // step with them.
        if (expandable.expanded)
        {
            expandable.lyt_subitems.setVisibility(View.GONE);
            expandable.separator.setVisibility(View.GONE);
            expandable.btn_expand_collapse.setBackgroundResource(R.drawable.ic_dots_vertical);
            expandable.expanded = false;
        } else
        {
            expandable.lyt_subitems.setVisibility(View.VISIBLE);
            expandable.separator.setVisibility(View.VISIBLE);
            expandable.btn_expand_collapse.setBackgroundResource(R.drawable.ic_dots_vertical_open);
            expandable.expanded = true;
        }
    }

}
