package com.caltevo.widgets;

public final class R {
    public static final class attr {
        public static final int circularProgressBarStyle = 2130772125;
        public static final int circularTimerStyle = 2130772126;
        public static final int circle_background_color = 2130772123;
        public static final int circle_background_enable = 2130772122;
        public static final int elapsed_time_miliseconds = 2130772111;
        public static final int progress = 2130772124;
        public static final int progress_bar_background_color = 2130772121;
        public static final int progress_bar_background_enable = 2130772119;
        public static final int progress_bar_background_width = 2130772120;
        public static final int progress_bar_color = 2130772118;
        public static final int progress_bar_enable = 2130772116;
        public static final int progress_bar_forward = 2130772113;
        public static final int progress_bar_width = 2130772117;
        public static final int progress_percent_forward = 2130772114;
        public static final int progress_time_forward = 2130772115;
        public static final int text_message_color = 2130772139;
        public static final int text_message_enable = 2130772138;
        public static final int text_message_rel_height = 2130772140;
        public static final int text_minutes_color = 2130772133;
        public static final int text_minutes_enable = 2130772132;
        public static final int text_minutes_rel_height = 2130772134;
        public static final int text_percent_color = 2130772130;
        public static final int text_percent_enable = 2130772129;
        public static final int text_percent_rel_height = 2130772131;
        public static final int text_seconds_color = 2130772136;
        public static final int text_seconds_enable = 2130772135;
        public static final int text_seconds_rel_height = 2130772137;
        public static final int texts_padding = 2130772128;
        public static final int timer_duration_miliseconds = 2130772112;
        public static final int scoreCardStyle = 2130772127;
        public static final int total_score_background_color = 2130772142;
        public static final int total_score_color = 2130772141;
        public static final int stroke_width = 2130772143;
        public static final int stroke_color = 2130772144;
        public static final int partial_pos_color = 2130772145;
        public static final int partial_neg_color = 2130772146;
        public static final int background_drawable = 2130772147;
    }
    
	public static final class drawable {
		public static final int ic_launcher=0x7f0200b3;
	}
	
	public static final class string {	
	    public static final int app_name=0x7f0b000d;
	}
	
	public static final class style {	
		public static final int AppBaseTheme=0x7f0c0060;
		public static final int CircularProgressBar=0x7f0c005d;
		public static final int circularTimer=0x7f0c005e;
		public static final int scoreCard=0x7f0c005f;
	}
	
	public static final class styleable {	
	    public static final int CircularProgressBar_android_gravity = 0;
	    public static final int CircularProgressBar_progress_bar_enable = 1;
	    public static final int CircularProgressBar_progress_bar_width = 2;
	    public static final int CircularProgressBar_progress_bar_color = 3;
	    public static final int CircularProgressBar_progress_bar_background_enable = 4;
	    public static final int CircularProgressBar_progress_bar_background_width = 5;
	    public static final int CircularProgressBar_progress_bar_background_color = 6;
	    public static final int CircularProgressBar_circle_background_enable = 7;
	    public static final int CircularProgressBar_circle_background_color = 8;
	    public static final int CircularProgressBar_progress = 9;
	    public static final int[] CircularProgressBar = {16842927, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124};
	    public static final int Theme_circularProgressBarStyle = 0;
	    public static final int Theme_circularTimerStyle = 1;
	    public static final int Theme_scoreCardStyle = 2;
	    public static final int[] Theme = {2130772125, 2130772126, 2130772127};
	    public static final int circularTimer_android_gravity = 0;
	    public static final int circularTimer_elapsed_time_miliseconds = 1;
	    public static final int circularTimer_timer_duration_miliseconds = 2;
	    public static final int circularTimer_progress_bar_forward = 3;
	    public static final int circularTimer_progress_percent_forward = 4;
	    public static final int circularTimer_progress_time_forward = 5;
	    public static final int circularTimer_progress_bar_enable = 6;
	    public static final int circularTimer_progress_bar_width = 7;
	    public static final int circularTimer_progress_bar_color = 8;
	    public static final int circularTimer_progress_bar_background_enable = 9;
	    public static final int circularTimer_progress_bar_background_width = 10;
	    public static final int circularTimer_progress_bar_background_color = 11;
	    public static final int circularTimer_circle_background_enable = 12;
	    public static final int circularTimer_circle_background_color = 13;
	    public static final int circularTimer_texts_padding = 14;
	    public static final int circularTimer_text_percent_enable = 15;
	    public static final int circularTimer_text_percent_color = 16;
	    public static final int circularTimer_text_percent_rel_height = 17;
	    public static final int circularTimer_text_minutes_enable = 18;
	    public static final int circularTimer_text_minutes_color = 19;
	    public static final int circularTimer_text_minutes_rel_height = 20;
	    public static final int circularTimer_text_seconds_enable = 21;
	    public static final int circularTimer_text_seconds_color = 22;
	    public static final int circularTimer_text_seconds_rel_height = 23;
	    public static final int circularTimer_text_message_enable = 24;
	    public static final int circularTimer_text_message_color = 25;
	    public static final int circularTimer_text_message_rel_height = 26;
	    public static final int[] circularTimer = {16842927, 2130772111, 2130772112, 2130772113, 2130772114, 2130772115, 2130772116, 2130772117, 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133, 2130772134, 2130772135, 2130772136, 2130772137, 2130772138, 2130772139, 2130772140};
	    public static final int scoreCard_android_gravity = 0;
	    public static final int scoreCard_total_score_background_color = 2;
	    public static final int scoreCard_total_score_color = 1;
	    public static final int scoreCard_stroke_width = 3;
	    public static final int scoreCard_stroke_color = 4;
	    public static final int scoreCard_partial_pos_color = 5;
	    public static final int scoreCard_partial_neg_color = 6;
	    public static final int scoreCard_background_drawable = 7;
	    public static final int[] scoreCard = {16842927, 2130772141, 2130772142, 2130772143, 2130772144, 2130772145, 2130772146, 2130772147};
	}

}
