/*
 * Holds integer identifiers for Android layout resources as named constants, so code can pass a
 * layout by name to any call that takes a layout resource id, such as view inflation. The class
 * only stores numbers: nothing here reads or changes them, and no call order applies.
 */
package com.bumptech.glide;

public final class R$layout
{
    /**
     * Each field is a static final int with a constant initializer, so the Java compiler copies
     * the value into every class that reads it. A value changed here does not reach callers that
     * were already compiled until they are rebuilt.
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
    public static final int abc_search_dropdown_item_icons_2line = 0x7f0c0029;
    public static final int abc_search_view = 0x7f0c002a;
    public static final int abc_select_dialog_material = 0x7f0c002b;
    public static final int abc_tooltip = 0x7f0c002c;
    /**
     * The values rise with the names but skip large ranges, for example from 0x7f0c002c to
     * 0x7f0c00c3. Code must not step from one layout id to the next by adding one.
     */
    public static final int custom_dialog = 0x7f0c00c3;
    public static final int notification_action = 0x7f0c01a0;
    public static final int notification_action_tombstone = 0x7f0c01a1;
    public static final int notification_template_custom_big = 0x7f0c01a8;
    public static final int notification_template_icon_group = 0x7f0c01a9;
    public static final int notification_template_part_chronometer = 0x7f0c01ad;
    public static final int notification_template_part_time = 0x7f0c01ae;
    public static final int select_dialog_item_material = 0x7f0c01cf;
    public static final int select_dialog_multichoice_material = 0x7f0c01d0;
    public static final int select_dialog_singlechoice_material = 0x7f0c01d1;
    public static final int support_simple_spinner_dropdown_item = 0x7f0c01d7;

    /**
     * The private constructor, with the final class, keeps the class from being created or
     * extended, so it is used only through its static fields.
     */
    private R$layout() {
    }
}
