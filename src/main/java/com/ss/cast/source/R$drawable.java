/*
 * Holds a fixed table of named int constants whose names read as drawable resources, so other code
 * can refer to each drawable by a symbolic name rather than a raw number. Every value shares the
 * high bits 0x7f08, and the values rise in the same order as the names, which run alphabetically,
 * though neighbouring values are not always consecutive. The class keeps no state and does nothing
 * beyond exposing these static final fields, and it cannot be instantiated.
 */
package com.ss.cast.source;

/**
 * Final and given only a private constructor, so it can be neither subclassed nor instantiated.
 * The $ is an ordinary identifier character, so Java source must write the name R$drawable in
 * full.
 */
public final class R$drawable {
  /**
   * Each field is a static final int set from a constant expression, which makes it a constant
   * variable in Java terms. Code compiled against it embeds the number itself, so changing a value
   * here reaches other classes only after they are recompiled. As a worked number, 0x7f080045 is
   * 2131230720 + 69 = 2131230789, and it stays positive because the top byte 0x7f leaves the sign
   * bit clear.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080045;
  
  /**
   * From here each value is exactly one more than the one above, up to avd_show_password at
   * 0x7f080095. That unbroken run covers 0x95 - 0x45 = 0x50 = 80 steps, or 81 constants.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080046;
  
  public static final int abc_btn_borderless_material = 0x7f080047;
  
  public static final int abc_btn_check_material = 0x7f080048;
  
  public static final int abc_btn_check_material_anim = 0x7f080049;
  
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08004a;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08004b;
  
  public static final int abc_btn_colored_material = 0x7f08004c;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f08004d;
  
  public static final int abc_btn_radio_material = 0x7f08004e;
  
  public static final int abc_btn_radio_material_anim = 0x7f08004f;
  
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080050;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080051;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080052;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080053;
  
  public static final int abc_cab_background_internal_bg = 0x7f080054;
  
  public static final int abc_cab_background_top_material = 0x7f080055;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080056;
  
  public static final int abc_control_background_material = 0x7f080057;
  
  public static final int abc_dialog_material_background = 0x7f080058;
  
  public static final int abc_edit_text_material = 0x7f080059;
  
  public static final int abc_ic_ab_back_material = 0x7f08005a;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08005b;
  
  public static final int abc_ic_clear_material = 0x7f08005c;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08005d;
  
  public static final int abc_ic_go_search_api_material = 0x7f08005e;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08005f;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080060;
  
  public static final int abc_ic_menu_overflow_material = 0x7f080061;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080062;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080063;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080064;
  
  public static final int abc_ic_search_api_material = 0x7f080065;
  
  public static final int abc_ic_voice_search_api_material = 0x7f080066;
  
  public static final int abc_item_background_holo_dark = 0x7f080067;
  
  public static final int abc_item_background_holo_light = 0x7f080068;
  
  public static final int abc_list_divider_material = 0x7f080069;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f08006a;
  
  public static final int abc_list_focused_holo = 0x7f08006b;
  
  public static final int abc_list_longpressed_holo = 0x7f08006c;
  
  public static final int abc_list_pressed_holo_dark = 0x7f08006d;
  
  public static final int abc_list_pressed_holo_light = 0x7f08006e;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f08006f;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f080070;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f080071;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f080072;
  
  public static final int abc_list_selector_holo_dark = 0x7f080073;
  
  public static final int abc_list_selector_holo_light = 0x7f080074;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080075;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f080076;
  
  public static final int abc_ratingbar_indicator_material = 0x7f080077;
  
  public static final int abc_ratingbar_material = 0x7f080078;
  
  public static final int abc_ratingbar_small_material = 0x7f080079;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08007a;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08007b;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08007c;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08007d;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08007e;
  
  public static final int abc_seekbar_thumb_material = 0x7f08007f;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f080080;
  
  public static final int abc_seekbar_track_material = 0x7f080081;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f080082;
  
  public static final int abc_spinner_textfield_background_material = 0x7f080083;
  
  public static final int abc_star_black_48dp = 0x7f080084;
  
  public static final int abc_star_half_black_48dp = 0x7f080085;
  
  public static final int abc_switch_thumb_material = 0x7f080086;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f080087;
  
  public static final int abc_tab_indicator_material = 0x7f080088;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080089;
  
  public static final int abc_text_cursor_material = 0x7f08008a;
  
  public static final int abc_text_select_handle_left_mtrl = 0x7f08008b;
  
  public static final int abc_text_select_handle_middle_mtrl = 0x7f08008c;
  
  public static final int abc_text_select_handle_right_mtrl = 0x7f08008d;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f08008e;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f08008f;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080090;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080091;
  
  public static final int abc_textfield_search_material = 0x7f080092;
  
  public static final int abc_vector_test = 0x7f080093;
  
  /**
   * This value, 0x7f080094, and the next one, 0x7f080095, are the last two of the unbroken run
   * that began at abc_ab_share_pack_mtrl_alpha.
   */
  public static final int avd_hide_password = 0x7f080094;
  
  public static final int avd_show_password = 0x7f080095;
  
  /**
   * The sequence breaks here, jumping from 0x7f080095 to 0x7f08010d. Adding an offset to one
   * constant therefore does not reliably give the ID of the next name. The eight btn_ constants
   * then run consecutively from 0x10d to 0x114.
   */
  public static final int btn_checkbox_checked_mtrl = 0x7f08010d;
  
  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08010e;
  
  public static final int btn_checkbox_unchecked_mtrl = 0x7f08010f;
  
  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080110;
  
  public static final int btn_radio_off_mtrl = 0x7f080111;
  
  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080112;
  
  public static final int btn_radio_on_mtrl = 0x7f080113;
  
  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080114;
  
  /**
   * 0x7f080115 is skipped between btn_radio_on_to_off_mtrl_animation and this constant. The five
   * design_ constants then run from 0x116 to 0x11a.
   */
  public static final int design_fab_background = 0x7f080116;
  
  public static final int design_ic_visibility = 0x7f080117;
  
  public static final int design_ic_visibility_off = 0x7f080118;
  
  public static final int design_password_eye = 0x7f080119;
  
  public static final int design_snackbar_background = 0x7f08011a;
  
  /**
   * The ic_ values from here are sparse: 0x12e, 0x161, 0x180 and 0x183. Code should read each
   * name's own constant rather than derive one value from another.
   */
  public static final int ic_app = 0x7f08012e;
  
  public static final int ic_clock_black_24dp = 0x7f080161;
  
  public static final int ic_keyboard_black_24dp = 0x7f080180;
  
  public static final int ic_launcher_round = 0x7f080183;
  
  /**
   * These four ic_mtrl_ constants are consecutive again, from 0x7f0801a8 to 0x7f0801ab, followed
   * by a jump to 0x210.
   */
  public static final int ic_mtrl_checked_circle = 0x7f0801a8;
  
  public static final int ic_mtrl_chip_checked_black = 0x7f0801a9;
  
  public static final int ic_mtrl_chip_checked_circle = 0x7f0801aa;
  
  public static final int ic_mtrl_chip_close_circle = 0x7f0801ab;
  
  /**
   * The ten material_ constants run from 0x210 to 0x219. The mtrl_ constants that follow continue
   * without a gap from 0x21a to 0x223, so the alphabetical switch from one prefix to the other
   * leaves no hole.
   */
  public static final int material_cursor_drawable = 0x7f080210;
  
  public static final int material_ic_calendar_black_24dp = 0x7f080211;
  
  public static final int material_ic_clear_black_24dp = 0x7f080212;
  
  public static final int material_ic_edit_black_24dp = 0x7f080213;
  
  public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080214;
  
  public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080215;
  
  public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080216;
  
  public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080217;
  
  public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080218;
  
  public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080219;
  
  public static final int mtrl_dialog_background = 0x7f08021a;
  
  public static final int mtrl_dropdown_arrow = 0x7f08021b;
  
  public static final int mtrl_ic_arrow_drop_down = 0x7f08021c;
  
  public static final int mtrl_ic_arrow_drop_up = 0x7f08021d;
  
  public static final int mtrl_ic_cancel = 0x7f08021e;
  
  public static final int mtrl_ic_error = 0x7f08021f;
  
  public static final int mtrl_navigation_bar_item_background = 0x7f080220;
  
  public static final int mtrl_popupmenu_background = 0x7f080221;
  
  public static final int mtrl_popupmenu_background_dark = 0x7f080222;
  
  public static final int mtrl_tabs_default_indicator = 0x7f080223;
  
  /**
   * 0x7f080224 is skipped before this constant. Its value, 0x225, is immediately followed by
   * notification_action_background at 0x226.
   */
  public static final int navigation_empty_icon = 0x7f080225;
  
  /**
   * The eight notification_ constants from here to notification_icon_background run from 0x226 to
   * 0x22d. 0x22e is skipped before notification_template_icon_bg.
   */
  public static final int notification_action_background = 0x7f080226;
  
  public static final int notification_bg = 0x7f080227;
  
  public static final int notification_bg_low = 0x7f080228;
  
  public static final int notification_bg_low_normal = 0x7f080229;
  
  public static final int notification_bg_low_pressed = 0x7f08022a;
  
  public static final int notification_bg_normal = 0x7f08022b;
  
  public static final int notification_bg_normal_pressed = 0x7f08022c;
  
  public static final int notification_icon_background = 0x7f08022d;
  
  public static final int notification_template_icon_bg = 0x7f08022f;
  
  public static final int notification_template_icon_low_bg = 0x7f080230;
  
  public static final int notification_tile_bg = 0x7f080231;
  
  public static final int notify_panel_notification_icon_bg = 0x7f080232;
  
  /**
   * The values jump from notify_panel_notification_icon_bg at 0x232 to 0x248 here. The two
   * tooltip_ constants after it take 0x249 and 0x24a.
   */
  public static final int test_custom_background = 0x7f080248;
  
  public static final int tooltip_frame_dark = 0x7f080249;
  
  /**
   * At 0x7f08024a this is the largest value. The values rise strictly from top to bottom, so all
   * of them are distinct, and any two can serve as separate case labels in one switch statement.
   */
  public static final int tooltip_frame_light = 0x7f08024a;
  
  /**
   * Private and empty, so only code inside this class could create an instance, and none does. The
   * constants are therefore reached only statically, as in R$drawable.ic_app.
   */
  private R$drawable() {}
}
