/*
 * Holds int constants naming layout resources, which Android's setContentView and
 * LayoutInflater.inflate accept to build a view tree. The class keeps no state and needs no call
 * order. Each field is a compile-time constant, so callers hold a copy of its value. These values
 * run in a separate range from R$id: abs__action_bar_home is 2130903040 here, while the smallest
 * R$id value is 2131099648.
 */
package com.caltevo.tomatina;

public final class R$layout {
    /**
     * The abs__ layouts take the lowest values in this class, 2130903040 to 2130903060, and sort
     * in the same order as they are declared.
     */
    public static final int abs__action_bar_home = 2130903040;
    public static final int abs__action_bar_tab = 2130903041;
    public static final int abs__action_bar_tab_bar_view = 2130903042;
    public static final int abs__action_bar_title_item = 2130903043;
    public static final int abs__action_menu_item_layout = 2130903044;
    public static final int abs__action_menu_layout = 2130903045;
    public static final int abs__action_mode_bar = 2130903046;
    public static final int abs__action_mode_close_item = 2130903047;
    public static final int abs__activity_chooser_view = 2130903048;
    public static final int abs__activity_chooser_view_list_item = 2130903049;
    public static final int abs__list_menu_item_checkbox = 2130903050;
    public static final int abs__list_menu_item_icon = 2130903051;
    public static final int abs__list_menu_item_radio = 2130903052;
    public static final int abs__popup_menu_item_layout = 2130903053;
    public static final int abs__screen_action_bar = 2130903054;
    public static final int abs__screen_action_bar_overlay = 2130903055;
    public static final int abs__screen_simple = 2130903056;
    public static final int abs__screen_simple_overlay_action_mode = 2130903057;
    public static final int abs__search_dropdown_item_icons_2line = 2130903058;
    public static final int abs__search_view = 2130903059;
    public static final int abs__simple_dropdown_hint = 2130903060;
    /**
     * The activity_ entries run consecutively from 2130903061 (activity_home) to 2130903065
     * (activity_whats_next).
     */
    public static final int activity_home = 2130903061;
    public static final int activity_statistics = 2130903062;
    public static final int activity_timer = 2130903063;
    public static final int activity_tutorial = 2130903064;
    public static final int activity_whats_next = 2130903065;
    public static final int credits_dialog = 2130903066;
    public static final int date_range_picker = 2130903067;
    public static final int sherlock_spinner_dropdown_item = 2130903068;
    public static final int sherlock_spinner_item = 2130903069;
    public static final int sliding_menu = 2130903070;
    /**
     * R$id declares the same name with a different value, 2131099758. An int typed field cannot
     * stop one from being passed where the other belongs.
     */
    public static final int slidingmenumain = 2130903071;
    public static final int spinner_item = 2130903072;
    /**
     * stats_data_expandable (2130903073) and stats_data_expandable_subitem (2130903074) are
     * separate layouts. Each must be inflated on its own.
     */
    public static final int stats_data_expandable = 2130903073;
    public static final int stats_data_expandable_subitem = 2130903074;
    public static final int today_info = 2130903075;
    public static final int tutorial_pomodoro_technique = 2130903076;
    public static final int tutorial_score = 2130903077;
    public static final int tutorial_user_iface = 2130903078;

    /**
     * The empty constructor exists only because the class can be instantiated, and all members are
     * static.
     */
    public R$layout() {
    }
}
