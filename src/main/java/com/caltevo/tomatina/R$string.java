/*
 * Holds int constants naming string resources, which Android's Context.getString and
 * Resources.getString resolve to locale-specific text. The class keeps no state and needs no call
 * order. Every field is a literal compile-time constant, so the classes that read it hold copies
 * of its value. Fields are grouped by name prefix, but their values are not sorted, so no code can
 * step through them as a range.
 */
package com.caltevo.tomatina;

public final class R$string {

    /**
     * In this group, about_dlg_version (2131427425) and about_dlg_by (2131427426) are declared
     * last but carry the lowest values. The other entries run from 2131427427 to 2131427437.
     */
    public static final int about_dlg_acknowledgements = 2131427427;
    public static final int about_dlg_acknowledgements_desc = 2131427428;
    public static final int about_dlg_ack_sherlock = 2131427429;
    public static final int about_dlg_ack_Lobster = 2131427430;
    public static final int about_dlg_ack_pomodori = 2131427431;
    public static final int about_dlg_ack_settings = 2131427432;
    public static final int about_dlg_ack_coffee = 2131427433;
    public static final int about_dlg_ack_walking = 2131427434;
    public static final int about_dlg_ack_chain = 2131427435;
    public static final int about_dlg_ack_scorebox = 2131427436;
    public static final int about_dlg_ack_mortarboard = 2131427437;
    public static final int about_dlg_by = 2131427426;
    public static final int about_dlg_version = 2131427425;
    /**
     * The abs__ strings start at 2131427328, the lowest value in the class. Within this group,
     * abs__searchview_description_search is 2131427336 while the query entry declared just above
     * it is 2131427337.
     */
    public static final int abs__action_bar_home_description = 2131427328;
    public static final int abs__action_bar_up_description = 2131427329;
    public static final int abs__action_menu_overflow_description = 2131427330;
    public static final int abs__action_mode_done = 2131427331;
    public static final int abs__activity_chooser_view_see_all = 2131427332;
    public static final int abs__activitychooserview_choose_application = 2131427333;
    public static final int abs__searchview_description_clear = 2131427338;
    public static final int abs__searchview_description_query = 2131427337;
    public static final int abs__searchview_description_search = 2131427336;
    public static final int abs__searchview_description_submit = 2131427339;
    public static final int abs__searchview_description_voice = 2131427340;
    public static final int abs__shareactionprovider_share_with = 2131427334;
    public static final int abs__shareactionprovider_share_with_application = 2131427335;
    /**
     * For the three timer titles, the pomodori title (2131427381) is listed last but has the
     * lowest value of the three.
     */
    public static final int activity_title_timer_break = 2131427382;
    public static final int activity_title_timer_long_break = 2131427383;
    public static final int activity_title_timer_pomodori = 2131427381;
    /**
     * ad_unit_id and ga_trackingId, further down, identify string resources and are not the texts
     * themselves. Code needing the actual id text must resolve them with getString.
     */
    public static final int ad_unit_id = 2131427369;
    public static final int app_name = 2131427341;
    /**
     * auth_client_using_bad_version_title (2131427362) is declared last among the auth_client_
     * strings, yet has the lowest value in the group.
     */
    public static final int auth_client_needs_enabling_title = 2131427363;
    public static final int auth_client_needs_installation_title = 2131427364;
    public static final int auth_client_needs_update_title = 2131427365;
    public static final int auth_client_play_services_err_notification_msg = 2131427366;
    public static final int auth_client_requested_by_msg = 2131427367;
    public static final int auth_client_using_bad_version_title = 2131427362;
    /**
     * The btn_ strings are listed alphabetically. Their values run from 2131427384 (btn_set) to
     * 2131427395 (btn_close_tut) in a different order.
     */
    public static final int btn_break = 2131427390;
    public static final int btn_cancel = 2131427386;
    public static final int btn_close_tut = 2131427395;
    public static final int btn_done = 2131427387;
    public static final int btn_long_break = 2131427391;
    public static final int btn_pause = 2131427388;
    public static final int btn_pomodori = 2131427392;
    public static final int btn_resume = 2131427389;
    public static final int btn_set = 2131427384;
    public static final int btn_skip_tut = 2131427394;
    public static final int btn_start = 2131427385;
    public static final int btn_stop_tracking = 2131427393;
    /**
     * The common_google_play_services_ entries are declared alphabetically over the range
     * 2131427342 to 2131427359. The install title is the lowest and the update button is the
     * highest.
     */
    public static final int common_google_play_services_enable_button = 2131427348;
    public static final int common_google_play_services_enable_text = 2131427347;
    public static final int common_google_play_services_enable_title = 2131427346;
    public static final int common_google_play_services_install_button = 2131427345;
    public static final int common_google_play_services_install_text_phone = 2131427343;
    public static final int common_google_play_services_install_text_tablet = 2131427344;
    public static final int common_google_play_services_install_title = 2131427342;
    public static final int common_google_play_services_invalid_account_text = 2131427354;
    public static final int common_google_play_services_invalid_account_title = 2131427353;
    public static final int common_google_play_services_network_error_text = 2131427352;
    public static final int common_google_play_services_network_error_title = 2131427351;
    public static final int common_google_play_services_unknown_issue = 2131427355;
    public static final int common_google_play_services_unsupported_date_text = 2131427358;
    public static final int common_google_play_services_unsupported_text = 2131427357;
    public static final int common_google_play_services_unsupported_title = 2131427356;
    public static final int common_google_play_services_update_button = 2131427359;
    public static final int common_google_play_services_update_text = 2131427350;
    public static final int common_google_play_services_update_title = 2131427349;
    public static final int common_signin_button_text = 2131427360;
    public static final int common_signin_button_text_long = 2131427361;
    /**
     * The date range picker strings run from 2131427462 (title) to 2131427464 (end), reversed from
     * the order they are declared in.
     */
    public static final int date_range_picker_end = 2131427464;
    public static final int date_range_picker_start = 2131427463;
    public static final int date_range_picker_title = 2131427462;
    /**
     * elapsed_zero (2131427375) and elapsed_time (2131427376) are different strings. Using the
     * wrong one compiles but shows the wrong text.
     */
    public static final int elapsed_time = 2131427376;
    public static final int elapsed_zero = 2131427375;
    public static final int ga_trackingId = 2131427368;
    public static final int menu_title_credits = 2131427371;
    public static final int menu_title_settings = 2131427370;
    public static final int menu_title_tutorial = 2131427372;
    /**
     * Each notification state has a title and a content text, plus a pause variant of both. For
     * pomodori these are title 2131427411, content 2131427412, pause title 2131427413 and pause
     * content 2131427414.
     */
    public static final int notification_extended_content_text = 2131427424;
    public static final int notification_extended_title = 2131427423;
    public static final int notification_ongoing_break_content_text = 2131427416;
    public static final int notification_ongoing_break_pause_content_text = 2131427418;
    public static final int notification_ongoing_break_pause_title = 2131427417;
    public static final int notification_ongoing_break_title = 2131427415;
    public static final int notification_ongoing_long_break_content_text = 2131427420;
    public static final int notification_ongoing_long_break_pause_content_text = 2131427422;
    public static final int notification_ongoing_long_break_pause_title = 2131427421;
    public static final int notification_ongoing_long_break_title = 2131427419;
    public static final int notification_ongoing_pomodori_content_text = 2131427412;
    public static final int notification_ongoing_pomodori_pause_content_text = 2131427414;
    public static final int notification_ongoing_pomodori_pause_title = 2131427413;
    public static final int notification_ongoing_pomodori_title = 2131427411;
    /**
     * pref_default_ entries identify string resources. Once resolved through getString they yield
     * text, so any numeric default has to be parsed after lookup.
     */
    public static final int pref_default_break_length = 2131427487;
    public static final int pref_default_long_break_iteration = 2131427493;
    public static final int pref_default_long_break_length = 2131427489;
    public static final int pref_default_pomodori_length = 2131427485;
    public static final int pref_description_change_state_notifications = 2131427496;
    public static final int pref_description_long_break_iteration = 2131427491;
    public static final int pref_description_vibrate = 2131427500;
    public static final int pref_dial_msg_long_break_iteration = 2131427492;
    /**
     * The autosnooze period default, at 2131427505, is a string resource like the other defaults.
     */
    public static final int pref_ext_time_autosnooze_desc = 2131427503;
    public static final int pref_ext_time_autosnooze_period_default = 2131427505;
    public static final int pref_ext_time_autosnooze_period_title = 2131427504;
    public static final int pref_ext_time_autosnooze_title = 2131427502;
    public static final int pref_full_screen_description = 2131427482;
    public static final int pref_full_screen_title = 2131427481;
    public static final int pref_header_extended_time = 2131427501;
    public static final int pref_header_general = 2131427480;
    public static final int pref_header_notifications = 2131427494;
    public static final int pref_header_pomodori = 2131427483;
    /**
     * The pref_key_ constants are resource ids. The key string used for stored preferences is the
     * resolved text, so a lookup keyed by the int itself would not match an entry saved under the
     * text.
     */
    public static final int pref_key_break_length_minutes = 2131427508;
    public static final int pref_key_extendedtime_autosnooze = 2131427513;
    public static final int pref_key_extendedtime_autosnooze_period = 2131427514;
    public static final int pref_key_extendedtime_autosnooze_ringtone = 2131427515;
    public static final int pref_key_extendedtime_autosnooze_vibrate = 2131427516;
    public static final int pref_key_full_screen = 2131427506;
    public static final int pref_key_long_break_iteration = 2131427510;
    public static final int pref_key_long_break_length_minutes = 2131427509;
    public static final int pref_key_notifications_change_state_ringtone = 2131427511;
    public static final int pref_key_notifications_change_state_vibrate = 2131427512;
    public static final int pref_key_pomodori_length_minutes = 2131427507;
    public static final int pref_on_change_state_silent = 2131427498;
    public static final int pref_title_break_length = 2131427486;
    public static final int pref_title_change_state_notifications = 2131427495;
    public static final int pref_title_long_break_iteration = 2131427490;
    public static final int pref_title_long_break_length = 2131427488;
    public static final int pref_title_pomodori_length = 2131427484;
    public static final int pref_title_ringtone = 2131427497;
    public static final int pref_title_vibrate = 2131427499;
    /**
     * The score_ labels are declared alphabetically, but time points (2131427438) has the lowest
     * value and pauses penalty (2131427441) the highest.
     */
    public static final int score_accuracy_points = 2131427440;
    public static final int score_chain_points = 2131427439;
    public static final int score_pauses_penalty_points = 2131427441;
    public static final int score_time_points = 2131427438;

    /**
     * settings_key_tutorial_seen is 2131427517, the highest value in the class. Like the pref_key_
     * entries, it has to be resolved to text before use as a key.
     */
    public static final int settings_key_tutorial_seen = 2131427517;

    /**
     * R$id also has startPomodori, at 2131099712. This string id is 2131427373, and because both
     * fields are ints, either one compiles wherever the other is expected.
     */
    public static final int startPomodori = 2131427373;
    /**
     * The stats_ strings lie between 2131427465 (stats_points) and 2131427478
     * (stats_versus_month_type). The versus entries run today, week, month in value order.
     */
    public static final int stats_average_length = 2131427473;
    public static final int stats_average_pause_length = 2131427475;
    public static final int stats_minutes = 2131427466;
    public static final int stats_points = 2131427465;
    public static final int stats_score = 2131427467;
    public static final int stats_session_break_type = 2131427471;
    public static final int stats_session_longbreak_type = 2131427472;
    public static final int stats_session_pomodori_type = 2131427470;
    public static final int stats_session_score_average = 2131427468;
    public static final int stats_session_type_time = 2131427469;
    public static final int stats_sessions_paused = 2131427474;
    public static final int stats_versus_month_type = 2131427478;
    public static final int stats_versus_today_type = 2131427476;
    public static final int stats_versus_week_type = 2131427477;
    /**
     * timer_done (2131427377) falls in an earlier range than the other timer_ strings, which run
     * from 2131427399 to 2131427406.
     */
    public static final int timer_done = 2131427377;
    public static final int timer_elapsed_time = 2131427405;
    public static final int timer_message_break = 2131427401;
    public static final int timer_message_break_extended = 2131427402;
    public static final int timer_message_long_break = 2131427403;
    public static final int timer_message_long_break_extended = 2131427404;
    public static final int timer_message_pomodori = 2131427399;
    public static final int timer_message_pomodori_extended = 2131427400;
    public static final int timer_paused_time = 2131427406;
    /**
     * title_activity_settings is 2131427479, while the other title_activity_ values are 2131427378
     * to 2131427380 and 2131427461, so names do not predict values.
     */
    public static final int title_activity_settings = 2131427479;
    public static final int title_activity_statistics = 2131427461;
    public static final int title_activity_timer = 2131427378;
    public static final int title_activity_tutorial = 2131427380;
    public static final int title_activity_whats_next = 2131427379;
    public static final int title_extended_time = 2131427396;
    public static final int today_info_ratio = 2131427398;
    public static final int today_info_time_message = 2131427397;
    /**
     * The tutorial_ strings are numbered by paragraph. The p1 to p4 entries for the technique are
     * consecutive, from 2131427446 to 2131427449.
     */
    public static final int tutorial_application_break = 2131427452;
    public static final int tutorial_application_chain_link = 2131427454;
    public static final int tutorial_application_long_break = 2131427453;
    public static final int tutorial_application_p1 = 2131427450;
    public static final int tutorial_application_pomodoris = 2131427451;
    public static final int tutorial_application_score = 2131427455;
    public static final int tutorial_pomodoro_technique_p1 = 2131427446;
    public static final int tutorial_pomodoro_technique_p2 = 2131427447;
    public static final int tutorial_pomodoro_technique_p3 = 2131427448;
    public static final int tutorial_pomodoro_technique_p4 = 2131427449;
    public static final int tutorial_pomodoro_technique_title = 2131427443;
    public static final int tutorial_score_p1 = 2131427456;
    public static final int tutorial_score_p2 = 2131427457;
    public static final int tutorial_score_p3 = 2131427458;
    public static final int tutorial_score_p4 = 2131427459;
    public static final int tutorial_score_p5 = 2131427460;
    public static final int tutorial_scores_title = 2131427445;
    public static final int tutorial_title = 2131427442;
    public static final int tutorial_user_interface_title = 2131427444;
    /**
     * The wn_ strings are listed alphabetically, but wn_take_break (2131427407) has the lowest
     * value and wn_extended_time (2131427410) the highest.
     */
    public static final int wn_extended_time = 2131427410;
    public static final int wn_pomodori = 2131427409;
    public static final int wn_take_break = 2131427407;
    public static final int wn_take_long_break = 2131427408;
    /**
     * zero, at 2131427374, is its own resource, separate from elapsed_zero.
     */
    public static final int zero = 2131427374;

    /**
     * The empty constructor does nothing. All lookups go through the static fields.
     */
    public R$string() {
    }
}
