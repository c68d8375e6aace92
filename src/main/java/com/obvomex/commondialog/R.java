package com.obvomex.commondialog;

public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int abc_fade_in=2130771968;

    public static final int abc_fade_out=2130771969;

    public static final int abc_grow_fade_in_from_bottom=2130771970;

    public static final int abc_popup_enter=2130771971;

    public static final int abc_popup_exit=2130771972;

    public static final int abc_shrink_fade_out_from_bottom=2130771973;

    public static final int abc_slide_in_bottom=2130771974;

    public static final int abc_slide_in_top=2130771975;

    public static final int abc_slide_out_bottom=2130771976;

    public static final int abc_slide_out_top=2130771977;

    public static final int abc_tooltip_enter=2130771978;

    public static final int abc_tooltip_exit=2130771979;

    public static final int alpha_enter=2130771986;

    public static final int alpha_exit=2130771987;

    public static final int bottom_enter=2130771989;

    public static final int bottom_exit=2130771990;

    public static final int btn_checkbox_to_checked_box_inner_merged_animation=2130771991;

    public static final int btn_checkbox_to_checked_box_outer_merged_animation=2130771992;

    public static final int btn_checkbox_to_checked_icon_null_animation=2130771993;

    public static final int btn_checkbox_to_unchecked_box_inner_merged_animation=2130771994;

    public static final int btn_checkbox_to_unchecked_check_path_merged_animation=2130771995;

    public static final int btn_checkbox_to_unchecked_icon_null_animation=2130771996;

    public static final int btn_radio_to_off_mtrl_dot_group_animation=2130771997;

    public static final int btn_radio_to_off_mtrl_ring_outer_animation=2130771998;

    public static final int btn_radio_to_off_mtrl_ring_outer_path_animation=2130771999;

    public static final int btn_radio_to_on_mtrl_dot_group_animation=2130772000;

    public static final int btn_radio_to_on_mtrl_ring_outer_animation=2130772001;

    public static final int btn_radio_to_on_mtrl_ring_outer_path_animation=2130772002;

    public static final int design_bottom_sheet_slide_in=2130772007;

    public static final int design_bottom_sheet_slide_out=2130772008;

    public static final int design_snackbar_in=2130772009;

    public static final int design_snackbar_out=2130772010;

    public static final int fragment_fast_out_extra_slow_in=2130772015;

    public static final int left_enter=2130772020;

    public static final int left_exit=2130772021;

    public static final int linear_indeterminate_line1_head_interpolator=2130772022;

    public static final int linear_indeterminate_line1_tail_interpolator=2130772023;

    public static final int linear_indeterminate_line2_head_interpolator=2130772024;

    public static final int linear_indeterminate_line2_tail_interpolator=2130772025;

    public static final int m3_bottom_sheet_slide_in=2130772026;

    public static final int m3_bottom_sheet_slide_out=2130772027;

    public static final int m3_motion_fade_enter=2130772028;

    public static final int m3_motion_fade_exit=2130772029;

    public static final int m3_side_sheet_enter_from_left=2130772030;

    public static final int m3_side_sheet_enter_from_right=2130772031;

    public static final int m3_side_sheet_exit_to_left=2130772032;

    public static final int m3_side_sheet_exit_to_right=2130772033;

    public static final int mtrl_bottom_sheet_slide_in=2130772034;

    public static final int mtrl_bottom_sheet_slide_out=2130772035;

    public static final int mtrl_card_lowers_interpolator=2130772036;

    public static final int right_enter=2130772056;

    public static final int right_exit=2130772057;

    public static final int top_enter=2130772058;

    public static final int top_exit=2130772059;
  }

  public static final class animator {
    private animator() {}

    public static final int design_appbar_state_list_animator=2130837504;

    public static final int design_fab_hide_motion_spec=2130837505;

    public static final int design_fab_show_motion_spec=2130837506;

    public static final int fragment_close_enter=2130837507;

    public static final int fragment_close_exit=2130837508;

    public static final int fragment_fade_enter=2130837509;

    public static final int fragment_fade_exit=2130837510;

    public static final int fragment_open_enter=2130837511;

    public static final int fragment_open_exit=2130837512;

    public static final int m3_appbar_state_list_animator=2130837513;

    public static final int m3_btn_elevated_btn_state_list_anim=2130837514;

    public static final int m3_btn_state_list_anim=2130837515;

    public static final int m3_card_elevated_state_list_anim=2130837516;

    public static final int m3_card_state_list_anim=2130837517;

    public static final int m3_chip_state_list_anim=2130837518;

    public static final int m3_elevated_chip_state_list_anim=2130837519;

    public static final int m3_extended_fab_change_size_collapse_motion_spec=2130837520;

    public static final int m3_extended_fab_change_size_expand_motion_spec=2130837521;

    public static final int m3_extended_fab_hide_motion_spec=2130837522;

    public static final int m3_extended_fab_show_motion_spec=2130837523;

    public static final int m3_extended_fab_state_list_animator=2130837524;

    public static final int mtrl_btn_state_list_anim=2130837525;

    public static final int mtrl_btn_unelevated_state_list_anim=2130837526;

    public static final int mtrl_card_state_list_anim=2130837527;

    public static final int mtrl_chip_state_list_anim=2130837528;

    public static final int mtrl_extended_fab_change_size_collapse_motion_spec=2130837529;

    public static final int mtrl_extended_fab_change_size_expand_motion_spec=2130837530;

    public static final int mtrl_extended_fab_hide_motion_spec=2130837531;

    public static final int mtrl_extended_fab_show_motion_spec=2130837532;

    public static final int mtrl_extended_fab_state_list_animator=2130837533;

    public static final int mtrl_fab_hide_motion_spec=2130837534;

    public static final int mtrl_fab_show_motion_spec=2130837535;

    public static final int mtrl_fab_transformation_sheet_collapse_spec=2130837536;

    public static final int mtrl_fab_transformation_sheet_expand_spec=2130837537;
  }

  public static final class bool {
    private bool() {}

    public static final int abc_action_bar_embed_tabs=2131034112;

    public static final int abc_config_actionMenuItemAllCaps=2131034113;

    public static final int mtrl_btn_textappearance_all_caps=2131034117;
  }

  public static final class drawable {
    private drawable() {}

    public static final int abc_ab_share_pack_mtrl_alpha=2131230761;

    public static final int abc_action_bar_item_background_material=2131230762;

    public static final int abc_btn_borderless_material=2131230763;

    public static final int abc_btn_check_material=2131230764;

    public static final int abc_btn_check_material_anim=2131230765;

    public static final int abc_btn_check_to_on_mtrl_000=2131230766;

    public static final int abc_btn_check_to_on_mtrl_015=2131230767;

    public static final int abc_btn_colored_material=2131230768;

    public static final int abc_btn_default_mtrl_shape=2131230769;

    public static final int abc_btn_radio_material=2131230770;

    public static final int abc_btn_radio_material_anim=2131230771;

    public static final int abc_btn_radio_to_on_mtrl_000=2131230772;

    public static final int abc_btn_radio_to_on_mtrl_015=2131230773;

    public static final int abc_btn_switch_to_on_mtrl_00001=2131230774;

    public static final int abc_btn_switch_to_on_mtrl_00012=2131230775;

    public static final int abc_cab_background_internal_bg=2131230776;

    public static final int abc_cab_background_top_material=2131230777;

    public static final int abc_cab_background_top_mtrl_alpha=2131230778;

    public static final int abc_control_background_material=2131230779;

    public static final int abc_dialog_material_background=2131230780;

    public static final int abc_edit_text_material=2131230781;

    public static final int abc_ic_ab_back_material=2131230782;

    public static final int abc_ic_arrow_drop_right_black_24dp=2131230783;

    public static final int abc_ic_clear_material=2131230784;

    public static final int abc_ic_commit_search_api_mtrl_alpha=2131230785;

    public static final int abc_ic_go_search_api_material=2131230786;

    public static final int abc_ic_menu_copy_mtrl_am_alpha=2131230787;

    public static final int abc_ic_menu_cut_mtrl_alpha=2131230788;

    public static final int abc_ic_menu_overflow_material=2131230789;

    public static final int abc_ic_menu_paste_mtrl_am_alpha=2131230790;

    public static final int abc_ic_menu_selectall_mtrl_alpha=2131230791;

    public static final int abc_ic_menu_share_mtrl_alpha=2131230792;

    public static final int abc_ic_search_api_material=2131230793;

    public static final int abc_ic_voice_search_api_material=2131230794;

    public static final int abc_item_background_holo_dark=2131230795;

    public static final int abc_item_background_holo_light=2131230796;

    public static final int abc_list_divider_material=2131230797;

    public static final int abc_list_divider_mtrl_alpha=2131230798;

    public static final int abc_list_focused_holo=2131230799;

    public static final int abc_list_longpressed_holo=2131230800;

    public static final int abc_list_pressed_holo_dark=2131230801;

    public static final int abc_list_pressed_holo_light=2131230802;

    public static final int abc_list_selector_background_transition_holo_dark=2131230803;

    public static final int abc_list_selector_background_transition_holo_light=2131230804;

    public static final int abc_list_selector_disabled_holo_dark=2131230805;

    public static final int abc_list_selector_disabled_holo_light=2131230806;

    public static final int abc_list_selector_holo_dark=2131230807;

    public static final int abc_list_selector_holo_light=2131230808;

    public static final int abc_menu_hardkey_panel_mtrl_mult=2131230809;

    public static final int abc_popup_background_mtrl_mult=2131230810;

    public static final int abc_ratingbar_indicator_material=2131230811;

    public static final int abc_ratingbar_material=2131230812;

    public static final int abc_ratingbar_small_material=2131230813;

    public static final int abc_scrubber_control_off_mtrl_alpha=2131230814;

    public static final int abc_scrubber_control_to_pressed_mtrl_000=2131230815;

    public static final int abc_scrubber_control_to_pressed_mtrl_005=2131230816;

    public static final int abc_scrubber_primary_mtrl_alpha=2131230817;

    public static final int abc_scrubber_track_mtrl_alpha=2131230818;

    public static final int abc_seekbar_thumb_material=2131230819;

    public static final int abc_seekbar_tick_mark_material=2131230820;

    public static final int abc_seekbar_track_material=2131230821;

    public static final int abc_spinner_mtrl_am_alpha=2131230822;

    public static final int abc_spinner_textfield_background_material=2131230823;

    public static final int abc_star_black_48dp=2131230824;

    public static final int abc_star_half_black_48dp=2131230825;

    public static final int abc_switch_thumb_material=2131230826;

    public static final int abc_switch_track_mtrl_alpha=2131230827;

    public static final int abc_tab_indicator_material=2131230828;

    public static final int abc_tab_indicator_mtrl_alpha=2131230829;

    public static final int abc_text_cursor_material=2131230830;

    public static final int abc_text_select_handle_left_mtrl=2131230831;

    public static final int abc_text_select_handle_middle_mtrl=2131230832;

    public static final int abc_text_select_handle_right_mtrl=2131230833;

    public static final int abc_textfield_activated_mtrl_alpha=2131230834;

    public static final int abc_textfield_default_mtrl_alpha=2131230835;

    public static final int abc_textfield_search_activated_mtrl_alpha=2131230836;

    public static final int abc_textfield_search_default_mtrl_alpha=2131230837;

    public static final int abc_textfield_search_material=2131230838;

    public static final int abc_vector_test=2131230839;

    public static final int avd_hide_password=2131230843;

    public static final int avd_show_password=2131230844;

    public static final int btn_checkbox_checked_mtrl=2131230890;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation=2131230891;

    public static final int btn_checkbox_unchecked_mtrl=2131230892;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation=2131230893;

    public static final int btn_list_new=2131230912;

    public static final int btn_radio_off_mtrl=2131230927;

    public static final int btn_radio_off_to_on_mtrl_animation=2131230928;

    public static final int btn_radio_on_mtrl=2131230929;

    public static final int btn_radio_on_to_off_mtrl_animation=2131230930;

    public static final int design_fab_background=2131230977;

    public static final int design_ic_visibility=2131230978;

    public static final int design_ic_visibility_off=2131230979;

    public static final int design_password_eye=2131230980;

    public static final int design_snackbar_background=2131230981;

    public static final int edit_left_normal=2131230984;

    public static final int edit_press_left=2131230985;

    public static final int edit_press_right=2131230986;

    public static final int edit_right_normal=2131230987;

    public static final int ic_arrow_back_black_24=2131230997;

    public static final int ic_call_answer=2131230998;

    public static final int ic_call_answer_low=2131230999;

    public static final int ic_call_answer_video=2131231000;

    public static final int ic_call_answer_video_low=2131231001;

    public static final int ic_call_decline=2131231002;

    public static final int ic_call_decline_low=2131231003;

    public static final int ic_clear_black_24=2131231004;

    public static final int ic_clock_black_24dp=2131231005;

    public static final int ic_delete_word=2131231008;

    public static final int ic_hidden_password=2131231009;

    public static final int ic_keyboard_black_24dp=2131231010;

    public static final int ic_m3_chip_check=2131231012;

    public static final int ic_m3_chip_checked_circle=2131231013;

    public static final int ic_m3_chip_close=2131231014;

    public static final int ic_mtrl_checked_circle=2131231015;

    public static final int ic_mtrl_chip_checked_black=2131231016;

    public static final int ic_mtrl_chip_checked_circle=2131231017;

    public static final int ic_mtrl_chip_close_circle=2131231018;

    public static final int ic_nav_back=2131231019;

    public static final int ic_password_hide=2131231020;

    public static final int ic_password_show=2131231021;

    public static final int ic_search_black_24=2131231022;

    public static final int ic_show_password=2131231023;

    public static final int indeterminate_static=2131231030;

    public static final int layer_rect_bottombackground_solidtransparent=2131231090;

    public static final int layer_rect_bottomdivider_solidtransparent=2131231091;

    public static final int layer_rect_bottomdivider_solidwidely=2131231092;

    public static final int layer_rect_left=2131231093;

    public static final int layer_rect_tbprimary_solidwidely=2131231094;

    public static final int layer_rect_topdivider_solidtransparent=2131231095;

    public static final int layer_rect_topdivider_solidwidely=2131231096;

    public static final int layer_rect_topprimary_solidtransparent=2131231097;

    public static final int line_background=2131231101;

    public static final int line_divider=2131231102;

    public static final int line_divider_gray=2131231103;

    public static final int line_divider_private=2131231104;

    public static final int line_highlight=2131231105;

    public static final int line_primary=2131231106;

    public static final int m3_avd_hide_password=2131231126;

    public static final int m3_avd_show_password=2131231127;

    public static final int m3_bottom_sheet_drag_handle=2131231128;

    public static final int m3_password_eye=2131231129;

    public static final int m3_popupmenu_background_overlay=2131231130;

    public static final int m3_radiobutton_ripple=2131231131;

    public static final int m3_selection_control_ripple=2131231132;

    public static final int m3_tabs_background=2131231133;

    public static final int m3_tabs_line_indicator=2131231134;

    public static final int m3_tabs_rounded_line_indicator=2131231135;

    public static final int m3_tabs_transparent_background=2131231136;

    public static final int material_cursor_drawable=2131231137;

    public static final int material_ic_calendar_black_24dp=2131231138;

    public static final int material_ic_clear_black_24dp=2131231139;

    public static final int material_ic_edit_black_24dp=2131231140;

    public static final int material_ic_keyboard_arrow_left_black_24dp=2131231141;

    public static final int material_ic_keyboard_arrow_next_black_24dp=2131231142;

    public static final int material_ic_keyboard_arrow_previous_black_24dp=2131231143;

    public static final int material_ic_keyboard_arrow_right_black_24dp=2131231144;

    public static final int material_ic_menu_arrow_down_black_24dp=2131231145;

    public static final int material_ic_menu_arrow_up_black_24dp=2131231146;

    public static final int mtrl_bottomsheet_drag_handle=2131231147;

    public static final int mtrl_checkbox_button=2131231148;

    public static final int mtrl_checkbox_button_checked_unchecked=2131231149;

    public static final int mtrl_checkbox_button_icon=2131231150;

    public static final int mtrl_checkbox_button_icon_checked_indeterminate=2131231151;

    public static final int mtrl_checkbox_button_icon_checked_unchecked=2131231152;

    public static final int mtrl_checkbox_button_icon_indeterminate_checked=2131231153;

    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked=2131231154;

    public static final int mtrl_checkbox_button_icon_unchecked_checked=2131231155;

    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate=2131231156;

    public static final int mtrl_checkbox_button_unchecked_checked=2131231157;

    public static final int mtrl_dialog_background=2131231158;

    public static final int mtrl_dropdown_arrow=2131231159;

    public static final int mtrl_ic_arrow_drop_down=2131231160;

    public static final int mtrl_ic_arrow_drop_up=2131231161;

    public static final int mtrl_ic_cancel=2131231162;

    public static final int mtrl_ic_check_mark=2131231163;

    public static final int mtrl_ic_checkbox_checked=2131231164;

    public static final int mtrl_ic_checkbox_unchecked=2131231165;

    public static final int mtrl_ic_error=2131231166;

    public static final int mtrl_ic_indeterminate=2131231167;

    public static final int mtrl_navigation_bar_item_background=2131231168;

    public static final int mtrl_popupmenu_background=2131231169;

    public static final int mtrl_popupmenu_background_overlay=2131231170;

    public static final int mtrl_switch_thumb=2131231171;

    public static final int mtrl_switch_thumb_checked=2131231172;

    public static final int mtrl_switch_thumb_checked_pressed=2131231173;

    public static final int mtrl_switch_thumb_checked_unchecked=2131231174;

    public static final int mtrl_switch_thumb_pressed=2131231175;

    public static final int mtrl_switch_thumb_pressed_checked=2131231176;

    public static final int mtrl_switch_thumb_pressed_unchecked=2131231177;

    public static final int mtrl_switch_thumb_unchecked=2131231178;

    public static final int mtrl_switch_thumb_unchecked_checked=2131231179;

    public static final int mtrl_switch_thumb_unchecked_pressed=2131231180;

    public static final int mtrl_switch_track=2131231181;

    public static final int mtrl_switch_track_decoration=2131231182;

    public static final int mtrl_tabs_default_indicator=2131231183;

    public static final int navigation_empty_icon=2131231184;

    public static final int notification_action_background=2131231185;

    public static final int notification_bg=2131231186;

    public static final int notification_bg_low=2131231187;

    public static final int notification_bg_low_normal=2131231188;

    public static final int notification_bg_low_pressed=2131231189;

    public static final int notification_bg_normal=2131231190;

    public static final int notification_bg_normal_pressed=2131231191;

    public static final int notification_icon_background=2131231192;

    public static final int notification_oversize_large_icon_bg=2131231193;

    public static final int notification_template_icon_bg=2131231194;

    public static final int notification_template_icon_low_bg=2131231195;

    public static final int notification_tile_bg=2131231196;

    public static final int notify_panel_notification_icon_bg=2131231197;

    public static final int oval_solidhighlight=2131231201;

    public static final int oval_solidtransparent=2131231202;

    public static final int press_oval_solidtransparent=2131231207;

    public static final int press_rect_left=2131231208;

    public static final int press_rect_new=2131231209;

    public static final int press_rect_private=2131231210;

    public static final int press_rect_radiusmax_solidbackground=2131231211;

    public static final int press_rect_radiusmax_solidprimary=2131231212;

    public static final int press_rect_radiusmin_solidwidely=2131231213;

    public static final int press_rect_right=2131231214;

    public static final int press_rect_solidprimary=2131231215;

    public static final int press_rect_solidtransparent=2131231216;

    public static final int press_rect_solidwidely=2131231217;

    public static final int progress_radiusmedium_solidprimary=2131231219;

    public static final int progress_solidprimary=2131231220;

    public static final int rect_edit_new=2131231288;

    public static final int rect_radius_rating=2131231289;

    public static final int rect_radiusless=2131231290;

    public static final int rect_radiusless_solidbackground=2131231291;

    public static final int rect_radiusmax_solidbackground=2131231292;

    public static final int rect_radiusmax_solidhighlight=2131231293;

    public static final int rect_radiusmax_solidprimary=2131231294;

    public static final int rect_radiusmedium_solidwidely=2131231295;

    public static final int rect_radiusmin_solidhighlight=2131231296;

    public static final int rect_radiusmin_solidwidely=2131231297;

    public static final int rect_solidbackground=2131231298;

    public static final int rect_solidhighlight=2131231299;

    public static final int rect_solidhighlight_left=2131231300;

    public static final int rect_solidhighlight_right=2131231301;

    public static final int rect_solidprimary=2131231302;

    public static final int rect_solidtransparent=2131231303;

    public static final int rect_solidtransparent_left=2131231304;

    public static final int rect_solidtransparent_right=2131231305;

    public static final int rect_solidwidely=2131231306;

    public static final int select_item_default=2131231310;

    public static final int select_rect_solidwidely_tobackground=2131231311;

    public static final int shape_list_normal=2131231403;

    public static final int shape_rect_solid=2131231443;

    public static final int shape_rect_solid_normal=2131231444;

    public static final int spacing_less=2131231487;

    public static final int spacing_medium=2131231488;

    public static final int spacing_min=2131231489;

    public static final int spacing_xmin=2131231490;

    public static final int test_level_drawable=2131231491;

    public static final int tooltip_frame_dark=2131231493;

    public static final int tooltip_frame_light=2131231494;

    public static final int update_bg_app_info=2131231520;

    public static final int update_bg_app_info_new=2131231521;

    public static final int update_bg_new_version=2131231522;

    public static final int update_icon_app_close=2131231523;

    public static final int utils_toast_bg=2131231525;

    public static final int verticalseekbar_thumb=2131231526;
  }
}
