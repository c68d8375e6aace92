/*
 * Holds, as public int constants, the numeric identifiers of string resources, one constant per
 * entry, so other code can name a string by a Java identifier instead of a raw number. No method
 * or mutable state exists here; callers read a field and hand the number to an API that resolves
 * it, for example a resource lookup or a TextView text setter taking an int. The values form one
 * gap-free run from 2131886080 to 2131887751, so 1672 constants, each exactly one above the
 * constant declared before it. The run follows declaration order, which is not strictly
 * alphabetical in a few places noted below.
 */
package com.obvomex.tribit;

import androidx.annotation.StringRes;

/**
 * Declared final with a private constructor, so it can neither be subclassed nor instantiated;
 * everything is reached statically as R$string.name. Every field is a static final int initialised
 * with a literal, which makes each one a compile-time constant: javac copies the value into every
 * class that reads it, so a changed number here takes effect in a caller only after that caller is
 * recompiled too.
 */
public final class R$string {

  /**
   * The StringRes annotation covers only the one declaration after it, which is why it is repeated
   * before every field; it lets Android lint flag an int from this class passed where another
   * resource kind is expected, such as a drawable id. This first constant sets the base of the
   * run, 2131886080, and every later value equals this base plus the zero-based position of its
   * declaration.
   */
  @StringRes
  public static final int I_have_read_and_agree = 2131886080;

  /**
   * Sits at position 1, so its value is 2131886080 + 1 = 2131886081. Identifiers are
   * case-sensitive, and the two entries starting with an upper-case letter come before every
   * lower-case one.
   */
  @StringRes
  public static final int Play_pause = 2131886081;

  @StringRes
  public static final int a_little_tired = 2131886082;

  /**
   * Position 3 in the run: 2131886080 + 3 = 2131886083. Subtracting the base from any value gives
   * its position, a quick check that a pasted number really comes from this class and where it
   * falls.
   */
  @StringRes
  public static final int abc_action_bar_home_description = 2131886083;

  @StringRes
  public static final int abc_action_bar_up_description = 2131886084;

  @StringRes
  public static final int abc_action_menu_overflow_description = 2131886085;

  @StringRes
  public static final int abc_action_mode_done = 2131886086;

  @StringRes
  public static final int abc_activity_chooser_view_see_all = 2131886087;

  @StringRes
  public static final int abc_activitychooserview_choose_application = 2131886088;

  @StringRes
  public static final int abc_capital_off = 2131886089;

  @StringRes
  public static final int abc_capital_on = 2131886090;

  @StringRes
  public static final int abc_menu_alt_shortcut_label = 2131886091;

  @StringRes
  public static final int abc_menu_ctrl_shortcut_label = 2131886092;

  @StringRes
  public static final int abc_menu_delete_shortcut_label = 2131886093;

  @StringRes
  public static final int abc_menu_enter_shortcut_label = 2131886094;

  @StringRes
  public static final int abc_menu_function_shortcut_label = 2131886095;

  @StringRes
  public static final int abc_menu_meta_shortcut_label = 2131886096;

  @StringRes
  public static final int abc_menu_shift_shortcut_label = 2131886097;

  @StringRes
  public static final int abc_menu_space_shortcut_label = 2131886098;

  @StringRes
  public static final int abc_menu_sym_shortcut_label = 2131886099;

  @StringRes
  public static final int abc_prepend_shortcut_label = 2131886100;

  @StringRes
  public static final int abc_search_hint = 2131886101;

  @StringRes
  public static final int abc_searchview_description_clear = 2131886102;

  @StringRes
  public static final int abc_searchview_description_query = 2131886103;

  @StringRes
  public static final int abc_searchview_description_search = 2131886104;

  @StringRes
  public static final int abc_searchview_description_submit = 2131886105;

  @StringRes
  public static final int abc_searchview_description_voice = 2131886106;

  @StringRes
  public static final int abc_shareactionprovider_share_with = 2131886107;

  @StringRes
  public static final int abc_shareactionprovider_share_with_application = 2131886108;

  @StringRes
  public static final int abc_toolbar_collapse_description = 2131886109;

  /**
   * Position 30, value 2131886110. The field holds only an identifier; passing it to an API that
   * takes a CharSequence, for instance after String.valueOf, would display the ten digits instead
   * of the resource text.
   */
  @StringRes
  public static final int abnormal_working = 2131886110;

  /**
   * Position 31, value 2131886111. All values are distinct, so any two of these constants can
   * appear as case labels in the same switch without a duplicate-label compile error.
   */
  @StringRes
  public static final int about = 2131886111;

  @StringRes
  public static final int about_telvaza = 2131886112;

  @StringRes
  public static final int access_location = 2131886113;

  @StringRes
  public static final int accessibility_add_button = 2131886114;

  @StringRes
  public static final int accessibility_back_button = 2131886115;

  @StringRes
  public static final int accessibility_banner = 2131886116;

  @StringRes
  public static final int accessibility_button = 2131886117;

  @StringRes
  public static final int accessibility_cancel_button = 2131886118;

  @StringRes
  public static final int accessibility_close_button = 2131886119;

  @StringRes
  public static final int accessibility_collapse = 2131886120;

  @StringRes
  public static final int accessibility_confirm_button = 2131886121;

  @StringRes
  public static final int accessibility_delete_button = 2131886122;

  @StringRes
  public static final int accessibility_device_image = 2131886123;

  @StringRes
  public static final int accessibility_disabled = 2131886124;

  @StringRes
  public static final int accessibility_edit_button = 2131886125;

  @StringRes
  public static final int accessibility_enabled = 2131886126;

  @StringRes
  public static final int accessibility_expand = 2131886127;

  @StringRes
  public static final int accessibility_heading = 2131886128;

  @StringRes
  public static final int accessibility_home_button = 2131886129;

  @StringRes
  public static final int accessibility_icon = 2131886130;

  @StringRes
  public static final int accessibility_image_description = 2131886131;

  @StringRes
  public static final int accessibility_link = 2131886132;

  @StringRes
  public static final int accessibility_list_item = 2131886133;

  @StringRes
  public static final int accessibility_loading = 2131886134;

  @StringRes
  public static final int accessibility_logo = 2131886135;

  @StringRes
  public static final int accessibility_menu_button = 2131886136;

  @StringRes
  public static final int accessibility_more_options = 2131886137;

  @StringRes
  public static final int accessibility_navigation_drawer = 2131886138;

  @StringRes
  public static final int accessibility_next_button = 2131886139;

  @StringRes
  public static final int accessibility_not_selected = 2131886140;

  @StringRes
  public static final int accessibility_pause_button = 2131886141;

  @StringRes
  public static final int accessibility_play_button = 2131886142;

  @StringRes
  public static final int accessibility_previous_button = 2131886143;

  @StringRes
  public static final int accessibility_product_image = 2131886144;

  @StringRes
  public static final int accessibility_profile_image = 2131886145;

  @StringRes
  public static final int accessibility_refresh_button = 2131886146;

  @StringRes
  public static final int accessibility_search_button = 2131886147;

  @StringRes
  public static final int accessibility_selected = 2131886148;

  @StringRes
  public static final int accessibility_settings_button = 2131886149;

  @StringRes
  public static final int accessibility_submit_button = 2131886150;

  @StringRes
  public static final int accessibility_tab = 2131886151;

  /**
   * Position 72, value 2131886152; the next entries follow at 2131886153, 2131886154 and so on
   * with no gaps.
   */
  @StringRes
  public static final int account_cancellation = 2131886152;

  @StringRes
  public static final int account_exists_want_login = 2131886153;

  @StringRes
  public static final int account_help = 2131886154;

  @StringRes
  public static final int account_not_be_restored = 2131886155;

  @StringRes
  public static final int account_scheduled_deleted = 2131886156;

  @StringRes
  public static final int account_security = 2131886157;

  @StringRes
  public static final int acg = 2131886158;

  @StringRes
  public static final int action_start = 2131886159;

  @StringRes
  public static final int action_stop = 2131886160;

  @StringRes
  public static final int activate_voice_assistant = 2131886161;

  @StringRes
  public static final int add = 2131886162;

  @StringRes
  public static final int add_new_devices = 2131886163;

  @StringRes
  public static final int after_complete_operation = 2131886164;

  @StringRes
  public static final int after_exiting = 2131886165;

  @StringRes
  public static final int agree = 2131886166;

  @StringRes
  public static final int agree_to_allow = 2131886167;

  @StringRes
  public static final int agree_to_the = 2131886168;

  @StringRes
  public static final int alert_no_custom_eq = 2131886169;

  @StringRes
  public static final int alert_permissions_message = 2131886170;

  @StringRes
  public static final int alert_permissions_title = 2131886171;

  @StringRes
  public static final int all = 2131886172;

  @StringRes
  public static final int all_notifications = 2131886173;

  @StringRes
  public static final int already_downloaded = 2131886174;

  @StringRes
  public static final int already_set = 2131886175;

  @StringRes
  public static final int alto = 2131886176;

  @StringRes
  public static final int amazon = 2131886177;

  @StringRes
  public static final int ambient_mode = 2131886178;

  @StringRes
  public static final int ambient_sound = 2131886179;

  @StringRes
  public static final int anc = 2131886180;

  @StringRes
  public static final int anc_deep_coustm = 2131886181;

  @StringRes
  public static final int anc_gain_alert_out_of_range_positive_label = 2131886182;

  @StringRes
  public static final int anc_mode = 2131886183;

  @StringRes
  public static final int and = 2131886184;

  @StringRes
  public static final int androidx_startup = 2131886185;

  @StringRes
  public static final int answer_a_call = 2131886186;

  @StringRes
  public static final int antiquity = 2131886187;

  @StringRes
  public static final int app_function_usage_problem = 2131886188;

  /**
   * Position 109, value 2131886189. As a compile-time constant it can also be used in annotation
   * arguments and switch labels, where a value read at run time would not compile.
   */
  @StringRes
  public static final int app_name = 2131886189;

  @StringRes
  public static final int app_notification = 2131886190;

  @StringRes
  public static final int app_widget = 2131886191;

  @StringRes
  public static final int app_widget_description = 2131886192;

  @StringRes
  public static final int appbar_scrolling_view_behavior = 2131886193;

  @StringRes
  public static final int application_version = 2131886194;

  @StringRes
  public static final int apply_mode = 2131886195;

  @StringRes
  public static final int apply_moded = 2131886196;

  @StringRes
  public static final int apply_selected_mode = 2131886197;

  @StringRes
  public static final int appwidget_controler = 2131886198;

  @StringRes
  public static final int appwidget_text = 2131886199;

  /**
   * Position 120, value 2131886200. The camel-case spelling is legal in Java and is kept exactly
   * as written; the field carries only the identifier number, and the text it refers to lives
   * outside this class.
   */
  @StringRes
  public static final int apsLicenseKey = 2131886200;

  @StringRes
  public static final int asr_double = 2131886201;

  @StringRes
  public static final int asr_single = 2131886202;

  @StringRes
  public static final int assistance_contact_us = 2131886203;

  @StringRes
  public static final int assistant_ama = 2131886204;

  @StringRes
  public static final int assistant_gaa = 2131886205;

  @StringRes
  public static final int assistant_none = 2131886206;

  @StringRes
  public static final int assistant_reserved = 2131886207;

  @StringRes
  public static final int assistant_unknown = 2131886208;

  @StringRes
  public static final int attended_courses = 2131886209;

  @StringRes
  public static final int audio = 2131886210;

  @StringRes
  public static final int audio_curation_gain_alert_out_of_range_message = 2131886211;

  @StringRes
  public static final int audio_curation_gain_alert_out_of_range_positive_label = 2131886212;

  @StringRes
  public static final int audio_curation_gain_alert_out_of_range_title = 2131886213;

  @StringRes
  public static final int audio_curation_mode_label = 2131886214;

  @StringRes
  public static final int audio_hear_compensation_scheme = 2131886215;

  @StringRes
  public static final int audio_is_optimized = 2131886216;

  @StringRes
  public static final int audio_loading = 2131886217;

  @StringRes
  public static final int audio_optimization_is_off = 2131886218;

  @StringRes
  public static final int audio_optimization_is_on = 2131886219;

  @StringRes
  public static final int audio_test_completed = 2131886220;

  @StringRes
  public static final int audiobook = 2131886221;

  /**
   * Position 142, value 2131886222; the next declaration breaks the alphabetical sequence yet
   * still takes 2131886223.
   */
  @StringRes
  public static final int audiobook_new = 2131886222;

  /**
   * Position 143, value 2131886223, exactly one above the declaration before it and one below the
   * one after. The numbering follows the order of declaration, not the spelling, so sorting these
   * names alphabetically would not reproduce their values.
   */
  @StringRes
  public static final int telvaza_profile = 2131886223;

  /**
   * Position 144, value 2131886224, which resumes the alphabetical sequence broken by the previous
   * field.
   */
  @StringRes
  public static final int auto_shutdown = 2131886224;

  @StringRes
  public static final int auto_shutdown_condition_description = 2131886225;

  @StringRes
  public static final int auto_shutdown_condition_title = 2131886226;

  @StringRes
  public static final int auto_sleep = 2131886227;

  @StringRes
  public static final int auto_sleep_shut_down = 2131886228;

  @StringRes
  public static final int back_to_start_page = 2131886229;

  @StringRes
  public static final int back_to_tribit = 2131886230;

  @StringRes
  public static final int ballad = 2131886231;

  @StringRes
  public static final int bass = 2131886232;

  @StringRes
  public static final int bass_and_treble = 2131886233;

  @StringRes
  public static final int battery_charge = 2131886234;

  @StringRes
  public static final int battery_less_charge = 2131886235;

  @StringRes
  public static final int battery_less_charge_phone = 2131886236;

  @StringRes
  public static final int battery_level = 2131886237;

  @StringRes
  public static final int better_use = 2131886238;

  @StringRes
  public static final int bind = 2131886239;

  @StringRes
  public static final int binding_email = 2131886240;

  @StringRes
  public static final int binding_prompt = 2131886241;

  @StringRes
  public static final int birthday = 2131886242;

  @StringRes
  public static final int blast_trad = 2131886243;

  @StringRes
  public static final int blues = 2131886244;

  @StringRes
  public static final int bluetooth_address = 2131886245;

  @StringRes
  public static final int bluetooth_disconnected = 2131886246;

  @StringRes
  public static final int bluetooth_first = 2131886247;

  @StringRes
  public static final int bluetooth_not_enabled = 2131886248;

  @StringRes
  public static final int bluetooth_off = 2131886249;

  @StringRes
  public static final int bluetooth_off_alerttext = 2131886250;

  @StringRes
  public static final int bluetooth_pairing_info = 2131886251;

  @StringRes
  public static final int bluetooth_pairing_prompt = 2131886252;

  @StringRes
  public static final int book = 2131886253;

  @StringRes
  public static final int bottom_sheet_behavior = 2131886254;

  @StringRes
  public static final int bottomsheet_action_collapse = 2131886255;

  @StringRes
  public static final int bottomsheet_action_expand = 2131886256;

  @StringRes
  public static final int bottomsheet_action_expand_halfway = 2131886257;

  @StringRes
  public static final int bottomsheet_drag_handle_clicked = 2131886258;

  @StringRes
  public static final int bottomsheet_drag_handle_content_description = 2131886259;

  @StringRes
  public static final int bound_email = 2131886260;

  @StringRes
  public static final int brand = 2131886261;

  @StringRes
  public static final int breakpoint_error = 2131886262;

  @StringRes
  public static final int briefly_explain = 2131886263;

  @StringRes
  public static final int brightness_settings = 2131886264;

  @StringRes
  public static final int brvah_load_complete = 2131886265;

  @StringRes
  public static final int brvah_load_end = 2131886266;

  @StringRes
  public static final int brvah_load_failed = 2131886267;

  @StringRes
  public static final int brvah_loading = 2131886268;

  @StringRes
  public static final int button_abort = 2131886269;

  @StringRes
  public static final int button_allow = 2131886270;

  @StringRes
  public static final int button_cancel = 2131886271;

  @StringRes
  public static final int button_change = 2131886272;

  @StringRes
  public static final int button_confirm = 2131886273;

  @StringRes
  public static final int button_confirm_restore_the_eq = 2131886274;

  @StringRes
  public static final int button_customization = 2131886275;

  @StringRes
  public static final int button_customize_on_this_basis = 2131886276;

  @StringRes
  public static final int button_dismiss = 2131886277;

  @StringRes
  public static final int button_done = 2131886278;

  @StringRes
  public static final int button_edit_the_eq_name = 2131886279;

  @StringRes
  public static final int button_enable = 2131886280;

  @StringRes
  public static final int button_finished_setting_eq_list = 2131886281;

  @StringRes
  public static final int button_ok = 2131886282;

  @StringRes
  public static final int button_only_modify_the_current_eq = 2131886283;

  @StringRes
  public static final int button_reconnect = 2131886284;

  @StringRes
  public static final int button_select = 2131886285;

  @StringRes
  public static final int button_set_up_new_eq = 2131886286;

  @StringRes
  public static final int button_set_up_the_eq_name_later = 2131886287;

  @StringRes
  public static final int button_share = 2131886288;

  @StringRes
  public static final int button_start = 2131886289;

  @StringRes
  public static final int cache_cleared = 2131886290;

  @StringRes
  public static final int call_notification_answer_action = 2131886291;

  @StringRes
  public static final int call_notification_answer_video_action = 2131886292;

  @StringRes
  public static final int call_notification_decline_action = 2131886293;

  @StringRes
  public static final int call_notification_hang_up_action = 2131886294;

  @StringRes
  public static final int call_notification_incoming_text = 2131886295;

  @StringRes
  public static final int call_notification_ongoing_text = 2131886296;

  @StringRes
  public static final int call_notification_screening_text = 2131886297;

  @StringRes
  public static final int can_not_connect = 2131886298;

  @StringRes
  public static final int can_not_find = 2131886299;

  @StringRes
  public static final int cancel = 2131886300;

  @StringRes
  public static final int cancel_account = 2131886301;

  @StringRes
  public static final int cancel_scheduled_account_active = 2131886302;

  @StringRes
  public static final int cancel_sleep_mode = 2131886303;

  @StringRes
  public static final int cancel_update = 2131886304;

  @StringRes
  public static final int cancel_upgrading = 2131886305;

  @StringRes
  public static final int cancelled_bound_mailbox = 2131886306;

  @StringRes
  public static final int cancelled_cancel_deletion = 2131886307;

  @StringRes
  public static final int cancelled_restore_account_retrieved = 2131886308;

  @StringRes
  public static final int cancelled_unbound_again = 2131886309;

  @StringRes
  public static final int card_content_descriptor = 2131886310;

  @StringRes
  public static final int chang_password = 2131886311;

  @StringRes
  public static final int character_counter_content_description = 2131886312;

  @StringRes
  public static final int character_counter_overflowed_content_description = 2131886313;

  @StringRes
  public static final int character_counter_pattern = 2131886314;

  @StringRes
  public static final int charge = 2131886315;

  @StringRes
  public static final int charging = 2131886316;

  @StringRes
  public static final int check = 2131886317;

  @StringRes
  public static final int check_devices_supported = 2131886318;

  @StringRes
  public static final int check_for_updates = 2131886319;

  @StringRes
  public static final int checking = 2131886320;

  @StringRes
  public static final int choose_album = 2131886321;

  @StringRes
  public static final int choose_cancel_restore_account = 2131886322;

  @StringRes
  public static final int choose_color = 2131886323;

  @StringRes
  public static final int choose_device_with_issues = 2131886324;

  @StringRes
  public static final int choose_preferred_sound = 2131886325;

  @StringRes
  public static final int choose_the_device_with_problems = 2131886326;

  @StringRes
  public static final int classical = 2131886327;

  @StringRes
  public static final int classical_25 = 2131886328;

  @StringRes
  public static final int classical_51 = 2131886329;

  @StringRes
  public static final int classical_new = 2131886330;

  @StringRes
  public static final int cleaning_up_redundant_accounts = 2131886331;

  @StringRes
  public static final int clear = 2131886332;

  @StringRes
  public static final int clear_cache = 2131886333;

  @StringRes
  public static final int clear_cache_tips = 2131886334;

  @StringRes
  public static final int clear_connection_reconnect = 2131886335;

  @StringRes
  public static final int clear_text_end_icon_content_description = 2131886336;

  @StringRes
  public static final int clearing = 2131886337;

  @StringRes
  public static final int click_add = 2131886338;

  @StringRes
  public static final int click_add_button_discover = 2131886339;

  @StringRes
  public static final int click_add_button_discover_speaker = 2131886340;

  @StringRes
  public static final int click_code_sent_email = 2131886341;

  @StringRes
  public static final int click_continue_disconnect = 2131886342;

  @StringRes
  public static final int click_on = 2131886343;

  @StringRes
  public static final int click_orange_enter_list = 2131886344;

  @StringRes
  public static final int click_photo_view_help = 2131886345;

  @StringRes
  public static final int click_send_email = 2131886346;

  @StringRes
  public static final int click_to_restart = 2131886347;

  @StringRes
  public static final int click_to_set = 2131886348;

  @StringRes
  public static final int click_to_set_nickname = 2131886349;

  @StringRes
  public static final int click_view_help_info = 2131886350;

  @StringRes
  public static final int clock = 2131886351;

  @StringRes
  public static final int close_drawer = 2131886352;

  @StringRes
  public static final int close_sheet = 2131886353;

  @StringRes
  public static final int closed = 2131886354;

  @StringRes
  public static final int code_sent_bound_account = 2131886355;

  @StringRes
  public static final int color = 2131886356;

  /**
   * Position 277, value 2131886357. Although the name reads like a configuration key, the field is
   * only the resource identifier; code wanting the text must resolve it through resources.
   */
  @StringRes
  public static final int com_google_firebase_crashlytics_mapping_file_id = 2131886357;

  @StringRes
  public static final int comfortable_preparation = 2131886358;

  @StringRes
  public static final int comment_before_submitting = 2131886359;

  @StringRes
  public static final int comment_tribit = 2131886360;

  @StringRes
  public static final int common_google_play_services_enable_button = 2131886361;

  @StringRes
  public static final int common_google_play_services_enable_text = 2131886362;

  @StringRes
  public static final int common_google_play_services_enable_title = 2131886363;

  @StringRes
  public static final int common_google_play_services_install_button = 2131886364;

  @StringRes
  public static final int common_google_play_services_install_text = 2131886365;

  @StringRes
  public static final int common_google_play_services_install_title = 2131886366;

  @StringRes
  public static final int common_google_play_services_notification_channel_name = 2131886367;

  @StringRes
  public static final int common_google_play_services_notification_ticker = 2131886368;

  @StringRes
  public static final int common_google_play_services_unknown_issue = 2131886369;

  @StringRes
  public static final int common_google_play_services_unsupported_text = 2131886370;

  @StringRes
  public static final int common_google_play_services_update_button = 2131886371;

  @StringRes
  public static final int common_google_play_services_update_text = 2131886372;

  @StringRes
  public static final int common_google_play_services_update_title = 2131886373;

  @StringRes
  public static final int common_google_play_services_updating_text = 2131886374;

  @StringRes
  public static final int common_google_play_services_wear_update_text = 2131886375;

  @StringRes
  public static final int common_open_on_phone = 2131886376;

  /**
   * Opens a contiguous block of 94 constants sharing one prefix, at positions 297 through 390, so
   * values 2131886377 through 2131886470. A new entry placed inside such a block would shift the
   * number of every constant declared after it.
   */
  @StringRes
  public static final int common_permission_access_media_location_information = 2131886377;

  @StringRes
  public static final int common_permission_access_media_location_information_description = 2131886378;

  @StringRes
  public static final int common_permission_accessibility_service = 2131886379;

  @StringRes
  public static final int common_permission_accessibility_service_description = 2131886380;

  @StringRes
  public static final int common_permission_activity_recognition_api29 = 2131886381;

  @StringRes
  public static final int common_permission_activity_recognition_api30 = 2131886382;

  @StringRes
  public static final int common_permission_activity_recognition_description = 2131886383;

  @StringRes
  public static final int common_permission_alarms_reminders = 2131886384;

  @StringRes
  public static final int common_permission_alarms_reminders_description = 2131886385;

  @StringRes
  public static final int common_permission_alert = 2131886386;

  @StringRes
  public static final int common_permission_all_file_access = 2131886387;

  @StringRes
  public static final int common_permission_all_file_access_description = 2131886388;

  @StringRes
  public static final int common_permission_allow_all_option = 2131886389;

  @StringRes
  public static final int common_permission_allow_all_the_time_option = 2131886390;

  @StringRes
  public static final int common_permission_allow_notifications = 2131886391;

  @StringRes
  public static final int common_permission_allow_notifications_access = 2131886392;

  @StringRes
  public static final int common_permission_allow_notifications_access_description = 2131886393;

  @StringRes
  public static final int common_permission_allow_notifications_description = 2131886394;

  @StringRes
  public static final int common_permission_and = 2131886395;

  @StringRes
  public static final int common_permission_apps_with_usage_access = 2131886396;

  @StringRes
  public static final int common_permission_apps_with_usage_access_description = 2131886397;

  @StringRes
  public static final int common_permission_body_sensors = 2131886398;

  @StringRes
  public static final int common_permission_body_sensors_background = 2131886399;

  @StringRes
  public static final int common_permission_body_sensors_background_description = 2131886400;

  @StringRes
  public static final int common_permission_body_sensors_description = 2131886401;

  @StringRes
  public static final int common_permission_calendar = 2131886402;

  @StringRes
  public static final int common_permission_calendar_description = 2131886403;

  @StringRes
  public static final int common_permission_call_logs = 2131886404;

  @StringRes
  public static final int common_permission_call_logs_description = 2131886405;

  @StringRes
  public static final int common_permission_camera = 2131886406;

  @StringRes
  public static final int common_permission_camera_description = 2131886407;

  @StringRes
  public static final int common_permission_colon = 2131886408;

  @StringRes
  public static final int common_permission_comma = 2131886409;

  @StringRes
  public static final int common_permission_contacts = 2131886410;

  @StringRes
  public static final int common_permission_contacts_description = 2131886411;

  @StringRes
  public static final int common_permission_description_title = 2131886412;

  @StringRes
  public static final int common_permission_device_admin = 2131886413;

  @StringRes
  public static final int common_permission_device_admin_description = 2131886414;

  @StringRes
  public static final int common_permission_display_over_other_apps = 2131886415;

  @StringRes
  public static final int common_permission_display_over_other_apps_description = 2131886416;

  @StringRes
  public static final int common_permission_do_not_disturb_access = 2131886417;

  @StringRes
  public static final int common_permission_do_not_disturb_access_description = 2131886418;

  @StringRes
  public static final int common_permission_fail_assign_hint_1 = 2131886419;

  @StringRes
  public static final int common_permission_fail_assign_hint_2 = 2131886420;

  @StringRes
  public static final int common_permission_fail_hint_1 = 2131886421;

  @StringRes
  public static final int common_permission_fail_hint_2 = 2131886422;

  @StringRes
  public static final int common_permission_fail_hint_3 = 2131886423;

  @StringRes
  public static final int common_permission_full_screen_notifications = 2131886424;

  @StringRes
  public static final int common_permission_full_screen_notifications_description = 2131886425;

  @StringRes
  public static final int common_permission_get_installed_apps = 2131886426;

  @StringRes
  public static final int common_permission_get_installed_apps_description = 2131886427;

  @StringRes
  public static final int common_permission_go_to_authorization = 2131886428;

  @StringRes
  public static final int common_permission_health_data = 2131886429;

  @StringRes
  public static final int common_permission_health_data_background = 2131886430;

  @StringRes
  public static final int common_permission_health_data_background_description = 2131886431;

  @StringRes
  public static final int common_permission_health_data_background_option = 2131886432;

  @StringRes
  public static final int common_permission_health_data_description = 2131886433;

  @StringRes
  public static final int common_permission_health_data_past = 2131886434;

  @StringRes
  public static final int common_permission_health_data_past_description = 2131886435;

  @StringRes
  public static final int common_permission_health_data_past_option = 2131886436;

  @StringRes
  public static final int common_permission_ignore_battery_optimize = 2131886437;

  @StringRes
  public static final int common_permission_ignore_battery_optimize_description = 2131886438;

  @StringRes
  public static final int common_permission_image_and_video = 2131886439;

  @StringRes
  public static final int common_permission_image_and_video_description = 2131886440;

  @StringRes
  public static final int common_permission_install_unknown_apps = 2131886441;

  @StringRes
  public static final int common_permission_install_unknown_apps_description = 2131886442;

  @StringRes
  public static final int common_permission_location = 2131886443;

  @StringRes
  public static final int common_permission_location_background = 2131886444;

  @StringRes
  public static final int common_permission_location_background_description = 2131886445;

  @StringRes
  public static final int common_permission_location_description = 2131886446;

  @StringRes
  public static final int common_permission_location_fine = 2131886447;

  @StringRes
  public static final int common_permission_location_fine_option = 2131886448;

  @StringRes
  public static final int common_permission_microphone = 2131886449;

  @StringRes
  public static final int common_permission_microphone_description = 2131886450;

  @StringRes
  public static final int common_permission_modify_system_settings = 2131886451;

  @StringRes
  public static final int common_permission_modify_system_settings_description = 2131886452;

  @StringRes
  public static final int common_permission_music_and_audio = 2131886453;

  @StringRes
  public static final int common_permission_music_and_audio_description = 2131886454;

  @StringRes
  public static final int common_permission_nearby_devices = 2131886455;

  @StringRes
  public static final int common_permission_nearby_devices_description = 2131886456;

  @StringRes
  public static final int common_permission_phone = 2131886457;

  @StringRes
  public static final int common_permission_phone_description = 2131886458;

  @StringRes
  public static final int common_permission_picture_in_picture = 2131886459;

  @StringRes
  public static final int common_permission_picture_in_picture_description = 2131886460;

  @StringRes
  public static final int common_permission_post_notifications = 2131886461;

  @StringRes
  public static final int common_permission_post_notifications_description = 2131886462;

  @StringRes
  public static final int common_permission_sms = 2131886463;

  @StringRes
  public static final int common_permission_sms_description = 2131886464;

  @StringRes
  public static final int common_permission_storage = 2131886465;

  @StringRes
  public static final int common_permission_storage_description = 2131886466;

  @StringRes
  public static final int common_permission_unknown = 2131886467;

  @StringRes
  public static final int common_permission_unknown_description = 2131886468;

  @StringRes
  public static final int common_permission_vpn = 2131886469;

  /**
   * Last of the 94-entry prefixed block at position 390, value 2131886470; the two constants after
   * it, at 2131886471 and 2131886472, begin a different prefix.
   */
  @StringRes
  public static final int common_permission_vpn_description = 2131886470;

  @StringRes
  public static final int common_problem = 2131886471;

  @StringRes
  public static final int common_signin_button_text = 2131886472;

  @StringRes
  public static final int common_signin_button_text_long = 2131886473;

  @StringRes
  public static final int compact = 2131886474;

  @StringRes
  public static final int complete_information = 2131886475;

  @StringRes
  public static final int conect_sevice = 2131886476;

  @StringRes
  public static final int confirm = 2131886477;

  @StringRes
  public static final int confirm_deletion = 2131886478;

  @StringRes
  public static final int confirm_reset = 2131886479;

  @StringRes
  public static final int confirm_the_password = 2131886480;

  @StringRes
  public static final int connect_failed = 2131886481;

  @StringRes
  public static final int connect_reconnect_try = 2131886482;

  @StringRes
  public static final int connect_to = 2131886483;

  @StringRes
  public static final int connect_two_device = 2131886484;

  @StringRes
  public static final int connected = 2131886485;

  @StringRes
  public static final int connecting = 2131886486;

  @StringRes
  public static final int connecting_device = 2131886487;

  @StringRes
  public static final int connection_fail = 2131886488;

  @StringRes
  public static final int connection_fail_device_not_compatible = 2131886489;

  @StringRes
  public static final int connection_fail_device_not_found = 2131886490;

  @StringRes
  public static final int connection_fail_failed = 2131886491;

  @StringRes
  public static final int connection_fail_lost = 2131886492;

  @StringRes
  public static final int connection_fail_no_bluetooth = 2131886493;

  @StringRes
  public static final int connection_fail_time_out = 2131886494;

  @StringRes
  public static final int connection_fail_transport_not_found = 2131886495;

  @StringRes
  public static final int connection_failed = 2131886496;

  @StringRes
  public static final int connection_help = 2131886497;

  @StringRes
  public static final int connection_reason = 2131886498;

  @StringRes
  public static final int connection_situation = 2131886499;

  @StringRes
  public static final int connection_state = 2131886500;

  @StringRes
  public static final int connection_status = 2131886501;

  @StringRes
  public static final int consume_kcals = 2131886502;

  /**
   * Starts a block of 31 constants sharing one prefix, positions 423 through 453, values
   * 2131886503 through 2131886533.
   */
  @StringRes
  public static final int cont_desc_audio_curation_media_next = 2131886503;

  @StringRes
  public static final int cont_desc_audio_curation_media_pause = 2131886504;

  @StringRes
  public static final int cont_desc_audio_curation_media_play = 2131886505;

  @StringRes
  public static final int cont_desc_audio_curation_media_previous = 2131886506;

  @StringRes
  public static final int cont_desc_audio_curation_media_volume_down = 2131886507;

  @StringRes
  public static final int cont_desc_audio_curation_media_volume_up = 2131886508;

  @StringRes
  public static final int cont_desc_connection_done = 2131886509;

  @StringRes
  public static final int cont_desc_connection_error = 2131886510;

  @StringRes
  public static final int cont_desc_connection_state = 2131886511;

  @StringRes
  public static final int cont_desc_discovery_device = 2131886512;

  @StringRes
  public static final int cont_desc_discovery_refresh = 2131886513;

  @StringRes
  public static final int cont_desc_information_address = 2131886514;

  @StringRes
  public static final int cont_desc_information_application_version = 2131886515;

  @StringRes
  public static final int cont_desc_information_gaia_version = 2131886516;

  @StringRes
  public static final int cont_desc_information_image_earbuds = 2131886517;

  @StringRes
  public static final int cont_desc_information_image_headphones = 2131886518;

  @StringRes
  public static final int cont_desc_information_is_charging = 2131886519;

  @StringRes
  public static final int cont_desc_information_name = 2131886520;

  @StringRes
  public static final int cont_desc_information_screen = 2131886521;

  @StringRes
  public static final int cont_desc_information_serial_number = 2131886522;

  @StringRes
  public static final int cont_desc_information_serial_number_left = 2131886523;

  @StringRes
  public static final int cont_desc_information_serial_number_right = 2131886524;

  @StringRes
  public static final int cont_desc_information_state = 2131886525;

  @StringRes
  public static final int cont_desc_information_variant_name = 2131886526;

  @StringRes
  public static final int cont_desc_menu_info = 2131886527;

  @StringRes
  public static final int cont_desc_menu_settings = 2131886528;

  @StringRes
  public static final int cont_desc_message = 2131886529;

  @StringRes
  public static final int cont_desc_not_paired = 2131886530;

  @StringRes
  public static final int cont_desc_paired = 2131886531;

  @StringRes
  public static final int cont_desc_progress = 2131886532;

  /**
   * Closes the 31-entry block at position 453, value 2131886533; 1367 - 1277 = 90 source lines at
   * three lines per entry gives the 30 steps after the first.
   */
  @StringRes
  public static final int cont_desc_progress_step = 2131886533;

  @StringRes
  public static final int contact_email = 2131886534;

  @StringRes
  public static final int continue_a = 2131886535;

  @StringRes
  public static final int continue_add = 2131886536;

  @StringRes
  public static final int continue_to_delete = 2131886537;

  @StringRes
  public static final int continue_to_register = 2131886538;

  @StringRes
  public static final int continue_using_tribit = 2131886539;

  @StringRes
  public static final int copy_toast_msg = 2131886540;

  @StringRes
  public static final int country = 2131886541;

  @StringRes
  public static final int course_not_exist = 2131886542;

  @StringRes
  public static final int create_new_custom = 2131886543;

  @StringRes
  public static final int create_your_sound_effects = 2131886544;

  @StringRes
  public static final int current_color = 2131886545;

  @StringRes
  public static final int current_light = 2131886546;

  @StringRes
  public static final int current_light_mode = 2131886547;

  @StringRes
  public static final int currently_latest_firmware = 2131886548;

  @StringRes
  public static final int currently_latest_version = 2131886549;

  @StringRes
  public static final int custom_color = 2131886550;

  @StringRes
  public static final int custom_color_title = 2131886551;

  @StringRes
  public static final int custom_effect = 2131886552;

  @StringRes
  public static final int custom_name = 2131886553;

  @StringRes
  public static final int customize = 2131886554;

  @StringRes
  public static final int customized = 2131886555;

  @StringRes
  public static final int dance = 2131886556;

  @StringRes
  public static final int defalut_new = 2131886557;

  @StringRes
  public static final int default_error_message = 2131886558;

  @StringRes
  public static final int default_filedownloader_notification_content = 2131886559;

  @StringRes
  public static final int default_filedownloader_notification_title = 2131886560;

  /**
   * Position 481, value 2131886561. This int is the identifier of a string resource, not the text
   * of a channel id; code needing that text has to look it up through resources first.
   */
  @StringRes
  public static final int default_notification_channel_id = 2131886561;

  @StringRes
  public static final int default_popup_window_title = 2131886562;

  @StringRes
  public static final int default_sound_effect = 2131886563;

  @StringRes
  public static final int default_web_client_id = 2131886564;

  @StringRes
  public static final int define_roundedimageview = 2131886565;

  @StringRes
  public static final int delete = 2131886566;

  @StringRes
  public static final int delete_account = 2131886567;

  @StringRes
  public static final int delete_device = 2131886568;

  @StringRes
  public static final int delete_forever_backup = 2131886569;

  @StringRes
  public static final int delete_the_device = 2131886570;

  @StringRes
  public static final int describe_issue_briefly = 2131886571;

  @StringRes
  public static final int describe_problem_detail_resolve = 2131886572;

  @StringRes
  public static final int describe_scene_when_occurs = 2131886573;

  @StringRes
  public static final int describe_the_device = 2131886574;

  @StringRes
  public static final int describe_the_issue = 2131886575;

  @StringRes
  public static final int describe_the_scene = 2131886576;

  @StringRes
  public static final int describe_what_did = 2131886577;

  @StringRes
  public static final int describe_you_did = 2131886578;

  @StringRes
  public static final int deselect_all = 2131886579;

  @StringRes
  public static final int details = 2131886580;

  @StringRes
  public static final int device_abnormally = 2131886581;

  @StringRes
  public static final int device_disconnected = 2131886582;

  @StringRes
  public static final int device_error_tips = 2131886583;

  @StringRes
  public static final int device_info = 2131886584;

  @StringRes
  public static final int device_name = 2131886585;

  @StringRes
  public static final int device_not_listed = 2131886586;

  @StringRes
  public static final int device_paired = 2131886587;

  @StringRes
  public static final int device_reconnected = 2131886588;

  @StringRes
  public static final int device_search_wait = 2131886589;

  @StringRes
  public static final int device_searching = 2131886590;

  @StringRes
  public static final int device_setting = 2131886591;

  @StringRes
  public static final int device_shutdown_toast = 2131886592;

  @StringRes
  public static final int devices_supported = 2131886593;

  /**
   * Starts a block of 27 constants sharing one prefix, positions 514 through 540, values
   * 2131886594 through 2131886620.
   */
  @StringRes
  public static final int dfu_action_abort = 2131886594;

  @StringRes
  public static final int dfu_channel_description = 2131886595;

  @StringRes
  public static final int dfu_channel_name = 2131886596;

  @StringRes
  public static final int dfu_status_aborted = 2131886597;

  @StringRes
  public static final int dfu_status_aborted_msg = 2131886598;

  @StringRes
  public static final int dfu_status_aborting = 2131886599;

  @StringRes
  public static final int dfu_status_completed = 2131886600;

  @StringRes
  public static final int dfu_status_completed_msg = 2131886601;

  @StringRes
  public static final int dfu_status_connecting = 2131886602;

  @StringRes
  public static final int dfu_status_connecting_msg = 2131886603;

  @StringRes
  public static final int dfu_status_disconnecting = 2131886604;

  @StringRes
  public static final int dfu_status_disconnecting_msg = 2131886605;

  @StringRes
  public static final int dfu_status_error = 2131886606;

  @StringRes
  public static final int dfu_status_error_msg = 2131886607;

  @StringRes
  public static final int dfu_status_foreground_content = 2131886608;

  @StringRes
  public static final int dfu_status_foreground_title = 2131886609;

  @StringRes
  public static final int dfu_status_initializing = 2131886610;

  @StringRes
  public static final int dfu_status_starting = 2131886611;

  @StringRes
  public static final int dfu_status_starting_msg = 2131886612;

  @StringRes
  public static final int dfu_status_switching_to_dfu = 2131886613;

  @StringRes
  public static final int dfu_status_switching_to_dfu_msg = 2131886614;

  @StringRes
  public static final int dfu_status_uploading = 2131886615;

  @StringRes
  public static final int dfu_status_uploading_msg = 2131886616;

  @StringRes
  public static final int dfu_status_uploading_part = 2131886617;

  @StringRes
  public static final int dfu_status_validating = 2131886618;

  @StringRes
  public static final int dfu_status_validating_msg = 2131886619;

  /**
   * Ends the 27-entry block at position 540, value 2131886620.
   */
  @StringRes
  public static final int dfu_unknown_name = 2131886620;

  @StringRes
  public static final int dialog_bind_google = 2131886621;

  @StringRes
  public static final int diconnect_first = 2131886622;

  @StringRes
  public static final int disagree = 2131886623;

  @StringRes
  public static final int discard_editing = 2131886624;

  @StringRes
  public static final int disconnect_with_other_device = 2131886625;

  @StringRes
  public static final int disconnected = 2131886626;

  @StringRes
  public static final int disconnecting = 2131886627;

  @StringRes
  public static final int discovery_failed = 2131886628;

  @StringRes
  public static final int discovery_failed_no_bluetooth = 2131886629;

  @StringRes
  public static final int discovery_failed_no_location = 2131886630;

  @StringRes
  public static final int discovery_failed_no_permission = 2131886631;

  @StringRes
  public static final int discovery_list_empty_in_progress_message = 2131886632;

  @StringRes
  public static final int discovery_list_empty_in_progress_title = 2131886633;

  @StringRes
  public static final int discovery_list_empty_message = 2131886634;

  @StringRes
  public static final int discovery_list_empty_title = 2131886635;

  @StringRes
  public static final int display_switch_light_mode = 2131886636;

  @StringRes
  public static final int display_switch_light_mode_11 = 2131886637;

  @StringRes
  public static final int diverge = 2131886638;

  @StringRes
  public static final int do_not_register = 2131886639;

  @StringRes
  public static final int do_you_hear_audio = 2131886640;

  @StringRes
  public static final int dog_tired = 2131886641;

  @StringRes
  public static final int double_click = 2131886642;

  @StringRes
  public static final int download_failed = 2131886643;

  @StringRes
  public static final int download_successed = 2131886644;

  @StringRes
  public static final int downloading = 2131886645;

  @StringRes
  public static final int dropdown_menu = 2131886646;

  @StringRes
  public static final int earbuds = 2131886647;

  @StringRes
  public static final int edit = 2131886648;

  @StringRes
  public static final int edit_device_name = 2131886649;

  @StringRes
  public static final int edit_preferred_sound = 2131886650;

  @StringRes
  public static final int eg_25_airport = 2131886651;

  @StringRes
  public static final int eg_macbook = 2131886652;

  @StringRes
  public static final int eg_use_custom_mode = 2131886653;

  @StringRes
  public static final int electronic = 2131886654;

  @StringRes
  public static final int email = 2131886655;

  @StringRes
  public static final int email_address = 2131886656;

  @StringRes
  public static final int email_bound_other_account = 2131886657;

  @StringRes
  public static final int email_password_error = 2131886658;

  @StringRes
  public static final int email_verification = 2131886659;

  @StringRes
  public static final int enable_bluetooth = 2131886660;

  @StringRes
  public static final int enable_location = 2131886661;

  @StringRes
  public static final int enable_location_access = 2131886662;

  @StringRes
  public static final int enable_location_scan = 2131886663;

  @StringRes
  public static final int enable_permissions = 2131886664;

  @StringRes
  public static final int enable_permissions_bottom = 2131886665;

  @StringRes
  public static final int enable_permissions_content = 2131886666;

  @StringRes
  public static final int enable_permissions_scan = 2131886667;

  @StringRes
  public static final int enable_permissions_system = 2131886668;

  @StringRes
  public static final int enable_permissions_title = 2131886669;

  @StringRes
  public static final int enhanced_bass = 2131886670;

  @StringRes
  public static final int enhanced_transparent = 2131886671;

  @StringRes
  public static final int ensure_connection_tips = 2131886672;

  @StringRes
  public static final int enter_account = 2131886673;

  @StringRes
  public static final int enter_account_password = 2131886674;

  @StringRes
  public static final int enter_code_check = 2131886675;

  @StringRes
  public static final int enter_correct_email = 2131886676;

  @StringRes
  public static final int enter_customized_color = 2131886677;

  @StringRes
  public static final int enter_customized_name = 2131886678;

  @StringRes
  public static final int enter_device_name = 2131886679;

  @StringRes
  public static final int enter_email = 2131886680;

  @StringRes
  public static final int enter_height = 2131886681;

  @StringRes
  public static final int enter_information = 2131886682;

  @StringRes
  public static final int enter_model_support_plan = 2131886683;

  @StringRes
  public static final int enter_name_model = 2131886684;

  @StringRes
  public static final int enter_new_password = 2131886685;

  @StringRes
  public static final int enter_order_id = 2131886686;

  @StringRes
  public static final int enter_password = 2131886687;

  @StringRes
  public static final int enter_security_code = 2131886688;

  @StringRes
  public static final int enter_the_nickname = 2131886689;

  @StringRes
  public static final int enter_the_password = 2131886690;

  @StringRes
  public static final int enter_username = 2131886691;

  @StringRes
  public static final int enter_weight = 2131886692;

  @StringRes
  public static final int eq_button = 2131886693;

  @StringRes
  public static final int eq_button_after = 2131886694;

  @StringRes
  public static final int eq_button_has_added = 2131886695;

  @StringRes
  public static final int eq_button_info = 2131886696;

  @StringRes
  public static final int eq_button_info_new = 2131886697;

  @StringRes
  public static final int eq_button_need_three = 2131886698;

  @StringRes
  public static final int eq_button_reset_info = 2131886699;

  @StringRes
  public static final int eq_button_reset_info_30 = 2131886700;

  @StringRes
  public static final int eq_button_setting = 2131886701;

  @StringRes
  public static final int eq_button_three = 2131886702;

  @StringRes
  public static final int eq_button_title = 2131886703;

  @StringRes
  public static final int eq_select = 2131886704;

  @StringRes
  public static final int eq_switch = 2131886705;

  @StringRes
  public static final int equilizer = 2131886706;

  @StringRes
  public static final int error_a11y_label = 2131886707;

  @StringRes
  public static final int error_icon_content_description = 2131886708;

  @StringRes
  public static final int exceed_retrieved = 2131886709;

  @StringRes
  public static final int exit = 2131886710;

  @StringRes
  public static final int exo_download_completed = 2131886711;

  @StringRes
  public static final int exo_download_description = 2131886712;

  @StringRes
  public static final int exo_download_downloading = 2131886713;

  @StringRes
  public static final int exo_download_failed = 2131886714;

  @StringRes
  public static final int exo_download_notification_channel_name = 2131886715;

  @StringRes
  public static final int exo_download_paused = 2131886716;

  @StringRes
  public static final int exo_download_paused_for_network = 2131886717;

  @StringRes
  public static final int exo_download_paused_for_wifi = 2131886718;

  @StringRes
  public static final int exo_download_removing = 2131886719;

  @StringRes
  public static final int exposed_dropdown_menu_content_description = 2131886720;

  @StringRes
  public static final int fab_transformation_scrim_behavior = 2131886721;

  @StringRes
  public static final int fab_transformation_sheet_behavior = 2131886722;

  @StringRes
  public static final int facebook = 2131886723;

  @StringRes
  public static final int facebook_app_id = 2131886724;

  @StringRes
  public static final int factory_reset = 2131886725;

  @StringRes
  public static final int factory_reset_successed = 2131886726;

  @StringRes
  public static final int failed_connect_server = 2131886727;

  @StringRes
  public static final int failed_pairing_manually = 2131886728;

  @StringRes
  public static final int failed_pairing_state = 2131886729;

  @StringRes
  public static final int fallback_menu_item_copy_link = 2131886730;

  @StringRes
  public static final int fallback_menu_item_open_in_browser = 2131886731;

  @StringRes
  public static final int fallback_menu_item_share_link = 2131886732;

  @StringRes
  public static final int faq_list = 2131886733;

  @StringRes
  public static final int fasten_sandbag = 2131886734;

  @StringRes
  public static final int fb_login_protocol_scheme = 2131886735;

  @StringRes
  public static final int fcm_fallback_notification_channel_label = 2131886736;

  @StringRes
  public static final int fcm_message = 2131886737;

  @StringRes
  public static final int features_failed = 2131886738;

  @StringRes
  public static final int features_not_available = 2131886739;

  @StringRes
  public static final int features_not_found = 2131886740;

  @StringRes
  public static final int features_notification_not_supported = 2131886741;

  @StringRes
  public static final int feedback = 2131886742;

  @StringRes
  public static final int feedback_go_to = 2131886743;

  @StringRes
  public static final int feedback_reply = 2131886744;

  @StringRes
  public static final int female = 2131886745;

  @StringRes
  public static final int fifteen_min = 2131886746;

  @StringRes
  public static final int fifteen_min_later = 2131886747;

  @StringRes
  public static final int fill_specific_reason = 2131886748;

  @StringRes
  public static final int filter_noise_surrounding_environment = 2131886749;

  @StringRes
  public static final int find_my_device = 2131886750;

  @StringRes
  public static final int find_new_version = 2131886751;

  @StringRes
  public static final int finish = 2131886752;

  @StringRes
  public static final int firmware_list = 2131886753;

  @StringRes
  public static final int firmware_tip = 2131886754;

  @StringRes
  public static final int firmware_update = 2131886755;

  @StringRes
  public static final int firmware_update_failed = 2131886756;

  @StringRes
  public static final int firmware_update_failed_customerservice = 2131886757;

  @StringRes
  public static final int firmware_update_precautions = 2131886758;

  @StringRes
  public static final int firmware_update_precautions_document = 2131886759;

  @StringRes
  public static final int firmware_update_precautions_document1 = 2131886760;

  @StringRes
  public static final int firmware_update_succeeded = 2131886761;

  @StringRes
  public static final int firmware_update_words_unabletocancel = 2131886762;

  @StringRes
  public static final int firmware_updating = 2131886763;

  @StringRes
  public static final int firmware_updating_bluetooth_disconnected_toast = 2131886764;

  @StringRes
  public static final int firmware_updating_words_closetophone = 2131886765;

  @StringRes
  public static final int firmware_updating_words_dontleavepage = 2131886766;

  @StringRes
  public static final int firmware_updating_words_duration = 2131886767;

  @StringRes
  public static final int firmware_updating_words_screenon = 2131886768;

  @StringRes
  public static final int firmware_version = 2131886769;

  @StringRes
  public static final int first_paire = 2131886770;

  @StringRes
  public static final int force_close_restart_ota = 2131886771;

  /**
   * Position 692, value 2131886772. It and the constant two declarations later, at 2131886774,
   * have similar names but distinct numbers, so they select different resources and are not
   * interchangeable.
   */
  @StringRes
  public static final int forgetPassword = 2131886772;

  @StringRes
  public static final int forget_device_two = 2131886773;

  @StringRes
  public static final int forgot_password = 2131886774;

  @StringRes
  public static final int forgot_password_title = 2131886775;

  @StringRes
  public static final int form = 2131886776;

  @StringRes
  public static final int fortyfive_min = 2131886777;

  @StringRes
  public static final int fortyfive_min_later = 2131886778;

  @StringRes
  public static final int fragmentation_stack_help = 2131886779;

  @StringRes
  public static final int fragmentation_stack_view = 2131886780;

  @StringRes
  public static final int full = 2131886781;

  @StringRes
  public static final int function_planning = 2131886782;

  @StringRes
  public static final int gaia_version = 2131886783;

  @StringRes
  public static final int game_info = 2131886784;

  @StringRes
  public static final int game_mod_info = 2131886785;

  @StringRes
  public static final int game_mode = 2131886786;

  /**
   * Position 707, value 2131886787; again only the identifier is stored here, not any text.
   */
  @StringRes
  public static final int gcm_defaultSenderId = 2131886787;

  @StringRes
  public static final int gender = 2131886788;

  @StringRes
  public static final int get_again = 2131886789;

  @StringRes
  public static final int get_security_code = 2131886790;

  @StringRes
  public static final int get_verification_code = 2131886791;

  @StringRes
  public static final int go_pair = 2131886792;

  @StringRes
  public static final int go_sign_up = 2131886793;

  @StringRes
  public static final int go_to_connect = 2131886794;

  @StringRes
  public static final int go_to_register = 2131886795;

  @StringRes
  public static final int go_to_set = 2131886796;

  @StringRes
  public static final int good_review_guide_1_button_feedback = 2131886797;

  @StringRes
  public static final int good_review_guide_1_button_nothanks = 2131886798;

  @StringRes
  public static final int good_review_guide_1_button_rateus = 2131886799;

  @StringRes
  public static final int good_review_guide_1_subtitle = 2131886800;

  @StringRes
  public static final int good_review_guide_1_title = 2131886801;

  @StringRes
  public static final int google = 2131886802;

  /**
   * Position 723, value 2131886803; the field is the identifier, so the text it names never
   * appears in this class.
   */
  @StringRes
  public static final int google_api_key = 2131886803;

  @StringRes
  public static final int google_app_id = 2131886804;

  @StringRes
  public static final int google_crash_reporting_api_key = 2131886805;

  @StringRes
  public static final int google_storage_bucket = 2131886806;

  @StringRes
  public static final int got_it = 2131886807;

  @StringRes
  public static final int gps_signal_is_weak = 2131886808;

  @StringRes
  public static final int guest_login = 2131886809;

  @StringRes
  public static final int h = 2131886810;

  @StringRes
  public static final int h_min_later = 2131886811;

  @StringRes
  public static final int hang_up = 2131886812;

  @StringRes
  public static final int has_been_setted = 2131886813;

  @StringRes
  public static final int hearing_protection = 2131886814;

  @StringRes
  public static final int hearing_test = 2131886815;

  @StringRes
  public static final int heart_rate_exceeded_the_limit = 2131886816;

  @StringRes
  public static final int heavy_metal = 2131886817;

  @StringRes
  public static final int height = 2131886818;

  @StringRes
  public static final int height_cm = 2131886819;

  @StringRes
  public static final int height_num = 2131886820;

  @StringRes
  public static final int hello = 2131886821;

  @StringRes
  public static final int help_center = 2131886822;

  @StringRes
  public static final int hide_bottom_view_on_scroll_behavior = 2131886823;

  @StringRes
  public static final int high_freq = 2131886824;

  @StringRes
  public static final int high_low_freq = 2131886825;

  @StringRes
  public static final int high_volume_note = 2131886826;

  @StringRes
  public static final int hint_api_key = 2131886827;

  @StringRes
  public static final int hint_server_url = 2131886828;

  @StringRes
  public static final int hint_source_language = 2131886829;

  @StringRes
  public static final int hint_target_language = 2131886830;

  @StringRes
  public static final int hip_hop = 2131886831;

  @StringRes
  public static final int hip_new = 2131886832;

  @StringRes
  public static final int home = 2131886833;

  @StringRes
  public static final int horn = 2131886834;

  @StringRes
  public static final int how_to_check_info = 2131886835;

  @StringRes
  public static final int howling_boost = 2131886836;

  @StringRes
  public static final int howling_info = 2131886837;

  @StringRes
  public static final int http_data_explain_error = 2131886838;

  @StringRes
  public static final int http_network_error = 2131886839;

  @StringRes
  public static final int http_request_cancel = 2131886840;

  @StringRes
  public static final int http_response_error = 2131886841;

  @StringRes
  public static final int http_response_md5_error = 2131886842;

  @StringRes
  public static final int http_response_null_body = 2131886843;

  @StringRes
  public static final int http_server_error = 2131886844;

  @StringRes
  public static final int http_server_out_time = 2131886845;

  @StringRes
  public static final int http_token_error = 2131886846;

  @StringRes
  public static final int http_unknown_error = 2131886847;

  @StringRes
  public static final int i_got_it = 2131886848;

  @StringRes
  public static final int icon_content_description = 2131886849;

  @StringRes
  public static final int ignore = 2131886850;

  @StringRes
  public static final int image_size_error = 2131886851;

  @StringRes
  public static final int in_connecting = 2131886852;

  @StringRes
  public static final int in_normal_mode = 2131886853;

  @StringRes
  public static final int in_normal_mode_95 = 2131886854;

  @StringRes
  public static final int in_progress = 2131886855;

  @StringRes
  public static final int in_switch_device = 2131886856;

  @StringRes
  public static final int in_transparency_mode = 2131886857;

  @StringRes
  public static final int incorrect_code = 2131886858;

  @StringRes
  public static final int indeterminate = 2131886859;

  @StringRes
  public static final int info_center = 2131886860;

  @StringRes
  public static final int info_failed = 2131886861;

  @StringRes
  public static final int info_not_available = 2131886862;

  @StringRes
  public static final int info_not_found = 2131886863;

  @StringRes
  public static final int info_unknown = 2131886864;

  @StringRes
  public static final int installed_automatically = 2131886865;

  @StringRes
  public static final int introduction_to_new_people = 2131886866;

  @StringRes
  public static final int ip_all_images = 2131886867;

  @StringRes
  public static final int ip_complete = 2131886868;

  @StringRes
  public static final int ip_folder_image_count = 2131886869;

  @StringRes
  public static final int ip_origin = 2131886870;

  @StringRes
  public static final int ip_origin_size = 2131886871;

  @StringRes
  public static final int ip_photo_crop = 2131886872;

  @StringRes
  public static final int ip_preview = 2131886873;

  @StringRes
  public static final int ip_preview_count = 2131886874;

  @StringRes
  public static final int ip_preview_image_count = 2131886875;

  @StringRes
  public static final int ip_select_complete = 2131886876;

  @StringRes
  public static final int ip_select_limit = 2131886877;

  @StringRes
  public static final int item_view_role_description = 2131886878;

  @StringRes
  public static final int jazz = 2131886879;

  @StringRes
  public static final int jump_failed = 2131886880;

  @StringRes
  public static final int k = 2131886881;

  @StringRes
  public static final int kcal = 2131886882;

  @StringRes
  public static final int keep_deleted_need_logout = 2131886883;

  @StringRes
  public static final int key_prompt = 2131886884;

  @StringRes
  public static final int key_prompt_1 = 2131886885;

  @StringRes
  public static final int kmh = 2131886886;

  @StringRes
  public static final int label_asr_type = 2131886887;

  @StringRes
  public static final int label_enable_tts = 2131886888;

  @StringRes
  public static final int label_log = 2131886889;

  @StringRes
  public static final int label_status = 2131886890;

  @StringRes
  public static final int left = 2131886891;

  @StringRes
  public static final int left_ear = 2131886892;

  @StringRes
  public static final int left_horn = 2131886893;

  @StringRes
  public static final int legacy_anc_gain_alert_out_of_range_message = 2131886894;

  @StringRes
  public static final int legacy_anc_gain_alert_out_of_range_title = 2131886895;

  @StringRes
  public static final int legacy_anc_state_disabled = 2131886896;

  @StringRes
  public static final int legacy_anc_state_enabled = 2131886897;

  @StringRes
  public static final int legacy_anc_state_unknown = 2131886898;

  @StringRes
  public static final int legal_information = 2131886899;

  @StringRes
  public static final int library_roundedimageview_author = 2131886900;

  @StringRes
  public static final int library_roundedimageview_authorWebsite = 2131886901;

  @StringRes
  public static final int library_roundedimageview_isOpenSource = 2131886902;

  @StringRes
  public static final int library_roundedimageview_libraryDescription = 2131886903;

  @StringRes
  public static final int library_roundedimageview_libraryName = 2131886904;

  @StringRes
  public static final int library_roundedimageview_libraryVersion = 2131886905;

  @StringRes
  public static final int library_roundedimageview_libraryWebsite = 2131886906;

  @StringRes
  public static final int library_roundedimageview_licenseId = 2131886907;

  @StringRes
  public static final int library_roundedimageview_repositoryLink = 2131886908;

  @StringRes
  public static final int light = 2131886909;

  @StringRes
  public static final int light_bar = 2131886910;

  @StringRes
  public static final int light_blue = 2131886911;

  @StringRes
  public static final int light_custom = 2131886912;

  @StringRes
  public static final int light_musica = 2131886913;

  @StringRes
  public static final int light_off = 2131886914;

  /**
   * Middle of the run: 1672 entries give middle positions 835 and 836, and this is position 835,
   * value 2131886915.
   */
  @StringRes
  public static final int light_on = 2131886915;

  @StringRes
  public static final int light_volume = 2131886916;

  @StringRes
  public static final int light_white = 2131886917;

  @StringRes
  public static final int lighting_control = 2131886918;

  @StringRes
  public static final int lighting_move = 2131886919;

  @StringRes
  public static final int listen_to_audio = 2131886920;

  @StringRes
  public static final int live = 2131886921;

  @StringRes
  public static final int load_file_failed = 2131886922;

  @StringRes
  public static final int load_file_successfully = 2131886923;

  @StringRes
  public static final int load_ota_config_failed = 2131886924;

  @StringRes
  public static final int load_ota_config_successfully = 2131886925;

  @StringRes
  public static final int loading = 2131886926;

  @StringRes
  public static final int loading_failed_check_status = 2131886927;

  @StringRes
  public static final int location = 2131886928;

  @StringRes
  public static final int log_account_thirty_recall = 2131886929;

  @StringRes
  public static final int log_in = 2131886930;

  @StringRes
  public static final int log_out = 2131886931;

  @StringRes
  public static final int logcat_capture = 2131886932;

  @StringRes
  public static final int logcat_capture_pause = 2131886933;

  @StringRes
  public static final int logcat_close = 2131886934;

  @StringRes
  public static final int logcat_copy_fail = 2131886935;

  @StringRes
  public static final int logcat_copy_succeed = 2131886936;

  @StringRes
  public static final int logcat_empty = 2131886937;

  @StringRes
  public static final int logcat_launch_error = 2131886938;

  @StringRes
  public static final int logcat_level = 2131886939;

  @StringRes
  public static final int logcat_notify_channel_description = 2131886940;

  @StringRes
  public static final int logcat_notify_channel_name = 2131886941;

  @StringRes
  public static final int logcat_notify_content = 2131886942;

  @StringRes
  public static final int logcat_notify_title = 2131886943;

  @StringRes
  public static final int logcat_options_copy = 2131886944;

  @StringRes
  public static final int logcat_options_delete = 2131886945;

  @StringRes
  public static final int logcat_options_share = 2131886946;

  @StringRes
  public static final int logcat_options_shield = 2131886947;

  @StringRes
  public static final int logcat_read_config_fail = 2131886948;

  @StringRes
  public static final int logcat_save = 2131886949;

  @StringRes
  public static final int logcat_save_fail = 2131886950;

  @StringRes
  public static final int logcat_save_succeed = 2131886951;

  @StringRes
  public static final int logcat_search_hint = 2131886952;

  @StringRes
  public static final int logcat_shield_fail = 2131886953;

  @StringRes
  public static final int logcat_shield_succeed = 2131886954;

  @StringRes
  public static final int logged_via_another_device = 2131886955;

  @StringRes
  public static final int login_agree_to = 2131886956;

  @StringRes
  public static final int login_canceled = 2131886957;

  @StringRes
  public static final int login_failed = 2131886958;

  @StringRes
  public static final int login_failed_too_many = 2131886959;

  @StringRes
  public static final int login_now = 2131886960;

  @StringRes
  public static final int logs_error_default_message = 2131886961;

  @StringRes
  public static final int logs_error_default_title = 2131886962;

  @StringRes
  public static final int logs_error_disconnected_message = 2131886963;

  @StringRes
  public static final int logs_error_disconnected_title = 2131886964;

  @StringRes
  public static final int logs_error_file_creation_message = 2131886965;

  @StringRes
  public static final int logs_error_file_creation_title = 2131886966;

  @StringRes
  public static final int logs_error_file_no_data_message = 2131886967;

  @StringRes
  public static final int logs_error_file_no_data_title = 2131886968;

  @StringRes
  public static final int logs_error_file_no_debug_partition_message = 2131886969;

  @StringRes
  public static final int logs_error_file_no_debug_partition_title = 2131886970;

  @StringRes
  public static final int logs_error_file_not_available_message = 2131886971;

  @StringRes
  public static final int logs_error_file_not_available_title = 2131886972;

  @StringRes
  public static final int logs_error_file_not_found_message = 2131886973;

  @StringRes
  public static final int logs_error_file_not_found_title = 2131886974;

  @StringRes
  public static final int logs_error_file_not_supported_message = 2131886975;

  @StringRes
  public static final int logs_error_file_not_supported_title = 2131886976;

  @StringRes
  public static final int logs_error_file_writing_message = 2131886977;

  @StringRes
  public static final int logs_error_file_writing_title = 2131886978;

  @StringRes
  public static final int logs_error_packet_message = 2131886979;

  @StringRes
  public static final int logs_error_packet_title = 2131886980;

  @StringRes
  public static final int logs_share_intent_title = 2131886981;

  @StringRes
  public static final int logs_state_download = 2131886982;

  @StringRes
  public static final int logs_state_file_ready = 2131886983;

  @StringRes
  public static final int logs_state_init = 2131886984;

  @StringRes
  public static final int logs_state_preparing_file = 2131886985;

  @StringRes
  public static final int long_press_two = 2131886986;

  @StringRes
  public static final int looking_for_quiet_place = 2131886987;

  @StringRes
  public static final int low_battery_power = 2131886988;

  @StringRes
  public static final int low_battery_power_phone = 2131886989;

  @StringRes
  public static final int low_freq = 2131886990;

  @StringRes
  public static final int low_power_info = 2131886991;

  @StringRes
  public static final int low_power_prompt = 2131886992;

  @StringRes
  public static final int luminance = 2131886993;

  @StringRes
  public static final int m3_exceed_max_badge_text_suffix = 2131886994;

  @StringRes
  public static final int m3_ref_typeface_brand_medium = 2131886995;

  @StringRes
  public static final int m3_ref_typeface_brand_regular = 2131886996;

  @StringRes
  public static final int m3_ref_typeface_plain_medium = 2131886997;

  @StringRes
  public static final int m3_ref_typeface_plain_regular = 2131886998;

  /**
   * Position 919, value 2131886999, the last value below 2131887000.
   */
  @StringRes
  public static final int m3_sys_motion_easing_emphasized = 2131886999;

  /**
   * Position 920, value 2131887000; the decimal roll-over has no meaning of its own, the run
   * simply keeps adding one per declaration.
   */
  @StringRes
  public static final int m3_sys_motion_easing_emphasized_accelerate = 2131887000;

  @StringRes
  public static final int m3_sys_motion_easing_emphasized_decelerate = 2131887001;

  @StringRes
  public static final int m3_sys_motion_easing_emphasized_path_data = 2131887002;

  @StringRes
  public static final int m3_sys_motion_easing_legacy = 2131887003;

  @StringRes
  public static final int m3_sys_motion_easing_legacy_accelerate = 2131887004;

  @StringRes
  public static final int m3_sys_motion_easing_legacy_decelerate = 2131887005;

  @StringRes
  public static final int m3_sys_motion_easing_linear = 2131887006;

  @StringRes
  public static final int m3_sys_motion_easing_standard = 2131887007;

  @StringRes
  public static final int m3_sys_motion_easing_standard_accelerate = 2131887008;

  @StringRes
  public static final int m3_sys_motion_easing_standard_decelerate = 2131887009;

  @StringRes
  public static final int mac = 2131887010;

  @StringRes
  public static final int make_sure_product_compatible = 2131887011;

  @StringRes
  public static final int male = 2131887012;

  @StringRes
  public static final int manual_adjustment = 2131887013;

  @StringRes
  public static final int manually_pair = 2131887014;

  @StringRes
  public static final int manually_pair_connect_devices = 2131887015;

  @StringRes
  public static final int manually_pair_connect_devices_step1 = 2131887016;

  @StringRes
  public static final int manually_pair_connect_devices_step2 = 2131887017;

  @StringRes
  public static final int material_clock_display_divider = 2131887018;

  @StringRes
  public static final int material_clock_toggle_content_description = 2131887019;

  @StringRes
  public static final int material_hour_24h_suffix = 2131887020;

  @StringRes
  public static final int material_hour_selection = 2131887021;

  @StringRes
  public static final int material_hour_suffix = 2131887022;

  @StringRes
  public static final int material_minute_selection = 2131887023;

  @StringRes
  public static final int material_minute_suffix = 2131887024;

  @StringRes
  public static final int material_motion_easing_accelerated = 2131887025;

  @StringRes
  public static final int material_motion_easing_decelerated = 2131887026;

  @StringRes
  public static final int material_motion_easing_emphasized = 2131887027;

  @StringRes
  public static final int material_motion_easing_linear = 2131887028;

  @StringRes
  public static final int material_motion_easing_standard = 2131887029;

  @StringRes
  public static final int material_slider_range_end = 2131887030;

  @StringRes
  public static final int material_slider_range_start = 2131887031;

  @StringRes
  public static final int material_slider_value = 2131887032;

  @StringRes
  public static final int material_timepicker_am = 2131887033;

  @StringRes
  public static final int material_timepicker_clock_mode_description = 2131887034;

  @StringRes
  public static final int material_timepicker_hour = 2131887035;

  @StringRes
  public static final int material_timepicker_minute = 2131887036;

  @StringRes
  public static final int material_timepicker_pm = 2131887037;

  @StringRes
  public static final int material_timepicker_select_time = 2131887038;

  @StringRes
  public static final int material_timepicker_text_input_mode_description = 2131887039;

  @StringRes
  public static final int max_volume_info = 2131887040;

  @StringRes
  public static final int max_volume_prompt = 2131887041;

  @StringRes
  public static final int menu_info = 2131887042;

  @StringRes
  public static final int menu_settings = 2131887043;

  @StringRes
  public static final int microphone_boost = 2131887044;

  @StringRes
  public static final int microphone_info = 2131887045;

  @StringRes
  public static final int mid_horn = 2131887046;

  @StringRes
  public static final int mine = 2131887047;

  @StringRes
  public static final int mins = 2131887048;

  @StringRes
  public static final int modal_content_descriptor = 2131887049;

  @StringRes
  public static final int modal_inner_content_descriptor = 2131887050;

  @StringRes
  public static final int mode_four = 2131887051;

  @StringRes
  public static final int mode_one = 2131887052;

  @StringRes
  public static final int mode_three = 2131887053;

  @StringRes
  public static final int mode_two = 2131887054;

  @StringRes
  public static final int modify_height = 2131887055;

  @StringRes
  public static final int modify_login_password = 2131887056;

  @StringRes
  public static final int modify_nickname = 2131887057;

  @StringRes
  public static final int modify_weight = 2131887058;

  @StringRes
  public static final int more_anc = 2131887059;

  @StringRes
  public static final int more_point_connect = 2131887060;

  @StringRes
  public static final int move_close_phone = 2131887061;

  @StringRes
  public static final int mtrl_badge_numberless_content_description = 2131887062;

  @StringRes
  public static final int mtrl_checkbox_button_icon_path_checked = 2131887063;

  @StringRes
  public static final int mtrl_checkbox_button_icon_path_group_name = 2131887064;

  @StringRes
  public static final int mtrl_checkbox_button_icon_path_indeterminate = 2131887065;

  @StringRes
  public static final int mtrl_checkbox_button_icon_path_name = 2131887066;

  @StringRes
  public static final int mtrl_checkbox_button_path_checked = 2131887067;

  @StringRes
  public static final int mtrl_checkbox_button_path_group_name = 2131887068;

  @StringRes
  public static final int mtrl_checkbox_button_path_name = 2131887069;

  @StringRes
  public static final int mtrl_checkbox_button_path_unchecked = 2131887070;

  @StringRes
  public static final int mtrl_checkbox_state_description_checked = 2131887071;

  @StringRes
  public static final int mtrl_checkbox_state_description_indeterminate = 2131887072;

  @StringRes
  public static final int mtrl_checkbox_state_description_unchecked = 2131887073;

  @StringRes
  public static final int mtrl_chip_close_icon_content_description = 2131887074;

  @StringRes
  public static final int mtrl_exceed_max_badge_number_content_description = 2131887075;

  @StringRes
  public static final int mtrl_exceed_max_badge_number_suffix = 2131887076;

  @StringRes
  public static final int mtrl_picker_a11y_next_month = 2131887077;

  @StringRes
  public static final int mtrl_picker_a11y_prev_month = 2131887078;

  @StringRes
  public static final int mtrl_picker_announce_current_range_selection = 2131887079;

  @StringRes
  public static final int mtrl_picker_announce_current_selection = 2131887080;

  @StringRes
  public static final int mtrl_picker_announce_current_selection_none = 2131887081;

  @StringRes
  public static final int mtrl_picker_cancel = 2131887082;

  @StringRes
  public static final int mtrl_picker_confirm = 2131887083;

  @StringRes
  public static final int mtrl_picker_date_header_selected = 2131887084;

  @StringRes
  public static final int mtrl_picker_date_header_title = 2131887085;

  @StringRes
  public static final int mtrl_picker_date_header_unselected = 2131887086;

  @StringRes
  public static final int mtrl_picker_day_of_week_column_header = 2131887087;

  @StringRes
  public static final int mtrl_picker_end_date_description = 2131887088;

  @StringRes
  public static final int mtrl_picker_invalid_format = 2131887089;

  @StringRes
  public static final int mtrl_picker_invalid_format_example = 2131887090;

  @StringRes
  public static final int mtrl_picker_invalid_format_use = 2131887091;

  @StringRes
  public static final int mtrl_picker_invalid_range = 2131887092;

  @StringRes
  public static final int mtrl_picker_navigate_to_current_year_description = 2131887093;

  @StringRes
  public static final int mtrl_picker_navigate_to_year_description = 2131887094;

  @StringRes
  public static final int mtrl_picker_out_of_range = 2131887095;

  @StringRes
  public static final int mtrl_picker_range_header_only_end_selected = 2131887096;

  @StringRes
  public static final int mtrl_picker_range_header_only_start_selected = 2131887097;

  @StringRes
  public static final int mtrl_picker_range_header_selected = 2131887098;

  @StringRes
  public static final int mtrl_picker_range_header_title = 2131887099;

  @StringRes
  public static final int mtrl_picker_range_header_unselected = 2131887100;

  @StringRes
  public static final int mtrl_picker_save = 2131887101;

  @StringRes
  public static final int mtrl_picker_start_date_description = 2131887102;

  @StringRes
  public static final int mtrl_picker_text_input_date_hint = 2131887103;

  @StringRes
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131887104;

  @StringRes
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131887105;

  @StringRes
  public static final int mtrl_picker_text_input_day_abbr = 2131887106;

  @StringRes
  public static final int mtrl_picker_text_input_month_abbr = 2131887107;

  @StringRes
  public static final int mtrl_picker_text_input_year_abbr = 2131887108;

  @StringRes
  public static final int mtrl_picker_today_description = 2131887109;

  @StringRes
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131887110;

  @StringRes
  public static final int mtrl_picker_toggle_to_day_selection = 2131887111;

  @StringRes
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131887112;

  @StringRes
  public static final int mtrl_picker_toggle_to_year_selection = 2131887113;

  @StringRes
  public static final int mtrl_switch_thumb_group_name = 2131887114;

  @StringRes
  public static final int mtrl_switch_thumb_path_checked = 2131887115;

  @StringRes
  public static final int mtrl_switch_thumb_path_morphing = 2131887116;

  @StringRes
  public static final int mtrl_switch_thumb_path_name = 2131887117;

  @StringRes
  public static final int mtrl_switch_thumb_path_pressed = 2131887118;

  @StringRes
  public static final int mtrl_switch_thumb_path_unchecked = 2131887119;

  @StringRes
  public static final int mtrl_switch_track_decoration_path = 2131887120;

  @StringRes
  public static final int mtrl_switch_track_path = 2131887121;

  @StringRes
  public static final int mtrl_timepicker_cancel = 2131887122;

  @StringRes
  public static final int mtrl_timepicker_confirm = 2131887123;

  @StringRes
  public static final int music = 2131887124;

  @StringRes
  public static final int my_device = 2131887125;

  @StringRes
  public static final int mysj = 2131887126;

  @StringRes
  public static final int name = 2131887127;

  @StringRes
  public static final int name_already_exist = 2131887128;

  @StringRes
  public static final int navigation_menu = 2131887129;

  @StringRes
  public static final int need_know_deleting = 2131887130;

  @StringRes
  public static final int network_connection_failed = 2131887131;

  @StringRes
  public static final int network_connection_lost = 2131887132;

  @StringRes
  public static final int network_unavailable = 2131887133;

  /**
   * Position 1054, value 2131887134. The upper-case letter inside the name is part of the
   * identifier, so a reference spelled all in lower case will not compile.
   */
  @StringRes
  public static final int new_Firmware_found = 2131887134;

  @StringRes
  public static final int new_ui_info = 2131887135;

  @StringRes
  public static final int new_updates_found = 2131887136;

  @StringRes
  public static final int next_step = 2131887137;

  @StringRes
  public static final int next_track = 2131887138;

  @StringRes
  public static final int nickname = 2131887139;

  @StringRes
  public static final int no = 2131887140;

  @StringRes
  public static final int no_account_yet = 2131887141;

  @StringRes
  public static final int no_custom_effect = 2131887142;

  @StringRes
  public static final int no_custom_to_add = 2131887143;

  @StringRes
  public static final int no_data = 2131887144;

  @StringRes
  public static final int no_data_in_past_7_days = 2131887145;

  @StringRes
  public static final int no_device = 2131887146;

  @StringRes
  public static final int no_device_added = 2131887147;

  @StringRes
  public static final int no_device_click = 2131887148;

  @StringRes
  public static final int no_device_describe = 2131887149;

  @StringRes
  public static final int no_device_detected = 2131887150;

  @StringRes
  public static final int no_device_detected_tiptext_a = 2131887151;

  @StringRes
  public static final int no_device_detected_tiptext_b = 2131887152;

  @StringRes
  public static final int no_device_detected_tiptext_c = 2131887153;

  @StringRes
  public static final int no_device_detected_tiptext_d = 2131887154;

  @StringRes
  public static final int no_device_detected_tiptext_e = 2131887155;

  @StringRes
  public static final int no_device_training = 2131887156;

  @StringRes
  public static final int no_notification = 2131887157;

  @StringRes
  public static final int no_operation = 2131887158;

  @StringRes
  public static final int no_paired_device = 2131887159;

  @StringRes
  public static final int no_updated = 2131887160;

  @StringRes
  public static final int no_url = 2131887161;

  @StringRes
  public static final int no_use_without_registration = 2131887162;

  @StringRes
  public static final int no_useable_device = 2131887163;

  @StringRes
  public static final int noise_reduction = 2131887164;

  @StringRes
  public static final int noise_reduction_off_automatically = 2131887165;

  @StringRes
  public static final int normal = 2131887166;

  @StringRes
  public static final int not_auto_shutdown = 2131887167;

  @StringRes
  public static final int not_bad = 2131887168;

  @StringRes
  public static final int not_connected = 2131887169;

  @StringRes
  public static final int not_discover_products = 2131887170;

  @StringRes
  public static final int not_download = 2131887171;

  @StringRes
  public static final int not_find_check = 2131887172;

  @StringRes
  public static final int not_like_accessory_products = 2131887173;

  @StringRes
  public static final int not_need = 2131887174;

  @StringRes
  public static final int not_put_headset_box = 2131887175;

  @StringRes
  public static final int not_selected = 2131887176;

  @StringRes
  public static final int not_started = 2131887177;

  /**
   * Position 1098, value 2131887178. The next field sorts before this one alphabetically yet takes
   * the following number, 2131887179, again showing that declaration order decides the value.
   */
  @StringRes
  public static final int not_support_telvaza_firmware = 2131887178;

  /**
   * Position 1099, value 2131887179, one above the field before it despite coming earlier
   * alphabetically.
   */
  @StringRes
  public static final int not_support_eq_firmware = 2131887179;

  @StringRes
  public static final int not_work_feedback = 2131887180;

  @StringRes
  public static final int notificaton_settings = 2131887181;

  @StringRes
  public static final int ocation_permission_word_1 = 2131887182;

  @StringRes
  public static final int ocation_permission_word_2 = 2131887183;

  @StringRes
  public static final int ocation_permission_word_3 = 2131887184;

  @StringRes
  public static final int off_noise_and_transparency = 2131887185;

  @StringRes
  public static final int off_state = 2131887186;

  @StringRes
  public static final int ok_i_got_it = 2131887187;

  @StringRes
  public static final int old_ota_profile = 2131887188;

  @StringRes
  public static final int or_other_login_methods = 2131887189;

  @StringRes
  public static final int ota_config_failed = 2131887190;

  @StringRes
  public static final int ota_config_time_out = 2131887191;

  @StringRes
  public static final int ota_device_refused_the_update = 2131887192;

  @StringRes
  public static final int ota_error_alert = 2131887193;

  @StringRes
  public static final int ota_error_crc_error = 2131887194;

  @StringRes
  public static final int ota_error_key_mismatch = 2131887195;

  @StringRes
  public static final int ota_error_same_firmware = 2131887196;

  @StringRes
  public static final int ota_error_tws_disconnected = 2131887197;

  @StringRes
  public static final int ota_error_unknown = 2131887198;

  @StringRes
  public static final int ota_error_wrong_data_len = 2131887199;

  @StringRes
  public static final int ota_error_wrong_seq_num = 2131887200;

  @StringRes
  public static final int ota_read_file_error = 2131887201;

  @StringRes
  public static final int ota_time_out = 2131887202;

  @StringRes
  public static final int ota_version_integrity_verification = 2131887203;

  @StringRes
  public static final int ota_version_verification_ok = 2131887204;

  @StringRes
  public static final int other_product = 2131887205;

  @StringRes
  public static final int other_reasons = 2131887206;

  @StringRes
  public static final int other_setting = 2131887207;

  @StringRes
  public static final int out_day = 2131887208;

  @StringRes
  public static final int out_move = 2131887209;

  @StringRes
  public static final int outdoor = 2131887210;

  @StringRes
  public static final int overall_situation = 2131887211;

  @StringRes
  public static final int pairing_after_open_box = 2131887212;

  @StringRes
  public static final int party = 2131887213;

  @StringRes
  public static final int password = 2131887214;

  @StringRes
  public static final int password_correct_format = 2131887215;

  @StringRes
  public static final int password_digis = 2131887216;

  @StringRes
  public static final int password_digis2 = 2131887217;

  @StringRes
  public static final int password_match = 2131887218;

  @StringRes
  public static final int password_toggle_content_description = 2131887219;

  @StringRes
  public static final int path_password_eye = 2131887220;

  @StringRes
  public static final int path_password_eye_mask_strike_through = 2131887221;

  @StringRes
  public static final int path_password_eye_mask_visible = 2131887222;

  @StringRes
  public static final int path_password_strike_through = 2131887223;

  @StringRes
  public static final int pause_disable_accelarate = 2131887224;

  @StringRes
  public static final int permission_bottom = 2131887225;

  @StringRes
  public static final int permission_content = 2131887226;

  @StringRes
  public static final int permission_denied = 2131887227;

  @StringRes
  public static final int permission_title = 2131887228;

  @StringRes
  public static final int personal_info = 2131887229;

  @StringRes
  public static final int personal_information = 2131887230;

  @StringRes
  public static final int personal_sound_effect = 2131887231;

  @StringRes
  public static final int personal_sound_effect_introduction = 2131887232;

  @StringRes
  public static final int places_autocomplete_clear_button = 2131887233;

  @StringRes
  public static final int places_autocomplete_label = 2131887234;

  @StringRes
  public static final int places_autocomplete_no_results_for_query = 2131887235;

  @StringRes
  public static final int places_autocomplete_search_hint = 2131887236;

  @StringRes
  public static final int places_cancel = 2131887237;

  @StringRes
  public static final int places_powered_by_google = 2131887238;

  @StringRes
  public static final int places_search_error = 2131887239;

  @StringRes
  public static final int places_try_again = 2131887240;

  @StringRes
  public static final int play_mode_default = 2131887241;

  @StringRes
  public static final int please_allow_location_permission = 2131887242;

  @StringRes
  public static final int please_allow_nearby_permission = 2131887243;

  @StringRes
  public static final int please_check_one_option = 2131887244;

  @StringRes
  public static final int please_contact_us = 2131887245;

  @StringRes
  public static final int please_describe_problem = 2131887246;

  @StringRes
  public static final int please_enter_device_model = 2131887247;

  @StringRes
  public static final int please_reset_password = 2131887248;

  @StringRes
  public static final int please_select_device = 2131887249;

  @StringRes
  public static final int please_select_gender = 2131887250;

  @StringRes
  public static final int please_select_submitting = 2131887251;

  @StringRes
  public static final int please_wait = 2131887252;

  @StringRes
  public static final int podcast = 2131887253;

  @StringRes
  public static final int pop_new = 2131887254;

  @StringRes
  public static final int popular = 2131887255;

  @StringRes
  public static final int power_off = 2131887256;

  @StringRes
  public static final int power_on = 2131887257;

  @StringRes
  public static final int press = 2131887258;

  @StringRes
  public static final int press_bluetooth_button_pair = 2131887259;

  @StringRes
  public static final int press_end = 2131887260;

  @StringRes
  public static final int press_power_button = 2131887261;

  @StringRes
  public static final int previous_track = 2131887262;

  @StringRes
  public static final int privacy_agree = 2131887263;

  @StringRes
  public static final int privacy_policy = 2131887264;

  @StringRes
  public static final int privacy_policy_new = 2131887265;

  @StringRes
  public static final int privacy_security = 2131887266;

  @StringRes
  public static final int problem_help = 2131887267;

  @StringRes
  public static final int products_discovered = 2131887268;

  @StringRes
  public static final int profile_photo = 2131887269;

  @StringRes
  public static final int progress_label = 2131887270;

  /**
   * Position 1191, value 2131887271. Any formatting placeholders belong to the resource text, not
   * to this int, so format arguments go to the lookup that resolves the id, not here.
   */
  @StringRes
  public static final int progress_percent = 2131887271;

  @StringRes
  public static final int project_id = 2131887272;

  @StringRes
  public static final int protect_info = 2131887273;

  @StringRes
  public static final int provide_issue = 2131887274;

  /**
   * Starts a block of 76 constants sharing one prefix, positions 1195 through 1270, values
   * 2131887275 through 2131887350.
   */
  @StringRes
  public static final int ps_all_audio = 2131887275;

  @StringRes
  public static final int ps_audio = 2131887276;

  @StringRes
  public static final int ps_audio_empty = 2131887277;

  @StringRes
  public static final int ps_audio_error = 2131887278;

  @StringRes
  public static final int ps_camera = 2131887279;

  @StringRes
  public static final int ps_camera_roll = 2131887280;

  @StringRes
  public static final int ps_camera_roll_num = 2131887281;

  @StringRes
  public static final int ps_cancel = 2131887282;

  @StringRes
  public static final int ps_choose_limit_seconds = 2131887283;

  @StringRes
  public static final int ps_choose_max_seconds = 2131887284;

  @StringRes
  public static final int ps_choose_min_seconds = 2131887285;

  @StringRes
  public static final int ps_completed = 2131887286;

  @StringRes
  public static final int ps_confirm = 2131887287;

  @StringRes
  public static final int ps_current_month = 2131887288;

  @StringRes
  public static final int ps_current_week = 2131887289;

  @StringRes
  public static final int ps_data_exception = 2131887290;

  @StringRes
  public static final int ps_data_null = 2131887291;

  @StringRes
  public static final int ps_default_original_image = 2131887292;

  @StringRes
  public static final int ps_done = 2131887293;

  @StringRes
  public static final int ps_done_front_num = 2131887294;

  @StringRes
  public static final int ps_editor = 2131887295;

  @StringRes
  public static final int ps_empty = 2131887296;

  @StringRes
  public static final int ps_empty_audio_title = 2131887297;

  @StringRes
  public static final int ps_empty_title = 2131887298;

  @StringRes
  public static final int ps_error = 2131887299;

  @StringRes
  public static final int ps_gif_tag = 2131887300;

  @StringRes
  public static final int ps_go_setting = 2131887301;

  @StringRes
  public static final int ps_jurisdiction = 2131887302;

  @StringRes
  public static final int ps_know = 2131887303;

  @StringRes
  public static final int ps_long_chart = 2131887304;

  @StringRes
  public static final int ps_message_audio_max_num = 2131887305;

  @StringRes
  public static final int ps_message_max_num = 2131887306;

  @StringRes
  public static final int ps_message_video_max_num = 2131887307;

  @StringRes
  public static final int ps_min_audio_num = 2131887308;

  @StringRes
  public static final int ps_min_img_num = 2131887309;

  @StringRes
  public static final int ps_min_video_num = 2131887310;

  @StringRes
  public static final int ps_not_crop_data = 2131887311;

  @StringRes
  public static final int ps_original_image = 2131887312;

  @StringRes
  public static final int ps_pause_audio = 2131887313;

  @StringRes
  public static final int ps_photograph = 2131887314;

  @StringRes
  public static final int ps_play_audio = 2131887315;

  @StringRes
  public static final int ps_please = 2131887316;

  @StringRes
  public static final int ps_please_select = 2131887317;

  @StringRes
  public static final int ps_preview = 2131887318;

  @StringRes
  public static final int ps_preview_image_num = 2131887319;

  @StringRes
  public static final int ps_preview_num = 2131887320;

  @StringRes
  public static final int ps_prompt = 2131887321;

  @StringRes
  public static final int ps_prompt_audio_content = 2131887322;

  @StringRes
  public static final int ps_prompt_image_content = 2131887323;

  @StringRes
  public static final int ps_prompt_video_content = 2131887324;

  @StringRes
  public static final int ps_quit_audio = 2131887325;

  @StringRes
  public static final int ps_record_video = 2131887326;

  @StringRes
  public static final int ps_rule = 2131887327;

  @StringRes
  public static final int ps_save_audio_error = 2131887328;

  @StringRes
  public static final int ps_save_image_error = 2131887329;

  @StringRes
  public static final int ps_save_success = 2131887330;

  @StringRes
  public static final int ps_save_video_error = 2131887331;

  @StringRes
  public static final int ps_select = 2131887332;

  @StringRes
  public static final int ps_select_audio_max_second = 2131887333;

  @StringRes
  public static final int ps_select_audio_min_second = 2131887334;

  @StringRes
  public static final int ps_select_max_size = 2131887335;

  @StringRes
  public static final int ps_select_min_size = 2131887336;

  @StringRes
  public static final int ps_select_no_support = 2131887337;

  @StringRes
  public static final int ps_select_video_max_second = 2131887338;

  @StringRes
  public static final int ps_select_video_min_second = 2131887339;

  @StringRes
  public static final int ps_send = 2131887340;

  @StringRes
  public static final int ps_send_num = 2131887341;

  @StringRes
  public static final int ps_stop_audio = 2131887342;

  @StringRes
  public static final int ps_take_picture = 2131887343;

  @StringRes
  public static final int ps_tape = 2131887344;

  @StringRes
  public static final int ps_use_camera = 2131887345;

  @StringRes
  public static final int ps_use_sound = 2131887346;

  @StringRes
  public static final int ps_video_error = 2131887347;

  @StringRes
  public static final int ps_video_toast = 2131887348;

  @StringRes
  public static final int ps_warning = 2131887349;

  /**
   * Ends the 76-entry block at position 1270, value 2131887350.
   */
  @StringRes
  public static final int ps_webp_tag = 2131887350;

  @StringRes
  public static final int pull_up = 2131887351;

  @StringRes
  public static final int put_ear_in = 2131887352;

  @StringRes
  public static final int put_on_and_adjust = 2131887353;

  @StringRes
  public static final int quick_login_methods = 2131887354;

  @StringRes
  public static final int quick_start = 2131887355;

  @StringRes
  public static final int quite_indoor = 2131887356;

  @StringRes
  public static final int r_b = 2131887357;

  @StringRes
  public static final int rainbow = 2131887358;

  @StringRes
  public static final int random = 2131887359;

  @StringRes
  public static final int range_end = 2131887360;

  @StringRes
  public static final int range_start = 2131887361;

  @StringRes
  public static final int rate_us = 2131887362;

  @StringRes
  public static final int read_aloud = 2131887363;

  @StringRes
  public static final int reason_deleting_account = 2131887364;

  @StringRes
  public static final int reason_for_leaving = 2131887365;

  @StringRes
  public static final int reasons_for_comment = 2131887366;

  @StringRes
  public static final int reboot_the_device = 2131887367;

  @StringRes
  public static final int receive_code = 2131887368;

  @StringRes
  public static final int received_size_error = 2131887369;

  @StringRes
  public static final int recommend_training = 2131887370;

  @StringRes
  public static final int reconnecting = 2131887371;

  @StringRes
  public static final int region = 2131887372;

  @StringRes
  public static final int register_account = 2131887373;

  @StringRes
  public static final int reject_a_call = 2131887374;

  @StringRes
  public static final int replay = 2131887375;

  @StringRes
  public static final int report_issues = 2131887376;

  @StringRes
  public static final int reset_password_title = 2131887377;

  @StringRes
  public static final int rest = 2131887378;

  @StringRes
  public static final int restart = 2131887379;

  @StringRes
  public static final int restart_device_three = 2131887380;

  @StringRes
  public static final int restart_the_product = 2131887381;

  @StringRes
  public static final int restore_account = 2131887382;

  @StringRes
  public static final int restore_factory_settings = 2131887383;

  @StringRes
  public static final int resume_error = 2131887384;

  @StringRes
  public static final int resume_request_verify = 2131887385;

  @StringRes
  public static final int resume_start = 2131887386;

  @StringRes
  public static final int retrieve_your_password = 2131887387;

  @StringRes
  public static final int returning_hearing_not_save = 2131887388;

  @StringRes
  public static final int rgb_value = 2131887389;

  @StringRes
  public static final int rhythm = 2131887390;

  @StringRes
  public static final int right = 2131887391;

  @StringRes
  public static final int right_ear = 2131887392;

  @StringRes
  public static final int right_horn = 2131887393;

  @StringRes
  public static final int right_unlock = 2131887394;

  @StringRes
  public static final int rights_reserved = 2131887395;

  @StringRes
  public static final int rock = 2131887396;

  @StringRes
  public static final int rock_new = 2131887397;

  @StringRes
  public static final int rotate = 2131887398;

  @StringRes
  public static final int rotation_color = 2131887399;

  @StringRes
  public static final int run_five_km_tips = 2131887400;

  @StringRes
  public static final int run_one_km_tips = 2131887401;

  @StringRes
  public static final int run_some_km_tips = 2131887402;

  @StringRes
  public static final int running_short_time = 2131887403;

  @StringRes
  public static final int running_stop = 2131887404;

  @StringRes
  public static final int rural = 2131887405;

  @StringRes
  public static final int save = 2131887406;

  @StringRes
  public static final int saved_successfully = 2131887407;

  @StringRes
  public static final int scheduled_click_restore_account = 2131887408;

  @StringRes
  public static final int scheduled_deleted_on = 2131887409;

  @StringRes
  public static final int search = 2131887410;

  @StringRes
  public static final int search_again = 2131887411;

  @StringRes
  public static final int search_menu_title = 2131887412;

  @StringRes
  public static final int searchbar_scrolling_view_behavior = 2131887413;

  @StringRes
  public static final int searching_for_devices = 2131887414;

  @StringRes
  public static final int searching_for_sandbag = 2131887415;

  @StringRes
  public static final int searchview_clear_text_content_description = 2131887416;

  @StringRes
  public static final int searchview_navigation_content_description = 2131887417;

  @StringRes
  public static final int security_center = 2131887418;

  @StringRes
  public static final int segment_verify_error = 2131887419;

  @StringRes
  public static final int select_all = 2131887420;

  @StringRes
  public static final int select_audio_second = 2131887421;

  @StringRes
  public static final int select_formal = 2131887422;

  @StringRes
  public static final int select_region = 2131887423;

  @StringRes
  public static final int select_server = 2131887424;

  @StringRes
  public static final int select_test = 2131887425;

  @StringRes
  public static final int selected = 2131887426;

  @StringRes
  public static final int send = 2131887427;

  @StringRes
  public static final int send_verification_email = 2131887428;

  @StringRes
  public static final int serial_number = 2131887429;

  @StringRes
  public static final int serial_number_left = 2131887430;

  @StringRes
  public static final int serial_number_right = 2131887431;

  @StringRes
  public static final int service_security = 2131887432;

  @StringRes
  public static final int set = 2131887433;

  @StringRes
  public static final int set_a_password = 2131887434;

  @StringRes
  public static final int set_email = 2131887435;

  @StringRes
  public static final int set_eq = 2131887436;

  @StringRes
  public static final int set_off_time = 2131887437;

  @StringRes
  public static final int set_upgrade_mod = 2131887438;

  @StringRes
  public static final int setting_center = 2131887439;

  @StringRes
  public static final int settings = 2131887440;

  @StringRes
  public static final int settings_anc = 2131887441;

  @StringRes
  public static final int settings_audio_curation = 2131887442;

  @StringRes
  public static final int settings_audio_curation_anc_state = 2131887443;

  @StringRes
  public static final int settings_audio_curation_assistant_configuration = 2131887444;

  @StringRes
  public static final int settings_audio_curation_calls_configuration = 2131887445;

  @StringRes
  public static final int settings_audio_curation_demo_adaptation = 2131887446;

  @StringRes
  public static final int settings_audio_curation_demo_anc_state = 2131887447;

  @StringRes
  public static final int settings_audio_curation_demo_feed_forward_gain = 2131887448;

  @StringRes
  public static final int settings_audio_curation_demo_leakthrough_gain = 2131887449;

  @StringRes
  public static final int settings_audio_curation_demo_media_playback = 2131887450;

  @StringRes
  public static final int settings_audio_curation_demo_no_active_session = 2131887451;

  @StringRes
  public static final int settings_audio_curation_demo_no_session_toast = 2131887452;

  @StringRes
  public static final int settings_audio_curation_demo_require_notification_access = 2131887453;

  @StringRes
  public static final int settings_audio_curation_demo_select_session = 2131887454;

  @StringRes
  public static final int settings_audio_curation_demo_volume = 2131887455;

  @StringRes
  public static final int settings_audio_curation_enter_demo = 2131887456;

  @StringRes
  public static final int settings_audio_curation_idle_configuration = 2131887457;

  @StringRes
  public static final int settings_audio_curation_left_earbud = 2131887458;

  @StringRes
  public static final int settings_audio_curation_option_change_to_mode = 2131887459;

  @StringRes
  public static final int settings_audio_curation_option_change_to_off = 2131887460;

  @StringRes
  public static final int settings_audio_curation_option_disabled = 2131887461;

  @StringRes
  public static final int settings_audio_curation_option_no_change = 2131887462;

  @StringRes
  public static final int settings_audio_curation_option_param = 2131887463;

  @StringRes
  public static final int settings_audio_curation_option_toggle_off = 2131887464;

  @StringRes
  public static final int settings_audio_curation_option_unknown = 2131887465;

  @StringRes
  public static final int settings_audio_curation_other_configurations = 2131887466;

  @StringRes
  public static final int settings_audio_curation_playback_configuration = 2131887467;

  @StringRes
  public static final int settings_audio_curation_right_earbud = 2131887468;

  @StringRes
  public static final int settings_audio_curation_toggle_1 = 2131887469;

  @StringRes
  public static final int settings_audio_curation_toggle_2 = 2131887470;

  @StringRes
  public static final int settings_audio_curation_toggle_3 = 2131887471;

  @StringRes
  public static final int settings_audio_curation_toggle_configuration = 2131887472;

  @StringRes
  public static final int settings_disconnect = 2131887473;

  @StringRes
  public static final int settings_earbud_fit = 2131887474;

  @StringRes
  public static final int settings_gaia_client_version = 2131887475;

  @StringRes
  public static final int settings_gaia_device_features = 2131887476;

  @StringRes
  public static final int settings_handset_service = 2131887477;

  @StringRes
  public static final int settings_legacy_anc_adapted_gain = 2131887478;

  @StringRes
  public static final int settings_legacy_anc_adaptive_label = 2131887479;

  @StringRes
  public static final int settings_legacy_anc_adaptive_state = 2131887480;

  @StringRes
  public static final int settings_legacy_anc_leakthrough_gain = 2131887481;

  @StringRes
  public static final int settings_legacy_anc_leakthrough_gain_dialog_title = 2131887482;

  @StringRes
  public static final int settings_legacy_anc_mode = 2131887483;

  @StringRes
  public static final int settings_legacy_anc_mode_label = 2131887484;

  @StringRes
  public static final int settings_legacy_anc_state = 2131887485;

  @StringRes
  public static final int settings_logs = 2131887486;

  @StringRes
  public static final int settings_logs_bug_report = 2131887487;

  @StringRes
  public static final int settings_logs_device_logs = 2131887488;

  @StringRes
  public static final int settings_logs_sizes = 2131887489;

  @StringRes
  public static final int settings_logs_sizes_values = 2131887490;

  @StringRes
  public static final int settings_music_processing = 2131887491;

  @StringRes
  public static final int settings_upgrade = 2131887492;

  @StringRes
  public static final int settings_upgrade_chunk_size_details = 2131887493;

  @StringRes
  public static final int settings_voice_ui = 2131887494;

  @StringRes
  public static final int seven_color = 2131887495;

  @StringRes
  public static final int shutdown = 2131887496;

  @StringRes
  public static final int side_horn = 2131887497;

  @StringRes
  public static final int side_sheet_accessibility_pane_title = 2131887498;

  @StringRes
  public static final int side_sheet_behavior = 2131887499;

  @StringRes
  public static final int sign_out = 2131887500;

  @StringRes
  public static final int sign_up = 2131887501;

  @StringRes
  public static final int sign_up_now = 2131887502;

  @StringRes
  public static final int single_color = 2131887503;

  @StringRes
  public static final int single_earbud_ota_tips = 2131887504;

  @StringRes
  public static final int single_earbud_test_tips = 2131887505;

  @StringRes
  public static final int six_sixteen_characters = 2131887506;

  @StringRes
  public static final int sixty_min = 2131887507;

  @StringRes
  public static final int sixty_min_later = 2131887508;

  @StringRes
  public static final int slow_song = 2131887509;

  @StringRes
  public static final int soft = 2131887510;

  @StringRes
  public static final int soft_bass = 2131887511;

  @StringRes
  public static final int soft_treble = 2131887512;

  @StringRes
  public static final int sound_config = 2131887513;

  @StringRes
  public static final int sound_effect = 2131887514;

  @StringRes
  public static final int sound_effect_management = 2131887515;

  @StringRes
  public static final int sound_environment_can_heard = 2131887516;

  @StringRes
  public static final int sound_environment_heard_clearly = 2131887517;

  @StringRes
  public static final int speaker = 2131887518;

  @StringRes
  public static final int sport_record = 2131887519;

  @StringRes
  public static final int sports_duration = 2131887520;

  /**
   * Starts a block of 17 constants sharing one prefix, positions 1441 through 1457, values
   * 2131887521 through 2131887537, followed at once by an 11-entry block at 2131887538 through
   * 2131887548.
   */
  @StringRes
  public static final int srl_component_falsify = 2131887521;

  @StringRes
  public static final int srl_content_empty = 2131887522;

  @StringRes
  public static final int srl_footer_failed = 2131887523;

  @StringRes
  public static final int srl_footer_finish = 2131887524;

  @StringRes
  public static final int srl_footer_loading = 2131887525;

  @StringRes
  public static final int srl_footer_nothing = 2131887526;

  @StringRes
  public static final int srl_footer_pulling = 2131887527;

  @StringRes
  public static final int srl_footer_refreshing = 2131887528;

  @StringRes
  public static final int srl_footer_release = 2131887529;

  @StringRes
  public static final int srl_header_failed = 2131887530;

  @StringRes
  public static final int srl_header_finish = 2131887531;

  @StringRes
  public static final int srl_header_loading = 2131887532;

  @StringRes
  public static final int srl_header_pulling = 2131887533;

  @StringRes
  public static final int srl_header_refreshing = 2131887534;

  @StringRes
  public static final int srl_header_release = 2131887535;

  @StringRes
  public static final int srl_header_secondary = 2131887536;

  @StringRes
  public static final int srl_header_update = 2131887537;

  /**
   * First of the 11-entry block at position 1458, value 2131887538, one above the last entry of
   * the block before it.
   */
  @StringRes
  public static final int ssr_footer_failed = 2131887538;

  @StringRes
  public static final int ssr_footer_finish = 2131887539;

  @StringRes
  public static final int ssr_footer_no_more_data = 2131887540;

  @StringRes
  public static final int ssr_footer_pulling = 2131887541;

  @StringRes
  public static final int ssr_footer_refreshing = 2131887542;

  @StringRes
  public static final int ssr_footer_release = 2131887543;

  @StringRes
  public static final int ssr_header_failed = 2131887544;

  @StringRes
  public static final int ssr_header_finish = 2131887545;

  @StringRes
  public static final int ssr_header_pulling = 2131887546;

  @StringRes
  public static final int ssr_header_refreshing = 2131887547;

  @StringRes
  public static final int ssr_header_release = 2131887548;

  @StringRes
  public static final int start_immediately = 2131887549;

  @StringRes
  public static final int start_tribit = 2131887550;

  @StringRes
  public static final int state_empty = 2131887551;

  @StringRes
  public static final int state_off = 2131887552;

  @StringRes
  public static final int state_on = 2131887553;

  @StringRes
  public static final int status_bar_notification_info_overflow = 2131887554;

  @StringRes
  public static final int status_connected = 2131887555;

  @StringRes
  public static final int status_connecting = 2131887556;

  @StringRes
  public static final int status_idle = 2131887557;

  @StringRes
  public static final int step_min = 2131887558;

  @StringRes
  public static final int strong_bass = 2131887559;

  @StringRes
  public static final int submit = 2131887560;

  @StringRes
  public static final int submit_issue_screenshot_photos = 2131887561;

  @StringRes
  public static final int submit_successfully = 2131887562;

  @StringRes
  public static final int subtitle_realtime_demo = 2131887563;

  @StringRes
  public static final int successfully_updated = 2131887564;

  @StringRes
  public static final int support_device = 2131887565;

  @StringRes
  public static final int support_product_stay_tuned = 2131887566;

  @StringRes
  public static final int supported_device = 2131887567;

  @StringRes
  public static final int sure_clear_cache = 2131887568;

  @StringRes
  public static final int sure_delete_device = 2131887569;

  @StringRes
  public static final int sure_delete_eq = 2131887570;

  @StringRes
  public static final int sure_delete_sound_effect = 2131887571;

  @StringRes
  public static final int sure_exit_hearing_test = 2131887572;

  @StringRes
  public static final int sure_exit_tribit = 2131887573;

  @StringRes
  public static final int sure_shutdown_device = 2131887574;

  @StringRes
  public static final int sure_to_disconnec = 2131887575;

  @StringRes
  public static final int sure_to_toggle_device = 2131887576;

  @StringRes
  public static final int sure_to_unbind = 2131887577;

  @StringRes
  public static final int switch_anc_mode = 2131887578;

  @StringRes
  public static final int switch_game_mode = 2131887579;

  @StringRes
  public static final int switch_language = 2131887580;

  @StringRes
  public static final int switch_role = 2131887581;

  @StringRes
  public static final int synchronize_network_time = 2131887582;

  @StringRes
  public static final int system_notifications = 2131887583;

  @StringRes
  public static final int tab = 2131887584;

  @StringRes
  public static final int take_a_photo = 2131887585;

  @StringRes
  public static final int team_prompt = 2131887586;

  /**
   * Position 1507, value 2131887587. Like every value here it is positive, and the highest,
   * 2131887751, stays 15595896 below Integer.MAX_VALUE 2147483647, so adding a small offset to any
   * of them cannot overflow an int.
   */
  @StringRes
  public static final int template_percent = 2131887587;

  @StringRes
  public static final int temporary_transparent = 2131887588;

  @StringRes
  public static final int terminal_connect_when_occurs = 2131887589;

  @StringRes
  public static final int terms_of_service = 2131887590;

  @StringRes
  public static final int terms_of_use = 2131887591;

  @StringRes
  public static final int terms_privacy_tips = 2131887592;

  @StringRes
  public static final int thank_choose_download = 2131887593;

  @StringRes
  public static final int thirty_min = 2131887594;

  @StringRes
  public static final int thirty_min_later = 2131887595;

  @StringRes
  public static final int three_hits = 2131887596;

  @StringRes
  public static final int tips_not_wifi = 2131887597;

  @StringRes
  public static final int tips_not_wifi_cancel = 2131887598;

  @StringRes
  public static final int tips_not_wifi_confirm = 2131887599;

  @StringRes
  public static final int title_anc_legacy = 2131887600;

  @StringRes
  public static final int title_audio_curation_demo = 2131887601;

  @StringRes
  public static final int title_audio_curation_settings = 2131887602;

  @StringRes
  public static final int title_connection = 2131887603;

  @StringRes
  public static final int title_discovery = 2131887604;

  @StringRes
  public static final int title_earbud_fit = 2131887605;

  @StringRes
  public static final int title_edit_customize_eq = 2131887606;

  @StringRes
  public static final int title_edit_preset_eq = 2131887607;

  @StringRes
  public static final int title_handset_service = 2131887608;

  @StringRes
  public static final int title_information = 2131887609;

  @StringRes
  public static final int title_logs = 2131887610;

  @StringRes
  public static final int title_logs_progress = 2131887611;

  @StringRes
  public static final int title_music_processing = 2131887612;

  @StringRes
  public static final int title_please_name_the_new_eq = 2131887613;

  @StringRes
  public static final int title_preset_eq = 2131887614;

  @StringRes
  public static final int title_realtime_demo = 2131887615;

  @StringRes
  public static final int title_reset_the_eq = 2131887616;

  @StringRes
  public static final int title_settings = 2131887617;

  @StringRes
  public static final int title_unnamed_eq = 2131887618;

  @StringRes
  public static final int title_upgrade = 2131887619;

  @StringRes
  public static final int title_upgrade_progress = 2131887620;

  @StringRes
  public static final int title_version = 2131887621;

  @StringRes
  public static final int to_set = 2131887622;

  @StringRes
  public static final int toast_input_account = 2131887623;

  @StringRes
  public static final int toast_input_password = 2131887624;

  @StringRes
  public static final int toast_mail_format_error = 2131887625;

  @StringRes
  public static final int toast_password_number_min = 2131887626;

  @StringRes
  public static final int toast_password_support_word = 2131887627;

  @StringRes
  public static final int toast_select_region = 2131887628;

  @StringRes
  public static final int toast_upgrade_set_size = 2131887629;

  @StringRes
  public static final int token_invalid = 2131887630;

  @StringRes
  public static final int token_null = 2131887631;

  @StringRes
  public static final int tooltip_description = 2131887632;

  @StringRes
  public static final int tooltip_label = 2131887633;

  @StringRes
  public static final int touch_area = 2131887634;

  @StringRes
  public static final int touch_prompt = 2131887635;

  @StringRes
  public static final int touch_prompt_1 = 2131887636;

  @StringRes
  public static final int transparent_mode = 2131887637;

  @StringRes
  public static final int treble = 2131887638;

  @StringRes
  public static final int tribit_bts = 2131887639;

  @StringRes
  public static final int tribit_bts52 = 2131887640;

  @StringRes
  public static final int tribit_com = 2131887641;

  @StringRes
  public static final int tribit_flybuds = 2131887642;

  @StringRes
  public static final int tribit_flybuds_c1p = 2131887643;

  @StringRes
  public static final int tribit_login_with = 2131887644;

  @StringRes
  public static final int trun_on_off_info = 2131887645;

  @StringRes
  public static final int trun_on_off_prompt = 2131887646;

  @StringRes
  public static final int trun_on_video_mod = 2131887647;

  @StringRes
  public static final int turn_off = 2131887648;

  @StringRes
  public static final int turn_on = 2131887649;

  @StringRes
  public static final int turn_on_bluetooth = 2131887650;

  @StringRes
  public static final int two_password_inconsistent = 2131887651;

  @StringRes
  public static final int tws_team_info = 2131887652;

  @StringRes
  public static final int tws_team_prompt = 2131887653;

  /**
   * Position 1574, value 2131887654; the entries of this prefix run contiguously up to 2131887663.
   */
  @StringRes
  public static final int ucrop_crop = 2131887654;

  @StringRes
  public static final int ucrop_error_input_data_is_absent = 2131887655;

  @StringRes
  public static final int ucrop_gif_tag = 2131887656;

  @StringRes
  public static final int ucrop_label_edit_photo = 2131887657;

  @StringRes
  public static final int ucrop_label_original = 2131887658;

  @StringRes
  public static final int ucrop_menu_crop = 2131887659;

  @StringRes
  public static final int ucrop_mutate_exception_hint = 2131887660;

  @StringRes
  public static final int ucrop_not_crop = 2131887661;

  @StringRes
  public static final int ucrop_rotate = 2131887662;

  @StringRes
  public static final int ucrop_scale = 2131887663;

  @StringRes
  public static final int ui_mode = 2131887664;

  @StringRes
  public static final int ui_mode_1 = 2131887665;

  @StringRes
  public static final int ui_mode_2 = 2131887666;

  @StringRes
  public static final int ui_mode_3 = 2131887667;

  @StringRes
  public static final int ui_mode_4 = 2131887668;

  @StringRes
  public static final int unbind = 2131887669;

  @StringRes
  public static final int unbind_old_mailbox = 2131887670;

  @StringRes
  public static final int unbind_prompt = 2131887671;

  @StringRes
  public static final int unknown_bluetooth_address = 2131887672;

  @StringRes
  public static final int unknown_device = 2131887673;

  @StringRes
  public static final int unzip_failed = 2131887674;

  @StringRes
  public static final int unzip_successed = 2131887675;

  @StringRes
  public static final int update_again = 2131887676;

  @StringRes
  public static final int update_failed = 2131887677;

  @StringRes
  public static final int update_failed_tips = 2131887678;

  @StringRes
  public static final int update_later = 2131887679;

  @StringRes
  public static final int update_timeout = 2131887680;

  @StringRes
  public static final int upgrade_app_firmware = 2131887681;

  @StringRes
  public static final int upgrade_failed_reasons = 2131887682;

  @StringRes
  public static final int upgrade_now = 2131887683;

  @StringRes
  public static final int upgrade_successed = 2131887684;

  @StringRes
  public static final int upgrade_successed_title = 2131887685;

  @StringRes
  public static final int upgrade_the_dsp_firmware = 2131887686;

  @StringRes
  public static final int upgrade_the_firmware = 2131887687;

  @StringRes
  public static final int upgrading = 2131887688;

  @StringRes
  public static final int upgrading_failed = 2131887689;

  @StringRes
  public static final int upload_failed = 2131887690;

  @StringRes
  public static final int upload_successed = 2131887691;

  @StringRes
  public static final int uploaded_larger_smaller = 2131887692;

  @StringRes
  public static final int uploading = 2131887693;

  @StringRes
  public static final int use_days = 2131887694;

  @StringRes
  public static final int user_manual_new = 2131887695;

  @StringRes
  public static final int verification_code_confirmation = 2131887696;

  @StringRes
  public static final int verify_account = 2131887697;

  @StringRes
  public static final int verifying = 2131887698;

  @StringRes
  public static final int version = 2131887699;

  @StringRes
  public static final int version_number_error = 2131887700;

  @StringRes
  public static final int version_update = 2131887701;

  @StringRes
  public static final int very_easy = 2131887702;

  @StringRes
  public static final int video = 2131887703;

  @StringRes
  public static final int video_loading_failed = 2131887704;

  @StringRes
  public static final int video_mod = 2131887705;

  @StringRes
  public static final int view = 2131887706;

  @StringRes
  public static final int view_help = 2131887707;

  @StringRes
  public static final int view_more = 2131887708;

  @StringRes
  public static final int visitor_continue_login = 2131887709;

  @StringRes
  public static final int visitor_login = 2131887710;

  @StringRes
  public static final int visualization_according_sound_effect = 2131887711;

  @StringRes
  public static final int vocal = 2131887712;

  @StringRes
  public static final int voice = 2131887713;

  @StringRes
  public static final int voice_prompt = 2131887714;

  @StringRes
  public static final int voice_prompt_1 = 2131887715;

  @StringRes
  public static final int voice_prompt_2 = 2131887716;

  @StringRes
  public static final int voice_prompt_3 = 2131887717;

  @StringRes
  public static final int volume_decrease = 2131887718;

  @StringRes
  public static final int volume_gain = 2131887719;

  @StringRes
  public static final int volume_gain_dynamically_set = 2131887720;

  @StringRes
  public static final int volume_help_info = 2131887721;

  @StringRes
  public static final int volume_increase = 2131887722;

  @StringRes
  public static final int want_to_connect_now = 2131887723;

  @StringRes
  public static final int wechat = 2131887724;

  @StringRes
  public static final int weight = 2131887725;

  @StringRes
  public static final int weight_height = 2131887726;

  @StringRes
  public static final int weight_kg = 2131887727;

  @StringRes
  public static final int weight_num = 2131887728;

  @StringRes
  public static final int welcome_register = 2131887729;

  @StringRes
  public static final int whether_to_open_normal = 2131887730;

  @StringRes
  public static final int which_device_want_support = 2131887731;

  @StringRes
  public static final int will_hear_audio_two_earbuds = 2131887732;

  @StringRes
  public static final int word_please_name_the_new_eq = 2131887733;

  @StringRes
  public static final int word_restore_the_eq = 2131887734;

  @StringRes
  public static final int write_flash_offset_error = 2131887735;

  @StringRes
  public static final int wrong_code = 2131887736;

  @StringRes
  public static final int x3d_help = 2131887737;

  @StringRes
  public static final int x_3d = 2131887738;

  @StringRes
  public static final int xbass = 2131887739;

  @StringRes
  public static final int xbass_new = 2131887740;

  @StringRes
  public static final int xbass_off = 2131887741;

  @StringRes
  public static final int xpopup_cancel = 2131887742;

  @StringRes
  public static final int xpopup_image_not_exist = 2131887743;

  @StringRes
  public static final int xpopup_ok = 2131887744;

  @StringRes
  public static final int xpopup_save = 2131887745;

  @StringRes
  public static final int xpopup_saved_fail = 2131887746;

  @StringRes
  public static final int xpopup_saved_to_gallery = 2131887747;

  /**
   * Position 1668, value 2131887748, three below the last constant of the run.
   */
  @StringRes
  public static final int yes = 2131887748;

  @StringRes
  public static final int yes_continue_use_tribit = 2131887749;

  @StringRes
  public static final int your_feedback = 2131887750;

  /**
   * Final constant, position 1671, value 2131886080 + 1671 = 2131887751. The run therefore covers
   * 1672 values with no gaps, so any int between 2131886080 and 2131887751 matches exactly one
   * field here.
   */
  @StringRes
  public static final int yztp = 2131887751;

  /**
   * The only constructor, private and empty, and nothing in the class calls it, so no instance of
   * R$string is ever created; each member is reached through the class name.
   */
  private R$string() {}
}
