package com.TeldaLin;

public final class R {
    public static final class style {
        public static final int LevelSelectTileText = 0x7f060003;
        public static final int LevelSelectTitle = 0x7f060002;
        public static final int MainMenuButtons = 0x7f060001;
        public static final int MenuFont = 0x7f060000;
        public static final int survey_ll = 0x7f060007;
        public static final int survey_rating_picker = 0x7f060006;
        public static final int survey_rating_text = 0x7f060005;
        public static final int survey_text = 0x7f060004;
    }
    public static final class string {
        public static final int app_name = 0x7f050000;
        public static final int doubletap_name = 0x7f050005;
        public static final int final_words = 0x7f050009;
        public static final int further_comments = 0x7f050008;
        public static final int gender_prompt = 0x7f050007;
        public static final int longpress_name = 0x7f050004;
        public static final int rating_intro = 0x7f050003;
        public static final int survey_name = 0x7f050002;
        public static final int take_survey = 0x7f050001;
        public static final int twotouch_name = 0x7f050006;
    }
    public static final class raw {
        public static final int castle_destroyed = 0x7f040000;
        public static final int castle_hit = 0x7f040001;
        public static final int cha_ching = 0x7f040002;
        public static final int click_down = 0x7f040003;
        public static final int click_up = 0x7f040004;
        public static final int end_screen_music = 0x7f040005;
        public static final int monster_killed = 0x7f040006;
        public static final int stone = 0x7f040007;
        public static final int title_screen_music = 0x7f040008;
    }
    public static final class layout {
        public static final int horizontal_rule = 0x7f030000;
        public static final int level_star = 0x7f030001;
        public static final int level_tile = 0x7f030002;
        public static final int mainmenu = 0x7f030003;
        public static final int play_game = 0x7f030004;
        public static final int survey = 0x7f030005;
    }
    public static final class id {
        public static final int doubletap_response = 0x7f070016;
        public static final int doubletap_score = 0x7f070015;
        public static final int exit = 0x7f070007;
        public static final int female_button = 0x7f07001c;
        public static final int further_comments = 0x7f07001d;
        public static final int gameOverImage = 0x7f070012;
        public static final int gameView = 0x7f070011;
        public static final int gender = 0x7f07001a;
        public static final int gender_prompt = 0x7f070019;
        public static final int help = 0x7f070005;
        public static final int home_view = 0x7f070002;
        public static final int howTo = 0x7f070008;
        public static final int left_margin_buffer = 0x7f07000b;
        public static final int levelGrid = 0x7f07000c;
        public static final int level_view_title = 0x7f07000a;
        public static final int levels_view = 0x7f070009;
        public static final int longpress_response = 0x7f070014;
        public static final int longpress_score = 0x7f070013;
        public static final int main_menu_text = 0x7f070003;
        public static final int male_button = 0x7f07001b;
        public static final int no_thanks = 0x7f070010;
        public static final int right_margin_buffer = 0x7f07000d;
        public static final int start = 0x7f070004;
        public static final int start_survey = 0x7f07000f;
        public static final int submit_survey = 0x7f07001e;
        public static final int survey_button = 0x7f070006;
        public static final int take_survey = 0x7f07000e;
        public static final int tileLevelNum = 0x7f070000;
        public static final int tileStarContainer = 0x7f070001;
        public static final int twotouch_response = 0x7f070018;
        public static final int twotouch_score = 0x7f070017;
    }
    public static final class drawable {
        public static final int ammo_button_loaded = 0x7f020000;
        public static final int ammo_button_unloaded = 0x7f020001;
        public static final int double_tap = 0x7f020002;
        public static final int game_over = 0x7f020003;
        public static final int grass = 0x7f020004;
        public static final int healthbar = 0x7f020005;
        public static final int home_buttons_exit = 0x7f020006;
        public static final int home_buttons_help = 0x7f020007;
        public static final int home_buttons_start = 0x7f020008;
        public static final int home_buttons_survey = 0x7f020009;
        public static final int homebase = 0x7f02000a;
        public static final int how_to = 0x7f02000b;
        public static final int ic_launcher_tapdat = 0x7f02000c;
        public static final int icon = 0x7f02000d;
        public static final int level_background = 0x7f02000e;
        public static final int level_locked = 0x7f02000f;
        public static final int levels_background = 0x7f020010;
        public static final int long_press = 0x7f020011;
        public static final int main_background = 0x7f020012;
        public static final int missile = 0x7f020013;
        public static final int modifier_button = 0x7f020014;
        public static final int monster = 0x7f020015;
        public static final int monster_die = 0x7f020016;
        public static final int numbers = 0x7f020017;
        public static final int repair_button = 0x7f020018;
        public static final int star = 0x7f020019;
        public static final int stone = 0x7f02001a;
    }
    /**
     * Attribute declarations.
     */
    public static final class attr {
    }
}
