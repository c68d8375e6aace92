/*
 * Maps Android layout resource ids and layout tag strings to the concrete binding classes for 155
 * layouts, and maps a small set of binding-variable ids to their names. A call to getDataBinder
 * first turns the resource id into a dense internal id from 1 to 155 using
 * INTERNAL_LAYOUT_ID_LOOKUP. It then picks one of four dispatch methods by block of 50. That
 * method checks the root view's tag against the exact expected string and constructs the matching
 * binding. getLayoutId and convertBrIdToString are reverse lookups backed by two nested holder
 * classes whose static maps are filled once and only read afterwards. collectDependencies adds two
 * library mappers alongside this one.
 */
package com.obvomex.tribit;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvomex.tribit.databinding.ActivityAboutBindingImpl;
import com.obvomex.tribit.databinding.ActivityAccountHelpBindingImpl;
import com.obvomex.tribit.databinding.ActivityAccountResumeBindingImpl;
import com.obvomex.tribit.databinding.ActivityAiMainBindingImpl;
import com.obvomex.tribit.databinding.ActivityBindEmailBindingImpl;
import com.obvomex.tribit.databinding.ActivityBlueLogsBindingImpl;
import com.obvomex.tribit.databinding.ActivityBluetoothOffBindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsControlBindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsEqlistBindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfo12BindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfo20BindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfo36BindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfo37BindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfo51BindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfo52BindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfo56BindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfo58BindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfo68BindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfoBindingImpl;
import com.obvomex.tribit.databinding.ActivityBtsInfoNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityCancelAccountBindingImpl;
import com.obvomex.tribit.databinding.ActivityCheckPasswordBindingImpl;
import com.obvomex.tribit.databinding.ActivityCheckSearchConditionBindingImpl;
import com.obvomex.tribit.databinding.ActivityClockSetBindingImpl;
import com.obvomex.tribit.databinding.ActivityDeleteAccountBindingImpl;
import com.obvomex.tribit.databinding.ActivityDeleteReasonBindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControl12BindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControl20BindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControl36BindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControl37BindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControl51BindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControl52BindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControl56BindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControl58BindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControl68BindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControlBindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceControlNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceHelpBindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceHelpNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceListBindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceNotFindBindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceNotFindNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityDeviceNotListBindingImpl;
import com.obvomex.tribit.databinding.ActivityEarControl101BindingImpl;
import com.obvomex.tribit.databinding.ActivityEarControlBindingImpl;
import com.obvomex.tribit.databinding.ActivityEarphoneInfoBindingImpl;
import com.obvomex.tribit.databinding.ActivityEarphoneInfoNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityEqButton37BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqButton56BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqButtonManagerBindingImpl;
import com.obvomex.tribit.databinding.ActivityEqButtonNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetail12BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetail20BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetail36BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetail37BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetail51BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetail52BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetail56BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetail58BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetail68BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetailBindingImpl;
import com.obvomex.tribit.databinding.ActivityEqDetailNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityEqSelectBindingImpl;
import com.obvomex.tribit.databinding.ActivityEqSelectNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityEqlist12BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqlist20BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqlist36BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqlist37BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqlist51BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqlist52BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqlist56BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqlist58BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqlist68BindingImpl;
import com.obvomex.tribit.databinding.ActivityEqlistBindingImpl;
import com.obvomex.tribit.databinding.ActivityFeedbackBindingImpl;
import com.obvomex.tribit.databinding.ActivityFirstBindingImpl;
import com.obvomex.tribit.databinding.ActivityFirstNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityForgetPasswordBindingImpl;
import com.obvomex.tribit.databinding.ActivityForgetPasswordNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityHearingTestBindingImpl;
import com.obvomex.tribit.databinding.ActivityLightControl56BindingImpl;
import com.obvomex.tribit.databinding.ActivityLightControlBindingImpl;
import com.obvomex.tribit.databinding.ActivityLightControlNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityLightCustom56BindingImpl;
import com.obvomex.tribit.databinding.ActivityLightCustomBindingImpl;
import com.obvomex.tribit.databinding.ActivityLightCustomNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityLoginBindingImpl;
import com.obvomex.tribit.databinding.ActivityLoginNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityMainBindingImpl;
import com.obvomex.tribit.databinding.ActivityMainNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityMessageCenterBindingImpl;
import com.obvomex.tribit.databinding.ActivityMessageCenterNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityMessageDetailBindingImpl;
import com.obvomex.tribit.databinding.ActivityMineBindingImpl;
import com.obvomex.tribit.databinding.ActivityNoticeSettingsBindingImpl;
import com.obvomex.tribit.databinding.ActivityNoticeSettingsNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityPermissionBindingImpl;
import com.obvomex.tribit.databinding.ActivityPermissionNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityPhotoPreviewBindingImpl;
import com.obvomex.tribit.databinding.ActivityPrepareBindingImpl;
import com.obvomex.tribit.databinding.ActivityRegisterBindingImpl;
import com.obvomex.tribit.databinding.ActivityRegisterNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityReportIssuesBindingImpl;
import com.obvomex.tribit.databinding.ActivitySearchNewBindingImpl;
import com.obvomex.tribit.databinding.ActivitySearchingBindingImpl;
import com.obvomex.tribit.databinding.ActivitySecurityCenterBindingImpl;
import com.obvomex.tribit.databinding.ActivitySecurityCenterNewBindingImpl;
import com.obvomex.tribit.databinding.ActivitySendEmailCodeBindingImpl;
import com.obvomex.tribit.databinding.ActivitySetNewPasswordBindingImpl;
import com.obvomex.tribit.databinding.ActivitySettingsBindingImpl;
import com.obvomex.tribit.databinding.ActivitySettingsNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityShutdownSettingBindingImpl;
import com.obvomex.tribit.databinding.ActivityShutdownSettingNewBindingImpl;
import com.obvomex.tribit.databinding.ActivitySleepSetBindingImpl;
import com.obvomex.tribit.databinding.ActivitySleepSetNewBindingImpl;
import com.obvomex.tribit.databinding.ActivitySoundManagerBindingImpl;
import com.obvomex.tribit.databinding.ActivityTestOverBindingImpl;
import com.obvomex.tribit.databinding.ActivityTribitBtsBindingImpl;
import com.obvomex.tribit.databinding.ActivityTribitFlybudsBindingImpl;
import com.obvomex.tribit.databinding.ActivityUiModeBindingImpl;
import com.obvomex.tribit.databinding.ActivityUiModeSettingBindingImpl;
import com.obvomex.tribit.databinding.ActivityUiModeSettingNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityUpgradeHistoryBindingImpl;
import com.obvomex.tribit.databinding.ActivityUserInfoBindingImpl;
import com.obvomex.tribit.databinding.ActivityUserInfoNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityVerificationcodeBindingImpl;
import com.obvomex.tribit.databinding.ActivityVideoPlayerBindingImpl;
import com.obvomex.tribit.databinding.ActivityVoiceSettingBindingImpl;
import com.obvomex.tribit.databinding.ActivityVoiceSettingNewBindingImpl;
import com.obvomex.tribit.databinding.ActivityWebviewBindingImpl;
import com.obvomex.tribit.databinding.ActivityWebviewHelpBindingImpl;
import com.obvomex.tribit.databinding.FragmentBtsControlBindingImpl;
import com.obvomex.tribit.databinding.FragmentDeviceBindingImpl;
import com.obvomex.tribit.databinding.FragmentEarbudsBindingImpl;
import com.obvomex.tribit.databinding.FragmentEqlistBindingImpl;
import com.obvomex.tribit.databinding.FragmentEqlistNewBindingImpl;
import com.obvomex.tribit.databinding.FragmentEqsBindingImpl;
import com.obvomex.tribit.databinding.FragmentFeedbackReplyBindingImpl;
import com.obvomex.tribit.databinding.FragmentLightControlBindingImpl;
import com.obvomex.tribit.databinding.FragmentMineBindingImpl;
import com.obvomex.tribit.databinding.FragmentPhotoBindingImpl;
import com.obvomex.tribit.databinding.FragmentSoundBindingImpl;
import com.obvomex.tribit.databinding.FragmentSoundListBindingImpl;
import com.obvomex.tribit.databinding.FragmentSystemNoticeBindingImpl;
import com.obvomex.tribit.databinding.FragmentSystemNoticeNewBindingImpl;
import com.obvomex.tribit.databinding.LayoutNoBluetoothBindingImpl;
import com.obvomex.tribit.databinding.LayoutNoBluetoothNewBindingImpl;
import com.obvomex.tribit.databinding.LayoutNoDataBindingImpl;
import com.obvomex.tribit.databinding.LayoutNoDeviceBindingImpl;
import com.obvomex.tribit.databinding.LayoutNoDeviceNewBindingImpl;
import com.obvomex.tribit.databinding.LayoutNoEqBindingImpl;
import com.obvomex.tribit.databinding.LayoutNoEqNewBindingImpl;
import com.obvomex.tribit.databinding.LayoutNoMessageBindingImpl;
import com.obvomex.tribit.databinding.LayoutNoMessageNewBindingImpl;
import com.obvomex.tribit.databinding.LayoutNoNetBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the data binding library's mapper contract so the framework can ask it, by layout id or
 * tag, for a binding object. It holds no instance state: every method reads only static tables, so
 * separate instances behave identically. The internal ids in the lookup table, the case labels in
 * the four dispatch methods, and the divide-by-50 block choice in getDataBinder form one chain.
 * Renumbering any entry means updating all three places together, or views will reach the wrong
 * switch or the wrong constructor.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a resource id from R.layout to a dense internal id from 1 to 155. The initial capacity of
   * 155 equals the number of entries put below, so the array does not need to grow during class
   * initialisation. SparseIntArray.get returns 0 for a missing key, and no entry here uses 0. That
   * makes 0 a reliable "not one of these layouts" marker for getDataBinder.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(155);

  static {
    // Internal ids start at 1, not 0, because 0 is what the lookup returns for an unknown layout.
    // The (id - 1) / 50 block arithmetic in getDataBinder also relies on this: id 1 gives (1 - 1)
    // / 50 = 0, the first block.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_about, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_help, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_resume, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ai_main, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_email, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blue_logs, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bluetooth_off, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_control, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_eqlist, 9);
    // Layout names run through the table in ascending order, so the unsuffixed activity_bts_info
    // (10) comes before activity_bts_info_12 (11), because "_" sorts before any suffix character.
    // Any id given here must match the case label used in the dispatch methods: case 10 builds
    // ActivityBtsInfoBindingImpl.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info_12, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info_20, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info_36, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info_37, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info_51, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info_52, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info_56, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info_58, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info_68, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bts_info_new, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cancel_account, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_check_password, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_check_search_condition, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_clock_set, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_account, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_delete_reason, 26);
    // activity_device_control is 27 and its numbered variants follow as 28 to 36, then the _new
    // variant as 37. All of these fall in block 0 because (37 - 1) / 50 = 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control_12, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control_20, 29);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control_36, 30);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control_37, 31);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control_51, 32);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control_52, 33);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control_56, 34);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control_58, 35);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control_68, 36);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_control_new, 37);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_help, 38);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_help_new, 39);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_list, 40);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_not_find, 41);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_not_find_new, 42);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_device_not_list, 43);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ear_control, 44);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ear_control_101, 45);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_earphone_info, 46);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_earphone_info_new, 47);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_button_37, 48);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_button_56, 49);
    // Id 50 is the last id in the first block: (50 - 1) / 50 = 49 / 50 = 0, so it is handled by
    // internalGetViewDataBinding0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_button_manager, 50);
    // Id 51 is the first id in the second block: (51 - 1) / 50 = 1, so it is dispatched to
    // internalGetViewDataBinding1, whose first case is 51.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_button_new, 51);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail, 52);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail_12, 53);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail_20, 54);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail_36, 55);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail_37, 56);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail_51, 57);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail_52, 58);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail_56, 59);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail_58, 60);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail_68, 61);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_detail_new, 62);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_select, 63);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eq_select_new, 64);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlist, 65);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlist_12, 66);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlist_20, 67);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlist_36, 68);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlist_37, 69);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlist_51, 70);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlist_52, 71);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlist_56, 72);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlist_58, 73);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_eqlist_68, 74);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feedback, 75);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_first, 76);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_first_new, 77);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password, 78);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_password_new, 79);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_hearing_test, 80);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_light_control, 81);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_light_control_56, 82);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_light_control_new, 83);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_light_custom, 84);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_light_custom_56, 85);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_light_custom_new, 86);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, 87);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login_new, 88);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 89);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_new, 90);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_center, 91);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_center_new, 92);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_message_detail, 93);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mine, 94);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice_settings, 95);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_notice_settings_new, 96);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission, 97);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission_new, 98);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_photo_preview, 99);
    // Id 100 is the last id in the second block: (100 - 1) / 50 = 99 / 50 = 1.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_prepare, 100);
    // Id 101 starts the third block: (101 - 1) / 50 = 2, handled by internalGetViewDataBinding2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, 101);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register_new, 102);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_report_issues, 103);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_new, 104);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_searching, 105);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_security_center, 106);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_security_center_new, 107);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_email_code, 108);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_set_new_password, 109);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings, 110);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_settings_new, 111);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shutdown_setting, 112);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shutdown_setting_new, 113);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sleep_set, 114);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sleep_set_new, 115);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_manager, 116);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_test_over, 117);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tribit_bts, 118);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tribit_flybuds, 119);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ui_mode, 120);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ui_mode_setting, 121);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ui_mode_setting_new, 122);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_upgrade_history, 123);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info, 124);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_info_new, 125);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_verificationcode, 126);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_video_player, 127);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voice_setting, 128);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_voice_setting_new, 129);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview, 130);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_webview_help, 131);
    // Fragment layouts continue the same numbering without a gap: 132 follows the last activity
    // layout at 131. The block arithmetic does not distinguish layout kinds, so they stay in block
    // 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bts_control, 132);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_device, 133);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_earbuds, 134);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eqlist, 135);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eqlist_new, 136);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eqs, 137);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_feedback_reply, 138);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_light_control, 139);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, 140);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo, 141);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound, 142);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_list, 143);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_system_notice, 144);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_system_notice_new, 145);
    // Layouts whose names start with layout_ take ids 146 to 155, after the fragment layouts,
    // still in the same single numbering.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_bluetooth, 146);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_bluetooth_new, 147);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_data, 148);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_device, 149);
    // Id 150 is the last id in the third block: (150 - 1) / 50 = 149 / 50 = 2.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_device_new, 150);
    // Id 151 starts the fourth and final block: (151 - 1) / 50 = 3, handled by
    // internalGetViewDataBinding3.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_eq, 151);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_eq_new, 152);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_message, 153);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_message_new, 154);
    // 155 is the largest internal id and the 155th entry, matching the capacity given to the
    // array. (155 - 1) / 50 = 3, so no id here reaches a block number without a case in
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_net, 155);
  }

  /**
   * Handles internal ids 1 to 50. getDataBinder passes it the id it already looked up, together
   * with the root view's tag, which it has already checked is non-null. For an id in range, the
   * result is either a new binding object for that view or an IllegalArgumentException when the
   * tag does not match. Being public, it can also be called directly with any id.
   */
  public final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component, View view, int internalId, Object tag) {
    // Each case returns or throws, so no case falls through to the next label.
    switch(internalId) {
      // Every case in the four dispatch methods follows one pattern: compare the tag to exactly
      // one "layout/<name>_0" string, build that layout's binding class if equal, otherwise throw.
      case  1: {
        // The comparison calls equals on the string literal rather than on tag. A tag that is not
        // a String, such as an Integer, simply compares unequal and leads to the throw below
        // instead of a ClassCastException. A null tag reaching here directly also compares unequal
        // rather than causing a NullPointerException.
        if ("layout/activity_about_0".equals(tag)) {
          // The binding is constructed from the supplied component and the root view. A new object
          // is created on every call; nothing is cached here, so two calls for the same view yield
          // two distinct bindings.
          return new ActivityAboutBindingImpl(component, view);
        }
        // Raised when the internal id is known but the root view carries a different tag. The
        // message names the expected layout and includes the received tag; a null tag prints as
        // "null" through string concatenation. Example: passing id 1 with a view tagged
        // "layout/activity_account_help_0" throws, even though that tag is valid for id 2.
        throw new IllegalArgumentException("The tag for activity_about is invalid. Received: " + tag);
      }
      case  2: {
        if ("layout/activity_account_help_0".equals(tag)) {
          return new ActivityAccountHelpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_account_help is invalid. Received: " + tag);
      }
      case  3: {
        if ("layout/activity_account_resume_0".equals(tag)) {
          return new ActivityAccountResumeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_account_resume is invalid. Received: " + tag);
      }
      case  4: {
        if ("layout/activity_ai_main_0".equals(tag)) {
          return new ActivityAiMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ai_main is invalid. Received: " + tag);
      }
      case  5: {
        if ("layout/activity_bind_email_0".equals(tag)) {
          return new ActivityBindEmailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bind_email is invalid. Received: " + tag);
      }
      case  6: {
        if ("layout/activity_blue_logs_0".equals(tag)) {
          return new ActivityBlueLogsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_blue_logs is invalid. Received: " + tag);
      }
      case  7: {
        if ("layout/activity_bluetooth_off_0".equals(tag)) {
          return new ActivityBluetoothOffBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bluetooth_off is invalid. Received: " + tag);
      }
      case  8: {
        if ("layout/activity_bts_control_0".equals(tag)) {
          return new ActivityBtsControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_control is invalid. Received: " + tag);
      }
      case  9: {
        if ("layout/activity_bts_eqlist_0".equals(tag)) {
          return new ActivityBtsEqlistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_eqlist is invalid. Received: " + tag);
      }
      // Id 10 maps to the unsuffixed activity_bts_info layout. The numbered variants with the same
      // prefix follow as 11 to 19, and the _new variant as 20.
      case  10: {
        if ("layout/activity_bts_info_0".equals(tag)) {
          return new ActivityBtsInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info is invalid. Received: " + tag);
      }
      case  11: {
        if ("layout/activity_bts_info_12_0".equals(tag)) {
          return new ActivityBtsInfo12BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info_12 is invalid. Received: " + tag);
      }
      case  12: {
        if ("layout/activity_bts_info_20_0".equals(tag)) {
          return new ActivityBtsInfo20BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info_20 is invalid. Received: " + tag);
      }
      case  13: {
        if ("layout/activity_bts_info_36_0".equals(tag)) {
          return new ActivityBtsInfo36BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info_36 is invalid. Received: " + tag);
      }
      case  14: {
        if ("layout/activity_bts_info_37_0".equals(tag)) {
          return new ActivityBtsInfo37BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info_37 is invalid. Received: " + tag);
      }
      case  15: {
        if ("layout/activity_bts_info_51_0".equals(tag)) {
          return new ActivityBtsInfo51BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info_51 is invalid. Received: " + tag);
      }
      case  16: {
        if ("layout/activity_bts_info_52_0".equals(tag)) {
          return new ActivityBtsInfo52BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info_52 is invalid. Received: " + tag);
      }
      case  17: {
        if ("layout/activity_bts_info_56_0".equals(tag)) {
          return new ActivityBtsInfo56BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info_56 is invalid. Received: " + tag);
      }
      case  18: {
        if ("layout/activity_bts_info_58_0".equals(tag)) {
          return new ActivityBtsInfo58BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info_58 is invalid. Received: " + tag);
      }
      case  19: {
        if ("layout/activity_bts_info_68_0".equals(tag)) {
          return new ActivityBtsInfo68BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info_68 is invalid. Received: " + tag);
      }
      case  20: {
        if ("layout/activity_bts_info_new_0".equals(tag)) {
          return new ActivityBtsInfoNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_bts_info_new is invalid. Received: " + tag);
      }
      case  21: {
        if ("layout/activity_cancel_account_0".equals(tag)) {
          return new ActivityCancelAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_cancel_account is invalid. Received: " + tag);
      }
      case  22: {
        if ("layout/activity_check_password_0".equals(tag)) {
          return new ActivityCheckPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_check_password is invalid. Received: " + tag);
      }
      case  23: {
        if ("layout/activity_check_search_condition_0".equals(tag)) {
          return new ActivityCheckSearchConditionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_check_search_condition is invalid. Received: " + tag);
      }
      case  24: {
        if ("layout/activity_clock_set_0".equals(tag)) {
          return new ActivityClockSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_clock_set is invalid. Received: " + tag);
      }
      case  25: {
        if ("layout/activity_delete_account_0".equals(tag)) {
          return new ActivityDeleteAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_delete_account is invalid. Received: " + tag);
      }
      case  26: {
        if ("layout/activity_delete_reason_0".equals(tag)) {
          return new ActivityDeleteReasonBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_delete_reason is invalid. Received: " + tag);
      }
      // Case 27 is the unsuffixed device-control layout. Its tag check, like every other, is
      // exact, so "layout/activity_device_control_12_0" is rejected here and is only accepted
      // under case 28.
      case  27: {
        if ("layout/activity_device_control_0".equals(tag)) {
          return new ActivityDeviceControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control is invalid. Received: " + tag);
      }
      case  28: {
        if ("layout/activity_device_control_12_0".equals(tag)) {
          return new ActivityDeviceControl12BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control_12 is invalid. Received: " + tag);
      }
      case  29: {
        if ("layout/activity_device_control_20_0".equals(tag)) {
          return new ActivityDeviceControl20BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control_20 is invalid. Received: " + tag);
      }
      case  30: {
        if ("layout/activity_device_control_36_0".equals(tag)) {
          return new ActivityDeviceControl36BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control_36 is invalid. Received: " + tag);
      }
      case  31: {
        if ("layout/activity_device_control_37_0".equals(tag)) {
          return new ActivityDeviceControl37BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control_37 is invalid. Received: " + tag);
      }
      case  32: {
        if ("layout/activity_device_control_51_0".equals(tag)) {
          return new ActivityDeviceControl51BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control_51 is invalid. Received: " + tag);
      }
      case  33: {
        if ("layout/activity_device_control_52_0".equals(tag)) {
          return new ActivityDeviceControl52BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control_52 is invalid. Received: " + tag);
      }
      case  34: {
        if ("layout/activity_device_control_56_0".equals(tag)) {
          return new ActivityDeviceControl56BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control_56 is invalid. Received: " + tag);
      }
      case  35: {
        if ("layout/activity_device_control_58_0".equals(tag)) {
          return new ActivityDeviceControl58BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control_58 is invalid. Received: " + tag);
      }
      case  36: {
        if ("layout/activity_device_control_68_0".equals(tag)) {
          return new ActivityDeviceControl68BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control_68 is invalid. Received: " + tag);
      }
      case  37: {
        if ("layout/activity_device_control_new_0".equals(tag)) {
          return new ActivityDeviceControlNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_control_new is invalid. Received: " + tag);
      }
      case  38: {
        if ("layout/activity_device_help_0".equals(tag)) {
          return new ActivityDeviceHelpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_help is invalid. Received: " + tag);
      }
      case  39: {
        if ("layout/activity_device_help_new_0".equals(tag)) {
          return new ActivityDeviceHelpNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_help_new is invalid. Received: " + tag);
      }
      case  40: {
        if ("layout/activity_device_list_0".equals(tag)) {
          return new ActivityDeviceListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_list is invalid. Received: " + tag);
      }
      case  41: {
        if ("layout/activity_device_not_find_0".equals(tag)) {
          return new ActivityDeviceNotFindBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_not_find is invalid. Received: " + tag);
      }
      case  42: {
        if ("layout/activity_device_not_find_new_0".equals(tag)) {
          return new ActivityDeviceNotFindNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_not_find_new is invalid. Received: " + tag);
      }
      case  43: {
        if ("layout/activity_device_not_list_0".equals(tag)) {
          return new ActivityDeviceNotListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_device_not_list is invalid. Received: " + tag);
      }
      // 44 and 45 share the prefix activity_ear_control. The bare name sorts first, so it takes
      // the lower id, and each case accepts only its own tag.
      case  44: {
        if ("layout/activity_ear_control_0".equals(tag)) {
          return new ActivityEarControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ear_control is invalid. Received: " + tag);
      }
      case  45: {
        if ("layout/activity_ear_control_101_0".equals(tag)) {
          return new ActivityEarControl101BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ear_control_101 is invalid. Received: " + tag);
      }
      case  46: {
        if ("layout/activity_earphone_info_0".equals(tag)) {
          return new ActivityEarphoneInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_earphone_info is invalid. Received: " + tag);
      }
      case  47: {
        if ("layout/activity_earphone_info_new_0".equals(tag)) {
          return new ActivityEarphoneInfoNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_earphone_info_new is invalid. Received: " + tag);
      }
      case  48: {
        if ("layout/activity_eq_button_37_0".equals(tag)) {
          return new ActivityEqButton37BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_button_37 is invalid. Received: " + tag);
      }
      case  49: {
        if ("layout/activity_eq_button_56_0".equals(tag)) {
          return new ActivityEqButton56BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_button_56 is invalid. Received: " + tag);
      }
      // Case 50 is the last label in this method. An id of 51 or above finds no case here and
      // falls to the final return null.
      case  50: {
        if ("layout/activity_eq_button_manager_0".equals(tag)) {
          return new ActivityEqButtonManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_button_manager is invalid. Received: " + tag);
      }
    }
    // Reached only when internalId matches none of cases 1 to 50. Through getDataBinder this
    // cannot happen, because the block arithmetic sends only ids 1 to 50 here. A direct call with,
    // say, 51 or 0 returns null rather than throwing.
    return null;
  }

  /**
   * Handles internal ids 51 to 100, the second block chosen when (id - 1) / 50 equals 1. It
   * follows the same tag-check-then-construct pattern and gives the same IllegalArgumentException
   * on a mismatched tag as the first block.
   */
  public final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component, View view, int internalId, Object tag) {
    // The case labels here begin at 51 and end at 100 with no gaps. A missing label would make
    // that layout silently return null from getDataBinder instead of throwing.
    switch(internalId) {
      // Id 51 is the first id of this block: (51 - 1) / 50 = 1 routes it here, while 50 went to
      // the previous method.
      case  51: {
        if ("layout/activity_eq_button_new_0".equals(tag)) {
          return new ActivityEqButtonNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_button_new is invalid. Received: " + tag);
      }
      // Id 52 is the unsuffixed eq-detail layout. Its numbered variants follow at 53 to 61 and the
      // _new variant at 62, each with its own exact tag.
      case  52: {
        if ("layout/activity_eq_detail_0".equals(tag)) {
          return new ActivityEqDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail is invalid. Received: " + tag);
      }
      case  53: {
        if ("layout/activity_eq_detail_12_0".equals(tag)) {
          return new ActivityEqDetail12BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail_12 is invalid. Received: " + tag);
      }
      case  54: {
        if ("layout/activity_eq_detail_20_0".equals(tag)) {
          return new ActivityEqDetail20BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail_20 is invalid. Received: " + tag);
      }
      case  55: {
        if ("layout/activity_eq_detail_36_0".equals(tag)) {
          return new ActivityEqDetail36BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail_36 is invalid. Received: " + tag);
      }
      case  56: {
        if ("layout/activity_eq_detail_37_0".equals(tag)) {
          return new ActivityEqDetail37BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail_37 is invalid. Received: " + tag);
      }
      case  57: {
        if ("layout/activity_eq_detail_51_0".equals(tag)) {
          return new ActivityEqDetail51BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail_51 is invalid. Received: " + tag);
      }
      case  58: {
        if ("layout/activity_eq_detail_52_0".equals(tag)) {
          return new ActivityEqDetail52BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail_52 is invalid. Received: " + tag);
      }
      case  59: {
        if ("layout/activity_eq_detail_56_0".equals(tag)) {
          return new ActivityEqDetail56BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail_56 is invalid. Received: " + tag);
      }
      case  60: {
        if ("layout/activity_eq_detail_58_0".equals(tag)) {
          return new ActivityEqDetail58BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail_58 is invalid. Received: " + tag);
      }
      case  61: {
        if ("layout/activity_eq_detail_68_0".equals(tag)) {
          return new ActivityEqDetail68BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail_68 is invalid. Received: " + tag);
      }
      case  62: {
        if ("layout/activity_eq_detail_new_0".equals(tag)) {
          return new ActivityEqDetailNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_detail_new is invalid. Received: " + tag);
      }
      case  63: {
        if ("layout/activity_eq_select_0".equals(tag)) {
          return new ActivityEqSelectBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_select is invalid. Received: " + tag);
      }
      case  64: {
        if ("layout/activity_eq_select_new_0".equals(tag)) {
          return new ActivityEqSelectNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eq_select_new is invalid. Received: " + tag);
      }
      // The unsuffixed eqlist layout takes 65, after activity_eq_select_new at 64, because "eq_"
      // sorts before "eql". The numbered eqlist variants follow at 66 to 74.
      case  65: {
        if ("layout/activity_eqlist_0".equals(tag)) {
          return new ActivityEqlistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eqlist is invalid. Received: " + tag);
      }
      case  66: {
        if ("layout/activity_eqlist_12_0".equals(tag)) {
          return new ActivityEqlist12BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eqlist_12 is invalid. Received: " + tag);
      }
      case  67: {
        if ("layout/activity_eqlist_20_0".equals(tag)) {
          return new ActivityEqlist20BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eqlist_20 is invalid. Received: " + tag);
      }
      case  68: {
        if ("layout/activity_eqlist_36_0".equals(tag)) {
          return new ActivityEqlist36BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eqlist_36 is invalid. Received: " + tag);
      }
      case  69: {
        if ("layout/activity_eqlist_37_0".equals(tag)) {
          return new ActivityEqlist37BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eqlist_37 is invalid. Received: " + tag);
      }
      case  70: {
        if ("layout/activity_eqlist_51_0".equals(tag)) {
          return new ActivityEqlist51BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eqlist_51 is invalid. Received: " + tag);
      }
      case  71: {
        if ("layout/activity_eqlist_52_0".equals(tag)) {
          return new ActivityEqlist52BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eqlist_52 is invalid. Received: " + tag);
      }
      case  72: {
        if ("layout/activity_eqlist_56_0".equals(tag)) {
          return new ActivityEqlist56BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eqlist_56 is invalid. Received: " + tag);
      }
      case  73: {
        if ("layout/activity_eqlist_58_0".equals(tag)) {
          return new ActivityEqlist58BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eqlist_58 is invalid. Received: " + tag);
      }
      case  74: {
        if ("layout/activity_eqlist_68_0".equals(tag)) {
          return new ActivityEqlist68BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_eqlist_68 is invalid. Received: " + tag);
      }
      case  75: {
        if ("layout/activity_feedback_0".equals(tag)) {
          return new ActivityFeedbackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_feedback is invalid. Received: " + tag);
      }
      case  76: {
        if ("layout/activity_first_0".equals(tag)) {
          return new ActivityFirstBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_first is invalid. Received: " + tag);
      }
      case  77: {
        if ("layout/activity_first_new_0".equals(tag)) {
          return new ActivityFirstNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_first_new is invalid. Received: " + tag);
      }
      case  78: {
        if ("layout/activity_forget_password_0".equals(tag)) {
          return new ActivityForgetPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forget_password is invalid. Received: " + tag);
      }
      case  79: {
        if ("layout/activity_forget_password_new_0".equals(tag)) {
          return new ActivityForgetPasswordNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_forget_password_new is invalid. Received: " + tag);
      }
      case  80: {
        if ("layout/activity_hearing_test_0".equals(tag)) {
          return new ActivityHearingTestBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_hearing_test is invalid. Received: " + tag);
      }
      case  81: {
        if ("layout/activity_light_control_0".equals(tag)) {
          return new ActivityLightControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_light_control is invalid. Received: " + tag);
      }
      case  82: {
        if ("layout/activity_light_control_56_0".equals(tag)) {
          return new ActivityLightControl56BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_light_control_56 is invalid. Received: " + tag);
      }
      case  83: {
        if ("layout/activity_light_control_new_0".equals(tag)) {
          return new ActivityLightControlNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_light_control_new is invalid. Received: " + tag);
      }
      case  84: {
        if ("layout/activity_light_custom_0".equals(tag)) {
          return new ActivityLightCustomBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_light_custom is invalid. Received: " + tag);
      }
      case  85: {
        if ("layout/activity_light_custom_56_0".equals(tag)) {
          return new ActivityLightCustom56BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_light_custom_56 is invalid. Received: " + tag);
      }
      case  86: {
        if ("layout/activity_light_custom_new_0".equals(tag)) {
          return new ActivityLightCustomNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_light_custom_new is invalid. Received: " + tag);
      }
      // Ids 87 and 88 are the two login layouts. Only the exact matching tag constructs each
      // binding, so a view inflated from one cannot be bound as the other.
      case  87: {
        if ("layout/activity_login_0".equals(tag)) {
          return new ActivityLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
      }
      case  88: {
        if ("layout/activity_login_new_0".equals(tag)) {
          return new ActivityLoginNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_login_new is invalid. Received: " + tag);
      }
      case  89: {
        if ("layout/activity_main_0".equals(tag)) {
          return new ActivityMainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
      }
      case  90: {
        if ("layout/activity_main_new_0".equals(tag)) {
          return new ActivityMainNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_main_new is invalid. Received: " + tag);
      }
      case  91: {
        if ("layout/activity_message_center_0".equals(tag)) {
          return new ActivityMessageCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_center is invalid. Received: " + tag);
      }
      case  92: {
        if ("layout/activity_message_center_new_0".equals(tag)) {
          return new ActivityMessageCenterNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_center_new is invalid. Received: " + tag);
      }
      case  93: {
        if ("layout/activity_message_detail_0".equals(tag)) {
          return new ActivityMessageDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_message_detail is invalid. Received: " + tag);
      }
      case  94: {
        if ("layout/activity_mine_0".equals(tag)) {
          return new ActivityMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_mine is invalid. Received: " + tag);
      }
      case  95: {
        if ("layout/activity_notice_settings_0".equals(tag)) {
          return new ActivityNoticeSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notice_settings is invalid. Received: " + tag);
      }
      case  96: {
        if ("layout/activity_notice_settings_new_0".equals(tag)) {
          return new ActivityNoticeSettingsNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_notice_settings_new is invalid. Received: " + tag);
      }
      case  97: {
        if ("layout/activity_permission_0".equals(tag)) {
          return new ActivityPermissionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
      }
      case  98: {
        if ("layout/activity_permission_new_0".equals(tag)) {
          return new ActivityPermissionNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_permission_new is invalid. Received: " + tag);
      }
      case  99: {
        if ("layout/activity_photo_preview_0".equals(tag)) {
          return new ActivityPhotoPreviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_photo_preview is invalid. Received: " + tag);
      }
      // Case 100 closes this block. (100 - 1) / 50 = 1 still routes here, while 101 moves to the
      // next method.
      case  100: {
        if ("layout/activity_prepare_0".equals(tag)) {
          return new ActivityPrepareBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_prepare is invalid. Received: " + tag);
      }
    }
    // Returned only for ids outside 51 to 100, which getDataBinder never passes here. A direct
    // call with an id from another block yields null, not an exception.
    return null;
  }

  /**
   * Handles internal ids 101 to 150, chosen in getDataBinder when (id - 1) / 50 equals 2. This
   * block covers the remaining activity layouts, all fragment layouts, and the first five layouts
   * whose names start with layout_.
   */
  public final ViewDataBinding internalGetViewDataBinding2(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // First label of the third block: (101 - 1) / 50 = 2.
      case  101: {
        if ("layout/activity_register_0".equals(tag)) {
          return new ActivityRegisterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
      }
      case  102: {
        if ("layout/activity_register_new_0".equals(tag)) {
          return new ActivityRegisterNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_register_new is invalid. Received: " + tag);
      }
      case  103: {
        if ("layout/activity_report_issues_0".equals(tag)) {
          return new ActivityReportIssuesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_report_issues is invalid. Received: " + tag);
      }
      case  104: {
        if ("layout/activity_search_new_0".equals(tag)) {
          return new ActivitySearchNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_search_new is invalid. Received: " + tag);
      }
      case  105: {
        if ("layout/activity_searching_0".equals(tag)) {
          return new ActivitySearchingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_searching is invalid. Received: " + tag);
      }
      case  106: {
        if ("layout/activity_security_center_0".equals(tag)) {
          return new ActivitySecurityCenterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_security_center is invalid. Received: " + tag);
      }
      case  107: {
        if ("layout/activity_security_center_new_0".equals(tag)) {
          return new ActivitySecurityCenterNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_security_center_new is invalid. Received: " + tag);
      }
      case  108: {
        if ("layout/activity_send_email_code_0".equals(tag)) {
          return new ActivitySendEmailCodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_send_email_code is invalid. Received: " + tag);
      }
      case  109: {
        if ("layout/activity_set_new_password_0".equals(tag)) {
          return new ActivitySetNewPasswordBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_set_new_password is invalid. Received: " + tag);
      }
      case  110: {
        if ("layout/activity_settings_0".equals(tag)) {
          return new ActivitySettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings is invalid. Received: " + tag);
      }
      case  111: {
        if ("layout/activity_settings_new_0".equals(tag)) {
          return new ActivitySettingsNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_settings_new is invalid. Received: " + tag);
      }
      case  112: {
        if ("layout/activity_shutdown_setting_0".equals(tag)) {
          return new ActivityShutdownSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_shutdown_setting is invalid. Received: " + tag);
      }
      case  113: {
        if ("layout/activity_shutdown_setting_new_0".equals(tag)) {
          return new ActivityShutdownSettingNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_shutdown_setting_new is invalid. Received: " + tag);
      }
      case  114: {
        if ("layout/activity_sleep_set_0".equals(tag)) {
          return new ActivitySleepSetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sleep_set is invalid. Received: " + tag);
      }
      case  115: {
        if ("layout/activity_sleep_set_new_0".equals(tag)) {
          return new ActivitySleepSetNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sleep_set_new is invalid. Received: " + tag);
      }
      case  116: {
        if ("layout/activity_sound_manager_0".equals(tag)) {
          return new ActivitySoundManagerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sound_manager is invalid. Received: " + tag);
      }
      case  117: {
        if ("layout/activity_test_over_0".equals(tag)) {
          return new ActivityTestOverBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_test_over is invalid. Received: " + tag);
      }
      case  118: {
        if ("layout/activity_tribit_bts_0".equals(tag)) {
          return new ActivityTribitBtsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tribit_bts is invalid. Received: " + tag);
      }
      case  119: {
        if ("layout/activity_tribit_flybuds_0".equals(tag)) {
          return new ActivityTribitFlybudsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_tribit_flybuds is invalid. Received: " + tag);
      }
      case  120: {
        if ("layout/activity_ui_mode_0".equals(tag)) {
          return new ActivityUiModeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ui_mode is invalid. Received: " + tag);
      }
      case  121: {
        if ("layout/activity_ui_mode_setting_0".equals(tag)) {
          return new ActivityUiModeSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ui_mode_setting is invalid. Received: " + tag);
      }
      case  122: {
        if ("layout/activity_ui_mode_setting_new_0".equals(tag)) {
          return new ActivityUiModeSettingNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_ui_mode_setting_new is invalid. Received: " + tag);
      }
      case  123: {
        if ("layout/activity_upgrade_history_0".equals(tag)) {
          return new ActivityUpgradeHistoryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_upgrade_history is invalid. Received: " + tag);
      }
      case  124: {
        if ("layout/activity_user_info_0".equals(tag)) {
          return new ActivityUserInfoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_info is invalid. Received: " + tag);
      }
      case  125: {
        if ("layout/activity_user_info_new_0".equals(tag)) {
          return new ActivityUserInfoNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_user_info_new is invalid. Received: " + tag);
      }
      case  126: {
        if ("layout/activity_verificationcode_0".equals(tag)) {
          return new ActivityVerificationcodeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_verificationcode is invalid. Received: " + tag);
      }
      case  127: {
        if ("layout/activity_video_player_0".equals(tag)) {
          return new ActivityVideoPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_video_player is invalid. Received: " + tag);
      }
      case  128: {
        if ("layout/activity_voice_setting_0".equals(tag)) {
          return new ActivityVoiceSettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voice_setting is invalid. Received: " + tag);
      }
      case  129: {
        if ("layout/activity_voice_setting_new_0".equals(tag)) {
          return new ActivityVoiceSettingNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_voice_setting_new is invalid. Received: " + tag);
      }
      case  130: {
        if ("layout/activity_webview_0".equals(tag)) {
          return new ActivityWebviewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview is invalid. Received: " + tag);
      }
      case  131: {
        if ("layout/activity_webview_help_0".equals(tag)) {
          return new ActivityWebviewHelpBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_webview_help is invalid. Received: " + tag);
      }
      // The first fragment layout, at id 132. It is dispatched the same way as the activity
      // layouts; only the tag string and binding class differ.
      case  132: {
        if ("layout/fragment_bts_control_0".equals(tag)) {
          return new FragmentBtsControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bts_control is invalid. Received: " + tag);
      }
      case  133: {
        if ("layout/fragment_device_0".equals(tag)) {
          return new FragmentDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_device is invalid. Received: " + tag);
      }
      case  134: {
        if ("layout/fragment_earbuds_0".equals(tag)) {
          return new FragmentEarbudsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_earbuds is invalid. Received: " + tag);
      }
      case  135: {
        if ("layout/fragment_eqlist_0".equals(tag)) {
          return new FragmentEqlistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_eqlist is invalid. Received: " + tag);
      }
      case  136: {
        if ("layout/fragment_eqlist_new_0".equals(tag)) {
          return new FragmentEqlistNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_eqlist_new is invalid. Received: " + tag);
      }
      case  137: {
        if ("layout/fragment_eqs_0".equals(tag)) {
          return new FragmentEqsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_eqs is invalid. Received: " + tag);
      }
      case  138: {
        if ("layout/fragment_feedback_reply_0".equals(tag)) {
          return new FragmentFeedbackReplyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_feedback_reply is invalid. Received: " + tag);
      }
      case  139: {
        if ("layout/fragment_light_control_0".equals(tag)) {
          return new FragmentLightControlBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_light_control is invalid. Received: " + tag);
      }
      case  140: {
        if ("layout/fragment_mine_0".equals(tag)) {
          return new FragmentMineBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine is invalid. Received: " + tag);
      }
      case  141: {
        if ("layout/fragment_photo_0".equals(tag)) {
          return new FragmentPhotoBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo is invalid. Received: " + tag);
      }
      case  142: {
        if ("layout/fragment_sound_0".equals(tag)) {
          return new FragmentSoundBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound is invalid. Received: " + tag);
      }
      case  143: {
        if ("layout/fragment_sound_list_0".equals(tag)) {
          return new FragmentSoundListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound_list is invalid. Received: " + tag);
      }
      case  144: {
        if ("layout/fragment_system_notice_0".equals(tag)) {
          return new FragmentSystemNoticeBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_system_notice is invalid. Received: " + tag);
      }
      case  145: {
        if ("layout/fragment_system_notice_new_0".equals(tag)) {
          return new FragmentSystemNoticeNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_system_notice_new is invalid. Received: " + tag);
      }
      // The first layout_ entry, at id 146. Like every other case, it demands its exact tag before
      // constructing the binding.
      case  146: {
        if ("layout/layout_no_bluetooth_0".equals(tag)) {
          return new LayoutNoBluetoothBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_bluetooth is invalid. Received: " + tag);
      }
      case  147: {
        if ("layout/layout_no_bluetooth_new_0".equals(tag)) {
          return new LayoutNoBluetoothNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_bluetooth_new is invalid. Received: " + tag);
      }
      case  148: {
        if ("layout/layout_no_data_0".equals(tag)) {
          return new LayoutNoDataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_data is invalid. Received: " + tag);
      }
      case  149: {
        if ("layout/layout_no_device_0".equals(tag)) {
          return new LayoutNoDeviceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_device is invalid. Received: " + tag);
      }
      // Case 150 is the last label of this block; (150 - 1) / 50 = 2 keeps it here, and 151 moves
      // to the last method.
      case  150: {
        if ("layout/layout_no_device_new_0".equals(tag)) {
          return new LayoutNoDeviceNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_device_new is invalid. Received: " + tag);
      }
    }
    // Returned only for ids outside 101 to 150. Because getDataBinder routes by the same
    // arithmetic, a layout in the table reaches this line only through a direct call with a
    // mismatched id.
    return null;
  }

  /**
   * Handles the final five internal ids, 151 to 155, chosen when (id - 1) / 50 equals 3. It is
   * shorter than the others because 155 is not a multiple of 50.
   */
  public final ViewDataBinding internalGetViewDataBinding3(DataBindingComponent component, View view, int internalId, Object tag) {
    switch(internalId) {
      // First label of the fourth block: (151 - 1) / 50 = 3.
      case  151: {
        if ("layout/layout_no_eq_0".equals(tag)) {
          return new LayoutNoEqBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_eq is invalid. Received: " + tag);
      }
      case  152: {
        if ("layout/layout_no_eq_new_0".equals(tag)) {
          return new LayoutNoEqNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_eq_new is invalid. Received: " + tag);
      }
      case  153: {
        if ("layout/layout_no_message_0".equals(tag)) {
          return new LayoutNoMessageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_message is invalid. Received: " + tag);
      }
      case  154: {
        if ("layout/layout_no_message_new_0".equals(tag)) {
          return new LayoutNoMessageNewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_message_new is invalid. Received: " + tag);
      }
      // Case 155 is the highest internal id in the table, so this is the final reachable case of
      // the whole dispatch.
      case  155: {
        if ("layout/layout_no_net_0".equals(tag)) {
          return new LayoutNoNetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout_no_net is invalid. Received: " + tag);
      }
    }
    // Returned for any id other than 151 to 155. An id of 156 or above never comes from the lookup
    // table, which stops at 155.
    return null;
  }

  /**
   * Main entry point: resolves a single-root layout id to a binding for the given view. It returns
   * null when the layout is not in this mapper's table, which is how it signals "not handled
   * here". For a known layout, it throws if the view has no tag or the wrong tag. The tag is read
   * only after the layout is known, so unrelated layouts are never checked for tags.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id missing from the table, for example one belonging to a library, yields 0 here
    // because SparseIntArray.get defaults to 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Valid internal ids are 1 to 155, so any positive value is a known layout and 0 means
    // unknown. The table holds no negative values.
    if(localizedLayoutId > 0) {
      // The inflated root view is expected to carry its layout tag string. The dispatch methods
      // compare against that exact value to confirm the view came from the layout being bound.
      final Object tag = view.getTag();
      // A missing tag is rejected up front with a generic RuntimeException. This is separate from
      // the IllegalArgumentException that the dispatch methods raise when a tag is present but
      // wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Internal ids are handled in blocks of 50 per method
      switch((localizedLayoutId - 1) / 50) {
        // Block 0 covers internal ids 1 to 50. For example, id 37 gives (37 - 1) / 50 = 36 / 50 =
        // 0 with integer division.
        case 0:
          return internalGetViewDataBinding0(component, view, localizedLayoutId, tag);
        // Block 1 covers ids 51 to 100. For example, id 65 gives 64 / 50 = 1.
        case 1:
          return internalGetViewDataBinding1(component, view, localizedLayoutId, tag);
        // Block 2 covers ids 101 to 150. For example, id 132 gives 131 / 50 = 2.
        case 2:
          return internalGetViewDataBinding2(component, view, localizedLayoutId, tag);
        // Block 3 covers ids 151 to 155. For example, id 155 gives 154 / 50 = 3. Because the
        // largest id is 155, no block number above 3 arises, so the switch needs no default.
        case 3:
          return internalGetViewDataBinding3(component, view, localizedLayoutId, tag);
      }
    }
    // Reached when the layout id is unknown (lookup result 0). It would also be reached if a block
    // number had no case, which the table's 1 to 155 range rules out.
    return null;
  }

  /**
   * Multi-root variant, for layouts whose top level inflates into several views. It returns null
   * for a null or empty array, and null for an unknown layout. For a known layout it reads the
   * first view's tag and throws if that tag is null. When that check passes, it still returns
   * null, since no dispatch follows the tag check.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Guards the views[0] access below. Without this check, an empty array would throw
    // ArrayIndexOutOfBoundsException instead of returning null.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same table as the single-view path, so an unknown layout gives 0 and skips the tag
    // check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected; the other views in the array are not read.
      final Object tag = views[0].getTag();
      // The same "view must have a tag" RuntimeException as the single-view method, raised only
      // for layouts present in the table.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this method's result is null for any input.
    return null;
  }

  /**
   * Reverse lookup from a tag string, such as "layout/activity_about_0", to its R.layout resource
   * id. Returns 0 for null or any string not in the map. Callers can therefore treat 0 as "no such
   * layout" without catching exceptions.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 before touching the map. This also means a null call does not
    // trigger initialisation of InnerLayoutIdLookup.
    if (tag == null) {
      return 0;
    }
    // The first access to InnerLayoutIdLookup.sKeys triggers that class's static initialiser, so
    // the 155-entry map is built lazily on the first non-null lookup. Java's class-initialisation
    // rules run the initialiser once, even if several threads arrive together. The match is exact
    // and case-sensitive: "layout/activity_about" without the "_0" suffix returns 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes a hit to its resource id and maps a miss (null) to 0. Returning tmpVal directly with
    // a null value would throw NullPointerException during auto-unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding-variable id into its name. Known ids are 0 to 6. Any other id, including
   * negative ones, returns null, because SparseArray.get yields null for a missing key, and that
   * null is passed back unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Like the layout lookup, this first access initialises InnerBrLookup and its seven-entry
    // array once.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the other mappers whose layouts and variables are meant to be handled alongside this
   * one. A new list and new mapper instances are built on each call. Each call therefore gives
   * back a two-element list that the caller may keep or modify without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A capacity of 2 matches the two mappers added below, so the list does not grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper from the data binding library's base adapters package. Its fully qualified name is
    // needed because it shares the simple name DataBinderMapperImpl with this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper from an external library package that also declares a class named
    // DataBinderMapperImpl. Fully qualifying it avoids a clash with both this class and the one
    // above.
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for the id-to-name table behind convertBrIdToString. Declaring it abstract stops
   * instances being made, since only its static field is used. Keeping the table in a nested class
   * delays building it until a caller first needs it.
   */
  public abstract static class InnerBrLookup {
    /**
     * The capacity of 7 equals the number of entries, ids 0 through 6.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(7);

    static {
      // Id 0 is named "_all". Binding-variable ids are dense from 0 to 6, and this array maps each
      // id to exactly one name.
      sKeys.put(0, "_all");
      // The names "Viewmodel", "viewModel" and "viewmodel" at ids 1, 5 and 6 are distinct,
      // case-sensitive strings with separate ids. Looking up one spelling never returns another.
      sKeys.put(1, "Viewmodel");
      // "isVisible" is held as its own id, 2, independent of the view-model entries around it.
      sKeys.put(2, "isVisible");
      // Id 3 maps to "loginViewmodel", a separate variable name from the generic view-model
      // entries.
      sKeys.put(3, "loginViewmodel");
      // "viewMode" at id 4 differs from "viewModel" at id 5 only by the final letter.
      // convertBrIdToString returns exactly the string stored here.
      sKeys.put(4, "viewMode");
      // Ids 5 and 6 differ only in the case of one letter. Any code matching these names must
      // compare case-sensitively to tell them apart.
      sKeys.put(5, "viewModel");
      sKeys.put(6, "viewmodel");
    }
  }

  /**
   * Holder for the tag-to-resource-id map behind getLayoutId, the inverse direction of
   * INTERNAL_LAYOUT_ID_LOOKUP. It is abstract so it is never instantiated, and it is initialised
   * on first use of sKeys. Its 155 entries correspond one for one with the internal table: each
   * tag here is the same string the dispatch methods expect for that layout.
   */
  public abstract static class InnerLayoutIdLookup {
    /**
     * A HashMap created with capacity 155 rounds its table up to 256 buckets. With the default
     * 0.75 load factor, that gives a resize threshold of 192, above the 155 entries put below, so
     * filling it causes no rehash.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(155);

    static {
      // Keys use the "layout/<name>_0" form, exactly as compared in the dispatch methods. A tag
      // accepted by internalGetViewDataBinding0 for id 1 therefore resolves here to
      // R.layout.activity_about.
      sKeys.put("layout/activity_about_0", R.layout.activity_about);
      sKeys.put("layout/activity_account_help_0", R.layout.activity_account_help);
      sKeys.put("layout/activity_account_resume_0", R.layout.activity_account_resume);
      sKeys.put("layout/activity_ai_main_0", R.layout.activity_ai_main);
      sKeys.put("layout/activity_bind_email_0", R.layout.activity_bind_email);
      sKeys.put("layout/activity_blue_logs_0", R.layout.activity_blue_logs);
      sKeys.put("layout/activity_bluetooth_off_0", R.layout.activity_bluetooth_off);
      sKeys.put("layout/activity_bts_control_0", R.layout.activity_bts_control);
      sKeys.put("layout/activity_bts_eqlist_0", R.layout.activity_bts_eqlist);
      // The unsuffixed and numbered bts_info tags are separate keys, each mapping to its own
      // resource id. A near miss, such as a numbered tag missing its "_0" suffix, finds no key and
      // gives 0 from getLayoutId.
      sKeys.put("layout/activity_bts_info_0", R.layout.activity_bts_info);
      sKeys.put("layout/activity_bts_info_12_0", R.layout.activity_bts_info_12);
      sKeys.put("layout/activity_bts_info_20_0", R.layout.activity_bts_info_20);
      sKeys.put("layout/activity_bts_info_36_0", R.layout.activity_bts_info_36);
      sKeys.put("layout/activity_bts_info_37_0", R.layout.activity_bts_info_37);
      sKeys.put("layout/activity_bts_info_51_0", R.layout.activity_bts_info_51);
      sKeys.put("layout/activity_bts_info_52_0", R.layout.activity_bts_info_52);
      sKeys.put("layout/activity_bts_info_56_0", R.layout.activity_bts_info_56);
      sKeys.put("layout/activity_bts_info_58_0", R.layout.activity_bts_info_58);
      sKeys.put("layout/activity_bts_info_68_0", R.layout.activity_bts_info_68);
      sKeys.put("layout/activity_bts_info_new_0", R.layout.activity_bts_info_new);
      sKeys.put("layout/activity_cancel_account_0", R.layout.activity_cancel_account);
      sKeys.put("layout/activity_check_password_0", R.layout.activity_check_password);
      sKeys.put("layout/activity_check_search_condition_0", R.layout.activity_check_search_condition);
      sKeys.put("layout/activity_clock_set_0", R.layout.activity_clock_set);
      sKeys.put("layout/activity_delete_account_0", R.layout.activity_delete_account);
      sKeys.put("layout/activity_delete_reason_0", R.layout.activity_delete_reason);
      sKeys.put("layout/activity_device_control_0", R.layout.activity_device_control);
      sKeys.put("layout/activity_device_control_12_0", R.layout.activity_device_control_12);
      sKeys.put("layout/activity_device_control_20_0", R.layout.activity_device_control_20);
      sKeys.put("layout/activity_device_control_36_0", R.layout.activity_device_control_36);
      sKeys.put("layout/activity_device_control_37_0", R.layout.activity_device_control_37);
      sKeys.put("layout/activity_device_control_51_0", R.layout.activity_device_control_51);
      sKeys.put("layout/activity_device_control_52_0", R.layout.activity_device_control_52);
      sKeys.put("layout/activity_device_control_56_0", R.layout.activity_device_control_56);
      sKeys.put("layout/activity_device_control_58_0", R.layout.activity_device_control_58);
      sKeys.put("layout/activity_device_control_68_0", R.layout.activity_device_control_68);
      sKeys.put("layout/activity_device_control_new_0", R.layout.activity_device_control_new);
      sKeys.put("layout/activity_device_help_0", R.layout.activity_device_help);
      sKeys.put("layout/activity_device_help_new_0", R.layout.activity_device_help_new);
      sKeys.put("layout/activity_device_list_0", R.layout.activity_device_list);
      sKeys.put("layout/activity_device_not_find_0", R.layout.activity_device_not_find);
      sKeys.put("layout/activity_device_not_find_new_0", R.layout.activity_device_not_find_new);
      sKeys.put("layout/activity_device_not_list_0", R.layout.activity_device_not_list);
      sKeys.put("layout/activity_ear_control_0", R.layout.activity_ear_control);
      // Tags are matched whole, so "layout/activity_ear_control_0" and
      // "layout/activity_ear_control_101_0" are different keys with different resource ids,
      // despite the shared prefix.
      sKeys.put("layout/activity_ear_control_101_0", R.layout.activity_ear_control_101);
      sKeys.put("layout/activity_earphone_info_0", R.layout.activity_earphone_info);
      sKeys.put("layout/activity_earphone_info_new_0", R.layout.activity_earphone_info_new);
      sKeys.put("layout/activity_eq_button_37_0", R.layout.activity_eq_button_37);
      sKeys.put("layout/activity_eq_button_56_0", R.layout.activity_eq_button_56);
      sKeys.put("layout/activity_eq_button_manager_0", R.layout.activity_eq_button_manager);
      sKeys.put("layout/activity_eq_button_new_0", R.layout.activity_eq_button_new);
      sKeys.put("layout/activity_eq_detail_0", R.layout.activity_eq_detail);
      sKeys.put("layout/activity_eq_detail_12_0", R.layout.activity_eq_detail_12);
      sKeys.put("layout/activity_eq_detail_20_0", R.layout.activity_eq_detail_20);
      sKeys.put("layout/activity_eq_detail_36_0", R.layout.activity_eq_detail_36);
      sKeys.put("layout/activity_eq_detail_37_0", R.layout.activity_eq_detail_37);
      sKeys.put("layout/activity_eq_detail_51_0", R.layout.activity_eq_detail_51);
      sKeys.put("layout/activity_eq_detail_52_0", R.layout.activity_eq_detail_52);
      sKeys.put("layout/activity_eq_detail_56_0", R.layout.activity_eq_detail_56);
      sKeys.put("layout/activity_eq_detail_58_0", R.layout.activity_eq_detail_58);
      sKeys.put("layout/activity_eq_detail_68_0", R.layout.activity_eq_detail_68);
      sKeys.put("layout/activity_eq_detail_new_0", R.layout.activity_eq_detail_new);
      sKeys.put("layout/activity_eq_select_0", R.layout.activity_eq_select);
      sKeys.put("layout/activity_eq_select_new_0", R.layout.activity_eq_select_new);
      sKeys.put("layout/activity_eqlist_0", R.layout.activity_eqlist);
      sKeys.put("layout/activity_eqlist_12_0", R.layout.activity_eqlist_12);
      sKeys.put("layout/activity_eqlist_20_0", R.layout.activity_eqlist_20);
      sKeys.put("layout/activity_eqlist_36_0", R.layout.activity_eqlist_36);
      sKeys.put("layout/activity_eqlist_37_0", R.layout.activity_eqlist_37);
      sKeys.put("layout/activity_eqlist_51_0", R.layout.activity_eqlist_51);
      sKeys.put("layout/activity_eqlist_52_0", R.layout.activity_eqlist_52);
      sKeys.put("layout/activity_eqlist_56_0", R.layout.activity_eqlist_56);
      sKeys.put("layout/activity_eqlist_58_0", R.layout.activity_eqlist_58);
      sKeys.put("layout/activity_eqlist_68_0", R.layout.activity_eqlist_68);
      sKeys.put("layout/activity_feedback_0", R.layout.activity_feedback);
      sKeys.put("layout/activity_first_0", R.layout.activity_first);
      sKeys.put("layout/activity_first_new_0", R.layout.activity_first_new);
      sKeys.put("layout/activity_forget_password_0", R.layout.activity_forget_password);
      sKeys.put("layout/activity_forget_password_new_0", R.layout.activity_forget_password_new);
      sKeys.put("layout/activity_hearing_test_0", R.layout.activity_hearing_test);
      sKeys.put("layout/activity_light_control_0", R.layout.activity_light_control);
      sKeys.put("layout/activity_light_control_56_0", R.layout.activity_light_control_56);
      sKeys.put("layout/activity_light_control_new_0", R.layout.activity_light_control_new);
      sKeys.put("layout/activity_light_custom_0", R.layout.activity_light_custom);
      sKeys.put("layout/activity_light_custom_56_0", R.layout.activity_light_custom_56);
      sKeys.put("layout/activity_light_custom_new_0", R.layout.activity_light_custom_new);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_login_new_0", R.layout.activity_login_new);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_main_new_0", R.layout.activity_main_new);
      sKeys.put("layout/activity_message_center_0", R.layout.activity_message_center);
      sKeys.put("layout/activity_message_center_new_0", R.layout.activity_message_center_new);
      sKeys.put("layout/activity_message_detail_0", R.layout.activity_message_detail);
      sKeys.put("layout/activity_mine_0", R.layout.activity_mine);
      sKeys.put("layout/activity_notice_settings_0", R.layout.activity_notice_settings);
      sKeys.put("layout/activity_notice_settings_new_0", R.layout.activity_notice_settings_new);
      sKeys.put("layout/activity_permission_0", R.layout.activity_permission);
      sKeys.put("layout/activity_permission_new_0", R.layout.activity_permission_new);
      sKeys.put("layout/activity_photo_preview_0", R.layout.activity_photo_preview);
      sKeys.put("layout/activity_prepare_0", R.layout.activity_prepare);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/activity_register_new_0", R.layout.activity_register_new);
      sKeys.put("layout/activity_report_issues_0", R.layout.activity_report_issues);
      sKeys.put("layout/activity_search_new_0", R.layout.activity_search_new);
      sKeys.put("layout/activity_searching_0", R.layout.activity_searching);
      sKeys.put("layout/activity_security_center_0", R.layout.activity_security_center);
      sKeys.put("layout/activity_security_center_new_0", R.layout.activity_security_center_new);
      sKeys.put("layout/activity_send_email_code_0", R.layout.activity_send_email_code);
      sKeys.put("layout/activity_set_new_password_0", R.layout.activity_set_new_password);
      sKeys.put("layout/activity_settings_0", R.layout.activity_settings);
      sKeys.put("layout/activity_settings_new_0", R.layout.activity_settings_new);
      sKeys.put("layout/activity_shutdown_setting_0", R.layout.activity_shutdown_setting);
      sKeys.put("layout/activity_shutdown_setting_new_0", R.layout.activity_shutdown_setting_new);
      sKeys.put("layout/activity_sleep_set_0", R.layout.activity_sleep_set);
      sKeys.put("layout/activity_sleep_set_new_0", R.layout.activity_sleep_set_new);
      sKeys.put("layout/activity_sound_manager_0", R.layout.activity_sound_manager);
      sKeys.put("layout/activity_test_over_0", R.layout.activity_test_over);
      sKeys.put("layout/activity_tribit_bts_0", R.layout.activity_tribit_bts);
      sKeys.put("layout/activity_tribit_flybuds_0", R.layout.activity_tribit_flybuds);
      sKeys.put("layout/activity_ui_mode_0", R.layout.activity_ui_mode);
      sKeys.put("layout/activity_ui_mode_setting_0", R.layout.activity_ui_mode_setting);
      sKeys.put("layout/activity_ui_mode_setting_new_0", R.layout.activity_ui_mode_setting_new);
      sKeys.put("layout/activity_upgrade_history_0", R.layout.activity_upgrade_history);
      sKeys.put("layout/activity_user_info_0", R.layout.activity_user_info);
      sKeys.put("layout/activity_user_info_new_0", R.layout.activity_user_info_new);
      sKeys.put("layout/activity_verificationcode_0", R.layout.activity_verificationcode);
      sKeys.put("layout/activity_video_player_0", R.layout.activity_video_player);
      sKeys.put("layout/activity_voice_setting_0", R.layout.activity_voice_setting);
      sKeys.put("layout/activity_voice_setting_new_0", R.layout.activity_voice_setting_new);
      sKeys.put("layout/activity_webview_0", R.layout.activity_webview);
      sKeys.put("layout/activity_webview_help_0", R.layout.activity_webview_help);
      // Fragment tags start with the same "layout/" prefix as activity tags. The prefix names the
      // resource type, not the kind of screen, so lookups treat both kinds alike.
      sKeys.put("layout/fragment_bts_control_0", R.layout.fragment_bts_control);
      sKeys.put("layout/fragment_device_0", R.layout.fragment_device);
      sKeys.put("layout/fragment_earbuds_0", R.layout.fragment_earbuds);
      sKeys.put("layout/fragment_eqlist_0", R.layout.fragment_eqlist);
      sKeys.put("layout/fragment_eqlist_new_0", R.layout.fragment_eqlist_new);
      sKeys.put("layout/fragment_eqs_0", R.layout.fragment_eqs);
      sKeys.put("layout/fragment_feedback_reply_0", R.layout.fragment_feedback_reply);
      sKeys.put("layout/fragment_light_control_0", R.layout.fragment_light_control);
      sKeys.put("layout/fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/fragment_photo_0", R.layout.fragment_photo);
      sKeys.put("layout/fragment_sound_0", R.layout.fragment_sound);
      sKeys.put("layout/fragment_sound_list_0", R.layout.fragment_sound_list);
      sKeys.put("layout/fragment_system_notice_0", R.layout.fragment_system_notice);
      sKeys.put("layout/fragment_system_notice_new_0", R.layout.fragment_system_notice_new);
      // Tags for layouts named layout_... still begin with "layout/". The resulting string, such
      // as "layout/layout_no_bluetooth_0", repeats the word, and must be matched exactly as
      // written.
      sKeys.put("layout/layout_no_bluetooth_0", R.layout.layout_no_bluetooth);
      sKeys.put("layout/layout_no_bluetooth_new_0", R.layout.layout_no_bluetooth_new);
      sKeys.put("layout/layout_no_data_0", R.layout.layout_no_data);
      sKeys.put("layout/layout_no_device_0", R.layout.layout_no_device);
      sKeys.put("layout/layout_no_device_new_0", R.layout.layout_no_device_new);
      sKeys.put("layout/layout_no_eq_0", R.layout.layout_no_eq);
      sKeys.put("layout/layout_no_eq_new_0", R.layout.layout_no_eq_new);
      sKeys.put("layout/layout_no_message_0", R.layout.layout_no_message);
      sKeys.put("layout/layout_no_message_new_0", R.layout.layout_no_message_new);
      // This is the 155th and last key, matching both the map's sizing and the highest internal
      // id. Adding a layout means adding a key here, an entry in INTERNAL_LAYOUT_ID_LOOKUP, and a
      // case in the dispatch method for its block.
      sKeys.put("layout/layout_no_net_0", R.layout.layout_no_net);
    }
  }
}
