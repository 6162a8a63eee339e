package com.garritia.baseframe;

public final class R {
    public static final class drawable {
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
        public static final int abc_list_selector_background_transition_holo_light = 2131230772;
        public static final int abc_list_selector_disabled_holo_dark = 2131230773;
        public static final int abc_list_selector_disabled_holo_light = 2131230774;
        public static final int abc_list_selector_holo_dark = 2131230775;
        public static final int abc_list_selector_holo_light = 2131230776;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
        public static final int abc_popup_background_mtrl_mult = 2131230778;
        public static final int abc_ratingbar_indicator_material = 2131230779;
        public static final int abc_ratingbar_material = 2131230780;
        public static final int abc_ratingbar_small_material = 2131230781;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
        public static final int abc_seekbar_thumb_material = 2131230787;
        public static final int abc_seekbar_tick_mark_material = 2131230788;
        public static final int abc_seekbar_track_material = 2131230789;
        public static final int abc_spinner_mtrl_am_alpha = 2131230790;
        public static final int abc_spinner_textfield_background_material = 2131230791;
        public static final int abc_switch_thumb_material = 2131230792;
        public static final int abc_switch_track_mtrl_alpha = 2131230793;
        public static final int abc_tab_indicator_material = 2131230794;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
        public static final int abc_text_cursor_material = 2131230796;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
        public static final int abc_textfield_default_mtrl_alpha = 2131230804;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_material = 2131230807;
        public static final int abc_vector_test = 2131230808;

        public static final int audio_failed = 2131230832;
        public static final int avatar_offical = 2131230837;
        public static final int avatar_servicer = 2131230838;
        public static final int avd_hide_password = 2131230841;
        public static final int avd_show_password = 2131230842;
        public static final int back_icon = 2131230843;
        public static final int bg_dialog_button_devline = 2131230856;
        public static final int bg_dialog_button_middle_nor = 2131230857;
        public static final int bg_dialog_button_middle_pressed = 2131230858;
        public static final int bg_dialog_edit_2 = 2131230859;
        public static final int bg_dialog_main_2 = 2131230860;
        public static final int bg_scroll_window = 2131230873;
        public static final int bg_window = 2131230876;
        public static final int biz_news_list_ad_video_close_btn = 2131230895;
        public static final int biz_video_bar_bg = 2131230896;
        public static final int biz_video_be_full = 2131230897;
        public static final int biz_video_expand = 2131230898;
        public static final int biz_video_not_full = 2131230899;

        public static final int biz_video_progress_thumb = 2131230902;
        public static final int biz_video_progressbar = 2131230903;
        public static final int biz_video_share = 2131230904;

        public static final int biz_video_shrink = 2131230906;
        public static final int btn_dialog_left = 2131230916;
        public static final int btn_dialog_right = 2131230917;

        public static final int certification_dialog_window = 2131230981;

        public static final int check_big = 2131230986;

        public static final int check_middle = 2131230990;

        public static final int check_small = 2131230995;

        public static final int checked_big = 2131230997;

        public static final int checked_small = 2131230998;

        public static final int crop__divider = 2131231032;
        public static final int crop__ic_cancel = 2131231033;
        public static final int crop__ic_done = 2131231034;
        public static final int crop__selectable_background = 2131231035;
        public static final int crop__texture = 2131231036;
        public static final int crop__tile = 2131231037;

        public static final int defalut_avatar = 2131231043;
        public static final int defalut_avatar_with_boder = 2131231044;

        public static final int design_bottom_navigation_item_background = 2131231054;
        public static final int design_fab_background = 2131231055;
        public static final int design_ic_visibility = 2131231056;
        public static final int design_ic_visibility_off = 2131231057;
        public static final int design_password_eye = 2131231058;
        public static final int design_snackbar_background = 2131231059;

        public static final int dialog_div = 2131231061;

        public static final int empty_drawable = 2131231200;
        public static final int empty_iv_first = 2131231201;
        public static final int empty_iv_second = 2131231202;
        public static final int empty_message = 2131231203;

        public static final int home_app_icon = 2131231258;
        public static final int home_app_icon1 = 2131231259;

        public static final int home_search_bg = 2131231267;

        public static final int invite_dialog_shape_bg = 2131231301;

        public static final int loading = 2131231424;
        public static final int loading_bg = 2131231426;
        public static final int loading_pic = 2131231431;
        public static final int loading_progress = 2131231432;
        public static final int lock = 2131231438;

        public static final int main_msg_count_bg = 2131231451;

        public static final int message_tip_bg = 2131231466;

        public static final int ms_audio_progressbar = 2131231477;
        public static final int ms_bg_topic_task_audio_pb = 2131231478;
        public static final int ms_ic_topic_task_pb = 2131231479;

        public static final int navigation_empty_icon = 2131231494;

        public static final int no_login = 2131231496;

        public static final int no_login_top = 2131231498;

        public static final int notice_dialog_window = 2131231502;

        public static final int notification_action_background = 2131231506;
        public static final int notification_bg = 2131231507;
        public static final int notification_bg_low = 2131231508;
        public static final int notification_bg_low_normal = 2131231509;
        public static final int notification_bg_low_pressed = 2131231510;
        public static final int notification_bg_normal = 2131231511;
        public static final int notification_bg_normal_pressed = 2131231512;
        public static final int notification_icon_background = 2131231513;
        public static final int notification_template_icon_bg = 2131231514;
        public static final int notification_template_icon_low_bg = 2131231515;
        public static final int notification_tile_bg = 2131231516;
        public static final int notify_panel_notification_icon_bg = 2131231517;

        public static final int progressloading = 2131231573;

        public static final int publish_icon = 2131231580;
        public static final int publish_icon_info = 2131231581;

        public static final int rect_complete = 2131231644;
        public static final int rect_error = 2131231645;
        public static final int rect_normal = 2131231646;
        public static final int rect_pressed = 2131231647;
        public static final int rect_progress = 2131231648;

        public static final int ripple_item_clicked_with_mask = 2131231660;

        public static final int search_bars_bg = 2131231663;

        public static final int search_icon = 2131231666;

        public static final int selector_pickerview_btn = 2131231671;
        public static final int shade_bg = 2131231673;
        public static final int shape_headline = 2131231674;

        public static final int share_normal = 2131231676;

        public static final int share_pressed = 2131231677;
        public static final int stat_sys_third_app_notify = 2131231699;

        public static final int toast_style = 2131231721;
        public static final int topic_task_bg = 2131231723;

        public static final int unlock = 2131231737;
        public static final int verify_button_enable_bg = 2131231764;
        public static final int video_back = 2131231766;
        public static final int video_backward_icon = 2131231767;

        public static final int video_brightness_6_white_36dp = 2131231769;
        public static final int video_click_error_selector = 2131231770;
        public static final int video_click_pause_selector = 2131231771;
        public static final int video_click_play_selector = 2131231772;
        public static final int video_dialog_progress = 2131231773;

        public static final int video_dialog_progress_bg = 2131231774;
        public static final int video_error_normal = 2131231775;
        public static final int video_error_pressed = 2131231776;
        public static final int video_forward_icon = 2131231777;

        public static final int video_group_loading = 2131231779;
        public static final int video_loading = 2131231780;
        public static final int video_loading_bg = 2131231781;

        public static final int video_pause_normal = 2131231783;

        public static final int video_pause_pressed = 2131231784;
        public static final int video_play_normal = 2131231785;
        public static final int video_play_pressed = 2131231786;
        public static final int video_progress = 2131231787;
        public static final int video_seek_progress = 2131231788;
        public static final int video_seek_thumb = 2131231789;
        public static final int video_seek_thumb_normal = 2131231790;

        public static final int video_seek_thumb_pressed = 2131231791;
        public static final int video_small_close = 2131231792;

        public static final int video_title_bg = 2131231793;
        public static final int video_volume_icon = 2131231794;

        public static final int video_volume_progress_bg = 2131231795;

        public static final int ad_nocition_img = 2131230818;
        public static final int dialog_success = 2131231064;
        public static final int dialog_failed = 2131231062;
        public static final int dialog_info = 2131231063;
        public static final int point = 2131231559;

        public static final int btn_dialog_single = 2131230918;
        public static final int avatar_lawyer_male = 2131230836;
        public static final int avatar_lawyer_female = 2131230835;
        public static final int avatar_user_male = 2131230840;
        public static final int avatar_user_female = 2131230839;
        public static final int biz_video_play = 2131230901;
        public static final int biz_video_pause = 2131230900;
        public static final int default_pic = 2131231047;
        public static final int pic_loading = 2131231556;

        public static final int danmu_on = 2131231042;
        public static final int danmu_off = 2131231041;
        public static final int topic_voice_play = 2131231724;
        public static final int topic_voice_stop = 2131231725;

        private drawable() {
        }
    }
}
