/*
 * Holds 531 int constants, one per named string entry, numbered consecutively from 0x7f0e0000 to
 * 0x7f0e0212 in the sorted order of their names. A caller refers to a string entry by one of these
 * fields instead of by its number. Each field is a static final int with a constant initializer,
 * so the Java compiler copies its value straight into every class that reads it rather than
 * loading it from this class at run time. The class has no state and no methods, and its private
 * constructor keeps it from being instantiated. The numbers only mean something together with the
 * resource table that assigned them, so they should be used through these names and never copied
 * as literals.
 */
package com.garritia.lvdou;

/**
 * Final, and every member is static, so the class serves only as a namespace of constants; nothing
 * can extend it or add per-instance data.
 */
public final class R$string {
  /**
   * Android resource IDs split into a package byte (0x7f here), a type byte (0x0e, shared by every
   * field in this class) and a 16-bit entry index, so Fri at 0x7f0e0000 is entry 0. The seven
   * capitalised names come first because capitals (0x41–0x5A) sort before underscore (0x5F) and
   * lowercase letters (0x61–0x7A) in character-code order.
   */
  public static final int Fri = 0x7f0e0000;

  /**
   * Because these are compile-time constants, a class compiled against this one holds the number
   * itself; if a value here changes, that class keeps the old number until it is compiled again.
   */
  public static final int Mon = 0x7f0e0001;

  public static final int Sat = 0x7f0e0002;

  public static final int Sun = 0x7f0e0003;

  public static final int Thu = 0x7f0e0004;

  public static final int Tue = 0x7f0e0005;

  /**
   * Wed is entry 6, so the capitalised names fill indices 0 through 6. They follow alphabetical
   * order (Fri, Mon, Sat, Sun, Thu, Tue, Wed), not calendar order, so an index cannot be used to
   * work out a weekday.
   */
  public static final int Wed = 0x7f0e0006;

  /**
   * The names starting with abc_ take indices 0x07 through 0x25, which is 31 consecutive entries.
   * The group runs from abc_action_bar_home_description to abc_toolbar_collapse_description.
   */
  public static final int abc_action_bar_home_description = 0x7f0e0007;

  /**
   * A name that is a prefix of another sorts first, so abc_action_bar_home_description (0x07) sits
   * directly before this _format variant (0x08). The same rule puts live_input_max30 before
   * live_input_max300 and my_income_gift before its _count, _sale and _today variants.
   */
  public static final int abc_action_bar_home_description_format = 0x7f0e0008;

  public static final int abc_action_bar_home_subtitle_description_format = 0x7f0e0009;

  public static final int abc_action_bar_up_description = 0x7f0e000a;

  public static final int abc_action_menu_overflow_description = 0x7f0e000b;

  public static final int abc_action_mode_done = 0x7f0e000c;

  public static final int abc_activity_chooser_view_see_all = 0x7f0e000d;

  public static final int abc_activitychooserview_choose_application = 0x7f0e000e;

  public static final int abc_capital_off = 0x7f0e000f;

  public static final int abc_capital_on = 0x7f0e0010;

  /**
   * The twelve abc_font_family_ entries run from 0x11 (body_1) to 0x1c (title). Digits sort before
   * letters, so body_1 and body_2 come before button, and display_1 through display_4 stay in
   * numeric order only because each suffix is a single digit.
   */
  public static final int abc_font_family_body_1_material = 0x7f0e0011;

  public static final int abc_font_family_body_2_material = 0x7f0e0012;

  public static final int abc_font_family_button_material = 0x7f0e0013;

  public static final int abc_font_family_caption_material = 0x7f0e0014;

  public static final int abc_font_family_display_1_material = 0x7f0e0015;

  public static final int abc_font_family_display_2_material = 0x7f0e0016;

  public static final int abc_font_family_display_3_material = 0x7f0e0017;

  public static final int abc_font_family_display_4_material = 0x7f0e0018;

  public static final int abc_font_family_headline_material = 0x7f0e0019;

  public static final int abc_font_family_menu_material = 0x7f0e001a;

  public static final int abc_font_family_subhead_material = 0x7f0e001b;

  public static final int abc_font_family_title_material = 0x7f0e001c;

  public static final int abc_search_hint = 0x7f0e001d;

  public static final int abc_searchview_description_clear = 0x7f0e001e;

  public static final int abc_searchview_description_query = 0x7f0e001f;

  public static final int abc_searchview_description_search = 0x7f0e0020;

  public static final int abc_searchview_description_submit = 0x7f0e0021;

  public static final int abc_searchview_description_voice = 0x7f0e0022;

  public static final int abc_shareactionprovider_share_with = 0x7f0e0023;

  public static final int abc_shareactionprovider_share_with_application = 0x7f0e0024;

  public static final int abc_toolbar_collapse_description = 0x7f0e0025;

  /**
   * about is the first name past the abc_ block and takes index 0x26 (38). The comparison is
   * decided at the third character: 'o' in about follows 'c' in abc.
   */
  public static final int about = 0x7f0e0026;

  public static final int accept = 0x7f0e0027;

  public static final int accept_me = 0x7f0e0028;

  public static final int accept_other = 0x7f0e0029;

  public static final int account_error = 0x7f0e002a;

  public static final int account_money = 0x7f0e002b;

  public static final int ad_notice = 0x7f0e002c;

  public static final int ad_notice_tip = 0x7f0e002d;

  public static final int add = 0x7f0e002e;

  public static final int add_chatroom_error = 0x7f0e002f;

  public static final int add_media = 0x7f0e0030;

  public static final int advisory_details = 0x7f0e0031;

  public static final int advisory_list = 0x7f0e0032;

  public static final int again_think = 0x7f0e0033;

  public static final int all_advisory = 0x7f0e0034;

  public static final int all_bind = 0x7f0e0035;

  public static final int app_manager_rules = 0x7f0e0036;

  /**
   * Worked index: app_name is the 56th constant, so its entry index is 55, and 55 is 0x37, giving
   * 0x7f0e0037.
   */
  public static final int app_name = 0x7f0e0037;

  public static final int app_privacy = 0x7f0e0038;

  public static final int app_protocol = 0x7f0e0039;

  public static final int app_version = 0x7f0e003a;

  /**
   * appbar_scrolling_view_behavior follows app_version even though both start with "app". At the
   * fourth character, underscore (0x5F) sorts before 'b' (0x62).
   */
  public static final int appbar_scrolling_view_behavior = 0x7f0e003b;

  public static final int ask_expert = 0x7f0e003c;

  /**
   * The ask_laywer_confim family is laid out as base name, then _fail, _loading and _success, at
   * 0x3d through 0x40. The names are used exactly as spelled; a lookup with any other spelling
   * finds no field.
   */
  public static final int ask_laywer_confim = 0x7f0e003d;

  public static final int ask_laywer_confim_fail = 0x7f0e003e;

  public static final int ask_laywer_confim_loading = 0x7f0e003f;

  public static final int ask_laywer_confim_success = 0x7f0e0040;

  public static final int ask_laywer_send = 0x7f0e0041;

  public static final int ask_laywer_success = 0x7f0e0042;

  public static final int ask_laywer_title = 0x7f0e0043;

  public static final int at_your_in_group = 0x7f0e0044;

  public static final int audio_visual = 0x7f0e0045;

  public static final int authentication = 0x7f0e0046;

  public static final int avatar = 0x7f0e0047;

  public static final int back = 0x7f0e0048;

  public static final int bind_failed = 0x7f0e0049;

  public static final int bind_loading = 0x7f0e004a;

  public static final int bind_phone = 0x7f0e004b;

  public static final int bind_phonenum_tip = 0x7f0e004c;

  public static final int bind_success = 0x7f0e004d;

  public static final int bottom_sheet_behavior = 0x7f0e004e;

  public static final int call_lawyer_pic = 0x7f0e004f;

  public static final int call_lawyer_text = 0x7f0e0050;

  public static final int call_lawyer_time = 0x7f0e0051;

  public static final int call_tip = 0x7f0e0052;

  public static final int callback_user = 0x7f0e0053;

  public static final int cancel = 0x7f0e0054;

  public static final int canle_live = 0x7f0e0055;

  public static final int cattiness = 0x7f0e0056;

  public static final int change_bind_phonenum_tip = 0x7f0e0057;

  public static final int change_login_psw = 0x7f0e0058;

  /**
   * character_counter_pattern sorts between change_login_psw and chat_edit_hint. The order is
   * decided at the fourth character: 'n' in change, 'r' in character, 't' in chat.
   */
  public static final int character_counter_pattern = 0x7f0e0059;

  public static final int chat_edit_hint = 0x7f0e005a;

  public static final int check = 0x7f0e005b;

  public static final int check_msg = 0x7f0e005c;

  public static final int clean = 0x7f0e005d;

  public static final int clear_cache = 0x7f0e005e;

  public static final int close_beauty = 0x7f0e005f;

  public static final int cold_sweat = 0x7f0e0060;

  public static final int collapse = 0x7f0e0061;

  public static final int colour = 0x7f0e0062;

  public static final int complete = 0x7f0e0063;

  public static final int confirm = 0x7f0e0064;

  public static final int confirm_clean_data = 0x7f0e0065;

  public static final int confirm_logout = 0x7f0e0066;

  /**
   * The three confrim_psw_ names (length_max, length_min, null) at 0x67–0x69 mirror the three psw_
   * names (length_max, length_min, null) at 0x1b6–0x1b8. Each set is a separate entry with its own
   * index.
   */
  public static final int confrim_psw_length_max = 0x7f0e0067;

  public static final int confrim_psw_length_min = 0x7f0e0068;

  public static final int confrim_psw_null = 0x7f0e0069;

  public static final int consider = 0x7f0e006a;

  public static final int consul = 0x7f0e006b;

  public static final int consult_fix_again = 0x7f0e006c;

  public static final int consult_fix_good = 0x7f0e006d;

  public static final int consult_fix_title = 0x7f0e006e;

  public static final int copy_account = 0x7f0e006f;

  public static final int country = 0x7f0e0070;

  public static final int crazy = 0x7f0e0071;

  /**
   * The five crop__ names have a doubled underscore and take 0x72 through 0x76. They sort after
   * crazy because 'o' follows 'a' at the third character.
   */
  public static final int crop__cancel = 0x7f0e0072;

  public static final int crop__done = 0x7f0e0073;

  public static final int crop__pick_error = 0x7f0e0074;

  public static final int crop__saving = 0x7f0e0075;

  public static final int crop__wait = 0x7f0e0076;

  public static final int curl_lip = 0x7f0e0077;

  public static final int daze = 0x7f0e0078;

  public static final int define_processbutton = 0x7f0e0079;

  public static final int delete_accept_consult = 0x7f0e007a;

  public static final int delete_advisory = 0x7f0e007b;

  public static final int delete_advisory_no_refund = 0x7f0e007c;

  public static final int delete_all_consult = 0x7f0e007d;

  public static final int delete_all_notification = 0x7f0e007e;

  public static final int delete_media = 0x7f0e007f;

  public static final int delete_video_begin = 0x7f0e0080;

  public static final int designation = 0x7f0e0081;

  public static final int dialog_look_all = 0x7f0e0082;

  public static final int dialog_look_filter = 0x7f0e0083;

  public static final int disdain = 0x7f0e0084;

  public static final int double_click_input_text = 0x7f0e0085;

  public static final int doubt = 0x7f0e0086;

  public static final int download_fail = 0x7f0e0087;

  public static final int droppend = 0x7f0e0088;

  public static final int elite = 0x7f0e0089;

  public static final int error_down_mic = 0x7f0e008a;

  public static final int expand = 0x7f0e008b;

  public static final int expert = 0x7f0e008c;

  public static final int expert_one = 0x7f0e008d;

  public static final int fade = 0x7f0e008e;

  public static final int fans = 0x7f0e008f;

  public static final int fans_add = 0x7f0e0090;

  public static final int feed_send_ok = 0x7f0e0091;

  public static final int feedback_phone_hint = 0x7f0e0092;

  public static final int feedback_top_title = 0x7f0e0093;

  public static final int find_more_live = 0x7f0e0094;

  public static final int find_psw = 0x7f0e0095;

  public static final int find_psw_des = 0x7f0e0096;

  public static final int focus = 0x7f0e0097;

  public static final int focus_none = 0x7f0e0098;

  public static final int forget_psw = 0x7f0e0099;

  public static final int free_request_notice = 0x7f0e009a;

  public static final int get_laywer_success = 0x7f0e009b;

  public static final int get_vercode = 0x7f0e009c;

  public static final int get_vercode_error = 0x7f0e009d;

  public static final int get_verfiy_num = 0x7f0e009e;

  public static final int go_check = 0x7f0e009f;

  public static final int go_laywer_list = 0x7f0e00a0;

  public static final int go_login = 0x7f0e00a1;

  public static final int go_on = 0x7f0e00a2;

  public static final int go_recharge = 0x7f0e00a3;

  public static final int got_it = 0x7f0e00a4;

  /**
   * gravity_center, gravity_left and gravity_right are three adjacent entries (0xa5–0xa7) that
   * share a prefix. Their order is alphabetical, not by position.
   */
  public static final int gravity_center = 0x7f0e00a5;

  public static final int gravity_left = 0x7f0e00a6;

  public static final int gravity_right = 0x7f0e00a7;

  public static final int grieved = 0x7f0e00a8;

  public static final int grin = 0x7f0e00a9;

  public static final int group_free_btn = 0x7f0e00aa;

  public static final int group_pay_btn = 0x7f0e00ab;

  public static final int guess_your_like_title = 0x7f0e00ac;

  public static final int guest = 0x7f0e00ad;

  public static final int help = 0x7f0e00ae;

  public static final int help_and_feedback = 0x7f0e00af;

  public static final int help_center = 0x7f0e00b0;

  public static final int help_detail = 0x7f0e00b1;

  public static final int help_setting_tip = 0x7f0e00b2;

  public static final int help_tip = 0x7f0e00b3;

  public static final int hint_search_box = 0x7f0e00b4;

  public static final int hold_hips = 0x7f0e00b5;

  public static final int hot = 0x7f0e00b6;

  public static final int hot_city = 0x7f0e00b7;

  public static final int hot_lawyer = 0x7f0e00b8;

  public static final int hush = 0x7f0e00b9;

  /**
   * hwpush_ability_value follows hush because 'w' sorts after 'u' at the second character, giving
   * it index 0xba.
   */
  public static final int hwpush_ability_value = 0x7f0e00ba;

  public static final int id_check = 0x7f0e00bb;

  public static final int id_check_des = 0x7f0e00bc;

  public static final int id_num = 0x7f0e00bd;

  public static final int ijkplayer_dummy = 0x7f0e00be;

  public static final int income_add = 0x7f0e00bf;

  public static final int index = 0x7f0e00c0;

  public static final int index_message = 0x7f0e00c1;

  public static final int input_new_psw = 0x7f0e00c2;

  public static final int input_old_psw = 0x7f0e00c3;

  public static final int input_phone_code = 0x7f0e00c4;

  public static final int insufficient_balance = 0x7f0e00c5;

  public static final int into_personal = 0x7f0e00c6;

  public static final int invite_guest_tip = 0x7f0e00c7;

  public static final int invite_member = 0x7f0e00c8;

  /**
   * isLawyer_text (0xc9) sorts before isfocus (0xca) because the capital 'L' (0x4C) has a lower
   * code than 'f' (0x66). The ordering compares raw character codes and ignores case folding.
   */
  public static final int isLawyer_text = 0x7f0e00c9;

  public static final int isfocus = 0x7f0e00ca;

  public static final int keep_wating = 0x7f0e00cb;

  public static final int kiss = 0x7f0e00cc;

  public static final int lawyer_tip = 0x7f0e00cd;

  public static final int laywer = 0x7f0e00ce;

  public static final int lianmai_prompt = 0x7f0e00cf;

  /**
   * The nine library_processbutton_ entries span 0xd0 through 0xd8. author precedes authorWebsite
   * by the prefix rule, and libraryWebsite precedes licenseId because 'b' sorts before 'c' at the
   * third letter after the shared prefix.
   */
  public static final int library_processbutton_author = 0x7f0e00d0;

  public static final int library_processbutton_authorWebsite = 0x7f0e00d1;

  public static final int library_processbutton_isOpenSource = 0x7f0e00d2;

  public static final int library_processbutton_libraryDescription = 0x7f0e00d3;

  public static final int library_processbutton_libraryName = 0x7f0e00d4;

  public static final int library_processbutton_libraryVersion = 0x7f0e00d5;

  public static final int library_processbutton_libraryWebsite = 0x7f0e00d6;

  public static final int library_processbutton_licenseId = 0x7f0e00d7;

  public static final int library_processbutton_repositoryLink = 0x7f0e00d8;

  /**
   * The live_ names are the largest block, 55 entries from live_audio_complete at 0xd9 to
   * live_title_length at 0x10f (0x10f − 0xd9 + 1 = 55).
   */
  public static final int live_audio_complete = 0x7f0e00d9;

  public static final int live_audio_start = 0x7f0e00da;

  public static final int live_audio_start_tips = 0x7f0e00db;

  public static final int live_change_title_fail = 0x7f0e00dc;

  public static final int live_change_title_success = 0x7f0e00dd;

  public static final int live_charge = 0x7f0e00de;

  public static final int live_chat_room_full = 0x7f0e00df;

  public static final int live_edit_title = 0x7f0e00e0;

  public static final int live_edit_title_hint = 0x7f0e00e1;

  public static final int live_gift_count = 0x7f0e00e2;

  public static final int live_gift_free = 0x7f0e00e3;

  public static final int live_gift_list_empty = 0x7f0e00e4;

  public static final int live_gift_list_receive = 0x7f0e00e5;

  public static final int live_gift_list_send = 0x7f0e00e6;

  public static final int live_gift_price = 0x7f0e00e7;

  public static final int live_gift_send = 0x7f0e00e8;

  public static final int live_host_close = 0x7f0e00e9;

  public static final int live_input_max30 = 0x7f0e00ea;

  public static final int live_input_max300 = 0x7f0e00eb;

  public static final int live_input_not_null = 0x7f0e00ec;

  public static final int live_isover = 0x7f0e00ed;

  public static final int live_jiabin_list = 0x7f0e00ee;

  public static final int live_jiabin_list_empty = 0x7f0e00ef;

  public static final int live_msg_enter = 0x7f0e00f0;

  public static final int live_msg_focus = 0x7f0e00f1;

  public static final int live_msg_gift = 0x7f0e00f2;

  public static final int live_msg_leave = 0x7f0e00f3;

  public static final int live_msg_like = 0x7f0e00f4;

  public static final int live_msg_share = 0x7f0e00f5;

  /**
   * live_msg_share (0xf5) is followed by live_msg_share1 through live_msg_share4 (0xf6–0xf9). The
   * digit suffixes stay in numeric order only while each is a single character.
   */
  public static final int live_msg_share1 = 0x7f0e00f6;

  public static final int live_msg_share2 = 0x7f0e00f7;

  public static final int live_msg_share3 = 0x7f0e00f8;

  public static final int live_msg_share4 = 0x7f0e00f9;

  public static final int live_net_error = 0x7f0e00fa;

  public static final int live_no_login = 0x7f0e00fb;

  public static final int live_publish_msg = 0x7f0e00fc;

  public static final int live_query_gift_error = 0x7f0e00fd;

  public static final int live_query_jiabin_error = 0x7f0e00fe;

  public static final int live_question_list = 0x7f0e00ff;

  public static final int live_question_list_empty = 0x7f0e0100;

  public static final int live_question_not_support = 0x7f0e0101;

  public static final int live_quit = 0x7f0e0102;

  public static final int live_report = 0x7f0e0103;

  public static final int live_send_audio = 0x7f0e0104;

  public static final int live_send_gift_fail = 0x7f0e0105;

  public static final int live_send_gift_success = 0x7f0e0106;

  public static final int live_send_msg = 0x7f0e0107;

  public static final int live_share_content = 0x7f0e0108;

  public static final int live_text_question = 0x7f0e0109;

  public static final int live_text_send = 0x7f0e010a;

  public static final int live_text_too_long = 0x7f0e010b;

  public static final int live_time = 0x7f0e010c;

  public static final int live_time_null = 0x7f0e010d;

  public static final int live_title = 0x7f0e010e;

  public static final int live_title_length = 0x7f0e010f;

  /**
   * load_notification_error (0x110) comes before loading_tip (0x111). After "load", underscore
   * (0x5F) is lower than 'i' (0x69). The same comparison puts log_out and log_out_fail ahead of
   * login_again.
   */
  public static final int load_notification_error = 0x7f0e0110;

  public static final int loading_tip = 0x7f0e0111;

  public static final int located_city = 0x7f0e0112;

  public static final int located_failed = 0x7f0e0113;

  public static final int locating = 0x7f0e0114;

  public static final int location_closed = 0x7f0e0115;

  public static final int log_out = 0x7f0e0116;

  public static final int log_out_fail = 0x7f0e0117;

  public static final int login_again = 0x7f0e0118;

  public static final int login_chatroom_fail = 0x7f0e0119;

  public static final int login_error_tip = 0x7f0e011a;

  public static final int login_fail = 0x7f0e011b;

  public static final int login_failed = 0x7f0e011c;

  public static final int login_focus_select = 0x7f0e011d;

  public static final int login_loading = 0x7f0e011e;

  public static final int login_now = 0x7f0e011f;

  public static final int login_success = 0x7f0e0120;

  public static final int login_tag_select = 0x7f0e0121;

  public static final int login_tag_title = 0x7f0e0122;

  public static final int lovely = 0x7f0e0123;

  public static final int main_item_watch_total = 0x7f0e0124;

  /**
   * The message_goutp_tip_ entries are ordered five, four, one, three, two (0x125–0x129). The
   * ordering is alphabetical on the spelled-out words, so the index order does not follow the
   * numbers the words name.
   */
  public static final int message_goutp_tip_five = 0x7f0e0125;

  public static final int message_goutp_tip_four = 0x7f0e0126;

  public static final int message_goutp_tip_one = 0x7f0e0127;

  public static final int message_goutp_tip_three = 0x7f0e0128;

  public static final int message_goutp_tip_two = 0x7f0e0129;

  public static final int message_time_tip = 0x7f0e012a;

  public static final int messge_group_msg_hit = 0x7f0e012b;

  public static final int mic_occupied = 0x7f0e012c;

  public static final int mine = 0x7f0e012d;

  public static final int mobile_edit_hint = 0x7f0e012e;

  public static final int modify_nick_length = 0x7f0e012f;

  public static final int modify_signature_length = 0x7f0e0130;

  public static final int money_lack = 0x7f0e0131;

  public static final int money_loading_tip = 0x7f0e0132;

  /**
   * The twelve mood_ entries occupy 0x133 through 0x13e, from mood_bored to mood_undespair (0x13e
   * − 0x133 + 1 = 12).
   */
  public static final int mood_bored = 0x7f0e0133;

  public static final int mood_cheerful = 0x7f0e0134;

  public static final int mood_complacent = 0x7f0e0135;

  public static final int mood_crazy = 0x7f0e0136;

  public static final int mood_depressed = 0x7f0e0137;

  public static final int mood_entangled = 0x7f0e0138;

  public static final int mood_happy = 0x7f0e0139;

  public static final int mood_monster = 0x7f0e013a;

  public static final int mood_rage = 0x7f0e013b;

  public static final int mood_sad = 0x7f0e013c;

  public static final int mood_titter = 0x7f0e013d;

  public static final int mood_undespair = 0x7f0e013e;

  public static final int msg_chat_user = 0x7f0e013f;

  public static final int msg_notice = 0x7f0e0140;

  public static final int msg_start_tips = 0x7f0e0141;

  /**
   * The my_ block holds 17 entries, my_accept at 0x142 through my_tag at 0x152. Inside it,
   * my_income precedes its four gift variants by the prefix rule.
   */
  public static final int my_accept = 0x7f0e0142;

  public static final int my_account = 0x7f0e0143;

  public static final int my_advisory = 0x7f0e0144;

  public static final int my_answer = 0x7f0e0145;

  public static final int my_data = 0x7f0e0146;

  public static final int my_focus = 0x7f0e0147;

  public static final int my_income = 0x7f0e0148;

  public static final int my_income_gift = 0x7f0e0149;

  public static final int my_income_gift_count = 0x7f0e014a;

  public static final int my_income_gift_sale = 0x7f0e014b;

  public static final int my_income_gift_today = 0x7f0e014c;

  public static final int my_lawyer = 0x7f0e014d;

  public static final int my_msg = 0x7f0e014e;

  public static final int my_question = 0x7f0e014f;

  public static final int my_signature = 0x7f0e0150;

  public static final int my_specialty = 0x7f0e0151;

  public static final int my_tag = 0x7f0e0152;

  public static final int name_check = 0x7f0e0153;

  public static final int name_check_des = 0x7f0e0154;

  public static final int naughty = 0x7f0e0155;

  public static final int net_bad = 0x7f0e0156;

  public static final int netcast = 0x7f0e0157;

  public static final int network_anomalies = 0x7f0e0158;

  public static final int next = 0x7f0e0159;

  public static final int next_step = 0x7f0e015a;

  public static final int nickname = 0x7f0e015b;

  public static final int no_agree_protocol = 0x7f0e015c;

  public static final int no_connection_tip = 0x7f0e015d;

  public static final int no_jumplawyer = 0x7f0e015e;

  public static final int no_location = 0x7f0e015f;

  public static final int no_login = 0x7f0e0160;

  public static final int no_net = 0x7f0e0161;

  public static final int no_tip = 0x7f0e0162;

  public static final int no_url = 0x7f0e0163;

  public static final int not_open = 0x7f0e0164;

  public static final int nothing_found = 0x7f0e0165;

  public static final int notice_live_tip = 0x7f0e0166;

  public static final int notice_switch = 0x7f0e0167;

  public static final int notice_tip = 0x7f0e0168;

  public static final int notification = 0x7f0e0169;

  public static final int off_net_dialog = 0x7f0e016a;

  public static final int ok_mood = 0x7f0e016b;

  public static final int online_settings = 0x7f0e016c;

  public static final int online_tip = 0x7f0e016d;

  public static final int open_beauty = 0x7f0e016e;

  public static final int open_camera_record_permission = 0x7f0e016f;

  public static final int oppo_tip = 0x7f0e0170;

  public static final int other_tag = 0x7f0e0171;

  public static final int out_app = 0x7f0e0172;

  public static final int out_live_room = 0x7f0e0173;

  /**
   * password_toggle_content_description (0x174) sorts before the path_password_ names because 's'
   * precedes 't' at the third character. Among the path_ names, eye and its two eye_mask_ forms
   * come before strike_through.
   */
  public static final int password_toggle_content_description = 0x7f0e0174;

  public static final int path_password_eye = 0x7f0e0175;

  public static final int path_password_eye_mask_strike_through = 0x7f0e0176;

  public static final int path_password_eye_mask_visible = 0x7f0e0177;

  public static final int path_password_strike_through = 0x7f0e0178;

  /**
   * pay takes 0x179, and every pay_ name follows it at 0x17a through 0x196, because the bare word
   * is a prefix of each of them.
   */
  public static final int pay = 0x7f0e0179;

  public static final int pay_alipay = 0x7f0e017a;

  public static final int pay_alipay_about = 0x7f0e017b;

  public static final int pay_comfirm_name = 0x7f0e017c;

  public static final int pay_comfirm_name_detail = 0x7f0e017d;

  public static final int pay_comfirm_now = 0x7f0e017e;

  public static final int pay_confirm = 0x7f0e017f;

  public static final int pay_need = 0x7f0e0180;

  public static final int pay_remaind_time = 0x7f0e0181;

  public static final int pay_request_notice = 0x7f0e0182;

  public static final int pay_select_account = 0x7f0e0183;

  public static final int pay_select_account_unit = 0x7f0e0184;

  /**
   * pay_select_pay_1, _2 and _3 are each directly followed by a matching _unit entry, for example
   * pay_select_pay_1 at 0x185 and pay_select_pay_1_unit at 0x186. pay_select_pay_4 at 0x18b has no
   * _unit partner.
   */
  public static final int pay_select_pay_1 = 0x7f0e0185;

  public static final int pay_select_pay_1_unit = 0x7f0e0186;

  public static final int pay_select_pay_2 = 0x7f0e0187;

  public static final int pay_select_pay_2_unit = 0x7f0e0188;

  public static final int pay_select_pay_3 = 0x7f0e0189;

  public static final int pay_select_pay_3_unit = 0x7f0e018a;

  public static final int pay_select_pay_4 = 0x7f0e018b;

  public static final int pay_select_recharge = 0x7f0e018c;

  public static final int pay_select_recharge_now = 0x7f0e018d;

  public static final int pay_select_today_get = 0x7f0e018e;

  public static final int pay_select_total_get = 0x7f0e018f;

  public static final int pay_success = 0x7f0e0190;

  public static final int pay_success_wenshixiong = 0x7f0e0191;

  public static final int pay_unit = 0x7f0e0192;

  public static final int pay_wx = 0x7f0e0193;

  public static final int pay_wx_about = 0x7f0e0194;

  public static final int pay_yinlian = 0x7f0e0195;

  public static final int pay_yinlian_about = 0x7f0e0196;

  public static final int pending = 0x7f0e0197;

  /**
   * The seven permission_ entries run from 0x198 to 0x19e. The message_ and title_ pairs each
   * split into _permission_failed before _permission_rationale, since 'f' sorts before 'r'.
   */
  public static final int permission_cancel = 0x7f0e0198;

  public static final int permission_message_permission_failed = 0x7f0e0199;

  public static final int permission_message_permission_rationale = 0x7f0e019a;

  public static final int permission_resume = 0x7f0e019b;

  public static final int permission_setting = 0x7f0e019c;

  public static final int permission_title_permission_failed = 0x7f0e019d;

  public static final int permission_title_permission_rationale = 0x7f0e019e;

  public static final int personal_center = 0x7f0e019f;

  public static final int phone_number_error = 0x7f0e01a0;

  /**
   * The eight pickerview_ entries (0x1a1–0x1a8) run cancel, day, hours, minutes, month, seconds,
   * submit, year. The order is alphabetical, not by unit size, so neighbouring indices do not mean
   * neighbouring time units.
   */
  public static final int pickerview_cancel = 0x7f0e01a1;

  public static final int pickerview_day = 0x7f0e01a2;

  public static final int pickerview_hours = 0x7f0e01a3;

  public static final int pickerview_minutes = 0x7f0e01a4;

  public static final int pickerview_month = 0x7f0e01a5;

  public static final int pickerview_seconds = 0x7f0e01a6;

  public static final int pickerview_submit = 0x7f0e01a7;

  public static final int pickerview_year = 0x7f0e01a8;

  public static final int play_video_error = 0x7f0e01a9;

  public static final int post_question_tip = 0x7f0e01aa;

  public static final int post_question_title = 0x7f0e01ab;

  public static final int pre_recorded = 0x7f0e01ac;

  public static final int previous = 0x7f0e01ad;

  public static final int privacy_text = 0x7f0e01ae;

  public static final int private_link = 0x7f0e01af;

  public static final int private_message = 0x7f0e01b0;

  public static final int processed = 0x7f0e01b1;

  public static final int protocol = 0x7f0e01b2;

  public static final int psw_edit_hint = 0x7f0e01b3;

  public static final int psw_error = 0x7f0e01b4;

  public static final int psw_inconsistent = 0x7f0e01b5;

  public static final int psw_length_max = 0x7f0e01b6;

  public static final int psw_length_min = 0x7f0e01b7;

  public static final int psw_null = 0x7f0e01b8;

  public static final int publish_question_content_hint = 0x7f0e01b9;

  public static final int publish_question_hint = 0x7f0e01ba;

  public static final int publish_question_tip = 0x7f0e01bb;

  public static final int publish_question_title = 0x7f0e01bc;

  public static final int publish_qus = 0x7f0e01bd;

  public static final int publish_qus_btn = 0x7f0e01be;

  public static final int publish_share_content = 0x7f0e01bf;

  public static final int qq_uninstall = 0x7f0e01c0;

  public static final int question_hint = 0x7f0e01c1;

  public static final int question_title = 0x7f0e01c2;

  public static final int qus = 0x7f0e01c3;

  public static final int refuse_text = 0x7f0e01c4;

  /**
   * The regisit family holds six entries, regisit through regisit_success at 0x1c5–0x1ca. As with
   * the other names, the spelling is the field name and must be used exactly.
   */
  public static final int regisit = 0x7f0e01c5;

  public static final int regisit_account = 0x7f0e01c6;

  public static final int regisit_failed = 0x7f0e01c7;

  public static final int regisit_is = 0x7f0e01c8;

  public static final int regisit_loading = 0x7f0e01c9;

  public static final int regisit_success = 0x7f0e01ca;

  public static final int report_nologin = 0x7f0e01cb;

  /**
   * report_reason_0 and report_reason_1 (0x1cc, 0x1cd) come before report_reason_langue and
   * report_reason_live because digits (0x30–0x39) sort below lowercase letters.
   */
  public static final int report_reason_0 = 0x7f0e01cc;

  public static final int report_reason_1 = 0x7f0e01cd;

  public static final int report_reason_langue = 0x7f0e01ce;

  public static final int report_reason_live = 0x7f0e01cf;

  public static final int report_success = 0x7f0e01d0;

  public static final int request_error_tip = 0x7f0e01d1;

  public static final int reset_error = 0x7f0e01d2;

  public static final int reset_loading = 0x7f0e01d3;

  public static final int reset_psw = 0x7f0e01d4;

  public static final int reset_success = 0x7f0e01d5;

  public static final int rose = 0x7f0e01d6;

  public static final int save = 0x7f0e01d7;

  public static final int search_menu_title = 0x7f0e01d8;

  public static final int search_null = 0x7f0e01d9;

  public static final int select_city = 0x7f0e01da;

  public static final int send_error = 0x7f0e01db;

  public static final int send_loading = 0x7f0e01dc;

  public static final int send_question_text = 0x7f0e01dd;

  public static final int send_success = 0x7f0e01de;

  public static final int setting = 0x7f0e01df;

  public static final int shake_hands = 0x7f0e01e0;

  public static final int share_cancel = 0x7f0e01e1;

  public static final int share_deny = 0x7f0e01e2;

  public static final int share_success = 0x7f0e01e3;

  public static final int show_view_tip = 0x7f0e01e4;

  public static final int shut_mouth = 0x7f0e01e5;

  public static final int signature = 0x7f0e01e6;

  public static final int signature_set_no = 0x7f0e01e7;

  public static final int single_data = 0x7f0e01e8;

  public static final int smile = 0x7f0e01e9;

  public static final int smile_fatuously = 0x7f0e01ea;

  public static final int snicker = 0x7f0e01eb;

  public static final int specialty = 0x7f0e01ec;

  public static final int spit = 0x7f0e01ed;

  /**
   * status_bar_notification_info_overflow sits between specialty/spit and strong at 0x1ee. The
   * position is set by "sta" sorting between "spi" and "str".
   */
  public static final int status_bar_notification_info_overflow = 0x7f0e01ee;

  public static final int strong = 0x7f0e01ef;

  public static final int submission = 0x7f0e01f0;

  public static final int supercilious_look = 0x7f0e01f1;

  public static final int sure_pay = 0x7f0e01f2;

  public static final int system_meg_clean_tip = 0x7f0e01f3;

  public static final int system_msg = 0x7f0e01f4;

  public static final int tag_select_no = 0x7f0e01f5;

  public static final int talk_while = 0x7f0e01f6;

  public static final int text_max_end = 0x7f0e01f7;

  public static final int third_login = 0x7f0e01f8;

  public static final int tip = 0x7f0e01f9;

  public static final int tip_live = 0x7f0e01fa;

  /**
   * tips_not_wifi at 0x1fb is followed by its _cancel and _confirm variants at 0x1fc and 0x1fd, so
   * the base name and its two variants are adjacent.
   */
  public static final int tips_not_wifi = 0x7f0e01fb;

  public static final int tips_not_wifi_cancel = 0x7f0e01fc;

  public static final int tips_not_wifi_confirm = 0x7f0e01fd;

  public static final int titter = 0x7f0e01fe;

  public static final int use_money = 0x7f0e01ff;

  public static final int user_count = 0x7f0e0200;

  public static final int user_fans = 0x7f0e0201;

  public static final int user_text = 0x7f0e0202;

  public static final int uses = 0x7f0e0203;

  /**
   * vercode (0x204) precedes the verify_code_ entries because 'c' sorts before 'i' at the fourth
   * character. verify_hint comes last in that run because 'h' follows 'c' after "verify_".
   */
  public static final int vercode = 0x7f0e0204;

  public static final int verify_code_again = 0x7f0e0205;

  public static final int verify_code_error = 0x7f0e0206;

  public static final int verify_code_point = 0x7f0e0207;

  public static final int verify_hint = 0x7f0e0208;

  public static final int victory = 0x7f0e0209;

  public static final int video_review = 0x7f0e020a;

  public static final int weak = 0x7f0e020b;

  public static final int week_star = 0x7f0e020c;

  public static final int weinxin_uninstall = 0x7f0e020d;

  public static final int were_mentioned = 0x7f0e020e;

  public static final int wipe_perspiration = 0x7f0e020f;

  public static final int withdrawals_text = 0x7f0e0210;

  public static final int xcx_live_text = 0x7f0e0211;

  /**
   * zfb_text is the last and highest entry. Its index 0x212 is 530, so with entry 0 counted the
   * class holds 531 constants. Keeping the sorted, consecutive pattern, a new name placed earlier
   * in the order would move zfb_text to 0x7f0e0213, which is why numbers compiled into other
   * classes go stale unless those classes are compiled again.
   */
  public static final int zfb_text = 0x7f0e0212;

  /**
   * The private empty constructor stops any other class from creating an instance. Every member is
   * static, so an instance would carry nothing.
   */
  private R$string() {}
}
