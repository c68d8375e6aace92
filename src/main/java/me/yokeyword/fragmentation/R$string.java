/*
 * Maps string resource names to the integer identifiers Android uses to look up text, for example
 * through getString. Most fields are initialized where they are declared and so are compile-time
 * constants. Two are blank finals filled in by the static block, so other classes read them at run
 * time instead of having the value copied in.
 */
package me.yokeyword.fragmentation;

public final class R$string {

    /**
     * Like every field initialized on its own line, this is a constant expression, so readers get
     * the literal copied in when they are built and can use it as a switch case label.
     */
    public static final int abc_action_bar_home_description = 0x7f120003;
    public static final int abc_action_bar_up_description = 0x7f120004;
    public static final int abc_action_menu_overflow_description = 0x7f120005;
    public static final int abc_action_mode_done = 0x7f120006;
    public static final int abc_activity_chooser_view_see_all = 0x7f120007;
    public static final int abc_activitychooserview_choose_application = 0x7f120008;
    public static final int abc_capital_off = 0x7f120009;
    public static final int abc_capital_on = 0x7f12000a;
    public static final int abc_menu_alt_shortcut_label = 0x7f12000b;
    public static final int abc_menu_ctrl_shortcut_label = 0x7f12000c;
    public static final int abc_menu_delete_shortcut_label = 0x7f12000d;
    public static final int abc_menu_enter_shortcut_label = 0x7f12000e;
    public static final int abc_menu_function_shortcut_label = 0x7f12000f;
    public static final int abc_menu_meta_shortcut_label = 0x7f120010;
    public static final int abc_menu_shift_shortcut_label = 0x7f120011;
    public static final int abc_menu_space_shortcut_label = 0x7f120012;
    public static final int abc_menu_sym_shortcut_label = 0x7f120013;
    public static final int abc_prepend_shortcut_label = 0x7f120014;
    public static final int abc_search_hint = 0x7f120015;
    public static final int abc_searchview_description_clear = 0x7f120016;
    public static final int abc_searchview_description_query = 0x7f120017;
    public static final int abc_searchview_description_search = 0x7f120018;
    public static final int abc_searchview_description_submit = 0x7f120019;
    public static final int abc_searchview_description_voice = 0x7f12001a;
    public static final int abc_shareactionprovider_share_with = 0x7f12001b;
    public static final int abc_shareactionprovider_share_with_application = 0x7f12001c;
    public static final int abc_toolbar_collapse_description = 0x7f12001d;
    public static final int call_notification_answer_action = 0x7f1200d3;
    public static final int call_notification_answer_video_action = 0x7f1200d4;
    public static final int call_notification_decline_action = 0x7f1200d5;
    public static final int call_notification_hang_up_action = 0x7f1200d6;
    public static final int call_notification_incoming_text = 0x7f1200d7;
    public static final int call_notification_ongoing_text = 0x7f1200d8;
    public static final int call_notification_screening_text = 0x7f1200d9;
    /**
     * This field is declared final without an initializer, so it is not a constant expression.
     * Readers load it at run time, after the static block below has set it, and it cannot serve as
     * a switch case label.
     */
    public static final int fragmentation_stack_help;
    public static final int fragmentation_stack_view;
    public static final int search_menu_title = 0x7f120534;
    public static final int status_bar_notification_info_overflow = 0x7f1205c2;

    static {
        // Both assignments must stay in this block, because Java rejects at compile time a blank
        // static final left unassigned. The two values are adjacent, 0x7f1202bb and 0x7f1202bc,
        // following the alphabetical order of their names.
        fragmentation_stack_help = 0x7f1202bb;
        fragmentation_stack_view = 0x7f1202bc;
    }

    /**
     * The private constructor blocks instantiation, so the class serves only as a holder of static
     * identifiers.
     */
    private R$string() {
    }
}
