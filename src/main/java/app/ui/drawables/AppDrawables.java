/*
 * Declares one public static final int per drawable name and has no other state or behaviour, so
 * callers only read these fields. Fields with a literal initializer are constant expressions,
 * which the Java compiler copies into each class that reads them. The blank finals are read from
 * this class at run time. Each field here holds the same value as the field of the same name in
 * MaterialDrawables, and no two fields here share a value.
 */
package app.ui.drawables;

/**
 * Drawable resource ids.
 * <p>
 * Some ids are assigned in the static initializer, so they are not compile-time constants.
 */
 public final class AppDrawables {
      /**
       * These blank finals have no initializer, so each must be assigned exactly once in the
       * static block below or the class does not compile. For the same reason none of them can
       * serve as a switch case label or annotation element value, unlike the constants that follow
       * the last of them.
       */
      public static final int abc_ab_share_pack_mtrl_alpha;
      public static final int abc_btn_borderless_material;
      public static final int abc_btn_check_material;
      public static final int abc_btn_check_material_anim;
      public static final int abc_btn_colored_material;
      public static final int abc_btn_default_mtrl_shape;
      public static final int abc_btn_radio_material;
      public static final int abc_btn_radio_material_anim;
      public static final int abc_cab_background_internal_bg;
      public static final int abc_cab_background_top_material;
      public static final int abc_cab_background_top_mtrl_alpha;
      public static final int abc_dialog_material_background;
      public static final int abc_edit_text_material;
      public static final int abc_ic_ab_back_material;
      public static final int abc_ic_commit_search_api_mtrl_alpha;
      public static final int abc_ic_menu_copy_mtrl_am_alpha;
      public static final int abc_ic_menu_cut_mtrl_alpha;
      public static final int abc_ic_menu_paste_mtrl_am_alpha;
      public static final int abc_ic_menu_selectall_mtrl_alpha;
      public static final int abc_ic_menu_share_mtrl_alpha;
      /**
       * Declared in the same order as their assignments in the static block, with values rising in
       * that order, e.g. abc_ic_menu_share_mtrl_alpha 2131230760 then abc_list_divider_mtrl_alpha
       * 2131230772, so a missing or doubled assignment shows up when the two lists are compared.
       */
      public static final int abc_list_divider_mtrl_alpha;
      public static final int abc_menu_hardkey_panel_mtrl_mult;
      public static final int abc_popup_background_mtrl_mult;
      public static final int abc_ratingbar_indicator_material;
      public static final int abc_ratingbar_material;
      public static final int abc_ratingbar_small_material;
      public static final int abc_seekbar_thumb_material;
      public static final int abc_seekbar_tick_mark_material;
      public static final int abc_seekbar_track_material;
      public static final int abc_spinner_mtrl_am_alpha;
      public static final int abc_spinner_textfield_background_material;
      public static final int abc_switch_thumb_material;
      public static final int abc_switch_track_mtrl_alpha;
      public static final int abc_tab_indicator_material;
      public static final int abc_text_cursor_material;
      public static final int abc_text_select_handle_left_mtrl_dark;
      public static final int abc_text_select_handle_left_mtrl_light;
      public static final int abc_text_select_handle_middle_mtrl_dark;
      public static final int abc_text_select_handle_middle_mtrl_light;
      public static final int abc_text_select_handle_right_mtrl_dark;
      public static final int abc_text_select_handle_right_mtrl_light;
      public static final int abc_textfield_activated_mtrl_alpha;
      public static final int abc_textfield_default_mtrl_alpha;
      public static final int abc_textfield_search_activated_mtrl_alpha;
      public static final int abc_textfield_search_default_mtrl_alpha;
      public static final int abc_textfield_search_material;
      /**
       * From here down every field is a compile-time constant, so a changed value reaches a reader
       * only once that reader is recompiled; readers of the blank finals above get the new value
       * without recompiling. The two groups interleave into one sequence: 2131230730 here sits
       * between abc_ab_share_pack_mtrl_alpha (2131230729) and abc_btn_borderless_material
       * (2131230731), both set in the static block.
       */
      public static final int abc_action_bar_item_background_material = 2131230730;
      public static final int abc_btn_check_to_on_mtrl_000 = 2131230734;
      public static final int abc_btn_check_to_on_mtrl_015 = 2131230735;
      public static final int abc_btn_radio_to_on_mtrl_000 = 2131230740;
      public static final int abc_btn_radio_to_on_mtrl_015 = 2131230741;
      public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230742;
      public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230743;

      /**
       * Ids 2131230744 to 2131230746 are skipped here because the three abc_cab_background fields
       * hold them.
       */
      public static final int abc_control_background_material = 2131230747;
      public static final int abc_ic_arrow_drop_right_black_24dp = 2131230751;
      public static final int abc_ic_clear_material = 2131230752;

      /**
       * 2131230753, the one id between abc_ic_clear_material and this field, belongs to
       * abc_ic_commit_search_api_mtrl_alpha.
       */
      public static final int abc_ic_go_search_api_material = 2131230754;
      public static final int abc_ic_menu_overflow_material = 2131230757;
      public static final int abc_ic_search_api_material = 2131230761;
      public static final int abc_ic_star_black_16dp = 2131230762;
      public static final int abc_ic_star_black_36dp = 2131230763;
      public static final int abc_ic_star_black_48dp = 2131230764;
      public static final int abc_ic_star_half_black_16dp = 2131230765;
      public static final int abc_ic_star_half_black_36dp = 2131230766;
      public static final int abc_ic_star_half_black_48dp = 2131230767;
      public static final int abc_ic_voice_search_api_material = 2131230768;
      public static final int abc_item_background_holo_dark = 2131230769;
      public static final int abc_item_background_holo_light = 2131230770;
      public static final int abc_list_divider_material = 2131230771;
      public static final int abc_list_focused_holo = 2131230773;
      public static final int abc_list_longpressed_holo = 2131230774;
      public static final int abc_list_pressed_holo_dark = 2131230775;
      public static final int abc_list_pressed_holo_light = 2131230776;
      public static final int abc_list_selector_background_transition_holo_dark = 2131230777;
      public static final int abc_list_selector_background_transition_holo_light = 2131230778;
      public static final int abc_list_selector_disabled_holo_dark = 2131230779;
      public static final int abc_list_selector_disabled_holo_light = 2131230780;
      public static final int abc_list_selector_holo_dark = 2131230781;
      public static final int abc_list_selector_holo_light = 2131230782;
      /**
       * The five ids between 2131230782 and 2131230788 belong to the abc_menu_hardkey_panel,
       * abc_popup_background and abc_ratingbar fields.
       */
      public static final int abc_scrubber_control_off_mtrl_alpha = 2131230788;
      public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230789;
      public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230790;
      public static final int abc_scrubber_primary_mtrl_alpha = 2131230791;
      public static final int abc_scrubber_track_mtrl_alpha = 2131230792;
      public static final int abc_tab_indicator_mtrl_alpha = 2131230801;
      /**
       * Together the abc_ fields of both groups cover each id from 2131230729 to 2131230814
       * exactly once, 86 ids for 46 blank finals plus 40 constants, so a new abc_ field given a
       * value in that range would duplicate an existing one.
       */
      public static final int abc_vector_test = 2131230814;
      /**
       * No field in this class holds 2131230836, the id between the checkbox and radio entries.
       */
      public static final int btn_checkbox_checked_mtrl = 2131230832;
      public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230833;
      public static final int btn_checkbox_unchecked_mtrl = 2131230834;
      public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230835;
      public static final int btn_radio_off_mtrl = 2131230837;
      public static final int btn_radio_off_to_on_mtrl_animation = 2131230838;
      public static final int btn_radio_on_mtrl = 2131230839;
      public static final int btn_radio_on_to_off_mtrl_animation = 2131230840;

      /**
       * These twelve values, 2131231058 to 2131231069, match the notification fields in
       * NotificationDrawables and MaterialDrawables; editing one copy alone leaves the classes
       * disagreeing for the same name.
       */
      public static final int notification_action_background = 2131231058;
      public static final int notification_bg = 2131231059;
      public static final int notification_bg_low = 2131231060;
      public static final int notification_bg_low_normal = 2131231061;
      public static final int notification_bg_low_pressed = 2131231062;
      public static final int notification_bg_normal = 2131231063;
      public static final int notification_bg_normal_pressed = 2131231064;
      public static final int notification_icon_background = 2131231065;
      public static final int notification_template_icon_bg = 2131231066;
      public static final int notification_template_icon_low_bg = 2131231067;
      public static final int notification_tile_bg = 2131231068;
      public static final int notify_panel_notification_icon_bg = 2131231069;

      /**
       * 2131231088, just below these, is held by test_custom_background in MaterialDrawables and
       * has no field here.
       */
      public static final int tooltip_frame_dark = 2131231089;
      public static final int tooltip_frame_light = 2131231090;

      static {
          // Runs once, when the class is first initialized, for example on the first read of a
          // blank final; reading a constant field does not trigger it, because the reader already
          // holds the value. Each statement only stores a literal, so initialization cannot fail
          // partway.
          abc_ab_share_pack_mtrl_alpha = 2131230729;
          abc_btn_borderless_material = 2131230731;
          abc_btn_check_material = 2131230732;
          abc_btn_check_material_anim = 2131230733;
          abc_btn_colored_material = 2131230736;
          abc_btn_default_mtrl_shape = 2131230737;
          abc_btn_radio_material = 2131230738;
          abc_btn_radio_material_anim = 2131230739;
          abc_cab_background_internal_bg = 2131230744;
          abc_cab_background_top_material = 2131230745;
          abc_cab_background_top_mtrl_alpha = 2131230746;
          abc_dialog_material_background = 2131230748;
          abc_edit_text_material = 2131230749;
          abc_ic_ab_back_material = 2131230750;
          abc_ic_commit_search_api_mtrl_alpha = 2131230753;
          abc_ic_menu_copy_mtrl_am_alpha = 2131230755;
          abc_ic_menu_cut_mtrl_alpha = 2131230756;
          abc_ic_menu_paste_mtrl_am_alpha = 2131230758;
          abc_ic_menu_selectall_mtrl_alpha = 2131230759;
          abc_ic_menu_share_mtrl_alpha = 2131230760;
          abc_list_divider_mtrl_alpha = 2131230772;
          // The jump from 2131230772 to 2131230783 leaves ids 2131230773 to 2131230782 to the
          // abc_list_ constants.
          abc_menu_hardkey_panel_mtrl_mult = 2131230783;
          abc_popup_background_mtrl_mult = 2131230784;
          abc_ratingbar_indicator_material = 2131230785;
          abc_ratingbar_material = 2131230786;
          abc_ratingbar_small_material = 2131230787;
          abc_seekbar_thumb_material = 2131230793;
          abc_seekbar_tick_mark_material = 2131230794;
          abc_seekbar_track_material = 2131230795;
          abc_spinner_mtrl_am_alpha = 2131230796;
          abc_spinner_textfield_background_material = 2131230797;
          abc_switch_thumb_material = 2131230798;
          abc_switch_track_mtrl_alpha = 2131230799;
          abc_tab_indicator_material = 2131230800;
          abc_text_cursor_material = 2131230802;
          abc_text_select_handle_left_mtrl_dark = 2131230803;
          abc_text_select_handle_left_mtrl_light = 2131230804;
          abc_text_select_handle_middle_mtrl_dark = 2131230805;
          abc_text_select_handle_middle_mtrl_light = 2131230806;
          abc_text_select_handle_right_mtrl_dark = 2131230807;
          abc_text_select_handle_right_mtrl_light = 2131230808;
          abc_textfield_activated_mtrl_alpha = 2131230809;
          abc_textfield_default_mtrl_alpha = 2131230810;
          abc_textfield_search_activated_mtrl_alpha = 2131230811;
          abc_textfield_search_default_mtrl_alpha = 2131230812;
          // abc_vector_test holds the next id, 2131230814, as a constant.
          abc_textfield_search_material = 2131230813;
      }
}
