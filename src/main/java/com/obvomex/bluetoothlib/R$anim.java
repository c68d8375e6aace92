/*
 * Holds int constants that identify animation resources, one per field, for code that passes them
 * to Android resource-loading calls; the class has no state or behaviour of its own. Each value
 * follows the Android resource ID layout, with package byte 0x7f, a type byte 0x01 shared by every
 * field here, and a 16-bit entry index in the low bits. Read top to bottom, the names sort
 * alphabetically and the IDs strictly increase, so no two fields hold the same value.
 */
package com.obvomex.bluetoothlib;

/**
 * Every field is a static final int with a constant initialiser, so javac copies its value into
 * each class that reads it; a changed value here reaches callers only after they are recompiled.
 */
public final class R$anim {
  /**
   * abc_fade_in is 0x7f010000, entry index 0 of type 0x01, and the indices run without a break up
   * to abc_tooltip_exit at 0x0b, twelve fields in a row.
   */
  public static final int abc_fade_in = 0x7f010000;

  public static final int abc_fade_out = 0x7f010001;

  public static final int abc_grow_fade_in_from_bottom = 0x7f010002;

  public static final int abc_popup_enter = 0x7f010003;

  public static final int abc_popup_exit = 0x7f010004;

  public static final int abc_shrink_fade_out_from_bottom = 0x7f010005;

  public static final int abc_slide_in_bottom = 0x7f010006;

  public static final int abc_slide_in_top = 0x7f010007;

  public static final int abc_slide_out_bottom = 0x7f010008;

  public static final int abc_slide_out_top = 0x7f010009;

  public static final int abc_tooltip_enter = 0x7f01000a;

  public static final int abc_tooltip_exit = 0x7f01000b;

  /**
   * The index jumps from 0x0b at abc_tooltip_exit to 0x17 here, leaving 11 values with no field,
   * so one ID cannot be found by adding an offset to a neighbour.
   */
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 0x7f010017;

  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 0x7f010018;

  public static final int btn_checkbox_to_checked_icon_null_animation = 0x7f010019;

  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 0x7f01001a;

  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 0x7f01001b;

  public static final int btn_checkbox_to_unchecked_icon_null_animation = 0x7f01001c;

  public static final int btn_radio_to_off_mtrl_dot_group_animation = 0x7f01001d;

  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 0x7f01001e;

  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 0x7f01001f;

  public static final int btn_radio_to_on_mtrl_dot_group_animation = 0x7f010020;

  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 0x7f010021;

  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 0x7f010022;

  public static final int design_bottom_sheet_slide_in = 0x7f010027;

  public static final int design_bottom_sheet_slide_out = 0x7f010028;

  public static final int design_snackbar_in = 0x7f010029;

  public static final int design_snackbar_out = 0x7f01002a;

  public static final int fragment_fast_out_extra_slow_in = 0x7f01002f;

  public static final int linear_indeterminate_line1_head_interpolator = 0x7f010036;

  public static final int linear_indeterminate_line1_tail_interpolator = 0x7f010037;

  public static final int linear_indeterminate_line2_head_interpolator = 0x7f010038;

  public static final int linear_indeterminate_line2_tail_interpolator = 0x7f010039;

  public static final int m3_bottom_sheet_slide_in = 0x7f01003a;

  public static final int m3_bottom_sheet_slide_out = 0x7f01003b;

  public static final int m3_motion_fade_enter = 0x7f01003c;

  public static final int m3_motion_fade_exit = 0x7f01003d;

  public static final int mtrl_bottom_sheet_slide_in = 0x7f010042;

  public static final int mtrl_bottom_sheet_slide_out = 0x7f010043;

  public static final int mtrl_card_lowers_interpolator = 0x7f010044;

  /**
   * The private constructor stops instantiation, so the class only serves as a holder of static
   * constants.
   */
  private R$anim() {}
}
