/*
 * Holds 771 named int constants and nothing else: no method reads or changes them, and the class
 * keeps no runtime state. The values run without a gap from 0x7f080028 to 0x7f08032a. Each one is
 * exactly one more than the one declared before it, and the declarations are in ascending
 * character order of their names. Every field is a static final int set by a literal, so it is a
 * compile-time constant. The compiler copies the number into each class that reads it, so no call
 * order or initialization step is needed before use.
 */
package com.obvomex.tribit;

/**
 * Being final, and having only static fields plus a private constructor, the class is used only
 * through its name, as in R$drawable.anim. It can neither be instantiated nor extended. No lookup
 * happens at runtime: each reference compiles to the literal value, and changing a value here has
 * no effect on classes already compiled against the old one until they are recompiled.
 */
public final class R$drawable {

    /**
     * First and lowest constant, 0x7f080028, or 2131230760 in decimal. It sorts ahead of every
     * abc_ name because '_' is 0x5F in ASCII, below every lowercase letter (0x61 to 0x7A). Every
     * later field obeys value = 0x7f080028 + zero-based position in this list.
     */
    public static final int _xpopup_shadow = 0x7f080028;

    /**
     * Position 1, so 0x7f080028 + 1 = 0x7f080029. Since each step is +1, no two fields in the
     * class share a value. That lets any of them serve as a distinct case label in a switch on an
     * int without a duplicate-label compile error.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;

    public static final int abc_action_bar_item_background_material = 0x7f08002a;

    public static final int abc_btn_borderless_material = 0x7f08002b;

    /**
     * Position 4: 0x28 + 4 = 0x2c, which matches the literal. The same subtraction, value minus
     * 0x7f080028, gives any field's place in the list when only the number is at hand, for example
     * in a log.
     */
    public static final int abc_btn_check_material = 0x7f08002c;

    public static final int abc_btn_check_material_anim = 0x7f08002d;

    /**
     * The suffixes _000 and _015 are ordered character by character, '0' before '1' in the second
     * digit, not as numbers. This pair comes out the same either way, but later groups show where
     * the two orders differ.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;

    public static final int abc_btn_colored_material = 0x7f080030;

    public static final int abc_btn_default_mtrl_shape = 0x7f080031;

    public static final int abc_btn_radio_material = 0x7f080032;

    public static final int abc_btn_radio_material_anim = 0x7f080033;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;

    /**
     * _00001 (0x36) precedes _00012 (0x37) because the fifth characters compare as '0' (0x30)
     * against '1' (0x31), the first place where the two names differ.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080036;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080037;

    public static final int abc_cab_background_internal_bg = 0x7f080038;

    public static final int abc_cab_background_top_material = 0x7f080039;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003a;

    public static final int abc_control_background_material = 0x7f08003b;

    public static final int abc_dialog_material_background = 0x7f08003c;

    public static final int abc_edit_text_material = 0x7f08003d;

    /**
     * Position 22: 0x28 + 22 = 40 + 22 = 62 = 0x3e. "abc_ic_ab_back_material" sorts before
     * "abc_ic_arrow..." because after "abc_ic_a" the letter 'b' comes before 'r'.
     */
    public static final int abc_ic_ab_back_material = 0x7f08003e;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08003f;

    public static final int abc_ic_clear_material = 0x7f080040;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080041;

    public static final int abc_ic_go_search_api_material = 0x7f080042;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080043;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080044;

    public static final int abc_ic_menu_overflow_material = 0x7f080045;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080046;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080047;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080048;

    public static final int abc_ic_search_api_material = 0x7f080049;

    public static final int abc_ic_voice_search_api_material = 0x7f08004a;

    /**
     * abc_item_background_holo_dark (0x4b) and its _light partner (0x4c) sit next to each other,
     * because "dark" and "light" are the only differing tails and 'd' is below 'l'.
     */
    public static final int abc_item_background_holo_dark = 0x7f08004b;

    public static final int abc_item_background_holo_light = 0x7f08004c;

    public static final int abc_list_divider_material = 0x7f08004d;

    public static final int abc_list_divider_mtrl_alpha = 0x7f08004e;

    public static final int abc_list_focused_holo = 0x7f08004f;

    public static final int abc_list_longpressed_holo = 0x7f080050;

    public static final int abc_list_pressed_holo_dark = 0x7f080051;

    public static final int abc_list_pressed_holo_light = 0x7f080052;

    /**
     * The _dark and _light variants of the selector transition take consecutive values 0x53 and
     * 0x54. Each holo pair in this stretch follows the same dark-then-light pattern for the same
     * reason.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080053;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080054;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f080055;

    public static final int abc_list_selector_disabled_holo_light = 0x7f080056;

    public static final int abc_list_selector_holo_dark = 0x7f080057;

    public static final int abc_list_selector_holo_light = 0x7f080058;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080059;

    public static final int abc_popup_background_mtrl_mult = 0x7f08005a;

    public static final int abc_ratingbar_indicator_material = 0x7f08005b;

    public static final int abc_ratingbar_material = 0x7f08005c;

    public static final int abc_ratingbar_small_material = 0x7f08005d;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08005e;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08005f;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080060;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080061;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080062;

    public static final int abc_seekbar_thumb_material = 0x7f080063;

    public static final int abc_seekbar_tick_mark_material = 0x7f080064;

    public static final int abc_seekbar_track_material = 0x7f080065;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f080066;

    public static final int abc_spinner_textfield_background_material = 0x7f080067;

    public static final int abc_star_black_48dp = 0x7f080068;

    public static final int abc_star_half_black_48dp = 0x7f080069;

    public static final int abc_switch_thumb_material = 0x7f08006a;

    public static final int abc_switch_track_mtrl_alpha = 0x7f08006b;

    public static final int abc_tab_indicator_material = 0x7f08006c;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08006d;

    public static final int abc_text_cursor_material = 0x7f08006e;

    public static final int abc_text_select_handle_left_mtrl = 0x7f08006f;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f080070;

    public static final int abc_text_select_handle_right_mtrl = 0x7f080071;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080072;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080073;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080074;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080075;

    public static final int abc_textfield_search_material = 0x7f080076;

    /**
     * Last of the abc_ names. They fill 0x7f080029 through 0x7f080077, which is 0x77 - 0x29 + 1 =
     * 79 consecutive values with nothing else between them.
     */
    public static final int abc_vector_test = 0x7f080077;

    /**
     * "anim" has no underscore and follows "abc_vector_test" because the second letters compare as
     * 'n' over 'b'. Value 0x78 continues the unbroken +1 sequence from the abc_ block.
     */
    public static final int anim = 0x7f080078;

    /**
     * Follows "anim" because 'p' (0x70) is above 'n' (0x6e) in the second character.
     * app_widget_background (0x79) and app_widget_inner_view_background (0x7a) then split on 'b'
     * against 'i'.
     */
    public static final int app_widget_background = 0x7f080079;

    public static final int app_widget_inner_view_background = 0x7f08007a;

    public static final int avd_hide_password = 0x7f08007b;

    public static final int avd_show_password = 0x7f08007c;

    /**
     * banner_selected_shape (0x7d) comes before banner_unselected_shape (0x7e): 's' is below 'u',
     * so the selected form takes the smaller value.
     */
    public static final int banner_selected_shape = 0x7f08007d;

    public static final int banner_unselected_shape = 0x7f08007e;

    /**
     * First bg_ name, at 0x7f, after the av and ba names because 'g' is above 'a' in the second
     * character. The bg_ names run to bg_settings_switch at 0xa1, 35 values.
     */
    public static final int bg_battery_circle = 0x7f08007f;

    public static final int bg_battery_progress = 0x7f080080;

    public static final int bg_bottom_dialog = 0x7f080081;

    public static final int bg_btn_color = 0x7f080082;

    public static final int bg_btn_dis = 0x7f080083;

    public static final int bg_btn_nor = 0x7f080084;

    public static final int bg_btn_pre = 0x7f080085;

    public static final int bg_chat_left = 0x7f080086;

    public static final int bg_chat_right = 0x7f080087;

    public static final int bg_clock = 0x7f080088;

    public static final int bg_dialog_color = 0x7f080089;

    public static final int bg_dialog_corner = 0x7f08008a;

    /**
     * The three corner variants show the ordering rule. "bg_dialog_corner" (0x8a) is a prefix of
     * the others, so it comes first. "corner15" (0x8b) and "corner15_ev" (0x8c) follow.
     * "corner_12" (0x8d) comes last because '1' (0x31) is below '_' (0x5F) in the character after
     * "corner".
     */
    public static final int bg_dialog_corner15 = 0x7f08008b;

    public static final int bg_dialog_corner15_ev = 0x7f08008c;

    public static final int bg_dialog_corner_12 = 0x7f08008d;

    public static final int bg_dialog_private = 0x7f08008e;

    public static final int bg_eq = 0x7f08008f;

    /**
     * bg_eq_button_checked (0x90) precedes bg_eq_custom (0x91): after "bg_eq_", 'b' is below 'c'.
     * bg_eq_custom and bg_eq_custom_checked then split by prefix length, shorter first.
     */
    public static final int bg_eq_button_checked = 0x7f080090;

    public static final int bg_eq_custom = 0x7f080091;

    public static final int bg_eq_custom_checked = 0x7f080092;

    public static final int bg_eq_new = 0x7f080093;

    public static final int bg_eq_postition = 0x7f080094;

    public static final int bg_eq_pre_checked = 0x7f080095;

    public static final int bg_folder_item = 0x7f080096;

    public static final int bg_image_folder = 0x7f080097;

    public static final int bg_login = 0x7f080098;

    public static final int bg_message_corner = 0x7f080099;

    public static final int bg_message_corner_new = 0x7f08009a;

    public static final int bg_paly = 0x7f08009b;

    public static final int bg_picker = 0x7f08009c;

    public static final int bg_picker_left = 0x7f08009d;

    public static final int bg_picker_new = 0x7f08009e;

    public static final int bg_picker_right = 0x7f08009f;

    public static final int bg_select_withe = 0x7f0800a0;

    public static final int bg_settings_switch = 0x7f0800a1;

    /**
     * "brvah" sorts after every "bg" name because 'r' is above 'g'. It sorts before "btn" because
     * 'r' is below 't'. So this pair at 0xa2 and 0xa3 sits between those two groups.
     */
    public static final int brvah_sample_footer_loading = 0x7f0800a2;

    public static final int brvah_sample_footer_loading_progress = 0x7f0800a3;

    /**
     * First btn_ name, at 0xa4. The btn_ names take 68 consecutive values up to btn_upgrade_failed
     * at 0xe7, that is 0xe7 - 0xa4 + 1 = 231 - 164 + 1.
     */
    public static final int btn_add_device = 0x7f0800a4;

    public static final int btn_add_new = 0x7f0800a5;

    /**
     * btn_add_new8 (0xa6) directly follows btn_add_new (0xa5) because a name that extends another
     * sorts right after it. The 8 is part of the name and adds nothing to the value.
     */
    public static final int btn_add_new8 = 0x7f0800a6;

    public static final int btn_agree = 0x7f0800a7;

    public static final int btn_anc_new = 0x7f0800a8;

    public static final int btn_bind = 0x7f0800a9;

    /**
     * The four btn_checkbox_ names run 0xaa to 0xad. The _to_ forms share their state word with a
     * neighbour: "checked" is followed by "checked_to_unchecked", and "unchecked" by
     * "unchecked_to_checked".
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800aa;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800ab;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ac;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ad;

    public static final int btn_clear = 0x7f0800ae;

    public static final int btn_color_select = 0x7f0800af;

    public static final int btn_connect = 0x7f0800b0;

    public static final int btn_eq_add = 0x7f0800b1;

    /**
     * btn_eq_add_80 (0xb2) is a separate constant from btn_eq_add (0xb1), not a parameter of it.
     * Code must pick the field by name; nothing derives one value from the other.
     */
    public static final int btn_eq_add_80 = 0x7f0800b2;

    public static final int btn_eq_button = 0x7f0800b3;

    public static final int btn_eq_check = 0x7f0800b4;

    public static final int btn_eq_ok = 0x7f0800b5;

    /**
     * btn_eqbutton (0xb6) and btn_eq_button (0xb3) are two distinct constants that differ only by
     * one underscore, so mixing them up still compiles but gives a different number. btn_eqbutton
     * comes after btn_eq_ok because '_' (0x5F) is below 'b' (0x62).
     */
    public static final int btn_eqbutton = 0x7f0800b6;

    public static final int btn_feeback = 0x7f0800b7;

    public static final int btn_fmale = 0x7f0800b8;

    public static final int btn_guest = 0x7f0800b9;

    public static final int btn_guest_new = 0x7f0800ba;

    public static final int btn_hearing_no = 0x7f0800bb;

    public static final int btn_hearing_yes = 0x7f0800bc;

    public static final int btn_labble_save = 0x7f0800bd;

    public static final int btn_last = 0x7f0800be;

    public static final int btn_last_new = 0x7f0800bf;

    public static final int btn_list_new = 0x7f0800c0;

    public static final int btn_login = 0x7f0800c1;

    public static final int btn_login_new = 0x7f0800c2;

    public static final int btn_login_normal = 0x7f0800c3;

    public static final int btn_login_prepare = 0x7f0800c4;

    public static final int btn_logout_bg = 0x7f0800c5;

    public static final int btn_male = 0x7f0800c6;

    public static final int btn_next = 0x7f0800c7;

    public static final int btn_next_new = 0x7f0800c8;

    public static final int btn_no_smart_device = 0x7f0800c9;

    public static final int btn_normal = 0x7f0800ca;

    public static final int btn_normal_anc = 0x7f0800cb;

    public static final int btn_out_bg = 0x7f0800cc;

    public static final int btn_quick = 0x7f0800cd;

    public static final int btn_quick_new = 0x7f0800ce;

    public static final int btn_radio_off_mtrl = 0x7f0800cf;

    /**
     * Radio constants run off (0xcf), off_to_on (0xd0), on (0xd1), on_to_off (0xd2). Each _to_
     * form follows its base because the base is its prefix, and "off" precedes "on" since 'f' is
     * below 'n'.
     */
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800d0;

    public static final int btn_radio_on_mtrl = 0x7f0800d1;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800d2;

    public static final int btn_radio_reason = 0x7f0800d3;

    public static final int btn_register = 0x7f0800d4;

    public static final int btn_register_new = 0x7f0800d5;

    public static final int btn_register_prepare = 0x7f0800d6;

    public static final int btn_setting_bg = 0x7f0800d7;

    public static final int btn_setting_bg_bottom = 0x7f0800d8;

    public static final int btn_setting_center = 0x7f0800d9;

    public static final int btn_setting_new = 0x7f0800da;

    public static final int btn_settingview_bg = 0x7f0800db;

    public static final int btn_sound_manager = 0x7f0800dc;

    public static final int btn_start_exerc = 0x7f0800dd;

    public static final int btn_stop_new = 0x7f0800de;

    public static final int btn_support = 0x7f0800df;

    public static final int btn_tran_new = 0x7f0800e0;

    /**
     * btn_ui_mode1 through btn_ui_mode4 take 0xe1 to 0xe4 in digit order. btn_ui_mode_set (0xe5)
     * follows them because every digit is below '_'.
     */
    public static final int btn_ui_mode1 = 0x7f0800e1;

    public static final int btn_ui_mode2 = 0x7f0800e2;

    public static final int btn_ui_mode3 = 0x7f0800e3;

    public static final int btn_ui_mode4 = 0x7f0800e4;

    public static final int btn_ui_mode_set = 0x7f0800e5;

    public static final int btn_unbind = 0x7f0800e6;

    /**
     * Last btn_ constant, 0xe7, position 0xe7 - 0x28 = 191. collapse starts the c names at 0xe8
     * immediately after.
     */
    public static final int btn_upgrade_failed = 0x7f0800e7;

    public static final int collapse = 0x7f0800e8;

    public static final int colorpickerview_ic_bubble_big = 0x7f0800e9;

    public static final int colorpickerview_ic_bubble_small = 0x7f0800ea;

    /**
     * Three colorpickerview_ constants take 0xe9 to 0xeb. "_big" precedes "_small" and both
     * precede "_wheel", following the first differing characters 'b', 's' and 'w'.
     */
    public static final int colorpickerview_wheel = 0x7f0800eb;

    public static final int common_full_open_on_phone = 0x7f0800ec;

    public static final int common_google_signin_btn_icon_dark = 0x7f0800ed;

    public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800ee;

    public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800ef;

    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800f0;

    public static final int common_google_signin_btn_icon_disabled = 0x7f0800f1;

    public static final int common_google_signin_btn_icon_light = 0x7f0800f2;

    public static final int common_google_signin_btn_icon_light_focused = 0x7f0800f3;

    public static final int common_google_signin_btn_icon_light_normal = 0x7f0800f4;

    public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800f5;

    public static final int common_google_signin_btn_text_dark = 0x7f0800f6;

    public static final int common_google_signin_btn_text_dark_focused = 0x7f0800f7;

    public static final int common_google_signin_btn_text_dark_normal = 0x7f0800f8;

    public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800f9;

    public static final int common_google_signin_btn_text_disabled = 0x7f0800fa;

    public static final int common_google_signin_btn_text_light = 0x7f0800fb;

    public static final int common_google_signin_btn_text_light_focused = 0x7f0800fc;

    public static final int common_google_signin_btn_text_light_normal = 0x7f0800fd;

    public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800fe;

    /**
     * course_lable_bg is 0x7f0800ff, the last value whose low byte fits in two hex digits. The
     * name is used as it stands.
     */
    public static final int course_lable_bg = 0x7f0800ff;

    /**
     * Moving from 0x7f0800ff to 0x7f080100 is a plain +1 with a carry into the third hex digit.
     * Code that masks only the low byte (value & 0xff) would see 0xff here and 0x00 here, so any
     * position arithmetic must use the full difference from 0x7f080028.
     */
    public static final int custom_thumb_bg = 0x7f080100;

    public static final int design_fab_background = 0x7f080101;

    public static final int design_ic_visibility = 0x7f080102;

    public static final int design_ic_visibility_off = 0x7f080103;

    /**
     * design_password_eye (0x104) is a separate constant from m3_password_eye (0x199). Names that
     * share a tail are still independent values placed wherever their full names sort.
     */
    public static final int design_password_eye = 0x7f080104;

    public static final int design_snackbar_background = 0x7f080105;

    /**
     * "divider" follows "design" because the third characters compare as 'v' over 's', so
     * divider_dash_horizontal takes 0x106 right after the five design_ constants 0x101 to 0x105.
     */
    public static final int divider_dash_horizontal = 0x7f080106;

    public static final int download_progress_bg = 0x7f080107;

    public static final int edit_left_normal = 0x7f080108;

    public static final int edit_press_left = 0x7f080109;

    public static final int edit_press_right = 0x7f08010a;

    public static final int edit_right_normal = 0x7f08010b;

    public static final int firewarm_update_progress_bg = 0x7f08010c;

    /**
     * The four fragmentation_ constants run 0x10d to 0x110. They follow
     * firewarm_update_progress_bg (0x10c) since 'r' is above 'i' in the second character.
     */
    public static final int fragmentation_help = 0x7f08010d;

    public static final int fragmentation_ic_expandable = 0x7f08010e;

    public static final int fragmentation_ic_right = 0x7f08010f;

    public static final int fragmentation_ic_stack = 0x7f080110;

    public static final int googleg_disabled_color_18 = 0x7f080111;

    public static final int googleg_standard_color_18 = 0x7f080112;

    /**
     * First ic_ name, at 0x113. The ic_ names run to ic_volume_full at 0x134, 34 values in all.
     */
    public static final int ic_action_notify_cancel = 0x7f080113;

    public static final int ic_arrow_back = 0x7f080114;

    /**
     * ic_arrow_back_black_24 (0x115) directly follows ic_arrow_back (0x114) by the prefix rule.
     * The two are separate values, and a reference to one never resolves to the other.
     */
    public static final int ic_arrow_back_black_24 = 0x7f080115;

    public static final int ic_call_answer = 0x7f080116;

    public static final int ic_call_answer_low = 0x7f080117;

    public static final int ic_call_answer_video = 0x7f080118;

    public static final int ic_call_answer_video_low = 0x7f080119;

    public static final int ic_call_decline = 0x7f08011a;

    public static final int ic_call_decline_low = 0x7f08011b;

    public static final int ic_clear_black_24 = 0x7f08011c;

    public static final int ic_clock_black_24dp = 0x7f08011d;

    public static final int ic_cover_shade = 0x7f08011e;

    public static final int ic_default_image = 0x7f08011f;

    public static final int ic_delete_word = 0x7f080120;

    /**
     * ic_hidden_password (0x121), ic_password_hide (0x12c), ic_password_show (0x12d) and
     * ic_show_password (0x12f) are four unrelated values despite their similar names. Their
     * positions come only from where each full name sorts.
     */
    public static final int ic_hidden_password = 0x7f080121;

    public static final int ic_keyboard_black_24dp = 0x7f080122;

    public static final int ic_launcher_background = 0x7f080123;

    public static final int ic_m3_chip_check = 0x7f080124;

    public static final int ic_m3_chip_checked_circle = 0x7f080125;

    public static final int ic_m3_chip_close = 0x7f080126;

    public static final int ic_mtrl_checked_circle = 0x7f080127;

    public static final int ic_mtrl_chip_checked_black = 0x7f080128;

    public static final int ic_mtrl_chip_checked_circle = 0x7f080129;

    public static final int ic_mtrl_chip_close_circle = 0x7f08012a;

    public static final int ic_nav_back = 0x7f08012b;

    public static final int ic_password_hide = 0x7f08012c;

    public static final int ic_password_show = 0x7f08012d;

    public static final int ic_search_black_24 = 0x7f08012e;

    public static final int ic_show_password = 0x7f08012f;

    public static final int ic_stat_notify_dfu = 0x7f080130;

    public static final int ic_vector_check = 0x7f080131;

    public static final int ic_vector_delete = 0x7f080132;

    public static final int ic_volume = 0x7f080133;

    public static final int ic_volume_full = 0x7f080134;

    /**
     * image_placeholder (0x135) is distinct from ps_image_placeholder (0x221) and
     * ps_ic_placeholder (0x217). A prefix changes the sort position and so the number.
     */
    public static final int image_placeholder = 0x7f080135;

    /**
     * "indeterminate" follows "image" because the second characters compare as 'n' over 'm'. The
     * value 0x136 is one above image_placeholder.
     */
    public static final int indeterminate_static = 0x7f080136;

    public static final int item_bg_left = 0x7f080137;

    public static final int item_bg_right = 0x7f080138;

    public static final int item_user = 0x7f080139;

    /**
     * The four iv_enmoji_ names take 0x13a to 0x13d in the order bad, easy, le_tired, tired.
     * "le_tired" precedes "tired" because 'l' is below 't'.
     */
    public static final int iv_enmoji_bad = 0x7f08013a;

    public static final int iv_enmoji_easy = 0x7f08013b;

    public static final int iv_enmoji_le_tired = 0x7f08013c;

    public static final int iv_enmoji_tired = 0x7f08013d;

    /**
     * First jz_ name, at 0x13e. The jz_ names are the 46 values 0x13e to 0x16b, that is 363 - 318
     * + 1.
     */
    public static final int jz_add_volume = 0x7f08013e;

    public static final int jz_back_normal = 0x7f08013f;

    public static final int jz_back_pressed = 0x7f080140;

    public static final int jz_back_tiny_normal = 0x7f080141;

    public static final int jz_back_tiny_pressed = 0x7f080142;

    public static final int jz_backward_icon = 0x7f080143;

    public static final int jz_battery_level_10 = 0x7f080144;

    /**
     * jz_battery_level_100 (0x145) lands between _10 (0x144) and _30 (0x146). Names are compared
     * as text: "10" is a prefix of "100", and '1' is below '3'. The values therefore do not rise
     * with the number in the name.
     */
    public static final int jz_battery_level_100 = 0x7f080145;

    public static final int jz_battery_level_30 = 0x7f080146;

    public static final int jz_battery_level_50 = 0x7f080147;

    public static final int jz_battery_level_70 = 0x7f080148;

    /**
     * jz_battery_level_90 at 0x149 closes the six battery-level constants, which cover 0x144 to
     * 0x149 in the order 10, 100, 30, 50, 70, 90.
     */
    public static final int jz_battery_level_90 = 0x7f080149;

    public static final int jz_bottom_bg = 0x7f08014a;

    public static final int jz_bottom_progress = 0x7f08014b;

    public static final int jz_bottom_seek_poster = 0x7f08014c;

    public static final int jz_bottom_seek_progress = 0x7f08014d;

    public static final int jz_brightness_video = 0x7f08014e;

    public static final int jz_clarity_popwindow_bg = 0x7f08014f;

    /**
     * The six jz_click_ selectors take 0x150 to 0x155: back, back_tiny, pause, play, replay,
     * share. "back" sorts before "back_tiny" by the prefix rule.
     */
    public static final int jz_click_back_selector = 0x7f080150;

    public static final int jz_click_back_tiny_selector = 0x7f080151;

    public static final int jz_click_pause_selector = 0x7f080152;

    public static final int jz_click_play_selector = 0x7f080153;

    public static final int jz_click_replay_selector = 0x7f080154;

    public static final int jz_click_share_selector = 0x7f080155;

    public static final int jz_close_volume = 0x7f080156;

    public static final int jz_dialog_progress = 0x7f080157;

    public static final int jz_dialog_progress_bg = 0x7f080158;

    public static final int jz_enlarge = 0x7f080159;

    public static final int jz_forward_icon = 0x7f08015a;

    public static final int jz_loading = 0x7f08015b;

    public static final int jz_loading_bg = 0x7f08015c;

    public static final int jz_pause_normal = 0x7f08015d;

    public static final int jz_pause_pressed = 0x7f08015e;

    public static final int jz_play_normal = 0x7f08015f;

    public static final int jz_play_pressed = 0x7f080160;

    public static final int jz_restart_normal = 0x7f080161;

    public static final int jz_restart_pressed = 0x7f080162;

    public static final int jz_retry = 0x7f080163;

    public static final int jz_seek_poster_normal = 0x7f080164;

    public static final int jz_seek_poster_pressed = 0x7f080165;

    public static final int jz_share_normal = 0x7f080166;

    public static final int jz_share_pressed = 0x7f080167;

    public static final int jz_shrink = 0x7f080168;

    public static final int jz_title_bg = 0x7f080169;

    public static final int jz_volume_icon = 0x7f08016a;

    /**
     * Last jz_ constant, 0x16b. layer_battery_pb follows at 0x16c because "la" sorts after "jz" on
     * 'l' over 'j'.
     */
    public static final int jz_volume_progress_bg = 0x7f08016b;

    public static final int layer_battery_pb = 0x7f08016c;

    public static final int layer_battery_pb_red = 0x7f08016d;

    /**
     * layer_battery_progressbar (0x16e) follows layer_battery_pb_red (0x16d): after
     * "layer_battery_p", 'b' is below 'r'. The _red variants always come right after their base
     * names.
     */
    public static final int layer_battery_progressbar = 0x7f08016e;

    public static final int layer_battery_progressbar_red = 0x7f08016f;

    public static final int layer_pb_green = 0x7f080170;

    public static final int layer_pb_orange = 0x7f080171;

    public static final int layer_rect_bottombackground_solidtransparent = 0x7f080172;

    public static final int layer_rect_bottomdivider_solidtransparent = 0x7f080173;

    public static final int layer_rect_bottomdivider_solidwidely = 0x7f080174;

    public static final int layer_rect_left = 0x7f080175;

    public static final int layer_rect_tbprimary_solidwidely = 0x7f080176;

    public static final int layer_rect_topdivider_solidtransparent = 0x7f080177;

    public static final int layer_rect_topdivider_solidwidely = 0x7f080178;

    public static final int layer_rect_topprimary_solidtransparent = 0x7f080179;

    public static final int layer_select_photo_add = 0x7f08017a;

    public static final int layer_volume = 0x7f08017b;

    public static final int layer_volume_new = 0x7f08017c;

    /**
     * The line_ names start at 0x17d and follow the layer_ names because 'i' is above 'a' in the
     * second character. They end with line_primary at 0x182.
     */
    public static final int line_background = 0x7f08017d;

    public static final int line_divider = 0x7f08017e;

    public static final int line_divider_gray = 0x7f08017f;

    public static final int line_divider_private = 0x7f080180;

    public static final int line_highlight = 0x7f080181;

    public static final int line_primary = 0x7f080182;

    /**
     * First logcat_ name, at 0x183. The logcat_ names fill 19 values through
     * logcat_selector_floating at 0x195: the five bg_ forms, then floating_, then ic_, then the
     * selector.
     */
    public static final int logcat_bg_index = 0x7f080183;

    public static final int logcat_bg_log_check = 0x7f080184;

    public static final int logcat_bg_log_frame = 0x7f080185;

    public static final int logcat_bg_log_roll = 0x7f080186;

    public static final int logcat_bg_window_toast = 0x7f080187;

    public static final int logcat_floating_normal = 0x7f080188;

    public static final int logcat_floating_pressed = 0x7f080189;

    public static final int logcat_ic_clear = 0x7f08018a;

    public static final int logcat_ic_delete = 0x7f08018b;

    public static final int logcat_ic_down = 0x7f08018c;

    public static final int logcat_ic_empty = 0x7f08018d;

    public static final int logcat_ic_filter = 0x7f08018e;

    public static final int logcat_ic_hide = 0x7f08018f;

    public static final int logcat_ic_history = 0x7f080190;

    public static final int logcat_ic_play = 0x7f080191;

    public static final int logcat_ic_save = 0x7f080192;

    public static final int logcat_ic_search = 0x7f080193;

    public static final int logcat_ic_stop = 0x7f080194;

    public static final int logcat_selector_floating = 0x7f080195;

    /**
     * The m3_ names precede material_ because '3' (0x33) is below 'a' (0x61) in the second
     * character. They take the eleven values 0x196 to 0x1a0.
     */
    public static final int m3_avd_hide_password = 0x7f080196;

    public static final int m3_avd_show_password = 0x7f080197;

    public static final int m3_bottom_sheet_drag_handle = 0x7f080198;

    public static final int m3_password_eye = 0x7f080199;

    public static final int m3_popupmenu_background_overlay = 0x7f08019a;

    public static final int m3_radiobutton_ripple = 0x7f08019b;

    public static final int m3_selection_control_ripple = 0x7f08019c;

    public static final int m3_tabs_background = 0x7f08019d;

    public static final int m3_tabs_line_indicator = 0x7f08019e;

    public static final int m3_tabs_rounded_line_indicator = 0x7f08019f;

    public static final int m3_tabs_transparent_background = 0x7f0801a0;

    /**
     * material_cursor_drawable at 0x1a1 opens ten material_ constants ending at 0x1aa. Among the
     * keyboard arrows, "left" precedes "next", then "previous", then "right".
     */
    public static final int material_cursor_drawable = 0x7f0801a1;

    public static final int material_ic_calendar_black_24dp = 0x7f0801a2;

    public static final int material_ic_clear_black_24dp = 0x7f0801a3;

    public static final int material_ic_edit_black_24dp = 0x7f0801a4;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0801a5;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0801a6;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0801a7;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0801a8;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0801a9;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0801aa;

    /**
     * "mtrl" follows "material" because the second characters compare as 't' over 'a'. The mtrl_
     * names start here at 0x1ab and end with mtrl_tabs_default_indicator at 0x1cf, 37 values.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f0801ab;

    public static final int mtrl_checkbox_button = 0x7f0801ac;

    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0801ad;

    /**
     * mtrl_checkbox_button_icon (0x1ae) lies between button_checked_unchecked (0x1ad) and
     * button_unchecked_checked (0x1b5), because after "button_" the letters compare c, i, u. The
     * six icon_ forms fill 0x1af to 0x1b4 between them.
     */
    public static final int mtrl_checkbox_button_icon = 0x7f0801ae;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f0801af;

    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f0801b0;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f0801b1;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f0801b2;

    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f0801b3;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f0801b4;

    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f0801b5;

    public static final int mtrl_dialog_background = 0x7f0801b6;

    public static final int mtrl_dropdown_arrow = 0x7f0801b7;

    public static final int mtrl_ic_arrow_drop_down = 0x7f0801b8;

    public static final int mtrl_ic_arrow_drop_up = 0x7f0801b9;

    public static final int mtrl_ic_cancel = 0x7f0801ba;

    public static final int mtrl_ic_check_mark = 0x7f0801bb;

    public static final int mtrl_ic_checkbox_checked = 0x7f0801bc;

    public static final int mtrl_ic_checkbox_unchecked = 0x7f0801bd;

    public static final int mtrl_ic_error = 0x7f0801be;

    public static final int mtrl_ic_indeterminate = 0x7f0801bf;

    public static final int mtrl_navigation_bar_item_background = 0x7f0801c0;

    public static final int mtrl_popupmenu_background = 0x7f0801c1;

    public static final int mtrl_popupmenu_background_overlay = 0x7f0801c2;

    /**
     * The ten mtrl_switch_thumb constants run 0x1c3 to 0x1cc. Each state word precedes its own
     * compound forms, as "checked" (0x1c4) precedes "checked_pressed" (0x1c5).
     */
    public static final int mtrl_switch_thumb = 0x7f0801c3;

    public static final int mtrl_switch_thumb_checked = 0x7f0801c4;

    public static final int mtrl_switch_thumb_checked_pressed = 0x7f0801c5;

    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f0801c6;

    public static final int mtrl_switch_thumb_pressed = 0x7f0801c7;

    public static final int mtrl_switch_thumb_pressed_checked = 0x7f0801c8;

    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f0801c9;

    public static final int mtrl_switch_thumb_unchecked = 0x7f0801ca;

    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f0801cb;

    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f0801cc;

    public static final int mtrl_switch_track = 0x7f0801cd;

    public static final int mtrl_switch_track_decoration = 0x7f0801ce;

    public static final int mtrl_tabs_default_indicator = 0x7f0801cf;

    public static final int navigation_empty_icon = 0x7f0801d0;

    /**
     * The notification_ names take 0x1d1 to 0x1dc. notify_panel_notification_icon_bg (0x1dd) comes
     * after all of them because "notif" is shared and then 'i' is below 'y'.
     */
    public static final int notification_action_background = 0x7f0801d1;

    public static final int notification_bg = 0x7f0801d2;

    public static final int notification_bg_low = 0x7f0801d3;

    public static final int notification_bg_low_normal = 0x7f0801d4;

    public static final int notification_bg_low_pressed = 0x7f0801d5;

    public static final int notification_bg_normal = 0x7f0801d6;

    public static final int notification_bg_normal_pressed = 0x7f0801d7;

    public static final int notification_icon_background = 0x7f0801d8;

    public static final int notification_oversize_large_icon_bg = 0x7f0801d9;

    public static final int notification_template_icon_bg = 0x7f0801da;

    public static final int notification_template_icon_low_bg = 0x7f0801db;

    public static final int notification_tile_bg = 0x7f0801dc;

    public static final int notify_panel_notification_icon_bg = 0x7f0801dd;

    /**
     * The three outside_running_ constants take 0x1de to 0x1e0 in the order going, gps, unlock,
     * split on 'o', 'p' and 'n' after "g" and on 'g' against 'u' otherwise.
     */
    public static final int outside_running_going_bg = 0x7f0801de;

    public static final int outside_running_gps_bg = 0x7f0801df;

    public static final int outside_running_unlock_bg = 0x7f0801e0;

    /**
     * "oval" follows "outside" on 'v' over 'u' in the second character. The two oval_ constants
     * therefore take 0x1e1 and 0x1e2.
     */
    public static final int oval_solidhighlight = 0x7f0801e1;

    public static final int oval_solidtransparent = 0x7f0801e2;

    public static final int permission_description_popup_bg = 0x7f0801e3;

    /**
     * places_autocomplete_toolbar_shadow (0x1e4) is the first of three "places" names. They
     * precede the press_ names at 0x1e7 because 'l' is below 'r'.
     */
    public static final int places_autocomplete_toolbar_shadow = 0x7f0801e4;

    public static final int places_powered_by_google_dark = 0x7f0801e5;

    public static final int places_powered_by_google_light = 0x7f0801e6;

    public static final int press_oval_solidtransparent = 0x7f0801e7;

    public static final int press_rect_left = 0x7f0801e8;

    public static final int press_rect_new = 0x7f0801e9;

    public static final int press_rect_private = 0x7f0801ea;

    /**
     * press_rect_radiusmax_solidbackground (0x1eb) and its _solidprimary twin (0x1ec) differ only
     * after "solid", where 'b' is below 'p'.
     */
    public static final int press_rect_radiusmax_solidbackground = 0x7f0801eb;

    public static final int press_rect_radiusmax_solidprimary = 0x7f0801ec;

    public static final int press_rect_radiusmin_solidwidely = 0x7f0801ed;

    public static final int press_rect_right = 0x7f0801ee;

    public static final int press_rect_solidprimary = 0x7f0801ef;

    public static final int press_rect_solidtransparent = 0x7f0801f0;

    public static final int press_rect_solidwidely = 0x7f0801f1;

    /**
     * progress_connecting (0x1f2) follows the press_ block because "pro" sorts after "pre" on 'o'
     * over 'e'.
     */
    public static final int progress_connecting = 0x7f0801f2;

    public static final int progress_radiusmedium_solidprimary = 0x7f0801f3;

    public static final int progress_solidprimary = 0x7f0801f4;

    /**
     * First ps_ name, at 0x1f5. The ps_ names fill 62 values through ps_view_press at 0x232, that
     * is 562 - 501 + 1.
     */
    public static final int ps_album_bg = 0x7f0801f5;

    public static final int ps_anim_progress = 0x7f0801f6;

    public static final int ps_audio_placeholder = 0x7f0801f7;

    public static final int ps_btn_left_bottom_selector = 0x7f0801f8;

    public static final int ps_btn_left_normal = 0x7f0801f9;

    public static final int ps_btn_left_select = 0x7f0801fa;

    public static final int ps_btn_right_bottom_selector = 0x7f0801fb;

    public static final int ps_btn_right_normal = 0x7f0801fc;

    public static final int ps_btn_right_select = 0x7f0801fd;

    public static final int ps_btn_selector = 0x7f0801fe;

    public static final int ps_cancel_default_bg = 0x7f0801ff;

    public static final int ps_checkbox_selector = 0x7f080200;

    public static final int ps_default_num_oval_normal = 0x7f080201;

    public static final int ps_default_num_oval_selected = 0x7f080202;

    public static final int ps_default_num_selector = 0x7f080203;

    public static final int ps_dialog_loading_bg = 0x7f080204;

    public static final int ps_dialog_shadow = 0x7f080205;

    public static final int ps_gif_tag = 0x7f080206;

    /**
     * ps_ic_audio (0x207) is followed by five audio variants up to 0x20b, all before ps_ic_back
     * (0x20c). Every name in the stretch begins "ps_ic_audio" and so sorts ahead of "ps_ic_b".
     */
    public static final int ps_ic_audio = 0x7f080207;

    public static final int ps_ic_audio_placeholder = 0x7f080208;

    public static final int ps_ic_audio_play = 0x7f080209;

    public static final int ps_ic_audio_play_cover = 0x7f08020a;

    public static final int ps_ic_audio_stop = 0x7f08020b;

    public static final int ps_ic_back = 0x7f08020c;

    public static final int ps_ic_black_back = 0x7f08020d;

    public static final int ps_ic_camera = 0x7f08020e;

    public static final int ps_ic_default_arrow = 0x7f08020f;

    public static final int ps_ic_delete = 0x7f080210;

    public static final int ps_ic_editor = 0x7f080211;

    public static final int ps_ic_fast_play = 0x7f080212;

    public static final int ps_ic_grey_arrow = 0x7f080213;

    public static final int ps_ic_no_data = 0x7f080214;

    public static final int ps_ic_normal = 0x7f080215;

    public static final int ps_ic_normal_back = 0x7f080216;

    public static final int ps_ic_placeholder = 0x7f080217;

    public static final int ps_ic_preview_selected = 0x7f080218;

    public static final int ps_ic_progress = 0x7f080219;

    public static final int ps_ic_seek_bar_thumb = 0x7f08021a;

    public static final int ps_ic_selected = 0x7f08021b;

    public static final int ps_ic_shadow_bg = 0x7f08021c;

    public static final int ps_ic_slow_audio = 0x7f08021d;

    /**
     * ps_ic_trans_1px (0x21e) precedes ps_ic_video (0x21f) since 't' is below 'v'. The digit
     * inside the name has no part in the value.
     */
    public static final int ps_ic_trans_1px = 0x7f08021e;

    public static final int ps_ic_video = 0x7f08021f;

    public static final int ps_ic_video_play = 0x7f080220;

    public static final int ps_image_placeholder = 0x7f080221;

    public static final int ps_item_select_bg = 0x7f080222;

    public static final int ps_layer_progress = 0x7f080223;

    public static final int ps_num_oval = 0x7f080224;

    public static final int ps_orange_oval = 0x7f080225;

    public static final int ps_original_checkbox = 0x7f080226;

    public static final int ps_original_wechat_normal = 0x7f080227;

    public static final int ps_original_wechat_selected = 0x7f080228;

    public static final int ps_preview_checkbox_selector = 0x7f080229;

    public static final int ps_preview_gallery_bg = 0x7f08022a;

    public static final int ps_preview_gallery_frame = 0x7f08022b;

    public static final int ps_seek_bar_thumb_normal = 0x7f08022c;

    public static final int ps_seek_bar_thumb_pressed = 0x7f08022d;

    public static final int ps_select_complete_bg = 0x7f08022e;

    public static final int ps_select_complete_normal_bg = 0x7f08022f;

    public static final int ps_transparent_space = 0x7f080230;

    public static final int ps_view_normal = 0x7f080231;

    /**
     * Last ps_ constant, 0x232. The four quantum_ constants continue at 0x233 to 0x236, since 'q'
     * follows 'p'.
     */
    public static final int ps_view_press = 0x7f080232;

    public static final int quantum_ic_arrow_back_grey600_24 = 0x7f080233;

    public static final int quantum_ic_clear_grey600_24 = 0x7f080234;

    public static final int quantum_ic_cloud_off_vd_theme_24 = 0x7f080235;

    public static final int quantum_ic_search_grey600_24 = 0x7f080236;

    public static final int ratingbar_drawable = 0x7f080237;

    /**
     * rect_edit_new at 0x238 starts 19 rect_ values ending with rect_solidwidely at 0x24a.
     * "radius" names sort before "solid" names because 'r' is below 's'.
     */
    public static final int rect_edit_new = 0x7f080238;

    public static final int rect_radius_rating = 0x7f080239;

    /**
     * rect_radiusless (0x23a) comes before rect_radiusless_solidbackground (0x23b) by the prefix
     * rule. Both come after rect_radius_rating (0x239) because '_' is below 'l'.
     */
    public static final int rect_radiusless = 0x7f08023a;

    public static final int rect_radiusless_solidbackground = 0x7f08023b;

    public static final int rect_radiusmax_solidbackground = 0x7f08023c;

    public static final int rect_radiusmax_solidhighlight = 0x7f08023d;

    public static final int rect_radiusmax_solidprimary = 0x7f08023e;

    public static final int rect_radiusmedium_solidwidely = 0x7f08023f;

    public static final int rect_radiusmin_solidhighlight = 0x7f080240;

    public static final int rect_radiusmin_solidwidely = 0x7f080241;

    public static final int rect_solidbackground = 0x7f080242;

    public static final int rect_solidhighlight = 0x7f080243;

    public static final int rect_solidhighlight_left = 0x7f080244;

    public static final int rect_solidhighlight_right = 0x7f080245;

    public static final int rect_solidprimary = 0x7f080246;

    public static final int rect_solidtransparent = 0x7f080247;

    public static final int rect_solidtransparent_left = 0x7f080248;

    public static final int rect_solidtransparent_right = 0x7f080249;

    public static final int rect_solidwidely = 0x7f08024a;

    /**
     * rounded_layout (0x24b) and rsb_default_thumb (0x24c) follow the rect_ names on 'o' and 's'
     * over 'e' in the second character.
     */
    public static final int rounded_layout = 0x7f08024b;

    public static final int rsb_default_thumb = 0x7f08024c;

    public static final int search_background = 0x7f08024d;

    public static final int select_item_default = 0x7f08024e;

    public static final int select_rect_solidwidely_tobackground = 0x7f08024f;

    public static final int select_widely_right = 0x7f080250;

    /**
     * The nine selector_ constants run 0x251 to 0x259. They follow select_widely_right (0x250)
     * because "select_" has '_' where "selector" has 'o', and '_' is below 'o'.
     */
    public static final int selector_back_press = 0x7f080251;

    public static final int selector_grid_camera_bg = 0x7f080252;

    public static final int selector_item_checked = 0x7f080253;

    public static final int selector_light_title = 0x7f080254;

    public static final int selector_out_text = 0x7f080255;

    public static final int selector_radio_item = 0x7f080256;

    public static final int selector_radio_out = 0x7f080257;

    public static final int selector_radio_text = 0x7f080258;

    public static final int selector_top_ok = 0x7f080259;

    public static final int shadow_left = 0x7f08025a;

    public static final int shadow_right = 0x7f08025b;

    /**
     * First shape_ name, at 0x25c. With 163 values, 0x25c to 0x2fe, this is the largest group in
     * the class, and any new name sorting inside it would sit between these two ends.
     */
    public static final int shape_add_device = 0x7f08025c;

    public static final int shape_add_device_checked = 0x7f08025d;

    public static final int shape_barttery = 0x7f08025e;

    public static final int shape_bind_button = 0x7f08025f;

    public static final int shape_bind_enable_button = 0x7f080260;

    public static final int shape_bottom = 0x7f080261;

    public static final int shape_btn_delete = 0x7f080262;

    public static final int shape_btn_edit = 0x7f080263;

    public static final int shape_btn_new = 0x7f080264;

    public static final int shape_bts_checked = 0x7f080265;

    public static final int shape_bts_eq = 0x7f080266;

    public static final int shape_button_normal = 0x7f080267;

    public static final int shape_button_pressed = 0x7f080268;

    public static final int shape_color_check = 0x7f080269;

    public static final int shape_color_edit = 0x7f08026a;

    public static final int shape_color_nor = 0x7f08026b;

    public static final int shape_color_normal = 0x7f08026c;

    public static final int shape_common_stoke_button = 0x7f08026d;

    public static final int shape_connect = 0x7f08026e;

    public static final int shape_connect_enable = 0x7f08026f;

    public static final int shape_control_bg = 0x7f080270;

    public static final int shape_country = 0x7f080271;

    public static final int shape_country_normal_button = 0x7f080272;

    public static final int shape_course_action_rest_bg = 0x7f080273;

    public static final int shape_course_lable_selected = 0x7f080274;

    public static final int shape_delete_reason = 0x7f080275;

    /**
     * shape_device_add (0x276) and shape_add_device (0x25c) are separate constants with the same
     * words in a different order, 26 positions apart.
     */
    public static final int shape_device_add = 0x7f080276;

    public static final int shape_device_connected = 0x7f080277;

    public static final int shape_device_connected_main = 0x7f080278;

    public static final int shape_device_disconnected = 0x7f080279;

    public static final int shape_device_disconnected_main = 0x7f08027a;

    public static final int shape_device_name = 0x7f08027b;

    public static final int shape_device_search = 0x7f08027c;

    public static final int shape_device_state = 0x7f08027d;

    public static final int shape_dialog_bg_videolist = 0x7f08027e;

    public static final int shape_dialog_birthday = 0x7f08027f;

    public static final int shape_disable_button = 0x7f080280;

    public static final int shape_diver = 0x7f080281;

    public static final int shape_diver_30 = 0x7f080282;

    public static final int shape_diver_line_gray = 0x7f080283;

    public static final int shape_edit_device = 0x7f080284;

    public static final int shape_edit_feedback = 0x7f080285;

    public static final int shape_edit_message = 0x7f080286;

    public static final int shape_edittext_cursordrawable = 0x7f080287;

    public static final int shape_env = 0x7f080288;

    public static final int shape_env_new = 0x7f080289;

    /**
     * shape_eq_add_button (0x28a) starts 14 shape_eq_ values through shape_eq_waite at 0x297. The
     * _press variants follow their base names directly, as with shape_eq_ok (0x293), _enable
     * (0x294), _press (0x295).
     */
    public static final int shape_eq_add_button = 0x7f08028a;

    public static final int shape_eq_add_button_press = 0x7f08028b;

    public static final int shape_eq_bg_new = 0x7f08028c;

    public static final int shape_eq_cancel = 0x7f08028d;

    public static final int shape_eq_custom_create = 0x7f08028e;

    public static final int shape_eq_default = 0x7f08028f;

    public static final int shape_eq_edit = 0x7f080290;

    public static final int shape_eq_line = 0x7f080291;

    public static final int shape_eq_list_nomarl = 0x7f080292;

    public static final int shape_eq_ok = 0x7f080293;

    public static final int shape_eq_ok_enable = 0x7f080294;

    public static final int shape_eq_ok_press = 0x7f080295;

    public static final int shape_eq_right = 0x7f080296;

    public static final int shape_eq_waite = 0x7f080297;

    public static final int shape_failed_button = 0x7f080298;

    public static final int shape_failed_button_press = 0x7f080299;

    public static final int shape_feedback = 0x7f08029a;

    public static final int shape_feedback_edittext = 0x7f08029b;

    public static final int shape_feedback_pressed = 0x7f08029c;

    public static final int shape_fmale_btn_normal = 0x7f08029d;

    public static final int shape_fmale_btn_pressed = 0x7f08029e;

    public static final int shape_guest_normal = 0x7f08029f;

    public static final int shape_guest_normal_new = 0x7f0802a0;

    public static final int shape_hearing_stoke_button = 0x7f0802a1;

    public static final int shape_leable_disable_button = 0x7f0802a2;

    public static final int shape_light = 0x7f0802a3;

    public static final int shape_light_mode = 0x7f0802a4;

    public static final int shape_light_normal = 0x7f0802a5;

    public static final int shape_light_on = 0x7f0802a6;

    public static final int shape_light_right = 0x7f0802a7;

    public static final int shape_light_selected = 0x7f0802a8;

    public static final int shape_light_selector = 0x7f0802a9;

    public static final int shape_light_set = 0x7f0802aa;

    public static final int shape_list_normal = 0x7f0802ab;

    public static final int shape_login_button = 0x7f0802ac;

    public static final int shape_login_normal = 0x7f0802ad;

    public static final int shape_login_normal_button = 0x7f0802ae;

    public static final int shape_login_normal_enable_button = 0x7f0802af;

    public static final int shape_logout_button = 0x7f0802b0;

    public static final int shape_male_btn_normal = 0x7f0802b1;

    public static final int shape_male_btn_pressed = 0x7f0802b2;

    public static final int shape_normal_button = 0x7f0802b3;

    public static final int shape_normal_button_enable = 0x7f0802b4;

    public static final int shape_normal_button_not = 0x7f0802b5;

    public static final int shape_normal_enable_button = 0x7f0802b6;

    public static final int shape_out = 0x7f0802b7;

    public static final int shape_out_normal = 0x7f0802b8;

    public static final int shape_out_pressed = 0x7f0802b9;

    public static final int shape_play = 0x7f0802ba;

    public static final int shape_prepare_login_button = 0x7f0802bb;

    public static final int shape_prepare_login_button_press = 0x7f0802bc;

    public static final int shape_quick_normal = 0x7f0802bd;

    public static final int shape_quick_normal_new = 0x7f0802be;

    public static final int shape_radio_normal = 0x7f0802bf;

    public static final int shape_radius_12 = 0x7f0802c0;

    public static final int shape_radius_12_app = 0x7f0802c1;

    public static final int shape_radius_15_15171d = 0x7f0802c2;

    public static final int shape_radius_15_15171d_top = 0x7f0802c3;

    public static final int shape_radius_15_33363b = 0x7f0802c4;

    /**
     * shape_radius_16 (0x2c5) follows the three shape_radius_15_ names because '6' is above '5' in
     * the second digit, whatever characters trail the 15.
     */
    public static final int shape_radius_16 = 0x7f0802c5;

    public static final int shape_radius_20_212429 = 0x7f0802c6;

    public static final int shape_radius_20_top = 0x7f0802c7;

    public static final int shape_radius_22 = 0x7f0802c8;

    public static final int shape_radius_22_pressed = 0x7f0802c9;

    public static final int shape_radius_22_unable = 0x7f0802ca;

    public static final int shape_radius_30_app = 0x7f0802cb;

    public static final int shape_radius_30_app_list = 0x7f0802cc;

    public static final int shape_radius_30_top = 0x7f0802cd;

    public static final int shape_radius_60 = 0x7f0802ce;

    public static final int shape_radius_60_33363b = 0x7f0802cf;

    public static final int shape_radius_60_stroke = 0x7f0802d0;

    /**
     * shape_radius_8 (0x2d1) comes after shape_radius_60_stroke (0x2d0) although 8 is below 60
     * numerically. The first digits compare '8' over '6', so number-like suffixes do not order the
     * values.
     */
    public static final int shape_radius_8 = 0x7f0802d1;

    public static final int shape_radius_8_white = 0x7f0802d2;

    public static final int shape_rect_solid = 0x7f0802d3;

    public static final int shape_rect_solid_normal = 0x7f0802d4;

    public static final int shape_register_new = 0x7f0802d5;

    public static final int shape_register_normal = 0x7f0802d6;

    public static final int shape_register_press = 0x7f0802d7;

    public static final int shape_register_press_new = 0x7f0802d8;

    public static final int shape_scrollbar_thumb = 0x7f0802d9;

    public static final int shape_scrollbar_track = 0x7f0802da;

    public static final int shape_search_connect = 0x7f0802db;

    public static final int shape_set_center = 0x7f0802dc;

    public static final int shape_setting = 0x7f0802dd;

    public static final int shape_setting_normal = 0x7f0802de;

    public static final int shape_setting_normal_bottom = 0x7f0802df;

    public static final int shape_setting_pressed = 0x7f0802e0;

    public static final int shape_setting_pressed_bottom = 0x7f0802e1;

    public static final int shape_settingnormal_button = 0x7f0802e2;

    public static final int shape_settingnormal_new = 0x7f0802e3;

    public static final int shape_settingpressed_button = 0x7f0802e4;

    public static final int shape_sound = 0x7f0802e5;

    public static final int shape_sound_circle = 0x7f0802e6;

    public static final int shape_sound_circle_gray = 0x7f0802e7;

    public static final int shape_sound_manager = 0x7f0802e8;

    public static final int shape_sport_data_chart_selected_bg = 0x7f0802e9;

    public static final int shape_sport_data_chart_unselected_bg = 0x7f0802ea;

    /**
     * shape_stroke_60 (0x2eb) and shape_radius_60_stroke (0x2d0) are unrelated values 27 positions
     * apart. Each is placed by its own full name.
     */
    public static final int shape_stroke_60 = 0x7f0802eb;

    public static final int shape_support_normal = 0x7f0802ec;

    public static final int shape_test_left = 0x7f0802ed;

    public static final int shape_test_right = 0x7f0802ee;

    public static final int shape_title_background = 0x7f0802ef;

    public static final int shape_train_lable_dialog_bg = 0x7f0802f0;

    public static final int shape_train_lable_selected = 0x7f0802f1;

    public static final int shape_train_lable_unselected = 0x7f0802f2;

    public static final int shape_training = 0x7f0802f3;

    public static final int shape_ui_bg = 0x7f0802f4;

    public static final int shape_ui_bg_new = 0x7f0802f5;

    public static final int shape_ui_left = 0x7f0802f6;

    public static final int shape_ui_mode_normal = 0x7f0802f7;

    public static final int shape_ui_mode_selected = 0x7f0802f8;

    public static final int shape_ui_mode_unable = 0x7f0802f9;

    public static final int shape_unbind_button = 0x7f0802fa;

    public static final int shape_unbind_enable_button = 0x7f0802fb;

    public static final int shape_verification_code_btn = 0x7f0802fc;

    public static final int shape_yes_button = 0x7f0802fd;

    /**
     * Last shape_ constant, 0x2fe, or position 0x2fe - 0x28 = 726.
     */
    public static final int shape_yes_button_press = 0x7f0802fe;

    public static final int spacing_less = 0x7f0802ff;

    /**
     * spacing_medium moves from 0x7f0802ff to 0x7f080300, the second carry into the third hex
     * digit in this class. It is position 768 - 40 = 728, so the 729th constant.
     */
    public static final int spacing_medium = 0x7f080300;

    public static final int spacing_min = 0x7f080301;

    public static final int spacing_xmin = 0x7f080302;

    /**
     * test_level_drawable (0x303) follows the four spacing_ values 0x2ff to 0x302, on 't' over
     * 's'. thumb_default (0x304) then follows it on 'h' over 'e'.
     */
    public static final int test_level_drawable = 0x7f080303;

    public static final int thumb_default = 0x7f080304;

    public static final int tooltip_frame_dark = 0x7f080305;

    public static final int tooltip_frame_light = 0x7f080306;

    public static final int train_lable_bg = 0x7f080307;

    public static final int train_text_bg = 0x7f080308;

    public static final int train_text_white_bg = 0x7f080309;

    public static final int train_white_text_bg = 0x7f08030a;

    /**
     * First ucrop_ name, at 0x30b. The ucrop_ names take 21 values through
     * ucrop_wrapper_controls_shape at 0x31f.
     */
    public static final int ucrop_crop = 0x7f08030b;

    public static final int ucrop_gallery_bg = 0x7f08030c;

    public static final int ucrop_gallery_current = 0x7f08030d;

    public static final int ucrop_ic_angle = 0x7f08030e;

    public static final int ucrop_ic_crop = 0x7f08030f;

    /**
     * ucrop_ic_crop_unselected (0x310) follows ucrop_ic_crop (0x30f). The rotate (0x315, 0x316)
     * and scale (0x317, 0x318) pairs repeat the same base-then-_unselected pattern.
     */
    public static final int ucrop_ic_crop_unselected = 0x7f080310;

    public static final int ucrop_ic_cross = 0x7f080311;

    public static final int ucrop_ic_done = 0x7f080312;

    public static final int ucrop_ic_next = 0x7f080313;

    public static final int ucrop_ic_reset = 0x7f080314;

    public static final int ucrop_ic_rotate = 0x7f080315;

    public static final int ucrop_ic_rotate_unselected = 0x7f080316;

    public static final int ucrop_ic_scale = 0x7f080317;

    public static final int ucrop_ic_scale_unselected = 0x7f080318;

    public static final int ucrop_rotate = 0x7f080319;

    public static final int ucrop_scale = 0x7f08031a;

    public static final int ucrop_shadow_upside = 0x7f08031b;

    public static final int ucrop_vector_ic_crop = 0x7f08031c;

    public static final int ucrop_vector_loader = 0x7f08031d;

    public static final int ucrop_vector_loader_animated = 0x7f08031e;

    public static final int ucrop_wrapper_controls_shape = 0x7f08031f;

    /**
     * "update" follows "ucrop" because 'p' is above 'c' in the second character. upgrade_progress
     * (0x324) then follows the update_ names on 'g' over 'd' after "up".
     */
    public static final int update_bg_app_info = 0x7f080320;

    public static final int update_bg_app_info_new = 0x7f080321;

    public static final int update_bg_new_version = 0x7f080322;

    public static final int update_icon_app_close = 0x7f080323;

    public static final int upgrade_progress = 0x7f080324;

    public static final int utils_toast_bg = 0x7f080325;

    public static final int verticalseekbar_thumb = 0x7f080326;

    /**
     * The xw_ names are the last four values, 0x327 to 0x32a. They come after
     * verticalseekbar_thumb (0x326) because 'x' is above 'v'.
     */
    public static final int xw_banner_black_background = 0x7f080327;

    public static final int xw_banner_gray_radius = 0x7f080328;

    public static final int xw_banner_no_banner = 0x7f080329;

    /**
     * Highest value, 0x7f08032a or 2131231530 in decimal, 770 above the first. That confirms 771
     * constants with no gap or repeat. Both ends are below Integer.MAX_VALUE, so every value is a
     * positive int.
     */
    public static final int xw_banner_white_radius = 0x7f08032a;

    /**
     * This is the only constructor and it is private, so no code outside the class can create an
     * instance. With the class final, no subclass can add a constructor either, which leaves
     * static access to the constants as the only use.
     */
    private R$drawable() {
    }
}
