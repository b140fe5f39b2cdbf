/*
 * Maps each named view or menu item identifier to a fixed int, which Android lookups such as
 * Activity.findViewById or MenuItem.getItemId work with in place of names. The class has no
 * behaviour and no mutable state, so no call order applies. Every field is a static final int set
 * from a literal, which makes it a compile-time constant. Java copies such constants into any
 * class that reads them, so a changed value only reaches callers once those callers are
 * recompiled.
 */
package com.caltevo.tomatina;

/**
 * Being final with only static members, the class works as a namespace. It is read as R$id.name,
 * and an instance adds nothing.
 */
public final class R$id {
    /**
     * These values are neither sorted nor gap-free. disableHome is 2131099657 and the next
     * declared field, left, is 2131099664, so code must not walk the ids as a contiguous range.
     */
    public static final int wrap_content = 2131099648;
    public static final int normal = 2131099649;
    public static final int listMode = 2131099650;
    public static final int tabMode = 2131099651;
    public static final int useLogo = 2131099652;
    public static final int showHome = 2131099653;
    public static final int homeAsUp = 2131099654;
    public static final int showTitle = 2131099655;
    public static final int showCustom = 2131099656;
    public static final int disableHome = 2131099657;
    /**
     * Because these are constants, they can serve as case labels in a switch over a view id, which
     * a plain static int could not.
     */
    public static final int left = 2131099664;
    public static final int right = 2131099665;
    public static final int margin = 2131099666;
    public static final int fullscreen = 2131099667;
    public static final int none = 2131099668;
    public static final int selected_view = 2131099669;
    public static final int triangle = 2131099670;
    public static final int underline = 2131099671;
    public static final int bottom = 2131099672;
    public static final int top = 2131099673;
    public static final int satellite = 2131099674;
    public static final int terrain = 2131099675;
    public static final int hybrid = 2131099676;
    /**
     * Declaration order does not follow value order. edit_query is 2131099699, yet it sits between
     * hybrid at 2131099676 and abs__action_bar at 2131099693.
     */
    public static final int edit_query = 2131099699;
    /**
     * The abs__ entries are declared alphabetically, but their values interleave. For example,
     * abs__action_bar_title is 2131099677 and abs__action_bar_subtitle is 2131099678, although
     * subtitle is listed first.
     */
    public static final int abs__action_bar = 2131099693;
    public static final int abs__action_bar_container = 2131099692;
    public static final int abs__action_bar_subtitle = 2131099678;
    public static final int abs__action_bar_title = 2131099677;
    public static final int abs__action_context_bar = 2131099694;
    public static final int abs__action_menu_divider = 2131099660;
    public static final int abs__action_menu_presenter = 2131099661;
    public static final int abs__action_mode_bar = 2131099698;
    public static final int abs__action_mode_bar_stub = 2131099697;
    public static final int abs__action_mode_close_button = 2131099681;
    public static final int abs__activity_chooser_view_content = 2131099682;
    public static final int abs__checkbox = 2131099689;
    public static final int abs__content = 2131099695;
    public static final int abs__default_activity_button = 2131099685;
    public static final int abs__expand_activities_button = 2131099683;
    /**
     * abs__home, at 2131099658, falls in the earlier run between disableHome (2131099657) and left
     * (2131099664), not next to the other abs__ values.
     */
    public static final int abs__home = 2131099658;
    public static final int abs__icon = 2131099687;
    public static final int abs__image = 2131099684;
    public static final int abs__imageButton = 2131099679;
    public static final int abs__list_item = 2131099686;
    public static final int abs__progress_circular = 2131099662;
    public static final int abs__progress_horizontal = 2131099663;
    public static final int abs__radio = 2131099690;
    public static final int abs__search_badge = 2131099701;
    public static final int abs__search_bar = 2131099700;
    public static final int abs__search_button = 2131099702;
    public static final int abs__search_close_btn = 2131099707;
    public static final int abs__search_edit_frame = 2131099703;
    public static final int abs__search_go_btn = 2131099709;
    public static final int abs__search_mag_icon = 2131099704;
    public static final int abs__search_plate = 2131099705;
    public static final int abs__search_src_text = 2131099706;
    public static final int abs__search_voice_btn = 2131099710;
    public static final int abs__shortcut = 2131099691;
    public static final int abs__split_action_bar = 2131099696;
    public static final int abs__submit_area = 2131099708;
    public static final int abs__textButton = 2131099680;
    public static final int abs__title = 2131099688;
    public static final int abs__up = 2131099659;
    /**
     * These three names hold the highest values in the class, 2131099781 to 2131099783, well above
     * remove at 2131099780.
     */
    public static final int action_settings = 2131099781;
    public static final int action_tutorial = 2131099782;
    public static final int action_credits = 2131099783;
    /**
     * adView (2131099715) is listed before linearLayoutmiddlebtns (2131099714), which again shows
     * that the order of fields is not the order of ids.
     */
    public static final int adView = 2131099715;
    public static final int linearLayoutmiddlebtns = 2131099714;
    public static final int homeMessage = 2131099711;
    /**
     * R$string also declares a field called startPomodori, with the value 2131427373. Both are
     * plain ints, so passing the string constant where a view id is expected compiles without
     * complaint and only fails at lookup time.
     */
    public static final int startPomodori = 2131099712;
    public static final int today_info_board = 2131099713;
    public static final int startBreak = 2131099716;
    public static final int startLongBreak = 2131099717;
    public static final int stats_period_spinner = 2131099718;
    public static final int score_points = 2131099719;
    public static final int stats_vs_points = 2131099720;
    public static final int stats_vs = 2131099721;
    public static final int stats_expandables_wrapper = 2131099722;
    /**
     * timer_message, circularProgressBar and the two buttons after buttons run consecutively from
     * 2131099723 to 2131099727.
     */
    public static final int timer_message = 2131099723;
    public static final int circularProgressBar = 2131099724;
    public static final int buttons = 2131099725;
    public static final int buttonPause = 2131099726;
    public static final int buttonCancel = 2131099727;
    public static final int aboutAppName = 2131099728;
    public static final int indicator = 2131099729;
    public static final int pager = 2131099730;
    public static final int tut_skip_button = 2131099731;
    public static final int whatsNextMainLayout = 2131099732;
    public static final int wnMainButton = 2131099733;
    public static final int wnStopTracking = 2131099734;
    public static final int wnButton2 = 2131099735;
    public static final int wnButton3 = 2131099736;
    public static final int wn_message = 2131099737;
    public static final int wn_score_card = 2131099738;
    public static final int aboutBy = 2131099739;
    public static final int aboutVersion = 2131099740;
    public static final int aboutAcknowledgements = 2131099741;
    public static final int aboutAcknowledgementsDesc = 2131099742;
    public static final int aboutSherlock = 2131099743;
    public static final int aboutLobster = 2131099744;
    public static final int aboutTomato_1654 = 2131099745;
    public static final int aboutSettings_18118 = 2131099746;
    public static final int aboutCoffee_15234 = 2131099747;
    public static final int aboutWalkingMan_8818 = 2131099748;
    public static final int aboutChained_23658 = 2131099749;
    public static final int aboutBox_7772 = 2131099750;
    public static final int aboutMortarBoard_25846 = 2131099751;
    /**
     * textView1 is 2131099752 and textView2 is 2131099754. They are not adjacent because
     * dpStartDate takes 2131099753, so numbered names say nothing about their values.
     */
    public static final int textView1 = 2131099752;
    public static final int dpStartDate = 2131099753;
    public static final int textView2 = 2131099754;
    public static final int dpEndDate = 2131099755;
    public static final int MenuSlidingPomodoroTimer = 2131099756;
    public static final int MenuSlidingStatistics = 2131099757;
    /**
     * R$layout also declares slidingmenumain, with the value 2130903071. The two are different
     * identifiers, so a layout id passed to a view lookup does not find this view.
     */
    public static final int slidingmenumain = 2131099758;
    public static final int data_value = 2131099759;
    public static final int data_desc_title = 2131099760;
    public static final int btn_expand_collapse = 2131099761;
    public static final int data_desc_subtitle = 2131099762;
    public static final int data_desc_variation = 2131099763;
    public static final int stats_data_expand_separator_thin = 2131099764;
    public static final int subitems_linearlayout = 2131099765;
    public static final int today_info_msg = 2131099766;
    public static final int today_info_pomodoris = 2131099767;
    public static final int today_info_breaks = 2131099768;
    public static final int today_info_long_breaks = 2131099769;
    public static final int today_info_separator = 2131099770;
    public static final int today_info_chained_pomodoris = 2131099771;
    public static final int today_info_separator2 = 2131099772;
    public static final int today_info_point_box = 2131099773;
    public static final int textView3 = 2131099774;
    public static final int textView4 = 2131099775;
    public static final int textView5 = 2131099776;
    public static final int textView6 = 2131099777;
    public static final int textView7 = 2131099778;
    /**
     * menu_submenu and remove are the last declared entries, at 2131099779 and 2131099780.
     */
    public static final int menu_submenu = 2131099779;
    public static final int remove = 2131099780;

    /**
     * The empty public constructor sets up nothing. None of the fields depend on an instance.
     */
    public R$id() {
    }
}
