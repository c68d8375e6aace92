/*
 * Holds int constants that identify drawable resources for code that hands them to Android
 * drawable-loading calls; nothing here has state or behaviour. Each value uses the Android
 * resource ID layout, with package byte 0x7f, type byte 0x08 common to all fields in this class,
 * and a 16-bit entry index below. Read in order, the names sort alphabetically and the IDs
 * strictly increase, so no two fields share a value. Because the type byte differs from those of
 * the animation, animator and boolean holders in this package, no drawable ID equals an ID listed
 * in them.
 */
package com.obvomex.bluetoothlib;

/**
 * All fields are static final ints with constant initialisers, so javac inlines each value into
 * the code that reads it and they are legal as switch case labels; editing a value here has no
 * effect on callers compiled earlier.
 */
public final class R$drawable {
  /**
   * The first shown entry has index 0x29, or 41, so indices 0 through 40 of this type have no
   * field here; from this field through abc_vector_test at 0x77, every index has a field, 79 in a
   * row.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080029;

  public static final int abc_action_bar_item_background_material = 0x7f08002a;

  public static final int abc_btn_borderless_material = 0x7f08002b;

  public static final int abc_btn_check_material = 0x7f08002c;

  public static final int abc_btn_check_material_anim = 0x7f08002d;

  /**
   * abc_btn_check_to_on_mtrl_000 at 0x2e comes before the _015 entry at 0x2f because its suffix
   * string sorts first, matching the alphabetical ordering used throughout.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08002e;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08002f;

  public static final int abc_btn_colored_material = 0x7f080030;

  public static final int abc_btn_default_mtrl_shape = 0x7f080031;

  public static final int abc_btn_radio_material = 0x7f080032;

  public static final int abc_btn_radio_material_anim = 0x7f080033;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080034;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080035;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080036;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080037;

  public static final int abc_cab_background_internal_bg = 0x7f080038;

  public static final int abc_cab_background_top_material = 0x7f080039;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f08003a;

  public static final int abc_control_background_material = 0x7f08003b;

  public static final int abc_dialog_material_background = 0x7f08003c;

  public static final int abc_edit_text_material = 0x7f08003d;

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

  public static final int abc_item_background_holo_dark = 0x7f08004b;

  public static final int abc_item_background_holo_light = 0x7f08004c;

  public static final int abc_list_divider_material = 0x7f08004d;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08004e;

  public static final int abc_list_focused_holo = 0x7f08004f;

  public static final int abc_list_longpressed_holo = 0x7f080050;

  public static final int abc_list_pressed_holo_dark = 0x7f080051;

  public static final int abc_list_pressed_holo_light = 0x7f080052;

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

  /**
   * abc_star_black_48dp at 0x68 comes before abc_star_half_black_48dp at 0x69 because b sorts
   * before h at the first differing character.
   */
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

  public static final int abc_vector_test = 0x7f080077;

  /**
   * The index moves from 0x77 at abc_vector_test to 0x7b here, skipping three values, so IDs
   * cannot be found by counting from a neighbour.
   */
  public static final int avd_hide_password = 0x7f08007b;

  public static final int avd_show_password = 0x7f08007c;

  /**
   * Between avd_show_password at 0x7c and this entry at 0xaa, 45 indices have no field in this
   * class; only the named constant gives the right value.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f0800aa;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800ab;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f0800ac;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800ad;

  /**
   * The index jumps from 0xad to 0xcf: 207 minus 173 is 34, so 33 indices lie between with no
   * field here.
   */
  public static final int btn_radio_off_mtrl = 0x7f0800cf;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800d0;

  public static final int btn_radio_on_mtrl = 0x7f0800d1;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800d2;

  /**
   * design_fab_background is 0x7f080101, the first shown index above 0xff, so the entry index
   * spills past the low byte; any code that splits an ID must keep all 16 low bits as the index.
   */
  public static final int design_fab_background = 0x7f080101;

  public static final int design_ic_visibility = 0x7f080102;

  public static final int design_ic_visibility_off = 0x7f080103;

  public static final int design_password_eye = 0x7f080104;

  public static final int design_snackbar_background = 0x7f080105;

  /**
   * The index rises from 0x105 to 0x115, leaving 15 values in between with no constant here; from
   * this field, the ic_ entries then run without a gap to 0x11d.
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

  /**
   * ic_clock_black_24dp is 0x11d and ic_keyboard_black_24dp is 0x122, so four indices fall between
   * two names that sit next to each other in this list.
   */
  public static final int ic_keyboard_black_24dp = 0x7f080122;

  public static final int ic_m3_chip_check = 0x7f080124;

  public static final int ic_m3_chip_checked_circle = 0x7f080125;

  public static final int ic_m3_chip_close = 0x7f080126;

  public static final int ic_mtrl_checked_circle = 0x7f080127;

  public static final int ic_mtrl_chip_checked_black = 0x7f080128;

  public static final int ic_mtrl_chip_checked_circle = 0x7f080129;

  public static final int ic_mtrl_chip_close_circle = 0x7f08012a;

  public static final int ic_search_black_24 = 0x7f08012e;

  /**
   * The index jumps from 0x12e (302) to 0x196 (406) here, so 103 values have no field between
   * ic_search_black_24 and m3_avd_hide_password.
   */
  public static final int m3_avd_hide_password = 0x7f080196;

  public static final int m3_avd_show_password = 0x7f080197;

  /**
   * m3_password_eye is 0x199, one past a skipped 0x198; from here through
   * notify_panel_notification_icon_bg at 0x1dd, each of the 69 indices has a field, with no gaps.
   */
  public static final int m3_password_eye = 0x7f080199;

  public static final int m3_popupmenu_background_overlay = 0x7f08019a;

  public static final int m3_radiobutton_ripple = 0x7f08019b;

  public static final int m3_selection_control_ripple = 0x7f08019c;

  public static final int m3_tabs_background = 0x7f08019d;

  public static final int m3_tabs_line_indicator = 0x7f08019e;

  public static final int m3_tabs_rounded_line_indicator = 0x7f08019f;

  public static final int m3_tabs_transparent_background = 0x7f0801a0;

  /**
   * material_ names come after every m3_ name because the digit 3 sorts before the letter a, and
   * their IDs continue upward from 0x19f at m3_tabs_transparent_background.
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
   * mtrl_bottomsheet_drag_handle at 0x1ab, 427 in decimal, is the 19th entry of the unbroken run
   * that starts at 0x199 (409).
   */
  public static final int mtrl_bottomsheet_drag_handle = 0x7f0801ab;

  public static final int mtrl_checkbox_button = 0x7f0801ac;

  public static final int mtrl_checkbox_button_checked_unchecked = 0x7f0801ad;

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

  /**
   * The navigation_ and notification_ names continue that run directly after
   * mtrl_tabs_default_indicator at 0x1cf, taking indices 0x1d0 through 0x1dc.
   */
  public static final int navigation_empty_icon = 0x7f0801d0;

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
   * test_level_drawable is 0x303, following 0x1dd; that is a jump of 294, so 293 indices between
   * them have no field here.
   */
  public static final int test_level_drawable = 0x7f080303;

  /**
   * Index 0x304 is skipped between test_level_drawable and tooltip_frame_dark, so the two tooltip
   * entries start at 0x305.
   */
  public static final int tooltip_frame_dark = 0x7f080305;

  public static final int tooltip_frame_light = 0x7f080306;

  /**
   * utils_toast_bg is 0x7f080325, the highest value in this class; going from 0x306 to 0x325 skips
   * 30 indices.
   */
  public static final int utils_toast_bg = 0x7f080325;

  /**
   * The private constructor blocks instantiation, leaving the class as a holder of static
   * constants only.
   */
  private R$drawable() {}
}
