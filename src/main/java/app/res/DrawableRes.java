/*
 * Maps drawable resource names to fixed int IDs so other code can refer to images, shapes and
 * selectors by name instead of by number. The class holds only public static final int fields,
 * with no methods and no mutable state. Most fields are set inline, so they are compile-time
 * constants that the compiler copies into calling code. Four are blank finals set by the static
 * block when the class initializes, so callers read those at run time.
 */
package app.res;

/**
 * Declared final so it cannot be subclassed; it has no instance fields, so all use goes through
 * the static fields, read as DrawableRes followed by the field name.
 */
public final class DrawableRes {
    /**
     * Values rise strictly in the same order as the alphabetically sorted names, counting the four
     * set in the static block, so every ID here is distinct. Java itself does not check that two
     * fields hold different values.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230800;
    public static final int abc_action_bar_item_background_material = 2131230801;
    public static final int abc_btn_borderless_material = 2131230802;
    public static final int abc_btn_check_material = 2131230803;
    public static final int abc_btn_check_material_anim = 2131230804;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230805;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230806;
    public static final int abc_btn_colored_material = 2131230807;
    public static final int abc_btn_default_mtrl_shape = 2131230808;
    public static final int abc_btn_radio_material = 2131230809;
    public static final int abc_btn_radio_material_anim = 2131230810;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230811;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230812;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230813;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230814;
    public static final int abc_cab_background_internal_bg = 2131230815;
    public static final int abc_cab_background_top_material = 2131230816;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230817;
    public static final int abc_control_background_material = 2131230818;
    public static final int abc_dialog_material_background = 2131230819;
    public static final int abc_edit_text_material = 2131230820;
    public static final int abc_ic_ab_back_material = 2131230821;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230822;
    public static final int abc_ic_clear_material = 2131230823;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230824;
    public static final int abc_ic_go_search_api_material = 2131230825;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230826;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230827;
    public static final int abc_ic_menu_overflow_material = 2131230828;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230829;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230830;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230831;
    public static final int abc_ic_search_api_material = 2131230832;
    public static final int abc_ic_voice_search_api_material = 2131230833;
    public static final int abc_item_background_holo_dark = 2131230834;
    public static final int abc_item_background_holo_light = 2131230835;
    public static final int abc_list_divider_material = 2131230836;
    public static final int abc_list_divider_mtrl_alpha = 2131230837;
    public static final int abc_list_focused_holo = 2131230838;
    public static final int abc_list_longpressed_holo = 2131230839;
    public static final int abc_list_pressed_holo_dark = 2131230840;
    public static final int abc_list_pressed_holo_light = 2131230841;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230842;
    public static final int abc_list_selector_background_transition_holo_light = 2131230843;
    public static final int abc_list_selector_disabled_holo_dark = 2131230844;
    public static final int abc_list_selector_disabled_holo_light = 2131230845;
    public static final int abc_list_selector_holo_dark = 2131230846;
    public static final int abc_list_selector_holo_light = 2131230847;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230848;
    public static final int abc_popup_background_mtrl_mult = 2131230849;
    public static final int abc_ratingbar_indicator_material = 2131230850;
    public static final int abc_ratingbar_material = 2131230851;
    public static final int abc_ratingbar_small_material = 2131230852;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230853;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230854;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230855;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230856;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230857;
    public static final int abc_seekbar_thumb_material = 2131230858;
    public static final int abc_seekbar_tick_mark_material = 2131230859;
    public static final int abc_seekbar_track_material = 2131230860;
    public static final int abc_spinner_mtrl_am_alpha = 2131230861;
    public static final int abc_spinner_textfield_background_material = 2131230862;
    public static final int abc_star_black_48dp = 2131230863;
    public static final int abc_star_half_black_48dp = 2131230864;
    public static final int abc_switch_thumb_material = 2131230865;
    public static final int abc_switch_track_mtrl_alpha = 2131230866;
    public static final int abc_tab_indicator_material = 2131230867;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230868;
    public static final int abc_text_cursor_material = 2131230869;
    public static final int abc_text_select_handle_left_mtrl = 2131230870;
    public static final int abc_text_select_handle_middle_mtrl = 2131230871;
    public static final int abc_text_select_handle_right_mtrl = 2131230872;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230873;
    public static final int abc_textfield_default_mtrl_alpha = 2131230874;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230875;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230876;
    public static final int abc_textfield_search_material = 2131230877;
    public static final int abc_vector_test = 2131230878;
    public static final int action_button_bg = 2131230879;
    /**
     * The run from 2131230800 on abc_ab_share_pack_mtrl_alpha to 2131230880 here is contiguous: 81
     * fields take 81 consecutive values. Within this run an ID equals 2131230800 plus the field's
     * zero-based position; for example, abc_btn_check_material, at position 3, is 2131230803.
     */
    public static final int action_gray_button = 2131230880;
    /**
     * From here on the sequence has gaps, for example 2131230880 jumping to 2131230886. An ID
     * therefore cannot be worked out from its neighbours and must be read from its own field.
     */
    public static final int assist_background = 2131230886;
    public static final int baseline_remove_red_eye_black_18dp = 2131230898;
    public static final int bg_btn_saved_id = 2131230905;
    public static final int btn_checkbox_checked_mtrl = 2131230987;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230988;
    public static final int btn_checkbox_unchecked_mtrl = 2131230989;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230990;
    public static final int btn_radio_off_mtrl = 2131230992;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230993;
    public static final int btn_radio_on_mtrl = 2131230994;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230995;
    public static final int btn_submit_otp = 2131230997;
    public static final int button_brown = 2131231004;
    public static final int button_brown_disabled = 2131231005;
    public static final int button_grey = 2131231006;
    public static final int checked = 2131231008;
    public static final int checkmark_selected = 2131231009;
    public static final int custom_checkbox = 2131231061;
    public static final int down_arrow_hide = 2131231077;
    public static final int drop_shadow = 2131231080;
    /**
     * The gap before this field is 510 (2131231080 to 2131231590), the widest in the class.
     */
    public static final int ic_arrow_down_24px = 2131231590;
    public static final int ic_arrow_up_24px = 2131231604;
    public static final int ic_assist_banner = 2131231611;
    /**
     * Blank final with no initializer: Java requires exactly one assignment, which the static
     * block makes. Because it is not a constant variable, a reference from another class compiles
     * to a field read that triggers initialization of this class. It also cannot serve as a switch
     * case label or as an annotation value.
     */
    public static final int ic_checkbox_selected;
    /**
     * Follows the same rule as ic_checkbox_selected: it is assigned only in the static block, so
     * it cannot be used where a compile-time constant is required.
     */
    public static final int ic_checkbox_unselected;
    public static final int ic_close_otp = 2131231741;
    public static final int ic_collapse_copy_2 = 2131231751;
    public static final int ic_collapse_copy_3 = 2131231752;
    /**
     * Blank final set in the static block to 2131231900, which keeps the ascending order between
     * ic_collapse_copy_3 (2131231752) and ic_pause_black_24dp (2131232100).
     */
    public static final int ic_hide_passcode;
    public static final int ic_pause_black_24dp = 2131232100;
    public static final int ic_paytm_assist_revamp = 2131232102;
    public static final int ic_paytm_logo = 2131232103;
    /**
     * Blank final set in the static block to 2131232233, three below ic_slide_down_copy
     * (2131232236), which keeps the ascending order.
     */
    public static final int ic_show_passcode;
    public static final int ic_slide_down_copy = 2131232236;
    public static final int ic_slide_up_copy = 2131232237;
    public static final int layout_progress_bg = 2131232361;
    public static final int layout_shadow = 2131232362;
    /**
     * The twelve notification fields through notify_panel_notification_icon_bg take consecutive
     * values 2131232447 to 2131232458.
     */
    public static final int notification_action_background = 2131232447;
    public static final int notification_bg = 2131232448;
    public static final int notification_bg_low = 2131232449;
    public static final int notification_bg_low_normal = 2131232450;
    public static final int notification_bg_low_pressed = 2131232451;
    public static final int notification_bg_normal = 2131232452;
    public static final int notification_bg_normal_pressed = 2131232453;
    public static final int notification_icon_background = 2131232454;
    public static final int notification_template_icon_bg = 2131232455;
    public static final int notification_template_icon_low_bg = 2131232456;
    public static final int notification_tile_bg = 2131232457;
    public static final int notify_panel_notification_icon_bg = 2131232458;
    public static final int passcode_background = 2131232461;
    public static final int paytm_assist = 2131232463;
    public static final int paytm_assist_icon = 2131232464;
    public static final int paytm_assist_logo = 2131232465;
    public static final int progress_bar_states = 2131232468;
    /**
     * tooltip_frame_dark, tooltip_frame_light and top_round_corner are consecutive: 2131232571,
     * 2131232572, 2131232573.
     */
    public static final int tooltip_frame_dark = 2131232571;
    public static final int tooltip_frame_light = 2131232572;
    public static final int top_round_corner = 2131232573;
    public static final int unchecked = 2131232576;
    /**
     * Highest value in the class; a new ID placed after it keeps the strictly rising order only if
     * it is larger than 2131232577.
     */
    public static final int up_arrow_show = 2131232577;

    static {
        // Each assignment runs once, during class initialization, before code outside the class
        // can read these fields. ic_checkbox_selected and ic_checkbox_unselected take the
        // consecutive values 2131231725 and 2131231726, between ic_assist_banner (2131231611) and
        // ic_close_otp (2131231741).
        ic_checkbox_selected = 2131231725;
        ic_checkbox_unselected = 2131231726;
        // Removing any of these assignments leaves a blank final unassigned. The compiler rejects
        // that, so such a field can never silently read as zero.
        ic_hide_passcode = 2131231900;
        ic_show_passcode = 2131232233;
    }
}
