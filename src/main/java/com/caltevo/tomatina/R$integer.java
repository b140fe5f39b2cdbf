/*
 * Holds int constants naming integer resources, which Android's Resources.getInteger resolves to
 * their configured values. Each field is a literal compile-time constant and is copied into the
 * classes that read it.
 */
package com.caltevo.tomatina;

public final class R$integer {
    public static final int abs__max_action_buttons = 2131361792;
    public static final int default_circle_indicator_orientation = 2131361793;
    public static final int default_title_indicator_footer_indicator_style = 2131361794;
    public static final int default_title_indicator_line_position = 2131361795;
    public static final int default_underline_indicator_fade_delay = 2131361796;
    public static final int default_underline_indicator_fade_length = 2131361797;
    /**
     * This holds the identifier of an integer resource, not a version number. To get the number
     * itself, it has to be resolved through Resources.getInteger.
     */
    public static final int google_play_services_version = 2131361798;

    public R$integer() {
    }
}
