/*
 * Maps layout names to int ids for Android calls that take a layout resource id, such as
 * setContentView(int) or LayoutInflater.inflate(int, ...). Each id is a public static final int,
 * so it is a compile-time constant. Java copies such constants into every class that reads them,
 * and they can serve as switch case labels. All 483 values share the upper half 0x7f0c. Their
 * lower halves run from 0x0000 to 0x01e2, rising by one per field in declaration order, and the
 * fields are declared in ascending character order of their names. No state, methods or call order
 * exist beyond reading these constants.
 */
package com.obvomex.tribit;

/**
 * Declared final and given only a private constructor, so the class can be neither subclassed nor
 * instantiated. Its only use is static access to the fields, for example R$layout.activity_main.
 * Because each value follows from a field's position, adding or removing one name in the middle
 * shifts every later value by one. Any class compiled against the old numbers then keeps stale
 * copies until it is compiled again.
 */
public final class R$layout {
    /**
     * The first entry has lower half 0x0000. Names starting with an underscore come before every
     * name starting with a lowercase letter, because '_' is 0x5F and 'a' is 0x61 in character
     * order. The seventeen _xpopup_ entries therefore take indices 0 through 16.
     */
    public static final int _xpopup_adapter_text = 0x7f0c0000;
    public static final int _xpopup_adapter_text_match = 0x7f0c0001;
    public static final int _xpopup_attach_impl_list = 0x7f0c0002;
    public static final int _xpopup_attach_popup_view = 0x7f0c0003;
    public static final int _xpopup_bottom_impl_list = 0x7f0c0004;
    public static final int _xpopup_bottom_popup_view = 0x7f0c0005;
    public static final int _xpopup_bubble_attach_popup_view = 0x7f0c0006;
    public static final int _xpopup_center_impl_confirm = 0x7f0c0007;
    public static final int _xpopup_center_impl_list = 0x7f0c0008;
    public static final int _xpopup_center_impl_loading = 0x7f0c0009;
    public static final int _xpopup_center_popup_view = 0x7f0c000a;
    /**
     * _xpopup_divider sorts between _xpopup_center_popup_view and _xpopup_drawer_popup_view by its
     * letter 'd', not by grouping. Its value 0x7f0c000b is index 11, which is line position minus
     * the first entry's position.
     */
    public static final int _xpopup_divider = 0x7f0c000b;
    public static final int _xpopup_drawer_popup_view = 0x7f0c000c;
    public static final int _xpopup_fullscreen_popup_view = 0x7f0c000d;
    public static final int _xpopup_image_viewer_popup_view = 0x7f0c000e;
    public static final int _xpopup_partshadow_popup_view = 0x7f0c000f;
    public static final int _xpopup_position_popup_view = 0x7f0c0010;
    /**
     * The abc_ run starts at 0x0011, which is 17 decimal. That matches the seventeen
     * underscore-prefixed entries above it. The pattern gives a quick check: an entry's lower half
     * equals the count of fields declared before it.
     */
    public static final int abc_action_bar_title_item = 0x7f0c0011;
    public static final int abc_action_bar_up_container = 0x7f0c0012;
    public static final int abc_action_menu_item_layout = 0x7f0c0013;
    public static final int abc_action_menu_layout = 0x7f0c0014;
    public static final int abc_action_mode_bar = 0x7f0c0015;
    public static final int abc_action_mode_close_item_material = 0x7f0c0016;
    public static final int abc_activity_chooser_view = 0x7f0c0017;
    public static final int abc_activity_chooser_view_list_item = 0x7f0c0018;
    public static final int abc_alert_dialog_button_bar_material = 0x7f0c0019;
    public static final int abc_alert_dialog_material = 0x7f0c001a;
    public static final int abc_alert_dialog_title_material = 0x7f0c001b;
    /**
     * abc_cascading_menu_item_layout sits between abc_alert_dialog_title_material and
     * abc_dialog_title_material. Ordering compares characters left to right, so 'c' after "abc_"
     * puts it after every "abc_a..." name and before "abc_d...".
     */
    public static final int abc_cascading_menu_item_layout = 0x7f0c001c;
    public static final int abc_dialog_title_material = 0x7f0c001d;
    public static final int abc_expanded_menu_layout = 0x7f0c001e;
    public static final int abc_list_menu_item_checkbox = 0x7f0c001f;
    public static final int abc_list_menu_item_icon = 0x7f0c0020;
    public static final int abc_list_menu_item_layout = 0x7f0c0021;
    public static final int abc_list_menu_item_radio = 0x7f0c0022;
    public static final int abc_popup_menu_header_item_layout = 0x7f0c0023;
    public static final int abc_popup_menu_item_layout = 0x7f0c0024;
    public static final int abc_screen_content_include = 0x7f0c0025;
    public static final int abc_screen_simple = 0x7f0c0026;
    public static final int abc_screen_simple_overlay_action_mode = 0x7f0c0027;
    public static final int abc_screen_toolbar = 0x7f0c0028;
    /**
     * Digits inside a name are compared as characters, not as numbers.
     * abc_search_dropdown_item_icons_2line sorts by its letters and lands before abc_search_view
     * because 'd' is less than 'v'.
     */
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0029;
    public static final int abc_search_view = 0x7f0c002a;
    public static final int abc_select_dialog_material = 0x7f0c002b;
    public static final int abc_tooltip = 0x7f0c002c;
    /**
     * The activity_ run begins at 0x002d, which is 45. Forty-five fields precede it: 17
     * underscore-prefixed and 28 abc_ entries from 0x0011 to 0x002c.
     */
    public static final int activity_about = 0x7f0c002d;
    public static final int activity_account_help = 0x7f0c002e;
    public static final int activity_account_resume = 0x7f0c002f;
    public static final int activity_ai_main = 0x7f0c0030;
    public static final int activity_bind_email = 0x7f0c0031;
    public static final int activity_blue_logs = 0x7f0c0032;
    public static final int activity_bluetooth_off = 0x7f0c0033;
    public static final int activity_bts_control = 0x7f0c0034;
    public static final int activity_bts_eqlist = 0x7f0c0035;
    public static final int activity_bts_info = 0x7f0c0036;
    /**
     * Numbered variants follow the unsuffixed name. activity_bts_info is 0x0036, and _12 through
     * _68 fill 0x0037 to 0x003f. _new comes last at 0x0040 because 'n' sorts after every digit.
     * The suffix order 12, 20, 36, 37, 51, 52, 56, 58, 68 is character order. With these two-digit
     * values it matches numeric order.
     */
    public static final int activity_bts_info_12 = 0x7f0c0037;
    public static final int activity_bts_info_20 = 0x7f0c0038;
    public static final int activity_bts_info_36 = 0x7f0c0039;
    public static final int activity_bts_info_37 = 0x7f0c003a;
    public static final int activity_bts_info_51 = 0x7f0c003b;
    public static final int activity_bts_info_52 = 0x7f0c003c;
    public static final int activity_bts_info_56 = 0x7f0c003d;
    public static final int activity_bts_info_58 = 0x7f0c003e;
    public static final int activity_bts_info_68 = 0x7f0c003f;
    public static final int activity_bts_info_new = 0x7f0c0040;
    /**
     * activity_cancel_account at 0x0041 follows activity_bts_info_new directly. Each new first
     * letter after "activity_" opens a new alphabetical block without leaving any gap in the
     * numbering.
     */
    public static final int activity_cancel_account = 0x7f0c0041;
    public static final int activity_check_password = 0x7f0c0042;
    public static final int activity_check_search_condition = 0x7f0c0043;
    public static final int activity_clock_set = 0x7f0c0044;
    public static final int activity_compose_guide = 0x7f0c0045;
    public static final int activity_delete_account = 0x7f0c0046;
    public static final int activity_delete_reason = 0x7f0c0047;
    public static final int activity_device_control = 0x7f0c0048;
    /**
     * activity_device_control uses the same nine numeric suffixes as activity_bts_info, then _new.
     * Its ids run from 0x0048 for the plain name to 0x0052 for _new, eleven consecutive values.
     * Suffix _36 here is 0x004b, while activity_bts_info_36 is 0x0039. Matching suffixes do not
     * give matching offsets, so one family's id cannot be computed from another's.
     */
    public static final int activity_device_control_12 = 0x7f0c0049;
    public static final int activity_device_control_20 = 0x7f0c004a;
    public static final int activity_device_control_36 = 0x7f0c004b;
    public static final int activity_device_control_37 = 0x7f0c004c;
    public static final int activity_device_control_51 = 0x7f0c004d;
    public static final int activity_device_control_52 = 0x7f0c004e;
    public static final int activity_device_control_56 = 0x7f0c004f;
    public static final int activity_device_control_58 = 0x7f0c0050;
    public static final int activity_device_control_68 = 0x7f0c0051;
    public static final int activity_device_control_new = 0x7f0c0052;
    public static final int activity_device_help = 0x7f0c0053;
    public static final int activity_device_help_new = 0x7f0c0054;
    public static final int activity_device_list = 0x7f0c0055;
    public static final int activity_device_not_find = 0x7f0c0056;
    public static final int activity_device_not_find_new = 0x7f0c0057;
    public static final int activity_device_not_list = 0x7f0c0058;
    /**
     * activity_ear_control and activity_ear_control_101 come before activity_earphone_info. After
     * "activity_ear", the '_' (0x5F) sorts below 'p' (0x70). A suffix such as _101 is just three
     * more characters in that comparison.
     */
    public static final int activity_ear_control = 0x7f0c0059;
    public static final int activity_ear_control_101 = 0x7f0c005a;
    public static final int activity_earphone_info = 0x7f0c005b;
    public static final int activity_earphone_info_new = 0x7f0c005c;
    /**
     * activity_eq_button has only _37 and _56, then _manager and _new. Digits sort before letters,
     * so the numbered ones come first at 0x005d and 0x005e, then _manager at 0x005f and _new at
     * 0x0060. Unlike the families above, there is no plain activity_eq_button entry.
     */
    public static final int activity_eq_button_37 = 0x7f0c005d;
    public static final int activity_eq_button_56 = 0x7f0c005e;
    public static final int activity_eq_button_manager = 0x7f0c005f;
    public static final int activity_eq_button_new = 0x7f0c0060;
    public static final int activity_eq_detail = 0x7f0c0061;
    /**
     * activity_eq_detail repeats the full nine-suffix set plus _new, from 0x0061 to 0x006b. Code
     * that picks one of these ids from a numeric device code must map each value explicitly. The
     * ids are consecutive only because of alphabetical adjacency.
     */
    public static final int activity_eq_detail_12 = 0x7f0c0062;
    public static final int activity_eq_detail_20 = 0x7f0c0063;
    public static final int activity_eq_detail_36 = 0x7f0c0064;
    public static final int activity_eq_detail_37 = 0x7f0c0065;
    public static final int activity_eq_detail_51 = 0x7f0c0066;
    public static final int activity_eq_detail_52 = 0x7f0c0067;
    public static final int activity_eq_detail_56 = 0x7f0c0068;
    public static final int activity_eq_detail_58 = 0x7f0c0069;
    public static final int activity_eq_detail_68 = 0x7f0c006a;
    public static final int activity_eq_detail_new = 0x7f0c006b;
    public static final int activity_eq_select = 0x7f0c006c;
    public static final int activity_eq_select_new = 0x7f0c006d;
    /**
     * activity_eqlist (0x006e) comes after activity_eq_select_new (0x006d). Comparing
     * "activity_eq_" with "activity_eql", the '_' (0x5F) sorts below 'l' (0x6C), so every
     * activity_eq_ name comes first. This family has the nine numbered variants but no _new entry,
     * unlike activity_eq_detail.
     */
    public static final int activity_eqlist = 0x7f0c006e;
    public static final int activity_eqlist_12 = 0x7f0c006f;
    public static final int activity_eqlist_20 = 0x7f0c0070;
    public static final int activity_eqlist_36 = 0x7f0c0071;
    public static final int activity_eqlist_37 = 0x7f0c0072;
    public static final int activity_eqlist_51 = 0x7f0c0073;
    public static final int activity_eqlist_52 = 0x7f0c0074;
    public static final int activity_eqlist_56 = 0x7f0c0075;
    public static final int activity_eqlist_58 = 0x7f0c0076;
    public static final int activity_eqlist_68 = 0x7f0c0077;
    /**
     * activity_feedback at 0x0078 follows activity_eqlist_68 at 0x0077. The step of one confirms
     * that no ids are reserved between groups.
     */
    public static final int activity_feedback = 0x7f0c0078;
    public static final int activity_first = 0x7f0c0079;
    public static final int activity_first_new = 0x7f0c007a;
    public static final int activity_forget_password = 0x7f0c007b;
    public static final int activity_forget_password_new = 0x7f0c007c;
    /**
     * Single entries such as activity_hearing_test and the activity_image_ trio take one id each.
     * Ordering still applies within the trio: crop, grid, preview, at 0x007e, 0x007f and 0x0080.
     */
    public static final int activity_hearing_test = 0x7f0c007d;
    public static final int activity_image_crop = 0x7f0c007e;
    public static final int activity_image_grid = 0x7f0c007f;
    public static final int activity_image_preview = 0x7f0c0080;
    public static final int activity_light_control = 0x7f0c0081;
    public static final int activity_light_control_56 = 0x7f0c0082;
    public static final int activity_light_control_new = 0x7f0c0083;
    public static final int activity_light_custom = 0x7f0c0084;
    public static final int activity_light_custom_56 = 0x7f0c0085;
    public static final int activity_light_custom_new = 0x7f0c0086;
    public static final int activity_light_new = 0x7f0c0087;
    /**
     * Plain and _new names appear in pairs: activity_login 0x0088 with activity_login_new 0x0089,
     * and activity_main 0x008a with activity_main_new 0x008b. Each pair differs by exactly one.
     * That holds only while no other name sorts between the two.
     */
    public static final int activity_login = 0x7f0c0088;
    public static final int activity_login_new = 0x7f0c0089;
    public static final int activity_main = 0x7f0c008a;
    public static final int activity_main_new = 0x7f0c008b;
    public static final int activity_message_center = 0x7f0c008c;
    public static final int activity_message_center_new = 0x7f0c008d;
    public static final int activity_message_detail = 0x7f0c008e;
    public static final int activity_mine = 0x7f0c008f;
    public static final int activity_notice_settings = 0x7f0c0090;
    public static final int activity_notice_settings_new = 0x7f0c0091;
    public static final int activity_permission = 0x7f0c0092;
    public static final int activity_permission_new = 0x7f0c0093;
    public static final int activity_photo_preview = 0x7f0c0094;
    /**
     * activity_pick and activity_prepare sit next to each other, at 0x0095 and 0x0096. They are
     * compared at the second letter after "activity_p": 'i' before 'r'.
     */
    public static final int activity_pick = 0x7f0c0095;
    public static final int activity_prepare = 0x7f0c0096;
    public static final int activity_register = 0x7f0c0097;
    public static final int activity_register_new = 0x7f0c0098;
    public static final int activity_report_issues = 0x7f0c0099;
    public static final int activity_search_new = 0x7f0c009a;
    public static final int activity_searching = 0x7f0c009b;
    public static final int activity_security_center = 0x7f0c009c;
    public static final int activity_security_center_new = 0x7f0c009d;
    public static final int activity_send_email_code = 0x7f0c009e;
    public static final int activity_set_new_password = 0x7f0c009f;
    public static final int activity_settings = 0x7f0c00a0;
    public static final int activity_settings_new = 0x7f0c00a1;
    /**
     * The shutdown_setting and sleep_set pairs follow the same plain-then-_new pattern.
     * activity_sound_manager at 0x00a6 has no _new partner.
     */
    public static final int activity_shutdown_setting = 0x7f0c00a2;
    public static final int activity_shutdown_setting_new = 0x7f0c00a3;
    public static final int activity_sleep_set = 0x7f0c00a4;
    public static final int activity_sleep_set_new = 0x7f0c00a5;
    public static final int activity_sound_manager = 0x7f0c00a6;
    public static final int activity_test_over = 0x7f0c00a7;
    public static final int activity_tribit_bts = 0x7f0c00a8;
    public static final int activity_tribit_flybuds = 0x7f0c00a9;
    /**
     * activity_ui_mode (0x00aa) precedes activity_ui_mode_setting. A name that is a full prefix of
     * another always sorts first, because the shorter string ends before any differing character.
     */
    public static final int activity_ui_mode = 0x7f0c00aa;
    public static final int activity_ui_mode_setting = 0x7f0c00ab;
    public static final int activity_ui_mode_setting_new = 0x7f0c00ac;
    public static final int activity_upgrade_history = 0x7f0c00ad;
    public static final int activity_user_info = 0x7f0c00ae;
    public static final int activity_user_info_new = 0x7f0c00af;
    public static final int activity_verificationcode = 0x7f0c00b0;
    public static final int activity_video_player = 0x7f0c00b1;
    public static final int activity_voice_setting = 0x7f0c00b2;
    public static final int activity_voice_setting_new = 0x7f0c00b3;
    /**
     * activity_webview at 0x00b4 and activity_webview_help at 0x00b5 close the activity_ run. The
     * run spans 0x002d to 0x00b5, which is 137 entries.
     */
    public static final int activity_webview = 0x7f0c00b4;
    public static final int activity_webview_help = 0x7f0c00b5;
    /**
     * The adapter_ entries start at 0x00b6, index 182. A few single names follow, such as banner
     * and card, before the longer prefixed groups resume.
     */
    public static final int adapter_camera_item = 0x7f0c00b6;
    public static final int adapter_folder_list_item = 0x7f0c00b7;
    public static final int adapter_image_list_item = 0x7f0c00b8;
    public static final int banner = 0x7f0c00b9;
    public static final int browser_actions_context_menu_page = 0x7f0c00ba;
    public static final int browser_actions_context_menu_row = 0x7f0c00bb;
    public static final int brvah_quick_view_load_more = 0x7f0c00bc;
    /**
     * card is 0x00bd. card_landscape_inner and card_portrait_inner follow because "card" is a
     * prefix of both and sorts first.
     */
    public static final int card = 0x7f0c00bd;
    public static final int card_landscape_inner = 0x7f0c00be;
    public static final int card_portrait_inner = 0x7f0c00bf;
    public static final int colorpickerview_dialog_colorpicker = 0x7f0c00c0;
    public static final int colorpickerview_flag_bubble = 0x7f0c00c1;
    public static final int control_widget = 0x7f0c00c2;
    public static final int custom_dialog = 0x7f0c00c3;
    /**
     * The design_ run covers 0x00c4 through 0x00d2, fifteen entries. design_text_input_end_icon
     * precedes design_text_input_start_icon by 'e' before 's'.
     */
    public static final int design_bottom_navigation_item = 0x7f0c00c4;
    public static final int design_bottom_sheet_dialog = 0x7f0c00c5;
    public static final int design_layout_snackbar = 0x7f0c00c6;
    public static final int design_layout_snackbar_include = 0x7f0c00c7;
    public static final int design_layout_tab_icon = 0x7f0c00c8;
    public static final int design_layout_tab_text = 0x7f0c00c9;
    public static final int design_menu_item_action_area = 0x7f0c00ca;
    public static final int design_navigation_item = 0x7f0c00cb;
    public static final int design_navigation_item_header = 0x7f0c00cc;
    public static final int design_navigation_item_separator = 0x7f0c00cd;
    public static final int design_navigation_item_subheader = 0x7f0c00ce;
    public static final int design_navigation_menu = 0x7f0c00cf;
    public static final int design_navigation_menu_item = 0x7f0c00d0;
    public static final int design_text_input_end_icon = 0x7f0c00d1;
    public static final int design_text_input_start_icon = 0x7f0c00d2;
    /**
     * The dialog_ block begins at 0x00d3, index 211. It mixes plain and _new forms, for example
     * dialog_choose_color 0x00d3 and dialog_choose_color_new 0x00d4, and dialog_edit_name 0x00d8
     * and dialog_edit_name_new 0x00d9.
     */
    public static final int dialog_choose_color = 0x7f0c00d3;
    public static final int dialog_choose_color_new = 0x7f0c00d4;
    public static final int dialog_device_connect = 0x7f0c00d5;
    public static final int dialog_device_update = 0x7f0c00d6;
    public static final int dialog_device_upgrade_notice = 0x7f0c00d7;
    public static final int dialog_edit_name = 0x7f0c00d8;
    public static final int dialog_edit_name_new = 0x7f0c00d9;
    /**
     * dialog_edit_new at 0x00da comes after both dialog_edit_name entries. "dialog_edit_" is
     * followed by 'n' in both names, then 'a' in "name" sorts before 'e' in "new".
     */
    public static final int dialog_edit_new = 0x7f0c00da;
    public static final int dialog_eq_creat = 0x7f0c00db;
    public static final int dialog_eq_edit = 0x7f0c00dc;
    public static final int dialog_eq_popup = 0x7f0c00dd;
    public static final int dialog_eq_reset = 0x7f0c00de;
    public static final int dialog_evaluate = 0x7f0c00df;
    public static final int dialog_gender_select = 0x7f0c00e0;
    public static final int dialog_light_set = 0x7f0c00e1;
    public static final int dialog_location = 0x7f0c00e2;
    public static final int dialog_login_diff = 0x7f0c00e3;
    public static final int dialog_low_info = 0x7f0c00e4;
    public static final int dialog_new_ui = 0x7f0c00e5;
    public static final int dialog_normal = 0x7f0c00e6;
    public static final int dialog_permission = 0x7f0c00e7;
    public static final int dialog_permission_description = 0x7f0c00e8;
    public static final int dialog_pickerview_default = 0x7f0c00e9;
    public static final int dialog_shutdown_help = 0x7f0c00ea;
    public static final int dialog_shutdown_help_new = 0x7f0c00eb;
    public static final int dialog_sleep_time = 0x7f0c00ec;
    public static final int dialog_sound_save = 0x7f0c00ed;
    public static final int dialog_sound_step = 0x7f0c00ee;
    public static final int dialog_support_devices = 0x7f0c00ef;
    public static final int dialog_to_pair = 0x7f0c00f0;
    /**
     * Names are used as they stand. dialog_toke_photo sorts among the dialog_t entries by its
     * exact letters.
     */
    public static final int dialog_toke_photo = 0x7f0c00f1;
    public static final int dialog_ui_edit = 0x7f0c00f2;
    public static final int dialog_ui_edit_new = 0x7f0c00f3;
    public static final int dialog_upgrade_failed = 0x7f0c00f4;
    public static final int dialog_upgrade_notice = 0x7f0c00f5;
    /**
     * dive_line_uimode follows the dialog_ block. It shares "di" with those names, and its 'v'
     * sorts after 'a' in "dialog".
     */
    public static final int dive_line_uimode = 0x7f0c00f6;
    /**
     * The fragment_ entries run from 0x00f7 to 0x0104. fragment_sound (0x0101) comes before
     * fragment_sound_list (0x0102) by the prefix rule.
     */
    public static final int fragment_bts_control = 0x7f0c00f7;
    public static final int fragment_device = 0x7f0c00f8;
    public static final int fragment_earbuds = 0x7f0c00f9;
    public static final int fragment_eqlist = 0x7f0c00fa;
    public static final int fragment_eqlist_new = 0x7f0c00fb;
    public static final int fragment_eqs = 0x7f0c00fc;
    public static final int fragment_feedback_reply = 0x7f0c00fd;
    public static final int fragment_light_control = 0x7f0c00fe;
    public static final int fragment_mine = 0x7f0c00ff;
    public static final int fragment_photo = 0x7f0c0100;
    public static final int fragment_sound = 0x7f0c0101;
    public static final int fragment_sound_list = 0x7f0c0102;
    public static final int fragment_system_notice = 0x7f0c0103;
    public static final int fragment_system_notice_new = 0x7f0c0104;
    /**
     * image sits alone at 0x0105. It comes before the ime_ entries because 'a' sorts below 'e'
     * after the shared "im".
     */
    public static final int image = 0x7f0c0105;
    public static final int ime_base_split_test_activity = 0x7f0c0106;
    public static final int ime_secondary_split_test_activity = 0x7f0c0107;
    public static final int include_top_bar = 0x7f0c0108;
    /**
     * The item_ block starts at 0x0109, index 265, and is the largest group apart from the
     * activity_ entries. It runs to item_upgrade_notice at 0x0133, which is 43 entries.
     */
    public static final int item_blue_logs = 0x7f0c0109;
    public static final int item_classical = 0x7f0c010a;
    public static final int item_country = 0x7f0c010b;
    public static final int item_device = 0x7f0c010c;
    public static final int item_device_connect = 0x7f0c010d;
    public static final int item_device_lie = 0x7f0c010e;
    public static final int item_device_list = 0x7f0c010f;
    public static final int item_device_list_new = 0x7f0c0110;
    public static final int item_device_new = 0x7f0c0111;
    public static final int item_device_search = 0x7f0c0112;
    public static final int item_device_search_new = 0x7f0c0113;
    public static final int item_device_update_info = 0x7f0c0114;
    public static final int item_eq_add = 0x7f0c0115;
    public static final int item_eq_button = 0x7f0c0116;
    public static final int item_eq_custom = 0x7f0c0117;
    /**
     * Four item_eq_list forms sit in a row, 0x0118 to 0x011b: plain, _edit, _n and _new. _n
     * precedes _new because the shorter name is a prefix of the longer one.
     */
    public static final int item_eq_list = 0x7f0c0118;
    public static final int item_eq_list_edit = 0x7f0c0119;
    public static final int item_eq_list_n = 0x7f0c011a;
    public static final int item_eq_list_new = 0x7f0c011b;
    public static final int item_eq_seekbar = 0x7f0c011c;
    public static final int item_eq_seekbar_new = 0x7f0c011d;
    public static final int item_letter = 0x7f0c011e;
    public static final int item_listdialog = 0x7f0c011f;
    public static final int item_listdialog_new = 0x7f0c0120;
    public static final int item_message = 0x7f0c0121;
    public static final int item_message_header = 0x7f0c0122;
    public static final int item_message_header_new = 0x7f0c0123;
    public static final int item_message_new = 0x7f0c0124;
    public static final int item_message_photo = 0x7f0c0125;
    /**
     * Each item_message_photo and item_message_text entry has a _left partner exactly one id
     * higher, for example 0x0125 and 0x0126. That gap depends on no other name sorting between
     * them.
     */
    public static final int item_message_photo_left = 0x7f0c0126;
    public static final int item_message_text = 0x7f0c0127;
    public static final int item_message_text_left = 0x7f0c0128;
    public static final int item_setting = 0x7f0c0129;
    public static final int item_seven = 0x7f0c012a;
    public static final int item_sound = 0x7f0c012b;
    public static final int item_sound_manager = 0x7f0c012c;
    public static final int item_sound_step = 0x7f0c012d;
    public static final int item_support_device = 0x7f0c012e;
    public static final int item_take_photo = 0x7f0c012f;
    public static final int item_ui_edit = 0x7f0c0130;
    /**
     * item_ui_edit2 (0x0131) directly follows item_ui_edit (0x0130). The prefix rule places the
     * shorter name first, and the digit '2' sorts before "_new" or any letter that could follow.
     */
    public static final int item_ui_edit2 = 0x7f0c0131;
    public static final int item_upgrade_history = 0x7f0c0132;
    public static final int item_upgrade_notice = 0x7f0c0133;
    /**
     * The jz_ entries occupy 0x0134 to 0x0139. jz_dialog_ names come before jz_layout_ names by
     * 'd' before 'l'.
     */
    public static final int jz_dialog_brightness = 0x7f0c0134;
    public static final int jz_dialog_progress = 0x7f0c0135;
    public static final int jz_dialog_volume = 0x7f0c0136;
    public static final int jz_layout_clarity = 0x7f0c0137;
    public static final int jz_layout_clarity_item = 0x7f0c0138;
    public static final int jz_layout_std = 0x7f0c0139;
    /**
     * The layout_ block starts at 0x013a. Several of its names come in plain and _new pairs, like
     * layout_no_bluetooth and layout_no_bluetooth_new at 0x014a and 0x014b.
     */
    public static final int layout_add_device = 0x7f0c013a;
    public static final int layout_button_add = 0x7f0c013b;
    public static final int layout_device_connect = 0x7f0c013c;
    /**
     * layout_editdialog has four forms, plain, _new, _score and _xq, at 0x013d to 0x0140. Their
     * order comes only from the first differing letter: n, s, x.
     */
    public static final int layout_editdialog = 0x7f0c013d;
    public static final int layout_editdialog_new = 0x7f0c013e;
    public static final int layout_editdialog_score = 0x7f0c013f;
    public static final int layout_editdialog_xq = 0x7f0c0140;
    public static final int layout_empty = 0x7f0c0141;
    public static final int layout_eq_add_button = 0x7f0c0142;
    public static final int layout_eq_titlebar = 0x7f0c0143;
    public static final int layout_facebook_dialog = 0x7f0c0144;
    public static final int layout_listdialog = 0x7f0c0145;
    public static final int layout_listdialog_center = 0x7f0c0146;
    public static final int layout_listdialog_new = 0x7f0c0147;
    public static final int layout_listdialog_xq = 0x7f0c0148;
    public static final int layout_loadingdialog = 0x7f0c0149;
    public static final int layout_no_bluetooth = 0x7f0c014a;
    public static final int layout_no_bluetooth_new = 0x7f0c014b;
    public static final int layout_no_data = 0x7f0c014c;
    public static final int layout_no_device = 0x7f0c014d;
    public static final int layout_no_device_new = 0x7f0c014e;
    public static final int layout_no_eq = 0x7f0c014f;
    public static final int layout_no_eq_new = 0x7f0c0150;
    public static final int layout_no_message = 0x7f0c0151;
    public static final int layout_no_message_new = 0x7f0c0152;
    public static final int layout_no_net = 0x7f0c0153;
    public static final int layout_normaldialog = 0x7f0c0154;
    /**
     * layout_normaldialog_thirdlogin, _tips and _xq follow the plain name at 0x0155 to 0x0157.
     * 'th' sorts before 'ti', and both sort before 'x'.
     */
    public static final int layout_normaldialog_thirdlogin = 0x7f0c0155;
    public static final int layout_normaldialog_tips = 0x7f0c0156;
    public static final int layout_normaldialog_xq = 0x7f0c0157;
    public static final int layout_not_list = 0x7f0c0158;
    public static final int layout_private_dialog = 0x7f0c0159;
    public static final int layout_rating_dialog = 0x7f0c015a;
    public static final int layout_tab = 0x7f0c015b;
    /**
     * layout_ui_mode1 to layout_ui_mode4 take 0x015c to 0x015f. Here the single digit makes the
     * ids rise with the number, but that only lasts while the suffixes stay at one digit. "mode10"
     * would sort between "mode1" and "mode2".
     */
    public static final int layout_ui_mode1 = 0x7f0c015c;
    public static final int layout_ui_mode2 = 0x7f0c015d;
    public static final int layout_ui_mode3 = 0x7f0c015e;
    public static final int layout_ui_mode4 = 0x7f0c015f;
    public static final int layout_update_app = 0x7f0c0160;
    public static final int layout_update_fire = 0x7f0c0161;
    public static final int layout_update_prompter = 0x7f0c0162;
    public static final int list_item_image = 0x7f0c0163;
    public static final int loading_lottie = 0x7f0c0164;
    /**
     * The logcat_ entries run 0x0165 to 0x0169. The activity form sorts first, then item_ entries,
     * then window_ entries.
     */
    public static final int logcat_activity_logcat = 0x7f0c0165;
    public static final int logcat_item_choose = 0x7f0c0166;
    public static final int logcat_item_logcat = 0x7f0c0167;
    public static final int logcat_window_choose = 0x7f0c0168;
    public static final int logcat_window_toast = 0x7f0c0169;
    /**
     * m3_alert_dialog (0x016a) comes before material_chip_input_combo. The character '3' (0x33)
     * sorts below 'a' (0x61), so every m3_ name comes before every ma name.
     */
    public static final int m3_alert_dialog = 0x7f0c016a;
    public static final int m3_alert_dialog_actions = 0x7f0c016b;
    public static final int m3_alert_dialog_title = 0x7f0c016c;
    public static final int m3_auto_complete_simple_item = 0x7f0c016d;
    public static final int m3_side_sheet_dialog = 0x7f0c016e;
    public static final int material_chip_input_combo = 0x7f0c016f;
    public static final int material_clock_display = 0x7f0c0170;
    public static final int material_clock_display_divider = 0x7f0c0171;
    public static final int material_clock_period_toggle = 0x7f0c0172;
    public static final int material_clock_period_toggle_land = 0x7f0c0173;
    public static final int material_clockface_textview = 0x7f0c0174;
    public static final int material_clockface_view = 0x7f0c0175;
    public static final int material_radial_view_group = 0x7f0c0176;
    public static final int material_textinput_timepicker = 0x7f0c0177;
    public static final int material_time_chip = 0x7f0c0178;
    public static final int material_time_input = 0x7f0c0179;
    public static final int material_timepicker = 0x7f0c017a;
    public static final int material_timepicker_dialog = 0x7f0c017b;
    public static final int material_timepicker_textinput_display = 0x7f0c017c;
    /**
     * modal and modal_portrait_inner sit between the material_ and mtrl_ runs. 'o' sorts after 'a'
     * and before 't'.
     */
    public static final int modal = 0x7f0c017d;
    public static final int modal_portrait_inner = 0x7f0c017e;
    /**
     * The mtrl_ run from 0x017f to 0x019e is 32 entries. Within it, mtrl_calendar_day (0x0186)
     * precedes mtrl_calendar_day_of_week by the prefix rule.
     */
    public static final int mtrl_alert_dialog = 0x7f0c017f;
    public static final int mtrl_alert_dialog_actions = 0x7f0c0180;
    public static final int mtrl_alert_dialog_title = 0x7f0c0181;
    public static final int mtrl_alert_select_dialog_item = 0x7f0c0182;
    public static final int mtrl_alert_select_dialog_multichoice = 0x7f0c0183;
    public static final int mtrl_alert_select_dialog_singlechoice = 0x7f0c0184;
    public static final int mtrl_auto_complete_simple_item = 0x7f0c0185;
    public static final int mtrl_calendar_day = 0x7f0c0186;
    public static final int mtrl_calendar_day_of_week = 0x7f0c0187;
    public static final int mtrl_calendar_days_of_week = 0x7f0c0188;
    public static final int mtrl_calendar_horizontal = 0x7f0c0189;
    public static final int mtrl_calendar_month = 0x7f0c018a;
    public static final int mtrl_calendar_month_labeled = 0x7f0c018b;
    public static final int mtrl_calendar_month_navigation = 0x7f0c018c;
    public static final int mtrl_calendar_months = 0x7f0c018d;
    public static final int mtrl_calendar_vertical = 0x7f0c018e;
    public static final int mtrl_calendar_year = 0x7f0c018f;
    public static final int mtrl_layout_snackbar = 0x7f0c0190;
    public static final int mtrl_layout_snackbar_include = 0x7f0c0191;
    public static final int mtrl_navigation_rail_item = 0x7f0c0192;
    public static final int mtrl_picker_actions = 0x7f0c0193;
    public static final int mtrl_picker_dialog = 0x7f0c0194;
    public static final int mtrl_picker_fullscreen = 0x7f0c0195;
    public static final int mtrl_picker_header_dialog = 0x7f0c0196;
    public static final int mtrl_picker_header_fullscreen = 0x7f0c0197;
    public static final int mtrl_picker_header_selection_text = 0x7f0c0198;
    public static final int mtrl_picker_header_title_text = 0x7f0c0199;
    public static final int mtrl_picker_header_toggle = 0x7f0c019a;
    public static final int mtrl_picker_text_input_date = 0x7f0c019b;
    public static final int mtrl_picker_text_input_date_range = 0x7f0c019c;
    public static final int mtrl_search_bar = 0x7f0c019d;
    public static final int mtrl_search_view = 0x7f0c019e;
    /**
     * new_app_widget at 0x019f is the only entry between mtrl_search_view and the notification_
     * run.
     */
    public static final int new_app_widget = 0x7f0c019f;
    /**
     * The notification_ entries run 0x01a0 to 0x01ae.
     * notification_template_big_media_narrow_custom is 0x01a7, one above its plain narrow form.
     */
    public static final int notification_action = 0x7f0c01a0;
    public static final int notification_action_tombstone = 0x7f0c01a1;
    public static final int notification_media_action = 0x7f0c01a2;
    public static final int notification_media_cancel_action = 0x7f0c01a3;
    public static final int notification_template_big_media = 0x7f0c01a4;
    public static final int notification_template_big_media_custom = 0x7f0c01a5;
    public static final int notification_template_big_media_narrow = 0x7f0c01a6;
    public static final int notification_template_big_media_narrow_custom = 0x7f0c01a7;
    public static final int notification_template_custom_big = 0x7f0c01a8;
    public static final int notification_template_icon_group = 0x7f0c01a9;
    public static final int notification_template_lines_media = 0x7f0c01aa;
    public static final int notification_template_media = 0x7f0c01ab;
    public static final int notification_template_media_custom = 0x7f0c01ac;
    public static final int notification_template_part_chronometer = 0x7f0c01ad;
    public static final int notification_template_part_time = 0x7f0c01ae;
    /**
     * The places_autocomplete_ names fill 0x01af to 0x01b6. The _impl_ entries come between
     * _fragment and _prediction by the letters after "places_autocomplete_".
     */
    public static final int places_autocomplete_activity = 0x7f0c01af;
    public static final int places_autocomplete_fragment = 0x7f0c01b0;
    public static final int places_autocomplete_impl_error = 0x7f0c01b1;
    public static final int places_autocomplete_impl_fragment_fullscreen = 0x7f0c01b2;
    public static final int places_autocomplete_impl_fragment_overlay = 0x7f0c01b3;
    public static final int places_autocomplete_impl_powered_by_google = 0x7f0c01b4;
    public static final int places_autocomplete_impl_search_bar = 0x7f0c01b5;
    public static final int places_autocomplete_prediction = 0x7f0c01b6;
    public static final int pop_folder = 0x7f0c01b7;
    public static final int private_dialog_new = 0x7f0c01b8;
    /**
     * The ps_ block, 0x01b9 to 0x01ce, is 22 entries. ps_item_grid_audio, camera, image and video
     * have consecutive ids 0x01c4 to 0x01c7 in letter order.
     */
    public static final int ps_activity_container = 0x7f0c01b9;
    public static final int ps_album_folder_item = 0x7f0c01ba;
    public static final int ps_alert_dialog = 0x7f0c01bb;
    public static final int ps_bottom_nav_bar = 0x7f0c01bc;
    public static final int ps_common_dialog = 0x7f0c01bd;
    public static final int ps_complete_selected_layout = 0x7f0c01be;
    public static final int ps_custom_preview_image = 0x7f0c01bf;
    public static final int ps_dialog_camera_selected = 0x7f0c01c0;
    public static final int ps_empty = 0x7f0c01c1;
    public static final int ps_fragment_preview = 0x7f0c01c2;
    public static final int ps_fragment_selector = 0x7f0c01c3;
    public static final int ps_item_grid_audio = 0x7f0c01c4;
    public static final int ps_item_grid_camera = 0x7f0c01c5;
    public static final int ps_item_grid_image = 0x7f0c01c6;
    public static final int ps_item_grid_video = 0x7f0c01c7;
    public static final int ps_preview_audio = 0x7f0c01c8;
    public static final int ps_preview_gallery_item = 0x7f0c01c9;
    public static final int ps_preview_image = 0x7f0c01ca;
    public static final int ps_preview_video = 0x7f0c01cb;
    public static final int ps_remind_dialog = 0x7f0c01cc;
    public static final int ps_title_bar = 0x7f0c01cd;
    public static final int ps_window_folder = 0x7f0c01ce;
    /**
     * The three select_dialog_ entries take 0x01cf to 0x01d1, with item, multichoice and
     * singlechoice in that order.
     */
    public static final int select_dialog_item_material = 0x7f0c01cf;
    public static final int select_dialog_multichoice_material = 0x7f0c01d0;
    public static final int select_dialog_singlechoice_material = 0x7f0c01d1;
    public static final int speaker_control_widget = 0x7f0c01d2;
    /**
     * srl_classics_footer sorts before srl_classics_header, and both sort before the ssr_ entries
     * because 'r' in "srl" is below 's' in "ssr".
     */
    public static final int srl_classics_footer = 0x7f0c01d3;
    public static final int srl_classics_header = 0x7f0c01d4;
    public static final int ssr_classic_header_footer = 0x7f0c01d5;
    public static final int ssr_classic_header_footer_horizontal = 0x7f0c01d6;
    public static final int support_simple_spinner_dropdown_item = 0x7f0c01d7;
    /**
     * The ucrop_ entries run from 0x01d8 to 0x01e0. ucrop_view comes last of them because 'v' is
     * the highest first letter after "ucrop_".
     */
    public static final int ucrop_activity_multiple = 0x7f0c01d8;
    public static final int ucrop_activity_photobox = 0x7f0c01d9;
    public static final int ucrop_aspect_ratio = 0x7f0c01da;
    public static final int ucrop_controls = 0x7f0c01db;
    public static final int ucrop_fragment_photobox = 0x7f0c01dc;
    public static final int ucrop_gallery_adapter_item = 0x7f0c01dd;
    public static final int ucrop_layout_rotate_wheel = 0x7f0c01de;
    public static final int ucrop_layout_scale_wheel = 0x7f0c01df;
    public static final int ucrop_view = 0x7f0c01e0;
    public static final int utils_toast_view = 0x7f0c01e1;
    /**
     * The last entry is 0x01e2, which is 482 decimal. With the first at index 0, the class holds
     * 483 layout ids, matching the count of declared fields.
     */
    public static final int xw_banner_custom_layout = 0x7f0c01e2;

    /**
     * A private constructor with an empty body blocks instantiation from outside the class, since
     * the constants are only meant for static use.
     */
    private R$layout() {}
}
