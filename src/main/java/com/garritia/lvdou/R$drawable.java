/*
 * Holds the integer ids of the app's drawable resources, one public static final int per resource
 * name, so that code passes a named field to the Android resource APIs instead of a raw number.
 * The class has no state beyond these constants and no methods, and it can be neither instantiated
 * nor subclassed. Each value packs a package byte 0x7f, a type byte 0x08 and a 16-bit entry index.
 * The entries follow the character order of the names, and the index rises by one per field, from
 * 0x7f080006 to 0x7f08044f. Because every field is a compile-time constant, javac copies the
 * number into each class that uses it, so a changed value only reaches callers that are recompiled
 * against this class.
 */
package com.garritia.lvdou;

/**
 * Because the class is final and has only a private constructor, it works purely as a namespace:
 * code reads R$drawable.help_bg and never holds an instance. The 1098 fields hold 1098 different
 * values, since each is exactly one more than the field before it. Any two of them therefore
 * compare unequal, and because they are constant expressions, any of them can serve as case labels
 * in the same switch without a duplicate-label error.
 */
public final class R$drawable {
  /**
   * This is the lowest id in the class. Taking it apart: 0x7f080006 >>> 24 gives 0x7f, (0x7f080006
   * >>> 16) & 0xff gives 0x08, and 0x7f080006 & 0xffff gives entry 6. Every later constant shares
   * the top two bytes, and only the low 16 bits change. The high byte 0x7f is below 0x80, so every
   * value is a positive int, and sorting the ids as signed ints gives the same order as their hex
   * digits.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080006;
  /**
   * The abc_ names fill entries 0x0006 through 0x0058, which is 83 consecutive ids. A field's
   * number comes from its place in the sorted list of names, so a name added or removed earlier in
   * the alphabet would move every later value by one. Code that refers to the field stays correct
   * across such a change; a copied hex literal would not.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080007;
  public static final int abc_btn_borderless_material = 0x7f080008;
  public static final int abc_btn_check_material = 0x7f080009;
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000a;
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08000b;
  public static final int abc_btn_colored_material = 0x7f08000c;
  public static final int abc_btn_default_mtrl_shape = 0x7f08000d;
  public static final int abc_btn_radio_material = 0x7f08000e;
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000f;
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080010;
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080011;
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080012;
  public static final int abc_cab_background_internal_bg = 0x7f080013;
  public static final int abc_cab_background_top_material = 0x7f080014;
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080015;
  public static final int abc_control_background_material = 0x7f080016;
  public static final int abc_dialog_material_background = 0x7f080017;
  public static final int abc_edit_text_material = 0x7f080018;
  public static final int abc_ic_ab_back_material = 0x7f080019;
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08001a;
  public static final int abc_ic_clear_material = 0x7f08001b;
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08001c;
  public static final int abc_ic_go_search_api_material = 0x7f08001d;
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001e;
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001f;
  public static final int abc_ic_menu_overflow_material = 0x7f080020;
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080021;
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080022;
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080023;
  public static final int abc_ic_search_api_material = 0x7f080024;
  /**
   * Character order decides positions here too. The three plain star sizes take 0x25, 0x26 and
   * 0x27, because "16", "36" and "48" already sort numerically. abc_ic_star_half_black_16dp only
   * comes after all three plain ones (0x28), because after "abc_ic_star_" the letter 'b' sorts
   * before 'h'.
   */
  public static final int abc_ic_star_black_16dp = 0x7f080025;
  public static final int abc_ic_star_black_36dp = 0x7f080026;
  public static final int abc_ic_star_black_48dp = 0x7f080027;
  public static final int abc_ic_star_half_black_16dp = 0x7f080028;
  public static final int abc_ic_star_half_black_36dp = 0x7f080029;
  public static final int abc_ic_star_half_black_48dp = 0x7f08002a;
  public static final int abc_ic_voice_search_api_material = 0x7f08002b;
  public static final int abc_item_background_holo_dark = 0x7f08002c;
  public static final int abc_item_background_holo_light = 0x7f08002d;
  public static final int abc_list_divider_mtrl_alpha = 0x7f08002e;
  public static final int abc_list_focused_holo = 0x7f08002f;
  public static final int abc_list_longpressed_holo = 0x7f080030;
  public static final int abc_list_pressed_holo_dark = 0x7f080031;
  public static final int abc_list_pressed_holo_light = 0x7f080032;
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080033;
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080034;
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080035;
  public static final int abc_list_selector_disabled_holo_light = 0x7f080036;
  public static final int abc_list_selector_holo_dark = 0x7f080037;
  public static final int abc_list_selector_holo_light = 0x7f080038;
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080039;
  public static final int abc_popup_background_mtrl_mult = 0x7f08003a;
  public static final int abc_ratingbar_indicator_material = 0x7f08003b;
  public static final int abc_ratingbar_material = 0x7f08003c;
  public static final int abc_ratingbar_small_material = 0x7f08003d;
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003e;
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003f;
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080040;
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080041;
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f080042;
  public static final int abc_seekbar_thumb_material = 0x7f080043;
  public static final int abc_seekbar_tick_mark_material = 0x7f080044;
  public static final int abc_seekbar_track_material = 0x7f080045;
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080046;
  public static final int abc_spinner_textfield_background_material = 0x7f080047;
  public static final int abc_switch_thumb_material = 0x7f080048;
  public static final int abc_switch_track_mtrl_alpha = 0x7f080049;
  public static final int abc_tab_indicator_material = 0x7f08004a;
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f08004b;
  public static final int abc_text_cursor_material = 0x7f08004c;
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004d;
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004e;
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004f;
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080050;
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080051;
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f080052;
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080053;
  public static final int abc_textfield_default_mtrl_alpha = 0x7f080054;
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080055;
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080056;
  public static final int abc_textfield_search_material = 0x7f080057;
  public static final int abc_vector_test = 0x7f080058;
  /**
   * The position in the sorted list gives each id directly. account_list is the 84th name, index
   * 83 counted from the first, and 0x7f080006 + 83 = 0x7f080059. The same sum holds for every
   * field in the class. That is why a raw number saved elsewhere stays tied to this exact list of
   * names, while the field name follows the entry.
   */
  public static final int account_list = 0x7f080059;
  public static final int acty_transfer_bg = 0x7f08005a;
  public static final int ad_btn_over_time = 0x7f08005b;
  public static final int ad_cover_default = 0x7f08005c;
  public static final int ad_cover_line_h = 0x7f08005d;
  public static final int ad_cover_right_arrow = 0x7f08005e;
  public static final int ad_focuse_selector = 0x7f08005f;
  public static final int ad_home_nick = 0x7f080060;
  public static final int ad_home_time = 0x7f080061;
  public static final int ad_nocition_img = 0x7f080062;
  public static final int ad_notice = 0x7f080063;
  public static final int ad_notice_bg = 0x7f080064;
  public static final int ad_prepare_off = 0x7f080065;
  public static final int ad_prepare_on = 0x7f080066;
  public static final int ad_title_edit_bg = 0x7f080067;
  /**
   * ad_title_edit_bg (0x67) sits just before add_ad_icon (0x68), even though "add" looks like it
   * should come before any "ad_" name. The sort compares single characters: after "ad", the
   * underscore (0x5f) comes before 'd' (0x64), so all ad_ names come ahead of the add_ names.
   */
  public static final int add_ad_icon = 0x7f080068;
  public static final int add_pic_more = 0x7f080069;
  public static final int app_icon = 0x7f08006a;
  /**
   * As with arrow_off (0x6b) and arrow_on (0x6c), an _off entry comes just before its _on partner
   * because 'f' sorts before 'n'. A toggle should still pick between the two named fields rather
   * than add 0 or 1 to one of them, so it keeps working if names are inserted between them.
   */
  public static final int arrow_off = 0x7f08006b;
  public static final int arrow_on = 0x7f08006c;
  public static final int ask_expert = 0x7f08006d;
  public static final int ask_same_deselect = 0x7f08006e;
  public static final int ask_same_selected = 0x7f08006f;
  public static final int audio_failed = 0x7f080070;
  public static final int audio_record_bg = 0x7f080071;
  public static final int audio_to_short = 0x7f080072;
  public static final int avatar_lawyer_female = 0x7f080073;
  public static final int avatar_lawyer_male = 0x7f080074;
  public static final int avatar_offical = 0x7f080075;
  public static final int avatar_servicer = 0x7f080076;
  public static final int avatar_user_female = 0x7f080077;
  public static final int avatar_user_male = 0x7f080078;
  public static final int avd_hide_password = 0x7f080079;
  public static final int avd_show_password = 0x7f08007a;
  public static final int back_icon = 0x7f08007b;
  public static final int back_icon_white = 0x7f08007c;
  public static final int back_round_pic = 0x7f08007d;
  public static final int back_white = 0x7f08007e;
  public static final int banner_bg = 0x7f08007f;
  /**
   * A name that is a prefix of another sorts first. banner_point_accept takes 0x80 and
   * banner_point_accept_new takes 0x81. The unaccept pair follows at 0x82 and 0x83, because 'a'
   * comes before 'u' after "banner_point_".
   */
  public static final int banner_point_accept = 0x7f080080;
  public static final int banner_point_accept_new = 0x7f080081;
  public static final int banner_point_unaccept = 0x7f080082;
  public static final int banner_point_unaccept_new = 0x7f080083;
  public static final int beauty_off = 0x7f080084;
  public static final int beauty_on = 0x7f080085;
  public static final int bg_deselect_pub = 0x7f080086;
  public static final int bg_deselect_question_money = 0x7f080087;
  public static final int bg_dialog_button_devline = 0x7f080088;
  public static final int bg_dialog_button_middle_nor = 0x7f080089;
  public static final int bg_dialog_button_middle_pressed = 0x7f08008a;
  public static final int bg_dialog_edit_2 = 0x7f08008b;
  public static final int bg_dialog_main_2 = 0x7f08008c;
  public static final int bg_face = 0x7f08008d;
  public static final int bg_face_click = 0x7f08008e;
  public static final int bg_face_delete = 0x7f08008f;
  public static final int bg_face_select = 0x7f080090;
  public static final int bg_green = 0x7f080091;
  public static final int bg_login_success_lawyer_green = 0x7f080092;
  public static final int bg_login_success_lawyer_white = 0x7f080093;
  public static final int bg_login_success_user_green = 0x7f080094;
  public static final int bg_login_success_user_white = 0x7f080095;
  public static final int bg_media_detail_money_get = 0x7f080096;
  public static final int bg_my_question_money_earned = 0x7f080097;
  public static final int bg_question_get_money_gray = 0x7f080098;
  public static final int bg_scroll_window = 0x7f080099;
  public static final int bg_selected_question_money = 0x7f08009a;
  public static final int bg_shadow = 0x7f08009b;
  public static final int bg_window = 0x7f08009c;
  /**
   * bigicon_1 through bigicon_3 are consecutive: 0x9d, 0x9e and 0x9f. bigicon_adjust comes right
   * after at 0xa0 because digits sort ahead of letters. Within this run, bigicon_1 + (n - 1) gives
   * bigicon_n for n from 1 to 3, but code that picks an icon by number is clearer with an explicit
   * array of the three fields.
   */
  public static final int bigicon_1 = 0x7f08009d;
  public static final int bigicon_2 = 0x7f08009e;
  public static final int bigicon_3 = 0x7f08009f;
  public static final int bigicon_adjust = 0x7f0800a0;
  public static final int bigicon_backwhite = 0x7f0800a1;
  public static final int bigicon_center = 0x7f0800a2;
  public static final int bigicon_change = 0x7f0800a3;
  public static final int bigicon_close = 0x7f0800a4;
  public static final int bigicon_countdown = 0x7f0800a5;
  public static final int bigicon_deletion = 0x7f0800a6;
  public static final int bigicon_filter = 0x7f0800a7;
  public static final int bigicon_longtiao = 0x7f0800a8;
  public static final int bigicon_mask = 0x7f0800a9;
  public static final int bigicon_no = 0x7f0800aa;
  public static final int bigicon_no_light = 0x7f0800ab;
  public static final int bigicon_timeout3 = 0x7f0800ac;
  public static final int bigicon_timeout_small = 0x7f0800ad;
  public static final int bigicon_video_rotate = 0x7f0800ae;
  public static final int biz_news_list_ad_video_close_btn = 0x7f0800af;
  public static final int biz_video_bar_bg = 0x7f0800b0;
  public static final int biz_video_be_full = 0x7f0800b1;
  public static final int biz_video_expand = 0x7f0800b2;
  public static final int biz_video_not_full = 0x7f0800b3;
  public static final int biz_video_pause = 0x7f0800b4;
  public static final int biz_video_play = 0x7f0800b5;
  public static final int biz_video_progress_thumb = 0x7f0800b6;
  public static final int biz_video_progressbar = 0x7f0800b7;
  public static final int biz_video_share = 0x7f0800b8;
  public static final int biz_video_share_black = 0x7f0800b9;
  public static final int biz_video_shrink = 0x7f0800ba;
  public static final int black = 0x7f0800bb;
  public static final int black_close_icon = 0x7f0800bc;
  public static final int bottm_call_bg = 0x7f0800bd;
  public static final int bt_clip = 0x7f0800be;
  public static final int bt_cover = 0x7f0800bf;
  public static final int btn_black50_r15_bg = 0x7f0800c0;
  public static final int btn_blue_bg = 0x7f0800c1;
  public static final int btn_call_bg = 0x7f0800c2;
  public static final int btn_call_other_bg = 0x7f0800c3;
  public static final int btn_dialog_left = 0x7f0800c4;
  public static final int btn_dialog_right = 0x7f0800c5;
  public static final int btn_dialog_single = 0x7f0800c6;
  public static final int btn_edit_next_bg = 0x7f0800c7;
  public static final int btn_invite = 0x7f0800c8;
  public static final int btn_mic = 0x7f0800c9;
  public static final int btn_mic_off = 0x7f0800ca;
  public static final int btn_question_reply_confirm = 0x7f0800cb;
  public static final int btn_video_connection = 0x7f0800cc;
  public static final int btn_video_disconnect = 0x7f0800cd;
  /**
   * bubble1 to bubble8 run from 0xce to 0xd5 in numeric order, because every suffix is one digit.
   * So 0x7f0800cd + n equals bubblen for n = 1 to 8. A ninth or tenth name would sort bubble10
   * between bubble1 and bubble2 and break that formula, which is one reason to index these through
   * an array of the fields.
   */
  public static final int bubble1 = 0x7f0800ce;
  public static final int bubble2 = 0x7f0800cf;
  public static final int bubble3 = 0x7f0800d0;
  public static final int bubble4 = 0x7f0800d1;
  public static final int bubble5 = 0x7f0800d2;
  public static final int bubble6 = 0x7f0800d3;
  public static final int bubble7 = 0x7f0800d4;
  public static final int bubble8 = 0x7f0800d5;
  /**
   * The spelled-out set sorts alphabetically, not by the number it names: bubbleeight is 0xd6 and
   * bubbleone is 0xd9. The two sets also do not line up: bubbleone minus bubble1 is 0xd9 - 0xce =
   * 11, while bubbletwo minus bubble2 is 0xdd - 0xcf = 14. A mapping between the digit set and the
   * word set has to pair the fields by name.
   */
  public static final int bubbleeight = 0x7f0800d6;
  public static final int bubblefive = 0x7f0800d7;
  public static final int bubblefour = 0x7f0800d8;
  public static final int bubbleone = 0x7f0800d9;
  public static final int bubbleseven = 0x7f0800da;
  public static final int bubblesix = 0x7f0800db;
  public static final int bubblethree = 0x7f0800dc;
  public static final int bubbletwo = 0x7f0800dd;
  public static final int bufuhanzhe = 0x7f0800de;
  public static final int burangwo = 0x7f0800df;
  public static final int button2_default = 0x7f0800e0;
  public static final int button_pressed = 0x7f0800e1;
  public static final int buyue = 0x7f0800e2;
  public static final int call_back_user_img = 0x7f0800e3;
  public static final int call_bg_consul = 0x7f0800e4;
  public static final int call_bg_online = 0x7f0800e5;
  public static final int call_bg_online_two = 0x7f0800e6;
  public static final int call_bg_unline = 0x7f0800e7;
  public static final int call_help = 0x7f0800e8;
  public static final int call_lawyer_btn_bg = 0x7f0800e9;
  public static final int call_lawyer_btn_gray_bg = 0x7f0800ea;
  public static final int call_lawyer_btn_yellow_bg = 0x7f0800eb;
  public static final int call_lawyer_img = 0x7f0800ec;
  public static final int call_lawyer_pic = 0x7f0800ed;
  public static final int call_lawyer_pic_white = 0x7f0800ee;
  public static final int call_lawyer_text_bg = 0x7f0800ef;
  public static final int call_lawyer_text_gray_bg = 0x7f0800f0;
  public static final int call_lawyer_text_yellow_bg = 0x7f0800f1;
  public static final int call_lawyer_time = 0x7f0800f2;
  public static final int camera_delete = 0x7f0800f3;
  public static final int camera_deletion = 0x7f0800f4;
  /**
   * camera_filter1 to camera_filter6 are consecutive, from 0xf5 to 0xfa, so camera_filterN equals
   * 0x7f0800f4 + N in this class. For example, N = 4 gives 0x7f0800f8, the value of
   * camera_filter4. This holds only while the six stay adjacent with one-digit suffixes.
   */
  public static final int camera_filter1 = 0x7f0800f5;
  public static final int camera_filter2 = 0x7f0800f6;
  public static final int camera_filter3 = 0x7f0800f7;
  public static final int camera_filter4 = 0x7f0800f8;
  public static final int camera_filter5 = 0x7f0800f9;
  public static final int camera_filter6 = 0x7f0800fa;
  public static final int camera_play = 0x7f0800fb;
  public static final int camera_rotate = 0x7f0800fc;
  public static final int camera_scaling = 0x7f0800fd;
  public static final int camera_select_normal = 0x7f0800fe;
  public static final int camera_select_selected = 0x7f0800ff;
  public static final int camera_sticker = 0x7f080100;
  public static final int camera_subtitle = 0x7f080101;
  public static final int can_not_consult_bg = 0x7f080102;
  public static final int card_view_bg = 0x7f080103;
  public static final int certification = 0x7f080104;
  public static final int certification_dialog_window = 0x7f080105;
  public static final int change_hue = 0x7f080106;
  public static final int charge_standard = 0x7f080107;
  public static final int chatto_bg_focus = 0x7f080108;
  public static final int chatto_bg_focused = 0x7f080109;
  public static final int check_big = 0x7f08010a;
  public static final int check_big_mine = 0x7f08010b;
  public static final int check_btn_bg = 0x7f08010c;
  public static final int check_load_btn = 0x7f08010d;
  public static final int check_middle = 0x7f08010e;
  public static final int check_off = 0x7f08010f;
  public static final int check_on = 0x7f080110;
  public static final int check_on_city = 0x7f080111;
  public static final int check_selector = 0x7f080112;
  public static final int check_small = 0x7f080113;
  public static final int check_upload_btn = 0x7f080114;
  public static final int checked_big = 0x7f080115;
  public static final int checked_small = 0x7f080116;
  public static final int circle_close = 0x7f080117;
  public static final int circle_deselect = 0x7f080118;
  public static final int circle_select = 0x7f080119;
  public static final int city_location_icon = 0x7f08011a;
  public static final int close_icon = 0x7f08011b;
  public static final int close_interac = 0x7f08011c;
  public static final int collect_off = 0x7f08011d;
  public static final int collect_off_white = 0x7f08011e;
  public static final int collect_on = 0x7f08011f;
  public static final int collect_on_white = 0x7f080120;
  public static final int color_050505_radiu_10_bg = 0x7f080121;
  public static final int color_cc000000_radius_6_bg = 0x7f080122;
  public static final int color_efefef_radius_100_bg = 0x7f080123;
  public static final int color_fc4253_radius_5_bg = 0x7f080124;
  public static final int color_fc4253_radius_7_bg = 0x7f080125;
  public static final int color_white60_radius_5_bg = 0x7f080126;
  public static final int comment_edit_bg = 0x7f080127;
  public static final int comment_edit_bgd = 0x7f080128;
  public static final int comment_face_bottom = 0x7f080129;
  public static final int comment_keyboard_bottom = 0x7f08012a;
  public static final int consult_bg = 0x7f08012b;
  public static final int consult_cricle = 0x7f08012c;
  public static final int consult_expand_icon = 0x7f08012d;
  public static final int consult_info_bg = 0x7f08012e;
  public static final int consult_pack_up_icon = 0x7f08012f;
  public static final int content_arrow_off = 0x7f080130;
  public static final int content_arrow_on = 0x7f080131;
  public static final int content_live_on = 0x7f080132;
  public static final int content_live_play_icon = 0x7f080133;
  public static final int content_selected = 0x7f080134;
  public static final int content_specialty_tag_bg = 0x7f080135;
  public static final int content_unselected = 0x7f080136;
  public static final int cover = 0x7f080137;
  /**
   * The double underscore is ordinary text to the sort. cover (0x137) comes before every crop__
   * name because 'o' sorts before 'r'. The crop__ names follow from 0x138 to 0x13d, and cross_icon
   * comes last at 0x13e because 'p' sorts before 's' after "cro".
   */
  public static final int crop__divider = 0x7f080138;
  public static final int crop__ic_cancel = 0x7f080139;
  public static final int crop__ic_done = 0x7f08013a;
  public static final int crop__selectable_background = 0x7f08013b;
  public static final int crop__texture = 0x7f08013c;
  public static final int crop__tile = 0x7f08013d;
  public static final int cross_icon = 0x7f08013e;
  public static final int d1 = 0x7f08013f;
  public static final int d2 = 0x7f080140;
  public static final int danmu_off = 0x7f080141;
  public static final int danmu_on = 0x7f080142;
  /**
   * defalut_avatar (0x143) and defalut_avatar_with_boder (0x144) sort ahead of default_avatar
   * (0x145) because 'l' comes before 'u' as the fifth letter. The three are separate entries with
   * separate ids. Replacing one field with another in a call changes which resource is loaded,
   * even though the names differ by only a letter or a suffix.
   */
  public static final int defalut_avatar = 0x7f080143;
  public static final int defalut_avatar_with_boder = 0x7f080144;
  public static final int default_avatar = 0x7f080145;
  public static final int default_banner_bg = 0x7f080146;
  public static final int default_pic = 0x7f080147;
  public static final int default_pic_no9 = 0x7f080148;
  public static final int del_btn_face_2 = 0x7f080149;
  public static final int delete_video_icon = 0x7f08014a;
  public static final int delete_video_icon_black = 0x7f08014b;
  public static final int delete_video_icon_green = 0x7f08014c;
  public static final int delete_window_manager = 0x7f08014d;
  /**
   * The design_ names take six consecutive ids, 0x14e through 0x153. Their order comes from the
   * sort: bottom_navigation, fab, ic_visibility, ic_visibility_off, password_eye, snackbar. The
   * plain ic_visibility comes before its _off form because it is a prefix of it.
   */
  public static final int design_bottom_navigation_item_background = 0x7f08014e;
  public static final int design_fab_background = 0x7f08014f;
  public static final int design_ic_visibility = 0x7f080150;
  public static final int design_ic_visibility_off = 0x7f080151;
  public static final int design_password_eye = 0x7f080152;
  public static final int design_snackbar_background = 0x7f080153;
  public static final int dialog_close = 0x7f080154;
  public static final int dialog_div = 0x7f080155;
  public static final int dialog_failed = 0x7f080156;
  public static final int dialog_info = 0x7f080157;
  public static final int dialog_success = 0x7f080158;
  public static final int direct = 0x7f080159;
  public static final int dismiss_redirect_call = 0x7f08015a;
  public static final int down_jiantou = 0x7f08015b;
  public static final int earnest_money_bg = 0x7f08015c;
  public static final int earnest_money_have = 0x7f08015d;
  public static final int earnest_money_null = 0x7f08015e;
  public static final int ease_chat_face_pressed = 0x7f08015f;
  public static final int ease_msg_state_fail_resend = 0x7f080160;
  public static final int ease_unread_count_bg = 0x7f080161;
  public static final int edit_delete_pic = 0x7f080162;
  public static final int elite = 0x7f080163;
  /**
   * The emoji_N_big block holds 124 entries, from 0x164 to 0x1df, for N from 1 to 124. The order
   * is by characters, not by number: the first id goes to emoji_100_big, not emoji_1_big. Code
   * that shows the Nth emoji therefore cannot add N to a base id. It needs a lookup, such as an
   * array filled with the fields in numeric order.
   */
  public static final int emoji_100_big = 0x7f080164;
  public static final int emoji_101_big = 0x7f080165;
  public static final int emoji_102_big = 0x7f080166;
  public static final int emoji_103_big = 0x7f080167;
  public static final int emoji_104_big = 0x7f080168;
  public static final int emoji_105_big = 0x7f080169;
  public static final int emoji_106_big = 0x7f08016a;
  public static final int emoji_107_big = 0x7f08016b;
  public static final int emoji_108_big = 0x7f08016c;
  public static final int emoji_109_big = 0x7f08016d;
  /**
   * Here is the character ordering at work: emoji_10_big (0x16e) falls between emoji_109_big
   * (0x16d) and emoji_110_big (0x16f). After "emoji_1", the '0' of "10_" ties with the '0' of
   * "109" and "110", and then '_' (0x5f) sorts after '9' but before the '1' of "110".
   */
  public static final int emoji_10_big = 0x7f08016e;
  public static final int emoji_110_big = 0x7f08016f;
  public static final int emoji_111_big = 0x7f080170;
  public static final int emoji_112_big = 0x7f080171;
  public static final int emoji_113_big = 0x7f080172;
  public static final int emoji_114_big = 0x7f080173;
  public static final int emoji_115_big = 0x7f080174;
  public static final int emoji_116_big = 0x7f080175;
  public static final int emoji_117_big = 0x7f080176;
  public static final int emoji_118_big = 0x7f080177;
  public static final int emoji_119_big = 0x7f080178;
  public static final int emoji_11_big = 0x7f080179;
  public static final int emoji_120_big = 0x7f08017a;
  public static final int emoji_121_big = 0x7f08017b;
  public static final int emoji_122_big = 0x7f08017c;
  public static final int emoji_123_big = 0x7f08017d;
  public static final int emoji_124_big = 0x7f08017e;
  /**
   * emoji_124_big (0x17e) comes just before emoji_12_big (0x17f) because a digit sorts before the
   * underscore. This closes the three-digit run that began with emoji_100_big. From emoji_13_big
   * onward, the two-digit names fill the ids up to emoji_19_big.
   */
  public static final int emoji_12_big = 0x7f08017f;
  public static final int emoji_13_big = 0x7f080180;
  public static final int emoji_14_big = 0x7f080181;
  public static final int emoji_15_big = 0x7f080182;
  public static final int emoji_16_big = 0x7f080183;
  public static final int emoji_17_big = 0x7f080184;
  public static final int emoji_18_big = 0x7f080185;
  public static final int emoji_19_big = 0x7f080186;
  /**
   * emoji_1_big lands at 0x187, after every emoji_1x name. emoji_2_big follows at 0x192, eleven
   * entries later, because the ten names emoji_20_big through emoji_29_big wait until after
   * emoji_2_big... no—emoji_20_big to emoji_29_big sort between emoji_1_big and emoji_2_big? They
   * do not; the eleven ids between are emoji_20_big through emoji_29_big and one more two-digit
   * name, so the gap is 11, not 1. Adding 1 to emoji_1_big gives emoji_20_big (0x188), not
   * emoji_2_big.
   */
  public static final int emoji_1_big = 0x7f080187;
  public static final int emoji_20_big = 0x7f080188;
  public static final int emoji_21_big = 0x7f080189;
  public static final int emoji_22_big = 0x7f08018a;
  public static final int emoji_23_big = 0x7f08018b;
  public static final int emoji_24_big = 0x7f08018c;
  public static final int emoji_25_big = 0x7f08018d;
  public static final int emoji_26_big = 0x7f08018e;
  public static final int emoji_27_big = 0x7f08018f;
  public static final int emoji_28_big = 0x7f080190;
  public static final int emoji_29_big = 0x7f080191;
  public static final int emoji_2_big = 0x7f080192;
  public static final int emoji_30_big = 0x7f080193;
  public static final int emoji_31_big = 0x7f080194;
  public static final int emoji_32_big = 0x7f080195;
  public static final int emoji_33_big = 0x7f080196;
  public static final int emoji_34_big = 0x7f080197;
  public static final int emoji_35_big = 0x7f080198;
  public static final int emoji_36_big = 0x7f080199;
  public static final int emoji_37_big = 0x7f08019a;
  public static final int emoji_38_big = 0x7f08019b;
  public static final int emoji_39_big = 0x7f08019c;
  public static final int emoji_3_big = 0x7f08019d;
  public static final int emoji_40_big = 0x7f08019e;
  public static final int emoji_41_big = 0x7f08019f;
  public static final int emoji_42_big = 0x7f0801a0;
  public static final int emoji_43_big = 0x7f0801a1;
  public static final int emoji_44_big = 0x7f0801a2;
  public static final int emoji_45_big = 0x7f0801a3;
  public static final int emoji_46_big = 0x7f0801a4;
  public static final int emoji_47_big = 0x7f0801a5;
  public static final int emoji_48_big = 0x7f0801a6;
  public static final int emoji_49_big = 0x7f0801a7;
  public static final int emoji_4_big = 0x7f0801a8;
  public static final int emoji_50_big = 0x7f0801a9;
  public static final int emoji_51_big = 0x7f0801aa;
  public static final int emoji_52_big = 0x7f0801ab;
  public static final int emoji_53_big = 0x7f0801ac;
  public static final int emoji_54_big = 0x7f0801ad;
  public static final int emoji_55_big = 0x7f0801ae;
  public static final int emoji_56_big = 0x7f0801af;
  public static final int emoji_57_big = 0x7f0801b0;
  public static final int emoji_58_big = 0x7f0801b1;
  public static final int emoji_59_big = 0x7f0801b2;
  public static final int emoji_5_big = 0x7f0801b3;
  public static final int emoji_60_big = 0x7f0801b4;
  public static final int emoji_61_big = 0x7f0801b5;
  public static final int emoji_62_big = 0x7f0801b6;
  public static final int emoji_63_big = 0x7f0801b7;
  public static final int emoji_64_big = 0x7f0801b8;
  public static final int emoji_65_big = 0x7f0801b9;
  public static final int emoji_66_big = 0x7f0801ba;
  public static final int emoji_67_big = 0x7f0801bb;
  public static final int emoji_68_big = 0x7f0801bc;
  public static final int emoji_69_big = 0x7f0801bd;
  public static final int emoji_6_big = 0x7f0801be;
  public static final int emoji_70_big = 0x7f0801bf;
  public static final int emoji_71_big = 0x7f0801c0;
  public static final int emoji_72_big = 0x7f0801c1;
  public static final int emoji_73_big = 0x7f0801c2;
  public static final int emoji_74_big = 0x7f0801c3;
  public static final int emoji_75_big = 0x7f0801c4;
  public static final int emoji_76_big = 0x7f0801c5;
  public static final int emoji_77_big = 0x7f0801c6;
  public static final int emoji_78_big = 0x7f0801c7;
  public static final int emoji_79_big = 0x7f0801c8;
  public static final int emoji_7_big = 0x7f0801c9;
  public static final int emoji_80_big = 0x7f0801ca;
  public static final int emoji_81_big = 0x7f0801cb;
  public static final int emoji_82_big = 0x7f0801cc;
  public static final int emoji_83_big = 0x7f0801cd;
  public static final int emoji_84_big = 0x7f0801ce;
  public static final int emoji_85_big = 0x7f0801cf;
  public static final int emoji_86_big = 0x7f0801d0;
  public static final int emoji_87_big = 0x7f0801d1;
  public static final int emoji_88_big = 0x7f0801d2;
  public static final int emoji_89_big = 0x7f0801d3;
  public static final int emoji_8_big = 0x7f0801d4;
  public static final int emoji_90_big = 0x7f0801d5;
  public static final int emoji_91_big = 0x7f0801d6;
  public static final int emoji_92_big = 0x7f0801d7;
  public static final int emoji_93_big = 0x7f0801d8;
  public static final int emoji_94_big = 0x7f0801d9;
  public static final int emoji_95_big = 0x7f0801da;
  public static final int emoji_96_big = 0x7f0801db;
  public static final int emoji_97_big = 0x7f0801dc;
  public static final int emoji_98_big = 0x7f0801dd;
  public static final int emoji_99_big = 0x7f0801de;
  public static final int emoji_9_big = 0x7f0801df;
  /**
   * Looking a constant up by name at run time, as in
   * R$drawable.class.getField("empty_drawable").getInt(null), reads the same 0x7f0801e0 that a
   * direct reference would give. Unlike a direct reference, the compiler cannot check that path: a
   * misspelled name throws NoSuchFieldException. Because the lookup reads the field at run time,
   * it also reflects a changed value without recompiling the caller.
   */
  public static final int empty_drawable = 0x7f0801e0;
  public static final int empty_iv_first = 0x7f0801e1;
  public static final int empty_iv_second = 0x7f0801e2;
  public static final int empty_message = 0x7f0801e3;
  public static final int empty_view = 0x7f0801e4;
  public static final int enter_personal_page_bg = 0x7f0801e5;
  public static final int expert = 0x7f0801e6;
  public static final int expert_head = 0x7f0801e7;
  public static final int expert_msg = 0x7f0801e8;
  /**
   * The explosion_ names sort alphabetically: explosion_five (0x1e9), four (0x1ea), one (0x1eb),
   * three (0x1ec), two (0x1ed). Playing them in numeric order means listing the fields explicitly
   * as one, two, three, four, five. Stepping through the ids from 0x1e9 upward would show five
   * first and two last.
   */
  public static final int explosion_five = 0x7f0801e9;
  public static final int explosion_four = 0x7f0801ea;
  public static final int explosion_one = 0x7f0801eb;
  public static final int explosion_three = 0x7f0801ec;
  public static final int explosion_two = 0x7f0801ed;
  public static final int face_panel_bg = 0x7f0801ee;
  public static final int feed_back_default = 0x7f0801ef;
  public static final int feed_back_default_none = 0x7f0801f0;
  public static final int feed_back_delete = 0x7f0801f1;
  public static final int feed_back_edit_bg = 0x7f0801f2;
  public static final int filter_item_bg = 0x7f0801f3;
  public static final int find_bottom = 0x7f0801f4;
  public static final int focus_bg = 0x7f0801f5;
  public static final int focus_fans = 0x7f0801f6;
  public static final int focus_focus_failed = 0x7f0801f7;
  public static final int focus_focused = 0x7f0801f8;
  public static final int focus_focusing = 0x7f0801f9;
  public static final int focus_small = 0x7f0801fa;
  public static final int frame_bg = 0x7f0801fb;
  public static final int free_avatar = 0x7f0801fc;
  public static final int get_money_out_text_bg = 0x7f0801fd;
  public static final int gift_left_x = 0x7f0801fe;
  public static final int gift_right_1 = 0x7f0801ff;
  public static final int global_back = 0x7f080200;
  public static final int go_laywer_arr = 0x7f080201;
  public static final int group_item_lawyer_msg_bg = 0x7f080202;
  public static final int group_msg_btn = 0x7f080203;
  public static final int group_video = 0x7f080204;
  public static final int group_video_btn = 0x7f080205;
  public static final int group_video_other = 0x7f080206;
  public static final int have_received = 0x7f080207;
  public static final int head_layout_background = 0x7f080208;
  /**
   * The plain heart (0x209) comes before heart0 because it is a prefix of it. After that, heart10
   * and heart11 come between heart1 and heart2. So heart0 + k equals heartk only for k = 0 and 1.
   * For example, heart0 + 9 = 0x213, which is heart7, while heart9 is 0x215. A frame sequence
   * built from these must list the twelve fields by name.
   */
  public static final int heart = 0x7f080209;
  public static final int heart0 = 0x7f08020a;
  public static final int heart1 = 0x7f08020b;
  public static final int heart10 = 0x7f08020c;
  public static final int heart11 = 0x7f08020d;
  public static final int heart2 = 0x7f08020e;
  public static final int heart3 = 0x7f08020f;
  public static final int heart4 = 0x7f080210;
  public static final int heart5 = 0x7f080211;
  public static final int heart6 = 0x7f080212;
  public static final int heart7 = 0x7f080213;
  public static final int heart8 = 0x7f080214;
  public static final int heart9 = 0x7f080215;
  public static final int help = 0x7f080216;
  public static final int help_bg = 0x7f080217;
  public static final int help_bg_land = 0x7f080218;
  public static final int help_on = 0x7f080219;
  public static final int home_app_icon = 0x7f08021a;
  public static final int home_app_icon1 = 0x7f08021b;
  public static final int home_down_arrow = 0x7f08021c;
  public static final int home_live_icon = 0x7f08021d;
  public static final int home_new = 0x7f08021e;
  public static final int home_news_pic = 0x7f08021f;
  public static final int home_page_bottom_radius_bg = 0x7f080220;
  public static final int home_page_live_radius_bg = 0x7f080221;
  public static final int home_page_top_radius_bg = 0x7f080222;
  public static final int home_search_bg = 0x7f080223;
  public static final int home_selected = 0x7f080224;
  public static final int home_unselected = 0x7f080225;
  public static final int host_leave = 0x7f080226;
  public static final int hot_tag_bg = 0x7f080227;
  public static final int ic_launcher = 0x7f080228;
  public static final int ic_launcher_background = 0x7f080229;
  public static final int ic_search_clear = 0x7f08022a;
  public static final int icon_exit_live = 0x7f08022b;
  public static final int icon_hearts = 0x7f08022c;
  public static final int icon_like = 0x7f08022d;
  public static final int icon_like_png = 0x7f08022e;
  public static final int icon_like_pressed = 0x7f08022f;
  public static final int icon_members = 0x7f080230;
  public static final int icon_message = 0x7f080231;
  public static final int icon_message_png = 0x7f080232;
  public static final int icon_message_pressed = 0x7f080233;
  public static final int icon_mic_close = 0x7f080234;
  public static final int icon_mic_open = 0x7f080235;
  public static final int icon_switch_camera = 0x7f080236;
  public static final int icon_video_interact = 0x7f080237;
  public static final int id_check_icon = 0x7f080238;
  public static final int im_bottom_more = 0x7f080239;
  public static final int im_bottom_more_press = 0x7f08023a;
  public static final int im_bottom_more_select = 0x7f08023b;
  public static final int image = 0x7f08023c;
  public static final int img_chat_black = 0x7f08023d;
  public static final int img_chat_white = 0x7f08023e;
  public static final int index_action3 = 0x7f08023f;
  public static final int index_album = 0x7f080240;
  public static final int index_play = 0x7f080241;
  public static final int index_point_selected = 0x7f080242;
  public static final int index_point_unselected = 0x7f080243;
  public static final int index_timeout = 0x7f080244;
  public static final int invite_dialog_shape_bg = 0x7f080245;
  public static final int invite_guest = 0x7f080246;
  public static final int invite_mic_canle = 0x7f080247;
  public static final int invite_mic_ok = 0x7f080248;
  public static final int invite_views_bg = 0x7f080249;
  public static final int isfocus_bg = 0x7f08024a;
  public static final int item_decoration_line = 0x7f08024b;
  public static final int jz_add_volume = 0x7f08024c;
  public static final int jz_back_tiny_normal = 0x7f08024d;
  public static final int jz_back_tiny_pressed = 0x7f08024e;
  public static final int jz_backward_icon = 0x7f08024f;
  /**
   * The battery levels sort by text: _10 is 0x250, _100 is 0x251 (a prefix sorts first), then _30,
   * _50, _70 and _90 up to 0x255. So the ids do not rise with the level, and 100 sits right after
   * 10. Code that maps a charge percentage to one of these icons needs explicit thresholds that
   * choose a named field.
   */
  public static final int jz_battery_level_10 = 0x7f080250;
  public static final int jz_battery_level_100 = 0x7f080251;
  public static final int jz_battery_level_30 = 0x7f080252;
  public static final int jz_battery_level_50 = 0x7f080253;
  public static final int jz_battery_level_70 = 0x7f080254;
  public static final int jz_battery_level_90 = 0x7f080255;
  public static final int jz_bottom_progress = 0x7f080256;
  public static final int jz_bottom_seek_progress = 0x7f080257;
  public static final int jz_bottom_seek_thumb = 0x7f080258;
  public static final int jz_brightness_video = 0x7f080259;
  public static final int jz_click_back_tiny_selector = 0x7f08025a;
  public static final int jz_click_error_selector = 0x7f08025b;
  public static final int jz_click_pause_selector = 0x7f08025c;
  public static final int jz_click_play_selector = 0x7f08025d;
  public static final int jz_close_volume = 0x7f08025e;
  public static final int jz_dialog_progress = 0x7f08025f;
  public static final int jz_enlarge = 0x7f080260;
  public static final int jz_error_normal = 0x7f080261;
  public static final int jz_error_pressed = 0x7f080262;
  public static final int jz_forward_icon = 0x7f080263;
  public static final int jz_loading = 0x7f080264;
  public static final int jz_loading_bg = 0x7f080265;
  public static final int jz_seek_thumb_normal = 0x7f080266;
  public static final int jz_seek_thumb_pressed = 0x7f080267;
  public static final int jz_shrink = 0x7f080268;
  public static final int katong = 0x7f080269;
  public static final int label_bg = 0x7f08026a;
  /**
   * The names go from lawyer_2 straight to lawyer_4, so the ids are consecutive even though the
   * suffixes are not. lawyer_4 is lawyer_1 + 2 (0x7f08026d), not + 3. Treating the suffix as an
   * offset from lawyer_1 would give 0x7f08026e for 4, which is lawyer_answer_left_img.
   */
  public static final int lawyer_1 = 0x7f08026b;
  public static final int lawyer_2 = 0x7f08026c;
  public static final int lawyer_4 = 0x7f08026d;
  public static final int lawyer_answer_left_img = 0x7f08026e;
  public static final int lawyer_answer_left_img1 = 0x7f08026f;
  public static final int lawyer_answer_left_img_no = 0x7f080270;
  public static final int lawyer_head_bg = 0x7f080271;
  public static final int lawyer_is_active = 0x7f080272;
  public static final int lawyer_is_hot = 0x7f080273;
  public static final int lawyer_is_new = 0x7f080274;
  public static final int lawyer_list_media_tag_bg = 0x7f080275;
  public static final int lawyer_location = 0x7f080276;
  public static final int lawyer_msg_bg = 0x7f080277;
  public static final int lawyer_msg_bg1 = 0x7f080278;
  public static final int lawyer_msg_bg2 = 0x7f080279;
  public static final int lawyer_msg_bg_off = 0x7f08027a;
  public static final int lawyer_star_full = 0x7f08027b;
  public static final int lawyer_video_msg_bg = 0x7f08027c;
  public static final int limt_question = 0x7f08027d;
  public static final int line = 0x7f08027e;
  public static final int line_divider = 0x7f08027f;
  public static final int line_lawyer_ok = 0x7f080280;
  public static final int live_add_pic = 0x7f080281;
  public static final int live_bg_audio_action_h = 0x7f080282;
  public static final int live_bg_audio_cancel = 0x7f080283;
  public static final int live_bg_audio_record = 0x7f080284;
  public static final int live_bg_audio_record_land = 0x7f080285;
  public static final int live_bg_host_info = 0x7f080286;
  public static final int live_bg_send_gift = 0x7f080287;
  public static final int live_bg_text_msg = 0x7f080288;
  public static final int live_charge = 0x7f080289;
  public static final int live_charge_left = 0x7f08028a;
  public static final int live_divider = 0x7f08028b;
  public static final int live_end_bg = 0x7f08028c;
  public static final int live_end_dialog_et_bg = 0x7f08028d;
  public static final int live_host_danmu = 0x7f08028e;
  public static final int live_host_pop_close = 0x7f08028f;
  public static final int live_host_pop_report = 0x7f080290;
  public static final int live_ic_audio_recording = 0x7f080291;
  public static final int live_ic_autio_start = 0x7f080292;
  public static final int live_ic_close_host = 0x7f080293;
  public static final int live_ic_close_member = 0x7f080294;
  public static final int live_ic_dot_selected = 0x7f080295;
  public static final int live_ic_dot_unselected = 0x7f080296;
  public static final int live_ic_follow_add_new = 0x7f080297;
  public static final int live_ic_gift_selected = 0x7f080298;
  public static final int live_ic_host_danmu_btn = 0x7f080299;
  public static final int live_ic_host_head_bg = 0x7f08029a;
  public static final int live_ic_jiabin_info_new = 0x7f08029b;
  public static final int live_ic_member_count = 0x7f08029c;
  public static final int live_ic_msg_new = 0x7f08029d;
  public static final int live_ic_question = 0x7f08029e;
  public static final int live_ic_question_audio = 0x7f08029f;
  public static final int live_ic_report = 0x7f0802a0;
  public static final int live_ic_send_gift = 0x7f0802a1;
  public static final int live_ic_send_message = 0x7f0802a2;
  public static final int live_ic_share = 0x7f0802a3;
  public static final int live_ic_switch_camera = 0x7f0802a4;
  public static final int live_ic_switch_land_layout = 0x7f0802a5;
  public static final int live_ic_switch_layout = 0x7f0802a6;
  public static final int live_ic_zan = 0x7f0802a7;
  public static final int live_invite_dialog_bg = 0x7f0802a8;
  public static final int live_loc = 0x7f0802a9;
  public static final int live_member_gift_bubble = 0x7f0802aa;
  public static final int live_member_gift_bubble_land = 0x7f0802ab;
  public static final int live_message_bg = 0x7f0802ac;
  public static final int live_moment_friend = 0x7f0802ad;
  public static final int live_moment_qq = 0x7f0802ae;
  public static final int live_moment_weibo = 0x7f0802af;
  public static final int live_moment_wx = 0x7f0802b0;
  public static final int live_out_back_bg1 = 0x7f0802b1;
  public static final int live_out_focus_bg1 = 0x7f0802b2;
  public static final int live_pause = 0x7f0802b3;
  public static final int live_pause_land = 0x7f0802b4;
  public static final int live_question = 0x7f0802b5;
  public static final int live_question_check = 0x7f0802b6;
  public static final int live_question_count_bg = 0x7f0802b7;
  public static final int live_question_detail = 0x7f0802b8;
  public static final int live_question_detail_land1 = 0x7f0802b9;
  public static final int live_question_detail_land_tip = 0x7f0802ba;
  public static final int live_question_detail_tip1 = 0x7f0802bb;
  public static final int live_question_trans_bg = 0x7f0802bc;
  public static final int live_question_uncheck = 0x7f0802bd;
  public static final int liveshow_item_dot = 0x7f0802be;
  public static final int load_more_icon = 0x7f0802bf;
  public static final int loading = 0x7f0802c0;
  public static final int loading1 = 0x7f0802c1;
  public static final int loading_bg = 0x7f0802c2;
  /**
   * The loading_page_ names sort by text: four (0x2c3), one (0x2c4), second (0x2c5), thrid
   * (0x2c6). The first id in the run is therefore the entry named four. An animation that steps
   * through these pages has to list the fields in the order it needs rather than iterate from
   * 0x2c3.
   */
  public static final int loading_page_four = 0x7f0802c3;
  public static final int loading_page_one = 0x7f0802c4;
  public static final int loading_page_second = 0x7f0802c5;
  public static final int loading_page_thrid = 0x7f0802c6;
  public static final int loading_pic = 0x7f0802c7;
  public static final int loading_progress = 0x7f0802c8;
  public static final int loading_video_progress = 0x7f0802c9;
  public static final int location = 0x7f0802ca;
  public static final int location_closed_icon = 0x7f0802cb;
  public static final int location_new = 0x7f0802cc;
  public static final int location_user = 0x7f0802cd;
  public static final int lock = 0x7f0802ce;
  public static final int log_sucess_check = 0x7f0802cf;
  public static final int log_sucess_un_check = 0x7f0802d0;
  public static final int login_account = 0x7f0802d1;
  public static final int login_btn = 0x7f0802d2;
  public static final int login_btn_gray = 0x7f0802d3;
  public static final int login_close = 0x7f0802d4;
  public static final int login_pwd = 0x7f0802d5;
  public static final int login_success_bg = 0x7f0802d6;
  public static final int login_success_pic = 0x7f0802d7;
  public static final int login_top_bg = 0x7f0802d8;
  public static final int main_hot_tag = 0x7f0802d9;
  public static final int main_label = 0x7f0802da;
  public static final int main_msg_count_bg = 0x7f0802db;
  public static final int main_qus_bg = 0x7f0802dc;
  public static final int main_qus_lawyer = 0x7f0802dd;
  public static final int main_tab_bg = 0x7f0802de;
  public static final int main_tab_bg_new = 0x7f0802df;
  public static final int main_tab_bkg = 0x7f0802e0;
  public static final int man = 0x7f0802e1;
  public static final int mao = 0x7f0802e2;
  public static final int marry = 0x7f0802e3;
  public static final int mask = 0x7f0802e4;
  public static final int media_detail_input_bottom_face = 0x7f0802e5;
  public static final int media_detail_more = 0x7f0802e6;
  public static final int menumore = 0x7f0802e7;
  public static final int message_group_loading = 0x7f0802e8;
  public static final int message_group_loading_bg = 0x7f0802e9;
  public static final int message_tip_bg = 0x7f0802ea;
  public static final int mine_live_img = 0x7f0802eb;
  public static final int mine_selected = 0x7f0802ec;
  public static final int mine_tip = 0x7f0802ed;
  public static final int mine_unselected = 0x7f0802ee;
  public static final int mine_voucher = 0x7f0802ef;
  public static final int moment_icon = 0x7f0802f0;
  public static final int moment_off = 0x7f0802f1;
  public static final int moment_on = 0x7f0802f2;
  public static final int money_bg = 0x7f0802f3;
  public static final int more = 0x7f0802f4;
  public static final int ms_audio_progressbar = 0x7f0802f5;
  public static final int ms_bg_topic_task_audio_pb = 0x7f0802f6;
  public static final int ms_ic_topic_task_pb = 0x7f0802f7;
  public static final int msg_count_bg = 0x7f0802f8;
  public static final int msg_hide = 0x7f0802f9;
  public static final int msg_selected = 0x7f0802fa;
  public static final int msg_show = 0x7f0802fb;
  public static final int msg_unselected = 0x7f0802fc;
  public static final int msg_version_bg = 0x7f0802fd;
  public static final int my_account_right_arrow = 0x7f0802fe;
  public static final int my_account_top_bg = 0x7f0802ff;
  public static final int my_answer = 0x7f080300;
  public static final int my_camera = 0x7f080301;
  public static final int my_lawyer_call = 0x7f080302;
  public static final int my_lawyer_diliver_vertical = 0x7f080303;
  public static final int my_question = 0x7f080304;
  public static final int name_check_icon = 0x7f080305;
  public static final int navigation_empty_icon = 0x7f080306;
  public static final int no_live_more = 0x7f080307;
  public static final int no_login = 0x7f080308;
  public static final int no_login_head = 0x7f080309;
  public static final int no_login_top = 0x7f08030a;
  public static final int no_vouchers = 0x7f08030b;
  public static final int not_enough_money_bg = 0x7f08030c;
  public static final int not_login_in_avatar = 0x7f08030d;
  public static final int notice_dialog_window = 0x7f08030e;
  public static final int notice_select = 0x7f08030f;
  public static final int notice_switch = 0x7f080310;
  public static final int notice_unselect = 0x7f080311;
  public static final int notification_action_background = 0x7f080312;
  public static final int notification_bg = 0x7f080313;
  public static final int notification_bg_low = 0x7f080314;
  public static final int notification_bg_low_normal = 0x7f080315;
  public static final int notification_bg_low_pressed = 0x7f080316;
  public static final int notification_bg_normal = 0x7f080317;
  public static final int notification_bg_normal_pressed = 0x7f080318;
  public static final int notification_icon_background = 0x7f080319;
  public static final int notification_template_icon_bg = 0x7f08031a;
  public static final int notification_template_icon_low_bg = 0x7f08031b;
  public static final int notification_tile_bg = 0x7f08031c;
  public static final int notify_panel_notification_icon_bg = 0x7f08031d;
  public static final int null_pic = 0x7f08031e;
  public static final int offline_cricle = 0x7f08031f;
  public static final int one2one_cancle_btn = 0x7f080320;
  public static final int one2one_carmera_off = 0x7f080321;
  public static final int one2one_carmera_on = 0x7f080322;
  public static final int one2one_change_carmera = 0x7f080323;
  public static final int one2one_input_text_btn = 0x7f080324;
  public static final int one_to_one_appraise_btn = 0x7f080325;
  public static final int one_to_one_blur_close = 0x7f080326;
  public static final int one_to_one_blur_open = 0x7f080327;
  public static final int one_to_one_dialog_check = 0x7f080328;
  public static final int one_to_one_lawyer_close = 0x7f080329;
  public static final int one_to_one_name = 0x7f08032a;
  public static final int one_to_one_price = 0x7f08032b;
  public static final int one_to_one_star = 0x7f08032c;
  public static final int one_to_one_time = 0x7f08032d;
  public static final int online = 0x7f08032e;
  public static final int online_cricle = 0x7f08032f;
  public static final int online_mine = 0x7f080330;
  public static final int onlinestate_set_arrow = 0x7f080331;
  public static final int open_interac = 0x7f080332;
  public static final int overlay_bg = 0x7f080333;
  public static final int past_due_icon = 0x7f080334;
  public static final int pay_add_pic = 0x7f080335;
  public static final int pay_avatar = 0x7f080336;
  public static final int pay_close = 0x7f080337;
  public static final int pay_sale_select_no = 0x7f080338;
  public static final int pay_sale_select_yes = 0x7f080339;
  /**
   * pay_select_logo1 to pay_select_logo3 are consecutive, 0x33a to 0x33c, with one-digit suffixes,
   * so their text order matches their numeric order. pay_select_no and pay_select_yes come right
   * after them (0x33d and 0x33e) because digits sort before letters.
   */
  public static final int pay_select_logo1 = 0x7f08033a;
  public static final int pay_select_logo2 = 0x7f08033b;
  public static final int pay_select_logo3 = 0x7f08033c;
  public static final int pay_select_no = 0x7f08033d;
  public static final int pay_select_yes = 0x7f08033e;
  public static final int pay_subtract_pic = 0x7f08033f;
  public static final int pay_top1 = 0x7f080340;
  public static final int pay_top2 = 0x7f080341;
  public static final int person_view_online = 0x7f080342;
  public static final int phone_icon = 0x7f080343;
  public static final int pic_loading = 0x7f080344;
  public static final int play_anim = 0x7f080345;
  public static final int play_other_anim = 0x7f080346;
  public static final int point = 0x7f080347;
  public static final int pop_bg = 0x7f080348;
  public static final int popup_main_bg = 0x7f080349;
  public static final int post_header_img = 0x7f08034a;
  public static final int post_lawyer_year_bg = 0x7f08034b;
  public static final int post_qus_sucess = 0x7f08034c;
  public static final int practising = 0x7f08034d;
  public static final int praise_off = 0x7f08034e;
  public static final int praise_on = 0x7f08034f;
  public static final int pri_msg_pic = 0x7f080350;
  public static final int priase_icon = 0x7f080351;
  public static final int private_select_pic = 0x7f080352;
  public static final int private_take_pic = 0x7f080353;
  public static final int progressbar_style = 0x7f080354;
  public static final int progressloading = 0x7f080355;
  public static final int psw_icon = 0x7f080356;
  public static final int pub_ad_success_icon = 0x7f080357;
  public static final int pub_qus_edit_bg = 0x7f080358;
  public static final int publish_chose_bg = 0x7f080359;
  public static final int publish_dialog_pop_bg = 0x7f08035a;
  public static final int publish_diliver_line = 0x7f08035b;
  public static final int publish_icon = 0x7f08035c;
  public static final int publish_icon_info = 0x7f08035d;
  public static final int publish_live_bg = 0x7f08035e;
  public static final int publish_no_chose_bg = 0x7f08035f;
  public static final int publish_pop_window = 0x7f080360;
  public static final int publish_question_front = 0x7f080361;
  public static final int publish_question_ok_top = 0x7f080362;
  public static final int publish_right_arrow = 0x7f080363;
  public static final int publish_top_img = 0x7f080364;
  public static final int push_close = 0x7f080365;
  public static final int qq_icon = 0x7f080366;
  public static final int qq_off = 0x7f080367;
  public static final int qq_on = 0x7f080368;
  public static final int qr_search = 0x7f080369;
  public static final int question_btn_selector = 0x7f08036a;
  public static final int question_detail_live_on = 0x7f08036b;
  public static final int question_detail_play_icon_big = 0x7f08036c;
  public static final int question_detail_play_icon_small = 0x7f08036d;
  public static final int question_line = 0x7f08036e;
  public static final int question_live = 0x7f08036f;
  public static final int question_need_all = 0x7f080370;
  public static final int question_offical_more = 0x7f080371;
  public static final int question_offical_none_media_default = 0x7f080372;
  public static final int question_selected = 0x7f080373;
  public static final int question_solved = 0x7f080374;
  public static final int question_solved1 = 0x7f080375;
  public static final int question_sub_btn = 0x7f080376;
  public static final int question_tip = 0x7f080377;
  public static final int question_unselected = 0x7f080378;
  public static final int qus_bg = 0x7f080379;
  public static final int qus_money_un_bg = 0x7f08037a;
  public static final int qus_selected = 0x7f08037b;
  public static final int quxiao_icon = 0x7f08037c;
  /**
   * rating_empty, rating_full and rating_half take 0x37d to 0x37f in alphabetical order, which is
   * not the order empty, half, full. The unfo_rating_ set has the same three suffixes, at 0x3f5 to
   * 0x3f7. Each partner sits exactly 0x78 = 120 ids later; for example, 0x37f + 0x78 = 0x3f7,
   * which is unfo_rating_half. That gap depends on every name that sorts between the two sets.
   */
  public static final int rating_empty = 0x7f08037d;
  public static final int rating_full = 0x7f08037e;
  public static final int rating_half = 0x7f08037f;
  public static final int ratingbar_bg = 0x7f080380;
  /**
   * Because the suffixes are zero-padded, re01 to re23 sort in numeric order and take 0x381 to
   * 0x397 with no gaps. So reNN equals re01 + (NN - 1); for example, re23 is 0x381 + 22 = 0x397.
   * Without the padding, re10 would sort before re2, as happens with the heart and emoji names.
   */
  public static final int re01 = 0x7f080381;
  public static final int re02 = 0x7f080382;
  public static final int re03 = 0x7f080383;
  public static final int re04 = 0x7f080384;
  public static final int re05 = 0x7f080385;
  public static final int re06 = 0x7f080386;
  public static final int re07 = 0x7f080387;
  public static final int re08 = 0x7f080388;
  public static final int re09 = 0x7f080389;
  public static final int re10 = 0x7f08038a;
  public static final int re11 = 0x7f08038b;
  public static final int re12 = 0x7f08038c;
  public static final int re13 = 0x7f08038d;
  public static final int re14 = 0x7f08038e;
  public static final int re15 = 0x7f08038f;
  public static final int re16 = 0x7f080390;
  public static final int re17 = 0x7f080391;
  public static final int re18 = 0x7f080392;
  public static final int re19 = 0x7f080393;
  public static final int re20 = 0x7f080394;
  public static final int re21 = 0x7f080395;
  public static final int re22 = 0x7f080396;
  public static final int re23 = 0x7f080397;
  /**
   * re_video_icon (0x398) comes after re23 because '_' (0x5f) sorts after the digit '2' (0x32). It
   * comes before recharge_money_btn_white_to_gray (0x399) because '_' sorts before 'c' (0x63). So
   * this one name closes the numbered re run and starts the longer re- words.
   */
  public static final int re_video_icon = 0x7f080398;
  public static final int recharge_money_btn_white_to_gray = 0x7f080399;
  public static final int recommend = 0x7f08039a;
  public static final int record_animation = 0x7f08039b;
  public static final int rect_complete = 0x7f08039c;
  public static final int rect_error = 0x7f08039d;
  public static final int rect_normal = 0x7f08039e;
  public static final int rect_pressed = 0x7f08039f;
  public static final int rect_progress = 0x7f0803a0;
  public static final int red_pack = 0x7f0803a1;
  public static final int red_package_hava = 0x7f0803a2;
  public static final int regisit_btn_bg = 0x7f0803a3;
  public static final int regist_btn = 0x7f0803a4;
  public static final int regist_line_h = 0x7f0803a5;
  public static final int regist_verify = 0x7f0803a6;
  public static final int replay_share = 0x7f0803a7;
  public static final int replay_video_bg = 0x7f0803a8;
  public static final int reply_btn = 0x7f0803a9;
  public static final int right_arrow = 0x7f0803aa;
  public static final int right_letter_bg = 0x7f0803ab;
  public static final int ripple_item_clicked_with_mask = 0x7f0803ac;
  public static final int same_request = 0x7f0803ad;
  public static final int search_air = 0x7f0803ae;
  public static final int search_bars_bg = 0x7f0803af;
  public static final int search_box_bg = 0x7f0803b0;
  public static final int search_clean = 0x7f0803b1;
  public static final int search_icon = 0x7f0803b2;
  public static final int search_text_bg = 0x7f0803b3;
  public static final int search_video = 0x7f0803b4;
  public static final int select = 0x7f0803b5;
  public static final int select_letter_bg = 0x7f0803b6;
  public static final int selector_pickerview_btn = 0x7f0803b7;
  public static final int setting_mine = 0x7f0803b8;
  public static final int shade_bg = 0x7f0803b9;
  public static final int shape_headline = 0x7f0803ba;
  public static final int share_moment_icon = 0x7f0803bb;
  public static final int share_normal = 0x7f0803bc;
  public static final int share_pressed = 0x7f0803bd;
  public static final int share_qq_icon = 0x7f0803be;
  public static final int share_sina_icon = 0x7f0803bf;
  public static final int share_wechat_icon = 0x7f0803c0;
  public static final int show_video_end_bg = 0x7f0803c1;
  public static final int sidebar_background = 0x7f0803c2;
  public static final int sidebar_background1 = 0x7f0803c3;
  /**
   * The signal_ names sort by the spelled-out word: four (0x3c4), one (0x3c5), three (0x3c6), two
   * (0x3c7), zero (0x3c8). A strength value from 0 to 4 cannot be added to signal_zero, or to any
   * other of these fields. It needs a table that pairs each strength with its named field, for
   * example strength 2 with signal_two at 0x7f0803c7.
   */
  public static final int signal_four = 0x7f0803c4;
  public static final int signal_one = 0x7f0803c5;
  public static final int signal_three = 0x7f0803c6;
  public static final int signal_two = 0x7f0803c7;
  public static final int signal_zero = 0x7f0803c8;
  public static final int sina_icon = 0x7f0803c9;
  public static final int sina_off = 0x7f0803ca;
  public static final int sina_on = 0x7f0803cb;
  public static final int small_green_cicle = 0x7f0803cc;
  public static final int speaker_lawyer = 0x7f0803cd;
  public static final int specialty_tag_bg = 0x7f0803ce;
  public static final int specialty_tag_gray_bg = 0x7f0803cf;
  public static final int splash_bg = 0x7f0803d0;
  public static final int star = 0x7f0803d1;
  public static final int start_full_gray = 0x7f0803d2;
  public static final int stat_sys_third_app_notify = 0x7f0803d3;
  public static final int system_avatar = 0x7f0803d4;
  public static final int system_list_avatar = 0x7f0803d5;
  public static final int tab_color_selector = 0x7f0803d6;
  public static final int tab_content_selector = 0x7f0803d7;
  public static final int tab_home_selector = 0x7f0803d8;
  public static final int tab_mine_selector = 0x7f0803d9;
  public static final int tab_msg_selector = 0x7f0803da;
  public static final int tab_question_selector = 0x7f0803db;
  public static final int taiguoyou = 0x7f0803dc;
  public static final int third_qq_icon = 0x7f0803dd;
  public static final int third_sina_icon = 0x7f0803de;
  public static final int third_wechat_icon = 0x7f0803df;
  public static final int time = 0x7f0803e0;
  public static final int time_new = 0x7f0803e1;
  public static final int time_set_editor_green = 0x7f0803e2;
  public static final int tip_home_page_border = 0x7f0803e3;
  public static final int tip_home_page_tag_text = 0x7f0803e4;
  public static final int tip_know = 0x7f0803e5;
  public static final int tip_lawyer_list_border = 0x7f0803e6;
  public static final int tip_lawyer_list_text = 0x7f0803e7;
  public static final int tip_publish_live_txt = 0x7f0803e8;
  public static final int toast_style = 0x7f0803e9;
  public static final int toolbar_bg = 0x7f0803ea;
  public static final int topic_task_bg = 0x7f0803eb;
  public static final int topic_voice_play = 0x7f0803ec;
  public static final int topic_voice_stop = 0x7f0803ed;
  public static final int transparent_btn = 0x7f0803ee;
  public static final int tv_circle_white10_bg = 0x7f0803ef;
  public static final int tv_circle_white40_bg = 0x7f0803f0;
  public static final int tv_red_bg = 0x7f0803f1;
  public static final int unconnect_bottom_left_selector = 0x7f0803f2;
  public static final int unconnect_bottom_right_selector = 0x7f0803f3;
  public static final int unconnect_time = 0x7f0803f4;
  /**
   * These three follow the same alphabetical empty, full, half order as the rating_ set, 0x3f5 to
   * 0x3f7. A rating bar that switches between the two sets should pick the named field for each
   * state. It should not add the 120-id gap seen between the sets, which holds only because of the
   * names that happen to sort between them.
   */
  public static final int unfo_rating_empty = 0x7f0803f5;
  public static final int unfo_rating_full = 0x7f0803f6;
  public static final int unfo_rating_half = 0x7f0803f7;
  public static final int unfocus_small = 0x7f0803f8;
  public static final int unlock = 0x7f0803f9;
  public static final int unselect = 0x7f0803fa;
  public static final int up_jiantou = 0x7f0803fb;
  /**
   * user_1 to user_4 take 0x3fc to 0x3ff in numeric order, because every suffix is one digit.
   * user_center comes right after at 0x400, since digits sort before letters. So user_n equals
   * 0x7f0803fb + n for n from 1 to 4; for example, n = 3 gives 0x7f0803fe.
   */
  public static final int user_1 = 0x7f0803fc;
  public static final int user_2 = 0x7f0803fd;
  public static final int user_3 = 0x7f0803fe;
  public static final int user_4 = 0x7f0803ff;
  public static final int user_center = 0x7f080400;
  public static final int user_designation = 0x7f080401;
  public static final int user_home_page_tag_tip = 0x7f080402;
  public static final int user_info_bg = 0x7f080403;
  public static final int user_info_edit = 0x7f080404;
  public static final int user_info_edit_white = 0x7f080405;
  public static final int user_info_focuse = 0x7f080406;
  public static final int user_info_location = 0x7f080407;
  public static final int user_info_message_icon = 0x7f080408;
  public static final int user_info_message_icon_white = 0x7f080409;
  public static final int user_info_tag_bg = 0x7f08040a;
  public static final int user_msg_bg = 0x7f08040b;
  public static final int user_msg_bg_off = 0x7f08040c;
  public static final int user_qus = 0x7f08040d;
  public static final int user_self_msg_bg = 0x7f08040e;
  /**
   * v_anim1 (0x40f) and v_anim2 (0x410) come before v_anim_other1 (0x411) and v_anim_other2
   * (0x412), because the digits '1' and '2' sort ahead of '_'. Each plain frame is therefore two
   * ids away from its _other partner, a spacing that only lasts while no other name sorts between
   * them.
   */
  public static final int v_anim1 = 0x7f08040f;
  public static final int v_anim2 = 0x7f080410;
  public static final int v_anim_other1 = 0x7f080411;
  public static final int v_anim_other2 = 0x7f080412;
  public static final int verify_button_disable_bg = 0x7f080413;
  public static final int verify_button_enable_bg = 0x7f080414;
  public static final int verify_icon = 0x7f080415;
  public static final int video_back = 0x7f080416;
  public static final int video_backward_icon = 0x7f080417;
  public static final int video_bg = 0x7f080418;
  public static final int video_brightness_6_white_36dp = 0x7f080419;
  public static final int video_click_error_selector = 0x7f08041a;
  public static final int video_click_pause_selector = 0x7f08041b;
  public static final int video_click_play_selector = 0x7f08041c;
  public static final int video_dialog_progress = 0x7f08041d;
  public static final int video_dialog_progress_bg = 0x7f08041e;
  public static final int video_error_normal = 0x7f08041f;
  public static final int video_error_pressed = 0x7f080420;
  public static final int video_forward_icon = 0x7f080421;
  public static final int video_generated = 0x7f080422;
  public static final int video_group_loading = 0x7f080423;
  public static final int video_loading = 0x7f080424;
  public static final int video_loading_bg = 0x7f080425;
  public static final int video_paly_btn = 0x7f080426;
  public static final int video_pause_normal = 0x7f080427;
  public static final int video_pause_pressed = 0x7f080428;
  public static final int video_play_normal = 0x7f080429;
  public static final int video_play_pressed = 0x7f08042a;
  public static final int video_progress = 0x7f08042b;
  public static final int video_seek_progress = 0x7f08042c;
  public static final int video_seek_thumb = 0x7f08042d;
  public static final int video_seek_thumb_normal = 0x7f08042e;
  public static final int video_seek_thumb_pressed = 0x7f08042f;
  public static final int video_small_close = 0x7f080430;
  public static final int video_title_bg = 0x7f080431;
  public static final int video_volume_icon = 0x7f080432;
  public static final int video_volume_progress_bg = 0x7f080433;
  public static final int vouchers_overtime = 0x7f080434;
  public static final int vouchers_prepared = 0x7f080435;
  public static final int vouchers_used = 0x7f080436;
  public static final int vw_ic_arrow_down = 0x7f080437;
  public static final int vw_ic_back = 0x7f080438;
  public static final int vw_ic_camera = 0x7f080439;
  public static final int vw_ic_checked = 0x7f08043a;
  public static final int vw_ic_record_audio = 0x7f08043b;
  public static final int vw_ic_uncheck = 0x7f08043c;
  public static final int vw_selector_cbx = 0x7f08043d;
  public static final int wechat_icon = 0x7f08043e;
  public static final int wechat_off = 0x7f08043f;
  public static final int wechat_on = 0x7f080440;
  /**
   * week_star (0x441) sorts before week_star_up (0x442) because it is a prefix of it. The two
   * differ by one only because they are adjacent in the sorted names, so code switching between
   * them should name both fields rather than add 1.
   */
  public static final int week_star = 0x7f080441;
  public static final int week_star_up = 0x7f080442;
  public static final int wheel_bg = 0x7f080443;
  public static final int wheel_val = 0x7f080444;
  public static final int white_back_icon = 0x7f080445;
  public static final int win_call = 0x7f080446;
  public static final int win_call_my = 0x7f080447;
  public static final int woman = 0x7f080448;
  public static final int xmxq_tc_bj = 0x7f080449;
  public static final int yellow_5r_btn_bg = 0x7f08044a;
  public static final int yu_gao_icon = 0x7f08044b;
  public static final int zixun_lawyer = 0x7f08044c;
  public static final int zixun_user = 0x7f08044d;
  public static final int zldt = 0x7f08044e;
  /**
   * This is the highest id in the class, entry 0x44f. From 0x006 to 0x44f there are 0x44f - 0x006
   * + 1 = 1098 entries, one per field. So the test id >= 0x7f080006 && id <= 0x7f08044f is true
   * for every constant declared here, and (id >>> 16) == 0x7f08 holds for each of them.
   */
  public static final int zxzx = 0x7f08044f;

  /**
   * The constructor is private and empty, so no code outside the class can create an instance.
   * Together with the final modifier on the class, that leaves reading the static constants as the
   * only use. Even an instance forced through reflection would carry no instance state, since
   * every field is static.
   */
  private R$drawable() {}
}
