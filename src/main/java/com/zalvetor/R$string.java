/*
 * Defines 573 public static final int constants in a final class that cannot be instantiated, so
 * the whole file is a table of named numbers read only through static access. The values form one
 * unbroken run. The field at position k, counting from zero, holds 2131755008 + k, so N_A is
 * 2131755008 and zuyin_search, at k = 572, is 2131755580. Every value is therefore distinct and
 * positive, well below Integer.MAX_VALUE. No method reads or changes them. They give other code
 * stable names for these integers, and because they are constant variables, Java copies each value
 * into every class that refers to it.
 */
package com.zalvetor;

/**
 * The class is final and has only a private constructor, so it can have neither subclasses nor
 * instances, and every use is a static read such as R$string.app_name. The dollar sign is a legal
 * identifier character, so referring source must spell the class name exactly this way.
 */
public final class R$string {
    /**
     * N_A opens the run at offset 0. Each later field is this base plus its position, so one range
     * test, 2131755008 <= id && id <= 2131755580, tells whether an int equals some constant in
     * this table.
     */
    public static final int N_A = 2131755008;
    /**
     * These six constants hold 2131755009 through 2131755014. They are constant variables, so they
     * may appear as case labels in a switch over an int. Because no two values are equal, such a
     * switch compiles without a duplicate-label error.
     */
    public static final int TrackType_audio = 2131755009;
    public static final int TrackType_metadata = 2131755010;
    public static final int TrackType_subtitle = 2131755011;
    public static final int TrackType_timedtext = 2131755012;
    public static final int TrackType_unknown = 2131755013;
    public static final int TrackType_video = 2131755014;
    /**
     * This block of sixteen runs from 2131755015 at offset 7 to 2131755030 at offset 22. Java
     * inlines each value into the classes that use it. If one of these literals is edited, classes
     * compiled earlier keep the old number until they are rebuilt, so this file and its users must
     * be compiled together.
     */
    public static final int VideoView_ar_16_9_fit_parent = 2131755015;
    public static final int VideoView_ar_4_3_fit_parent = 2131755016;
    public static final int VideoView_ar_aspect_fill_parent = 2131755017;
    public static final int VideoView_ar_aspect_fit_parent = 2131755018;
    public static final int VideoView_ar_aspect_wrap_content = 2131755019;
    public static final int VideoView_ar_match_parent = 2131755020;
    public static final int VideoView_error_button = 2131755021;
    public static final int VideoView_error_text_invalid_progressive_playback = 2131755022;
    public static final int VideoView_error_text_unknown = 2131755023;
    public static final int VideoView_player_AndroidMediaPlayer = 2131755024;
    public static final int VideoView_player_IjkExoMediaPlayer = 2131755025;
    public static final int VideoView_player_IjkMediaPlayer = 2131755026;
    public static final int VideoView_player_none = 2131755027;
    public static final int VideoView_render_none = 2131755028;
    public static final int VideoView_render_surface_view = 2131755029;
    public static final int VideoView_render_texture_view = 2131755030;
    /**
     * a_cache, at 2131755031, is exactly one more than the last field above, 2131755030. The run
     * continues across name groups with no gap, so the value order matches the declaration order
     * everywhere.
     */
    public static final int a_cache = 2131755031;
    /**
     * The next twenty-seven fields take 2131755032 through 2131755058. Each value is a plain
     * literal and is not computed from its neighbour. The one-apart spacing holds only because it
     * was written that way. A field inserted here with a hand-picked literal would still compile
     * even if it repeated an existing value.
     */
    public static final int abc_action_bar_home_description = 2131755032;
    public static final int abc_action_bar_up_description = 2131755033;
    public static final int abc_action_menu_overflow_description = 2131755034;
    public static final int abc_action_mode_done = 2131755035;
    public static final int abc_activity_chooser_view_see_all = 2131755036;
    public static final int abc_activitychooserview_choose_application = 2131755037;
    public static final int abc_capital_off = 2131755038;
    public static final int abc_capital_on = 2131755039;
    public static final int abc_menu_alt_shortcut_label = 2131755040;
    public static final int abc_menu_ctrl_shortcut_label = 2131755041;
    public static final int abc_menu_delete_shortcut_label = 2131755042;
    public static final int abc_menu_enter_shortcut_label = 2131755043;
    public static final int abc_menu_function_shortcut_label = 2131755044;
    public static final int abc_menu_meta_shortcut_label = 2131755045;
    public static final int abc_menu_shift_shortcut_label = 2131755046;
    public static final int abc_menu_space_shortcut_label = 2131755047;
    public static final int abc_menu_sym_shortcut_label = 2131755048;
    public static final int abc_prepend_shortcut_label = 2131755049;
    public static final int abc_search_hint = 2131755050;
    public static final int abc_searchview_description_clear = 2131755051;
    public static final int abc_searchview_description_query = 2131755052;
    public static final int abc_searchview_description_search = 2131755053;
    public static final int abc_searchview_description_submit = 2131755054;
    public static final int abc_searchview_description_voice = 2131755055;
    public static final int abc_shareactionprovider_share_with = 2131755056;
    public static final int abc_shareactionprovider_share_with_application = 2131755057;
    public static final int abc_toolbar_collapse_description = 2131755058;
    /**
     * act is 2131755008 + 51 = 2131755059. The same sum gives any field's value from its
     * zero-based position in the file, which makes a quick audit possible. For example, app_name,
     * twelve fields further on at position 63, must be 2131755071, and it is.
     */
    public static final int act = 2131755059;
    public static final int act_restart = 2131755060;
    public static final int action_pause = 2131755061;
    public static final int action_stop = 2131755062;
    public static final int actress = 2131755063;
    public static final int again_input = 2131755064;
    public static final int all = 2131755065;
    public static final int all_tv = 2131755066;
    public static final int animation = 2131755067;
    public static final int app_inited = 2131755068;
    public static final int app_language = 2131755069;
    public static final int app_language_switch = 2131755070;
    public static final int app_name = 2131755071;
    public static final int app_resolution = 2131755072;
    /**
     * area_head, at 2131755073, is 65 past the base. Reading a constant variable such as this one
     * does not cause R$string to be initialized, because the value is already copied into the
     * caller. Any static initializer added to this class would therefore not run on such reads.
     */
    public static final int area_head = 2131755073;
    public static final int asian = 2131755074;
    public static final int audio = 2131755075;
    public static final int audio_track = 2131755076;
    public static final int audio_track_fmt = 2131755077;
    public static final int auto_reg = 2131755078;
    public static final int auto_start = 2131755079;
    public static final int bit_rate = 2131755080;
    public static final int blu_ray = 2131755081;
    /**
     * These four fields hold 2131755082 to 2131755085. Subtracting two of them gives their
     * distance, for example 2131755085 - 2131755082 = 3. Every value lies in a span of 572, so no
     * difference between constants here can overflow an int.
     */
    public static final int brvah_load_complete = 2131755082;
    public static final int brvah_load_end = 2131755083;
    public static final int brvah_load_failed = 2131755084;
    public static final int brvah_loading = 2131755085;
    /**
     * Five fields, 2131755086 through 2131755090, share the cache_ prefix. The prefix is only part
     * of each name. No code here groups the fields, so treating a prefix as a set means listing
     * its members by hand or matching names at run time.
     */
    public static final int cache_api_hosts = 2131755086;
    public static final int cache_data_hosts = 2131755087;
    public static final int cache_img_urls = 2131755088;
    public static final int cache_spec_api_hosts = 2131755089;
    public static final int cache_vod_hosts = 2131755090;
    /**
     * cancel is 2131755091. Every field is public and final, so any class can read it, but an
     * assignment such as R$string.cancel = 0 is rejected at compile time. The table cannot change
     * while the program runs.
     */
    public static final int cancel = 2131755091;
    public static final int cancles = 2131755092;
    public static final int cangjie_search = 2131755093;
    /**
     * The six card_ fields take 2131755094 through 2131755099. Renaming a field changes nothing at
     * run time, because compiled callers hold only the number. Every source reference must still
     * be renamed with it, or the build fails.
     */
    public static final int card_btn_text = 2131755094;
    public static final int card_id = 2131755095;
    public static final int card_passwd = 2131755096;
    public static final int card_pay_err = 2131755097;
    public static final int card_pay_ok = 2131755098;
    public static final int card_pay_ok_btn = 2131755099;
    public static final int category_suffix = 2131755100;
    public static final int change = 2131755101;
    public static final int change_dec = 2131755102;
    public static final int change_dec_err = 2131755103;
    public static final int change_usr = 2131755104;
    /**
     * chk_net is 2131755105, at position 97. Constant variables are allowed as annotation element
     * values. Any annotation attribute of type int can take one of these names directly, and the
     * number is fixed when the annotated class is compiled.
     */
    public static final int chk_net = 2131755105;
    public static final int classification = 2131755106;
    public static final int clean_up = 2131755107;
    public static final int clean_waring = 2131755108;
    public static final int clear_cache = 2131755109;
    public static final int close = 2131755110;
    public static final int close_china = 2131755111;
    public static final int commit_and_reboot = 2131755112;
    public static final int commit_dec_text = 2131755113;
    public static final int contact = 2131755114;
    public static final int contact_key = 2131755115;
    /**
     * These nine fields hold 2131755116 to 2131755124. Because each value is unique, a map built
     * from value to field name, for example by reflecting over the declared fields, gets 573
     * entries and no collisions.
     */
    public static final int cr_api_host = 2131755116;
    public static final int cr_category_fmt = 2131755117;
    public static final int cr_detail_url_fmt = 2131755118;
    public static final int cr_host = 2131755119;
    public static final int cr_list_fmt = 2131755120;
    public static final int cr_name = 2131755121;
    public static final int cr_tag_fmt = 2131755122;
    public static final int cr_vod_host = 2131755123;
    public static final int cr_vod_kind_host = 2131755124;
    /**
     * cur_play is 2131755125 and cur_play_head follows at 2131755126. Code that needs the field
     * after a given one can rely on the value being one higher only as long as the consecutive run
     * described above is kept.
     */
    public static final int cur_play = 2131755125;
    public static final int cur_play_head = 2131755126;
    public static final int current_password_input_error = 2131755127;
    public static final int date_of_birth = 2131755128;
    public static final int day_tips = 2131755129;
    public static final int decoder = 2131755130;
    public static final int decoding_settings = 2131755131;
    public static final int del_his = 2131755132;
    public static final int del_movie = 2131755133;
    public static final int del_movie_from_fav_history = 2131755134;
    public static final int deling = 2131755135;
    /**
     * Thirteen fields, 2131755136 through 2131755148, sit together here. Reading one through
     * java.lang.reflect.Field.getInt returns the value stored in this class. A class compiled
     * against an older copy of this file can hold a different inlined number for the same name.
     */
    public static final int detail_dq_fmt = 2131755136;
    public static final int detail_duration_fmt = 2131755137;
    public static final int detail_dy_fmt = 2131755138;
    public static final int detail_fav = 2131755139;
    public static final int detail_full_screen = 2131755140;
    public static final int detail_jiju = 2131755141;
    public static final int detail_lang_fmt = 2131755142;
    public static final int detail_overview_fmt = 2131755143;
    public static final int detail_play = 2131755144;
    public static final int detail_play_over_tips = 2131755145;
    public static final int detail_seekbar_title_fmt = 2131755146;
    public static final int detail_title_fmt = 2131755147;
    public static final int detail_yy_fmt = 2131755148;
    public static final int dev_id_title = 2131755149;
    public static final int device_id_suffix = 2131755150;
    public static final int device_transfer = 2131755151;
    /**
     * dev_id_title ended the group above at 2131755149. dns_auto starts the next at 2131755152,
     * three positions later, after device_id_suffix and device_transfer. The gap is filled by
     * those two fields, not skipped.
     */
    public static final int dns_auto = 2131755152;
    public static final int dns_started = 2131755153;
    public static final int do_not_freqently = 2131755154;
    public static final int double_speed = 2131755155;
    public static final int download = 2131755156;
    public static final int duration = 2131755157;
    public static final int earlier = 2131755158;
    public static final int empty_datas = 2131755159;
    public static final int empty_movie = 2131755160;
    public static final int empty_movie_from_fav_history = 2131755161;
    public static final int empty_txt = 2131755162;
    public static final int emptying = 2131755163;
    public static final int episode_list = 2131755164;
    /**
     * err_503 holds 2131755165, position 157. Its value comes only from its place in the run, so
     * the digits in the name have no arithmetic link to the stored number.
     */
    public static final int err_503 = 2131755165;
    public static final int err_chal_id = 2131755166;
    public static final int error_unsupported_audio = 2131755167;
    public static final int error_unsupported_video = 2131755168;
    public static final int exit = 2131755169;
    public static final int exit_app = 2131755170;
    public static final int exit_string = 2131755171;
    public static final int exit_tips = 2131755172;
    /**
     * These ten fields run from 2131755173 to 2131755182. Comparing an int against them with == is
     * exact. No rounding or boxing is involved unless a caller wraps the value in Integer, and
     * then equals must be used instead of ==.
     */
    public static final int exo_controls_fastforward_description = 2131755173;
    public static final int exo_controls_next_description = 2131755174;
    public static final int exo_controls_pause_description = 2131755175;
    public static final int exo_controls_play_description = 2131755176;
    public static final int exo_controls_previous_description = 2131755177;
    public static final int exo_controls_repeat_all_description = 2131755178;
    public static final int exo_controls_repeat_off_description = 2131755179;
    public static final int exo_controls_repeat_one_description = 2131755180;
    public static final int exo_controls_rewind_description = 2131755181;
    public static final int exo_controls_shuffle_description = 2131755182;
    /**
     * expand_button_title is 2131755183, position 175. Sorting all fields by value reproduces this
     * declaration order. Code that lists the constants in ascending order sees them exactly as
     * they appear here.
     */
    public static final int expand_button_title = 2131755183;
    public static final int export_usr_to_usb = 2131755184;
    public static final int fav = 2131755185;
    public static final int fav_add = 2131755186;
    public static final int fav_del = 2131755187;
    public static final int fav_history = 2131755188;
    public static final int fav_history_kind_fmt = 2131755189;
    public static final int fav_jl = 2131755190;
    public static final int feedback = 2131755191;
    public static final int feedback_bad = 2131755192;
    public static final int feedback_ok = 2131755193;
    public static final int feedback_start_tips = 2131755194;
    public static final int film = 2131755195;
    public static final int film_details = 2131755196;
    public static final int filter = 2131755197;
    public static final int filter_kind_fmt = 2131755198;
    public static final int first_login_tips = 2131755199;
    public static final int first_page_tips = 2131755200;
    public static final int fps = 2131755201;
    public static final int full_key = 2131755202;
    public static final int gallery = 2131755203;
    /**
     * Five fields, 2131755204 through 2131755208, form this group. Their names share one prefix,
     * but their values are just the next five slots in the shared run and carry no separate
     * numbering of their own.
     */
    public static final int google_translation_def_dst_lang = 2131755204;
    public static final int google_translation_def_simplified_chinese_lang = 2131755205;
    public static final int google_translation_def_src_lang = 2131755206;
    public static final int google_translation_def_traditional_chinese_lang = 2131755207;
    public static final int google_translation_single_line_key = 2131755208;
    public static final int grade = 2131755209;
    public static final int gravity_key = 2131755210;
    public static final int guess_you_like = 2131755211;
    public static final int gxz_fmt = 2131755212;
    public static final int hard_decode = 2131755213;
    public static final int hard_decoding = 2131755214;
    public static final int have_update = 2131755215;
    public static final int height = 2131755216;
    public static final int history_jl = 2131755217;
    public static final int home = 2131755218;
    /**
     * Fourteen fields take 2131755219 to 2131755232. Some names in this block add a suffix to
     * another field's name. The suffixed field still has its own distinct value, one slot later,
     * and is not derived from the shorter one.
     */
    public static final int home_kind_tag_bdx = 2131755219;
    public static final int home_kind_tag_bdx_vod_class = 2131755220;
    public static final int home_kind_tag_dm = 2131755221;
    public static final int home_kind_tag_dsj = 2131755222;
    public static final int home_kind_tag_dsn = 2131755223;
    public static final int home_kind_tag_dsn_vod_class = 2131755224;
    public static final int home_kind_tag_dy = 2131755225;
    public static final int home_kind_tag_js = 2131755226;
    public static final int home_kind_tag_kt = 2131755227;
    public static final int home_kind_tag_netflix = 2131755228;
    public static final int home_kind_tag_netflix_vod_class = 2131755229;
    public static final int home_kind_tag_yy = 2131755230;
    public static final int home_kind_tag_yy_vod_lang = 2131755231;
    public static final int home_kind_tag_zy = 2131755232;
    public static final int hot_search = 2131755233;
    public static final int hot_search_fmt = 2131755234;
    /**
     * These three fields hold 2131755235, 2131755236 and 2131755237. Like every entry, they are
     * int values, not text. Whatever the names suggest, the number alone is what callers receive.
     */
    public static final int http_headers_userid = 2131755235;
    public static final int http_headers_usertoken = 2131755236;
    public static final int http_headers_xapikey = 2131755237;
    public static final int hw_dec = 2131755238;
    public static final int id_err = 2131755239;
    public static final int id_head = 2131755240;
    public static final int ijkplayer_dummy = 2131755241;
    public static final int incorrect_password_length = 2131755242;
    public static final int info_key = 2131755243;
    public static final int input_card_num_tips = 2131755244;
    public static final int input_card_ps_tips = 2131755245;
    public static final int input_no_same_tips = 2131755246;
    public static final int input_null_tips = 2131755247;
    public static final int inputting_method = 2131755248;
    public static final int install = 2131755249;
    public static final int kind_head = 2131755250;
    public static final int kind_hot = 2131755251;
    public static final int kind_hot_use_translation = 2131755252;
    public static final int kind_info_key = 2131755253;
    /**
     * Four fields, 2131755254 through 2131755257. Since the class can't be instantiated, no
     * instance state exists. Every reader sees the same four numbers in every thread without
     * synchronization, because final static fields never change after initialization.
     */
    public static final int kind_val_dsn_episode = 2131755254;
    public static final int kind_val_dsn_movie = 2131755255;
    public static final int kind_val_netflix_episode = 2131755256;
    public static final int kind_val_netflix_movie = 2131755257;
    public static final int lang = 2131755258;
    public static final int lang_head = 2131755259;
    public static final int last_page_tips = 2131755260;
    /**
     * The largest prefix group here has thirty-eight fields, from 2131755261 at position 253 to
     * 2131755298 at position 290. Edits inside it shift no other field, because each value is its
     * own literal.
     */
    public static final int lb_control_display_fast_forward_multiplier = 2131755261;
    public static final int lb_control_display_rewind_multiplier = 2131755262;
    public static final int lb_guidedaction_continue_title = 2131755263;
    public static final int lb_guidedaction_finish_title = 2131755264;
    public static final int lb_media_player_error = 2131755265;
    public static final int lb_navigation_menu_contentDescription = 2131755266;
    public static final int lb_onboarding_accessibility_next = 2131755267;
    public static final int lb_onboarding_get_started = 2131755268;
    public static final int lb_playback_controls_closed_captioning_disable = 2131755269;
    public static final int lb_playback_controls_closed_captioning_enable = 2131755270;
    public static final int lb_playback_controls_fast_forward = 2131755271;
    public static final int lb_playback_controls_fast_forward_multiplier = 2131755272;
    public static final int lb_playback_controls_hidden = 2131755273;
    public static final int lb_playback_controls_high_quality_disable = 2131755274;
    public static final int lb_playback_controls_high_quality_enable = 2131755275;
    public static final int lb_playback_controls_more_actions = 2131755276;
    public static final int lb_playback_controls_pause = 2131755277;
    public static final int lb_playback_controls_picture_in_picture = 2131755278;
    public static final int lb_playback_controls_play = 2131755279;
    public static final int lb_playback_controls_repeat_all = 2131755280;
    public static final int lb_playback_controls_repeat_none = 2131755281;
    public static final int lb_playback_controls_repeat_one = 2131755282;
    public static final int lb_playback_controls_rewind = 2131755283;
    public static final int lb_playback_controls_rewind_multiplier = 2131755284;
    public static final int lb_playback_controls_shown = 2131755285;
    public static final int lb_playback_controls_shuffle_disable = 2131755286;
    public static final int lb_playback_controls_shuffle_enable = 2131755287;
    public static final int lb_playback_controls_skip_next = 2131755288;
    public static final int lb_playback_controls_skip_previous = 2131755289;
    public static final int lb_playback_controls_thumb_down = 2131755290;
    public static final int lb_playback_controls_thumb_down_outline = 2131755291;
    public static final int lb_playback_controls_thumb_up = 2131755292;
    public static final int lb_playback_controls_thumb_up_outline = 2131755293;
    public static final int lb_playback_time_separator = 2131755294;
    public static final int lb_search_bar_hint = 2131755295;
    public static final int lb_search_bar_hint_speech = 2131755296;
    public static final int lb_search_bar_hint_with_title = 2131755297;
    public static final int lb_search_bar_hint_with_title_speech = 2131755298;
    public static final int list_err_tips = 2131755299;
    public static final int live = 2131755300;
    public static final int live_broadcast = 2131755301;
    public static final int live_name = 2131755302;
    /**
     * Eight fields, load through load_title, hold 2131755303 to 2131755310. A range check over
     * just this group would be 2131755303 <= id && id <= 2131755310. That check holds only while
     * no field is inserted between them.
     */
    public static final int load = 2131755303;
    public static final int load_cost = 2131755304;
    public static final int load_datas = 2131755305;
    public static final int load_filter_area_datas = 2131755306;
    public static final int load_filter_category_datas = 2131755307;
    public static final int load_filter_language_datas = 2131755308;
    public static final int load_filter_year_datas = 2131755309;
    public static final int load_title = 2131755310;
    public static final int log_out = 2131755311;
    public static final int login_in = 2131755312;
    public static final int login_op_tips = 2131755313;
    public static final int login_op_title = 2131755314;
    public static final int login_options = 2131755315;
    public static final int logining = 2131755316;
    public static final int long_press_the_OK_button_to_cancel_the_favorite = 2131755317;
    public static final int long_press_the_OK_key_to_clear_the_search_record = 2131755318;
    public static final int m_total_num = 2131755319;
    public static final int main_kind_fmt = 2131755320;
    public static final int main_page_fmt = 2131755321;
    public static final int manually_input = 2131755322;
    public static final int manually_reg = 2131755323;
    public static final int media_information = 2131755324;
    public static final int menu_sc = 2131755325;
    /**
     * Seventeen fields take 2131755326 through 2131755342. The doubled underscore in three of the
     * names is part of the identifier, and each must be written exactly so in source that uses it.
     */
    public static final int mi__selected_audio_track = 2131755326;
    public static final int mi__selected_subtitle_track = 2131755327;
    public static final int mi__selected_video_track = 2131755328;
    public static final int mi_bit_rate = 2131755329;
    public static final int mi_channels = 2131755330;
    public static final int mi_codec = 2131755331;
    public static final int mi_frame_rate = 2131755332;
    public static final int mi_language = 2131755333;
    public static final int mi_length = 2131755334;
    public static final int mi_media = 2131755335;
    public static final int mi_pixel_format = 2131755336;
    public static final int mi_player = 2131755337;
    public static final int mi_profile_level = 2131755338;
    public static final int mi_resolution = 2131755339;
    public static final int mi_sample_rate = 2131755340;
    public static final int mi_stream_fmt1 = 2131755341;
    public static final int mi_type = 2131755342;
    public static final int more_and_more = 2131755343;
    /**
     * msg is 2131755344, position 336. The upper end of the run, 2131755580, leaves 2147483647 -
     * 2131755580 = 15728067 before Integer.MAX_VALUE. Adding one to any value here cannot
     * overflow.
     */
    public static final int msg = 2131755344;
    public static final int my_account = 2131755345;
    public static final int my_account2 = 2131755346;
    public static final int net_bad = 2131755347;
    public static final int netbad = 2131755348;
    public static final int new_usr_register = 2131755349;
    public static final int next_install = 2131755350;
    public static final int next_play_head = 2131755351;
    public static final int next_program = 2131755352;
    public static final int no_act_tips = 2131755353;
    public static final int no_corresponding_results_were_found = 2131755354;
    public static final int no_data = 2131755355;
    public static final int no_information = 2131755356;
    public static final int no_movies = 2131755357;
    public static final int no_next_episode = 2131755358;
    public static final int no_permission = 2131755359;
    public static final int no_previous_episode = 2131755360;
    public static final int no_review_data = 2131755361;
    public static final int no_review_data_try_again = 2131755362;
    public static final int note = 2131755363;
    public static final int notice_duration = 2131755364;
    public static final int notice_text = 2131755365;
    public static final int notification_channel_default = 2131755366;
    public static final int notification_channel_default_description = 2131755367;
    public static final int notification_channel_hiddenicon = 2131755368;
    public static final int notification_channel_hiddenicon_description = 2131755369;
    public static final int num_and_ps_no_right = 2131755370;
    public static final int ok = 2131755371;
    public static final int old_usr_login = 2131755372;
    public static final int on_air = 2131755373;
    public static final int open_camera_err_tips = 2131755374;
    public static final int open_chal_list = 2131755375;
    public static final int orb_search_action = 2131755376;
    public static final int page_info_key = 2131755377;
    public static final int password_set_ok_tips = 2131755378;
    /**
     * Thirty-five fields span 2131755379 to 2131755413, the longest run sharing a prefix after the
     * one below. The last, pay_val, is followed directly by paying at 2131755414, which breaks the
     * prefix but not the numbering.
     */
    public static final int pay_dev_transfer_code_tips = 2131755379;
    public static final int pay_dev_transfer_djs_fmt = 2131755380;
    public static final int pay_dev_transfer_key_title = 2131755381;
    public static final int pay_dev_transfer_success_tips = 2131755382;
    public static final int pay_dev_transfer_tips_title = 2131755383;
    public static final int pay_dev_transfer_title = 2131755384;
    public static final int pay_expire_tips_expire_title = 2131755385;
    public static final int pay_expire_tips_usr_title = 2131755386;
    public static final int pay_id = 2131755387;
    public static final int pay_info_password_change_tips = 2131755388;
    public static final int pay_info_password_tips = 2131755389;
    public static final int pay_info_password_tips_ex = 2131755390;
    public static final int pay_input_card_id_hint_tips = 2131755391;
    public static final int pay_input_card_ps_hint_tips = 2131755392;
    public static final int pay_input_card_title = 2131755393;
    public static final int pay_kind = 2131755394;
    public static final int pay_login_err = 2131755395;
    public static final int pay_login_err_tips_stitle = 2131755396;
    public static final int pay_login_err_tips_title = 2131755397;
    public static final int pay_login_ok = 2131755398;
    public static final int pay_login_oth_usr = 2131755399;
    public static final int pay_logining = 2131755400;
    public static final int pay_msg = 2131755401;
    public static final int pay_num_and_ps_no_right = 2131755402;
    public static final int pay_paying = 2131755403;
    public static final int pay_ps = 2131755404;
    public static final int pay_ps_agagin_hint_tips = 2131755405;
    public static final int pay_ps_hint_tips = 2131755406;
    public static final int pay_registering = 2131755407;
    public static final int pay_registering_err = 2131755408;
    public static final int pay_registering_ok = 2131755409;
    public static final int pay_success = 2131755410;
    public static final int pay_switch_account = 2131755411;
    public static final int pay_usr_info_view_ps = 2131755412;
    public static final int pay_val = 2131755413;
    public static final int paying = 2131755414;
    public static final int pinyin_search = 2131755415;
    public static final int play_fast_forward_speed = 2131755416;
    public static final int play_the_current_progress = 2131755417;
    /**
     * Fifteen fields, 2131755418 through 2131755432, share this prefix. Each is an int like the
     * rest. Code that needs text keyed by these names must look it up by the number, since the
     * field itself holds no string.
     */
    public static final int pref_key_decoder = 2131755418;
    public static final int pref_key_enable_background_play = 2131755419;
    public static final int pref_key_enable_detached_surface_texture = 2131755420;
    public static final int pref_key_enable_no_view = 2131755421;
    public static final int pref_key_enable_surface_view = 2131755422;
    public static final int pref_key_enable_texture_view = 2131755423;
    public static final int pref_key_first = 2131755424;
    public static final int pref_key_last_directory = 2131755425;
    public static final int pref_key_media_codec_handle_resolution_change = 2131755426;
    public static final int pref_key_pixel_format = 2131755427;
    public static final int pref_key_player = 2131755428;
    public static final int pref_key_using_media_codec = 2131755429;
    public static final int pref_key_using_media_codec_auto_rotate = 2131755430;
    public static final int pref_key_using_mediadatasource = 2131755431;
    public static final int pref_key_using_opensl_es = 2131755432;
    public static final int press_OK_to_clear_the_history = 2131755433;
    public static final int press_menu_filter = 2131755434;
    public static final int press_menu_filter_fav = 2131755435;
    public static final int ps_err_title = 2131755436;
    public static final int qr_code = 2131755437;
    public static final int qr_code_scan_ok = 2131755438;
    public static final int qr_code_scan_tips = 2131755439;
    /**
     * rationale_ask is 2131755440 and rationale_ask_again is 2131755441. A name that extends
     * another still gets its own slot, so the two are never equal and can both appear as case
     * labels in the same switch.
     */
    public static final int rationale_ask = 2131755440;
    public static final int rationale_ask_again = 2131755441;
    public static final int recent = 2131755442;
    public static final int recharge_package = 2131755443;
    public static final int recom_sel_title = 2131755444;
    public static final int reg_op_tips = 2131755445;
    public static final int reg_options = 2131755446;
    public static final int reg_tips_tips = 2131755447;
    public static final int register = 2131755448;
    public static final int registering = 2131755449;
    public static final int res_16_9 = 2131755450;
    public static final int res_4_3 = 2131755451;
    public static final int resolving_power = 2131755452;
    public static final int resume = 2131755453;
    public static final int retry_login = 2131755454;
    public static final int sample = 2131755455;
    public static final int sc_tv = 2131755456;
    public static final int scan_usr_info_tips = 2131755457;
    public static final int search = 2131755458;
    public static final int search__ = 2131755459;
    public static final int search_Settings = 2131755460;
    public static final int search_frequently = 2131755461;
    public static final int search_kind_fmt = 2131755462;
    public static final int search_menu_title = 2131755463;
    public static final int search_records = 2131755464;
    public static final int seek_cost = 2131755465;
    public static final int seek_load_cost = 2131755466;
    public static final int self_check_update_tips = 2131755467;
    public static final int set_password = 2131755468;
    public static final int setting = 2131755469;
    public static final int settings = 2131755470;
    public static final int sf_dec = 2131755471;
    public static final int sfupdate = 2131755472;
    public static final int show_detail = 2131755473;
    public static final int show_info = 2131755474;
    public static final int soft_decode = 2131755475;
    public static final int soft_decoding = 2131755476;
    /**
     * Forty-one fields, from 2131755477 at position 469 to 2131755517 at position 509, form the
     * largest prefix group. Removing one would leave a one-value gap in the run, and any range or
     * offset arithmetic that assumes no gaps would then be off.
     */
    public static final int speech_app_type = 2131755477;
    public static final int speech_chal_bad = 2131755478;
    public static final int speech_ctrl_no_support = 2131755479;
    public static final int speech_final_page_result = 2131755480;
    public static final int speech_final_speak = 2131755481;
    public static final int speech_initing_datas = 2131755482;
    public static final int speech_initing_datas_over = 2131755483;
    public static final int speech_jump_app_name = 2131755484;
    public static final int speech_jump_chal_fmt = 2131755485;
    public static final int speech_jump_chal_ok = 2131755486;
    public static final int speech_jump_pck = 2131755487;
    public static final int speech_make_datas_result = 2131755488;
    public static final int speech_mean_parser = 2131755489;
    public static final int speech_no_app = 2131755490;
    public static final int speech_no_chal = 2131755491;
    public static final int speech_nono_chal = 2131755492;
    public static final int speech_not_work_no_init_over = 2131755493;
    public static final int speech_num_switch_no_chal = 2131755494;
    public static final int speech_num_switch_too_no_chal = 2131755495;
    public static final int speech_num_switch_too_no_ji = 2131755496;
    public static final int speech_num_switch_too_no_jiemu_name = 2131755497;
    public static final int speech_op_wait_play = 2131755498;
    public static final int speech_open_chal_fmt = 2131755499;
    public static final int speech_oth_app_search_text = 2131755500;
    public static final int speech_oth_app_submit_titledata = 2131755501;
    public static final int speech_query_con = 2131755502;
    public static final int speech_recom_igore = 2131755503;
    public static final int speech_relate_result = 2131755504;
    public static final int speech_search_result = 2131755505;
    public static final int speech_search_result_jm = 2131755506;
    public static final int speech_searching = 2131755507;
    public static final int speech_sel_movie = 2131755508;
    public static final int speech_switch_di_ji_ji_tips = 2131755509;
    public static final int speech_switch_down_ji_tips = 2131755510;
    public static final int speech_switch_full_screen = 2131755511;
    public static final int speech_switch_small_screen = 2131755512;
    public static final int speech_switch_up_ji_tips = 2131755513;
    public static final int speech_tips = 2131755514;
    public static final int speech_unknow = 2131755515;
    public static final int speech_using_app_fmt = 2131755516;
    public static final int speech_wait_get_cur_data_tips = 2131755517;
    public static final int status_bar_notification_info_overflow = 2131755518;
    /**
     * Seven fields hold 2131755519 to 2131755525. The three-letter field just above, sub, is
     * 2131755519 - 1 = 2131755518 only by position, since names and values are unrelated.
     */
    public static final int sub = 2131755519;
    public static final int sub_dst_path = 2131755520;
    public static final int sub_lang = 2131755521;
    public static final int sub_src_path = 2131755522;
    public static final int sub_window_title_text = 2131755523;
    public static final int subtitle_dec = 2131755524;
    public static final int subtitle_set = 2131755525;
    public static final int successfully_modified_password = 2131755526;
    public static final int summary_collapsed_preference_list = 2131755527;
    public static final int sure = 2131755528;
    public static final int sure_recharge_package = 2131755529;
    public static final int switch_account = 2131755530;
    public static final int switch_channels = 2131755531;
    public static final int switch_episode = 2131755532;
    public static final int t9_key = 2131755533;
    public static final int tcp_speed = 2131755534;
    public static final int the_unknown = 2131755535;
    public static final int tips = 2131755536;
    public static final int tips_input_cardinfo = 2131755537;
    public static final int title_search = 2131755538;
    public static final int title_settings_dialog = 2131755539;
    public static final int title_suffix = 2131755540;
    public static final int toast_params_key = 2131755541;
    public static final int toggle_player = 2131755542;
    public static final int toggle_ratio = 2131755543;
    public static final int toggle_render = 2131755544;
    public static final int tracks = 2131755545;
    public static final int turn_off = 2131755546;
    public static final int turn_on = 2131755547;
    public static final int two_password_confirmations_are_inconsistent = 2131755548;
    /**
     * type is 2131755549, position 541. Two constants may be compared by value to find which is
     * declared first: the smaller number always comes earlier in this file, because the run only
     * increases.
     */
    public static final int type = 2131755549;
    public static final int type_input_key = 2131755550;
    public static final int type_key_key = 2131755551;
    public static final int uaddr = 2131755552;
    public static final int uip = 2131755553;
    public static final int unfav = 2131755554;
    public static final int update_apk = 2131755555;
    public static final int update_or_not = 2131755556;
    public static final int user_id = 2131755557;
    public static final int user_id_title = 2131755558;
    public static final int user_info = 2131755559;
    /**
     * These two fields hold 2131755560 and 2131755561, consecutive as everywhere else. A pair
     * chosen by a boolean can be written as flag ? v7_preference_on : v7_preference_off, and both
     * operands stay compile-time constants.
     */
    public static final int v7_preference_off = 2131755560;
    public static final int v7_preference_on = 2131755561;
    public static final int v_cache = 2131755562;
    public static final int vdec = 2131755563;
    public static final int ver_tips = 2131755564;
    public static final int verify_err_tips = 2131755565;
    public static final int verify_failure = 2131755566;
    public static final int verify_no_net = 2131755567;
    public static final int verify_ok_tips = 2131755568;
    /**
     * Five fields, 2131755569 through 2131755573. Names with upper-case letters, such as
     * video_Acceleration, are case-sensitive identifiers, so video_acceleration would fail to
     * compile rather than resolve to this value.
     */
    public static final int video_Acceleration = 2131755569;
    public static final int video_settings = 2131755570;
    public static final int voice_extra_language = 2131755571;
    public static final int voice_set = 2131755572;
    public static final int voice_settings = 2131755573;
    public static final int wait_buffering = 2131755574;
    public static final int xoffset_key = 2131755575;
    public static final int year_head = 2131755576;
    public static final int ykq = 2131755577;
    public static final int yoffset_key = 2131755578;
    public static final int ywj = 2131755579;
    /**
     * zuyin_search closes the run at 2131755580 = 2131755008 + 572. A field appended after it
     * would need 2131755581 to keep the single range test and the position formula true.
     */
    public static final int zuyin_search = 2131755580;

    /**
     * The private constructor stops any code outside the class from creating an instance with new
     * R$string(). It has no body, because the class holds no per-instance data.
     */
    private R$string() {
    }
}
